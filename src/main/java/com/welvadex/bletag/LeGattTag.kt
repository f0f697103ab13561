/*
 * Manages the GATT connection to one Bluetooth LE tag. connect() opens the connection with
 * gattCallBack. On connect, the callback starts a once-a-second RSSI poll on handler, discovers
 * services and reads the link-loss alert level. The result of that read branches on isPaired. If
 * paired, it reports ready and queues a battery read whose completion enables battery
 * notifications. If not, it writes alert level 2, and the write's status sets isPaired, reports
 * pair and disconnects. findTag and stopFindTag write the immediate alert level on an open
 * connection. Events reach LeGattTagDelegate keyed by device name and are skipped when the name is
 * null.
 */
package com.welvadex.bletag

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Handler

import com.welvadex.bletag.constant.LeConstant
import com.welvadex.bletag.extension.debug
import com.welvadex.bletag.extension.error

import java.util.LinkedList
import java.util.UUID

/**
 * Lint's permission check is turned off for the whole class, so nothing here checks Bluetooth
 * permissions; the caller has to ensure they are granted before connect or any GATT call.
 */
@SuppressLint("MissingPermission")
internal class LeGattTag(
    private val context: Context,
    internal val device: BluetoothDevice
) {

    /**
     * Callbacks of a tag; identifier is the device name.
     */
    interface LeGattTagDelegate {
        fun connected(identifier: String)
        fun disconnected(identifier: String)
        fun ready(identifier: String)
        /**
         * success is true only when the first alert-level write on this instance returned
         * GATT_SUCCESS.
         */
        fun pair(identifier: String, success: Boolean)
        /**
         * The value is the first byte of a battery-level notification, converted as a signed byte.
         */
        fun battery(identifier: String, battery: Int)
        /**
         * Called after each RSSI read issued by the poll, roughly once per READ_RSSI_INTERVAL
         * while connected.
         */
        fun readRssi(identifier: String, rssi: Int)
    }

    /**
     * Milliseconds between RSSI reads; the first read also waits one interval after connecting.
     */
    private val READ_RSSI_INTERVAL: Long = 1000
    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so the RSSI runnable
     * runs on that thread, and construction on a thread without a Looper throws.
     */
    private var handler: Handler = Handler()
    /**
     * Pending GATT operations; nextAction issues the head element with element(), which leaves it
     * in the list.
     */
    private val bleQueue = LinkedList<Action>()

    private var delegate: LeGattTagDelegate? = null
    /**
     * A random value per instance, used only in a debug log to tell instances apart.
     */
    private var uuid = UUID.randomUUID().toString()
    private var gatt: BluetoothGatt? = null

    private var encryptService: BluetoothGattService? = null
    private var batteryService: BluetoothGattService? = null
    private var linkLossService: BluetoothGattService? = null
    private var linkLossAlertLevelCharacteristic: BluetoothGattCharacteristic? = null


    private var batteryCharacteristic: BluetoothGattCharacteristic? = null
    private var encryptNotifyCharacteristic: BluetoothGattCharacteristic? = null
    private var encryptWriteCharacteristic: BluetoothGattCharacteristic? = null

    private var alertLevel: Int? = null

    /**
     * Held only in memory and set only in onCharacteristicWrite, so the first connection of a new
     * instance always takes the pairing-write branch.
     */
    internal var isPaired = false
    private var findTagCounter: Int = 0

    /**
     * The RSSI poll stops first, and gatt is then set to null, so a pending run finds no gatt to
     * read. close releases the client, and the null delegate means callbacks arriving later report
     * nothing.
     */
    fun destroy() {
        stopReadRssi()
        gatt?.disconnect()
        encryptService = null
        batteryService = null
        linkLossService = null
        linkLossAlertLevelCharacteristic = null
        batteryCharacteristic = null
        encryptNotifyCharacteristic = null
        encryptWriteCharacteristic = null
        gatt?.close()
        gatt = null
        delegate = null

    }

    /**
     * Sets a delegate for this tag.
     *
     * @param delegate Your custom delegate for the tag to respond to.
     */
    fun delegate(delegate: LeGattTagDelegate?) {
        // Passing null silences every callback, since each call goes through delegate?.
        this.delegate = delegate
    }


    /**
     * Flow: connect, discover services, read the link-loss alert level, then either report ready
     * when paired or write level 2, whose success marks the tag paired; either way it disconnects.
     */
    private val gattCallBack = object : BluetoothGattCallback() {
        // status is not checked, and the intermediate connecting and disconnecting states match
        // neither branch.
        override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)

            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    debug("STATE_CONNECTED name=${gatt?.device?.name}")
                    startReadRssi()
                    gatt?.device?.name?.let {
                        delegate?.connected(it)
                    }
                    // The delegate hears connected before discovery starts; the discovery result
                    // arrives in onServicesDiscovered.
                    gatt?.discoverServices()
                } // discoverService when connected
                BluetoothProfile.STATE_DISCONNECTED -> {
                    debug("STATE_DISCONNECTED")
                    // Ending the poll here keeps readRemoteRssi from being posted every second
                    // against a disconnected gatt.
                    stopReadRssi()
                    gatt?.device?.name?.let {
                        delegate?.disconnected(it)
                    }
                }
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                debug("LeGattTag=$uuid")
                // getService and getCharacteristic return null when the tag lacks them, so every
                // cached reference may be null.
                linkLossService = gatt?.getService(LeConstant.linkLossServiceUUID)
                linkLossAlertLevelCharacteristic = linkLossService?.getCharacteristic(
                    LeConstant.alertLevelCharUUID
                )
                batteryService = gatt?.getService(LeConstant.batteryServiceUUID)
                batteryCharacteristic = batteryService?.getCharacteristic(LeConstant.batteryLevelCharUUID)
                // Without the link-loss alert characteristic neither the ready branch nor the
                // pairing branch can run, so the tag is dropped.
                if (linkLossAlertLevelCharacteristic == null) {
                    debug("linkLossAlertLevelCharacteristic is null")
                    disconnect()
                    return
                }

                // The result arrives in onCharacteristicRead, which dispatches on this
                // characteristic's service UUID.
                gatt?.readCharacteristic(linkLossAlertLevelCharacteristic)

            } else {
                // retry service discovery
                gatt?.discoverServices()
            }
        }

        override fun onCharacteristicRead(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int
        ) {
            // The dispatch uses the service UUID rather than the characteristic UUID, and status
            // is ignored, so a failed read takes the same branch as a successful one.
            when (characteristic?.service?.uuid) {
                LeConstant.linkLossServiceUUID -> {
                    debug("linkLossServiceUUID")

                    if (isPaired) {
                        debug("${gatt?.device?.name} isPaired")
                        gatt?.device?.name?.let { delegate?.ready(it) }
                        // A tag without a battery service reads nothing more.
                        batteryCharacteristic?.let { addAction(ActionType.READ_CHARACTERISTIC, it) }
                    } else {
                        // 0 = no alert, 1 = mild alert, 2 = high alert
                        linkLossAlertLevelCharacteristic!!.value = byteArrayOf(2)
                        // The characteristic was checked non-null in onServicesDiscovered before
                        // this read was issued. The write's status comes back in
                        // onCharacteristicWrite.
                        gatt?.writeCharacteristic(linkLossAlertLevelCharacteristic)
                    }
                }

                // This branch is reached after the queued battery read. The local notification
                // flag routes updates to onCharacteristicChanged, and the descriptor write with
                // ENABLE_NOTIFICATION_VALUE asks the tag to send them.
                LeConstant.batteryServiceUUID -> {
                    debug("batteryServiceUUID")
                    gatt?.setCharacteristicNotification(batteryCharacteristic, true)

                    val descriptor = batteryCharacteristic?.getDescriptor(
                        LeConstant.clientCharacteristicConfigUUID
                    )
                    descriptor?.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    gatt?.writeDescriptor(descriptor)
                }
            }
        }

        // The alert-level UUID is shared by the immediate-alert and link-loss services, so those
        // checks read the owning service only for logging.
        override fun onCharacteristicWrite(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?,
            status: Int
        ) {
            when (characteristic?.uuid) {
                LeConstant.alertLevelCharUUID -> {
                    debug("alertLevelCharUUID")

                    if (characteristic.service.uuid == LeConstant.immediateAlertServiceUUID) {
                        debug("immediateAlertServiceUUID")
                    }

                    if (characteristic.service.uuid == LeConstant.linkLossServiceUUID) {
                        debug("linkLossServiceUUID")
                    }

                    // Pairing completes on the first alert-level write of either service, and pair
                    // reports whether that write succeeded.
                    if (!isPaired) {
                        // For example, GATT_SUCCESS gives true, while any failure status gives
                        // false, so the next connection repeats the pairing write.
                        isPaired = status == BluetoothGatt.GATT_SUCCESS
                        gatt?.device?.name?.let { delegate?.pair(it, isPaired) }
                        // The tag is dropped whatever the result; disconnected follows through
                        // onConnectionStateChange.
                        disconnect()
                    }
                }

                LeConstant.batteryLevelCharUUID -> {
                    debug("batteryLevelCharUUID")
                }

                LeConstant.notifyEncryptCharUUID -> {
                    debug("notifyEncryptCharUUID")
                }

                LeConstant.writeEncryptCharUUID -> {
                    debug("writeEncryptCharUUID")
                }
            }
        }

        // Only battery-level notifications reach the delegate; the other branches just log.
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt?,
            characteristic: BluetoothGattCharacteristic?
        ) {
            when (characteristic?.uuid) {
                LeConstant.alertLevelCharUUID -> {
                    debug("alertLevelCharUUID")
                }

                LeConstant.batteryLevelCharUUID -> {
                    debug("batteryLevelCharUUID battery=${characteristic.value}")
                    // For example, a notified byte 0x55 reports a battery value of 85.
                    gatt?.device?.name?.let { delegate?.battery(it, characteristic.value[0].toInt()) }
                }

                LeConstant.notifyEncryptCharUUID -> {
                    debug("notifyEncryptCharUUID")
                }

                LeConstant.writeEncryptCharUUID -> {
                    debug("writeEncryptCharUUID")
                }
            }
        }

        // The descriptor write result is only logged, so a failed notification setup is not
        // reported.
        override fun onDescriptorWrite(
            gatt: BluetoothGatt?,
            descriptor: BluetoothGattDescriptor?,
            status: Int
        ) {
            when (descriptor?.characteristic?.service?.uuid) {
                LeConstant.immediateAlertServiceUUID -> {
                    debug("immediateAlertServiceUUID")
                }
                LeConstant.linkLossServiceUUID -> {
                    debug("linkLossServiceUUID")
                }
                LeConstant.batteryServiceUUID -> {
                    debug("batteryServiceUUID")
                }

                LeConstant.encryptServiceUUID -> {
                    debug("encryptServiceUUID")
                }
            }
        }

        override fun onReadRemoteRssi(gatt: BluetoothGatt?, rssi: Int, status: Int) {
            super.onReadRemoteRssi(gatt, rssi, status)
            // Every RSSI result is forwarded without checking status.
            gatt?.device?.name?.let { delegate?.readRssi(it, rssi) }
        }
    }

    internal fun connect() {
        // autoConnect false asks for a direct connection attempt rather than a background wait for
        // the device. A gatt left from an earlier connection is closed first.
        gatt?.close()
        // BluetoothGattCallback methods run on a binder thread, so delegate calls come from that
        // thread, while RSSI reads are issued from handler's thread.
        gatt = device.connectGatt(context, false, gattCallBack)
    }

    /**
     * This only requests a disconnect and leaves gatt open; connect closes it before reconnecting,
     * and destroy closes it for good.
     */
    internal fun disconnect() {
        gatt ?: return
        gatt?.disconnect()
    }

    private enum class LeGattTagError(val error: Error) {
        ImmediateAlertServiceIsNull(Error("ImmediateAlertServiceIsNull")),
        LinkLossServiceIsNull(Error("LinkLossServiceIsNull")),
        BatteryServiceIsNull(Error("BatteryServiceIsNull")),
        EncryptServiceIsNull(Error("EncryptServiceIsNull")),

        ImmediateAlertChIsNull(Error("ImmediateAlertCharacteristicIsNull")),
        BatteryChIsNull(Error("BatteryCharacteristicIsNull")),
        LinkLossAlertChIsNull(Error("LinkLossAlertCharacteristicIsNull")),
        NotifyEncryptChIsNull(Error("NotifyEncryptCharacteristicIsNull")),
        WriteEncryptChIsNull(Error("WriteEncryptCharacteristicIsNull")),
    }

    /**
     * The volume is truncated to one byte; for example, 2 is written as 0x02. The service is
     * looked up on each call instead of being cached.
     */
    private fun writeAlertLevel(volume: Int) {
        debug("volume=$volume")
        val service = gatt?.getService(LeConstant.immediateAlertServiceUUID)
        val characteristic = service?.getCharacteristic(LeConstant.alertLevelCharUUID)
        characteristic?.value = byteArrayOf(volume.toByte())
        gatt?.writeCharacteristic(characteristic)
    }

    /**
     * If isPaired is still false, the status of this immediate-alert write completes pairing in
     * onCharacteristicWrite and then disconnects.
     */
    internal fun findTag(volume: Int) {
        debug("volume=$volume")
        alertLevel = volume
        writeAlertLevel(volume)
    }

    internal fun stopFindTag() {
        debug("")
        // Level 0 silences the tag; alertLevel keeps the last findTag volume.
        writeAlertLevel(0)
    }

    private enum class ActionType {
        WRITE_DESCRIPTOR,
        READ_CHARACTERISTIC,
        WRITE_CHARACTERISTIC,
    }

    /**
     * anyObject is untyped; nextAction casts it according to type, so a mismatched pair throws
     * ClassCastException.
     */
    private inner class Action constructor(val type: ActionType, val anyObject: Any)

    // add action request to queue
    private fun addAction(type: ActionType, anyObject: Any) {
        bleQueue.add(Action(type, anyObject))
        debug("bleQueue size=${bleQueue.size}")
        /**
         * The new action triggers nextAction at once, which issues whatever action is at the head.
         */
        if (bleQueue.size >= 1) nextAction()
    }

    // process next action in queue
    private fun nextAction() {
        if (bleQueue.isEmpty()) {
            debug("bleQueue is empty")
            return
        }


        // element() throws on an empty list, which the check above guards against.
        val action  = bleQueue.element()

        if (ActionType.WRITE_DESCRIPTOR == action.type) {
            gatt?.writeDescriptor(action.anyObject as BluetoothGattDescriptor)
        } else if (ActionType.WRITE_CHARACTERISTIC == action.type) {
            debug("nextAction WRITE_CHARACTERISTIC")
            gatt?.writeCharacteristic(action.anyObject as BluetoothGattCharacteristic)
        } else if (ActionType.READ_CHARACTERISTIC == action.type) {
            debug("nextAction READ_CHARACTERISTIC")
            gatt?.readCharacteristic(action.anyObject as BluetoothGattCharacteristic)
        } else {
            error("Undefined Action found")
        }
    }


    /**
     * Starts reading RSSI value of the device.
     */
    private fun startReadRssi() {
        // Only the first read is scheduled here; the runnable reposts itself.
        handler.postDelayed(rssiRunnable, READ_RSSI_INTERVAL)
    }

    /**
     * Stops reading RSSI value of the device.
     */
    private fun stopReadRssi() {
        // Removing pending posts of rssiRunnable ends the self-reposting loop.
        handler.removeCallbacks(rssiRunnable)
    }

    /**
     * Runnable for reading RSSI value of the connected device.
     */
    private val rssiRunnable = object : Runnable {
        override fun run() {
            // The result arrives in onReadRemoteRssi; with gatt null the read is skipped, but the
            // runnable still reposts until stopReadRssi.
            gatt?.readRemoteRssi()
            handler.postDelayed(this, READ_RSSI_INTERVAL)
        }
    }
}
