/*
 * Lists failure cases, each wrapping an Error whose message is the case name starting lowercase.
 */
package com.welvadex.bletag

/**
 * Each Error is built once with its constant, so every use of a case shares one instance.
 */
enum class BleLockError(val error: Error) {
    RetrieveDeviceFailed(Error("retrieveDeviceFailed")),
    DeviceAlreadyRegistered(Error("deviceAlreadyRegistered")),
    DeviceNotLoaded(Error("deviceNotLoaded")),
    DeviceIsConnecting(Error("deviceIsConnecting")),
    MissingIdentifier(Error("missingIdentifier")),
    DeviceNotConnected(Error("deviceNotConnected")),
    DeviceNotFound(Error("deviceNotFound")),
    FeatureNotSupported(Error("featureNotSupported")),
    TestNotStarted(Error("testNotStarted")),
    BluetoothIsOff(Error("bluetoothIsOff")),
    ScanAlreadyStarted(Error("scanAlreadyStarted")),
    ScanFailed(Error("scanFailed"))
    ;
}
