/*
 * Two cache policies, ACTIVE and IGNORE, exposed in declaration order by getEntries through an
 * EnumEntries list built once.
 */
package com.ws1.wha.storage;

import annotations.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CachePolicy {
    ACTIVE, IGNORE;

    private static final EnumEntries<CachePolicy> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NonNull
    public static EnumEntries<CachePolicy> getEntries() {
        return $ENTRIES;
    }
}
