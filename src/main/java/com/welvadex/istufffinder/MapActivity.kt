/*
 * Shows one Tag's saved places on a map and lets the user add, toggle and remove its home, office
 * and other locations and its pin location as colored markers, with 4 m circles around the first
 * three. The tag comes in through newIntent, which stores it in a companion field that every
 * method reads, so newIntent has to run before the activity starts. LocationProximity pushes
 * coordinates into locationUpdate, and a main-thread Handler loop started in onResume recenters
 * the camera every 500 ms when they change. onMapReady draws markers for stored locations, and
 * onCameraIdle redraws the circles. Button taps and marker removals change the tag and write it
 * back through AppDatabase's tag DAO on a single-thread executor.
 */
package com.welvadex.istufffinder

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.welvadex.bletag.extension.debug
import com.welvadex.istufffinder.data.AppDatabase
import com.welvadex.istufffinder.data.HomeLocation
import com.welvadex.istufffinder.data.OfficeLocation
import com.welvadex.istufffinder.data.OtherLocation
import com.welvadex.istufffinder.data.Tag
import com.welvadex.istufffinder.helper.NotificationHelper
import com.welvadex.istufffinder.location.LocationProximity
import com.welvadex.istufffinder.location.LocationProximityDelegate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.UiSettings
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import java.util.concurrent.Executors
import kotlin.jvm.JvmStatic
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * Passed to CircleOptions.radius, which takes meters, so every saved-location circle is 4 m in
 * radius.
 */
private const val PROXIMITY_RADIUS = 4.0
/**
 * Delay in milliseconds between runs of updateMapUIRunnable; 500 gives two recentering checks per
 * second.
 */
private const val SCHEDULE_UPDATE_MAP_UI_INTERVAL = 500L
/**
 * Legacy systemUiVisibility flags that the removal dialogs put on their own decor view, so the
 * dialog window also lays out fullscreen with the bars hidden; the sticky flag lets bars come back
 * only briefly after a swipe.
 */
private const val ui_flags = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        or View.SYSTEM_UI_FLAG_FULLSCREEN
        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        )
private const val REQUEST_CODE_LOCATION: Int = 123

/**
 * Acts as its own location delegate, map-ready callback, camera-idle listener and marker-click
 * listener; the two map listeners are attached in onMapReady.
 */
class MapActivity : AppCompatActivity(), LocationProximityDelegate, OnMapReadyCallback,
    GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    /**
     * Null until onMapReady, so marker and circle helpers called before that add nothing and leave
     * their handle fields null.
     */
    private var map: GoogleMap? = null
    /**
     * Latest coordinates from locationUpdate; both stay null until the first update arrives.
     */
    private var longitude: Double? = null
    private var latitude: Double? = null
    /**
     * Coordinates seen at the previous timer tick; moveCameraToCurrentLocation compares them with
     * latitude and longitude so it moves the camera only when the position changed.
     */
    private var oldLongitude: Double? = null
    private var oldLatitude: Double? = null
    /**
     * Built from the latest update; while it is null the place buttons refuse to create a location
     * and every config*BtnUI method returns early.
     */
    private var userLocation: Location? = null
    /**
     * Set by the first onCameraIdle that has coordinates, so that initial zoom to the user happens
     * once per activity instance.
     */
    private var isCameraMoved = false

    /**
     * Handles returned by addMarker, kept so the removal dialogs can take a marker off the map;
     * each create*Marker call replaces the stored handle.
     */
    private var homeMarker: Marker? = null
    private var officeMarker: Marker? = null
    private var otherMarker: Marker? = null
    private var lastMarker: Marker? = null
    /**
     * Circle handles; each add*Circle removes the previous circle of its kind before adding, so at
     * most one is drawn per place.
     */
    private var homeCircle: Circle? = null
    private var officeCircle: Circle? = null
    private var otherCircle: Circle? = null

    private lateinit var backBtn: ImageButton
    private lateinit var homeBtn: ImageButton
    private lateinit var officeBtn: ImageButton
    private lateinit var otherBtn: ImageButton
    private lateinit var pinBtn: ImageButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to come before setContentView; the platform throws if a feature
        // is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_map)

        val option = GoogleMapOptions()
        option.mapType(GoogleMap.MAP_TYPE_NORMAL)
        option.compassEnabled(true)
        (supportFragmentManager.findFragmentById(R.id.map) as? SupportMapFragment)?.getMapAsync(this)

        backBtn = findViewById(R.id.backBtn)
        homeBtn = findViewById(R.id.homeBtn)
        officeBtn = findViewById(R.id.officeBtn)
        otherBtn = findViewById(R.id.otherBtn)
        pinBtn = findViewById(R.id.pinBtn)

        // The back button just closes this screen; no tag state is saved here.
        backBtn.setOnClickListener { _ ->
            finish()
        }

        // The delegate is registered only in onResume, so no update has reached userLocation yet
        // and this call logs and returns without touching the tint.
        configHomeBtnUI()
        // The first tap with no saved home creates one at the user's current position and persists
        // it; later taps only flip isEnabled and the tint on the in-memory tag, with no database
        // write in that branch.
        homeBtn.setOnClickListener {
            // Without a fix there is no position to save, so the tap only shows an error alert.
            if (userLocation == null) {
                NotificationHelper.showAlerter(
                    this,
                    NotificationHelper.Type.ERROR,
                    getString(R.string.error_title),
                    getString(R.string.user_location_null_message)
                )
                return@setOnClickListener
            }

            if (tag.homeLocation == null) {
                // Arguments are the tag identifier, the enabled flag, latitude, then longitude,
                // taken from the last reported position.
                tag.homeLocation = HomeLocation(
                    tag.identifier,
                    true,
                    userLocation!!.latitude,
                    userLocation!!.longitude
                )
                // The marker shows at once, but the matching circle appears only at the next
                // onCameraIdle.
                createHomeMarker(tag.homeLocation?.latitude!!, tag.homeLocation?.longitude!!)

                tag.homeLocation?.isEnabled = true
                homeBtn.backgroundTintList = ContextCompat.getColorStateList(this, R.color.colorHome)

                // Save changes
                val executor = Executors.newSingleThreadScheduledExecutor()
                // The DAO write runs on a background thread, off the main thread that handles
                // taps.
                executor.execute {
                    val dataBase = AppDatabase.getInstance(this)
                    val tagsDao = dataBase.tagDao()

                    tagsDao.updateTag(tag)
                }
                // shutdown lets the already submitted write finish and then ends the thread; a new
                // executor is created for every save.
                executor.shutdown()
            } else {
                // The !! needs isEnabled to be non-null on a stored location.
                if (tag.homeLocation?.isEnabled!!) {
                    tag.homeLocation?.isEnabled = false
                    homeBtn.backgroundTintList =
                        ContextCompat.getColorStateList(this, R.color.colorLocationDisabled)
                } else {
                    tag.homeLocation?.isEnabled = true
                    homeBtn.backgroundTintList =
                        ContextCompat.getColorStateList(this, R.color.colorHome)
                }
            }
        }

        // Same flow as the home button, using the office location, office marker and office color.
        configOfficeBtnUI()
        officeBtn.setOnClickListener {
            if (userLocation == null) {
                NotificationHelper.showAlerter(
                    this,
                    NotificationHelper.Type.ERROR,
                    getString(R.string.error_title),
                    getString(R.string.user_location_null_message)
                )
                return@setOnClickListener
            }

            if (tag.officeLocation == null) {
                tag.officeLocation = OfficeLocation(
                    tag.identifier,
                    true,
                    userLocation!!.latitude,
                    userLocation!!.longitude
                )
                createOfficeMarker(tag.officeLocation?.latitude!!, tag.officeLocation?.longitude!!)

                tag.officeLocation?.isEnabled = true
                officeBtn.backgroundTintList =
                    ContextCompat.getColorStateList(this, R.color.colorOffice)

                // Save changes
                val executor = Executors.newSingleThreadScheduledExecutor()
                executor.execute {
                    val dataBase = AppDatabase.getInstance(this)
                    val tagsDao = dataBase.tagDao()

                    tagsDao.updateTag(tag)
                }
                executor.shutdown()
            } else {
                if (tag.officeLocation?.isEnabled!!) {
                    tag.officeLocation?.isEnabled = false
                    officeBtn.backgroundTintList =
                        ContextCompat.getColorStateList(this, R.color.colorLocationDisabled)
                } else {
                    tag.officeLocation?.isEnabled = true
                    officeBtn.backgroundTintList =
                        ContextCompat.getColorStateList(this, R.color.colorOffice)
                }
            }
        }

        // Same flow as the home button, using the other location, its yellow marker and the other
        // color.
        configOtherBtnUI()
        otherBtn.setOnClickListener {
            if (userLocation == null) {
                NotificationHelper.showAlerter(
                    this,
                    NotificationHelper.Type.ERROR,
                    getString(R.string.error_title),
                    getString(R.string.user_location_null_message)
                )
                return@setOnClickListener
            }

            if (tag.otherLocation == null) {
                tag.otherLocation = OtherLocation(
                    tag.identifier,
                    true,
                    userLocation!!.latitude,
                    userLocation!!.longitude
                )
                createOtherMarker(tag.otherLocation?.latitude!!, tag.otherLocation?.longitude!!)

                tag.otherLocation?.isEnabled = true
                otherBtn.backgroundTintList =
                    ContextCompat.getColorStateList(this, R.color.colorOther)

                // Save changes
                val executor = Executors.newSingleThreadScheduledExecutor()
                executor.execute {
                    val dataBase = AppDatabase.getInstance(this)
                    val tagsDao = dataBase.tagDao()

                    tagsDao.updateTag(tag)
                }
                executor.shutdown()
            } else {
                if (tag.otherLocation?.isEnabled!!) {
                    tag.otherLocation?.isEnabled = false
                    otherBtn.backgroundTintList =
                        ContextCompat.getColorStateList(this, R.color.colorLocationDisabled)
                } else {
                    tag.otherLocation?.isEnabled = true
                    otherBtn.backgroundTintList =
                        ContextCompat.getColorStateList(this, R.color.colorOther)
                }
            }
        }

        // Like the three calls above, this returns early because no location has arrived yet.
        configLastBtnUI()
    }

    /**
     * Hide system bars
     */
    override fun onResume() {
        super.onResume()
        // Lets content draw behind the system bars before they are hidden, so hiding them does not
        // resize the map.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController =
            WindowInsetsControllerCompat(window, window.decorView)
        // Hide the system bars.
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // The delegate is set before updates start so the first fix reaches locationUpdate;
        // onPause undoes the two steps in reverse order.
        LocationProximity.getInstance(this).delegate(this)
        LocationProximity.getInstance(this).startLocationUpdate()

        // Starts the recentering loop; onPause removes the pending post so the loop stops while
        // paused.
        scheduledUpdateMapUI()
    }


    /**
     * Show system bars
     */
    override fun onPause() {
        super.onPause()
        WindowCompat.setDecorFitsSystemWindows(window, true)
        val windowInsetsController =
            WindowInsetsControllerCompat(window, window.decorView)
        // Show the system bars.
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())

        // Stops the loop before location updates stop so no camera move runs on a paused screen.
        stopUpdateMapUI()
        LocationProximity.getInstance(this).stopLocationUpdate()
        LocationProximity.getInstance(this).delegate(null)
    }

    /*
    * ===================================
    * LocationProximityDelegate functions
    * ===================================
    * */
    override fun locationUpdate(longitude: Double, latitude: Double) {
        // Stored for the camera loop and the first zoom in onCameraIdle.
        this.latitude = latitude
        this.longitude = longitude

        // The provider string only labels the Location object; only latitude and longitude are
        // set, and every other field keeps its default.
        val location = Location("gps")
        location.latitude = latitude
        userLocation = location
        userLocation?.longitude = longitude

        debug("latitude=$latitude longitude=$longitude")
    }

    /*
    * ====================================
    * OnMapReadyCallback implements
    * ====================================
    * */
    override fun onMapReady(googleMap: GoogleMap) {
        debug("")

        // Listeners are attached only once a map exists; marker taps and camera idle events before
        // this point are not observed.
        map = googleMap
        map?.setOnMarkerClickListener(this)
        map?.setOnCameraIdleListener(this)

        // Called here because the my-location layer needs a non-null map; if permission is missing
        // it shows the request instead.
        enableMyLocation()

        val mapSettings: UiSettings = map!!.uiSettings
        mapSettings.isZoomControlsEnabled = true
        mapSettings.isCompassEnabled = true
        mapSettings.isMyLocationButtonEnabled = true
        mapSettings.isIndoorLevelPickerEnabled = true
        mapSettings.isZoomGesturesEnabled = true
        mapSettings.isScrollGesturesEnabled = true
        mapSettings.isTiltGesturesEnabled = true
        mapSettings.isRotateGesturesEnabled = true

        // Stored places are drawn here because map was null during onCreate; circles are left to
        // onCameraIdle.
        if (tag.homeLocation != null) {
            createHomeMarker(tag.homeLocation?.latitude!!, tag.homeLocation?.longitude!!)
        }
        if (tag.officeLocation != null) {
            createOfficeMarker(tag.officeLocation?.latitude!!, tag.officeLocation?.longitude!!)
        }
        if (tag.otherLocation != null) {
            createOtherMarker(tag.otherLocation?.latitude!!, tag.otherLocation?.longitude!!)
        }
        if (tag.pinLocation != null) {
            createLastMarker(tag.pinLocation?.latitude!!, tag.pinLocation?.longitude!!)
        }
    }

    /**
     * Runs after every camera movement ends. The first time coordinates are known, it zooms to the
     * user; every call then removes and redraws the circle of each stored place.
     */
    override fun onCameraIdle() {
        debug("")

        // Zoom 18 is close street level; isCameraMoved limits this jump to one time per activity
        // instance.
        if (longitude != null && latitude != null && !isCameraMoved) {
            isCameraMoved = true
            map?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        latitude!!,
                        longitude!!
                    ), 18f
                )
            )
        }

        if (tag.homeLocation != null) {
            addHomeCircle(LatLng(tag.homeLocation?.latitude!!, tag.homeLocation?.longitude!!))
        }

        if (tag.officeLocation != null) {
            addOfficeCircle(LatLng(tag.officeLocation?.latitude!!, tag.officeLocation?.longitude!!))
        }

        if (tag.otherLocation != null) {
            addOtherCircle(LatLng(tag.otherLocation?.latitude!!, tag.otherLocation?.longitude!!))
        }
    }

    /**
     * Chooses the place by comparing the marker title with the same string resources the
     * create*Marker methods use, so titles and this check must stay in step.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        debug("marker title=${marker.title}")
        // return false => marker map behavior (open info window & center)
        // return true => don't show info or move the camera
        if (marker.title == getString(R.string.home_location_title)) {
            // Map callbacks arrive on the main thread, so runOnUiThread runs this block at once.
            this.runOnUiThread {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.remove_marker_title)
                builder.setMessage(R.string.remove_home_marker_title)

                // Confirming clears the home location, writes the tag, removes the marker and
                // circle, and sets the button to the disabled tint.
                builder.setPositiveButton(R.string.ok_button) { dialog, _ ->
                    // Save changes
                    tag.homeLocation = null
                    val executor = Executors.newSingleThreadScheduledExecutor()
                    executor.execute {
                        val dataBase = AppDatabase.getInstance(this)
                        val tagsDao = dataBase.tagDao()
                        tagsDao.updateTag(tag)
                    }
                    executor.shutdown()

                    // Delete the marker
                    homeMarker?.remove()
                    // Delete the circle
                    homeCircle?.remove()

                    // Update button
                    tag.homeLocation?.isEnabled = false
                    homeBtn.backgroundTintList =
                        ContextCompat.getColorStateList(this, R.color.colorLocationDisabled)
                }

                // Cancel does nothing beyond the dialog's own dismissal, so the marker and
                // location stay.
                builder.setNegativeButton(R.string.cancel_button) { dialog, which -> }

                val dialog: AlertDialog = builder.create()
                // Set the alert to not focusable (to keep the fullscreen and navigation bar hidden)
                dialog.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
                // Set the uiVisibility to fullscreen
                dialog.window?.decorView!!.systemUiVisibility = ui_flags
                // Showing while the window is not focusable keeps the system bars hidden; clearing
                // the flag right after lets the dialog buttons get input.
                dialog.show()
                dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            }
        } else if (marker.title == getString(R.string.office_location_title)) {
            // Same confirmation flow as for home, applied to the office location, marker and
            // circle.
            this.runOnUiThread {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.remove_marker_title)
                builder.setMessage(R.string.remove_office_marker_title)

                builder.setPositiveButton(R.string.ok_button) { dialog, _ ->
                    // Save changes
                    tag.officeLocation = null
                    val executor = Executors.newSingleThreadScheduledExecutor()
                    executor.execute {
                        val dataBase = AppDatabase.getInstance(this)
                        val tagsDao = dataBase.tagDao()
                        tagsDao.updateTag(tag)
                    }
                    executor.shutdown()

                    // Delete the marker
                    officeMarker?.remove()
                    // Delete the circle
                    officeCircle?.remove()

                    // Update button
                    tag.officeLocation?.isEnabled = false
                    officeBtn.backgroundTintList =
                        ContextCompat.getColorStateList(this, R.color.colorLocationDisabled)
                }

                builder.setNegativeButton(R.string.cancel_button) { dialog, which -> }

                val dialog: AlertDialog = builder.create()
                // Set the alert to not focusable (to keep the fullscreen and navigation bar hidden)
                dialog.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
                // Set the uiVisibility to fullscreen
                dialog.window?.decorView!!.systemUiVisibility = ui_flags
                dialog.show()
                dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            }
        } else if (marker.title == getString(R.string.other_location_title)) {
            // Same confirmation flow as for home, applied to the other location, marker and
            // circle.
            this.runOnUiThread {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.remove_marker_title)
                builder.setMessage(R.string.remove_other_marker_title)

                builder.setPositiveButton(R.string.ok_button) { dialog, _ ->
                    // Save changes
                    tag.otherLocation = null
                    val executor = Executors.newSingleThreadScheduledExecutor()
                    executor.execute {
                        val dataBase = AppDatabase.getInstance(this)
                        val tagsDao = dataBase.tagDao()
                        tagsDao.updateTag(tag)
                    }
                    executor.shutdown()

                    // Delete the marker
                    otherMarker?.remove()
                    // Delete the circle
                    otherCircle?.remove()

                    // Update button
                    tag.otherLocation?.isEnabled = false
                    otherBtn.backgroundTintList =
                        ContextCompat.getColorStateList(this, R.color.colorLocationDisabled)
                }

                builder.setNegativeButton(R.string.cancel_button) { dialog, which -> }

                val dialog: AlertDialog = builder.create()
                // Set the alert to not focusable (to keep the fullscreen and navigation bar hidden)
                dialog.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
                // Set the uiVisibility to fullscreen
                dialog.window?.decorView!!.systemUiVisibility = ui_flags
                dialog.show()
                dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            }
        } else if (marker.title == getString(R.string.last_location_title)) {
            // The pin confirmation clears pinLocation and then calls configLastBtnUI. With
            // pinLocation now null, that takes the else branch and sets the disabled tint,
            // provided userLocation is set.
            this.runOnUiThread {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.remove_marker_title)
                builder.setMessage(R.string.remove_last_location_marker_title)

                builder.setPositiveButton(R.string.ok_button) { dialog, _ ->
                    // Save changes
                    tag.pinLocation = null
                    val executor = Executors.newSingleThreadScheduledExecutor()
                    executor.execute {
                        val dataBase = AppDatabase.getInstance(this)
                        val tagsDao = dataBase.tagDao()
                        tagsDao.updateTag(tag)
                    }
                    executor.shutdown()

                    // Delete the marker
                    lastMarker?.remove()

                    // Update button
                    configLastBtnUI()
                }

                builder.setNegativeButton(R.string.cancel_button) { dialog, which -> }

                val dialog: AlertDialog = builder.create()
                // Set the alert to not focusable (to keep the fullscreen and navigation bar hidden)
                dialog.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
                // Set the uiVisibility to fullscreen
                dialog.window?.decorView!!.systemUiVisibility = ui_flags
                dialog.show()
                dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            }
        }

        // Always true, so tapping any marker neither opens its info window nor centers the camera
        // on it.
        return true
    }

    /**
     * Tint rule: an enabled home gets the home color, a disabled one gets the disabled color, and
     * no saved home also gets the home color; a saved home is drawn as a marker too.
     */
    private fun configHomeBtnUI() {
        if (userLocation == null) {
            debug("User location is null")
            return
        }

        if (tag.homeLocation != null) {
            // Home
            if (tag.homeLocation?.isEnabled!!) {
                homeBtn.backgroundTintList =
                    ContextCompat.getColorStateList(this, R.color.colorHome)
            } else {
                homeBtn.backgroundTintList =
                    ContextCompat.getColorStateList(this, R.color.colorLocationDisabled)
            }

            // Home marker
            createHomeMarker(tag.homeLocation?.latitude!!, tag.homeLocation?.longitude!!)
        } else {
            homeBtn.backgroundTintList = ContextCompat.getColorStateList(this, R.color.colorHome)
        }
    }

    /**
     * Same tint and marker rule as configHomeBtnUI, for the office location and office color.
     */
    private fun configOfficeBtnUI() {
        if (userLocation == null) {
            debug("User location is null")
            return
        }

        if (tag.officeLocation != null) {
            // Office
            if (tag.officeLocation?.isEnabled!!) {
                officeBtn.backgroundTintList =
                    ContextCompat.getColorStateList(this, R.color.colorOffice)
            } else {
                officeBtn.backgroundTintList =
                    ContextCompat.getColorStateList(this, R.color.colorLocationDisabled)
            }

            // Office marker
            createOfficeMarker(tag.officeLocation?.latitude!!, tag.officeLocation?.longitude!!)
        } else {
            officeBtn.backgroundTintList = ContextCompat.getColorStateList(this, R.color.colorOffice)
        }
    }

    /**
     * Same tint and marker rule as configHomeBtnUI, for the other location and other color.
     */
    private fun configOtherBtnUI() {
        if (userLocation == null) {
            debug("User location is null")
            return
        }

        if (tag.otherLocation != null) {
            // Other
            if (tag.otherLocation?.isEnabled!!) {
                otherBtn.backgroundTintList =
                    ContextCompat.getColorStateList(this, R.color.colorOther)
            } else {
                otherBtn.backgroundTintList =
                    ContextCompat.getColorStateList(this, R.color.colorLocationDisabled)
            }

            // Other marker
            createOtherMarker(tag.otherLocation?.latitude!!, tag.otherLocation?.longitude!!)
        } else {
            otherBtn.backgroundTintList = ContextCompat.getColorStateList(this, R.color.colorOther)
        }
    }

    /**
     * Unlike the other buttons, a missing pin gives the disabled color, and an enabled pin gets
     * colorLocationEnabled.
     */
    private fun configLastBtnUI() {
        if (userLocation == null) {
            debug("User location is null")
            return
        }

        if (tag.pinLocation != null) {
            // Last location
            if (tag.pinLocation?.isEnabled!!) {
                pinBtn.backgroundTintList =
                    ContextCompat.getColorStateList(this, R.color.colorLocationEnabled)
            } else {
                pinBtn.backgroundTintList =
                    ContextCompat.getColorStateList(this, R.color.colorLocationDisabled)
            }

            // Last location marker
            createLastMarker(tag.pinLocation?.latitude!!, tag.pinLocation?.longitude!!)
        } else {
            pinBtn.backgroundTintList =
                ContextCompat.getColorStateList(this, R.color.colorLocationDisabled)
        }
    }

    /**
     * The title doubles as the key onMarkerClick matches, so changing it also changes which dialog
     * a tap opens; home markers are green.
     */
    private fun createHomeMarker(latitude: Double, longitude: Double) {
        val options = MarkerOptions()
            .position(LatLng(latitude, longitude))
            .title(getString(R.string.home_location_title))
            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
            .snippet(getString(R.string.remove_marker_title))
        homeMarker = map?.addMarker(options)
    }

    /**
     * Office markers are red and carry the office title that onMarkerClick matches.
     */
    private fun createOfficeMarker(latitude: Double, longitude: Double) {
        val options = MarkerOptions()
            .position(LatLng(latitude, longitude))
            .title(getString(R.string.office_location_title))
            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
            .snippet(getString(R.string.remove_marker_title))
        officeMarker = map?.addMarker(options)
    }

    /**
     * Other markers are yellow and carry the other title that onMarkerClick matches.
     */
    private fun createOtherMarker(latitude: Double, longitude: Double) {
        val options = MarkerOptions()
            .position(LatLng(latitude, longitude))
            .title(getString(R.string.other_location_title))
            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW))
            .snippet(getString(R.string.remove_marker_title))
        otherMarker = map?.addMarker(options)
    }

    /**
     * The pin marker is blue; onMarkerClick matches its last-location title.
     */
    private fun createLastMarker(latitude: Double, longitude: Double) {
        val options = MarkerOptions()
            .position(LatLng(latitude, longitude))
            .title(getString(R.string.last_location_title))
            .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE))
            .snippet(getString(R.string.remove_marker_title))
        lastMarker = map?.addMarker(options)
    }

    /**
     * Removing first keeps repeated onCameraIdle calls from stacking circles. The fill is ARGB, so
     * alpha 0x22 = 34 of 255, about 13% opacity.
     */
    private fun addHomeCircle(latLong: LatLng) {
        removeHomeCircle()
        homeCircle = map?.addCircle(
            CircleOptions()
                .center(latLong)
                .radius(PROXIMITY_RADIUS)
                .strokeWidth(1f)
                .strokeColor(ContextCompat.getColor(this, R.color.colorHome))
                .fillColor(0x220000FF) // Translucent blue
        )
    }

    /**
     * Same remove-then-add pattern as addHomeCircle, with the office stroke color.
     */
    private fun addOfficeCircle(latLong: LatLng) {
        removeOfficeCircle()
        officeCircle = map?.addCircle(
            CircleOptions()
                .center(latLong)
                .radius(PROXIMITY_RADIUS)
                .strokeWidth(1f)
                .strokeColor(ContextCompat.getColor(this, R.color.colorOffice))
                .fillColor(0x220000FF) // Translucent blue
        )
    }

    /**
     * Same remove-then-add pattern as addHomeCircle, with the other stroke color.
     */
    private fun addOtherCircle(latLong: LatLng) {
        removeOtherCircle()
        otherCircle = map?.addCircle(
            CircleOptions()
                .center(latLong)
                .radius(PROXIMITY_RADIUS)
                .strokeWidth(1f)
                .strokeColor(ContextCompat.getColor(this, R.color.colorOther))
                .fillColor(0x220000FF) // Translucent blue
        )
    }

    /**
     * Takes the circle off the map but leaves the handle in homeCircle, which the next add
     * overwrites.
     */
    private fun removeHomeCircle() {
        if (homeCircle != null) {
            homeCircle?.remove()
        }
    }

    private fun removeOfficeCircle() {
        if (officeCircle != null) {
            officeCircle?.remove()
        }
    }

    private fun removeOtherCircle() {
        if (otherCircle != null) {
            otherCircle?.remove()
        }
    }

    /*
    * ======
    * Others
    * ======
    * */

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Each run posts itself again through scheduledUpdateMapUI, forming a loop that only
     * handler.removeCallbacks in stopUpdateMapUI ends.
     */
    private val updateMapUIRunnable = Runnable {
        moveCameraToCurrentLocation()
        scheduledUpdateMapUI()
    }

    /**
     * Handler.removeCallbacks drops every pending post of this runnable, so one stopUpdateMapUI
     * call ends the loop.
     */
    private fun scheduledUpdateMapUI() {
        // Update view every 0.5 seconds
        handler.postDelayed(updateMapUIRunnable, SCHEDULE_UPDATE_MAP_UI_INTERVAL)
    }

    private fun stopUpdateMapUI() {
        handler.removeCallbacks(updateMapUIRunnable)
    }

    /**
     * Example: old (1.0, 2.0) and new (1.0, 2.5) differ, so the camera jumps to zoom 18 at the new
     * point; at the next tick both pairs match and nothing moves. A user pan therefore stays until
     * the position changes.
     */
    private fun moveCameraToCurrentLocation() {
        if (map == null) {
            return
        }

        if ((oldLatitude != latitude) || (oldLongitude != longitude)) {
            map?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        latitude!!,
                        longitude!!
                    ), 18f
                )
            )
        }
        oldLatitude = latitude
        oldLongitude = longitude
    }

    /**
     * Default app permissions
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // EasyPermissions needs the raw result to decide whether to call the
        // @AfterPermissionGranted method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * The lint suppression covers isMyLocationEnabled, which is reached only after
     * hasLocationPermission returns true.
     */
    @SuppressLint("MissingPermission")
    @AfterPermissionGranted(REQUEST_CODE_LOCATION)
    private fun enableMyLocation() {
        // After a grant, EasyPermissions calls this method again because of the annotation; the
        // request code must match in both places.
        if (hasLocationPermission()) {
            // Enable the my location layer if the permission has been granted.
            map?.isMyLocationEnabled = true
        } else {
            // Permission is not granted
            // then we display a system dialog requesting this permission.
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.permission_location_title),
                REQUEST_CODE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
    }

    /**
     * Checks fine location only; that is also the single permission requested in enableMyLocation.
     */
    private fun hasLocationPermission() =
        ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED


    companion object {
        /**
         * A static lateinit shared by every MapActivity instance; reading it before any newIntent
         * call throws UninitializedPropertyAccessException.
         */
        private lateinit var tag: Tag

        @JvmStatic
        fun newIntent(context: Context, tag: Tag): Intent {
            // The tag is kept in the companion instead of the Intent, so the most recent newIntent
            // call decides which tag any open map screen shows and saves.
            this.tag = tag
            return Intent(context, MapActivity::class.java)
        }
    }
}
