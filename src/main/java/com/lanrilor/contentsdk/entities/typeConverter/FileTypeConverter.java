/*
 * Lets Room keep a FileType as its integer getValue and map a stored number back by scanning the
 * constants for a match.
 */
package com.lanrilor.contentsdk.entities.typeConverter;

import androidx.room.TypeConverter;

import com.lanrilor.contentsdk.enums.FileType;

import converter.DatabaseConverter;

public class FileTypeConverter implements DatabaseConverter<FileType, Integer> {

    @TypeConverter
    @Override
    public Integer convertToDatabaseValue(FileType entityProperty) {
        // A null FileType is not accepted; calling getValue on it throws NullPointerException.
        return entityProperty.getValue();
    }

    @TypeConverter
    @Override
    public FileType convertToEntityProperty(Integer databaseValue) {
        // A null column reads as null, while a number no constant carries reads as UNKNOWN instead
        // of failing.
        if (databaseValue != null) {
            for (FileType f : FileType.values()) {
                if(f.getValue() == databaseValue) {
                    return f;
                }
            }
            return FileType.UNKNOWN;
        } else {
            return null;
        }
    }
}
