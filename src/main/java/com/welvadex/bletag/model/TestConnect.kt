/*
 * Parcelable holder for a single reconnect counter. writeToParcel writes it as one int, and
 * CREATOR reads that int back to build a new instance, so both must stay one-field.
 */
package com.welvadex.bletag.model

import android.os.Parcel
import android.os.Parcelable

data class TestConnect(
    var reconnectCount: Int,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<TestConnect> {
        override fun createFromParcel(parcel: Parcel): TestConnect {
            return TestConnect(
                parcel.readInt(),  // reconnectCount
            )
        }

        override fun newArray(size: Int): Array<TestConnect?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(reconnectCount)
    }
}
