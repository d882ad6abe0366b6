/*
 * Worker states in declared order WORKING, UNKNOWN, NOT_WORKING, so UNKNOWN has ordinal 1;
 * getEntries returns one list built at class load.
 */
package com.ws1.wha.workingstatus;

import annotations.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** The worker working status. */
public enum Status {
    WORKING, UNKNOWN, NOT_WORKING;

    private static final EnumEntries<Status> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NonNull
    public static EnumEntries<Status> getEntries() {
        return $ENTRIES;
    }
}
