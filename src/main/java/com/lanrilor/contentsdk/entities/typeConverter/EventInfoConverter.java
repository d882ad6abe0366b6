/*
 * Lets Room keep an EventInfo as a JSON string, built by toJSON and parsed back by
 * EventInfo.Companion.fromJSON.
 */
package com.lanrilor.contentsdk.entities.typeConverter;

import androidx.room.TypeConverter;

import com.lanrilor.contentsdk.entities.entityfields.EventInfo;

import converter.DatabaseConverter;

import annotations.NonNull;
import annotations.Nullable;

public final class EventInfoConverter implements DatabaseConverter<EventInfo, String> {

    @TypeConverter
    @NonNull
    @Override
    public String convertToDatabaseValue(@Nullable EventInfo eventInfo) {
        // A null EventInfo and a null toJSON result both end as the empty string, so this method
        // never writes null.
        String eventInfoJson = null;
        if (eventInfo != null) {
            eventInfoJson = eventInfo.toJSON();
        }
        if (eventInfoJson == null) {
            eventInfoJson = "";
        }
        return eventInfoJson;
    }

    @TypeConverter
    @NonNull
    @Override
    public EventInfo convertToEntityProperty(@Nullable String databaseValue) {
        // Null or empty text is handed straight to fromJSON, which alone decides the result.
        return EventInfo.Companion.fromJSON(databaseValue);
    }
}
