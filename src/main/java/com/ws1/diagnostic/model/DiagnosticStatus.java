package com.ws1.diagnostic.model;

import annotations.NonNull2;

import enums.EntryList;
import enums.EntryLists;

public enum DiagnosticStatus {
    IDLE,
    RUNNING,
    SUCCESS,
    FAILURE,
    WARNING;

    @NonNull2
    public static EntryList<DiagnosticStatus> getEntries() {
        // Returns the same list instance on every call, created once from values() at class load.
        return $ENTRIES;
    }

    private static final EntryList $ENTRIES = EntryLists.of(values());
}
