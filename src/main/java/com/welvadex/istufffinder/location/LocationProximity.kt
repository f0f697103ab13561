/*
 * Process-wide singleton that streams high-accuracy fused location fixes to one delegate.
 * startLocationUpdate first checks device location settings, then, if fine or coarse permission is
 * held, registers locationCallback; each fix is stored and forwarded as longitude and latitude.
 * The requestingLocationUpdates flag, shared by start, stop and the settings failure path, lets
 * stopLocationUpdate skip removal when nothing was requested. Set the delegate before starting, or
 * early fixes are stored but not reported.
 */
package com.welvadex.istufffinder.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.welvadex.bletag.extension.debug
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient

class LocationProximity private constructor(context: Context) {

    /**
     * Update interval in milliseconds, used for both the normal and the fastest rate.
     */
    private val LOCATION_UPDATE_INTERVAL = 1000

    private val applicationContext: Context

    private var delegate: LocationProximityDelegate? = null

    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var settingsClient: SettingsClient? = null
    private var locationRequest: LocationRequest? = null
    private var locationSettingsRequest: LocationSettingsRequest? = null
    private val locationCallback: LocationCallback
    private var currentLocation: Location? = null

    private var requestingLocationUpdates: Boolean = false

    init {
        // Only the application context is kept, since the singleton can outlive any activity that
        // created it.
        applicationContext = context.applicationContext

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
        settingsClient = LocationServices.getSettingsClient(context)

        locationRequest = LocationRequest.create()
        locationRequest!!.interval = LOCATION_UPDATE_INTERVAL.toLong()
        locationRequest!!.fastestInterval = LOCATION_UPDATE_INTERVAL.toLong()
        locationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        // Fixes may be batched for at most 100 ms before delivery.
        locationRequest!!.maxWaitTime = 100

        // Wraps the same request so checkLocationSettings can test whether device settings satisfy
        // it.
        locationSettingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest!!)
            .build()

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                super.onLocationResult(locationResult)
                // Overwrites the stored fix with the newest one in the batch before notifying the
                // delegate.
                currentLocation = locationResult.lastLocation
                delegate?.locationUpdate(
                    longitude = currentLocation!!.longitude,
                    latitude = currentLocation!!.latitude
                )
            }
        }

    }

    /**
     * Holds a single listener; a new call replaces the previous one and null detaches it.
     */
    fun delegate(delegate: LocationProximityDelegate?) {
        this.delegate = delegate
    }

    fun startLocationUpdate() {
        debug("")
        settingsClient?.checkLocationSettings(locationSettingsRequest!!)
            ?.addOnSuccessListener {
                // Either permission suffices; only when both are denied does it return without
                // registering.
                if (ContextCompat.checkSelfPermission(
                        applicationContext,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                        applicationContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    debug("required permission")
                    return@addOnSuccessListener
                }
                requestingLocationUpdates = true
                // Success listeners run on the main thread, so myLooper is the main looper and
                // callbacks arrive there.
                fusedLocationClient?.requestLocationUpdates(
                    locationRequest!!, locationCallback, Looper.myLooper()!!
                )
            }
            ?.addOnFailureListener { e ->
                when ((e as ApiException).statusCode) {
                    // This case is only logged; updates are not started and the flag is left
                    // unchanged.
                    CommonStatusCodes.RESOLUTION_REQUIRED -> {
                        //not supported yet
                        debug("Location settings are not satisfied. Attempting to upgrade location settings")
                    }
                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                        val errorMessage =
                            "Location settings are inadequate, and cannot be fixed here. Fix in Settings."
                        debug("errorMessage=${errorMessage}")
                        Toast.makeText(
                            applicationContext,
                            errorMessage, Toast.LENGTH_LONG
                        ).show()

                        requestingLocationUpdates = false
                    }
                }
            }
    }

    fun stopLocationUpdate() {
        if (!requestingLocationUpdates) {
            debug("Updates never requested, no-op.")
            return
        }
        // The flag is cleared only after removal completes, whether it succeeded or not.
        fusedLocationClient?.removeLocationUpdates(locationCallback)
            ?.addOnCompleteListener { task ->
                requestingLocationUpdates = false
            }
    }

    @SuppressLint("StaticFieldLeak")
    companion object {

        @Volatile
        private var instance: LocationProximity? = null

        /**
         * Double-checked locking: the volatile read skips the lock once set, and the second check
         * inside prevents two instances; later context arguments are ignored.
         */
        fun getInstance(context: Context) = instance ?: synchronized(this) {
            instance ?: LocationProximity(context).also { instance = it }
        }

        fun init() {}
    }
}
