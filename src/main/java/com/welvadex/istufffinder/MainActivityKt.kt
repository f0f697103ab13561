@file:JvmName("MainActivityKt")

package com.welvadex.istufffinder

/**
 * Request codes must stay distinct so each result callback can tell which request it is answering.
 */
const val K_REQUEST_ENABLE_BT = 2
const val FINE_LOCATION_PERMISSIONS_REQUEST_CODE = 34
const val COARSE_LOCATION_PERMISSIONS_REQUEST_CODE = 35
const val PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 36

const val IS_BLUETOOTH_SCAN_PERMISSION_REQUESTED = "isBluetoothScanPermissionRequested"
const val IS_BLUETOOTH_CONNECT_PERMISSION_REQUESTED = "isBluetoothConnectPermissionRequested"
const val IS_COARSE_LOCATION_PERMISSION_REQUESTED = "isCoarseLocationPermissionRequested"
const val IS_FINE_LOCATION_PERMISSION_REQUESTED = "isFineLocationPermissionRequested"
