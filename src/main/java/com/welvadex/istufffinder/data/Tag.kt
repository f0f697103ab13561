/*
 * Room entity for the tags table, keyed by identifier. It combines a tag's settings, last
 * timestamp and battery with four optional locations, and inherits extra status fields from
 * TagExtend.
 */
package com.welvadex.istufffinder.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Every location field is nullable, so a tag may have none set. Their columns use snake_case names
 * rather than the property names.
 */
@Entity(tableName = "tags")
data class Tag(
    @PrimaryKey val identifier: String,
    var name: String,
    var isLocationEnable: Boolean,
    var proximity: Int,
    var ringtone: String,
    var symbol: Int,
    var volume: Int,
    var timestamp: Date?,
    var battery: Int,
    @ColumnInfo(name = "home_location") var homeLocation: HomeLocation?,
    @ColumnInfo(name = "office_location") var officeLocation: OfficeLocation?,
    @ColumnInfo(name = "other_location") var otherLocation: OtherLocation?,
    @ColumnInfo(name = "pin_location") var pinLocation: PinLocation?
) : TagExtend()
