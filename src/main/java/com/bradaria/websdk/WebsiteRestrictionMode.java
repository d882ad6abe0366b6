/*
 * Two-value choice between ALLOW and DENY. getEntries returns one list, built from values() when
 * the class initialises.
 */
package com.bradaria.websdk;

import annotations.NonNull2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WebsiteRestrictionMode {
    ALLOW,
    DENY;

    private static final EnumEntries<WebsiteRestrictionMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NonNull2
    public static EnumEntries<WebsiteRestrictionMode> getEntries() {
        return $ENTRIES;
    }
}
