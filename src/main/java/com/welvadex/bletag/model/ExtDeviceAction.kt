package com.welvadex.bletag.model

/**
 * Three actions for an external device: lock, unlock, or none.
 */
enum class ExtDeviceAction {
    LOCK,
    UNLOCK,
    NONE
}
