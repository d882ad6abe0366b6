/*
 * Four possible outcomes of a diagnostic check. getEntries returns a list of the constants that is
 * built once from values().
 */
package com.ws1.diagnostic.model;

import annotations.NonNull2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DiagnosticState {
    PASSED,
    FAILED,
    NOT_AVAILABLE,
    ERROR;

    @NonNull2
    public static EnumEntries<DiagnosticState> getEntries() {
        return $ENTRIES;
    }

    /**
     * Declared after the constants, so values() is already filled when this list is created during
     * class initialization.
     */
    private static final EnumEntries<DiagnosticState> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
