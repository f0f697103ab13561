/*
 * Holds a finished test's result as a Test subtype: its identifier, count and jammed tallies, plus
 * its Stats details and TestConnect records. The parcel layout is identifier, count, jammed, then
 * each list with its count in front.
 */
package com.welvadex.bletag.model

import android.os.Parcel
import android.os.Parcelable

data class LeTestResult(override val identifier: String,
                        override val count: Int,
                        override val jammed: Int,
                        val details: List<Stats>,
                        val testConnects: List<TestConnect>): Test(), Parcelable {
    companion object CREATOR : Parcelable.Creator<LeTestResult> {
        /**
         * Reads in the same order that writeToParcel writes. A null identifier throws because of
         * !!.
         */
        override fun createFromParcel(parcel: Parcel) =
            LeTestResult(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                mutableListOf<Stats>().apply {
                    // The count read here decides how many Stats items are read next; if it is
                    // wrong, every later read is misaligned.
                    var size = parcel.readInt()
                    for (i in 0 until size) {
                        add(Stats.CREATOR.createFromParcel(parcel))
                    }
                },
                mutableListOf<TestConnect>().apply {
                    var size = parcel.readInt()
                    for (i in 0 until size) {
                        add(TestConnect.CREATOR.createFromParcel(parcel))
                    }
                }
            )

        override fun newArray(size: Int): Array<LeTestResult?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identifier)
        parcel.writeInt(count)
        parcel.writeInt(jammed)
        // Writing the size first is what lets createFromParcel know where the details end and
        // testConnects begin.
        parcel.writeInt(details.size)
        for (item in details) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeInt(testConnects.size)
        for (item in testConnects) {
            item.writeToParcel(parcel, flags)
        }
    }
}
