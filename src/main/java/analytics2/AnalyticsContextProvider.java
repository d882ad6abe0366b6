package analytics2;

import analytics.AnalyticsEvent;
import annotation2.NonNull;

/**
 * What screens offer for analytics: builders for new events and the ways to send them. Activities
 * implement the first set of names (track, logUserFlow, logImpression, logEvent); fragments
 * implement the second (sendEvent, trackName, reportName, logName) and hand each call on to their
 * activity. Each name of one set falls back on its twin of the other, so an implementor provides
 * one set of the two.
 */
public interface AnalyticsContextProvider {

    @NonNull
    AnalyticsEvent.AnalyticsEventBuilder newEventBuilder(@NonNull String type, @NonNull String eventName);

    default void track(@NonNull AnalyticsEvent event) {
        sendEvent(event);
    }

    default void sendEvent(@NonNull AnalyticsEvent event) {
        track(event);
    }

    default void trackEvent(@NonNull AnalyticsEvent event) {
        track(event);
    }

    default void logEvent(@NonNull AnalyticsEvent event) {
        track(event);
    }

    default void logUserFlow(@NonNull String userFlowEvent) {
        trackName(userFlowEvent);
    }

    default void trackName(@NonNull String name) {
        logUserFlow(name);
    }

    default void logImpression(@NonNull String impressionEvent) {
        reportName(impressionEvent);
    }

    default void reportName(@NonNull String name) {
        logImpression(name);
    }

    default void logEvent(@NonNull String event) {
        logName(event);
    }

    default void logName(@NonNull String name) {
        logEvent(name);
    }
}
