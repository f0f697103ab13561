/*
 * Describes eight device capabilities as boolean flags and passes them through a Parcel.
 * writeToParcel writes each flag as 1 or 0 in declaration order, and CREATOR rebuilds the object
 * by reading eight ints in that same order. Any mismatch in count or order between the two would
 * shift every later flag into the wrong field.
 */
package com.welvadex.bletag.model

import android.os.Parcel
import android.os.Parcelable

data class Features(
        val hasKeypad: Boolean,
        val hasKeyfob: Boolean,
        val hasExtLock: Boolean,
        val hasColorCode: Boolean,
        val hasPasscode: Boolean,
        val hasAutoLock: Boolean,
        val hasSoftReg: Boolean,
        val canLock: Boolean,
): Parcelable {

    /**
     * Returns 0 because no file descriptors are included in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if(hasKeypad) 1 else 0)
        parcel.writeInt(if(hasKeyfob) 1 else 0)
        parcel.writeInt(if(hasExtLock) 1 else 0)
        parcel.writeInt(if(hasColorCode) 1 else 0)
        parcel.writeInt(if(hasPasscode) 1 else 0)
        parcel.writeInt(if(hasAutoLock) 1 else 0)
        parcel.writeInt(if(hasSoftReg) 1 else 0)
        parcel.writeInt(if(canLock) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Features> {
        /**
         * The eighth int read becomes canLock; a nonzero value counts as true.
         */
        override fun createFromParcel(parcel: Parcel): Features {
            return Features(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<Features?> {
            return arrayOfNulls(size)
        }
    }
}
