/*
 * Holds a single public string constant, marked NonNull2.
 */
package com.jalvidor.unified.ui;

import annotations.NonNull2;

public final class SdkHeaderViewStrings {
    @NonNull2
    public static final String SDK_HEADER_VIEW_END_TEXT = "SdkHeaderViewWEndText";
}
