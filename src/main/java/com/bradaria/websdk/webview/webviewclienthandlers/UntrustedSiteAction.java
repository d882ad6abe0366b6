/*
 * Enumerates two untrusted site actions; getEntries returns a Kotlin EnumEntries list built once
 * from values().
 */
package com.bradaria.websdk.webview.webviewclienthandlers;

import annotations.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum UntrustedSiteAction {
    RESET_TRUST_CHOICE,
    HANDLE_UNTRUSTED_SITE;

    @NonNull
    public static EnumEntries<UntrustedSiteAction> getEntries() {
        return ENTRIES;
    }

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
