/*
 * Room row for one lock, with its Keypad and Feature fields flattened into the same table under
 * the keypad_ and features_ column prefixes.
 */
package com.welvadex.istufffinder.data

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Lock (
    @PrimaryKey
    val identifier: String,
    val name: String,
    val keyCode: String,
    val firmware: String?,
    @Embedded(prefix = "keypad_")
    var keypad: Keypad?,
    @Embedded(prefix = "features_")
    val features: Feature
)
