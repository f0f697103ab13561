@file:JvmName("MapActivityKt")

package com.welvadex.istufffinder

import android.view.View

private const val PROXIMITY_RADIUS = 4.0
private const val SCHEDULE_UPDATE_MAP_UI_INTERVAL = 500L
/**
 * Bars stay hidden and come back only briefly after an edge swipe.
 */
private const val ui_flags = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        or View.SYSTEM_UI_FLAG_FULLSCREEN
        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        )
private const val REQUEST_CODE_LOCATION: Int = 123
