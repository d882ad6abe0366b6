/*
 * Single-method callback that is handed a non-null WebSdkAnalyticsEvent to report.
 */
package com.bradaria.websdk.analytics;

import annotations.NonNull2;

public interface WebSdkAnalyticsCallback {
    void reportEvent(@NonNull2 WebSdkAnalyticsEvent webSdkAnalyticsEvent);
}
