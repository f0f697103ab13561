/*
 * Holds one lock's capability flags, which Lock embeds as columns prefixed features_.
 */
package com.welvadex.istufffinder.data

class Feature (
    val identifier: String,
    val keypad: Boolean,
    val colorCode: Boolean,
    val extLock: Boolean,
    val passcode: Boolean,
    val autoLock: Boolean,
    val softReg: Boolean,
    val canLock: Boolean
)
