/*
 * Holds one tag's state: volume, proximity, registration and connection flags, and optional signal
 * and battery readings. The properties are mutable, so callers can update a tag in place. Because
 * it is a data class, equality follows the current values. Every field is written to a Parcel in a
 * fixed order that createFromParcel reads back.
 */
package com.welvadex.bletag.model

import android.os.Parcel
import android.os.Parcelable

data class LeTag(
    override val identifier: String,
    var volume: Int,
    var proximity: Int,
    var isRegistered: Boolean,
    var isConnected: Boolean,
    var rssi: Int?,
    var battery: Int?
) : LeTagBase, Parcelable {

    /**
     * Sets the defaults: volume 0, proximity 1, not connected, and no signal or battery reading
     * yet.
     */
    constructor(identifier: String, isRegistered: Boolean) : this(identifier, 0, 1, isRegistered, false, null, null)
    constructor(identifier: String, volume: Int, proximity: Int, isRegistered: Boolean) : this(identifier, volume, proximity, isRegistered, false, null, null)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(identifier)
        writeInt(volume)
        writeInt(proximity)
        writeInt((if (isRegistered) 1 else 0))
        writeInt((if (isConnected) 1 else 0))
        // Each nullable Int is written as a presence flag. Null is a single 0, and a value is 1
        // followed by the value, so rssi -60 becomes the ints 1, -60.
        if (rssi == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(rssi!!)
        }
        if (battery == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(battery!!)
        }
        Unit
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LeTag> = object : Parcelable.Creator<LeTag> {
            override fun createFromParcel(parcel: Parcel): LeTag = LeTag(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
            override fun newArray(size: Int): Array<LeTag?> = arrayOfNulls(size)
        }
    }
}
