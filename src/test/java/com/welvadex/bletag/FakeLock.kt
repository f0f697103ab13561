package com.welvadex.bletag

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.content.Context
import com.welvadex.bletag.constant.LeConstant
import com.welvadex.bletag.extension.hexStringToByteArray
import com.welvadex.istufffinder.callback
import com.welvadex.istufffinder.device
import com.welvadex.istufffinder.lastGatt
import com.welvadex.istufffinder.linkChanged
import com.welvadex.istufffinder.shadow
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * A smart lock played through Robolectric's BluetoothGatt shadow: it offers the transmit service,
 * reads the frames the app wrote to rx and answers with notifications on tx, encrypted with its key
 * code once it has one.
 */
class FakeLock(context: Context, name: String, var keyCode: String? = null) {
    val device = device(context, name, "AA:BB:CC:DD:EE:01")
    private val rx = BluetoothGattCharacteristic(LeConstant.rxCharacteristicUUID, BluetoothGattCharacteristic.PROPERTY_WRITE, 0)
    private val tx = BluetoothGattCharacteristic(LeConstant.txCharacteristicUUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0).apply {
        addDescriptor(BluetoothGattDescriptor(LeConstant.clientCharacteristicConfigUUID, 0))
    }
    private val service = BluetoothGattService(LeConstant.transmitServiceUUID, 0).apply {
        addCharacteristic(rx)
        addCharacteristic(tx)
    }

    /** Accepts the connection the app opened last. */
    fun accept() {
        device.lastGatt().shadow.addDiscoverableService(service)
        device.linkChanged(true)
    }

    fun drop() = device.linkChanged(false)

    /** The bytes on the wire of the app's last frame. */
    fun rawFrame(): ByteArray = device.lastGatt().shadow.latestWrittenBytes

    /** The app's last frame, decrypted: opcode, length, payload. */
    fun lastFrame(): ByteArray = crypt(rawFrame(), Cipher.DECRYPT_MODE)

    fun answer(opcode: Int, vararg payload: Int) {
        val frame = ByteArray((payload.size + 2 + 15) / 16 * 16)
        frame[0] = opcode.toByte()
        frame[1] = payload.size.toByte()
        payload.forEachIndexed { i, b -> frame[2 + i] = b.toByte() }
        tx.value = crypt(frame, Cipher.ENCRYPT_MODE)
        val gatt = device.lastGatt()
        gatt.callback.onCharacteristicChanged(gatt, tx)
    }

    private fun crypt(data: ByteArray, mode: Int): ByteArray {
        val key = keyCode ?: return data
        return Cipher.getInstance("AES/ECB/NoPadding").run {
            init(mode, SecretKeySpec(key.hexStringToByteArray(), "AES"))
            doFinal(data)
        }
    }
}
