/*
 * Converts byte arrays to a number read from their first two bytes, and to an uppercase hex
 * string.
 */
package com.welvadex.bletag.extension

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Reads only bytes 0 and 1 as a little-endian signed short: [0x34, 0x12] gives 4660, [0xFF, 0xFF]
 * gives -1; fewer than two bytes throws BufferUnderflowException.
 */
fun ByteArray.toInt(): Int {
    val bb = ByteBuffer.wrap(this)
    bb.order(ByteOrder.LITTLE_ENDIAN)
    return bb.short.toInt()
}

fun ByteArray.toHexString(): String {
    val hex = StringBuilder(this.size * 2)

    this.forEach {
        val i = it.toInt()
        // The mask is applied before the shift, so a negative byte still yields one digit, e.g. -1
        // gives "FF".
        hex.append("0123456789ABCDEF"[i and 0xF0 ushr 4])
        hex.append("0123456789ABCDEF"[i and 0x0F])
    }
    return hex.toString()
}
