/*
 * Access actions ALLOW and BLOCK plus UNKNOWN; getEntries returns the same EnumEntries list, built
 * once from values(), on every call.
 */
package com.ws1.wha.model;

import annotations.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WorkHourAccessAction {
    UNKNOWN, ALLOW, BLOCK;

    private static final EnumEntries<WorkHourAccessAction> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NonNull
    public static EnumEntries<WorkHourAccessAction> getEntries() {
        return $ENTRIES;
    }
}
