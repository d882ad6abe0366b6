/*
 * Holds one private string constant, TAG, and declares no methods.
 */
package com.bradaria.websdk.download;

import annotations.NonNull;

public final class BrowserSdkDownloadListenerKt {
    @NonNull
    private static final String TAG = "BrowserSdkDownloadListener";
}
