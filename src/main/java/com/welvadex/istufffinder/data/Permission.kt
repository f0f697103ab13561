/*
 * Process-wide permission flags, each false until assigned.
 */
package com.welvadex.istufffinder.data

object Permission {
    var isCoarseLocationPermissionGranted: Boolean = false
    var isFineLocationPermissionGranted: Boolean = false
    var isStoragePermissionGranted: Boolean = false
}
