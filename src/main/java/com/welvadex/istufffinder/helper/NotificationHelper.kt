/*
 * Shows a transient Alerter banner on an activity, choosing the background color resource from the
 * message type.
 */
package com.welvadex.istufffinder.helper

import android.app.Activity
import com.welvadex.istufffinder.R
import com.tapadoo.alerter.Alerter

class NotificationHelper {

    enum class Type {
        ERROR, WARNING, INFO, SUCCESS
    }

    companion object {

        @JvmStatic
        fun showAlerter(activity: Activity, type: Type, title: String, message: String) {
            // The when covers all four Type values, so adding a value needs a new color branch.
            val backgroundColor = when (type) {
                Type.SUCCESS -> R.color.colorLightGreen
                Type.WARNING -> R.color.colorWarning
                Type.ERROR -> R.color.colorError
                Type.INFO -> R.color.colorInfo
            }
            // The banner stays visible for 3000 ms.
            Alerter.create(activity)
                .setBackgroundColorRes(backgroundColor)
                .setDuration(3000)
                .setTitle(title)
                .setText(message)
                .show()
        }
    }
}
