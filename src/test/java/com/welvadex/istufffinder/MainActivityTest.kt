/*
 * Drives MainActivity end to end under Robolectric. It covers listing saved tags, the empty state,
 * connecting a seen tag and showing its readings, ringing it, opening other screens, the location
 * permission request, and Bluetooth going on or off. Each test starts from resetApp, saves any
 * tags it needs, then calls launch, which hosts TagService before the activity is built.
 * Connections are simulated on the shadow Bluetooth device and its GATT, and results are read from
 * TagData.tags, the list rows or the database. The service and the screen update asynchronously,
 * so assertions on tag state wait with waitUntil first.
 */
package com.welvadex.istufffinder

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvadex.bletag.constant.LeConstant
import com.welvadex.istufffinder.data.TagData
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var app: Context

    @Before
    fun setUp() {
        app = resetApp()
    }

    /** Starts the app as the launcher does, with TagService bound the way Android binds it. */
    private fun launch(): ActivityController<MainActivity> {
        hostTagService(app)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The wait ends once tags are loaded or while the list has no rows, so a test that needs
        // rows waits for them itself.
        waitUntil { TagData.tags.isNotEmpty() || rows(controller.get()).isEmpty() }
        return controller
    }

    private fun recycler(activity: MainActivity) = activity.findViewById<RecyclerView>(R.id.recyclerTagList)

    private fun rows(activity: MainActivity): List<View> = recycler(activity).rows()

    private fun View.name() = findViewById<TextView>(R.id.deviceNameTextView).text.toString()

    /** The saved tag tag_A1 is seen by the scan the service handshake ends in, and its link comes up. */
    private fun connectSavedTag(): android.bluetooth.BluetoothDevice {
        val device = device(app, "tag_A1")
        advertise(app, device)
        device.linkChanged(true)
        // In every test that calls this, tags[0] is the only saved tag.
        waitUntil { TagData.tags[0].isConnected }
        return device
    }

    private fun assertRowShowsDisconnected(activity: MainActivity) {
        waitUntil { !TagData.tags[0].isConnected }
        // Grey #BABABA on the call-tag view marks a disconnected tag; the cast fails if the
        // background is not a plain colour.
        assertEquals(android.graphics.Color.parseColor("#BABABA"),
            (rows(activity).single().findViewById<View>(R.id.callTagView).background as android.graphics.drawable.ColorDrawable).color)
    }

    @Test
    fun savedTagsAreListedByName() {
        saveTags(app, tag("tag_A1", "Keys"), tag("tag_A2", "Wallet"))
        val activity = launch().get()
        // Rows can still be missing when launch returns, hence the second wait.
        waitUntil { rows(activity).size == 2 }
        assertEquals(listOf("Keys", "Wallet"), rows(activity).map { it.name() })
        // With tags saved, the empty layout is hidden as INVISIBLE.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.tagListEmptyLayout).visibility)
    }

    @Test
    fun withoutTagsTheEmptyLayoutShows() {
        val activity = launch().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tagListEmptyLayout).visibility)
        assertTrue(rows(activity).isEmpty())
    }

    @Test
    fun aSeenTagConnectsAndItsReadingsChangeItsRow() {
        saveTags(app, tag("tag_A1", "Keys"))
        val activity = launch().get()
        val device = connectSavedTag()
        val gatt = device.lastGatt()
        // Reports an RSSI of 70 with status 0, BluetoothGatt.GATT_SUCCESS; the row's signal bar
        // must then show 70.
        gatt.callback.onReadRemoteRssi(gatt, 70, 0)
        // A battery notification of 20 must reach TagData, pick the ic_power_1 icon and be saved
        // for tag_A1.
        val battery = BluetoothGattCharacteristic(LeConstant.batteryLevelCharUUID, 0, 0).apply { value = byteArrayOf(20) }
        gatt.callback.onCharacteristicChanged(gatt, battery)
        waitUntil { TagData.tags[0].battery == 20 }
        val row = rows(activity).single()
        assertEquals(70, row.findViewById<ProgressBar>(R.id.rssiView).progress)
        assertEquals(R.drawable.ic_power_1, shadowOf(row.findViewById<ImageView>(R.id.batteryImageView).drawable).createdFromResId)
        assertEquals(20, offMain { com.welvadex.istufffinder.data.AppDatabase.getInstance(app).tagDao().getTag("tag_A1").battery })

        // Dropping the link must return the row to the disconnected look.
        device.linkChanged(false)
        assertRowShowsDisconnected(activity)
    }

    @Test
    fun callTagRingsTheTagAtItsVolumeAndTheNextTapStopsIt() {
        saveTags(app, tag("tag_A1", "Keys"))
        val activity = launch().get()
        val device = device(app, "tag_A1")
        // One characteristic is write-only, for the immediate alert service; the other is readable
        // and writable, for the link loss service.
        val alert = BluetoothGattCharacteristic(LeConstant.alertLevelCharUUID, BluetoothGattCharacteristic.PROPERTY_WRITE, 0)
        val linkLoss = BluetoothGattCharacteristic(LeConstant.alertLevelCharUUID, BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE, 0)
        advertise(app, device)
        val gatt = device.lastGatt()
        // Both services are added before the link comes up, so they are discoverable when it does.
        gatt.shadow.addDiscoverableService(BluetoothGattService(LeConstant.immediateAlertServiceUUID, 0).apply { addCharacteristic(alert) })
        gatt.shadow.addDiscoverableService(BluetoothGattService(LeConstant.linkLossServiceUUID, 0).apply { addCharacteristic(linkLoss) })
        device.linkChanged(true)
        waitUntil { TagData.tags[0].isConnected }

        val callButton = rows(activity).single().findViewById<View>(R.id.callTagBtn)
        callButton.performClick()
        // The first tap writes alert level 2; the second writes 0, stopping the ring.
        assertArrayEquals(byteArrayOf(2), gatt.shadow.latestWrittenBytes)
        callButton.performClick()
        assertArrayEquals(byteArrayOf(0), gatt.shadow.latestWrittenBytes)
    }

    @Test
    fun theSettingAreaAndTheMenuOpenTheirScreens() {
        saveTags(app, tag("tag_A1", "Keys"))
        val activity = launch().get()
        rows(activity).single().findViewById<View>(R.id.setting_layout).performClick()
        // nextStartedActivity returns started intents one at a time, so each check sees the screen
        // its own tap opened.
        assertEquals(TagSettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        shadowOf(activity).clickMenuItem(R.id.action_add_tag)
        assertEquals(TagScanActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun locationIsAskedForOnceAndTheAnswerNoted() {
        // The permission is denied at first launch, so the activity must request it.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val first = launch().get()
        val request = shadowOf(first).lastRequestedPermission
        assertEquals(FINE_LOCATION_PERMISSIONS_REQUEST_CODE, request.requestCode)
        assertEquals(listOf(android.Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        // 0 is PackageManager.PERMISSION_GRANTED; the activity must record the grant in
        // Permission.
        first.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        assertTrue(com.welvadex.istufffinder.data.Permission.isFineLocationPermissionGranted)

        // The permission is denied again, yet the second launch must not ask, because the question
        // was already answered once.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        assertEquals(null, shadowOf(launch().get()).lastRequestedPermission)
    }

    @Test
    fun theServiceHandshakeEndsInAScan() {
        launch()
        val scanner = bluetoothAdapter(app).bluetoothLeScanner
        // A registered scan callback shows that the handshake reached scanning.
        assertTrue(shadowOf(scanner).scanCallbacks.isNotEmpty())
    }

    private fun bluetoothTurns(on: Boolean) {
        // Sets the adapter state, broadcasts the change as the system would, then idles the main
        // looper so receivers run before the caller continues.
        shadowOf(bluetoothAdapter(app)).setEnabled(on)
        app.sendBroadcast(android.content.Intent(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED)
            .putExtra(android.bluetooth.BluetoothAdapter.EXTRA_STATE,
                if (on) android.bluetooth.BluetoothAdapter.STATE_ON else android.bluetooth.BluetoothAdapter.STATE_OFF))
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun connects(device: android.bluetooth.BluetoothDevice): Boolean {
        // A tag counts as connected once its advertisement led the app to open a GATT.
        advertise(app, device)
        return shadowOf(device).bluetoothGatts.isNotEmpty()
    }

    @Test
    fun backFromAddTagASavedTagConnects() {
        saveTags(app, tag("tag_A1", "Keys"))
        val main = launch()
        // Main is paused while the add-tag screen runs through its whole lifecycle, then resumed
        // and idled; the saved tag must still connect afterwards.
        main.pause()
        Robolectric.buildActivity(TagScanActivity::class.java, TagScanActivity.newIntent(app)).setup().pause().stop().destroy()
        main.resume()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(connects(device(app, "tag_A1")))
    }

    @Test
    fun bluetoothOffAtStartThenOnASavedTagConnects() {
        saveTags(app, tag("tag_A1", "Keys"))
        // With Bluetooth off at launch, no scan may start.
        shadowOf(bluetoothAdapter(app)).setEnabled(false)
        launch()
        assertTrue(shadowOf(bluetoothAdapter(app).bluetoothLeScanner).scanCallbacks.isEmpty())
        // Turning Bluetooth on must start scanning, so the saved tag connects.
        bluetoothTurns(true)
        assertTrue(connects(device(app, "tag_A1")))
    }

    @Test
    fun aConnectedTagShowsDisconnectedWhenBluetoothGoesOff() {
        saveTags(app, tag("tag_A1", "Keys"))
        val activity = launch().get()
        connectSavedTag()
        // Turning Bluetooth off must mark the connected tag disconnected, with no link change from
        // the device.
        bluetoothTurns(false)
        assertRowShowsDisconnected(activity)
    }
}
