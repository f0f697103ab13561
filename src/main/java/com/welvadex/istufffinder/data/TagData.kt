/*
 * Process-wide mutable holder for the tag list, the last known location and a background flag.
 */
package com.welvadex.istufffinder.data

import android.location.Location

object TagData {
    var tags = mutableListOf<Tag>()
    var currentlocation: Location? = null
    var isInBackground = false
}
