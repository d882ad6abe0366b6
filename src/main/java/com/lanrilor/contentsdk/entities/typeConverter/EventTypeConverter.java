/*
 * Lets Room keep an EventType as its integer getValue and map a stored number back by scanning the
 * constants for that value.
 */
package com.lanrilor.contentsdk.entities.typeConverter;

import androidx.room.TypeConverter;

import com.lanrilor.contentsdk.enums.EventType;

import converter.DatabaseConverter;

import annotations.NonNull;
import annotations.Nullable;

public final class EventTypeConverter implements DatabaseConverter<EventType, Integer>  {

    @TypeConverter
    @NonNull
    @Override
    public Integer convertToDatabaseValue(@Nullable EventType eventType) {
        // A null type is written as UNKNOWN's value, so it reads back as UNKNOWN.
        EventType type = eventType != null ? eventType : EventType.UNKNOWN;
        return type.getValue();
    }

    @TypeConverter
    @NonNull
    @Override
    public EventType convertToEntityProperty(@Nullable Integer databaseValue) {
        // UNKNOWN covers both a null column and a number no constant carries; otherwise the first
        // match is returned.
        EventType status = EventType.UNKNOWN;
        if (databaseValue != null) {
            for(EventType es : EventType.values()) {
                if (es.getValue() == databaseValue) {
                    status = es;
                    break;
                }
            }
        }
        return status;
    }
}
