/*
 * Enumerates tag connection states: connecting, connected, ready, disconnected, none.
 */
package com.welvadex.bletag

enum class TagStatus {
    CONNECTING,
    CONNECTED,
    READY,
    DISCONNECTED,
    NONE
}
