/*
 * Provides a dp-to-pixel conversion and a builder extension that places an EditText, with margins,
 * as an AlertDialog's custom view.
 */
package com.welvadex.istufffinder.helper

import android.content.res.Resources
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog

val Float.toPx: Int get() = (this * Resources.getSystem().displayMetrics.density).toInt()

fun AlertDialog.Builder.setEditText(editText: EditText): AlertDialog.Builder {
    val lay = FrameLayout(context)
    lay.addView(editText)
    val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    // Half of 16 dp, converted with the system density: 8 dp at density 2.0 gives 16 px.
    layoutParams.topMargin = (16.0f / 2).toPx
    // Side margins are raw pixels, not converted from dp.
    layoutParams.leftMargin = 58f.toInt()
    layoutParams.rightMargin = 58f.toInt()
    lay.layoutParams = layoutParams

    val container = FrameLayout(context)
    container.addView(lay)

    setView(container)
    return this
}
