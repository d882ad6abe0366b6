/*
 * Three time zone choices, UNKNOWN, DEVICE and UTC, with getEntries returning an EnumEntries list
 * created once at class load.
 */
package com.ws1.wha.model;

import annotations.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TimeZone {
    UNKNOWN, DEVICE, UTC;

    private static final EnumEntries<TimeZone> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NonNull
    public static EnumEntries<TimeZone> getEntries() {
        return $ENTRIES;
    }
}
