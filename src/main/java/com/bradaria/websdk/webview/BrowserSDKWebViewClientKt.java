/*
 * Holds a private log tag constant for the web view client.
 */
package com.bradaria.websdk.webview;

import annotations.NonNull;

public final class BrowserSDKWebViewClientKt {
    private static final @NonNull String TAG = "BrowserSDKWebViewClient";
}
