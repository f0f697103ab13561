package com.welvadex.istufffinder.data

/**
 * One ringtone choice: display title, URI as a string, and whether it is selected.
 */
data class TagRingtone(val title: String, val uri: String, val selected: Boolean)
