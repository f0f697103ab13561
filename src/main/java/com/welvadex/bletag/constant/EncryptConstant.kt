/*
 * Fixes the encryption type to EncryptType.AES.
 */
package com.welvadex.bletag.constant

object EncryptConstant {
    val encryptType = EncryptType.AES
}
