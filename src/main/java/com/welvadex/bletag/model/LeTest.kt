/*
 * Holds one test's settings and running counters, and carries them across Android Parcels.
 * writeToParcel writes every property in a fixed order, and CREATOR reads them back in exactly
 * that order, so both sides must change together. The Stats and TestConnect items in each list are
 * handled by their own writeToParcel and CREATOR, and a count goes before each list.
 */
package com.welvadex.bletag.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class LeTest(val identifier: String,
                  val deviceName: String,
                  var enable: Boolean,
                  val durationType: TestDurationType = TestDurationType.BY_NUMBER,
                  val maxTestCycle: Int,
                  var currentTestCycle: Int = 0,
                  var jammedCount: Int = 0,
                  var testInterval: Int = 30,
                  val expireTime: Date? = null,
                  var unlockExecuted: Boolean = false,
                  var statList: MutableList<Stats> = mutableListOf(),
                  var testConnectList: MutableList<TestConnect> = mutableListOf(),
) : Parcelable {
    /**
     * Passes testInterval by name because maxTestCycle comes before it in the primary constructor.
     * durationType is fixed to BY_NUMBER, counters start at 0, expireTime is null and both lists
     * start empty.
     */
    constructor(identifier: String, deviceName: String, enable: Boolean,
                testInterval: Int, maxTestCycle: Int
        ): this(
        identifier, deviceName, enable, TestDurationType.BY_NUMBER,
        maxTestCycle, testInterval = testInterval)

    companion object CREATOR : Parcelable.Creator<LeTest> {
        // Each read must match the position of its write in writeToParcel. The !! makes a null
        // string throw, and valueOf throws IllegalArgumentException for a duration name that no
        // constant has.
        override fun createFromParcel(parcel: Parcel) = LeTest(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            TestDurationType.valueOf(parcel.readString()!!),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readSerializable() as Date?,
            parcel.readInt() != 0,
            mutableListOf<Stats>().apply {
                // The count comes first and then that many Stats are read; a count of 0 gives an
                // empty list.
                val size = parcel.readInt()
                for (i in 0 until size) {
                    add(Stats.CREATOR.createFromParcel(parcel))
                }
            },
            mutableListOf<TestConnect>().apply {
                val size = parcel.readInt()
                for (i in 0 until size) {
                    add(TestConnect.CREATOR.createFromParcel(parcel))
                }
            }
        )

        override fun newArray(size: Int): Array<LeTest?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identifier)
        parcel.writeString(deviceName)
        // Booleans are stored as 1 or 0 and are read back with != 0.
        parcel.writeInt(if (enable) 1 else 0)
        // The enum is stored by its name, so renaming a constant stops older parcels from being
        // read.
        parcel.writeString(durationType.name)
        parcel.writeInt(maxTestCycle)
        parcel.writeInt(currentTestCycle)
        parcel.writeInt(jammedCount)
        parcel.writeInt(testInterval)
        // A null expireTime is written as a null Serializable and is read back as null.
        parcel.writeSerializable(expireTime)
        parcel.writeInt(if (unlockExecuted) 1 else 0)
        // Two stats, for example, are written as the int 2 followed by the fields of both Stats
        // items.
        parcel.writeInt(statList.size)
        for (item in statList) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeInt(testConnectList.size)
        for (item in testConnectList) {
            item.writeToParcel(parcel, flags)
        }
    }
}
