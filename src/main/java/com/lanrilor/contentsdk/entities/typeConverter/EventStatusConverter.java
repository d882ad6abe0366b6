/*
 * Lets Room keep an EventStatus as its integer getValue and map a stored number back by scanning
 * the constants for that value.
 */
package com.lanrilor.contentsdk.entities.typeConverter;

import androidx.room.TypeConverter;

import com.lanrilor.contentsdk.enums.EventStatus;

import converter.DatabaseConverter;

import annotations.NonNull;
import annotations.Nullable;

public final class EventStatusConverter implements DatabaseConverter<EventStatus, Integer>  {

    @TypeConverter
    @NonNull
    @Override
    public Integer convertToDatabaseValue(@Nullable EventStatus eventStatus) {
        // A null status is written as NONE's value, so it reads back as NONE instead of null.
        EventStatus status = eventStatus != null ? eventStatus : EventStatus.NONE;
        return status.getValue();
    }

    @TypeConverter
    @NonNull
    @Override
    public EventStatus convertToEntityProperty(@Nullable Integer databaseValue) {
        // NONE is returned for null and for any number that no constant carries; otherwise the
        // first match wins.
        EventStatus status = EventStatus.NONE;
        if (databaseValue != null) {
            for(EventStatus es : EventStatus.values()) {
                if (es.getValue() == databaseValue) {
                    status = es;
                    break;
                }
            }
        }
        return status;
    }
}
