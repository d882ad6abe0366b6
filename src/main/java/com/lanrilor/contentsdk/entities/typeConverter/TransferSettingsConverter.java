/*
 * Lets Room keep TransferSettings as text, writing with toString and reading with
 * TransferSettings.valueOf, so both must use the same spelling.
 */
package com.lanrilor.contentsdk.entities.typeConverter;

import androidx.room.TypeConverter;

import com.lanrilor.contentsdk.transfers.enums.TransferSettings;

import converter.DatabaseConverter;

public class TransferSettingsConverter implements DatabaseConverter<TransferSettings, String> {
    @TypeConverter
    @Override
    public String convertToDatabaseValue(TransferSettings entityProperty) {
        // Null settings throw NullPointerException here.
        return entityProperty.toString();
    }

    @TypeConverter
    @Override
    public TransferSettings convertToEntityProperty(String databaseValue) {
        return TransferSettings.valueOf(databaseValue);
    }
}
