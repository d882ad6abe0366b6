/*
 * Holds one private constant tag string and declares no methods.
 */
package com.bradaria.websdk;

import annotations.NonNull2;

public final class BrowserSDKControllerKt {

    @NonNull2
    private static final String TAG = "BrowserSDKController";
}
