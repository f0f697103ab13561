/*
 * Connection and lock states a tag device can be in.
 */
package com.welvadex.bletag.model

enum class Status {
    CONNECTING,
    CONNECTED,
    DISCONNECTED,
    AUTHENTICATED,
    LOCKED,
    UNLOCKED,
}
