/*
 * Lets a fragment act as an analytics provider by forwarding each tracking, logging and event call
 * to its host Context, which is cast to AnalyticsContextProvider on every call. The attach hook
 * rejects any other host with an IllegalArgumentException, but it runs only when
 * SecureFragment.onAttach takes the path where isFeatureEnabled returns false. Callers start an
 * event with createUserFlow, createEvent or createImpression, chain putProperty calls on the
 * returned ContextEvent, then call send. That builds the event and passes it to this fragment's
 * sendEvent, which hands it to the host.
 */
package analytics.fragment;

import android.content.Context;

import analytics.AnalyticsEvent;
import analytics2.AnalyticsContextProvider;
import annotation2.LayoutRes;
import annotation2.NonNull2;

public abstract class ContextAnalyticsFragment extends SecureFragment implements AnalyticsContextProvider {

    public ContextAnalyticsFragment() {
    }

    public ContextAnalyticsFragment(@LayoutRes final int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * Reads the host on every call rather than caching it. Before attach or after detach
     * getContext() gives null, and a host that is not a provider makes the cast throw
     * ClassCastException.
     */
    private AnalyticsContextProvider getProvider() {
        return (AnalyticsContextProvider) getContext();
    }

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
        // A null provider, such as when no context is attached, makes the event drop silently
        // instead of throwing; the other forwarding methods here have no such check.
        final AnalyticsContextProvider provider = getProvider();
        if (provider != null) {
            provider.sendEvent(analyticsContext);
        }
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
        // The check comes after the base attach, so the framework attach work is already done when
        // a host of the wrong type throws.
        if (!(context instanceof AnalyticsContextProvider)) {
            throw new IllegalArgumentException("AnalyticsFragment expects AnalyticsContextProvider");
        }
    }

    @NonNull2
    public ContextEvent createUserFlow(@NonNull2 final String name) {
        return new ContextEvent("UserFlow", name);
    }

    @NonNull2
    public ContextEvent createEvent(@NonNull2 final String name) {
        return new ContextEvent("Event", name);
    }

    @NonNull2
    public ContextEvent createImpression(@NonNull2 final String name) {
        return new ContextEvent("Impression", name);
    }

    /**
     * The class is inner (non-static) so that send can reach the enclosing fragment. The put
     * overrides only narrow the return type, so a chain like createEvent(n).putProperty(k,
     * v).send() still sees send.
     */
    public class ContextEvent extends AnalyticsEvent.AnalyticsEventBuilder {
        public ContextEvent(@NonNull2 final String eventType) {
            super(eventType);
        }

        public ContextEvent(@NonNull2 final String eventType, @NonNull2 final String eventName) {
            super(eventType, eventName);
        }

        @NonNull2
        @Override
        public ContextEvent putProperty(@NonNull2 final String propertyName, @NonNull2 final Object value) {
            return (ContextEvent) super.putProperty(propertyName, value);
        }

        @NonNull2
        @Override
        public ContextEvent putExtraProperty(@NonNull2 final String propertyName, @NonNull2 final Object value) {
            return (ContextEvent) super.putExtraProperty(propertyName, value);
        }

        public void send() {
            ContextAnalyticsFragment.this.sendEvent(build());
        }
    }
}
