/*
 * Lets Room keep a StatusReason as its integer getValue and map a stored number back by scanning
 * the constants, with null preserved in both directions.
 */
package com.lanrilor.contentsdk.entities.typeConverter;

import androidx.room.TypeConverter;

import com.lanrilor.contentsdk.transfers.models.StatusReason;

import converter.DatabaseConverter;

public class StatusReasonConverter implements DatabaseConverter<StatusReason, Integer> {
    @TypeConverter
    @Override
    public Integer convertToDatabaseValue(StatusReason entityProperty) {
        // A null reason becomes a null column value rather than a default.
        if (entityProperty != null) {
            return entityProperty.getValue();
        } else {
            return null;
        }
    }

    @TypeConverter
    @Override
    public StatusReason convertToEntityProperty(Integer databaseValue) {
        // A null column reads as null, while a number no constant carries reads as UNKNOWN.
        if (databaseValue != null) {
            for (StatusReason sr : StatusReason.values()) {
                if(sr.getValue() == databaseValue) {
                    return sr;
                }
            }
            return StatusReason.UNKNOWN;
        } else {
            return null;
        }
    }
}
