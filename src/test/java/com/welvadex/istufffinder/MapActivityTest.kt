/*
 * Tests MapActivity against a mocked GoogleMap. It covers the home, office and other buttons, the
 * markers drawn for saved locations, camera moves and circles once the user's position is known,
 * and removing a location through its marker. open saves the tag, builds the screen for it and
 * hands the mock map to onMapReady; tests then drive the activity and verify calls on the mock.
 * The position arrives through locationUpdate, and until it does the screen has no user position,
 * which several tests rely on. Changes are checked both on the Tag instance passed in and, after
 * waiting, on the row read back from the database.
 */
package com.welvadex.istufffinder

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.UiSettings
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.welvadex.istufffinder.data.AppDatabase
import com.welvadex.istufffinder.data.HomeLocation
import com.welvadex.istufffinder.data.OfficeLocation
import com.welvadex.istufffinder.data.OtherLocation
import com.welvadex.istufffinder.data.PinLocation
import com.welvadex.istufffinder.data.Tag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentMatchers.argThat
import org.mockito.Mockito
import org.mockito.Mockito.atLeastOnce
import org.mockito.Mockito.never
import org.mockito.Mockito.verify
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MapActivityTest {
    private lateinit var app: Context
    private lateinit var map: GoogleMap

    @Before
    fun setUp() {
        app = resetApp()
        // Play services draw no map here: the factories the screen calls get stand-ins, and the
        // map itself is a mock handed to onMapReady.
        for (factory in listOf(BitmapDescriptorFactory::class.java, CameraUpdateFactory::class.java)) {
            // Only static fields of interface type are replaced, made accessible first so private
            // ones can be written; RETURNS_MOCKS makes their calls return mocks rather than null.
            factory.declaredFields.filter { java.lang.reflect.Modifier.isStatic(it.modifiers) && it.type.isInterface }.forEach {
                it.isAccessible = true
                it.set(null, Mockito.mock(it.type, Mockito.RETURNS_MOCKS))
            }
        }
        map = Mockito.mock(GoogleMap::class.java)
        // A plain mock returns null for uiSettings, so it gets a mock of its own.
        Mockito.`when`(map.uiSettings).thenReturn(Mockito.mock(UiSettings::class.java))
    }

    private fun open(tag: Tag): MapActivity {
        saveTags(app, tag)
        val activity = Robolectric.buildActivity(MapActivity::class.java, MapActivity.newIntent(app, tag)).setup().get()
        // Handing over the map directly puts every test on a screen whose map is already ready.
        activity.onMapReady(map)
        return activity
    }

    /**
     * Reads the stored row fresh on each call, so waits can poll it.
     */
    private fun saved(identifier: String) = offMain { AppDatabase.getInstance(app).tagDao().getTag(identifier) }

    /**
     * Matches a marker by title only; the null check covers Mockito passing null while matching.
     */
    private fun markerTitled(title: String) = argThat<MarkerOptions> { it?.title == title }

    @Test
    fun withoutAFixSettingHomeShowsTheErrorAndSavesNothing() {
        val tag = tag("tag_A1")
        val activity = open(tag)
        activity.findViewById<View>(R.id.homeBtn).performClick()
        waitUntil { texts(activity.window.decorView).contains(app.getString(R.string.error_title)) }
        assertTrue(texts(activity.window.decorView).contains(app.getString(R.string.user_location_null_message)))
        // Neither the tag in memory nor the stored row may gain a home location.
        assertNull(tag.homeLocation)
        assertNull(saved("tag_A1").homeLocation)
    }

    @Test
    fun afterAFixEachButtonSavesItsLocationThenToggles() {
        val tag = tag("tag_A1")
        val activity = open(tag)
        // The position is longitude 4.9, latitude 52.37; the triples below list latitude first, so
        // they read (true, 52.37, 4.9).
        activity.locationUpdate(longitude = 4.9, latitude = 52.37)
        for ((button, title, colour) in listOf(
            Triple(R.id.homeBtn, R.string.home_location_title, R.color.colorHome),
            Triple(R.id.officeBtn, R.string.office_location_title, R.color.colorOffice),
            Triple(R.id.otherBtn, R.string.other_location_title, R.color.colorOther),
        )) {
            val view = activity.findViewById<View>(button)
            // The location is re-read on every call because each click may replace or clear the
            // location object.
            val location: () -> Triple<Boolean, Double, Double>? = {
                when (button) {
                    R.id.homeBtn -> tag.homeLocation?.run { Triple(isEnabled, latitude, longitude) }
                    R.id.officeBtn -> tag.officeLocation?.run { Triple(isEnabled, latitude, longitude) }
                    else -> tag.otherLocation?.run { Triple(isEnabled, latitude, longitude) }
                }
            }
            // The first click saves the current position as enabled, draws a marker under the
            // button's title and tints the button in its colour.
            view.performClick()
            assertEquals(Triple(true, 52.37, 4.9), location())
            verify(map).addMarker(markerTitled(app.getString(title)))
            assertEquals(ContextCompat.getColor(app, colour), view.backgroundTintList!!.defaultColor)
            // The second click keeps the location but disables it and tints the button with the
            // disabled colour.
            view.performClick()
            assertEquals(false, location()!!.first)
            assertEquals(ContextCompat.getColor(app, R.color.colorLocationDisabled), view.backgroundTintList!!.defaultColor)
            // The third click enables it again, which is the state expected in the database.
            view.performClick()
            assertEquals(true, location()!!.first)
        }
        // Other is the last button clicked, so once it is stored, the earlier two are stored too.
        waitUntil { saved("tag_A1").otherLocation != null }
        val stored = saved("tag_A1")
        assertEquals(HomeLocation("tag_A1", true, 52.37, 4.9), stored.homeLocation)
        assertEquals(OfficeLocation("tag_A1", true, 52.37, 4.9), stored.officeLocation)
    }

    /**
     * All four locations are enabled, at distinct coordinates.
     */
    private fun placedTag() = tag("tag_A1").apply {
        homeLocation = HomeLocation("tag_A1", true, 52.1, 4.1)
        officeLocation = OfficeLocation("tag_A1", true, 52.2, 4.2)
        otherLocation = OtherLocation("tag_A1", true, 52.3, 4.3)
        pinLocation = PinLocation("tag_A1", true, 52.4, 4.4)
    }

    @Test
    fun theSavedMarkersAreDrawnWithThePinUnderItsOwnTitle() {
        open(placedTag())
        // The pin is drawn under last_location_title.
        for (title in listOf(R.string.home_location_title, R.string.office_location_title, R.string.other_location_title, R.string.last_location_title)) {
            verify(map).addMarker(markerTitled(app.getString(title)))
        }
    }

    @Test
    fun cameraIdleBeforeAFixDoesNotMoveAndAfterOneDrawsTheCircles() {
        val activity = open(placedTag())
        verify(map).setOnCameraIdleListener(activity)
        // Without a user position, going idle must not move the camera.
        activity.onCameraIdle()
        verify(map, never()).moveCamera(Mockito.any())
        activity.locationUpdate(longitude = 4.9, latitude = 52.37)
        activity.onCameraIdle()
        verify(map, atLeastOnce()).moveCamera(Mockito.any())
        verify(map, Mockito.times(6)).addCircle(Mockito.any(CircleOptions::class.java))
    }

    private fun confirmRemoval(activity: MapActivity, title: Int) {
        val marker = Mockito.mock(Marker::class.java)
        Mockito.`when`(marker.title).thenReturn(app.getString(title))
        // The marker is matched by its title; idling the main looper shows the confirmation
        // dialog.
        activity.onMarkerClick(marker)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // The positive button confirms, and the second idle lets the removal finish.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun confirmingARemovalClearsThatLocationAndSavesIt() {
        val tag = placedTag()
        val activity = open(tag)
        confirmRemoval(activity, R.string.home_location_title)
        // The home location is cleared on the tag instance itself.
        assertNull(tag.homeLocation)
        activity.locationUpdate(longitude = 4.9, latitude = 52.37)
        // Removing the pin, titled last_location_title, must leave the other location untouched.
        confirmRemoval(activity, R.string.last_location_title)
        assertNull(tag.pinLocation)
        assertNotNull(tag.otherLocation)
        // Only the pin's button is brought up to date; the other location is not drawn again.
        verify(map).addMarker(markerTitled(app.getString(R.string.other_location_title)))
        // The pin button turns to the disabled colour once its location is removed.
        assertEquals(ContextCompat.getColor(app, R.color.colorLocationDisabled),
            activity.findViewById<View>(R.id.pinBtn).backgroundTintList!!.defaultColor)
        // The save is awaited first, then both removals and the untouched other location are
        // checked in storage.
        waitUntil { saved("tag_A1").pinLocation == null }
        val stored = saved("tag_A1")
        assertNull(stored.homeLocation)
        assertEquals(OtherLocation("tag_A1", true, 52.3, 4.3), stored.otherLocation)
    }
}
