/*
 * Lists the failure cases a delegate can receive. Each constant wraps a Kotlin Error whose message
 * is a short camel-case key, read through the error property.
 */
package com.welvadex.bletag

enum class BleTagError(val error: Error) {
    RetrieveTagFailed(Error("retrieveTagFailed")),
    TagAlreadyRegistered(Error("tgAlreadyRegistered")),
    TagNotLoaded(Error("tagNotLoaded")),
    TagIsConnecting(Error("tagIsConnecting")),
    MissingIdentifier(Error("missingIdentifier")),
    TagNotConnected(Error("tagNotConnected")),
    TagNotFound(Error("tagNotFound")),
    BluetoothIsOff(Error("bluetoothIsOff")),
    ScanAlreadyStarted(Error("scanAlreadyStarted")),
    ScanFailed(Error("scanFailed")),
    BluetoothError(Error("bluetoothError")),
}
