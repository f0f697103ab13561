/*
 * Keeps one GATT link to a lock and swaps fixed-size command frames with it. connect opens the
 * link; gattCallBack then starts RSSI polling, discovers the transmit service, turns on tx
 * notifications and, once the descriptor write completes, sends the first frame picked by task.
 * Every outgoing frame goes through send and crypt to the rx characteristic, and every tx
 * notification goes through crypt and receive, which reports the raw hex and then dispatches on
 * the opcode to the delegate. gatt and rxCharacteristic are the shared state: until services are
 * found, and after destroy, send drops its frame. Firmware, passcode and registration replies
 * close the link after they are reported.
 */
package com.welvadex.bletag

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.welvadex.bletag.constant.EncryptConstant
import com.welvadex.bletag.constant.EncryptType
import com.welvadex.bletag.constant.LeConstant
import com.welvadex.bletag.encryption.CustomEncryption
import com.welvadex.bletag.extension.debug
import com.welvadex.bletag.extension.hexStringToByteArray
import com.welvadex.bletag.extension.toHexString
import com.welvadex.bletag.extension.toInt
import com.welvadex.bletag.extension.toStringWithFormat
import com.welvadex.bletag.model.AllDeviceStats
import com.welvadex.bletag.model.ExtDeviceAction
import com.welvadex.bletag.model.LeDeviceConnection
import com.welvadex.bletag.model.LeDeviceFirmware
import com.welvadex.bletag.model.LeDeviceIncomingData
import com.welvadex.bletag.model.LeDeviceKeypadCode
import com.welvadex.bletag.model.LeDevicePasscode
import com.welvadex.bletag.model.LeDeviceRegistration
import com.welvadex.bletag.model.LeDeviceRssi
import com.welvadex.bletag.model.LeDeviceStats
import com.welvadex.bletag.model.Stats
import com.welvadex.bletag.model.Status
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * The link to one lock. Frames are [opcode][length][payload], zero-padded to 16 bytes, written to
 * the rx characteristic; the lock answers with notifications on tx. With a key code every frame is
 * encrypted both ways. identifier is the device name.
 */
@SuppressLint("MissingPermission")
class LeGatt(
    private val context: Context,
    internal val device: BluetoothDevice,
    private val task: Task,
    private val keyCode: String?
) {

    /**
     * Called from gattCallBack, so on the Bluetooth callback thread.
     */
    interface LeGattDelegate {
        fun onConnectionChanged(connection: LeDeviceConnection)
        fun onReadStats(stats: LeDeviceStats)
        fun onReadRssi(rssi: LeDeviceRssi)
        fun onReadKeypad(keypadCode: LeDeviceKeypadCode)
        fun onReadFirmware(firmware: LeDeviceFirmware)
        fun onReadPasscode(passcode: LeDevicePasscode)
        fun onRegistration(registration: LeDeviceRegistration)
        fun onReceivingData(incomingData: LeDeviceIncomingData)
        fun encounteredError(error: Error)
    }

    /**
     * Milliseconds between RSSI reads; rssiRunnable re-posts itself with this delay, so reads run
     * about once a second while connected.
     */
    private val READ_RSSI_INTERVAL: Long = 1000
    /**
     * Runnables run on the looper of the thread that built this object, or on the main looper when
     * that thread has none.
     */
    private val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    private var delegate: LeGattDelegate? = null
    private var gatt: BluetoothGatt? = null
    /**
     * Set only after onServicesDiscovered finds both rx and tx; while it is null, send builds the
     * frame but writes nothing.
     */
    private var rxCharacteristic: BluetoothGattCharacteristic? = null

    fun delegate(delegate: LeGattDelegate?) {
        this.delegate = delegate
    }

    fun connect() {
        gatt = device.connectGatt(context, false, gattCallBack)
    }

    fun disconnect() {
        gatt?.disconnect()
    }

    /**
     * Polling stops first so rssiRunnable cannot fire against a closed link; clearing gatt,
     * rxCharacteristic and delegate turns later run calls into no-ops and drops callbacks still in
     * flight.
     */
    fun destroy() {
        stopReadRssi()
        gatt?.disconnect()
        gatt?.close()
        gatt = null
        rxCharacteristic = null
        delegate = null
    }

    fun runUnlock() = send(OP_UNLOCK)

    fun runLock() = send(OP_LOCK)

    /**
     * The payload is two bytes: the device number truncated to a byte, then the action's ordinal.
     * For example, device 2 with the action of ordinal 1 gives 04 02 02 01 followed by twelve zero
     * bytes before encryption.
     */
    fun runSelectAndDeviceAction(extDeviceNumber: Int, extDeviceAction: ExtDeviceAction) =
        send(OP_EXT_DEVICE, byteArrayOf(extDeviceNumber.toByte(), extDeviceAction.ordinal.toByte()))

    fun runReadKeypadCode() = send(OP_READ_KEYPAD)

    fun runReadFirmware() = send(OP_READ_FIRMWARE)

    /**
     * Seconds go low byte first, so 300 (0x012C) becomes 2C 01; only the low 16 bits are sent.
     */
    fun runSetAutoLockTime(secs: Int) =
        send(OP_AUTO_LOCK, byteArrayOf(secs.toByte(), (secs shr 8).toByte()))

    /**
     * Maps each missing piece found in onServicesDiscovered to the Error passed to
     * encounteredError.
     */
    private enum class LeGattError(val error: Error) {
        TransmitServiceIsNull(Error("TransmitServiceIsNull")),
        RxChIsNull(Error("RxCharacteristicIsNull")),
        TxChIsNull(Error("TxCharacteristicIsNull")),
    }

    private val gattCallBack = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    debug("STATE_CONNECTED name=${device.name}")
                    // Polling starts on connect, before services are known, and runs until the
                    // link drops or destroy is called.
                    startReadRssi()
                    delegate?.onConnectionChanged(LeDeviceConnection(device.name, Status.CONNECTED))
                    // Discovery is the next step; its result arrives in onServicesDiscovered.
                    gatt?.discoverServices()
                }
                BluetoothProfile.STATE_DISCONNECTED -> {
                    debug("STATE_DISCONNECTED name=${device.name}")
                    stopReadRssi()
                    delegate?.onConnectionChanged(LeDeviceConnection(device.name, Status.DISCONNECTED))
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            val service = gatt?.getService(LeConstant.transmitServiceUUID)
            val rx = service?.getCharacteristic(LeConstant.rxCharacteristicUUID)
            val tx = service?.getCharacteristic(LeConstant.txCharacteristicUUID)
            val error = when {
                service == null -> LeGattError.TransmitServiceIsNull
                rx == null -> LeGattError.RxChIsNull
                tx == null -> LeGattError.TxChIsNull
                else -> null
            }
            // Any missing piece ends the setup: the error is reported and the link is dropped, so
            // rxCharacteristic stays unset.
            if (error != null) {
                delegate?.encounteredError(error.error)
                disconnect()
                return
            }
            rxCharacteristic = rx
            // The lock sends only once the client configuration descriptor is written; the first
            // frame goes out in onDescriptorWrite.
            gatt?.setCharacteristicNotification(tx, true)
            // tx is non-null here because the error check above returned otherwise.
            // setCharacteristicNotification only enables local delivery; the descriptor write
            // below is what the lock sees.
            val descriptor = tx!!.getDescriptor(LeConstant.clientCharacteristicConfigUUID)
            descriptor?.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            gatt?.writeDescriptor(descriptor)
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
            // Other descriptor writes are ignored, so only the notification setup triggers the
            // first frame.
            if (descriptor?.uuid != LeConstant.clientCharacteristicConfigUUID) return
            debug("notifications on task=${task.name}")
            // The first frame depends on task: the register, passcode and firmware tasks ask for
            // their data directly, and every other task authenticates.
            when (task) {
                Task.REGISTER -> send(OP_REGISTER)
                Task.PASSCODE -> send(OP_READ_PASSCODE)
                Task.FIRMWARE -> send(OP_READ_FIRMWARE)
                else -> send(OP_AUTHENTICATE)
            }
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
            if (characteristic?.uuid == LeConstant.txCharacteristicUUID) {
                // Only tx notifications are frames from the lock; they reach receive still
                // encrypted when a key code is set.
                receive(characteristic.value)
            }
        }

        override fun onReadRemoteRssi(gatt: BluetoothGatt?, rssi: Int, status: Int) {
            // Each answer to the periodic readRemoteRssi is forwarded with the device name; status
            // is not checked.
            delegate?.onReadRssi(LeDeviceRssi(device.name, rssi))
        }
    }

    /**
     * Builds [opcode][length][payload] and pads it with zeros to the next multiple of 16, the
     * block size that AES/ECB/NoPadding needs.
     */
    private fun send(opcode: Int, payload: ByteArray = ByteArray(0)) {
        // Rounds the payload plus two header bytes up to a multiple of 16. An empty payload gives
        // (0+2+15)/16*16 = 16, two bytes still give 16, and fifteen bytes give (15+2+15)/16*16 =
        // 32.
        val frame = ByteArray((payload.size + 2 + 15) / 16 * 16)
        frame[0] = opcode.toByte()
        // The length is a single byte, so the lock can read payload sizes only up to 255.
        frame[1] = payload.size.toByte()
        payload.copyInto(frame, 2)
        debug("send ${frame.toHexString()}")
        // The frame is logged before this check, so a frame dropped for lack of an rx
        // characteristic still shows in the log.
        val characteristic = rxCharacteristic ?: return
        characteristic.value = crypt(frame, Cipher.ENCRYPT_MODE)
        gatt?.writeCharacteristic(characteristic)
    }

    private fun crypt(data: ByteArray, mode: Int): ByteArray {
        // Without a key code, frames pass through unchanged in both directions.
        val key = keyCode ?: return data
        return when (EncryptConstant.encryptType) {
            // ECB with no padding maps each 16-byte block on its own, so the input must be a whole
            // number of blocks. send always produces that; a notification of any other length
            // makes doFinal throw.
            EncryptType.AES -> Cipher.getInstance("AES/ECB/NoPadding").run {
                // The key code is a hex string; AES accepts only 16, 24 or 32 key bytes, that is,
                // 32, 48 or 64 hex digits.
                init(mode, SecretKeySpec(key.hexStringToByteArray(), "AES"))
                doFinal(data)
            }
            // The custom scheme chooses between encode and decode from mode, with no cipher
            // object.
            EncryptType.CUSTOM -> if (mode == Cipher.ENCRYPT_MODE) {
                CustomEncryption.encodeSecCode(data)
            } else {
                CustomEncryption.decodeSecCode(data)
            }
        }
    }

    /**
     * The delegate sees every decrypted frame as hex first, whatever its opcode; a frame with an
     * unknown opcode stops there.
     */
    private fun receive(value: ByteArray) {
        val frame = crypt(value, Cipher.DECRYPT_MODE)
        val name = device.name
        delegate?.onReceivingData(LeDeviceIncomingData(name, frame.toHexString()))
        // The length byte is read unsigned and cuts off the zero padding, so a 16-byte frame
        // starting 86 05 yields a five-byte payload. A length running past the frame end makes
        // copyOfRange throw.
        val payload = frame.copyOfRange(2, 2 + (frame[1].toInt() and 0xFF))
        // Masking makes opcodes compare as unsigned values: the byte 0x81 is -127 as a signed Int,
        // and -127 and 0xFF gives 129, which equals OP_STATS.
        when (frame[0].toInt() and 0xFF) {
            OP_STATS -> delegate?.onReadStats(LeDeviceStats(name, readStats(payload)))
            // The first payload byte is a number, and the rest is ASCII text.
            OP_KEYPAD -> delegate?.onReadKeypad(
                LeDeviceKeypadCode(name, payload[0].toInt(), payload.text(1))
            )
            OP_FIRMWARE -> {
                // A first payload byte equal to 1 sets the boolean; the text after it runs to the
                // end of the payload.
                delegate?.onReadFirmware(LeDeviceFirmware(name, payload.text(1), payload[0].toInt() == 1))
                disconnect()
            }
            OP_PASSCODE -> {
                // An empty passcode text is reported as null.
                val code = payload.text(1).ifEmpty { null }
                delegate?.onReadPasscode(LeDevicePasscode(name, code, payload[0].toInt() == 1))
                disconnect()
            }
            OP_REGISTRATION -> {
                // The first 16 payload bytes are reported as 32 hex characters, and the rest as
                // ASCII text. The device name fills both of the first two fields.
                val key = payload.copyOfRange(0, 16).toHexString()
                delegate?.onRegistration(LeDeviceRegistration(name, name, key, payload.text(16)))
                disconnect()
            }
            // The lock's error code is the first payload byte, read unsigned, so the byte 0xFE
            // gives "lockError 254".
            OP_ERROR -> delegate?.encounteredError(Error("lockError ${payload[0].toInt() and 0xFF}"))
        }
    }

    /**
     * Decodes from index from to the end of the array as US-ASCII; a from equal to size gives an
     * empty string.
     */
    private fun ByteArray.text(from: Int) = String(copyOfRange(from, size), Charsets.US_ASCII)

    /**
     * Byte 0 holds eight flags, bytes 1 and 2 a number decoded by toInt, and an optional byte 3
     * five more flags. The returned Stats also carries 0 and the local time of the read.
     */
    private fun readStats(payload: ByteArray): Stats {
        val flags = payload[0].toInt()
        // Tests bit i. Sign extension of a negative byte does not matter for i up to 7: 0x80
        // becomes -128, shr 7 gives -1, and 1 gives 1, so bit 7 reads true.
        fun bit(byte: Int, i: Int) = byte shr i and 1 == 1
        // Only payloads of four or more bytes carry byte 3; shorter ones leave allStats null.
        val allStats = if (payload.size > 3) {
            val b = payload[3].toInt()
            AllDeviceStats(bit(b, 0), bit(b, 1), bit(b, 2), bit(b, 3), bit(b, 4))
        } else {
            null
        }
        return Stats(
            bit(flags, 0), bit(flags, 1), bit(flags, 2), bit(flags, 3),
            bit(flags, 4), bit(flags, 5), bit(flags, 6), bit(flags, 7),
            allStats,
            payload.copyOfRange(1, 3).toInt(),
            0,
            Date().toStringWithFormat("yyyy-MM-dd HH:mm:ss")
        )
    }

    /**
     * Each connect posts the runnable once, and it then keeps re-posting itself until
     * removeCallbacks.
     */
    private fun startReadRssi() {
        handler.postDelayed(rssiRunnable, READ_RSSI_INTERVAL)
    }

    private fun stopReadRssi() {
        handler.removeCallbacks(rssiRunnable)
    }

    private val rssiRunnable = object : Runnable {
        override fun run() {
            gatt?.readRemoteRssi()
            // Re-posting after each read keeps the one-second cycle going; stopReadRssi breaks it
            // by removing the pending post.
            handler.postDelayed(this, READ_RSSI_INTERVAL)
        }
    }

    /**
     * Request opcodes run from 0x01 to 0x09. The keypad, firmware, passcode and registration
     * replies are their request code plus 0x80, so 0x05 pairs with 0x85; 0xEE carries a lock
     * error.
     */
    private companion object {
        const val OP_AUTHENTICATE = 0x01
        const val OP_UNLOCK = 0x02
        const val OP_LOCK = 0x03
        const val OP_EXT_DEVICE = 0x04
        const val OP_READ_KEYPAD = 0x05
        const val OP_READ_FIRMWARE = 0x06
        const val OP_READ_PASSCODE = 0x07
        const val OP_REGISTER = 0x08
        const val OP_AUTO_LOCK = 0x09
        const val OP_STATS = 0x81
        const val OP_KEYPAD = 0x85
        const val OP_FIRMWARE = 0x86
        const val OP_PASSCODE = 0x87
        const val OP_REGISTRATION = 0x88
        const val OP_ERROR = 0xEE
    }
}
