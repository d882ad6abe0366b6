/*
 * Two-value choice between DESKTOP and MOBILE. getEntries exposes both through a list built once
 * from values().
 */
package com.bradaria.websdk;

import annotations.NonNull2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WebViewDisplayMode {
    DESKTOP,
    MOBILE;

    private static final EnumEntries<WebViewDisplayMode> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NonNull2
    public static EnumEntries<WebViewDisplayMode> getEntries() {
        return $ENTRIES;
    }
}
