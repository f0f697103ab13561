/*
 * An event callback interface with empty default bodies for every method, so an implementer
 * overrides only the tag and Bluetooth events it needs.
 */
package com.welvadex.bletag

interface BleTagDelegate {
    fun bluetoothStatus(status: BluetoothStatus, error: BleTagError?) {}
    fun scanned(identifier: String) {}
    fun registered(identifier: String, success :Boolean) {}
    fun connectionStatus(identifier: String, status : TagStatus) {}
    fun triggered(identifier: String) {}
    fun rssi(identifier: String, rssi: Int) {}
    fun updateBattery(identifier: String, battery: Int) {}
    fun outOfRange(identifier: String) {}
    fun errorOccurred(error: BleTagError) {}
}
