/*
 * Pairs an identifier with two mutable integer lists as a Parcelable.
 */
package com.welvadex.bletag.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LeDeviceBattery(val identifier: String, var list: MutableList<Int>, var avg: MutableList<Int>) : Parcelable
