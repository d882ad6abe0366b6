/*
 * String constants, all marked non-null: a log tag and the keys error, data and count.
 */
package com.lanrilor.sdk;

import annotations.NonNull2;

public final class CustomAttrKeys {
    @NonNull2
    public static final String TAG = "CustomAttrManager";

    @NonNull2
    public static final String KEY_ERROR = "error";
    @NonNull2
    public static final String KEY_DATA = "data";
    @NonNull2
    public static final String KEY_COUNT = "count";
}
