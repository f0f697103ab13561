/*
 * Pairs a device identifier with a signal strength reading for sending in a Parcel, with the
 * string written first and the int second.
 */
package com.welvadex.bletag.model

import android.os.Parcel
import android.os.Parcelable

data class LeDeviceRssi(
    val identifier: String,
    val rssi: Int
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(identifier)
        // The reading is written as a plain int, so a negative value such as -70 comes back
        // unchanged.
        writeInt(rssi)
        Unit
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LeDeviceRssi> = object : Parcelable.Creator<LeDeviceRssi> {
            override fun createFromParcel(parcel: Parcel): LeDeviceRssi = LeDeviceRssi(
                parcel.readString()!!,
                parcel.readInt()
            )
            override fun newArray(size: Int): Array<LeDeviceRssi?> = arrayOfNulls(size)
        }
    }
}
