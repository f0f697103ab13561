/*
 * Callback receiving each location fix from LocationProximity as longitude and latitude.
 */
package com.welvadex.istufffinder.location

interface LocationProximityDelegate {
    fun locationUpdate(longitude: Double, latitude: Double)
}
