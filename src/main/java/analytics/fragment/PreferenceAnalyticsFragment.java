/*
 * Adds analytics forwarding to the gated preference fragment. Each AnalyticsContextProvider call
 * is passed to the host Context, which is cast on every use. createUserFlow, createEvent or
 * createImpression start a PreferenceEvent whose send builds the event and routes it back through
 * this fragment's sendEvent. The host type is checked in onAttachCompat, which
 * GatedPreferenceFragment reaches only when isFeatureEnabled returns false.
 */
package analytics.fragment;

import android.content.Context;

import analytics.AnalyticsEvent;
import analytics2.AnalyticsContextProvider;
import annotation2.NonNull2;

public abstract class PreferenceAnalyticsFragment extends GatedPreferenceFragment implements AnalyticsContextProvider {

    /**
     * A host that is not a provider makes the cast throw ClassCastException. When detached,
     * getContext() gives null, so each forwarding call below throws NullPointerException in that
     * state; no call here checks for null.
     */
    private AnalyticsContextProvider getProvider() {
        return (AnalyticsContextProvider) getContext();
    }

    @Override
    public void trackName(@NonNull2 String name) {
        getProvider().trackName(name);
    }

    @Override
    public void onAttachCompat(final Context context) {
        super.onAttachCompat(context);
        // Checked after the base attach completes. Any host that does not implement the interface
        // fails at attach instead of at the first analytics call.
        if (!(context instanceof AnalyticsContextProvider)) {
            throw new IllegalArgumentException("AnalyticsFragment expects AnalyticsContextProvider");
        }
    }

    @NonNull2
    public PreferenceEvent createUserFlow(@NonNull2 final String name) {
        return new PreferenceEvent("UserFlow", name);
    }

    @NonNull2
    public PreferenceEvent createEvent(@NonNull2 final String name) {
        return new PreferenceEvent("Event", name);
    }

    @NonNull2
    @Override
    public AnalyticsEvent.AnalyticsEventBuilder newEventBuilder(@NonNull2 String eventType, @NonNull2 String eventName) {
        return getProvider().newEventBuilder(eventType, eventName);
    }

    @NonNull2
    public PreferenceEvent createImpression(@NonNull2 final String name) {
        return new PreferenceEvent("Impression", name);
    }

    @Override
    public void sendEvent(@NonNull2 AnalyticsEvent analyticsContext) {
        getProvider().sendEvent(analyticsContext);
    }

    @Override
    public void logName(@NonNull2 String name) {
        getProvider().logName(name);
    }

    @Override
    public void reportName(@NonNull2 String name) {
        getProvider().reportName(name);
    }

    /**
     * Inner class so that send can reach the enclosing fragment. The put overrides only cast the
     * builder's result to narrow the type, so chained calls keep send available.
     */
    public class PreferenceEvent extends AnalyticsEvent.AnalyticsEventBuilder {
        public PreferenceEvent(@NonNull2 final String eventType) {
            super(eventType);
        }

        public PreferenceEvent(@NonNull2 final String eventType, @NonNull2 final String eventName) {
            super(eventType, eventName);
        }

        @NonNull2
        @Override
        public PreferenceEvent putProperty(@NonNull2 final String propertyName, @NonNull2 final Object value) {
            return (PreferenceEvent) super.putProperty(propertyName, value);
        }

        @NonNull2
        @Override
        public PreferenceEvent putExtraProperty(@NonNull2 final String propertyName, @NonNull2 final Object value) {
            return (PreferenceEvent) super.putExtraProperty(propertyName, value);
        }

        public void send() {
            // build() runs first, so properties added after send are not part of this event.
            PreferenceAnalyticsFragment.this.sendEvent(build());
        }
    }
}
