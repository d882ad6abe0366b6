/*
 * Schedule days with UNKNOWN first, the value the JSON adapter falls back to; getEntries returns
 * an EnumEntries list built once from values().
 */
package com.ws1.wha.model;

import annotations.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TimeScheduleDay {
    UNKNOWN, MON, TUE, WED, THU, FRI, SAT, SUN;

    private static final EnumEntries<TimeScheduleDay> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NonNull
    public static EnumEntries<TimeScheduleDay> getEntries() {
        return $ENTRIES;
    }
}
