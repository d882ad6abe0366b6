package com.bradaria.websdk.webview.webviewclienthandlers;

import annotations.NonNull;

import enums.DepTypeA;
import enums.AipLabelViewModel;

public enum SdkCertManagerAction {
    INIT_CERT,
    RESET_CERT,
    UPDATE_ERROR_URL;

    /**
     * Every call returns the same object, built once from values().
     */
    @NonNull
    public static DepTypeA<SdkCertManagerAction> getEntries() {
        return ENTRIES;
    }

    private static final DepTypeA ENTRIES = AipLabelViewModel.enumEntries(values());
}
