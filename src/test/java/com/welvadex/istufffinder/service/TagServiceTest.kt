package com.welvadex.istufffinder.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.location.Location
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.welvadex.bletag.BleTag
import com.welvadex.bletag.BleTagDelegate
import com.welvadex.bletag.model.LeTag
import com.welvadex.istufffinder.advertise
import com.welvadex.istufffinder.device
import com.welvadex.istufffinder.location.LocationProximity
import com.welvadex.istufffinder.privateField
import com.welvadex.istufffinder.data.ServiceScanTag
import com.welvadex.istufffinder.data.TagData
import com.welvadex.istufffinder.data.TagServiceMsg
import com.welvadex.istufffinder.resetApp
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TagServiceTest {
    private lateinit var context: Context

    @Before
    fun setUp() {
        context = resetApp()
    }

    private fun send(service: TagService, message: Message) {
        Messenger(service.onBind(Intent())).send(message)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theHandshakeIsAnsweredWithReady() {
        val replies = mutableListOf<Int>()
        val replyTo = Messenger(Handler(Looper.getMainLooper()) { replies += it.what; true })
        send(Robolectric.setupService(TagService::class.java),
            Message.obtain(null, TagServiceMsg.SERVICE_CONNECTED.value).apply { this.replyTo = replyTo })
        assertEquals(listOf(TagServiceMsg.SERVICE_READY.value), replies)
    }

    @Test
    fun aScanRequestScansWithOrWithoutReturningResults() {
        val service = Robolectric.setupService(TagService::class.java)
        val scanned = mutableListOf<String>()
        val bleTag = BleTag.getInstance(context)
        bleTag.delegate(object : BleTagDelegate {
            override fun scanned(identifier: String) { scanned += identifier }
        })
        bleTag.loadLeTags(listOf(LeTag("tag_A1", true)))
        val saved = device(context, "tag_A1")

        send(service, Message.obtain(null, TagServiceMsg.SERVICE_SCAN_TAG.value, ServiceScanTag.WITH_RETURN_RESULT.value))
        advertise(context, device(context, "tag_A7", "00:11:22:33:44:77"))
        assertEquals(listOf("tag_A7"), scanned)

        send(service, Message.obtain(null, TagServiceMsg.SERVICE_SCAN_TAG.value, ServiceScanTag.WITHOUT_RETURN_RESULT.value))
        advertise(context, device(context, "tag_A8", "00:11:22:33:44:88"))
        advertise(context, saved)
        assertEquals(listOf("tag_A7"), scanned)
        assertEquals(1, shadowOf(saved).bluetoothGatts.size)
    }

    @Test
    fun aLocationFixBecomesTheCurrentLocation() {
        Robolectric.setupService(TagService::class.java).locationUpdate(longitude = 4.9, latitude = 52.37)
        assertEquals(52.37, TagData.currentlocation!!.latitude, 0.0)
        assertEquals(4.9, TagData.currentlocation!!.longitude, 0.0)
    }

    @Test
    fun aDestroyedServiceNoLongerFollowsTheProcessOrTheLocation() {
        val lifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val observers = lifecycle.observerCount
        Robolectric.buildService(TagService::class.java).create().destroy()
        assertEquals(observers, lifecycle.observerCount)
        val callback = privateField(LocationProximity.getInstance(context), "locationCallback") as LocationCallback
        callback.onLocationResult(LocationResult.create(listOf(Location("gps").apply { latitude = 52.37; longitude = 4.9 })))
        assertNull(TagData.currentlocation)
    }

    @Test
    fun theProcessLifecycleFlipsIsInBackground() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        Robolectric.setupService(TagService::class.java)
        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        activity.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(TagData.isInBackground)
        activity.start()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(TagData.isInBackground)
    }
}
