/*
 * Lets Room keep an ETag as text, writing it with toString and reading it with ETag.fromString,
 * which must accept that same text.
 */
package com.lanrilor.contentsdk.entities.typeConverter;

import androidx.room.TypeConverter;

import callbacks.ETag;

import converter.DatabaseConverter;

public class RepositoryEtagsConverter implements DatabaseConverter<ETag,String> {
    @TypeConverter
    @Override
    public String convertToDatabaseValue(ETag entityProperty) {
        // A null ETag throws NullPointerException.
        return entityProperty.toString();
    }

    @TypeConverter
    @Override
    public ETag convertToEntityProperty(String databaseValue) {
        return ETag.fromString(databaseValue);
    }
}
