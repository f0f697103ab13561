/*
 * Carries an identifier, a nullable version string and an isWaitForRGMode flag.
 */
package com.welvadex.bletag.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LeDeviceFirmware(val identifier: String, val version: String?, val isWaitForRGMode: Boolean) : Parcelable
