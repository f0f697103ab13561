/*
 * A singleton that combines Bluetooth LE scanning, client GATT connections to tags and a local
 * GATT server into one object, and reports what happens through a BleTagDelegate. Scan results
 * arrive at onScanResult, which uses tagTask to decide whether to report a name, connect to a tag
 * being registered, or reconnect a tag already in leTagList. Each connection is a LeGattTag kept
 * in leGattTagList, and its callbacks update this object's state before being forwarded to the
 * delegate. isConnecting allows one connection attempt at a time and is cleared by connected,
 * disconnected or the adapter turning off. A tag is always matched by its device name being equal
 * to LeTag.identifier.
 */
package com.welvadex.bletag

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattServerCallback
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import com.welvadex.bletag.constant.LeConstant
import com.welvadex.bletag.constant.ScanList
import com.welvadex.bletag.extension.debug
import com.welvadex.bletag.model.LeTag
import java.util.UUID

/**
 * Implements both the scan listener and the per-tag GATT delegate, so scan results and connection
 * events all come back into this one object.
 */
class BleTag private constructor(context: Context) :
        LeScan.OnLeScanListener, LeGattTag.LeGattTagDelegate {

    companion object {
        /**
         * Double-checked locking: the volatile read lets the fast path skip the lock, and the
         * second check inside synchronized stops two threads that both saw null from building two
         * instances. Only the first caller's context is used, and later calls get the existing
         * instance whatever they pass.
         */
        @Volatile
        private var instance: BleTag? = null
        fun getInstance(context: Context) =
                instance ?: synchronized(this) { instance ?: BleTag(context).also { instance = it } }

        fun init() {
        }
    }

    /**
     * Keeps the application context rather than the caller's, because the instance lives in a
     * static field.
     */
    private val applicationContext = context.applicationContext
    private val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    private val bluetoothAdapter = bluetoothManager.adapter
    private val leScan = LeScan(bluetoothAdapter)
    private var delegate: BleTagDelegate? = null
    /**
     * Holds the live GATT connections, always looked up by device.name; entries are added in
     * connectLeGattTag and removed in disconnectLeGattTag, disconnected and on STATE_OFF.
     */
    private val leGattTagList = mutableListOf<LeGattTag>()
    /**
     * Set in connectLeGattTag and cleared by connected, disconnected and STATE_OFF; while it is
     * set, every scan result is ignored.
     */
    private var isConnecting = false
    /**
     * Holds the registered tags supplied through loadLeTags, whose identifier is compared against
     * device names.
     */
    private val leTagList = mutableListOf<LeTag>()
    /**
     * Bound to the looper of the thread that builds the instance; the !! throws if getInstance
     * first runs on a thread without a looper.
     */
    private val handler = Handler(Looper.myLooper()!!)
    /**
     * Selects what onScanResult does with a match. searchTag and registerTag set it, and pair,
     * disconnected and STATE_ON reset it to NONE.
     */
    private var tagTask = TagTask.NONE
    /**
     * Name to connect in REGISTER mode. It is cleared on the first match, so later advertisements
     * from the same device do not connect again.
     */
    private var registerTagIdentifier: String? = null
    private var bluetoothGattServer: BluetoothGattServer? = null
    /**
     * Random for each instance and used only in debug output.
     */
    private var bleTagUUID = UUID.randomUUID().toString()

    init {
        // Routes onScanResult and onScanFailed from LeScan into this object.
        leScan.listener(this)
    }

    private val bleReceiver = BleReceiver()
    fun registerBleReceiver() {
        debug("")
        applicationContext.registerReceiver(bleReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    fun unRegisterBleReceiver() {
        debug("")
        // Android throws IllegalArgumentException for a receiver that is not registered, so this
        // call does nothing harmful when made without a prior registerBleReceiver.
        try {
            applicationContext.unregisterReceiver(bleReceiver)
        } catch (e: IllegalArgumentException) {
        }
    }

    private val gattServerCallBack = object : BluetoothGattServerCallback() {
        override fun onConnectionStateChange(device: BluetoothDevice?, status: Int, newState: Int) {
            debug("bleTagUUID=$bleTagUUID name=${device?.name} status=$status")
            if (status == BluetoothGatt.GATT_SUCCESS) {
                debug("success")
            }
        }

        override fun onCharacteristicWriteRequest(device: BluetoothDevice?, requestId: Int, characteristic: BluetoothGattCharacteristic?, preparedWrite: Boolean, responseNeeded: Boolean, offset: Int, value: ByteArray?) {
            debug("")
            debug("uuid=${characteristic?.uuid}")
            // Writes to any other characteristic are only logged.
            if (characteristic?.uuid == LeConstant.alertLevelCharUUID) {
                // A writing device without a name produces no delegate event.
                device?.name?.let { delegate?.triggered(it) }
            }
        }

        override fun onDescriptorReadRequest(device: BluetoothDevice?, requestId: Int, offset: Int, descriptor: BluetoothGattDescriptor?) {
            debug("")
        }

        override fun onCharacteristicReadRequest(device: BluetoothDevice?, requestId: Int, offset: Int, characteristic: BluetoothGattCharacteristic?) {
            debug("")
        }

        override fun onServiceAdded(status: Int, service: BluetoothGattService?) {
        }

        override fun onDescriptorWriteRequest(device: BluetoothDevice?, requestId: Int, descriptor: BluetoothGattDescriptor?, preparedWrite: Boolean, responseNeeded: Boolean, offset: Int, value: ByteArray?) {
            debug("")
        }
    }

    fun startServer() {
        debug("bleTagUUID=$bleTagUUID")
        // Returns early if a server is already open, so repeated calls do not open a second one.
        if (bluetoothGattServer != null) {
            return
        }

        bluetoothGattServer = bluetoothManager.openGattServer(applicationContext, gattServerCallBack)
        val alertLevelCharacteristic = BluetoothGattCharacteristic(LeConstant.alertLevelCharUUID, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE)
        // Service type 0 is BluetoothGattService.SERVICE_TYPE_PRIMARY. It holds one characteristic
        // that accepts writes without response.
        val immediateAlertService = BluetoothGattService(LeConstant.immediateAlertServiceUUID, 0)
        immediateAlertService.addCharacteristic(alertLevelCharacteristic)
        bluetoothGattServer?.addService(immediateAlertService)
    }

    fun stopServer() {
        debug("bleTagUUID=$bleTagUUID")
        bluetoothGattServer?.close()
        // Cleared so that a later startServer opens a fresh server.
        bluetoothGattServer = null
    }

    fun delegate(delegate: BleTagDelegate?) {
        this.delegate = delegate
    }

    fun destroy() {
        // Runs only while the adapter is enabled. It asks every GATT tag to disconnect but does
        // not itself remove entries from leGattTagList.
        if (bluetoothAdapter.isEnabled) {
            for (t in leGattTagList) {
                t.disconnect()
            }
        }
    }

    /**
     * With true, SCAN mode reports every matching name; with false, NONE mode reconnects
     * registered tags. Either way, any pending registerTag target is dropped.
     */
    fun searchTag(isTagScan: Boolean) {
        tagTask = TagTask.NONE
        if (isTagScan) {
            tagTask = TagTask.SCAN
        }
        registerTagIdentifier = null
        startScanning()
    }

    fun stopSearchTag() {
        stopScanning()
    }

    /**
     * REGISTER mode connects only to a scanned device whose name equals identifier and is not
     * already in leTagList.
     */
    fun registerTag(identifier: String) {
        tagTask = TagTask.REGISTER
        registerTagIdentifier = identifier
        startScanning()
    }

    /**
     * Works as an upsert by identifier: an existing entry is removed and the new one appended, so
     * a replaced tag moves to the end. For example, [A, B] loaded with [A2] becomes [B, A2]. A
     * later duplicate in leTags replaces an earlier one.
     */
    fun loadLeTags(leTags: List<LeTag>) {
        for (t in leTags) {
            val i = leTagList.indexOfFirst { t.identifier == it.identifier }
            if (i > -1) {
                leTagList.removeAt(i)
            }
            leTagList.add(t)
        }
    }

    fun updateLeTag(leTag: LeTag) {
        // Replaces the entry in place and keeps its position; an unknown identifier is ignored,
        // not added.
        val i = leTagList.indexOfFirst { leTag.identifier == it.identifier }
        if (i > -1) {
            leTagList[i] = leTag
        }
    }

    fun clearLeTags() {
        leTagList.clear()
    }

    fun getLeTag(identifier: String): LeTag? {
        for (t in leTagList) {
            if (t.identifier == identifier) {
                return t
            }
        }
        return null
    }

    fun getLeTags(): List<LeTag> {
        // Returns leTagList itself under a read-only type, so it reflects later changes made here.
        return leTagList
    }

    private fun getLeTagIndex(identifier: String): Int {
        return leTagList.indexOfFirst { it.identifier == identifier }
    }

    fun removeLeTag(identifier: String): Error? {
        // An unknown identifier fails at once, without posting anything.
        val i = getLeTagIndex(identifier)
        if (i < 0) {
            return BleTagError.TagNotFound.error
        }

        // Disconnect and removal run later on the handler's looper, so null is returned before the
        // tag has actually left the list. The tag is looked up again then, since the list may
        // have changed.
        handler.post {
            disconnectLeGattTag(identifier)
            leTagList.removeAll { it.identifier == identifier }
        }
        return null
    }

    fun sendAlert(identifier: String, volume: Int): Error? {
        debug("bleTagUUID=$bleTagUUID")
        // Two lookups: the tag must be registered and must also have a live GATT connection under
        // the same name. Both misses report TagNotFound. volume is passed to findTag unchanged.
        val leTag = leTagList.firstOrNull { identifier == it.identifier } ?: return BleTagError.TagNotFound.error
        val t = leGattTagList.firstOrNull { it.device.name == leTag.identifier } ?: return BleTagError.TagNotFound.error
        t.findTag(volume)
        return null
    }

    fun stopAlert(identifier: String): Error? {
        val leTag = leTagList.firstOrNull { identifier == it.identifier } ?: return BleTagError.TagNotFound.error
        // Uses the same two lookups as sendAlert, so an unconnected tag also gives TagNotFound.
        val t = leGattTagList.firstOrNull { it.device.name == leTag.identifier } ?: return BleTagError.TagNotFound.error
        t.stopFindTag()
        return null
    }

    private fun startScanning(): Error? {
        debug("")
        // Only STATE_OFF is refused; transitional states such as turning on get through.
        if (bluetoothAdapter.state == BluetoothAdapter.STATE_OFF) {
            return BleTagError.BluetoothIsOff.error
        }

        // Stopping first means that a new search replaces a scan that is already running.
        leScan.stopScanning()
        if (leScan.startScanning()) {
            return BleTagError.ScanAlreadyStarted.error
        }
        return null
    }

    private fun stopScanning(): Error? {
        if (bluetoothAdapter.state == BluetoothAdapter.STATE_OFF) {
            return BleTagError.BluetoothIsOff.error
        }

        leScan.stopScanning()
        return null
    }

    private fun connectLeGattTag(device: BluetoothDevice): Error? {
        debug("identifier=${device.name} isConnecting=$isConnecting")
        // Refuses a second attempt while one is pending; the flag is cleared only by the callbacks
        // or STATE_OFF.
        if (isConnecting) {
            return BleTagError.TagIsConnecting.error
        }
        debug("bleTagUUID=$bleTagUUID name=${device.name}")
        isConnecting = true
        val t = LeGattTag(applicationContext, device)
        // singleOrNull gives null for zero or for several matches, so two registered entries with
        // the same name leave the tag unpaired.
        val isPaired = leTagList.filter { it.identifier == device.name }.singleOrNull() != null
        if (isPaired) {
            t.isPaired = true
        }

        delegate?.connectionStatus(identifier = device.name, status = TagStatus.CONNECTING)

        // The tag is listed and its delegate set before connect, so callbacks that look it up by
        // name can find it.
        leGattTagList.add(t)
        t.delegate(this)
        t.connect()
        return null
    }

    private fun disconnectLeGattTag(identifier: String): Error? {
        debug("identifier=$identifier")
        // indexOfLast means that, if several entries share a name, the most recently added one is
        // torn down. It is disconnected, destroyed, then removed.
        val i = leGattTagList.indexOfLast { it.device.name == identifier }
        if (i > -1) {
            leGattTagList[i].disconnect()
            leGattTagList[i].destroy()
            leGattTagList.removeAt(i)
            return null
        }
        return BleTagError.TagNotConnected.error
    }

    override fun readRssi(identifier: String, rssi: Int) {
        debug("identifier=$identifier rssi=$rssi")
        // The RSSI is stored only for registered tags but is forwarded to the delegate for any
        // tag.
        val i = leTagList.indexOfFirst { it.identifier == identifier }
        if (i > -1) {
            leTagList[i].rssi = rssi
        }
        delegate?.rssi(identifier, rssi)
    }

    override fun pair(identifier: String, success: Boolean) {
        debug("identifier=$identifier success=$success")
        // Registration ends here: the mode goes back to NONE and the connection is dropped whether
        // pairing succeeded or failed, then the result is reported.
        tagTask = TagTask.NONE
        disconnectLeGattTag(identifier)
        delegate?.registered(identifier, success)
    }

    override fun battery(identifier: String, battery: Int) {
        debug("identifier=$identifier battery=$battery")
        delegate?.updateBattery(identifier, battery)
    }

    override fun connected(identifier: String) {
        debug("identifier=$identifier")
        // Clearing the flag lets scan results be handled again.
        isConnecting = false
        delegate?.connectionStatus(identifier, TagStatus.CONNECTED)
    }

    override fun disconnected(identifier: String) {
        debug("identifier=$identifier")
        // A running SCAN or REGISTER search falls back to NONE after any disconnect.
        tagTask = TagTask.NONE
        // Unlike disconnectLeGattTag, this removes the first entry with the name and does not call
        // disconnect.
        val i = leGattTagList.indexOfFirst { it.device.name == identifier }
        if (i > -1) {
            leGattTagList[i].destroy()
            leGattTagList.removeAt(i)
        }
        isConnecting = false
        delegate?.connectionStatus(identifier, TagStatus.DISCONNECTED)
    }

    override fun ready(identifier: String) {
        delegate?.connectionStatus(identifier, TagStatus.READY)
    }

    override fun onScanResult(rssi: Int, device: BluetoothDevice) {
        debug("name=${device.name} tagTask=$tagTask")
        // Checks run in order: a pending connection, a missing name, then a case-insensitive
        // substring match against any entry of ScanList.table.
        if (isConnecting) {
            debug("isConnecting")
            return
        }

        if (device.name == null) {
            debug("name is null")
            return
        }

        val matched = ScanList.table.filter { device.name.contains(it, ignoreCase = true) }
        if (matched.isNotEmpty()) {
            when (tagTask) {
                TagTask.NONE -> {
                    // In NONE mode only registered tags are connected, and a tag that already has
                    // a GATT entry is skipped. For example, a registered name with no live
                    // connection leads to connectLeGattTag.
                    val leTag = leTagList.firstOrNull { it.identifier == device.name } ?: return
                    val leGattTag = leGattTagList.firstOrNull { it.device.name == device.name }

                    if (leGattTag != null) {
                        return
                    }

                    connectLeGattTag(device)
                }
                TagTask.SCAN -> {
                    debug("SCAN")
                    // The name was checked for null above.
                    delegate?.scanned(device.name!!)
                }
                TagTask.REGISTER -> {
                    debug("REGISTER")
                    // A device already in leTagList reports TagAlreadyRegistered instead of
                    // connecting.
                    if (leTagList.firstOrNull { it.identifier == device.name } != null) {
                        delegate?.errorOccurred(BleTagError.TagAlreadyRegistered)
                        return
                    }

                    // Only an exact name match connects; a name that merely contains a ScanList
                    // entry is not enough.
                    if (registerTagIdentifier == device.name) {
                        registerTagIdentifier = null
                        connectLeGattTag(device)
                    }
                }
            }
        } else {
            debug("Not matching")
        }
    }

    override fun onScanFailed(status: ScanStatus) {
        // Scan failures are only logged.
        debug("${status}=status")
    }

    /**
     * Declared as an inner class so the receiver can reset this instance's fields.
     */
    inner class BleReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // A missing extra defaults to ERROR and takes that branch; transitional states
                    // match no branch and are ignored.
                    val state = intent!!.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                    when (state) {
                        BluetoothAdapter.STATE_ON -> {
                            debug("leGattReceiver STATE_ON")
                            // Resets the mode but does not restart scanning.
                            tagTask = TagTask.NONE
                            delegate?.bluetoothStatus(BluetoothStatus.POWERED_ON, null)
                        }
                        BluetoothAdapter.STATE_OFF -> {
                            debug("leGattReceiver STATE_OFF")
                            // Disconnect and drop every GATT tag
                            while (leGattTagList.isNotEmpty()) {
                                // Always index 0, because removeAt shifts the remaining entries
                                // down.
                                leGattTagList[0].disconnect()
                                leGattTagList[0].destroy()
                                leGattTagList.removeAt(0)
                            }
                            // A pending connection is gone with them.
                            isConnecting = false
                            delegate?.bluetoothStatus(BluetoothStatus.POWERED_OFF, null)
                        }
                        BluetoothAdapter.ERROR -> {
                            debug("leGattReceiver ERROR")
                            delegate?.bluetoothStatus(BluetoothStatus.ERROR, BleTagError.BluetoothError)
                        }
                    }
                }
            }
        }
    }
}
