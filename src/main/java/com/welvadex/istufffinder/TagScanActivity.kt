/*
 * Lists nearby BLE tags found by a scan and registers the one the user taps. onResume makes this
 * activity the BleTag delegate and starts searching, and each scanned callback adds an identifier
 * that is neither saved already nor seen in this visit. A tap calls registerTag, shows a wait
 * dialog and arms a 15-second timeout, which any connection status callback disarms. On a
 * successful registration a Tag with default settings is added to TagData, passed to BleTag and
 * stored in the database on a background thread, which then finishes the activity.
 */
package com.welvadex.istufffinder

import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welvadex.bletag.BleTag
import com.welvadex.bletag.BleTagDelegate
import com.welvadex.bletag.BleTagError
import com.welvadex.bletag.BluetoothStatus
import com.welvadex.bletag.TagStatus
import com.welvadex.bletag.extension.debug
import com.welvadex.bletag.model.LeTag
import com.welvadex.istufffinder.adapter.TagScanRecyclerViewAdapter
import com.welvadex.istufffinder.content.ScanContent
import com.welvadex.istufffinder.data.AppDatabase
import com.welvadex.istufffinder.data.Proximity
import com.welvadex.istufffinder.data.Symbol
import com.welvadex.istufffinder.data.Tag
import com.welvadex.istufffinder.data.TagData
import com.welvadex.istufffinder.data.Volume
import com.welvadex.istufffinder.helper.NotificationHelper
import java.util.concurrent.Executors

class TagScanActivity : AppCompatActivity(), TagScanRecyclerViewAdapter.OnTagScanRecyclerListener, BleTagDelegate {

    private lateinit var adapter: TagScanRecyclerViewAdapter
    private lateinit var emptyLayout: LinearLayout
    private var alertDialog: AlertDialog? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Identifiers already added during this visit, so repeated scan callbacks add each tag once;
     * onPause empties it.
     */
    private val scannedList = mutableListOf<String>()
    /**
     * Identifier of the tag whose registration is pending: set on tap and cleared in registered,
     * so the timeout does nothing once a result has arrived.
     */
    private var identifier: String? = null
    /**
     * Kept as one instance so removeCallbacks can cancel exactly the callback that postDelayed
     * queued.
     */
    private val resetConnectionRunnable = Runnable { resetConnection(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tag_scan)

        setSupportActionBar(findViewById(R.id.tagScanToolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerTagScan)
        adapter = TagScanRecyclerViewAdapter(ScanContent.ITEMS, this@TagScanActivity)
        // The list is shared, so what an earlier visit scanned is dropped.
        adapter.clearScanItem()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        emptyLayout = findViewById(R.id.tagScanEmptyLayout)
        showEmptyViewOrNot()
    }

    override fun onResume() {
        super.onResume()
        // The delegate is set before searching so scan results reach this activity; onPause clears
        // it so callbacks stop while the screen is not in front.
        BleTag.getInstance(this).delegate(this)
        BleTag.getInstance(this).searchTag(true)
    }

    override fun onPause() {
        super.onPause()
        BleTag.getInstance(this).delegate(null)
        scannedList.clear()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = if (keyCode == KeyEvent.KEYCODE_BACK) {
        finish()
        true
    } else super.onKeyDown(keyCode, event)

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * INVISIBLE hides the empty view but keeps its space in the layout.
     */
    private fun showEmptyViewOrNot() {
        if (ScanContent.itemCount() == 0) {
            emptyLayout.visibility = View.VISIBLE
        } else {
            emptyLayout.visibility = View.INVISIBLE
        }
    }

    // Gives up on the registration if no connection status arrives within 15 seconds
    private fun startResetConnectionMonitor() {
        handler.postDelayed(resetConnectionRunnable, 15000)
    }

    /**
     * Runs only while a registration is pending: it disconnects that tag and shows an error naming
     * its identifier.
     */
    private fun resetConnection(activity: TagScanActivity) {
        if (activity.identifier.isNullOrEmpty()) return
        BleTag.getInstance(activity).disconnected(activity.identifier!!)
        NotificationHelper.showAlerter(
            activity,
            NotificationHelper.Type.ERROR,
            activity.getString(R.string.tag_registration_failed_title),
            "${activity.identifier} ${activity.getString(R.string.tag_registration_failed)}"
        )
    }

    private fun stopResetConnectionMonitor() {
        handler.removeCallbacks(resetConnectionRunnable)
    }

    override fun onScanItemClickListener(item: ScanContent.TagItem) {
        // Stored before registerTag so the timeout and the callbacks know which tag is in
        // progress.
        identifier = item.identifier
        BleTag.getInstance(this).registerTag(item.identifier)

        startResetConnectionMonitor()

        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.progress_please_wait))
        builder.setMessage(getString(R.string.progress_syncing_tag))
        // Kept in a field so registered and connectionStatus can dismiss it.
        alertDialog = builder.create()
        alertDialog?.show()
    }

    override fun scanned(identifier: String) {
        super.scanned(identifier)

        debug("scannedDevice identifier=$identifier")

        // Tags that are already saved never appear; for example, a tag registered on an earlier
        // visit is skipped here.
        if (TagData.tags.any { it.identifier == identifier }) return
        if (scannedList.contains(identifier)) return
        scannedList.add(identifier)

        adapter.addScanItem(identifier, identifier)

        showEmptyViewOrNot()
    }

    override fun registered(identifier: String, success: Boolean) {
        super.registered(identifier, success)

        alertDialog?.dismiss()

        if (success) {
            debug("success")
            val defRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(
                this,
                RingtoneManager.TYPE_RINGTONE
            )
            // The identifier fills both of the first two fields; the rest are fixed defaults from
            // the Proximity, Symbol and Volume enums and the current default ringtone.
            val tag = Tag(
                identifier,
                identifier,
                false,
                Proximity.FAR.value,
                defRingtoneUri.toString(),
                Symbol.PHONE.value,
                Volume.HIGH.value,
                null,
                100,
                null,
                null,
                null,
                null
            )
            TagData.tags.add(tag)
            BleTag.getInstance(this).loadLeTags(listOf(LeTag(tag.identifier, true)))
            // The insert runs off the main thread, and finish is called only after it, so the
            // screen closes once the tag is stored; shutdown lets the queued task finish before
            // the thread is released.
            val executor = Executors.newSingleThreadScheduledExecutor()
            executor.execute {
                AppDatabase.getInstance(this).tagDao().insertTag(tag)
                debug("insertTag")
                finish()
            }
            executor.shutdown()
        } else {
            val title = getString(R.string.tag_registration_failed_title)
            NotificationHelper.showAlerter(
                this,
                NotificationHelper.Type.ERROR,
                title,
                "$identifier ${getString(R.string.tag_registration_failed)}"
            )
        }

        // Cleared on both outcomes, so a timeout that fires later returns at once.
        this.identifier = null
    }

    override fun connectionStatus(identifier: String, status: TagStatus) {
        super.connectionStatus(identifier, status)

        // Any status, for any identifier, cancels the pending timeout.
        stopResetConnectionMonitor()

        // A disconnect while the wait dialog is up ends the attempt: the dialog closes and a short
        // retry message is shown on the UI thread.
        if (status == TagStatus.DISCONNECTED) {
            if (alertDialog?.isShowing == true) {
                alertDialog?.dismiss()
                runOnUiThread {
                    Toast
                        .makeText(this, R.string.progress_please_try_again, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    companion object {

        /**
         * Builds the intent that other screens use to open this activity.
         */
        @JvmStatic
        fun newIntent(context: Context) = Intent(context, TagScanActivity::class.java)

    }

}
