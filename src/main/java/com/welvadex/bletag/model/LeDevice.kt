/*
 * Holds one device's identity as a Parcelable record: a fixed identifier, deviceName and keyCode,
 * plus a status and battery value that can change in place. The name also sets the device's
 * capabilities: when an instance is built, checkFeatures scans deviceName for a tag substring and
 * stores the matching Features set in features. The three-string constructor creates a device that
 * starts disconnected with an empty battery record.
 */
package com.welvadex.bletag.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes only the five primary-constructor properties, so a parceled copy keeps whatever
 * status and battery held when it was written.
 */
@Parcelize
data class LeDevice(
    override val identifier: String,
    override val deviceName: String,
    val keyCode: String,
    var status: Status,
    var battery: DeviceBattery
) : Identifier, Parcelable {

    /**
     * A new empty list is made on every call, so two devices built this way never start out
     * sharing a battery list.
     */
    constructor(identifier: String, deviceName: String, keyCode: String) : this(
        identifier,
        deviceName,
        keyCode,
        Status.DISCONNECTED,
        DeviceBattery(mutableListOf(), 0)
    )

    /**
     * Picks capabilities from substrings of the name, tested in order with case-sensitive
     * contains, and the first match wins. For example, "tag_K_B" matches "_B" before "_K", so it
     * gets the "_B" set without the keypad.
     */
    private fun checkFeatures(name: String): Features {
        // The _B, _MB and _T tags give the same set: passcode, auto-lock and locking, with no
        // keypad, keyfob, external lock or color code.
        return if (name.contains("_B")) {
            Features(
                hasKeypad = false,
                hasKeyfob = false,
                hasExtLock = false,
                hasColorCode = false,
                hasPasscode = true,
                hasAutoLock = true,
                hasSoftReg = false,
                canLock = true
            )
        } else if (name.contains("_MB")) {
            // "_MB" does not contain "_B", so such names reach this branch. It has to stay above
            // the "_M" test, or "tag_MB" would get the color-code set instead.
            Features(
                hasKeypad = false,
                hasKeyfob = false,
                hasExtLock = false,
                hasColorCode = false,
                hasPasscode = true,
                hasAutoLock = true,
                hasSoftReg = false,
                canLock = true
            )
        } else if (name.contains("_T")) {
            Features(
                hasKeypad = false,
                hasKeyfob = false,
                hasExtLock = false,
                hasColorCode = false,
                hasPasscode = true,
                hasAutoLock = true,
                hasSoftReg = false,
                canLock = true
            )
        } else if (name.contains("_C")) {
            // This is the only set with a keypad but no keyfob.
            Features(
                hasKeypad = true,
                hasKeyfob = false,
                hasExtLock = false,
                hasColorCode = false,
                hasPasscode = true,
                hasAutoLock = true,
                hasSoftReg = false,
                canLock = true
            )
        } else if (name.contains("_K")) {
            // Same as the _C set with the keyfob added.
            Features(
                hasKeypad = true,
                hasKeyfob = true,
                hasExtLock = false,
                hasColorCode = false,
                hasPasscode = true,
                hasAutoLock = true,
                hasSoftReg = false,
                canLock = true
            )
        } else if (name.contains("_M")) {
            // The test is case-sensitive, so "_ml" names skip this branch and reach the later
            // "_ml" test.
            Features(
                hasKeypad = false,
                hasKeyfob = true,
                hasExtLock = false,
                hasColorCode = true,
                hasPasscode = true,
                hasAutoLock = true,
                hasSoftReg = false,
                canLock = true
            )
        } else if (name.contains("_X")) {
            // Within "_X" names, "superB" only turns off the passcode. Otherwise the two sets
            // are identical.
            if (name.contains("superB"))
                Features(
                    hasKeypad = false,
                    hasKeyfob = true,
                    hasExtLock = true,
                    hasColorCode = false,
                    hasPasscode = false,
                    hasAutoLock = false,
                    hasSoftReg = false,
                    canLock = false
                )
            else
                Features(
                    hasKeypad = false,
                    hasKeyfob = true,
                    hasExtLock = true,
                    hasColorCode = false,
                    hasPasscode = true,
                    hasAutoLock = false,
                    hasSoftReg = false,
                    canLock = false
                )
        } else if (name.contains("_H")) {
            // The _H, _D, _A, _R and _ml tags all return this set: keyfob, passcode, auto-lock and
            // locking.
            Features(
                hasKeypad = false,
                hasKeyfob = true,
                hasExtLock = false,
                hasColorCode = false,
                hasPasscode = true,
                hasAutoLock = true,
                hasSoftReg = false,
                canLock = true
            )
        } else if (name.contains("_P")) {
            // Only color code and passcode are on; like _X, there is no auto-lock and canLock is
            // false.
            Features(
                hasKeypad = false,
                hasKeyfob = false,
                hasExtLock = false,
                hasColorCode = true,
                hasPasscode = true,
                hasAutoLock = false,
                hasSoftReg = false,
                canLock = false
            )
        } else if (name.contains("_D")) {
            Features(
                hasKeypad = false,
                hasKeyfob = true,
                hasExtLock = false,
                hasColorCode = false,
                hasPasscode = true,
                hasAutoLock = true,
                hasSoftReg = false,
                canLock = true
            )
        } else if (name.contains("_A")) {
            Features(
                hasKeypad = false,
                hasKeyfob = true,
                hasExtLock = false,
                hasColorCode = false,
                hasPasscode = true,
                hasAutoLock = true,
                hasSoftReg = false,
                canLock = true
            )
        } else if (name.contains("_R")) {
            Features(
                hasKeypad = false,
                hasKeyfob = true,
                hasExtLock = false,
                hasColorCode = false,
                hasPasscode = true,
                hasAutoLock = true,
                hasSoftReg = false,
                canLock = true
            )
        } else if (name.contains("_ml")){
            // A name that also holds an earlier tag, such as "a_ml_P", takes that earlier branch.
            Features(
                hasKeypad = false,
                hasKeyfob = true,
                hasExtLock = false,
                hasColorCode = false,
                hasPasscode = true,
                hasAutoLock = true,
                hasSoftReg = false,
                canLock = true
            )
        }
        else {
            // A name with no tag, including an empty one, gets every capability off. hasSoftReg is
            // false in every branch.
            Features(
                hasKeypad = false,
                hasKeyfob = false,
                hasExtLock = false,
                hasColorCode = false,
                hasPasscode = false,
                hasAutoLock = false,
                hasSoftReg = false,
                canLock = false
            )
        }
    }

    /**
     * This is computed once at construction. As a body property it is left out of the parcel,
     * equals, hashCode and copy, so unparceling and copy recompute it from deviceName.
     */
    val features = checkFeatures(deviceName)

}
