/*
 * Lets Room keep a FileLocalId as text, writing its toString value and rebuilding it by passing
 * that text to the FileLocalId constructor.
 */
package com.lanrilor.contentsdk.entities.typeConverter;

import androidx.room.TypeConverter;

import com.lanrilor.contentsdk.entities.FileLocalId;

import converter.DatabaseConverter;

public class FileLocalIdConverter implements DatabaseConverter<FileLocalId, String> {
    @TypeConverter
    @Override
    public String convertToDatabaseValue(FileLocalId entityProperty) {
        // A null id throws NullPointerException here.
        return entityProperty.toString();
    }

    @TypeConverter
    @Override
    public FileLocalId convertToEntityProperty(String databaseValue) {
        return new FileLocalId(databaseValue);
    }
}
