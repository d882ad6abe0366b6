/*
 * Lets Room keep a TransferStatus as its integer getValue and map a stored number back by scanning
 * the constants, with null preserved both ways.
 */
package com.lanrilor.contentsdk.entities.typeConverter;

import androidx.room.TypeConverter;

import com.lanrilor.contentsdk.transfers.enums.TransferStatus;

import converter.DatabaseConverter;

public class TransferStatusConverter implements DatabaseConverter<TransferStatus, Integer> {
    @TypeConverter
    @Override
    public Integer convertToDatabaseValue(TransferStatus entityProperty) {
        // A null status is stored as null.
        if (entityProperty != null) {
            return entityProperty.getValue();
        } else {
            return null;
        }
    }

    @TypeConverter
    @Override
    public TransferStatus convertToEntityProperty(Integer databaseValue) {
        // A null column gives null, while a number no constant carries gives None, so unknown
        // stored values never throw.
        if (databaseValue != null) {
            for (TransferStatus f : TransferStatus.values()) {
                if(f.getValue() == databaseValue) {
                    return f;
                }
            }
            return TransferStatus.None;
        } else {
            return null;
        }
    }
}
