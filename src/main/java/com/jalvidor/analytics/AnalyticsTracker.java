package com.jalvidor.analytics;

import androidx.annotation.NonNull;

import analytics.AnalyticsEvent;

/**
 * What a screen offers its fragments for analytics: screen views and exits, targets the user
 * acted on, and events. The Analytics*Fragment classes implement it by handing each call on to
 * their activity, which must implement it too (AnalyticsActivity does).
 */
public interface AnalyticsTracker {

    /** Event type of a screen coming into view. */
    String TYPE_SCREEN_VIEW = "ScreenView";
    /** Event type of a screen being left. */
    String TYPE_SCREEN_EXIT = "ScreenExit";
    /** Event type of a target (button, row ...) the user acted on. */
    String TYPE_TARGET = "Target";

    void trackScreenView(@NonNull String uiId);

    void trackScreenExit(@NonNull String uiId);

    void trackTarget(@NonNull String targetId);

    /** A new event of the given type (UserFlow, Event, Impression ...) for the given target. */
    @NonNull
    AnalyticsEvent.Builder newEvent(@NonNull String userAction, @NonNull String targetId);

    void trackEvent(@NonNull AnalyticsEvent event);
}
