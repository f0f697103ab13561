package com.welvadex.istufffinder.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * identifier is the primary key, so each identifier holds one location.
 */
@Entity(tableName = "HomeLocation")
// A class used to get and set the Home Location
data class HomeLocation (
    @PrimaryKey
    val identifier: String,
    var isEnabled: Boolean,
    var latitude: Double,
    var longitude: Double
)
