/*
 * Fakes camera hardware for Robolectric tests. addCameras registers two cameras with the shadow
 * CameraManager, AnsweringCaptureSession replaces the framework capture session, and
 * JpegSurfaceImage replaces the images an ImageReader hands out. A capture request goes through
 * answer(), which posts a frame to each image-reader surface among the request's targets. It then
 * stamps the result with that reader's image count and calls the capture callback. Reading that
 * frame's planes goes through JpegSurfaceImage, so the consumer receives the bytes of /photo.jpg.
 * Robolectric applies the two shadow classes only to tests that declare them in their @Config
 * shadows.
 */
package com.welvadex.istufffinder

import android.content.Context
import android.graphics.Rect
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.media.Image
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.Surface
import org.mockito.Mockito
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowImageReader
import org.robolectric.shadows.ShadowTotalCaptureResult
import org.robolectric.shadows.StreamConfigurationMapBuilder
import org.robolectric.util.ReflectionHelpers
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicLong

/** Gives Robolectric's camera service a back camera "0" and a front camera "1". */
fun addCameras(context: Context) {
    val manager = shadowOf(context.getSystemService(Context.CAMERA_SERVICE) as CameraManager)
    // Each triple is id, lens facing and sensor orientation in degrees, so camera "0" faces back
    // at 90 and camera "1" faces front at 270.
    for ((id, facing, orientation) in listOf(
        Triple("0", CameraMetadata.LENS_FACING_BACK, 90),
        Triple("1", CameraMetadata.LENS_FACING_FRONT, 270),
    )) {
        // Each camera gets a fresh characteristics object, so values set for one never carry over
        // to the other; the keys are written through the shadow extracted from it.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        val shadow = Shadow.extract<ShadowCameraCharacteristics>(characteristics)
        shadow.set(CameraCharacteristics.LENS_FACING, facing)
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, orientation)
        // Both cameras report the same hardware level, capability list and 640x480 active array.
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
        shadow.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
        shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 640, 480))
        val streams = StreamConfigurationMapBuilder.newBuilder()
        // Each of the three formats gets both output sizes, so any of them can be configured at
        // 640x480 or 320x240.
        for (format in listOf(0x21, 0x22, 0x23)) {
            streams.addOutputSize(format, Size(640, 480)).addOutputSize(format, Size(320, 240))
        }
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams.build())
        // Registration makes the camera visible through the CameraManager under its id.
        manager.addCamera(id, characteristics)
    }
}

/**
 * A capture session that answers each capture or repeating request once: a frame to each image
 * reader among the targets, then the capture result stamped with that frame's timestamp.
 */
@Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
class AnsweringCaptureSession : ShadowCameraCaptureSessionImpl() {
    /**
     * The framework session being shadowed; it is passed back to the callback as the session
     * argument.
     */
    @RealObject
    private lateinit var session: CameraCaptureSession
    /**
     * Counts answered requests over the session's lifetime; the count serves as both the frame
     * number and the returned sequence id.
     */
    private var frameNumber = 0L

    /**
     * With no Handler the callbacks go to the main looper, so they run only when that looper is
     * idled.
     */
    @Implementation
    override fun capture(request: CaptureRequest, callback: CameraCaptureSession.CaptureCallback?, handler: Handler?): Int =
        answer(request, callback) { (handler ?: Handler(Looper.getMainLooper())).post(it) }

    @Implementation
    override fun captureSingleRequest(request: CaptureRequest, executor: Executor, callback: CameraCaptureSession.CaptureCallback?): Int =
        answer(request, callback, executor::execute)

    /**
     * A repeating request is answered exactly once, like a single capture, and produces no stream
     * of frames.
     */
    @Implementation
    override fun setRepeatingRequest(request: CaptureRequest, callback: CameraCaptureSession.CaptureCallback?, handler: Handler?): Int =
        capture(request, callback, handler)

    @Implementation
    override fun setSingleRepeatingRequest(request: CaptureRequest, executor: Executor, callback: CameraCaptureSession.CaptureCallback?): Int =
        captureSingleRequest(request, executor, callback)

    /**
     * Answers each request in order and returns the last sequence id; an empty list throws from
     * last().
     */
    @Implementation
    fun captureBurstRequests(requests: List<CaptureRequest>, executor: Executor, callback: CameraCaptureSession.CaptureCallback?): Int =
        requests.map { captureSingleRequest(it, executor, callback) }.last()

    private fun answer(request: CaptureRequest, callback: CameraCaptureSession.CaptureCallback?, post: (Runnable) -> Unit): Int {
        // The counter is incremented before posting, so numbers follow call order even when the
        // posted work runs later; the first request gets 1.
        val number = ++frameNumber
        post(Runnable {
            // This is the timestamp used when no target is an image reader; for example, frame 3
            // gets 3,000,000.
            var timestamp = number * 1_000_000
            // The request's target surfaces are read from its private mSurfaceSet field.
            for (surface in ReflectionHelpers.getField<Collection<Surface>>(request, "mSurfaceSet")) {
                // Only surfaces whose class name ends in FakeSurface get a frame; any other target
                // is skipped.
                if (surface.javaClass.name.endsWith("FakeSurface")) {
                    surface.unlockCanvasAndPost(surface.lockCanvas(null))
                    // Posting a canvas produces the frame. this$0 is the Java outer-instance
                    // field, so it yields the reader that owns the surface.
                    val reader = ReflectionHelpers.getField<Any>(surface, "this$0")
                    // After that post, the timestamp becomes the reader's imageCount, so the
                    // result carries the same number as the frame; with several readers, the last
                    // one wins.
                    timestamp = ReflectionHelpers.getField<AtomicLong>(reader, "imageCount").get()
                }
            }
            val result = ShadowTotalCaptureResult.newTotalCaptureResult()
            // The result's metadata is written through reflection, using the metadata object's
            // set(Key, Object) method.
            val metadata = ReflectionHelpers.getField<Any>(result, "mResults")
            metadata.javaClass.getMethod("set", CaptureResult.Key::class.java, Any::class.java)
                .invoke(metadata, CaptureResult.SENSOR_TIMESTAMP, timestamp)
            // Setting mRequest makes the result report the request it answers.
            ReflectionHelpers.setField(result, "mRequest", request)
            // Started comes before completed, both with the same timestamp and frame number; with
            // a null callback, only the frames are produced.
            callback?.onCaptureStarted(session, request, timestamp, number)
            callback?.onCaptureCompleted(session, request, result)
        })
        return number.toInt()
    }
}

/** An image whose one plane holds a small JPEG. */
@Implements(className = "android.media.ImageReader\$SurfaceImage")
class JpegSurfaceImage : ShadowImageReader.ShadowSurfaceImage() {
    @Implementation
    fun getPlanes(): Array<Image.Plane> {
        // The resource is read on every call; a missing /photo.jpg fails with a
        // NullPointerException here.
        val jpeg = JpegSurfaceImage::class.java.getResourceAsStream("/photo.jpg")!!.readBytes()
        val plane = Mockito.mock(Image.Plane::class.java)
        // thenAnswer wraps the bytes anew on each buffer call, so every reader starts at position
        // 0, even after an earlier read consumed a buffer.
        Mockito.`when`(plane.buffer).thenAnswer { ByteBuffer.wrap(jpeg) }
        return arrayOf(plane)
    }
}
