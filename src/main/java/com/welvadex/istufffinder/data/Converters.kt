/*
 * Lets Room store Date values as epoch-millisecond Long columns and read them back, passing null
 * through both ways.
 */
package com.welvadex.istufffinder.data

import androidx.room.TypeConverter
import java.util.Date

class Converters {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
