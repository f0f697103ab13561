/*
 * Holds a small progress snapshot: the identifier, count and jammed values of a Test. They are
 * parceled in that order and read back in the same order.
 */
package com.welvadex.bletag.model

import android.os.Parcel
import android.os.Parcelable

data class LeTestUpdate(override val identifier: String,
                        override val count: Int,
                        override val jammed: Int
): Test(), Parcelable {
    companion object CREATOR : Parcelable.Creator<LeTestUpdate> {
        /**
         * The reads must match the writeToParcel order, and a null identifier throws because of
         * !!.
         */
        override fun createFromParcel(parcel: Parcel) =
            LeTestUpdate(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()
            )

        override fun newArray(size: Int): Array<LeTestUpdate?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identifier)
        parcel.writeInt(count)
        parcel.writeInt(jammed)
    }
}
