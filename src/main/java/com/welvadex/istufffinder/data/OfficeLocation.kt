package com.welvadex.istufffinder.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * identifier is the primary key, so each identifier holds one office location.
 */
@Entity(tableName = "OfficeLocation")
// A class used to get and set the Office Location
data class OfficeLocation (
    @PrimaryKey
    val identifier: String,
    var isEnabled: Boolean,
    var latitude: Double,
    var longitude: Double
)
