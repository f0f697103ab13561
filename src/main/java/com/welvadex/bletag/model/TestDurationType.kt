/*
 * Two ways a test's duration can be set: by number or by time.
 */
package com.welvadex.bletag.model

enum class TestDurationType {
    BY_NUMBER,
    BY_TIME,
}
