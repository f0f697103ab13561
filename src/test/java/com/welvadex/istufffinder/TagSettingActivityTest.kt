package com.welvadex.istufffinder

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.welvadex.bletag.BleTag
import com.welvadex.bletag.model.LeTag
import com.welvadex.istufffinder.data.AppDatabase
import com.welvadex.istufffinder.data.Proximity
import com.welvadex.istufffinder.data.Tag
import com.welvadex.istufffinder.data.TagData
import com.welvadex.istufffinder.data.Volume
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TagSettingActivityTest {
    private lateinit var app: Context

    @Before
    fun setUp() {
        app = resetApp()
    }

    /** Opens the settings of a saved tag, as a row of the list does. */
    private fun open(tag: Tag): TagSettingActivity {
        saveTags(app, tag)
        TagData.tags = mutableListOf(tag)
        BleTag.getInstance(app).loadLeTags(listOf(LeTag(tag.identifier, tag.volume, tag.proximity, true)))
        return Robolectric.buildActivity(TagSettingActivity::class.java, TagSettingActivity.newIntent(app, tag)).setup().get()
    }

    private fun saved(identifier: String) = offMain { AppDatabase.getInstance(app).tagDao().getTags() }.firstOrNull { it.identifier == identifier }

    private fun waitSaved(identifier: String, check: (Tag?) -> Boolean) = waitUntil { check(saved(identifier)) }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun editTextIn(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { editTextIn(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun proximityCyclesAndEachStepIsSaved() {
        val tag = tag("tag_A1").apply { proximity = Proximity.NEAR.value }
        val activity = open(tag)
        val button = activity.findViewById<View>(R.id.proximityBtn)
        val workers = workerThreads()
        for (expected in listOf(Proximity.FAR, Proximity.OFF, Proximity.NEAR)) {
            button.performClick()
            assertEquals(expected.value, tag.proximity)
            assertEquals(expected.value, BleTag.getInstance(app).getLeTag("tag_A1")!!.proximity)
            waitSaved("tag_A1") { it?.proximity == expected.value }
        }
        waitForWorkersToEnd(workers)
    }

    @Test
    fun locationAndVolumeToggleAndAreSaved() {
        val tag = tag("tag_A1")
        val activity = open(tag)
        activity.findViewById<View>(R.id.locationBtn).performClick()
        assertTrue(tag.isLocationEnable)
        waitSaved("tag_A1") { it?.isLocationEnable == true }

        val volume = activity.findViewById<ImageButton>(R.id.volumeBtn)
        volume.performClick()
        assertEquals(Volume.LOW.value, BleTag.getInstance(app).getLeTag("tag_A1")!!.volume)
        waitSaved("tag_A1") { it?.volume == Volume.LOW.value }
        volume.performClick()
        assertEquals(Volume.HIGH.value, tag.volume)
        assertEquals(R.drawable.ic_beep_volume_high, shadowOf(volume.drawable).createdFromResId)
    }

    @Test
    fun volumeIsDisabledForBTags() {
        val tag = tag("tag_B1")
        val volume = open(tag).findViewById<ImageButton>(R.id.volumeBtn)
        assertFalse(volume.isEnabled)
        assertEquals(ContextCompat.getColor(app, R.color.colorDisconnected), volume.imageTintList!!.defaultColor)
    }

    @Test
    fun renameSavesTheTypedName() {
        val tag = tag("tag_A1", "Keys")
        open(tag).findViewById<View>(R.id.nameBtn).performClick()
        val dialog = latestDialog()
        editTextIn(dialog.window!!.decorView)!!.setText("House keys")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("House keys", TagData.tags.single().name)
        waitSaved("tag_A1") { it?.name == "House keys" }
    }

    @Test
    fun deleteRemovesTheTagEverywhere() {
        val activity = open(tag("tag_A1"))
        activity.findViewById<View>(R.id.trashBtn).performClick()
        assertTrue(TagData.tags.isEmpty())
        waitUntil { activity.isFinishing }
        assertNull(BleTag.getInstance(app).getLeTag("tag_A1"))
        assertNull(saved("tag_A1"))
    }

    @Test
    fun infoVersionAndNavigationButtons() {
        val activity = open(tag("tag_A1"))
        activity.findViewById<View>(R.id.infoBtn).performClick()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("http://www.tagmaker.example", web.dataString)

        activity.findViewById<View>(R.id.versionBtn).performClick()
        assertEquals("3.02OS12_Permission", editTextIn(latestDialog().window!!.decorView)!!.text.toString())

        for ((button, screen) in listOf(
            R.id.symbolBtn to TagSymbolActivity::class.java,
            R.id.ringtoneBtn to RingtoneListActivity::class.java,
            R.id.mapBtn to MapActivity::class.java,
        )) {
            activity.findViewById<View>(button).performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component?.className)
        }
    }
}
