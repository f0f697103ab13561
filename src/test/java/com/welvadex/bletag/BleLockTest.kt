/*
 * Drives the BleLock singleton against a FakeLock that Robolectric's Bluetooth shadows play, and
 * checks what reaches the delegate. The Recorder collects every delegate call into lists, so each
 * test asserts on the order and count of callbacks. connectedLock() handles loading, connecting,
 * accepting and the first status answer, which most tests need before they send a command. Each
 * exchange follows the same order: the app writes a frame, the test reads it back with
 * lastFrame(), then the lock replies with answer() and the resulting callback is checked.
 */
package com.welvadex.bletag

import android.bluetooth.le.ScanCallback
import android.content.Context
import com.welvadex.bletag.model.LeDevice
import com.welvadex.bletag.model.LeDeviceConnection
import com.welvadex.bletag.model.LeDeviceFirmware
import com.welvadex.bletag.model.LeDeviceKeypadCode
import com.welvadex.bletag.model.LeDevicePasscode
import com.welvadex.bletag.model.LeDeviceRegistration
import com.welvadex.bletag.model.LeDeviceStats
import com.welvadex.bletag.model.Status
import com.welvadex.istufffinder.advertise
import com.welvadex.istufffinder.resetApp
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BleLockTest {
    /**
     * Hex key code, used both by the LeDevice handed to the library and by FakeLock, so both sides
     * encrypt and decrypt frames the same way.
     */
    private val key = "000102030405060708090A0B0C0D0E0F"
    private val name = "BTSL_K01"
    private lateinit var context: Context
    private lateinit var bleLock: BleLock
    /**
     * JUnit builds a new test instance for each test, so every test starts with empty recorder
     * lists.
     */
    private val events = Recorder()

    /**
     * Stores each delegate call as it arrives, so assertions can compare whole lists and catch
     * missing or extra callbacks.
     */
    class Recorder : BleLockDelegate {
        // Only the identifier and rssi are kept; the device name passed to scannedDevice is
        // dropped.
        val scanned = mutableListOf<Pair<String, Float>>()
        // Keeps just the Status of each connection update, so the asserted lists read as state
        // sequences.
        val connections = mutableListOf<Status>()
        val stats = mutableListOf<LeDeviceStats>()
        val errors = mutableListOf<Error?>()
        val registrations = mutableListOf<LeDeviceRegistration>()
        val keypads = mutableListOf<LeDeviceKeypadCode>()
        val firmwares = mutableListOf<LeDeviceFirmware>()
        val passcodes = mutableListOf<LeDevicePasscode>()
        override fun scannedDevice(identifier: String, deviceName: String, rssi: Float) { scanned += identifier to rssi }
        override fun deviceConnectionStatus(status: LeDeviceConnection) { connections += status.status }
        override fun deviceStatus(status: LeDeviceStats) { stats += status }
        override fun errorOccurred(error: Error?) { errors += error }
        override fun registrationResponse(registration: LeDeviceRegistration) { registrations += registration }
        override fun readKeypadCodeResponse(keypadCode: LeDeviceKeypadCode) { keypads += keypadCode }
        override fun firmwareVersionResponse(firmware: LeDeviceFirmware) { firmwares += firmware }
        override fun passcodeResponse(passcode: LeDevicePasscode) { passcodes += passcode }
    }

    @Before
    fun setUp() {
        // The fresh context from resetApp is given to BleLock.init before the shared instance is
        // read, and the recorder is attached so this test's callbacks land in events.
        context = resetApp()
        BleLock.init(context)
        bleLock = BleLock.instance
        bleLock.delegate(events)
    }

    /**
     * Builds the plain 16-byte frame the app is expected to send: opcode in byte 0, payload count
     * in byte 1, payload from byte 2, and zeros after it. For example, frame(0x09, 0x2C, 0x01)
     * gives 09 02 2C 01 followed by twelve zeros.
     */
    private fun frame(opcode: Int, vararg payload: Int) =
        ByteArray(16).also { f -> f[0] = opcode.toByte(); f[1] = payload.size.toByte(); payload.forEachIndexed { i, b -> f[2 + i] = b.toByte() } }

    /** A registered lock, connected and authenticated with a first battery reading of 200. */
    private fun connectedLock(): FakeLock {
        // The key makes this FakeLock encrypt its answers and decrypt the app's frames.
        val lock = FakeLock(context, name, key)
        bleLock.loadDevices(listOf(LeDevice(name, name, key)))
        // A null return means connectDevice accepted the request.
        assertEquals(null, bleLock.connectDevice(name))
        advertise(context, lock.device)
        lock.accept()
        // After the link comes up, the first frame the app writes is opcode 0x01 with no payload.
        assertArrayEquals(frame(0x01), lock.lastFrame())
        // Three payload bytes: a flag byte, then battery 200, then 0. There is no fourth byte, so
        // allStats stays null.
        lock.answer(0x81, 0b0001_1001, 200, 0)
        return lock
    }

    @Test
    fun aScanFailureIsReportedOnlyForTheScannersOwnCodes() {
        bleLock.startScanNearbyDevice()
        val scanner = com.welvadex.istufffinder.bluetoothAdapter(context).bluetoothLeScanner
        for (callback in shadowOf(scanner).scanCallbacks.toList()) {
            callback.onScanFailed(ScanCallback.SCAN_FAILED_INTERNAL_ERROR)
            callback.onScanFailed(99)
        }
        assertEquals(listOf<Error?>(BleLockError.ScanFailed.error), events.errors)
    }

    @Test
    fun scanningReportsALockByNameAndRssi() {
        bleLock.startScanNearbyDevice()
        // Only the lock's advertisement is reported. The headphones device advertised after it
        // adds no scanned entry, and the rssi of -61 comes through as the Float -61f.
        advertise(context, FakeLock(context, name).device, rssi = -61)
        advertise(context, com.welvadex.istufffinder.device(context, "Headphones", "AA:BB:CC:DD:EE:02"))
        assertEquals(listOf(name to -61f), events.scanned)
    }

    @Test
    fun registeringGivesTheKeyCodeAndPasscodeTheLockHandsOut() {
        // This FakeLock has no key yet, so registration frames travel unencrypted in both
        // directions.
        val lock = FakeLock(context, name)
        assertEquals(null, bleLock.registerDevice(name))
        advertise(context, lock.device)
        lock.accept()
        assertArrayEquals(frame(0x08), lock.lastFrame())
        // Payload is the key's 16 bytes, parsed from pairs of hex digits, followed by the
        // character codes of "4321". With 20 payload bytes, FakeLock pads its answer to 32 bytes,
        // since (20 + 2 + 15) / 16 * 16 = 32.
        lock.answer(0x88, *(key.chunked(2).map { it.toInt(16) } + "4321".map { it.code }).toIntArray())
        assertEquals(listOf(LeDeviceRegistration(name, name, key, "4321")), events.registrations)
        assertEquals(listOf(Status.CONNECTING, Status.CONNECTED), events.connections)
        // Once registered, the same name cannot be registered again.
        bleLock.loadDevices(listOf(LeDevice(name, name, key)))
        // assertSame shows that the library returns one shared error instance, not a new one per
        // call.
        assertSame(BleLockError.DeviceAlreadyRegistered.error, bleLock.registerDevice(name))
    }

    @Test
    fun connectingAuthenticatesAndWorksOutTheBatteryLevel() {
        connectedLock()
        // Connecting a loaded device reports CONNECTED and then AUTHENTICATED, with no CONNECTING
        // entry, unlike registration.
        assertEquals(listOf(Status.CONNECTED, Status.AUTHENTICATED), events.connections)
        val stats = events.stats.single().stats
        assertTrue(stats.locked && stats.validKey && stats.validCommand)
        assertFalse(stats.unlockSuccess || stats.jammed)
        assertEquals(200, stats.batteryRaw)
        // The first reading joins three seeded 218s: average 213.5, level 80.
        assertEquals(80, stats.batteryCalculated)
        assertEquals(null, stats.allStats)
    }

    @Test
    fun framesOnTheWireAreEncryptedWithTheKeyCode() {
        val lock = connectedLock()
        bleLock.unlockDevice(name)
        assertArrayEquals(frame(0x02), lock.lastFrame())
        // lastFrame() decrypts to the plain unlock frame, while the bytes actually written differ
        // from it, so the wire carries ciphertext.
        assertNotEquals(frame(0x02).toList(), lock.rawFrame().toList())
    }

    @Test
    fun unlockAndLockSendTheirFramesAndReportTheNewStats() {
        val lock = connectedLock()
        assertEquals(null, bleLock.unlockDevice(name))
        assertArrayEquals(frame(0x02), lock.lastFrame())
        // Flag byte 0b10 gives unlocked with unlockSuccess. The fourth payload byte 0b1_0101 fills
        // allStats from bit 0 upward, giving lockedNum1 to lockedNum5 as true, false, true, false,
        // true.
        lock.answer(0x81, 0b0000_0010, 190, 0, 0b1_0101)
        val unlocked = events.stats.last().stats
        assertFalse(unlocked.locked)
        assertTrue(unlocked.unlockSuccess)
        assertEquals(listOf(true, false, true, false, true), unlocked.allStats!!.run { listOf(lockedNum1, lockedNum2, lockedNum3, lockedNum4, lockedNum5) })

        assertEquals(null, bleLock.lockDevice(name))
        assertArrayEquals(frame(0x03), lock.lastFrame())
        // Flag bit 0 alone gives locked. The battery byte 0xC4 is 196, the sixth value in the
        // averaging window below.
        lock.answer(0x81, 0b0000_0001, 0xC4, 0)
        assertTrue(events.stats.last().stats.locked)
        // Window [218, 218, 218, 200, 190, 196]: average 206.7, level 60.
        assertEquals(60, events.stats.last().stats.batteryCalculated)
    }

    @Test
    fun keypadFirmwareAndAutoLockReachTheirDelegateCalls() {
        val lock = connectedLock()
        bleLock.readKeypadCode(name)
        assertArrayEquals(frame(0x05), lock.lastFrame())
        lock.answer(0x85, 2, '7'.code, '8'.code)
        assertEquals(listOf(LeDeviceKeypadCode(name, 2, "78")), events.keypads)

        bleLock.setAutoLockTime(name, 300)
        // 300 is 0x012C, so the auto-lock time goes out low byte first: 0x2C, then 0x01.
        assertArrayEquals(frame(0x09, 0x2C, 0x01), lock.lastFrame())
        lock.answer(0x81, 1, 200, 0)
        // The status answer to the auto-lock command adds a second stats entry after the one from
        // connectedLock.
        assertEquals(2, events.stats.size)

        bleLock.readFirmware(name)
        assertArrayEquals(frame(0x06), lock.lastFrame())
        lock.answer(0x86, 1, '2'.code, '.'.code, '1'.code)
        // In the firmware answer, a leading 1 becomes the Boolean true and the remaining bytes
        // form "2.1". In the passcode test below, a leading 0 gives false.
        assertEquals(listOf(LeDeviceFirmware(name, "2.1", true)), events.firmwares)
    }

    @Test
    fun readingThePasscodeReconnectsForIt() {
        val lock = connectedLock()
        // readPasscode sends nothing on the current link. The 0x07 frame is only written after the
        // lock drops, advertises again and accepts a new connection.
        assertEquals(null, bleLock.readPasscode(name))
        lock.drop()
        advertise(context, lock.device)
        lock.accept()
        assertArrayEquals(frame(0x07), lock.lastFrame())
        lock.answer(0x87, 0, '1'.code, '2'.code, '3'.code, '4'.code)
        assertEquals(listOf(LeDevicePasscode(name, "1234", false)), events.passcodes)
    }

    @Test
    fun anErrorFrameReachesErrorOccurred() {
        val lock = connectedLock()
        // 0xEE is the error opcode, and its byte 0x91 becomes 145 in the error message.
        lock.answer(0xEE, 0x91)
        assertEquals("lockError 145", events.errors.single()?.message)
    }

    @Test
    fun lockingNeedsALoadedLockThatCanLock() {
        assertSame(BleLockError.DeviceNotLoaded.error, bleLock.lockDevice(name))
        bleLock.loadDevices(listOf(LeDevice("BTSL01", "BTSL01", key)))
        // A loaded "BTSL01" lock lacks the lock feature, so lockDevice is refused with
        // FeatureNotSupported rather than DeviceNotLoaded.
        assertSame(BleLockError.FeatureNotSupported.error, bleLock.lockDevice("BTSL01"))
    }
}
