/*
 * Pairs a device identifier with an optional passcode and a mode flag. It sends all three through
 * a Parcel in a fixed order: identifier, code, flag.
 */
package com.welvadex.bletag.model

import android.os.Parcel
import android.os.Parcelable

data class LeDevicePasscode(
    val identifier: String,
    val code: String?,
    val isWaitForRGMode: Boolean
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(identifier)
        // A null code is written as such, and readString returns null for it, so this read carries
        // no !!.
        writeString(code)
        // The flag is stored as an int, 1 or 0, and createFromParcel treats any non-zero int as
        // true.
        writeInt((if (isWaitForRGMode) 1 else 0))
        Unit
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LeDevicePasscode> = object : Parcelable.Creator<LeDevicePasscode> {
            override fun createFromParcel(parcel: Parcel): LeDevicePasscode = LeDevicePasscode(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt() != 0
            )
            override fun newArray(size: Int): Array<LeDevicePasscode?> = arrayOfNulls(size)
        }
    }
}
