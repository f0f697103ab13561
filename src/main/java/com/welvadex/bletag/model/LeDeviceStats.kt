/*
 * Attaches a Stats value to a device identifier and puts both into one Parcel. The identifier
 * comes first, followed by the Stats fields.
 */
package com.welvadex.bletag.model

import android.os.Parcel
import android.os.Parcelable

data class LeDeviceStats(
    val identifier: String,
    val stats: Stats
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(identifier)
        // Stats writes straight into this Parcel as part of the same flat record. That is why
        // createFromParcel calls Stats.CREATOR directly at this position.
        stats.writeToParcel(out, flags)
        Unit
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LeDeviceStats> = object : Parcelable.Creator<LeDeviceStats> {
            override fun createFromParcel(parcel: Parcel): LeDeviceStats = LeDeviceStats(
                parcel.readString()!!,
                Stats.CREATOR.createFromParcel(parcel)
            )
            override fun newArray(size: Int): Array<LeDeviceStats?> = arrayOfNulls(size)
        }
    }
}
