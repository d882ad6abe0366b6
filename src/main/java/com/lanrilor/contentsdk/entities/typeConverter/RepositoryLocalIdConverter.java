/*
 * Lets Room keep a RepositoryLocalId as text, writing its toString value and rebuilding it by
 * passing that text to the RepositoryLocalId constructor.
 */
package com.lanrilor.contentsdk.entities.typeConverter;

import androidx.room.TypeConverter;

import com.lanrilor.contentsdk.entities.RepositoryLocalId;

import converter.DatabaseConverter;

public class RepositoryLocalIdConverter implements DatabaseConverter<RepositoryLocalId,String> {
    @TypeConverter
    @Override
    public String convertToDatabaseValue(RepositoryLocalId entityProperty) {
        // A null id throws NullPointerException here.
        return entityProperty.toString();
    }

    @TypeConverter
    @Override
    public RepositoryLocalId convertToEntityProperty(String databaseValue) {
        return new RepositoryLocalId(databaseValue);
    }
}
