/*
 * Declares the callbacks that report Bluetooth status, errors, scan results, connection and device
 * state, incoming data and replies to device requests to a listener. Every method has an empty
 * default body, so an implementer overrides only the events it cares about.
 */
package com.welvadex.bletag

import com.welvadex.bletag.model.LeDeviceConnection
import com.welvadex.bletag.model.LeDeviceFirmware
import com.welvadex.bletag.model.LeDeviceIncomingData
import com.welvadex.bletag.model.LeDeviceKeypadCode
import com.welvadex.bletag.model.LeDevicePasscode
import com.welvadex.bletag.model.LeDeviceRegistration
import com.welvadex.bletag.model.LeDeviceRssi
import com.welvadex.bletag.model.LeDeviceStats

interface BleLockDelegate {
    fun bluetoothStatus(status: BluetoothStatus, error: String?) {}
    fun errorOccurred(error: Error?) {}
    fun scannedDevice(identifier: String, deviceName: String, rssi: Float) {}
    fun deviceConnectionStatus(status: LeDeviceConnection) {}
    fun deviceStatus(status: LeDeviceStats) {}
    fun receivingData(incomingData: LeDeviceIncomingData) {}

    /**
     * These five report replies, each delivered as its own model type.
     */
    fun firmwareVersionResponse(firmware: LeDeviceFirmware) {}
    fun passcodeResponse(passcode: LeDevicePasscode) {}
    fun registrationResponse(registration: LeDeviceRegistration) {}
    fun readKeypadCodeResponse(keypadCode: LeDeviceKeypadCode) {}
    fun rssiResponse(deviceRssi: LeDeviceRssi) {}
}
