/*
 * Holds the GATT service and characteristic UUIDs for talking to tags. The
 * 0000xxxx-0000-1000-8000-00805f9b34fb values are 16-bit identifiers expanded onto the standard
 * Bluetooth base UUID. All are parsed once, when the object is first accessed. LeScan uses only
 * immediateAlertServiceUUID.
 */
package com.welvadex.bletag.constant

import java.util.UUID

object LeConstant {


    val alertLevelCharUUID: UUID = UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb")
    val batteryLevelCharUUID: UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb")
    val txPowerCharUUID: UUID = UUID.fromString("00002a07-0000-1000-8000-00805f9b34fb")

    val notifyEncryptCharUUID: UUID = UUID.fromString("00002af1-0000-1000-8000-00805f9b34fb")
    val writeEncryptCharUUID: UUID = UUID.fromString("00002af2-0000-1000-8000-00805f9b34fb")

    val txPowerServiceUUID: UUID = UUID.fromString("00001804-0000-1000-8000-00805f9b34fb")
    val immediateAlertServiceUUID: UUID = UUID.fromString("00001802-0000-1000-8000-00805f9b34fb")
    val linkLossServiceUUID: UUID = UUID.fromString("00001803-0000-1000-8000-00805f9b34fb")
    val batteryServiceUUID: UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb")
    val encryptServiceUUID: UUID = UUID.fromString("00001892-0000-1000-8000-00805f9b34fb")

    /**
     * These three share one vendor-specific 128-bit base and differ only in the first group;
     * UUID.fromString accepts the uppercase hex.
     */
    val transmitServiceUUID: UUID = UUID.fromString("955A1523-0FE2-F5AA-A094-84B8D4F3E8AD")
    val rxCharacteristicUUID: UUID = UUID.fromString("955A1530-0FE2-F5AA-A094-84B8D4F3E8AD")
    val txCharacteristicUUID: UUID = UUID.fromString("955A1531-0FE2-F5AA-A094-84B8D4F3E8AD")

    // Client Characteristic Configuration
    val clientCharacteristicConfigUUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

}
