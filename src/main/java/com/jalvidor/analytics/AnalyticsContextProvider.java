/*
 * Declares the ways to send analytics: by event name, error text, screen name or a prepared
 * context, plus a way to start a typed builder.
 */
package com.jalvidor.analytics;

import android.support.annotation.NonNull;

public interface AnalyticsContextProvider {

    void trackEvent(@NonNull String eventName);

    void trackError(@NonNull String error);

    void track(@NonNull AnalyticsContext context);

    void trackScreen(@NonNull String screenName);

    @NonNull
    AnalyticsContext.Builder newBuilder(@AnalyticsContext.EventType @NonNull String type, @NonNull String eventName);
}
