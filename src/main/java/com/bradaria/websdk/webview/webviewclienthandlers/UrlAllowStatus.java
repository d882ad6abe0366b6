package com.bradaria.websdk.webview.webviewclienthandlers;

import annotations.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Indicates if a URL is allowed to be shown, and the reason why if not.
 */
public enum UrlAllowStatus {
    /** All requirements are met. Not restricted */
    ALLOWED,
    /** Blocked because the hostname of this URL is an IP address that is not allowed. */
    IP_BLOCKED,
    /** Blocked because the hostname of this URL exists within a restricted site config entry. */
    URL_BLOCKED;

    /**
     * ALLOWED is the only value that does not block. Every call returns the same object, built
     * once from values().
     */
    @NonNull
    public static EnumEntries<UrlAllowStatus> getEntries() {
        return ENTRIES;
    }

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
