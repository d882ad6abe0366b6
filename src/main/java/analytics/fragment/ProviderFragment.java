/*
 * Analytics forwarding on top of GatedFragment that caches the host in a field during attach,
 * rather than casting getContext on every call. The field is set only when the attaching context
 * implements AnalyticsContextProvider, and no exception is raised otherwise. Each forwarding
 * method then calls through whatever getProvider returns. Builders from the create methods send
 * through this fragment's sendEvent, which reaches the cached provider.
 */
package analytics.fragment;

import android.content.Context;

import analytics.AnalyticsEvent;
import analytics2.AnalyticsContextProvider;
import annotation2.NonNull2;

public class ProviderFragment extends GatedFragment implements AnalyticsContextProvider {
    /**
     * Public and non-final, so it can be assigned directly. It stays null until a provider context
     * attaches through onAttachCompat, and it is not cleared on detach here.
     */
    public AnalyticsContextProvider provider;

    @Override
    public void trackName(@NonNull2 final String name) {
        getProvider().trackName(name);
    }

    @NonNull2
    @Override
    public AnalyticsEvent.AnalyticsEventBuilder newEventBuilder(@NonNull2 final String eventType, @NonNull2 final String eventName) {
        return getProvider().newEventBuilder(eventType, eventName);
    }

    @Override
    public void sendEvent(@NonNull2 final AnalyticsEvent analyticsContext) {
        getProvider().sendEvent(analyticsContext);
    }

    @Override
    public void logName(@NonNull2 final String name) {
        getProvider().logName(name);
    }

    @Override
    public void reportName(@NonNull2 final String name) {
        getProvider().reportName(name);
    }

    @Override
    public void onAttachCompat(final Context context) {
        super.onAttachCompat(context);
        // A non-provider context leaves any earlier value in place, because the field is only ever
        // assigned here.
        if (context instanceof AnalyticsContextProvider) {
            provider = (AnalyticsContextProvider) context;
        }
    }

    @NonNull2
    public final AnalyticsContextProvider getProvider() {
        return provider;
    }

    @NonNull2
    public ProviderEvent createUserFlow(@NonNull2 final String name) {
        return new ProviderEvent("UserFlow", name);
    }

    @NonNull2
    public ProviderEvent createEvent(@NonNull2 final String name) {
        return new ProviderEvent("Event", name);
    }

    @NonNull2
    public ProviderEvent createImpression(@NonNull2 final String name) {
        return new ProviderEvent("Impression", name);
    }

    /**
     * Inner class so that send reaches ProviderFragment.this; the put overrides narrow the return
     * type for chaining.
     */
    public class ProviderEvent extends AnalyticsEvent.AnalyticsEventBuilder {
        public ProviderEvent(@NonNull2 final String eventType) {
            super(eventType);
        }

        public ProviderEvent(@NonNull2 final String eventType, @NonNull2 final String eventName) {
            super(eventType, eventName);
        }

        @NonNull2
        @Override
        public ProviderEvent putProperty(@NonNull2 final String propertyName, @NonNull2 final Object value) {
            return (ProviderEvent) super.putProperty(propertyName, value);
        }

        @NonNull2
        @Override
        public ProviderEvent putExtraProperty(@NonNull2 final String propertyName, @NonNull2 final Object value) {
            return (ProviderEvent) super.putExtraProperty(propertyName, value);
        }

        public void send() {
            ProviderFragment.this.sendEvent(build());
        }
    }
}
