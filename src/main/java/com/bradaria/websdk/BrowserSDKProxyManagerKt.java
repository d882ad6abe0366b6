/*
 * Holds two private constants: a tag string and a timeout value of 1.
 */
package com.bradaria.websdk;

import annotations.NonNull2;

public final class BrowserSDKProxyManagerKt {

    @NonNull2
    private static final String TAG = "BrowserSDKProxyManager";
    private static final long TIMEOUT_FOR_TUNNEL_INIT_IN_MINS = 1;
}
