/*
 * Lets Room keep a TransferMethod as its integer getValue and map a stored number back by scanning
 * the constants, with null preserved both ways.
 */
package com.lanrilor.contentsdk.entities.typeConverter;

import androidx.room.TypeConverter;

import com.lanrilor.contentsdk.transfers.enums.TransferMethod;

import converter.DatabaseConverter;

public class TransferMethodConverter implements DatabaseConverter<TransferMethod, Integer> {
    @TypeConverter
    @Override
    public Integer convertToDatabaseValue(TransferMethod entityProperty) {
        // A null method is stored as null, not as a default value.
        if (entityProperty != null) {
            return entityProperty.getValue();
        } else {
            return null;
        }
    }

    @TypeConverter
    @Override
    public TransferMethod convertToEntityProperty(Integer databaseValue) {
        // A null column gives null, while a number no constant carries gives Any instead of
        // failing.
        if (databaseValue != null) {
            for (TransferMethod f : TransferMethod.values()) {
                if(f.getValue() == databaseValue) {
                    return f;
                }
            }
            return TransferMethod.Any;
        } else {
            return null;
        }
    }
}
