/*
 * Runs the app's main screen and ties the saved tags to BleTag and TagService. onCreate starts
 * BleTag's server and receiver, starts and binds TagService, loads the tags from the database into
 * TagData and BleTag, and asks for permissions before asking to turn Bluetooth on. TagService is
 * reached through Messenger: on bind it gets SERVICE_CONNECTED carrying replyMessenger, and its
 * SERVICE_READY triggers the saved-tag scan. That scan is also sent on each resume and whenever
 * Bluetooth turns on. BleTag callbacks change the shared Tag objects in TagData.tags through
 * updateTag on the main thread and refresh their rows, and onDestroy unbinds the service and stops
 * the server and receiver.
 */
package com.welvadex.istufffinder

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.welvadex.bletag.BleTag
import com.welvadex.bletag.BleTagDelegate
import com.welvadex.bletag.BleTagError
import com.welvadex.bletag.BluetoothStatus
import com.welvadex.bletag.TagStatus
import com.welvadex.bletag.extension.debug
import com.welvadex.bletag.model.LeTag
import com.welvadex.istufffinder.adapter.TagListRecyclerViewAdapter
import com.welvadex.istufffinder.content.TagListContent
import com.welvadex.istufffinder.data.AppDatabase
import com.welvadex.istufffinder.data.Permission
import com.welvadex.istufffinder.data.ServiceScanTag
import com.welvadex.istufffinder.data.Tag
import com.welvadex.istufffinder.data.TagData
import com.welvadex.istufffinder.data.TagServiceMsg
import com.welvadex.istufffinder.databinding.ActivityMainBinding
import com.welvadex.istufffinder.databinding.ContentMainBinding
import com.welvadex.istufffinder.service.TagService
import java.util.concurrent.Executors

/**
 * Request codes must stay distinct so each result callback can tell which request it is answering.
 */
const val K_REQUEST_ENABLE_BT = 2
/**
 * Every permission request MainActivity makes goes out under this code.
 */
const val FINE_LOCATION_PERMISSIONS_REQUEST_CODE = 34
const val COARSE_LOCATION_PERMISSIONS_REQUEST_CODE = 35
/**
 * CameraActivity also uses this code to mark its camera-plus-storage request.
 */
const val PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 36

/**
 * Preference keys, each set to true once its permission has been requested, so
 * requestPermissionsOnce does not ask for it again.
 */
const val IS_BLUETOOTH_SCAN_PERMISSION_REQUESTED = "isBluetoothScanPermissionRequested"
const val IS_BLUETOOTH_CONNECT_PERMISSION_REQUESTED = "isBluetoothConnectPermissionRequested"
const val IS_COARSE_LOCATION_PERMISSION_REQUESTED = "isCoarseLocationPermissionRequested"
const val IS_FINE_LOCATION_PERMISSION_REQUESTED = "isFineLocationPermissionRequested"

/**
 * The start: the list of saved tags. While shown it is BleTag's delegate, so readings update the
 * rows; it also runs BleTag's GATT server and keeps TagService bound and scanning.
 */
class MainActivity : AppCompatActivity(), TagListRecyclerViewAdapter.OnTagListRecyclerListener, BleTagDelegate {

    private lateinit var binding: ActivityMainBinding
    private lateinit var contentBinding: ContentMainBinding
    private lateinit var adapter: TagListRecyclerViewAdapter
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; messages sent through
     * ?. are dropped in the meantime.
     */
    private var serviceMessenger: Messenger? = null

    /**
     * Receives TagService's answers; once it is ready it is asked to scan, so saved tags connect
     * when they are seen.
     */
    private val replyMessenger = Messenger(Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == TagServiceMsg.SERVICE_READY.value) {
            debug(message = "SERVICE_READY")
            scanSavedTags()
        }
        // Every message is reported as handled, but only SERVICE_READY acts.
        true
    })

    /** The scan that connects saved tags when they are seen. */
    private fun scanSavedTags() = serviceMessenger?.send(
        Message.obtain(null, TagServiceMsg.SERVICE_SCAN_TAG.value, ServiceScanTag.WITHOUT_RETURN_RESULT.value)
    )

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            serviceMessenger = Messenger(service)
            // replyTo carries the messenger that receives the service's answers.
            serviceMessenger?.send(Message.obtain(null, TagServiceMsg.SERVICE_CONNECTED.value).apply {
                replyTo = replyMessenger
            })
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Later scans are dropped until the service binds again.
            serviceMessenger = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.mainToolbar)
        // The content layout is included in the activity layout, so it is bound from its view by
        // id.
        contentBinding = ContentMainBinding.bind(findViewById(R.id.contentMain))

        // The adapter starts from TagListContent.ITEMS; showTags later loads TagData.tags into it.
        adapter = TagListRecyclerViewAdapter(TagListContent.ITEMS, this)
        contentBinding.recyclerTagList.layoutManager = LinearLayoutManager(this)
        contentBinding.recyclerTagList.adapter = adapter

        val bleTag = BleTag.getInstance(this)
        // Started here and stopped in onDestroy, so both run for as long as this activity lives.
        bleTag.startServer()
        bleTag.registerBleReceiver()

        val serviceIntent = Intent(this, TagService::class.java)
        // Starting the service as well as binding it keeps it running after unbindService in
        // onDestroy, until it is stopped.
        startService(serviceIntent)
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE)

        // The load finishes asynchronously, so the showTags in onResume may run before the tags
        // arrive; loadTags calls showTags again when it is done.
        loadTags()
        requestPermissionsOnce()
    }

    override fun onResume() {
        super.onResume()
        BleTag.getInstance(this).delegate(this)
        // The other screens add, change and delete tags in TagData.tags, and Add tag leaves BleTag
        // scanning only to report tags.
        showTags()
        // Before the service binds, this send is dropped; the SERVICE_READY reply covers that
        // first case.
        scanSavedTags()
    }

    override fun onPause() {
        super.onPause()
        BleTag.getInstance(this).delegate(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes onCreate in turn: first the binding, then the GATT server and the receiver.
        unbindService(serviceConnection)
        val bleTag = BleTag.getInstance(this)
        bleTag.stopServer()
        bleTag.unRegisterBleReceiver()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.action_add_tag -> {
            startActivity(TagScanActivity.newIntent(this))
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * The saved tags are read off the main thread, then handed to TagData and BleTag on it.
     */
    private fun loadTags() {
        // A fresh single-thread executor is used for each load; shutdown right after execute still
        // lets the queued read finish, and then the thread ends.
        val executor = Executors.newSingleThreadScheduledExecutor()
        executor.execute {
            val tags = AppDatabase.getInstance(this).tagDao().getTags()
            runOnUiThread {
                TagData.tags = tags.toMutableList()
                // Each tag is handed to BleTag with its stored identifier, volume and proximity.
                BleTag.getInstance(this).loadLeTags(tags.map { LeTag(it.identifier, it.volume, it.proximity, true) })
                showTags()
            }
        }
        executor.shutdown()
    }

    private fun showTags() {
        adapter.loadTagItems(TagData.tags)
        contentBinding.tagListEmptyLayout.visibility =
            if (TagData.tags.isEmpty()) View.VISIBLE else View.INVISIBLE
    }

    override fun onListItemClickListener(item: TagListContent.TagItem, action: TagListAction) {
        // A row whose tag is no longer in TagData.tags does nothing.
        val tag = TagData.tags.firstOrNull { it.identifier == item.identifier } ?: return
        when (action) {
            TagListAction.NAV_TO_SETTING -> startActivity(TagSettingActivity.newIntent(this, tag))
            TagListAction.CALL_TAG -> {
                val bleTag = BleTag.getInstance(this)
                // A second tap while the tag beeps stops it.
                if (tag.isFindTagTriggered) {
                    bleTag.stopAlert(tag.identifier)
                    tag.isFindTagTriggered = false
                } else {
                    // The flag is set only when sendAlert returns null, so after a failed alert
                    // the next tap tries again instead of stopping.
                    tag.isFindTagTriggered = bleTag.sendAlert(tag.identifier, tag.volume) == null
                }
            }
        }
    }

    /**
     * BleTag calls back on the Bluetooth thread, so the tag and its row change on the main thread.
     */
    private fun updateTag(identifier: String, change: (Tag) -> Unit) = runOnUiThread {
        // A tag deleted before the posted block runs is skipped.
        val tag = TagData.tags.firstOrNull { it.identifier == identifier } ?: return@runOnUiThread
        change(tag)
        adapter.updateTagItem(tag)
    }

    override fun rssi(identifier: String, rssi: Int) = updateTag(identifier) { it.rssi = rssi }

    override fun updateBattery(identifier: String, battery: Int) = updateTag(identifier) { tag ->
        if (tag.battery != battery) {
            tag.battery = battery
            val executor = Executors.newSingleThreadScheduledExecutor()
            executor.execute {
                // The write runs on a one-off background thread; the Tag object was already
                // changed on the main thread.
                AppDatabase.getInstance(this).tagDao().updateTag(tag)
            }
            executor.shutdown()
        }
    }

    override fun connectionStatus(identifier: String, status: TagStatus) = updateTag(identifier) {
        // Both CONNECTED and READY count as connected; any other status clears the flag.
        it.isConnected = status == TagStatus.CONNECTED || status == TagStatus.READY
    }

    /** A scan asked for while Bluetooth was off never ran; BleTag drops every link when it goes off. */
    override fun bluetoothStatus(status: BluetoothStatus, error: BleTagError?) {
        when (status) {
            BluetoothStatus.POWERED_ON -> scanSavedTags()
            // Marks each saved tag as disconnected, with one posted update per tag.
            BluetoothStatus.POWERED_OFF -> TagData.tags.forEach { tag -> updateTag(tag.identifier) { it.isConnected = false } }
            else -> {}
        }
    }

    /**
     * Each permission is asked for once; the preference keys remember what was asked.
     */
    private fun requestPermissionsOnce() {
        val preferences = getPreferences(MODE_PRIVATE)
        // Fine location is always wanted; from Android 12 the scan and connect permissions join
        // it.
        val wanted = mutableListOf(Manifest.permission.ACCESS_FINE_LOCATION to IS_FINE_LOCATION_PERMISSION_REQUESTED)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            wanted += Manifest.permission.BLUETOOTH_SCAN to IS_BLUETOOTH_SCAN_PERMISSION_REQUESTED
            wanted += Manifest.permission.BLUETOOTH_CONNECT to IS_BLUETOOTH_CONNECT_PERMISSION_REQUESTED
        }
        // Keeps only the permissions that are neither granted nor asked for before. For example,
        // if fine location is granted and Bluetooth scan was already asked once, only connect
        // remains, and only if it is still missing.
        val toAsk = wanted.filter { (permission, key) ->
            ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED &&
                    !preferences.getBoolean(key, false)
        }
        // With nothing left to ask, it goes straight to the Bluetooth request; otherwise that
        // request follows in onRequestPermissionsResult.
        if (toAsk.isEmpty()) {
            requestBluetoothOn()
            return
        }
        // The keys are written before the dialog shows, so even a dismissed request counts as
        // asked.
        preferences.edit().apply { toAsk.forEach { putBoolean(it.second, true) } }.apply()
        ActivityCompat.requestPermissions(this, toAsk.map { it.first }.toTypedArray(), FINE_LOCATION_PERMISSIONS_REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != FINE_LOCATION_PERMISSIONS_REQUEST_CODE) return
        // Reads the current grant state instead of grantResults, so both flags reflect the device
        // whichever subset was asked.
        Permission.isFineLocationPermissionGranted = ContextCompat.checkSelfPermission(
            this, Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        Permission.isCoarseLocationPermissionGranted = ContextCompat.checkSelfPermission(
            this, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        // Bluetooth is asked for whether or not the permissions were granted.
        requestBluetoothOn()
    }

    @Suppress("DEPRECATION")
    private fun requestBluetoothOn() {
        // adapter is null on a device without Bluetooth, and that skips the request.
        val adapter = (getSystemService(BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // From Android 12 the request itself needs BLUETOOTH_CONNECT.
        val mayAsk = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(
            this, Manifest.permission.BLUETOOTH_CONNECT
        ) == PackageManager.PERMISSION_GRANTED
        if (adapter != null && !adapter.isEnabled && mayAsk) {
            // The system dialog asks the user to turn Bluetooth on, under request code 2.
            startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), K_REQUEST_ENABLE_BT)
        }
    }
}
