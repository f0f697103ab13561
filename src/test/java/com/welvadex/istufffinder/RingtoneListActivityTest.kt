/*
 * Registers FakeMediaProvider under the MediaStore authority so the ringtone list reads two
 * internal sounds, then opens RingtoneListActivity for a tag whose ringtone is Bells. The test
 * checks the titles and the green mark on the current choice. It then checks that tapping Chimes
 * updates the tag, the highlight and the stored row, and starts a preview. Finally, Back must stop
 * the preview and finish the screen.
 */
package com.welvadex.istufffinder

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Color
import android.media.Ringtone
import android.net.Uri
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvadex.istufffinder.data.AppDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The phone's media provider, holding two ringtones on internal storage. */
class FakeMediaProvider : ContentProvider() {
    private val ringtones = listOf(1L to "Bells", 2L to "Chimes")

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        // With no projection, the cursor has the id and title columns.
        val columns = projection ?: arrayOf(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE)
        val cursor = MatrixCursor(columns)
        // Any other URI gets an empty cursor with the requested columns.
        if (uri != MediaStore.Audio.Media.INTERNAL_CONTENT_URI) return cursor
        for ((id, title) in ringtones) {
            cursor.addRow(columns.map { column ->
                when {
                    // A quoted projection entry is a literal returned without its quotes, so the
                    // entry 1 in double quotes yields the text 1.
                    column.startsWith("\"") -> column.trim('"')
                    column == MediaStore.Audio.Media._ID -> id
                    // The sort key is the lowercase title.
                    column == MediaStore.Audio.Media.TITLE_KEY -> title.lowercase()
                    column == MediaStore.Audio.Media.TITLE -> title
                    else -> null
                }
            })
        }
        return cursor
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class RingtoneListActivityTest {
    @Test
    fun listsMarksChoosesAndPreviewsRingtones() {
        val app = resetApp()
        // Registering under MediaStore.AUTHORITY sends media queries to this provider.
        Robolectric.buildContentProvider(FakeMediaProvider::class.java).create(MediaStore.AUTHORITY)
        val bells = "${MediaStore.Audio.Media.INTERNAL_CONTENT_URI}/1"
        val chimes = "${MediaStore.Audio.Media.INTERNAL_CONTENT_URI}/2"
        val audio = app.getSystemService(android.content.Context.AUDIO_SERVICE) as android.media.AudioManager
        audio.setStreamVolume(android.media.AudioManager.STREAM_RING, 5, 0)
        for (sound in listOf(bells, chimes)) {
            // Each sound gets a 5000 ms duration and no preparation delay, so the preview player
            // can prepare it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(sound)), ShadowMediaPlayer.MediaInfo(5000, 0))
        }
        val tag = tag("tag_A1").apply { ringtone = bells }
        saveTags(app, tag)
        val controller = Robolectric.buildActivity(RingtoneListActivity::class.java, RingtoneListActivity.newIntent(app, tag)).setup()
        val activity = controller.get()

        val recycler = activity.findViewById<RecyclerView>(R.id.recyclerRingtoneList)
        fun rows(): List<TextView> = recycler.rows().map { it.findViewById(R.id.ringtoneTitleTextView) }
        assertEquals(listOf("Bells", "Chimes"), rows().map { it.text.toString() })
        // The tag's current ringtone is green and the rest are black.
        assertEquals(listOf(Color.GREEN, Color.BLACK), rows().map { it.currentTextColor })

        val workers = workerThreads()
        (rows()[1].parent as View).performClick()
        // Tapping the row, the title's parent, must store Chimes on the tag at once; the database
        // write is awaited separately.
        assertEquals(chimes, tag.ringtone)
        assertEquals(listOf(Color.BLACK, Color.GREEN), rows().map { it.currentTextColor })
        waitUntil { offMain { AppDatabase.getInstance(app).tagDao().getTag("tag_A1").ringtone } == chimes }
        waitForWorkersToEnd(workers)
        // The preview is read from the activity's private ringtone field.
        val preview = privateField(activity, "ringtone") as Ringtone
        assertTrue(preview.isPlaying)

        // Back must stop the preview and finish the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertFalse(preview.isPlaying)
        assertTrue(activity.isFinishing)
    }
}
