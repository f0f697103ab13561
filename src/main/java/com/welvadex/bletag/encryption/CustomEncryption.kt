/*
 * Loads the native library encryptor-lib once, when the object is first used, and exposes four
 * byte-array transforms implemented natively.
 */
package com.welvadex.bletag.encryption

object CustomEncryption {
    init {
        System.loadLibrary("encryptor-lib")
    }

    external fun encodeSecCode(encodeData: ByteArray): ByteArray
    external fun decodeSecCode(decodeData: ByteArray): ByteArray
    external fun encodeSecCodeV1(encodeData: ByteArray): ByteArray
    external fun decodeSecCodeV1(decodeData: ByteArray): ByteArray
}
