/*
 * Room type converter that stores a Date as epoch milliseconds, writing a null date as 0.
 */
package com.lanrilor.contentsdk.entities.typeConverter

import androidx.room.TypeConverter
import java.util.Date

internal class DateLongConverter {
    @TypeConverter
    fun fromDate(date: Date?): Long {
        return date?.time ?: 0
    }

    @TypeConverter
    fun toDate(l: Long?) = l?.let { Date(it) }

}
