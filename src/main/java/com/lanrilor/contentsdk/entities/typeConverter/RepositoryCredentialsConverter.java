/*
 * Lets Room keep RepositoryCredentials as text, writing them with toString and reading them with
 * RepositoryCredentials.valueOf, so the stored text must be a form valueOf accepts.
 */
package com.lanrilor.contentsdk.entities.typeConverter;

import androidx.room.TypeConverter;

import com.lanrilor.contentsdk.entities.RepositoryCredentials;

import converter.DatabaseConverter;

public class RepositoryCredentialsConverter implements DatabaseConverter<RepositoryCredentials, String> {
    @TypeConverter
    @Override
    public String convertToDatabaseValue(RepositoryCredentials entityProperty) {
        // Null credentials throw NullPointerException here.
        return entityProperty.toString();
    }

    @TypeConverter
    @Override
    public RepositoryCredentials convertToEntityProperty(String databaseValue) {
        return RepositoryCredentials.valueOf(databaseValue);
    }
}
