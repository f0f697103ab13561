/*
 * Pairs a device identifier with its Status as an immutable Parcelable.
 */
package com.welvadex.bletag.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LeDeviceConnection(val identifier: String, val status: Status) : Parcelable
