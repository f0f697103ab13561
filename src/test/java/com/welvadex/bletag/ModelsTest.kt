/*
 * Checks the bletag model classes. Each model is written to a Parcel and read back as an equal
 * object, and the Features flags of LeDevice are checked for a range of device names. A single
 * AllDeviceStats and Stats pair is shared by several models, so nested parcelables are covered as
 * well.
 */
package com.welvadex.bletag

import android.os.Parcel
import android.os.Parcelable
import com.welvadex.bletag.model.AllDeviceStats
import com.welvadex.bletag.model.DeviceBattery
import com.welvadex.bletag.model.Features
import com.welvadex.bletag.model.LeDevice
import com.welvadex.bletag.model.LeDeviceBattery
import com.welvadex.bletag.model.LeDeviceConnection
import com.welvadex.bletag.model.LeDeviceFirmware
import com.welvadex.bletag.model.LeDeviceIncomingData
import com.welvadex.bletag.model.LeDeviceKeypadCode
import com.welvadex.bletag.model.LeDevicePasscode
import com.welvadex.bletag.model.LeDeviceRegistration
import com.welvadex.bletag.model.LeDeviceRssi
import com.welvadex.bletag.model.LeDeviceStats
import com.welvadex.bletag.model.LeTag
import com.welvadex.bletag.model.LeTest
import com.welvadex.bletag.model.LeTestResult
import com.welvadex.bletag.model.LeTestUpdate
import com.welvadex.bletag.model.Stats
import com.welvadex.bletag.model.Status
import com.welvadex.bletag.model.TestConnect
import com.welvadex.bletag.model.TestDurationType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ModelsTest {
    /**
     * Alternating flags, so a field that is swapped or dropped during parcelling breaks equality.
     */
    private val all = AllDeviceStats(true, false, true, false, true)
    /**
     * Shared Stats instance that embeds the AllDeviceStats above. A copy with allStats = null also
     * covers the null case.
     */
    private val stats = Stats(true, false, true, false, true, false, true, false, all, 201, 80, "2026-12-17 09:00:00")

    @Test
    fun everyModelReadsBackEqualFromAParcel() {
        val models = listOf<Parcelable>(
            all,
            DeviceBattery(mutableListOf(218, 200), 209),
            Features(true, false, true, false, true, false, true, false),
            LeDevice("BTSL_K01", "Front door", "00FF", Status.AUTHENTICATED, DeviceBattery(mutableListOf(210), 210)),
            LeDeviceBattery("BTSL_K01", mutableListOf(1, 2), mutableListOf(3)),
            LeDeviceConnection("BTSL_K01", Status.CONNECTED),
            LeDeviceFirmware("BTSL_K01", null, true),
            LeDeviceIncomingData("BTSL_K01", "81030F"),
            LeDeviceKeypadCode("BTSL_K01", 3, "1234"),
            LeDevicePasscode("BTSL_K01", null, true),
            LeDeviceRegistration("BTSL_K01", "Front door", "00FF", "4321"),
            LeDeviceRssi("BTSL_K01", -71),
            LeDeviceStats("BTSL_K01", stats),
            stats.copy(allStats = null),
            LeTag("tag_A1", 2, 1, true, true, null, 87),
            LeTest("BTSL_K01", "Front door", true, TestDurationType.BY_TIME, 5, 2, 1, 30, Date(1_700_000_000_000), true,
                mutableListOf(stats), mutableListOf(TestConnect(2))),
            LeTestResult("BTSL_K01", 4, 1, listOf(stats), listOf(TestConnect(1))),
            LeTestUpdate("BTSL_K01", 4, 1),
            TestConnect(3),
        )
        // Each model is written with its class name, the parcel is rewound to 0 before reading,
        // and it is read back through the model's own class loader. assertEquals then compares the
        // two with equals.
        for (model in models) {
            val parcel = Parcel.obtain()
            parcel.writeParcelable(model, 0)
            parcel.setDataPosition(0)
            assertEquals(model, parcel.readParcelable<Parcelable>(model.javaClass.classLoader))
            // Returns the parcel to Android's pool once its check is done.
            parcel.recycle()
        }
    }

    /**
     * Builds a LeDevice whose name is the only input, and lists its eight feature flags in a fixed
     * order, ending with canLock.
     */
    private fun flags(name: String) = LeDevice(name, name, "00").features.run {
        listOf(hasKeypad, hasKeyfob, hasExtLock, hasColorCode, hasPasscode, hasAutoLock, hasSoftReg, canLock)
    }

    @Test
    fun featuresFollowTheNameMarkers() {
        // "BTSL_MB2" gets only passcode, auto-lock and canLock, while "BTSL_M2" adds keyfob and
        // color code on top of those. A bare "BTSL2" gets none of the eight.
        assertEquals(listOf(false, false, false, false, true, true, false, true), flags("BTSL_MB2"))
        assertEquals(listOf(false, true, false, true, true, true, false, true), flags("BTSL_M2"))
        assertEquals(listOf(false, true, true, false, false, false, false, false), flags("BTSL_X_superB"))
        assertEquals(listOf(false, true, true, false, true, false, false, false), flags("BTSL_X2"))
        assertEquals(List(8) { false }, flags("BTSL2"))
    }
}
