/*
 * The two encryption choices EncryptConstant can select between.
 */
package com.welvadex.bletag.constant

@Suppress("EnumEntryName")
enum class EncryptType {
    CUSTOM,
    AES
}
