/*
 * Adds analytics forwarding to GatedSupportFragment by casting the host Context to
 * AnalyticsContextProvider on each call and passing every track, log, report, builder and send
 * request to it. The create methods start a SupportEvent, and its send builds the event and routes
 * it back through this fragment's sendEvent. The host type is enforced in onAttachCompat, which is
 * reached only when isFeatureEnabled returns false.
 */
package analytics.fragment;

import android.content.Context;

import analytics.AnalyticsEvent;
import analytics2.AnalyticsContextProvider;
import annotation2.NonNull2;

public abstract class SupportAnalyticsFragment extends GatedSupportFragment implements AnalyticsContextProvider {
    /**
     * Not cached, so the current host is used each time. A null context when detached, or a
     * non-provider host, makes the callers below throw.
     */
    private AnalyticsContextProvider getProvider() {
        return (AnalyticsContextProvider) getContext();
    }

    @Override
    public void onAttachCompat(final Context context) {
        super.onAttachCompat(context);
        // Runs after the base attach and fails fast when the host cannot receive analytics calls.
        if (!(context instanceof AnalyticsContextProvider)) {
            throw new IllegalArgumentException("AnalyticsFragment expects AnalyticsContextProvider");
        }
    }

    @Override
    public void trackName(@NonNull2 String name) {
        getProvider().trackName(name);
    }

    @NonNull2
    public SupportEvent createUserFlow(@NonNull2 String name) {
        return new SupportEvent("UserFlow", name);
    }

    @NonNull2
    public SupportEvent createEvent(@NonNull2 String name) {
        return new SupportEvent("Event", name);
    }

    @NonNull2
    public SupportEvent createImpression(@NonNull2 String name) {
        return new SupportEvent("Impression", name);
    }

    @NonNull2
    @Override
    public AnalyticsEvent.AnalyticsEventBuilder newEventBuilder(@NonNull2 String eventType, @NonNull2 String eventName) {
        return getProvider().newEventBuilder(eventType, eventName);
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
     * Inner class so that send reaches the enclosing fragment. The put overrides cast the
     * builder's result so that chained calls keep the SupportEvent type.
     */
    public class SupportEvent extends AnalyticsEvent.AnalyticsEventBuilder {
        public SupportEvent(@NonNull2 final String eventType) {
            super(eventType);
        }

        public SupportEvent(@NonNull2 final String eventType, @NonNull2 final String eventName) {
            super(eventType, eventName);
        }

        @NonNull2
        @Override
        public SupportEvent putProperty(@NonNull2 final String propertyName, @NonNull2 final Object value) {
            return (SupportEvent) super.putProperty(propertyName, value);
        }

        @NonNull2
        @Override
        public SupportEvent putExtraProperty(@NonNull2 final String propertyName, @NonNull2 final Object value) {
            return (SupportEvent) super.putExtraProperty(propertyName, value);
        }

        public void send() {
            SupportAnalyticsFragment.this.sendEvent(build());
        }
    }
}
