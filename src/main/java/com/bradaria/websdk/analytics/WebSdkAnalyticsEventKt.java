/*
 * Holds one private constant tag string and declares no methods.
 */
package com.bradaria.websdk.analytics;

import annotations.NonNull2;

public final class WebSdkAnalyticsEventKt {

    @NonNull2
    private static final String TAG = "AnalyticsEvent";
}
