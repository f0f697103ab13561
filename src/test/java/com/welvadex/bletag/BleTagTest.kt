/*
 * Exercises BleTag through Robolectric's GATT shadows: saved tags connecting and becoming ready,
 * battery and rssi reporting, alert writes to the phone's GATT server, Bluetooth on/off
 * broadcasts, pairing failures and tag removal. Every delegate callback is appended to one string
 * list, so each test asserts the exact order of events. connectedTag() scripts the usual path: a
 * saved tag is loaded, found by a scan, connected, and given the link-loss read that precedes
 * READY. Tests reach the private GATT server by reflection to inject write requests.
 */
package com.welvadex.bletag

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattService
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.welvadex.bletag.constant.LeConstant
import com.welvadex.bletag.model.LeTag
import com.welvadex.istufffinder.advertise
import com.welvadex.istufffinder.callback
import com.welvadex.istufffinder.device
import com.welvadex.istufffinder.lastGatt
import com.welvadex.istufffinder.linkChanged
import com.welvadex.istufffinder.privateField
import com.welvadex.istufffinder.resetApp
import com.welvadex.istufffinder.shadow
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BleTagTest {
    private lateinit var context: Context
    private lateinit var bleTag: BleTag
    /**
     * Each delegate call is stored as one readable string, such as "tag_A1 rssi -58", so whole
     * event sequences can be compared.
     */
    private val events = mutableListOf<String>()

    @Before
    fun setUp() {
        context = resetApp()
        bleTag = BleTag.getInstance(context)
        bleTag.delegate(object : BleTagDelegate {
            override fun bluetoothStatus(status: BluetoothStatus, error: BleTagError?) { events += "bluetooth $status" }
            override fun connectionStatus(identifier: String, status: TagStatus) { events += "$identifier $status" }
            override fun triggered(identifier: String) { events += "triggered $identifier" }
            override fun rssi(identifier: String, rssi: Int) { events += "$identifier rssi $rssi" }
            override fun updateBattery(identifier: String, battery: Int) { events += "$identifier battery $battery" }
            override fun errorOccurred(error: BleTagError) { events += "error $error" }
            override fun registered(identifier: String, success: Boolean) { events += "registered $identifier $success" }
        })
    }

    /** A saved tag, seen by a scan and connected. */
    private fun connectedTag(vararg services: BluetoothGattService): android.bluetooth.BluetoothDevice {
        // The tag must be loaded before the search, so the advertisement that follows is matched
        // to a saved tag.
        bleTag.loadLeTags(listOf(LeTag("tag_A1", 2, 1, true)))
        bleTag.searchTag(false)
        val device = device(context, "tag_A1")
        advertise(context, device)
        val linkLoss = BluetoothGattCharacteristic(LeConstant.alertLevelCharUUID, BluetoothGattCharacteristic.PROPERTY_READ, 0)
        // Every tag offers the link-loss service with an alert-level characteristic. Extra
        // services passed by the caller are added to the same GATT.
        device.lastGatt().shadow.addDiscoverableService(BluetoothGattService(LeConstant.linkLossServiceUUID, 0).apply { addCharacteristic(linkLoss) })
        services.forEach { device.lastGatt().shadow.addDiscoverableService(it) }
        device.linkChanged(true)
        val gatt = device.lastGatt()
        // Completing the read of the link-loss alert level is what makes the tag report READY, as
        // the event lists in the tests below show.
        gatt.callback.onCharacteristicRead(gatt, linkLoss, 0)
        return device
    }

    @Test
    fun aSavedTagConnectsGetsReadyAndReportsRssiAndBattery() {
        val device = connectedTag()
        val gatt = device.lastGatt()
        gatt.callback.onReadRemoteRssi(gatt, -58, 0)
        gatt.callback.onCharacteristicChanged(gatt, BluetoothGattCharacteristic(LeConstant.batteryLevelCharUUID, 0, 0).apply { value = byteArrayOf(87) })
        // Shows the full order: CONNECTING and CONNECTED from the link, READY after the link-loss
        // read, then one event each for the rssi reading and the battery notification.
        assertEquals(listOf("tag_A1 CONNECTING", "tag_A1 CONNECTED", "tag_A1 READY", "tag_A1 rssi -58", "tag_A1 battery 87"), events)
        // The rssi reading is also stored on the saved LeTag, not only passed to the delegate.
        assertEquals(-58, bleTag.getLeTag("tag_A1")!!.rssi)
    }

    @Test
    fun aReadyTagsBatteryLevelIsReadAndItsNotificationsSwitchedOn() {
        val level = BluetoothGattCharacteristic(LeConstant.batteryLevelCharUUID,
            BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0).apply {
            value = byteArrayOf(64)
            addDescriptor(BluetoothGattDescriptor(LeConstant.clientCharacteristicConfigUUID, 0))
        }
        val gatt = connectedTag(BluetoothGattService(LeConstant.batteryServiceUUID, 0).apply { addCharacteristic(level) }).lastGatt()
        assertEquals("tag_A1 READY", events.last())
        // Once the tag is ready, the battery level characteristic has been read (value 64), but
        // its read callback has not been delivered yet.
        assertArrayEquals(byteArrayOf(64), gatt.shadow.latestReadBytes)
        // Delivering the read result is what leads to ENABLE_NOTIFICATION_VALUE being written to
        // the client configuration descriptor.
        gatt.callback.onCharacteristicRead(gatt, level, 0)
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
            level.getDescriptor(LeConstant.clientCharacteristicConfigUUID).value)
        level.value = byteArrayOf(63)
        gatt.callback.onCharacteristicChanged(gatt, level)
        assertEquals("tag_A1 battery 63", events.last())
    }

    @Test
    fun aWriteToThePhonesAlertLevelReportsTheTagAsTriggered() {
        bleTag.startServer()
        // bluetoothGattServer is private, so it is read by reflection to inject a write request
        // from a tag.
        val server = privateField(bleTag, "bluetoothGattServer") as BluetoothGattServer
        val alert = BluetoothGattCharacteristic(LeConstant.alertLevelCharUUID, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, 0)
        // A one-byte write to the alert level from tag_A1's device is reported only as triggered.
        // The tag does not need to be saved for this.
        shadowOf(server).notifyOnCharacteristicWriteRequest(device(context, "tag_A1"), 1, alert, false, false, 0, byteArrayOf(1))
        assertEquals(listOf("triggered tag_A1"), events)
    }

    @Test
    fun bluetoothSwitchedOffDropsTheConnections() {
        val device = connectedTag()
        bleTag.registerBleReceiver()
        context.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        // sendBroadcast only queues the delivery; idling the main looper runs the receiver before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("bluetooth POWERED_OFF", events.last())
        assertTrue(device.lastGatt().shadow.isClosed)
        // After power-off the tag is no longer reachable, so sendAlert fails with TagNotFound.
        assertSame(BleTagError.TagNotFound.error, bleTag.sendAlert("tag_A1", 2))
    }

    @Test
    fun aConnectionPendingWhenBluetoothGoesOffDoesNotBlockTheNextOne() {
        bleTag.loadLeTags(listOf(LeTag("tag_A1", 2, 1, true)))
        bleTag.searchTag(false)
        val device = device(context, "tag_A1")
        advertise(context, device)
        bleTag.registerBleReceiver()
        // Bluetooth goes off while the tag's connection is still pending, then comes back on.
        for (state in listOf(BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_ON)) {
            context.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
            shadowOf(Looper.getMainLooper()).idle()
        }
        bleTag.searchTag(false)
        advertise(context, device)
        // A second GATT is opened for the same device, so the earlier pending connection does not
        // block the new attempt.
        assertEquals(2, shadowOf(device).bluetoothGatts.size)
    }

    @Test
    fun aPairingWhoseAlertLevelWriteFailsIsReportedAsFailed() {
        bleTag.registerTag("tag_A7")
        val device = device(context, "tag_A7")
        advertise(context, device)
        val linkLoss = BluetoothGattCharacteristic(LeConstant.alertLevelCharUUID, BluetoothGattCharacteristic.PROPERTY_READ, 0)
        device.lastGatt().shadow.addDiscoverableService(BluetoothGattService(LeConstant.linkLossServiceUUID, 0).apply { addCharacteristic(linkLoss) })
        device.linkChanged(true)
        val gatt = device.lastGatt()
        gatt.callback.onCharacteristicRead(gatt, linkLoss, 0)
        // The pairing reaches the alert-level write, and a GATT_FAILURE status there leads to a
        // registered callback with success false.
        gatt.callback.onCharacteristicWrite(gatt, linkLoss, BluetoothGatt.GATT_FAILURE)
        assertEquals("registered tag_A7 false", events.last())
    }

    @Test
    fun aTagWhoseNameIsGoneCrashesNoCallbackAndAReconnectClosesTheOldLink() {
        val device = connectedTag()
        val gatt = device.lastGatt()
        // With the name gone, neither the rssi read nor a server write adds an event; READY stays
        // last.
        shadowOf(device).setName(null)
        gatt.callback.onReadRemoteRssi(gatt, -58, 0)
        bleTag.startServer()
        val server = privateField(bleTag, "bluetoothGattServer") as BluetoothGattServer
        shadowOf(server).notifyOnCharacteristicWriteRequest(device, 1,
            BluetoothGattCharacteristic(LeConstant.alertLevelCharUUID, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, 0), false, false, 0, byteArrayOf(1))
        assertEquals("tag_A1 READY", events.last())

        val tag = LeGattTag(context, device)
        tag.connect()
        val first = device.lastGatt()
        // Connecting the same LeGattTag again closes the GATT opened by the first connect.
        tag.connect()
        assertTrue(first.shadow.isClosed)
    }

    @Test
    fun removingTwoTagsInARowRemovesThoseTwo() {
        bleTag.loadLeTags(listOf(LeTag("tag_A1", true), LeTag("tag_A2", true), LeTag("tag_A3", true)))
        bleTag.removeLeTag("tag_A1")
        bleTag.removeLeTag("tag_A2")
        // Idling the main looper lets any removal work posted there finish before the remaining
        // tags are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("tag_A3"), bleTag.getLeTags().map { it.identifier })
    }

    @Test
    fun scanningWithBluetoothOffStartsNothing() {
        // Android's adapter hands out no LE scanner while Bluetooth is off.
        val adapter = org.mockito.Mockito.mock(BluetoothAdapter::class.java)
        // A Mockito mock returns null from getBluetoothLeScanner, which matches an adapter with
        // Bluetooth off, so startScanning reports false.
        assertFalse(LeScan(adapter).startScanning())
    }

    @Test
    fun unknownAndAlreadySavedTagsAreRefused() {
        assertSame(BleTagError.TagNotFound.error, bleTag.removeLeTag("tag_Z9"))
        bleTag.loadLeTags(listOf(LeTag("tag_A1", true)))
        bleTag.registerTag("tag_A1")
        advertise(context, device(context, "tag_A1"))
        // Registering a name already loaded produces only the TagAlreadyRegistered error once the
        // tag is seen, with no connection events.
        assertEquals(listOf("error TagAlreadyRegistered"), events)
    }
}
