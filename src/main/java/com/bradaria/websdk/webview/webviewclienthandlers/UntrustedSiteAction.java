package com.bradaria.websdk.webview.webviewclienthandlers;

import annotations.NonNull;

import enums.DepTypeA;
import enums.AipLabelViewModel;

public enum UntrustedSiteAction {
    RESET_TRUST_CHOICE,
    HANDLE_UNTRUSTED_SITE;

    @NonNull
    public static DepTypeA<UntrustedSiteAction> getEntries() {
        // Every call returns the same object, built once from values().
        return ENTRIES;
    }

    private static final DepTypeA ENTRIES = AipLabelViewModel.enumEntries(values());
}
