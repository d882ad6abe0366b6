/*
 * Room type converter that stores FileTypeX as its ordinal, so stored rows depend on the enum's
 * declaration order; a null column reads back as UNKNOWN.
 */
package com.lanrilor.contentsdk.entities.typeConverter

import androidx.room.TypeConverter
import com.lanrilor.contentsdk.enums.FileTypeX

internal class FileTypeXConverter {
    @TypeConverter
    fun fromFileTypeX(type: FileTypeX?): Int {
        return type?.ordinal ?: 0
    }

    @TypeConverter
    fun toFileTypeX(x: Int?): FileTypeX {
        return x?.let { FileTypeX.values()[it] } ?: FileTypeX.UNKNOWN
    }
}
