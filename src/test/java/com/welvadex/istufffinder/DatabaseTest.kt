/*
 * Checks that the Room DAOs store and return tags and locks field for field, and that the device
 * list adapter shows saved locks and reports taps. Each test starts from resetApp in setUp, and
 * every DAO call goes through offMain. The tags and locks properties are getters, so each use asks
 * AppDatabase.getInstance with the current context. The tag and lock builders fill every column,
 * so a dropped or swapped column changes what reads back.
 */
package com.welvadex.istufffinder

import android.content.Context
import android.database.sqlite.SQLiteConstraintException
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvadex.istufffinder.adapter.DeviceListRecyclerViewAdapter
import com.welvadex.istufffinder.content.ListContent
import com.welvadex.istufffinder.data.AppDatabase
import com.welvadex.istufffinder.data.Feature
import com.welvadex.istufffinder.data.HomeLocation
import com.welvadex.istufffinder.data.Keypad
import com.welvadex.istufffinder.data.Lock
import com.welvadex.istufffinder.data.OfficeLocation
import com.welvadex.istufffinder.data.OtherLocation
import com.welvadex.istufffinder.data.PinLocation
import com.welvadex.istufffinder.data.Tag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private lateinit var context: Context
    /**
     * This is a getter rather than a stored value because context is assigned only in setUp;
     * reading it at construction would throw.
     */
    private val tags get() = AppDatabase.getInstance(context).tagDao()
    private val locks get() = AppDatabase.getInstance(context).lockDao()

    @Before
    fun setUp() {
        context = resetApp()
    }

    /**
     * Every constructor argument and all four locations are set, each location keyed by the tag's
     * own identifier.
     */
    private fun fullTag() = Tag(
        "tag_A1", "Keys", true, 2, "content://media/1", 3, 1, Date(1_700_000_000_000), 80,
        HomeLocation("tag_A1", true, 52.1, 4.3), OfficeLocation("tag_A1", false, 52.2, 4.4),
        OtherLocation("tag_A1", true, 52.3, 4.5), PinLocation("tag_A1", false, 52.4, 4.6)
    ).apply {
        // These four are set outside the constructor, so assertExtendEquals compares them
        // separately.
        pressCount = 3
        isTriggered = true
        isNotificationSent = true
        isTest = true
    }

    private fun assertExtendEquals(expected: Tag, actual: Tag) {
        // The values are compared as lists, so a failure shows all four side by side.
        assertEquals(
            listOf(expected.pressCount, expected.isTriggered, expected.isNotificationSent, expected.isTest),
            listOf(actual.pressCount, actual.isTriggered, actual.isNotificationSent, actual.isTest)
        )
    }

    @Test
    fun aTagWithEveryColumnReadsBackEqual() {
        val saved = fullTag()
        offMain { tags.insertTag(saved) }
        val read = offMain { tags.getTag("tag_A1") }
        assertEquals(saved, read)
        assertExtendEquals(saved, read)
        val all = offMain { tags.getTags() }
        // getTags must return exactly the one saved tag, with the extra fields intact too.
        assertEquals(listOf(saved), all)
        assertExtendEquals(saved, all.single())
    }

    @Test
    fun aTagWithoutLocationsReadsThemBackNull() {
        offMain { tags.insertTag(tag("tag_A2")) }
        val read = offMain { tags.getTag("tag_A2") }
        assertEquals(tag("tag_A2"), read)
        // The elvis chain is null only when all four locations are null.
        assertNull(read.homeLocation ?: read.officeLocation ?: read.otherLocation ?: read.pinLocation)
    }

    @Test
    fun tagsAreUpdatedAndDeletedAndAnIdentifierIsSavedOnce() {
        offMain { tags.insertTag(fullTag()) }
        // Changes a plain column, removes a location and changes an extra field, so the update
        // must write all three.
        val changed = fullTag().apply { name = "House keys"; homeLocation = null; pressCount = 7 }
        offMain { tags.updateTag(changed) }
        val read = offMain { tags.getTag("tag_A1") }
        assertEquals(changed, read)
        assertEquals(7, read.pressCount)

        // A second insert under the same identifier must fail; runCatching keeps the failure so
        // its type can be checked.
        val duplicate = runCatching { offMain { tags.insertTag(tag("tag_A1")) } }
        assertTrue(duplicate.exceptionOrNull() is SQLiteConstraintException)

        // Deleting by the updated instance must remove the row inserted earlier.
        offMain { tags.deleteTag(changed) }
        assertTrue(offMain { tags.getTags() }.isEmpty())
    }

    /**
     * The feature flags alternate true and false, so swapping two neighbouring columns would
     * change the flag list.
     */
    private fun lock(identifier: String, keypad: Keypad?) = Lock(
        identifier, "Front door", "000102030405060708090A0B0C0D0E0F", "2.1", keypad,
        Feature(identifier, true, false, true, false, true, false, true)
    )

    /**
     * The identifier and all seven flags, in constructor order.
     */
    private fun featureFlags(f: Feature) = listOf(f.identifier, f.keypad, f.colorCode, f.extLock, f.passcode, f.autoLock, f.softReg, f.canLock)

    @Test
    fun locksAreSavedReadUpdatedAndDeleted() {
        val withKeypad = lock("BTSL_K01", Keypad("BTSL_K01", "1111", "2222", "3333", "4444", "5555"))
        val withoutKeypad = lock("BTSL_K02", null)
        offMain { locks.insertLock(withKeypad); locks.insertLock(withoutKeypad) }

        val read = offMain { locks.getLock("BTSL_K01") }!!
        // Takes features from the read lock, so this equality checks every other field; the
        // features themselves are compared flag by flag below.
        assertEquals(withKeypad.copy(features = read.features), read)
        assertEquals(featureFlags(withKeypad.features), featureFlags(read.features))
        assertNull(offMain { locks.getLock("BTSL_K02") }!!.keypad)
        // Locks come back in insertion order.
        assertEquals(listOf("BTSL_K01", "BTSL_K02"), offMain { locks.getLocks() }.map { it.identifier })

        // Updating with a null firmware must clear the stored value rather than keep the old one.
        offMain { locks.updateLock(withoutKeypad.copy(name = "Garage", firmware = null)) }
        val updated = offMain { locks.getLock("BTSL_K02") }!!
        assertEquals("Garage", updated.name)
        assertNull(updated.firmware)

        offMain { locks.deleteLock(withKeypad) }
        assertNull(offMain { locks.getLock("BTSL_K01") })
    }

    @Test
    fun theDeviceListShowsSavedLocksAndReportsATap() {
        offMain { locks.insertLock(lock("BTSL_K01", null)); locks.insertLock(lock("BTSL_K02", null).copy(name = "Garage")) }
        val tapped = mutableListOf<ListContent.DeviceItem>()
        // ListContent.ITEMS is the adapter's backing list; every tap reported through the listener
        // lands in tapped.
        val adapter = DeviceListRecyclerViewAdapter(ListContent.ITEMS, object : DeviceListRecyclerViewAdapter.OnDeviceListRecyclerListener {
            override fun onListItemClickListener(item: ListContent.DeviceItem) { tapped += item }
        })
        adapter.loadDeviceItems(offMain { locks.getLocks() }.toMutableList())

        // The RecyclerView sits in a set-up activity with AppTheme applied before the adapter is
        // set, so its rows are created under the app's theme.
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val recycler = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(FrameLayout(activity).apply { addView(recycler) })
        recycler.adapter = adapter
        val rows = recycler.rows()
        // Row order follows the list handed to loadDeviceItems.
        assertEquals(listOf("Front door", "Garage"), rows.map { it.findViewById<TextView>(R.id.deviceNameTextView).text.toString() })
        // Tapping the second row must report the Garage lock, identifier BTSL_K02.
        rows[1].performClick()
        assertEquals("BTSL_K02", tapped.single().identifier)
    }
}
