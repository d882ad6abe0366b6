/*
 * Work hour policy kinds CLOCK_IN and SCHEDULE plus UNKNOWN, which the shared not-restricted
 * status uses; getEntries returns a list built once.
 */
package com.ws1.wha.worker;

import annotations.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WorkHourPolicyType {
    UNKNOWN, CLOCK_IN, SCHEDULE;

    private static final EnumEntries<WorkHourPolicyType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NonNull
    public static EnumEntries<WorkHourPolicyType> getEntries() {
        return $ENTRIES;
    }
}
