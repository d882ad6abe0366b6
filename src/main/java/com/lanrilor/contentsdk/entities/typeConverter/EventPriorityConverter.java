/*
 * Lets Room keep an EventPriority as its integer getValue and map a stored number back by scanning
 * the constants for that value.
 */
package com.lanrilor.contentsdk.entities.typeConverter;

import androidx.room.TypeConverter;

import com.lanrilor.contentsdk.events.enums.EventPriority;

import converter.DatabaseConverter;

import annotations.NonNull;
import annotations.Nullable;

public final class EventPriorityConverter implements DatabaseConverter<EventPriority, Integer> {

    @TypeConverter
    @NonNull
    @Override
    public Integer convertToDatabaseValue(@Nullable EventPriority eventPriority) {
        // A null priority is written as NORMAL's value, so it reads back as NORMAL rather than
        // null.
        EventPriority eventPriorityValue = eventPriority != null ? eventPriority : EventPriority.NORMAL;
        return eventPriorityValue.getValue();
    }

    @TypeConverter
    @NonNull
    @Override
    public EventPriority convertToEntityProperty(@Nullable Integer databaseValue) {
        // NORMAL is the result both for null and for any number no constant carries; otherwise the
        // first matching constant is returned.
        EventPriority priority = EventPriority.NORMAL;
        if (databaseValue != null) {
            for(EventPriority ep : EventPriority.values()) {
                if (ep.getValue() == databaseValue) {
                    priority = ep;
                    break;
                }
            }
        }
        return priority;
    }
}
