/*
 * Enumerates tag tasks: scan, register, or none.
 */
package com.welvadex.bletag

enum class TagTask {
    SCAN,
    REGISTER,
    NONE
}
