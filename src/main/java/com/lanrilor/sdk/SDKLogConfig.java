/*
 * Holds a single non-null log tag constant for SDK logging.
 */
package com.lanrilor.sdk;

import annotations.NonNull2;

public final class SDKLogConfig {

    @NonNull2
    public static final String TAG = "LanriLorSDK";
}
