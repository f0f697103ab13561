/*
 * Bundles a device identifier, display name, key code and passcode into one record. All four are
 * written to a Parcel as strings, so the record can be passed between Android components and
 * rebuilt in the same order.
 */
package com.welvadex.bletag.model

import android.os.Parcel
import android.os.Parcelable

data class LeDeviceRegistration(
    val identifier: String,
    val deviceName: String,
    val keyCode: String,
    val passcode: String
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(identifier)
        writeString(deviceName)
        writeString(keyCode)
        writeString(passcode)
        Unit
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LeDeviceRegistration> = object : Parcelable.Creator<LeDeviceRegistration> {
            // The four reads follow writeToParcel's order, and each !! throws NullPointerException
            // if a null string comes back.
            override fun createFromParcel(parcel: Parcel): LeDeviceRegistration = LeDeviceRegistration(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
            override fun newArray(size: Int): Array<LeDeviceRegistration?> = arrayOfNulls(size)
        }
    }
}
