/*
 * Enumerates time schedule sources plus UNKNOWN; getEntries hands out the same EnumEntries list,
 * built from values() when the class loads, on every call.
 */
package com.ws1.wha.model;

import annotations.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TimeScheduleSource {
    UNKNOWN, UEM, HUB_SERVICES, UEM_SDK_PROFILE_CUSTOM_PAYLOAD;

    private static final EnumEntries<TimeScheduleSource> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NonNull
    public static EnumEntries<TimeScheduleSource> getEntries() {
        return $ENTRIES;
    }
}
