/*
 * Holds a list of battery readings and their average, and sends them through a Parcel as counted
 * ints.
 */
package com.welvadex.bletag.model

import android.os.Parcel
import android.os.Parcelable

data class DeviceBattery(
        var list: MutableList<Int>,
        var avg: Int
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The size is written first so the reader knows how many ints belong to the list; [80, 90]
     * with avg 85 becomes 2, 80, 90, 85.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(list.size)
        list.forEach { parcel.writeInt(it) }
        parcel.writeInt(avg)
    }

    companion object CREATOR : Parcelable.Creator<DeviceBattery> {
        override fun createFromParcel(parcel: Parcel): DeviceBattery {
            var size = parcel.readInt()
            var list = mutableListOf<Int>().apply {
                (0 until size).forEach { _ ->
                    add(parcel.readInt())
                }
            }
            // The avg is read only after the list loop, matching the write order.
            return DeviceBattery(
                    list,
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<DeviceBattery?> {
            return arrayOfNulls(size)
        }
    }
}
