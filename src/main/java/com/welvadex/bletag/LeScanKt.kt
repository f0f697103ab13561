package com.welvadex.bletag

/**
 * This is private to this file, so no other file can reference it.
 */
private const val DEBUG_TITLE = "LeScan"
