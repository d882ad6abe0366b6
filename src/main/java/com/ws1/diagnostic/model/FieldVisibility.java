package com.ws1.diagnostic.model;

import annotations.NonNull2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Controls where a diagnostic field is rendered.
 *
 * <ul>
 *   <li>{@link #UI_AND_REPORT} — Shown in both the results UI and the exported report.</li>
 *   <li>{@link #REPORT_ONLY} — Included in the exported diagnostic report but hidden from the
 *       results UI.</li>
 * </ul>
 */
public enum FieldVisibility {
    UI_AND_REPORT,
    REPORT_ONLY;

    @NonNull2
    public static EnumEntries<FieldVisibility> getEntries() {
        // The list is built once from values(), so adding a constant here adds it to this list
        // too.
        return $ENTRIES;
    }

    private static final EnumEntries<FieldVisibility> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
