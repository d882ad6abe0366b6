/*
 * Holds a single private, non-null string constant and no behavior.
 */
package com.bradaria.websdk.webview.webviewclienthandlers.defaults;

import annotations.NonNull2;

public final class DefaultAllowedUrlVerifierKt {
    @NonNull2
    private static final String TAG = "DefaultUrlVeri";
}
