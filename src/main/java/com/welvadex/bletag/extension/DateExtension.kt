/*
 * Formats a Date with a caller-given SimpleDateFormat pattern, using the default locale; a new
 * formatter is built on every call.
 */
package com.welvadex.bletag.extension

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A malformed pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
 */
fun Date.toStringWithFormat(dateFormat: String): String {
    return SimpleDateFormat(dateFormat, Locale.getDefault()).format(this)
}

fun Date.toLocalString(dateFormat: String): String {
    val date = Calendar.getInstance()
    date.timeZone = TimeZone.getDefault()
    date.time = this
    // The Calendar's zone does not reach the formatter, which formats in its own default time
    // zone.
    return SimpleDateFormat(dateFormat, Locale.getDefault()).format(date.time)
}
