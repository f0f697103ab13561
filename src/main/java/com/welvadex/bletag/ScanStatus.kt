/*
 * Scan failure kinds passed to OnLeScanListener, each with a number.
 */
package com.welvadex.bletag

enum class ScanStatus(val value: Int) {
    ALREADY_STARTED(21),
    APP_REG_FAILED(22),
    FEATURE_UNSUPPORTED(23),
    INTERNAL_ERROR(24)
}
