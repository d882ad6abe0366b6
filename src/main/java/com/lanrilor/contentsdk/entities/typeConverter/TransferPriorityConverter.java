/*
 * Lets Room keep a TransferPriority as its integer getValue and map a stored number back by
 * scanning the constants, with null preserved both ways.
 */
package com.lanrilor.contentsdk.entities.typeConverter;

import androidx.room.TypeConverter;

import com.lanrilor.contentsdk.transfers.enums.TransferPriority;

import converter.DatabaseConverter;

public class TransferPriorityConverter implements DatabaseConverter<TransferPriority, Integer> {
    @TypeConverter
    @Override
    public Integer convertToDatabaseValue(TransferPriority entityProperty) {
        // A null priority is stored as null, not as a default.
        if (entityProperty != null) {
            return entityProperty.getValue();
        } else {
            return null;
        }
    }

    @TypeConverter
    @Override
    public TransferPriority convertToEntityProperty(Integer databaseValue) {
        // A null column gives null, while a number no constant carries gives Low.
        if (databaseValue != null) {
            for (TransferPriority f : TransferPriority.values()) {
                if(f.getValue() == databaseValue) {
                    return f;
                }
            }
            return TransferPriority.Low;
        } else {
            return null;
        }
    }
}
