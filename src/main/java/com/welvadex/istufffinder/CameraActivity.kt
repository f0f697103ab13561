/*
 * Shows a CameraX preview and saves photos, shot from the capture button or when BleTag reports a
 * trigger from the tag given to newIntent. onCreate wires up the buttons and picker, then binds
 * the camera at once if every needed permission is held, or else asks and binds from
 * onRequestPermissionsResult. bindCamera replaces all use cases for the current lensFacing on each
 * call, and imageCapture is set only once a bind succeeds, so shots before that do nothing. A shot
 * takes photoNumber photos in a chain, each saved file starting the next. Tag triggers reach it
 * only between onResume and onPause.
 */
package com.welvadex.istufffinder

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.welvadex.bletag.BleTag
import com.welvadex.bletag.BleTagDelegate
import com.welvadex.bletag.extension.debug
import com.welvadex.istufffinder.data.Permission
import com.welvadex.istufffinder.data.Tag
import com.welvadex.istufffinder.databinding.ActivityCameraBinding
import com.welvadex.istufffinder.file.FileUtils
import com.welvadex.istufffinder.file.FileUtilsImpl

/**
 * Takes photos into the pictures folder. The tag's own button works as the shutter while the
 * screen is shown, and one shot takes as many photos as set with the picker.
 */
class CameraActivity : AppCompatActivity(), BleTagDelegate {

    private lateinit var binding: ActivityCameraBinding
    private val fileUtils: FileUtils = FileUtilsImpl()
    /**
     * Null until the first successful bind; takePhotos returns at once while it is null.
     */
    private var imageCapture: ImageCapture? = null
    private var lensFacing = CameraSelector.LENS_FACING_BACK
    /**
     * Changes only on Set; scrolling the picker alone does not change how many photos a shot
     * takes.
     */
    private var photoNumber = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.photoNumberPicker.minValue = 1
        // One shot takes between 1 and 10 photos.
        binding.photoNumberPicker.maxValue = MAX_PHOTO_NUMBER
        binding.photoNumberPicker.value = photoNumber

        binding.backBtn.setOnClickListener { finish() }
        binding.captureBtn.setOnClickListener { takePhotos(photoNumber) }
        binding.switchCameraBtn.setOnClickListener {
            lensFacing = if (lensFacing == CameraSelector.LENS_FACING_BACK) {
                CameraSelector.LENS_FACING_FRONT
            } else {
                CameraSelector.LENS_FACING_BACK
            }
            // The new lens takes effect through a full rebind; if no camera faces that way, the
            // bind fails and imageCapture keeps its earlier value.
            bindCamera()
        }
        binding.photoModeBtn.setOnClickListener {
            showPhotoNumberPicker(binding.photoNumberPicker.visibility != View.VISIBLE)
        }
        binding.photoSetBtn.setOnClickListener {
            photoNumber = binding.photoNumberPicker.value
            showPhotoNumberPicker(false)
        }

        val permissions = requiredPermissions()
        if (permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
            bindCamera()
        } else {
            // With two permissions the storage code (36) is used, so the result handler knows
            // index 1 is storage; with only the camera, the code is 37.
            val requestCode = if (permissions.size > 1) PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE else PERMISSION_REQUEST_CAMERA
            ActivityCompat.requestPermissions(this, permissions, requestCode)
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed, so presses of the tag while this screen is not in front
        // take no photos here.
        BleTag.getInstance(this).delegate(this)
    }

    override fun onPause() {
        super.onPause()
        BleTag.getInstance(this).delegate(null)
    }

    /**
     * Storage is asked for only below Android 10, where the pictures folder needs it.
     */
    private fun requiredPermissions(): Array<String> =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            arrayOf(Manifest.permission.CAMERA)
        }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE) {
            // Index 1 is WRITE_EXTERNAL_STORAGE, from the array order in requiredPermissions; a
            // missing entry counts as denied.
            Permission.isStoragePermissionGranted = grantResults.getOrNull(1) == PackageManager.PERMISSION_GRANTED
        }
        // An empty result, as when the request is cancelled, binds nothing.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            bindCamera()
        }
    }

    private fun showPhotoNumberPicker(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        binding.photoNumberPicker.visibility = visibility
        binding.photoSetBtn.visibility = visibility
    }

    private fun bindCamera() {
        val providerFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main thread, where binding to this activity's lifecycle
        // happens.
        providerFuture.addListener({
            val provider = providerFuture.get()
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(binding.viewFinder.surfaceProvider)
            val capture = ImageCapture.Builder().build()
            val selector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
            try {
                // Unbinding first lets a lens switch replace the old preview and capture instead
                // of adding to them.
                provider.unbindAll()
                provider.bindToLifecycle(this, selector, preview, capture)
                imageCapture = capture
            } catch (e: Exception) {
                // No camera facing that way.
                debug("bind failed ${e.message}")
            }
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Photos are taken one after another: each file is named by the time it is created, so the
     * next one is made only once the previous photo is saved.
     */
    private fun takePhotos(count: Int) {
        val capture = imageCapture ?: return
        // Ends the chain: a count of 3 takes a photo, then 2 takes one, then 1, and the call with
        // 0 returns.
        if (count <= 0) return
        fileUtils.createDirectoryIfNotExist()
        val file = fileUtils.createFile()
        val options = ImageCapture.OutputFileOptions.Builder(file).build()
        capture.takePicture(options, ContextCompat.getMainExecutor(this), object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                debug("saved ${file.absolutePath}")
                // The next photo starts only after this file has been written.
                takePhotos(count - 1)
            }

            override fun onError(exception: ImageCaptureException) {
                // A failed save ends the chain, and the remaining photos are not taken.
                debug("capture failed ${exception.message}")
            }
        })
    }

    override fun triggered(identifier: String) {
        // Presses of other tags are ignored.
        if (identifier == tag.identifier) {
            // BleTag calls this on its own thread, so the capture is started on the UI thread.
            runOnUiThread { takePhotos(photoNumber) }
        }
    }

    companion object {
        private const val MAX_PHOTO_NUMBER = 10
        private const val PERMISSION_REQUEST_CAMERA = 37

        /**
         * Set by newIntent, like the other tag screens, before the activity starts.
         */
        private lateinit var tag: Tag

        @JvmStatic
        fun newIntent(context: Context, tag: Tag): Intent {
            this.tag = tag
            return Intent(context, CameraActivity::class.java)
        }
    }
}
