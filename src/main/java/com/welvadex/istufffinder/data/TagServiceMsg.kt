/*
 * Message codes 0 to 3 for readiness, connection, scanning and tag registration.
 */
package com.welvadex.istufffinder.data

enum class TagServiceMsg(val value: Int) {
    SERVICE_READY(0), SERVICE_CONNECTED(1), SERVICE_SCAN_TAG(2), SERVICE_REGISTER_TAG(3)
}
