package com.welvadex.istufffinder.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * identifier is the primary key, so each identifier holds one other location.
 */
@Entity(tableName = "OtherLocation")
// A class used to get and set the Other Location
data class OtherLocation (
    @PrimaryKey
    val identifier: String,
    var isEnabled: Boolean,
    var latitude: Double,
    var longitude: Double
)
