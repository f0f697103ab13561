/*
 * Compile-time switches; being const, they are inlined wherever read.
 */
package com.welvadex.bletag.constant

object AppConstant {
    const val forceHardwareReg = true
    const val skipErrorReportIn62 = false
    const val enablePasscode = true
    const val enableTestMode = false
}
