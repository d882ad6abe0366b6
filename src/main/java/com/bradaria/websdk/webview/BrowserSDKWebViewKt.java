/*
 * Holds a private log tag and the public asset URL of the loading spinner page.
 */
package com.bradaria.websdk.webview;

import annotations.NonNull;

public final class BrowserSDKWebViewKt {
    private static final @NonNull String TAG = "BrowserSDKWebView";

    public static final @NonNull String SPINNER_URL = "file:///android_asset/spinner.html";
}
