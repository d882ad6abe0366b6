/*
 * Enumerates the SDK states handed to status-change listeners, from NOT_INITIALISED through
 * RUNNING and SKIPPED_INIT.
 */
package com.bradaria.websdk;

import annotations.NonNull2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BrowserSdkStatus {
    NOT_INITIALISED,
    INITIALIZING,
    STOPPED,
    READY,
    RUNNING,
    SKIPPED_INIT;

    /**
     * Created once from values(), so getEntries returns this shared, declaration-ordered list.
     */
    private static final EnumEntries<BrowserSdkStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NonNull2
    public static EnumEntries<BrowserSdkStatus> getEntries() {
        return $ENTRIES;
    }
}
