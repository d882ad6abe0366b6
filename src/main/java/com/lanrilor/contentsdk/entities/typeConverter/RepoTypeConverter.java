/*
 * Lets Room keep a RepoType as text, writing it with toString and reading it with
 * RepoType.valueOf, so both must agree on spelling.
 */
package com.lanrilor.contentsdk.entities.typeConverter;

import androidx.room.TypeConverter;

import com.lanrilor.contentsdk.enums.RepoType;

import converter.DatabaseConverter;

public class RepoTypeConverter implements DatabaseConverter<RepoType, String> {
    @TypeConverter
    @Override
    public String convertToDatabaseValue(RepoType entityProperty) {
        // Null input throws NullPointerException.
        return entityProperty.toString();
    }

    @TypeConverter
    @Override
    public RepoType convertToEntityProperty(String databaseValue) {
        return RepoType.valueOf(databaseValue);
    }
}
