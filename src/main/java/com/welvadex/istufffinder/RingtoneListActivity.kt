/*
 * Shows the device's ringtones for one tag, marks the tag's current choice, and on a tap saves the
 * choice and plays a preview. The tag is handed over through a static field that newIntent sets,
 * so newIntent must run before the activity is created. onCreate, onResume and every click read
 * and change that same Tag object. Each click writes the tag to the database on a background
 * thread, rebuilds the list from the in-memory tag, and replaces the single Ringtone field that
 * back and up navigation stop before finishing.
 */
package com.welvadex.istufffinder

import android.content.Context
import android.content.Intent
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.MenuItem

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welvadex.bletag.extension.debug
import com.welvadex.istufffinder.adapter.RingtoneListRecyclerViewAdapter
import com.welvadex.istufffinder.content.RingtoneContent
import com.welvadex.istufffinder.data.AppDatabase
import com.welvadex.istufffinder.data.Tag
import com.welvadex.istufffinder.data.TagRingtone

import java.util.concurrent.Executors

import kotlin.jvm.JvmStatic

class RingtoneListActivity : AppCompatActivity(), RingtoneListRecyclerViewAdapter.OnRingtoneRecyclerListener {
    companion object {
        /**
         * Shared by every instance of the activity; because it is lateinit, reading it before
         * newIntent has run throws.
         */
        private lateinit var tag: Tag

        @JvmStatic
        fun newIntent(context: Context, tag: Tag): Intent {
            this.tag = tag
            return Intent(context, RingtoneListActivity::class.java)
        }
    }

    private lateinit var adapter: RingtoneListRecyclerViewAdapter
    private lateinit var ringtone: Ringtone
    private var ringtoneRunnable: Runnable? = null
    /**
     * Bound to the Looper of the thread that constructs the activity; it is null when that thread
     * has none, and then no preview stop is ever scheduled.
     */
    private var handler: Handler? = Looper.myLooper()?.let { Handler(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ringtone_list)

        setSupportActionBar(findViewById(R.id.ringtoneToolbar))
        val actionBar: ActionBar? = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowTitleEnabled(false)

        findViewById<RecyclerView>(R.id.recyclerRingtoneList).apply {
            this@RingtoneListActivity.adapter = RingtoneListRecyclerViewAdapter(RingtoneContent.ITEMS, this@RingtoneListActivity)
            layoutManager = LinearLayoutManager(this@RingtoneListActivity)
            adapter = this@RingtoneListActivity.adapter
        }

        // Always assigned here so the isPlaying checks in back, up and click handling can run
        // before any preview has played; an empty tag ringtone falls back to the device default
        // ringtone.
        ringtone = if (tag.ringtone.isNotEmpty()) {
            val ringtoneUri = Uri.parse(tag.ringtone)
            RingtoneManager.getRingtone(this, ringtoneUri)
        } else {
            val uri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE)
            RingtoneManager.getRingtone(this, uri)
        }
    }

    override fun onResume() {
        super.onResume()
        runOnUiThread {
            // Rebuilt on each resume so the selected flag follows the tag's current ringtone.
            adapter.loadRingtoneItems(getRingtones(tag.ringtone))
        }

        // The system bars hidden here are shown again in onPause.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.decorView.let { view ->
            WindowInsetsControllerCompat(window, view)
                .run {
                    hide(WindowInsetsCompat.Type.systemBars())
                    systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }

        }
    }

    override fun onPause() {
        super.onPause()
        WindowCompat.setDecorFitsSystemWindows(window, true)
        window.decorView.let { view ->
            WindowInsetsControllerCompat(window, view)
                .run {
                    show(WindowInsetsCompat.Type.systemBars())
                }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Stopped before finishing so the preview does not keep sounding after the list is
                // left.
                if (ringtone.isPlaying) {
                    ringtone.stop()
                }
                finish()
                return true
            }

            else -> {
                return super.onKeyDown(keyCode, event)
            }
        }


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Up navigation stops the preview the same way as the back key.
                if (ringtone.isPlaying) {
                    ringtone.stop()
                }
                finish()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Walks the ringtone cursor and builds each item's URI as the URI column plus '/' plus the id
     * column, so id 12 gives '<column uri>/12'. An item is marked selected only when that string
     * equals selectedUri exactly.
     */
    fun getRingtones(selectedUri: String): MutableList<TagRingtone> {
        return RingtoneManager(this).run {
            setType(RingtoneManager.TYPE_RINGTONE)
            val cursor = cursor
            val ringtones: MutableList<TagRingtone> = mutableListOf()
            while (cursor.moveToNext()) {
                val title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX)
                val uri = "${cursor.getString(RingtoneManager.URI_COLUMN_INDEX)}/${cursor.getString(RingtoneManager.ID_COLUMN_INDEX)}"
                ringtones.add(TagRingtone(title, uri, selectedUri == uri))
            }
            ringtones
        }
    }

    override fun onRingtoneItemClickListener(item: RingtoneContent.RingtoneItem) {
        debug("uri=${item.uri}")
        // Changed in memory first, so the list reload below sees the new choice without waiting
        // for the database write.
        tag.ringtone = item.uri
        val executor = Executors.newSingleThreadScheduledExecutor()
        executor.execute {
            val tagDao = AppDatabase.getInstance(context = this).tagDao()
            tagDao.updateTag(tag)
        }
        // shutdown lets the queued update finish while refusing new tasks.
        executor.shutdown()
        runOnUiThread {
            adapter.loadRingtoneItems(getRingtones(tag.ringtone))
        }

        // The old preview's pending stop is cancelled, as it would cut the new one short, and a
        // preview still playing is stopped before the field is replaced, since the old Ringtone is
        // unreachable afterwards.
        ringtoneRunnable?.let { handler?.removeCallbacks(it) }
        if (ringtone.isPlaying) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ringtone.isLooping = false
            }
            ringtone.stop()
        }
        // Stops the preview after 10 seconds
        ringtoneRunnable = Runnable {
            if (ringtone.isPlaying) {
                ringtone.stop()
            }
        }
        handler?.postDelayed(ringtoneRunnable!!, 10000L)

        ringtone = RingtoneManager.getRingtone(this, Uri.parse(item.uri))
        ringtone.play()

    }
}
