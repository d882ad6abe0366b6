/*
 * Enumerates three cert manager actions; getEntries exposes them as a Kotlin EnumEntries list
 * built once from values().
 */
package com.bradaria.websdk.webview.webviewclienthandlers;

import annotations.NonNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SdkCertManagerAction {
    INIT_CERT,
    RESET_CERT,
    UPDATE_ERROR_URL;

    @NonNull
    public static EnumEntries<SdkCertManagerAction> getEntries() {
        return ENTRIES;
    }

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
}
