/*
 * Base class adding status flags, signal readings and a press counter to Tag. Every field starts
 * at zero or false.
 */
package com.welvadex.istufffinder.data

open class TagExtend {
    var rssi: Int = 0
    var rawRssi: Int= 0
    var isTest= false
    var isTriggered = false
    var pressCount = 0
    var isFindTagTriggered = false
    var isProximityTriggered = false
    var isGeoFenceEnabled = false
    var isConnected = false
    var isIncomingCall = false
    var isNotificationSent = false
}
