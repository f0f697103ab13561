/*
 * Proximity levels, each pairing an integer value with an RSSI figure in dBm.
 */
package com.welvadex.istufffinder.data

enum class Proximity(val value: Int, val rssi: Int) {
    /**
     * OFF carries zero for both fields, while FAR and NEAR carry negative dBm readings, with NEAR
     * the stronger signal.
     */
    OFF(0, 0), FAR(1, -85), NEAR(2, -60)
}
