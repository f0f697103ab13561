/*
 * Holds one snapshot of device flags, two battery values and a timestamp, and lets it pass between
 * Android components as a Parcel. writeToParcel writes the eight booleans as ints 1 or 0, then a
 * presence marker and the optional nested AllDeviceStats, then both battery ints and the timestamp
 * string. CREATOR reads the same sequence back, so the two methods must keep identical field
 * order.
 */
package com.welvadex.bletag.model

import android.os.Parcel
import android.os.Parcelable

data class Stats(
    val locked: Boolean,
    val unlockSuccess: Boolean,
    val lowBattery: Boolean,
    val validKey: Boolean,
    val validCommand: Boolean,
    val touchTriggered: Boolean,
    val deleteSuccess: Boolean,
    val jammed: Boolean,
    var allStats: AllDeviceStats?,
    var batteryRaw: Int,
    var batteryCalculated: Int,
    val timestamp: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Stats> {
        override fun createFromParcel(parcel: Parcel): Stats {
            // Values come off the parcel strictly in write order; reading one field out of place
            // shifts every later value.
            return Stats(
                parcel.readInt() != 0,  // locked
                parcel.readInt() != 0,  // unlockSuccess
                parcel.readInt() != 0,  // lowBattery
                parcel.readInt() != 0,  // validKey
                parcel.readInt() != 0,  // validCommand
                parcel.readInt() != 0,  // touchTriggered
                parcel.readInt() != 0,  // deleteSuccess
                parcel.readInt() != 0,  // jammed
                (parcel.readInt() != 0)
                    .let { exists ->  //check AllDeviceStats obj exists
                        if (exists) {
                            // The nested object reads its own fields from the current parcel
                            // position, so its layout sits between jammed and batteryRaw.
                            AllDeviceStats.CREATOR.createFromParcel(parcel)
                        } else {
                            null
                        }
                    },
                parcel.readInt(),  // batteryRaw
                parcel.readInt(),  // batteryCalculated
                parcel.readString()!!// timestamp
            )
        }

        override fun newArray(size: Int): Array<Stats?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (locked) 1 else 0)
        parcel.writeInt(if (unlockSuccess) 1 else 0)
        parcel.writeInt(if (lowBattery) 1 else 0)
        parcel.writeInt(if (validKey) 1 else 0)
        parcel.writeInt(if (validCommand) 1 else 0)
        parcel.writeInt(if (touchTriggered) 1 else 0)
        parcel.writeInt(if (deleteSuccess) 1 else 0)
        parcel.writeInt(if (jammed) 1 else 0)
        // The int marker tells the reader whether nested bytes follow: a null allStats writes only
        // 0, and the reader then returns null without reading further.
        allStats?.let {
            parcel.writeInt(1) //write that reference exists
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0) //write that reference does not exist
        parcel.writeInt(batteryRaw)
        parcel.writeInt(batteryCalculated)
        parcel.writeString(timestamp)
    }
}
