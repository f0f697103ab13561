package com.welvadex.istufffinder

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Context
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvadex.bletag.BleTag
import com.welvadex.bletag.constant.LeConstant
import com.welvadex.bletag.model.LeTag
import com.welvadex.istufffinder.data.AppDatabase
import com.welvadex.istufffinder.data.TagData
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TagScanActivityTest {
    private lateinit var app: Context

    @Before
    fun setUp() {
        app = resetApp()
        Settings.System.putString(app.contentResolver, Settings.System.RINGTONE, "content://media/internal/audio/media/7")
        // One tag is saved already, as the list screen would have loaded it.
        TagData.tags = mutableListOf(tag("tag_A1"))
        BleTag.getInstance(app).loadLeTags(listOf(LeTag("tag_A1", true)))
    }

    private fun open() = Robolectric.buildActivity(TagScanActivity::class.java, TagScanActivity.newIntent(app)).setup().get()

    private fun rows(activity: TagScanActivity): List<View> = activity.findViewById<RecyclerView>(R.id.recyclerTagScan).rows()

    private fun showsRegistrationFailed(activity: TagScanActivity) =
        texts(activity.window.decorView).contains(app.getString(R.string.tag_registration_failed_title))

    @Test
    fun onlyNewTagsThatScanListKnowsAreListedOnce() {
        val activity = open()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tagScanEmptyLayout).visibility)
        val fresh = device(app, "tag_A7", "00:11:22:33:44:77")
        advertise(app, fresh)
        advertise(app, fresh)
        advertise(app, device(app, "tag_A1"))
        advertise(app, device(app, "Headphones", "00:11:22:33:44:88"))
        assertEquals(listOf("tag_A7"), rows(activity).map { it.findViewById<TextView>(R.id.scanTitleTextView).text.toString() })
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.tagScanEmptyLayout).visibility)
    }

    @Test
    fun aNewVisitListsOnlyWhatItScans() {
        val first = open()
        advertise(app, device(app, "tag_A7", "00:11:22:33:44:77"))
        first.finish()
        val second = open()
        assertTrue(rows(second).isEmpty())
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.tagScanEmptyLayout).visibility)
    }

    @Test
    fun tappingATagPairsAndSavesIt() {
        val activity = open()
        val fresh = device(app, "tag_A7", "00:11:22:33:44:77")
        advertise(app, fresh)
        rows(activity).single().performClick()
        // Registering scans again, connects the tag and reads its link-loss alert level.
        advertise(app, fresh)
        val gatt = fresh.lastGatt()
        val linkLoss = BluetoothGattCharacteristic(LeConstant.alertLevelCharUUID,
            BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE, 0)
        gatt.shadow.addDiscoverableService(BluetoothGattService(LeConstant.linkLossServiceUUID, 0).apply { addCharacteristic(linkLoss) })
        fresh.linkChanged(true)
        gatt.callback.onCharacteristicRead(gatt, linkLoss, 0)
        assertArrayEquals(byteArrayOf(2), gatt.shadow.latestWrittenBytes)

        waitUntil { activity.isFinishing }
        assertEquals(listOf("tag_A1", "tag_A7"), TagData.tags.map { it.identifier })
        assertNotNull(BleTag.getInstance(app).getLeTag("tag_A7"))
        val saved = offMain { AppDatabase.getInstance(app).tagDao().getTags() }.single()
        assertEquals("tag_A7", saved.name)
        assertEquals(Uri.parse("content://media/internal/audio/media/7").toString(), saved.ringtone)
    }

    @Test
    fun aFailedRegistrationAndTheTimeoutShowTheAlert() {
        val activity = open()
        activity.registered("tag_A7", false)
        waitUntil { showsRegistrationFailed(activity) }

        val second = open()
        advertise(app, device(app, "tag_A8", "00:11:22:33:44:88"))
        rows(second).single().performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(14))
        assertTrue(!showsRegistrationFailed(second))
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(showsRegistrationFailed(second))
    }
}
