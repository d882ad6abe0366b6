package analytics;

import androidx.annotation.NonNull;

/**
 * Receives the app's analytics events.
 */
public interface AnalyticsTracker {

    void track(@NonNull AnalyticsEvent event);

    default void trackEvent(@NonNull AnalyticsEvent event) {
        track(event);
    }

    default void logEvent(@NonNull AnalyticsEvent event) {
        track(event);
    }

    default void trackEvent(@NonNull String name) {
        track(new AnalyticsEvent.Builder(AnalyticsEvent.TYPE_EVENT, name).build());
    }

    /** Logs the plain event of that name, as {@link #trackEvent(String)} does. */
    default void logEvent(@NonNull String name) {
        trackEvent(name);
    }
}
