package com.bradaria.websdk.webview.events;

import annotations.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * A status telling whether the execution of the handler funnel goes on or stops.
 */
public enum ExecutionStatus {
    /** Continue executing this handler funnel */
    CONTINUE,

    /** Stop executing this handler funnel, returning it completed */
    COMPLETED,

    /** Stop executing this handler funnel, aborting it */
    ABORTED;

    /**
     * Every call returns the same object, built once from values() when the class loads.
     */
    @NonNull
    public static EnumEntries<ExecutionStatus> getEntries() {
        return ENTRIES;
    }

    // Private fields

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
