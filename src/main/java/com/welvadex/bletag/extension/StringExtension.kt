/*
 * Parses a hex string, two characters per byte, so "0A1f" gives [0x0A, 0x1F].
 */
package com.welvadex.bletag.extension

fun String.hexStringToByteArray(): ByteArray {
    val len = this.length
    val data = ByteArray(len / 2)
    var i = 0
    while (i < len) {
        // An odd length throws on this[i + 1]; a non-hex character gives -1 from Character.digit
        // and corrupts that byte without error.
        data[i / 2] = ((Character.digit(this[i], 16) shl 4) + Character.digit(this[i + 1], 16)).toByte()
        i += 2
    }
    return data
}
