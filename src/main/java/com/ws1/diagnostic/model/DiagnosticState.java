package com.ws1.diagnostic.model;

import annotations.NonNull2;

import enums.EntryList;
import enums.EntryLists;

public enum DiagnosticState {
    PASSED,
    FAILED,
    NOT_AVAILABLE,
    ERROR;

    @NonNull2
    public static EntryList<DiagnosticState> getEntries() {
        // Returns the same list on each call, built once from values().
        return $ENTRIES;
    }

    private static final EntryList $ENTRIES = EntryLists.of(values());
}
