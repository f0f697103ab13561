/*
 * Five code strings keyed by identifier, which Lock embeds in its own table with the keypad_
 * column prefix.
 */
package com.welvadex.istufffinder.data

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Keypad (
    @PrimaryKey
    val identifier: String,
    var code1: String,
    var code2: String,
    var code3: String,
    var code4: String,
    var code5: String
)
