/*
 * Carries five lock flags across Android IPC or bundles. writeToParcel stores each flag as an int,
 * 1 or 0, in declaration order, and CREATOR reads five ints back in that same order, treating any
 * nonzero value as true. Adding, removing or reordering a field requires changing both sides
 * together.
 */
package com.welvadex.bletag.model

import android.os.Parcel
import android.os.Parcelable

data class AllDeviceStats(
        val lockedNum1: Boolean,
        val lockedNum2: Boolean,
        val lockedNum3: Boolean,
        val lockedNum4: Boolean,
        val lockedNum5: Boolean
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Flags flagged true, false, true, false, false are written as ints 1, 0, 1, 0, 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if(lockedNum1) 1 else 0)
        parcel.writeInt(if(lockedNum2) 1 else 0)
        parcel.writeInt(if(lockedNum3) 1 else 0)
        parcel.writeInt(if(lockedNum4) 1 else 0)
        parcel.writeInt(if(lockedNum5) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<AllDeviceStats> {
        /**
         * Argument order must match the write order in writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): AllDeviceStats {
            return AllDeviceStats(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<AllDeviceStats?> {
            return arrayOfNulls(size)
        }
    }
}
