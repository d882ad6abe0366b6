/*
 * Lets Room keep a FolderLocalId as text, writing its toString value and rebuilding it by passing
 * that text to the FolderLocalId constructor.
 */
package com.lanrilor.contentsdk.entities.typeConverter;

import androidx.room.TypeConverter;

import com.lanrilor.contentsdk.entities.FolderLocalId;

import converter.DatabaseConverter;

public class FolderLocalIdConverter implements DatabaseConverter<FolderLocalId, String> {

    @TypeConverter
    @Override
    public String convertToDatabaseValue(FolderLocalId entityProperty) {
        // A null id throws NullPointerException here.
        return entityProperty.toString();
    }

    @TypeConverter
    @Override
    public FolderLocalId convertToEntityProperty(String databaseValue) {
        return new FolderLocalId(databaseValue);
    }
}
