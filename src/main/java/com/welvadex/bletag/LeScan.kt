/*
 * Runs a Bluetooth LE scan through the given adapter and reports matching tags to one
 * OnLeScanListener. startScanning builds ScanSettings from the API level and the inBackground
 * flag, filters on LeConstant.immediateAlertServiceUUID and registers scanCallback. A result
 * reaches the listener, with its RSSI, only if its device name also contains an entry of
 * ScanList.table. Platform failure codes become ScanStatus values, and stopScanning unregisters
 * that same scanCallback.
 */
package com.welvadex.bletag

import android.annotation.TargetApi
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Build
import android.os.ParcelUuid
import com.welvadex.bletag.constant.LeConstant
import com.welvadex.bletag.constant.ScanList
import com.welvadex.bletag.extension.debug

private const val DEBUG_TITLE = "LeScan"

class LeScan(private val bluetoothAdapter: BluetoothAdapter) {

    /**
     * Read at every callback, so it can be set or replaced mid-scan; while null, results and
     * failures are dropped.
     */
    private var leScanListener: OnLeScanListener? = null

    /**
     * Read only when startScanning builds settings, so a change applies from the next start.
     */
    private var inBackground: Boolean = false

    fun listener(listener: OnLeScanListener) {
        leScanListener = listener
    }

    @TargetApi(23)
    fun setInBackground(inBackground: Boolean) {
        this.inBackground = inBackground
    }

    fun startScanning(): Boolean {
        debug("")
        // Returns false without scanning while the adapter reports discovery, or has no LE scanner
        // because Bluetooth is off. True only means startScan was issued; a failure arrives later
        // through onScanFailed.
        if (bluetoothAdapter.isDiscovering) {
            debug("leScan is scanning")
            return false
        }
        // Below API 23 only scan mode and report delay are set, since the other setters exist from
        // API 23; a report delay of 0 delivers each result at once instead of batching.
        @Suppress("DEPRECATION")
        val settings: ScanSettings = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                .setReportDelay(0L)
                .build()
        } else if (!inBackground) {
            // Sticky matching needs stronger, repeated sightings before the hardware reports.
            ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                .setMatchMode(ScanSettings.MATCH_MODE_STICKY)
                .setNumOfMatches(ScanSettings.MATCH_NUM_FEW_ADVERTISEMENT)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .setReportDelay(0L)
                .build()
        } else {
            // Aggressive matching with the maximum count reports on fewer, weaker sightings.
            ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                .setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .setReportDelay(0L)
                .build()
        }
        // Only advertisements listing this service UUID reach scanCallback; the name check narrows
        // further.
        val filter = ScanFilter.Builder()
            .setServiceUuid(ParcelUuid(LeConstant.immediateAlertServiceUUID))
            .build()
        val filters = arrayListOf(filter)
        // startScan returns Unit, so the elvis branch runs only when bluetoothLeScanner is null.
        bluetoothAdapter.bluetoothLeScanner?.startScan(filters, settings, scanCallback) ?: return false
        return true
    }

    fun stopScanning() {
        debug("")
        try {
            // Must be the same callback instance given to startScan; any exception, such as a null
            // scanner, is logged and swallowed.
            bluetoothAdapter.bluetoothLeScanner.stopScan(scanCallback)
        } catch (e: Exception) {
            debug(e.localizedMessage)
        }
    }

    private val leScanCallBack = BluetoothAdapter.LeScanCallback { device, rssi, _ ->
        val name = device.name
        if (!name.isNullOrBlank() && checkScannedDeviceBeforeAdd(name)) {
            debug("deviceName=$device.name rssi=$rssi")
            leScanListener?.onScanResult(rssi, device)
        }
    }

    /**
     * Case-sensitive substring test that returns on the first hit: "TagRM01" matches "RM", while
     * "tag rm" matches nothing.
     */
    private fun checkScannedDeviceBeforeAdd(name: String): Boolean {
        debug("name=$name")
        val list = ScanList.table
        for (item in list) {
            if (name.contains(item)) {
                return true
            }
        }
        return false
    }

    @TargetApi(21)
    private val scanCallback = object : ScanCallback() {
        // Nameless or blank-named devices are dropped despite passing the service filter; the same
        // device can arrive many times.
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            val name = result?.device?.name
            val rssi = result?.rssi!!
            if (!name.isNullOrBlank() && checkScannedDeviceBeforeAdd(name)) {
                leScanListener?.onScanResult(rssi, result.device)
            }
        }
        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            // Only these four codes reach the listener; any other code is ignored.
            when(errorCode) {
                ScanCallback.SCAN_FAILED_ALREADY_STARTED -> {
                    debug("SCAN_FAILED_ALREADY_STARTED")
                    leScanListener?.onScanFailed(ScanStatus.ALREADY_STARTED)
                }
                ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED -> {
                    debug("SCAN_FAILED_APPLICATION_REGISTRATION_FAILED")
                    leScanListener?.onScanFailed(ScanStatus.APP_REG_FAILED)
                }
                ScanCallback.SCAN_FAILED_INTERNAL_ERROR -> {
                    debug("SCAN_FAILED_INTERNAL_ERROR")
                    leScanListener?.onScanFailed(ScanStatus.INTERNAL_ERROR)
                }
                ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED -> {
                    debug("SCAN_FAILED_FEATURE_UNSUPPORTED")
                    leScanListener?.onScanFailed(ScanStatus.FEATURE_UNSUPPORTED)
                }
            }
        }
    }

    interface OnLeScanListener {
        fun onScanResult(rssi: Int, device: BluetoothDevice)
        fun onScanFailed(status: ScanStatus)
    }

}
