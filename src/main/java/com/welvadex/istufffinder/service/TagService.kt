/*
 * A started and bound Android service that gathers location and tag-scan work while the app runs.
 * Clients bind to it and get a Messenger backed by IncomingHandler. A SERVICE_CONNECTED message is
 * answered with SERVICE_READY, and SERVICE_SCAN_TAG starts a search on the BleTag singleton.
 * Location fixes arrive through the LocationProximityDelegate callback and are written to the
 * shared TagData.currentlocation, while process lifecycle events set TagData.isInBackground.
 * onCreate registers these sources, and onDestroy removes them.
 */
package com.welvadex.istufffinder.service

import android.app.Service
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.media.Ringtone
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.welvadex.bletag.BleTag
import com.welvadex.bletag.extension.debug
import com.welvadex.istufffinder.data.ServiceScanTag
import com.welvadex.istufffinder.data.TagData
import com.welvadex.istufffinder.data.TagServiceMsg
import com.welvadex.istufffinder.location.LocationProximity
import com.welvadex.istufffinder.location.LocationProximityDelegate
import java.lang.ref.WeakReference

class TagService: Service(), LocationProximityDelegate, LifecycleObserver {
    private var delegate: TagServiceDelegate? = null
    private var bleTag: BleTag? = null
    private var locationProximity: LocationProximity? = null

    // ベル
    private var alertDialog: AlertDialog? = null
    private var alertIdentifier: String? = null
    private var ringtone: Ringtone? = null
    private var alertMessage: String? = null
    private var messenger: Messenger? = null

    // IBinder
    private val binder = LocalBinder()

    // Handler
    private var handler = Handler()

    // Activityと紐づくクラス
    inner class LocalBinder: Binder() {
        val service: TagService
            get() = this@TagService
    }

    /*
        MessageのHandler
     */
    class IncomingHandler(
        private val context: Context,
        private var service: WeakReference<TagService>): Handler(Looper.myLooper()!!) {
        /**
         * Runs on the looper of the thread that built the handler, which is the thread that ran
         * onBind.
         */
        override fun handleMessage(msg: Message) {
            debug("")
            when (msg.what) {
                TagServiceMsg.SERVICE_CONNECTED.value -> {
                    debug(message = "SERVICE_CONNECTED")
                    // The reply goes to the Messenger the client put in replyTo, so a client must
                    // set it to learn that the service is ready.
                    msg.replyTo.also { replyTo ->
                        val reply = Message.obtain(null, TagServiceMsg.SERVICE_READY.value)
                        replyTo.send(reply)
                    }
                }
                TagServiceMsg.SERVICE_SCAN_TAG.value -> {
                    debug(message = "SERVICE_SCAN_TAG isTagScan=${msg.obj == ServiceScanTag.WITH_RETURN_RESULT.value}")
                    debug(message = "searchTag 3")
                    // Only an obj equal to WITH_RETURN_RESULT's value asks for results; any other
                    // obj, including null, passes false.
                    BleTag.getInstance(context).searchTag(msg.obj == ServiceScanTag.WITH_RETURN_RESULT.value)
                }
                else -> super.handleMessage(msg)
            }
        }
    }

    /*
        ProcessLifecycleObserver -- START
     */
    override fun onCreate() {
        debug("")
        // Process lifecycle events drive TagData.isInBackground: ON_STOP when no activity of the app
        // is started, ON_START when one is.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        BleTag.init()
        LocationProximity.init()
        LocationProximity.getInstance(this).delegate(this)
        LocationProximity.getInstance(this).startLocationUpdate()
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Each onBind call builds a new handler and Messenger and replaces the stored one. The
        // handler holds the service through a WeakReference.
        messenger = Messenger(IncomingHandler(this, WeakReference(this)))
        return messenger?.binder
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY makes the system recreate the service after it is killed, and that restart
        // may pass a null intent.
        return START_STICKY
    }

    override fun onDestroy() {
        // Undoes what onCreate started, so a destroyed service is no longer called.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        LocationProximity.getInstance(this).stopLocationUpdate()
        LocationProximity.getInstance(this).delegate(null)
        super.onDestroy()
    }
    /*
        ProcessLifecycleObserver -- END
     */
    /*
        Tag Service Delegate
        Activity or Fragment
     */
    fun delegate(delegate: TagServiceDelegate?) {
        // Passing null clears the listener, and later calls then reach no one.
        this.delegate = delegate
    }

    private fun isBleEnabled(): Boolean {
        return (getSystemService(BLUETOOTH_SERVICE) as BluetoothManager)?.let {
            // This inner return exits isBleEnabled itself, giving false when the adapter is
            // missing or turned off.
            return it.adapter?.isEnabled == true
        } ?: false
    }
    /*
        LocationProximity Delegate
     */
    override fun locationUpdate(longitude: Double, latitude: Double) {
        // The callback takes longitude first, which is the reverse of the order used in the log
        // line.
        debug("latitude=$latitude longitude=$longitude")
        // Each fix replaces the shared object with a new one rather than changing the old one, so
        // any references held elsewhere keep the earlier position.
        TagData.currentlocation = Location("gps")
        TagData.currentlocation?.latitude = latitude
        TagData.currentlocation?.longitude = longitude
    }

    /*
        Lifecycle
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        // Set when no activity of the app is started.
        TagData.isInBackground = true
        debug(message = "onAppBackgrounded")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        // Set again when any activity of the app starts.
        TagData.isInBackground = false
        debug(message = "onAppForegrounded")
    }
}
