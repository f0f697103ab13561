/*
 * Holds the LOG_TITLE string constant.
 */
package com.welvadex.bletag.constant

object SDKConstant {
    const val LOG_TITLE = "BleLock"
}
