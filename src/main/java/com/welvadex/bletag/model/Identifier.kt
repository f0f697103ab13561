package com.welvadex.bletag.model

/**
 * Any type exposing both a device name and an identifier string.
 */
interface Identifier {
    val deviceName: String
    val identifier: String
}
