/*
 * Synchronization outcomes FAILED, PENDING and COMPLETED; getEntries returns one EnumEntries list,
 * built from values() at class load, listing them in that order.
 */
package com.ws1.wha.worker;

import annotations.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DataSynchronization {
    FAILED, PENDING, COMPLETED;

    private static final EnumEntries<DataSynchronization> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NonNull
    public static EnumEntries<DataSynchronization> getEntries() {
        return $ENTRIES;
    }
}
