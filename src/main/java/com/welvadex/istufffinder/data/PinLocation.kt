/*
 * Mutable pin coordinates with an on/off flag, kept in a tag's pin_location column.
 */
package com.welvadex.istufffinder.data

data class PinLocation(val identifier: String, var isEnabled: Boolean, var latitude: Double, var longitude: Double)
