/*
 * Volume levels stored as integers 0 to 2, from none to high.
 */
package com.welvadex.istufffinder.data

enum class Volume(val value: Int) {
    NONE(0), LOW(1), HIGH(2)
}
