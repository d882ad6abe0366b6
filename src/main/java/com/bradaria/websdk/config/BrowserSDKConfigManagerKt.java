/*
 * Holds one private string constant, TAG, and declares no methods.
 */
package com.bradaria.websdk.config;

import annotations.NonNull;

public final class BrowserSDKConfigManagerKt {
    @NonNull
    private static final String TAG = "BrowserSDKConfigManager";
}
