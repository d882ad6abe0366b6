/*
 * Callback contract through which logged analytics events, setting toggles and a cancellation are
 * reported to a listener.
 */
package analytics2;

import annotation2.NonNull2;

/**
 * Interface to handle analytics events.
 */
public interface AnalyticsCallback {

    void onEventLogged(@NonNull2 final String eventCategory, @NonNull2 final String eventAction);

    void onSettingChanged(final boolean userOn, final int setting);

    void onCancelled();
}
