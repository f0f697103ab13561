/*
 * Runs Bluetooth LE scanning and per-lock GATT sessions as a single shared instance, and reports
 * results through BleLockDelegate and BleLockTestDelegate. Public commands set bleLockTask and
 * deviceIdentifier and usually start a scan. onScanResult filters advertisements and, depending on
 * the task, either reports the device or opens a LeGatt. LeGatt calls back through the
 * LeGattDelegate overrides, which mostly forward to the delegate. Shared flags coordinate
 * connections: isConnecting blocks new sessions until DISCONNECTED, and keepIdentifierOnDisconnect
 * preserves deviceIdentifier across one disconnect. BleLock.init(context) must run before instance
 * is first read.
 */
package com.welvadex.bletag

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.welvadex.bletag.constant.ScanList
import com.welvadex.bletag.extension.debug
import com.welvadex.bletag.model.ExtDeviceAction
import com.welvadex.bletag.model.LeDevice
import com.welvadex.bletag.model.LeDeviceBattery
import com.welvadex.bletag.model.LeDeviceConnection
import com.welvadex.bletag.model.LeDeviceFirmware
import com.welvadex.bletag.model.LeDeviceIncomingData
import com.welvadex.bletag.model.LeDeviceKeypadCode
import com.welvadex.bletag.model.LeDevicePasscode
import com.welvadex.bletag.model.LeDeviceRegistration
import com.welvadex.bletag.model.LeDeviceRssi
import com.welvadex.bletag.model.LeDeviceStats
import com.welvadex.bletag.model.LeTest
import com.welvadex.bletag.model.LeTestResult
import com.welvadex.bletag.model.LeTestUpdate
import com.welvadex.bletag.model.Status
import com.welvadex.bletag.model.TestConnect

/**
 *  Main module responsible for connecting and communicating with smart lock
 */
class BleLock : LeScan.OnLeScanListener, LeGatt.LeGattDelegate {
    private val logTitle = "BleLock"
    /**
     * Open GATT sessions, matched by device.name against lock identifiers; an entry is added when
     * a connection starts and is destroyed and removed when its DISCONNECTED event arrives.
     */
    private val leGattList: MutableList<LeGatt> = mutableListOf()
    /**
     * Loaded locks, keyed by identifier; loadDevices keeps each identifier once, and the command
     * methods use singleOrNull, so an identifier counts as loaded only when exactly one entry has
     * it.
     */
    private val leDeviceList: MutableList<LeDevice> = mutableListOf()
    private val leDeviceBatteryList: MutableList<LeDeviceBattery> = mutableListOf()
    private var bluetoothManager: BluetoothManager
    private var bluetoothAdapter: BluetoothAdapter
    private var leScan: LeScan
    /**
     * Target lock for the current task; null lets the CONNECT, LOCK, UNLOCK, KEYPAD and TEST tasks
     * connect to the first matching loaded lock seen in a scan. It is cleared on disconnect unless
     * keepIdentifierOnDisconnect is set.
     */
    private var deviceIdentifier: String? = null
    private var leTest: LeTest? = null
    private var devicePasscode: String? = null
    /**
     * Selects in onScanResult what a matching advertisement triggers, and is handed to each new
     * LeGatt.
     */
    private var bleLockTask: Task = Task.NONE
    private var delegate: BleLockDelegate? = null
    private var testDelegate: BleLockTestDelegate? = null
    private var keepConnection = false
    /**
     * One-shot flag: the next DISCONNECTED consumes it and resets it instead of clearing
     * deviceIdentifier.
     */
    private var keepIdentifierOnDisconnect = false
    /**
     * Counts CONNECTED events during the current test cycle; onReadStats stores it in the test and
     * nulls it when a cycle completes.
     */
    private var testConnect: TestConnect? = null
    /**
     * True from the moment a LeGatt is created until DISCONNECTED; while set, scan results are
     * ignored and new connections are refused.
     */
    private var isConnecting = false

    /**
     *  Delegate to receive data form module
     */
    fun delegate(delegate: BleLockDelegate?) {
        this.delegate = delegate
    }

    /**
     *  Delegate to receive test data form module
     */
    fun testDelegate(testDelegate: BleLockTestDelegate?) {
        this.testDelegate = testDelegate
    }

    // Must be created before init registers it.
    private val leGattReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Only adapter state broadcasts are handled; intermediate states such as turning on or off
        // match no branch and produce no callback.
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                        BluetoothAdapter.ERROR -> delegate?.bluetoothStatus(BluetoothStatus.ERROR, "error")
                        BluetoothAdapter.STATE_ON -> delegate?.bluetoothStatus(BluetoothStatus.POWERED_ON, null)
                        BluetoothAdapter.STATE_OFF -> delegate?.bluetoothStatus(BluetoothStatus.POWERED_OFF, null)
                    }
                }
            }
        }
    }

    /**
     * Runs on first access to instance. It registers the adapter-state receiver, so delegate
     * callbacks for power changes begin only once a delegate is set.
     */
    init {
        debug("BleLock Init")
        // Reads the companion's lateinit context, which throws if BleLock.init was not called
        // first.
        val context = context

        // Initializes Bluetooth adapter.
        bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = bluetoothManager.adapter
        leScan = LeScan(bluetoothAdapter)
        leScan.listener(this)
        registerReceiver()
    }

    /**
     * A true result from leScan.startScanning is reported as ScanAlreadyStarted. Only STATE_OFF
     * blocks the scan, so an adapter that is turning on or off still attempts to scan.
     */
    private fun startScanning(): Error? {
        if (bluetoothAdapter.state == BluetoothAdapter.STATE_OFF) {
            return BleLockError.BluetoothIsOff.error
        }
        if (leScan.startScanning()) {
            return BleLockError.ScanAlreadyStarted.error
        }
        return null
    }

    private fun stopScanning() {
        leScan.stopScanning()
    }

    /**
     *  Start scaning nearby devices
     */
    fun startScanNearbyDevice() {
        Log.d(logTitle, "startScanNearbyDevice")
        // Under SCAN, every name-matching advertisement is passed to scannedDevice and no
        // connection is made.
        bleLockTask = Task.SCAN
        startScanning()
    }

    /**
     *  Stop scaning nearby devices
     */
    fun stopScanNearbyDevice() {
        Log.d(logTitle, "stopScanNearbyDevice")
        stopScanning()
    }

    /**
     *  Get loaded devices
     */
    fun getDevices(): List<LeDevice> = leDeviceList

    /**
     *  Loads devices
     */
    fun loadDevices(leDevices: List<LeDevice>) {
        // Each incoming lock replaces any entry with the same identifier by removing it and
        // appending. Example: loading [A'] into [A, B] gives [B, A'], so order follows load order.
        leDevices.forEach {
            val index = leDeviceList.indexOfFirst { x-> x.identifier == it.identifier }
            if (index > -1) {
                leDeviceList.removeAt(index)
            }
            leDeviceList.add(it)
        }
    }

    /**
     *  Remove all devices
     */
    fun clearDevices() {
        leDeviceList.clear()
    }

    /**
     *  Remove devices
     */
    fun removeDevices(leDevices: List<LeDevice>) {
        // Identifiers not present are skipped silently, unlike removeDevice, which reports
        // DeviceNotFound.
        leDevices.forEach {
            val index = leDeviceList.indexOfFirst { x -> x.identifier == it.identifier }
            if (index > -1) {
                leDeviceList.removeAt(index)
            }
        }
    }

    /**
     *  Remove device
     */
    fun removeDevice(identifier: String): Error? {
        val index = leDeviceList.indexOfFirst { x -> x.identifier == identifier }
        if (index > -1) {
            leDeviceList.removeAt(index)
        } else {
            return BleLockError.DeviceNotFound.error
        }
        return null
    }

    /**
     *  Connect device by identifier
     */
    fun connectDevice(identifier: String): Error? {
        debug("identifier=$identifier")
        // Identifier and task are stored before the lookup, so they stay set even when
        // DeviceNotFound is returned.
        deviceIdentifier = identifier
        bleLockTask = Task.CONNECT
        // Clearing the flag lets this connect proceed even if an earlier attempt left isConnecting
        // true.
        isConnecting = false
        val containsDevice = leDeviceList.any { x -> x.identifier == identifier }
        if (!containsDevice) {
            return BleLockError.DeviceNotFound.error
        }
        // The connection itself happens later, in onScanResult, through
        // connectLeGattWithAuthentication once the named lock advertises.
        startScanning()
        return null
    }

    /**
     *  Disconnect connected device by identifier
     */
    fun disconnectDevice(identifier: String): Error? {
        debug("identifier=$identifier")
        // Only requests the disconnect; the session leaves leGattList when onConnectionChanged
        // receives DISCONNECTED.
        val index = leGattList.indexOfFirst { x -> x.device.name == identifier }
        if (index > -1) {
            leGattList[index].disconnect()
        } else {
            return BleLockError.DeviceNotConnected.error
        }
        return null
    }

    /**
     *  Unlock device by identifier
     */
    @Throws(Exception::class)
    fun unlockDevice(identifier: String): Error? {
        val i = leDeviceList.indexOfFirst { x -> x.identifier == identifier }
        if (i > -1) {
            // If no session for this lock is open, or more than one is, nothing is sent, yet null
            // is still returned.
            leGattList.singleOrNull { x -> x.device.name == identifier }?.runUnlock()
        } else {
            return BleLockError.DeviceNotLoaded.error
        }
        return null
    }

    /**
     *  Lock device by identifier
     */
    fun lockDevice(identifier: String): Error? {
        val leDevice = leDeviceList.singleOrNull { x -> x.identifier == identifier }
            ?: return BleLockError.DeviceNotLoaded.error
        // Locks must be loaded and advertise the feature; as with unlock, a missing session means
        // the command is skipped without error.
        if (!leDevice.features.canLock) {
            return BleLockError.FeatureNotSupported.error
        }
        leGattList.singleOrNull { x -> x.device.name == identifier }?.runLock()
        return null
    }

    /**
     *  Transmit lock command attached to an external device.
     */
    @Throws(Exception::class)
    fun selectAndOperateExtDevice(identifier: String, extDeviceNumber: Int, extDeviceAction: ExtDeviceAction): Error? {
        val leDevice = leDeviceList.singleOrNull { x -> x.identifier == identifier }
            ?: return BleLockError.DeviceNotLoaded.error
        if (!leDevice.features.hasExtLock) {
            return BleLockError.FeatureNotSupported.error
        }
        // extDeviceNumber and extDeviceAction are passed through unchanged to the open session.
        leGattList.singleOrNull { x -> x.device.name == identifier }?.runSelectAndDeviceAction(extDeviceNumber, extDeviceAction)
        return null
    }

    /**
     *  Attempt to read the keypad code
     */
    @Throws(Exception::class)
    fun readKeypadCode(identifier: String): Error? {
        val leDevice = leDeviceList.singleOrNull { x -> x.identifier == identifier }
            ?: return BleLockError.DeviceNotLoaded.error
        if (!leDevice.features.hasKeypad) {
            return BleLockError.FeatureNotSupported.error
        }
        leGattList.singleOrNull { x -> x.device.name == identifier }?.runReadKeypadCode()
        return null
    }

    /**
     *  Attempt to register to the lock
     */
    fun registerDevice(identifier: String): Error? {
        debug("identifier=$identifier")
        // Only identifiers that are not yet loaded can register; the REGISTER scan then connects
        // through connectLeGatt, which tolerates a missing keyCode.
        leDeviceList.singleOrNull { x -> x.identifier == identifier }?.let {
            return BleLockError.DeviceAlreadyRegistered.error
        }

        bleLockTask = Task.REGISTER
        deviceIdentifier = identifier
        startScanning()
        return null
    }

    /**
     *  Attempt to read the passcode that has been provisioned to the lock.
     */
    fun readPasscode(identifier: String): Error? {
        deviceIdentifier = identifier
        bleLockTask = Task.PASSCODE
        // Feature checks and disconnect apply only to loaded locks; an unknown identifier goes
        // straight to the PASSCODE scan.
        leDeviceList.singleOrNull { x -> x.identifier == identifier }?.let {
            if (!it.features.hasPasscode) {
                return BleLockError.FeatureNotSupported.error
            }
            val leGatt = leGattList.singleOrNull { x -> x.device.name == identifier }
            leGatt?.let {
                // Set before disconnecting so the DISCONNECTED handler keeps deviceIdentifier and
                // the scan below can reconnect to the same lock under PASSCODE.
                keepIdentifierOnDisconnect = true
                leGatt.disconnect()
            }
        }
        startScanning()
        return null
    }

    /**
     *  Attempt to read firmware version
     */
    @Throws(Exception::class)
    fun readFirmware(identifier: String): Error? {
        deviceIdentifier = identifier
        bleLockTask = Task.FIRMWARE
        // A loaded lock is read over its open session without scanning, and nothing happens if no
        // session exists. An unloaded lock is found by scan and connected with the FIRMWARE task.
        if (leDeviceList.singleOrNull { x -> x.identifier == identifier } != null) {
            leGattList.singleOrNull { x -> x.device.name == identifier }?.runReadFirmware()
        } else {
            startScanning()
        }
        return null
    }

    /**
     *  Set the auto lock time
     */
    @Throws(Exception::class)
    fun setAutoLockTime(identifier: String, secs: Int): Error? {
        val leDevice = leDeviceList.singleOrNull { x -> x.identifier == identifier }
            ?: return BleLockError.DeviceNotLoaded.error
        if (!leDevice.features.hasAutoLock) {
            return BleLockError.FeatureNotSupported.error
        }
        // secs is passed to the session as is; no range check happens here.
        leGattList.singleOrNull { x -> x.device.name == identifier }?.runSetAutoLockTime(secs)
        return null
    }

    /**
     *  Starts testing; currently not supported
     */
    fun startTesting(identifier: String, testCycles: Int, interval: Int): Error? {
        return BleLockError.FeatureNotSupported.error
    }

    /**
     *  Stops testing
     */
    fun stopTesting(): Error? {
        // A null deviceIdentifier is treated as "no test running".
        if (deviceIdentifier == null) {
            return BleLockError.TestNotStarted.error
        }

        // With the task set to NONE, the next DISCONNECTED restarts scanning;
        // keepIdentifierOnDisconnect keeps the identifier through that disconnect.
        bleLockTask = Task.NONE
        keepIdentifierOnDisconnect = true
        leTest = null
        stopScanning()
        return null
    }

    /**
     *  Getter to obtain test data
     */
    fun getTestResult(): LeTestResult? {
        // Builds a fresh result from the live test state; null when no test exists.
        leTest?.let {
            return LeTestResult(it.identifier, it.currentTestCycle, it.jammedCount, it.statList, it.testConnectList)
        }
        return null
    }

    companion object {
        private lateinit var context: Context
        /**
         * Volatile makes an instance created by one thread visible to others reading outside the
         * lock.
         */
        @Volatile
        private var INSTANCE: BleLock? = null
        val instance: BleLock
            get() = INSTANCE ?: synchronized(this) {
                INSTANCE ?: BleLock()
                        .also { INSTANCE = it }
            }

        /**
         *  Setter to obtain context
         */
        fun init(context: Context) {
            // Must precede the first read of instance, since the constructor and every LeGatt use
            // this context.
            this.context = context
        }
    }

    /**
     * Used for tasks that need the lock's keyCode, so only loaded locks connect; others get
     * DeviceNotFound. The session is built with the current bleLockTask, and the task parameter
     * appears only in the log. Unlike connectLeGatt, no CONNECTING status is sent.
     */
    private fun connectLeGattWithAuthentication(device: BluetoothDevice, task: Task): Error? {
        debug("name=${device.name} task=${task.name} leDeviceList count=${leDeviceList.count()}")
        leDeviceList.singleOrNull { x -> x.identifier == device.name }?.let {
            if (isConnecting) {
                return BleLockError.DeviceIsConnecting.error
            }
            stopScanning()
            isConnecting = true
            val leGatt = LeGatt(context, device, bleLockTask, it.keyCode)
            leGattList.add(leGatt)
            leGatt.delegate(this)
            leGatt.connect()
        } ?: run {
            return BleLockError.DeviceNotFound.error
        }
        return null
    }

    /**
     * Connects any scanned device, using the loaded lock's keyCode when one exists and null
     * otherwise, and announces CONNECTING before the session starts.
     */
    private fun connectLeGatt(device: BluetoothDevice, task: Task): Error? {
        debug("name=${device.name} task=${task.name}")
        if (isConnecting) {
            return BleLockError.DeviceIsConnecting.error
        }
        stopScanning()
        isConnecting = true
        val leDevice = leDeviceList.singleOrNull { x -> x.identifier == device.name }
        val leGatt = leDevice?.let {
            LeGatt(context, device, task, it.keyCode)
        } ?: run {
            LeGatt(context, device, task, null)
        }
        delegate?.deviceConnectionStatus(LeDeviceConnection(device.name, Status.CONNECTING))
        leGattList.add(leGatt)
        leGatt.delegate(this)
        leGatt.connect()
        return null
    }

    private fun registerReceiver() {
        // The filter holds only ACTION_STATE_CHANGED, so the receiver sees adapter power changes
        // alone.
        context.registerReceiver(leGattReceiver, leGattIntentFilter())
    }

    private fun removeReceiver() {
        context.unregisterReceiver(leGattReceiver)
    }

    private fun leGattIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        return intentFilter
    }

    /**
     * Gates run in order: a pending connection, a missing name, no ScanList match, then the
     * registration requirement; only results passing all four reach the task switch.
     */
    override fun onScanResult(rssi: Int, device: BluetoothDevice) {
        debug("name=${device.name} bleLockTask=${bleLockTask.name}")
        if (isConnecting) {
            debug("isConnecting")
            return
        }
        if (device.name == null) {
            debug("name is null")
            return
        }

        // A name passes if it contains any ScanList entry as a substring, ignoring case.
        val matchScanList = ScanList.table.filter{ device.name.contains(it, ignoreCase = true) }

        if (matchScanList.isEmpty()) {
            debug("Not matching")
            return
        }

        // With no locks loaded, tasks whose requiredRegistration is true ignore every result.
        if (leDeviceList.count() <= 0 && bleLockTask.requiredRegistration) {
            debug("Required registration")
            return
        }

        when (bleLockTask) {
            Task.SCAN -> {
                delegate?.scannedDevice(device.name, device.name, rssi.toFloat())
            }
            Task.REGISTER, Task.PASSCODE, Task.FIRMWARE -> {
                debug("REGISTER, PASSCODE, FIRMWARE")
                val identifier = deviceIdentifier
                // With no identifier set, each matching advertisement reports MissingIdentifier,
                // so the delegate may receive it repeatedly until scanning stops.
                if (identifier == null) {
                    delegate?.errorOccurred(BleLockError.MissingIdentifier.error)
                } else if (identifier == device.name) {
                    stopScanning()
                    connectLeGatt(device, bleLockTask)
                } else {
                    debug("deviceIdentifier not match")
                }
            }
            Task.LOCK, Task.UNLOCK, Task.KEYPAD, Task.CONNECT, Task.TEST -> {
                // A null identifier accepts the first matching device;
                // connectLeGattWithAuthentication still rejects it unless it is loaded.
                if (deviceIdentifier == null || deviceIdentifier == device.name) {
                    val error = connectLeGattWithAuthentication(device, bleLockTask)
                    debug(error.toString())
                }
            }
            else -> {}
        }
    }

    /**
     * Every scan failure maps to ScanFailed; the status value is not passed on.
     */
    override fun onScanFailed(status: ScanStatus) {
        delegate?.errorOccurred(BleLockError.ScanFailed.error)
    }

    override fun onConnectionChanged(connection: LeDeviceConnection) {
        // Every status reaches the delegate before local bookkeeping runs.
        delegate?.deviceConnectionStatus(connection)

        debug("status=${connection.status.name}")
        when (connection.status) {
            Status.CONNECTED -> {
                // During a test, each CONNECTED creates TestConnect(0) if none exists and then
                // increments its reconnectCount.
                leTest?.let {
                    testConnect ?: run {
                        testConnect = TestConnect(0)
                    }
                    testConnect?.let { c -> c.reconnectCount++ }
                }
            }
            Status.DISCONNECTED -> {
                // The lock's session is destroyed and dropped, isConnecting clears so scans may
                // connect again, and the test's unlock flag resets. Scanning restarts only when no
                // task is pending.
                isConnecting = false
                if (keepIdentifierOnDisconnect) {
                    keepIdentifierOnDisconnect = false
                } else {
                    deviceIdentifier = null
                }
                leTest?.let {
                    it.unlockExecuted = false
                }
                val index = leGattList.indexOfFirst { x -> x.device.name == connection.identifier }
                if (index != -1) {
                    debug("leGattList remove row=$index")
                    leGattList[index].destroy()
                    leGattList.removeAt(index)
                }
                debug("DISCONNECTED leGattList count=${leGattList.count()}")
                if (bleLockTask == Task.NONE) {
                    startScanning()
                }
            }
            else -> {}
        }
    }

    /**
     * Marks the lock AUTHENTICATED, then keeps a rolling window of raw battery readings on the
     * loaded lock; unloaded locks get only the status.
     */
    override fun onReadStats(stats: LeDeviceStats) {
        delegate?.deviceConnectionStatus(LeDeviceConnection(stats.identifier, Status.AUTHENTICATED))
        val index = leDeviceList.indexOfFirst { x -> x.identifier == stats.identifier }
        if (index > -1) {
            var list = leDeviceList[index].battery.list
            // An empty window is seeded with three readings of 218. Example: first raw value 200
            // gives [218, 218, 218, 200], average 213.5, level 80.
            if (list.isEmpty()) {
                list.add(218)
                list.add(218)
                list.add(218)
            }
            list.add(stats.stats.batteryRaw)
            // Readings are added one at a time, so removing the oldest keeps at most 10.
            if (list.count() > 10) {
                list.removeAt(0)
            }
            val average = list.average()
            // Averages below 179 keep level 10; each threshold reached raises it, up to 100 at 218
            // or more.
            var level = 10
            if (average >= 218) {
                level = 100
            } else if (average >= 208) {
                level = 80
            } else if (average >= 199) {
                level = 60
            } else if (average >= 195) {
                level = 40
            } else if (average >= 183) {
                level = 20
            } else if (average >= 179) {
                level = 15
            }
            val newStats = stats.copy()
            newStats.stats.batteryCalculated = level
            delegate?.deviceStatus(newStats)

            // Test steps run only when a test exists and is enabled.
            leTest?.let {
                if (!it.enable) {
                    return@let
                }
                val gattIndex = leGattList.indexOfFirst { x -> x.device.name == stats.identifier }
                // A jam counts only after this cycle's unlock was sent.
                if (stats.stats.jammed) {
                    if (it.unlockExecuted) {
                        it.jammedCount++
                    }
                }
                // An unlocked report after an unlock closes the cycle, but only if a connection
                // was counted. It records the connect count and stats, advances currentTestCycle
                // and reports progress; otherwise it returns without sending a new unlock.
                if (!stats.stats.locked && it.unlockExecuted) {
                    if (testConnect != null) {
                        it.testConnectList.add(testConnect!!)
                        it.statList.add(newStats.stats)
                        it.currentTestCycle++
                        it.unlockExecuted = false
                        testConnect = null
                        testDelegate?.testUpdate(LeTestUpdate(stats.identifier, it.currentTestCycle, it.jammedCount))
                    }

                    return@let
                }
                // Below the cycle limit the lock is unlocked again and unlockExecuted marks the
                // cycle as started. At the limit the result is reported and testing stops.
                if (it.currentTestCycle < it.maxTestCycle) {
                    leGattList.getOrNull(gattIndex)?.runUnlock()
                    it.unlockExecuted = true
                } else {
                    testDelegate?.testResult(LeTestResult(stats.identifier, it.currentTestCycle, it.jammedCount, it.statList, it.testConnectList))
                    // err is null here unless deviceIdentifier was null, in which case
                    // TestNotStarted is passed on.
                    val err = stopTesting()
                    delegate?.errorOccurred(err)
                }
            }
        }
    }

    /**
     * This and the following callbacks forward LeGatt results unchanged; with no delegate set they
     * are dropped.
     */
    override fun onReadRssi(rssi: LeDeviceRssi) {
        delegate?.rssiResponse(rssi)
    }

    override fun onReadKeypad(keypadCode: LeDeviceKeypadCode) {
        delegate?.readKeypadCodeResponse(keypadCode)
    }

    override fun onReadFirmware(firmware: LeDeviceFirmware) {
        delegate?.firmwareVersionResponse(firmware)
    }

    override fun onReadPasscode(passcode: LeDevicePasscode) {
        delegate?.passcodeResponse(passcode)
    }

    override fun onRegistration(registration: LeDeviceRegistration) {
        delegate?.registrationResponse(registration)
    }

    override fun onReceivingData(incomingData: LeDeviceIncomingData) {
        delegate?.receivingData(incomingData)
    }

    override fun encounteredError(error: Error) {
        delegate?.errorOccurred(error)
    }
}
