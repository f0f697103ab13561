/*
 * Holds a keypad code for a numbered slot on the device with this identifier. It packs the values
 * into an Android Parcel as string, int, string, so they can pass between components.
 */
package com.welvadex.bletag.model

import android.os.Parcel
import android.os.Parcelable

data class LeDeviceKeypadCode(
    val identifier: String,
    val slot: Int,
    val code: String
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the reads in createFromParcel exactly, or the fields will
     * come back shifted.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(identifier)
        writeInt(slot)
        writeString(code)
        Unit
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LeDeviceKeypadCode> = object : Parcelable.Creator<LeDeviceKeypadCode> {
            override fun createFromParcel(parcel: Parcel): LeDeviceKeypadCode = LeDeviceKeypadCode(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
            override fun newArray(size: Int): Array<LeDeviceKeypadCode?> = arrayOfNulls(size)
        }
    }
}
