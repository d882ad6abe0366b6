/*
 * Five lifecycle phases of a diagnostic run. getEntries returns a list of the constants that is
 * built once from values() at class initialization.
 */
package com.ws1.diagnostic.model;

import annotations.NonNull2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DiagnosticStatus {
    IDLE,
    RUNNING,
    SUCCESS,
    FAILURE,
    WARNING;

    @NonNull2
    public static EnumEntries<DiagnosticStatus> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries<DiagnosticStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
