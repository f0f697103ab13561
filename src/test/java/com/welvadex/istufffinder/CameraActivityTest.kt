/*
 * Runs CameraActivity with CameraX on Robolectric's camera shadows and checks that photos are
 * written as JPEG files under the public Pictures folder. open() builds the activity and hands the
 * preview its surface once CameraX has bound. Tests then press buttons and wait for files to
 * appear, since capture completes off the test thread. The last test shows that a write to
 * BleTag's GATT server from the screen's own tag takes a photo, and that the same write from
 * another tag does not.
 */
package com.welvadex.istufffinder

import android.Manifest
import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraDevice
import android.os.Environment
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import com.welvadex.bletag.BleTag
import com.welvadex.istufffinder.data.TagData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraManager
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AnsweringCaptureSession::class, JpegSurfaceImage::class])
class CameraActivityTest {
    private lateinit var app: Context
    /**
     * The tag passed to both activities and stored as TagData's only tag, so tag_A1 is the
     * screen's own tag.
     */
    private val keys = tag("tag_A1", "Keys")
    /**
     * Recomputed on each access, so it always reflects the current external storage directory.
     */
    private val folder get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "iStuffFinder")

    @Before
    fun setUp() {
        app = resetApp()
        // CAMERA is granted before any activity starts, so the screen can open the shadow cameras.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        addCameras(app)
        TagData.tags = mutableListOf(keys)
    }

    @After
    fun tearDown() {
        // Shuts down the process-wide camera provider and waits for it, so the next test starts
        // with no bound camera.
        ProcessCameraProvider.getInstance(app).get().shutdownAsync().get()
    }

    /**
     * Counts only non-empty files named Image_, so files still being written and any other files
     * are ignored.
     */
    private fun photos() = folder.listFiles().orEmpty().filter { it.name.startsWith("Image_") && it.length() > 0 }

    /** Opens the screen and gives the preview its surface once the camera is bound. */
    private fun open(): CameraActivity {
        val activity = Robolectric.buildActivity(CameraActivity::class.java, CameraActivity.newIntent(app, keys)).setup().get()
        provideSurface(activity, null)
        return activity
    }

    /**
     * Polls the PreviewView until it has a TextureView that differs from previous and has a
     * listener set. The test then calls that listener with a 320 by 240 SurfaceTexture so CameraX
     * can start the preview. Passing the old view as previous makes a camera switch wait for the
     * new view.
     */
    private fun provideSurface(activity: CameraActivity, previous: TextureView?): TextureView {
        val finder = activity.findViewById<PreviewView>(R.id.viewFinder)
        var texture: TextureView? = null
        waitUntil {
            texture = (0 until finder.childCount).map { finder.getChildAt(it) }.filterIsInstance<TextureView>().lastOrNull()
            texture != null && texture !== previous && texture!!.surfaceTextureListener != null
        }
        texture!!.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 320, 240)
        return texture!!
    }

    /** The camera opened last; CameraX opens it on its own thread, a moment after binding. */
    private fun openedCameraId() =
        ReflectionHelpers.getStaticField<CameraDevice?>(ShadowCameraManager::class.java, "lastDevice")?.id

    @Test
    fun theTagSettingsCameraButtonOpensThisScreen() {
        val settings = Robolectric.buildActivity(TagSettingActivity::class.java, TagSettingActivity.newIntent(app, keys)).setup().get()
        settings.findViewById<View>(R.id.cameraBtn).performClick()
        // The button must start CameraActivity, checked by the class name of the next started
        // intent.
        val started = shadowOf(settings).nextStartedActivity
        assertEquals(CameraActivity::class.java.name, started.component?.className)
    }

    @Test
    fun captureWritesAJpegIntoThePicturesFolder() {
        val activity = open()
        activity.findViewById<View>(R.id.captureBtn).performClick()
        waitUntil { photos().size == 1 }
        val bytes = photos().single().readBytes()
        // Every JPEG file starts with the bytes FF D8.
        assertEquals(listOf(0xFF, 0xD8), bytes.take(2).map { it.toInt() and 0xFF })
        assertTrue(photos().single().name.matches(Regex("Image_\\d+\\.jpg")))
    }

    @Test
    fun thePickedCountOfPhotosIsTakenInOneShot() {
        val activity = open()
        val picker = activity.findViewById<NumberPicker>(R.id.photoNumberPicker)
        activity.findViewById<View>(R.id.photoModeBtn).performClick()
        assertEquals(View.VISIBLE, picker.visibility)
        // The picker appears in photo mode, and the set button hides it again after 3 is chosen.
        picker.value = 3
        activity.findViewById<View>(R.id.photoSetBtn).performClick()
        assertEquals(View.GONE, picker.visibility)
        activity.findViewById<View>(R.id.captureBtn).performClick()
        // One press of capture must produce three files.
        waitUntil { photos().size == 3 }
    }

    @Test
    fun switchingTurnsToTheFrontCameraAndPhotosStillLand() {
        val activity = open()
        // The back camera "0" must be open before switching, or the switch could race the first
        // binding.
        waitUntil { openedCameraId() == "0" }
        val previous = (activity.findViewById<PreviewView>(R.id.viewFinder) as ViewGroup).let { f ->
            (0 until f.childCount).map { f.getChildAt(it) }.filterIsInstance<TextureView>().last()
        }
        activity.findViewById<View>(R.id.switchCameraBtn).performClick()
        // The new preview view gets its own surface, and capture only happens once camera "1" has
        // opened.
        provideSurface(activity, previous)
        waitUntil { openedCameraId() == "1" }
        activity.findViewById<View>(R.id.captureBtn).performClick()
        waitUntil { photos().size == 1 }
    }

    @Test
    fun theTagsOwnButtonIsTheShutterAndAnotherTagsIsNot() {
        open()
        BleTag.getInstance(app).startServer()
        val server = privateField(BleTag.getInstance(app), "bluetoothGattServer") as android.bluetooth.BluetoothGattServer
        val alert = android.bluetooth.BluetoothGattCharacteristic(com.welvadex.bletag.constant.LeConstant.alertLevelCharUUID, android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, 0)
        // A write from tag_B9, another address that is not the screen's tag, must not take a
        // photo. Idling the main looper gives any posted capture a chance to run first.
        shadowOf(server).notifyOnCharacteristicWriteRequest(device(app, "tag_B9", "00:11:22:33:44:99"), 1, alert, false, false, 0, byteArrayOf(1))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(photos().isEmpty())
        // The same write from tag_A1, the screen's own tag, acts as the shutter and yields one
        // photo.
        shadowOf(server).notifyOnCharacteristicWriteRequest(device(app, "tag_A1"), 2, alert, false, false, 0, byteArrayOf(1))
        waitUntil { photos().size == 1 }
    }
}
