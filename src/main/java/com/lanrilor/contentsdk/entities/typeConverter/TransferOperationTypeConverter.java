/*
 * Lets Room keep a TransferOperationType as its integer getValue and map a stored number back by
 * scanning the constants for a match.
 */
package com.lanrilor.contentsdk.entities.typeConverter;

import androidx.room.TypeConverter;

import com.lanrilor.contentsdk.transfers.enums.TransferOperationType;

import converter.DatabaseConverter;

public class TransferOperationTypeConverter implements DatabaseConverter<TransferOperationType, Integer> {
    @TypeConverter
    @Override
    public Integer convertToDatabaseValue(TransferOperationType entityProperty) {
        // A null type is stored as null.
        if (entityProperty != null) {
            return entityProperty.getValue();
        } else {
            return null;
        }
    }

    @TypeConverter
    @Override
    public TransferOperationType convertToEntityProperty(Integer databaseValue) {
        // Unlike most converters here, this one has no fallback constant: both a null column and a
        // number no constant carries read back as null, so callers must handle null.
        if (databaseValue != null) {
            for (TransferOperationType f : TransferOperationType.values()) {
                if(f.getValue() == databaseValue) {
                    return f;
                }
            }
            return null;
        } else {
            return null;
        }
    }
}
