package com.welvadex.bletag

/**
* Enumeration describing the status of Bluetooth service.
**/
enum class BluetoothStatus {
    /**
     * Passed to BleTagDelegate.bluetoothStatus together with an optional BleTagError.
     */
    ERROR,
    RESETTING,
    POWERED_OFF,
    POWERED_ON,
}
