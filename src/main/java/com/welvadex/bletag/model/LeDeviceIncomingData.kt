/*
 * Pairs a device identifier with a raw string as a Parcelable.
 */
package com.welvadex.bletag.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LeDeviceIncomingData(val identifier: String, val rawString: String) : Parcelable
