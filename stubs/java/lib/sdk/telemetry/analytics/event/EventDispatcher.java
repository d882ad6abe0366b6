package lib.sdk.telemetry.analytics.event;

import app.logging7.LogEntry;
import app.logging7.Logger2;

/**
 * Small working replacement for the event dispatcher of the SDK's telemetry library (not served by any
 * registry), with only what AnalyticsContext.submit calls: a dispatched event is written as a log entry
 * through the app's own log engine (app.logging7.Logger2); it is sent nowhere else.
 */
public final class EventDispatcher {
    public static final EventDispatcher shared = new EventDispatcher();

    private EventDispatcher() {
    }

    public void dispatch(LogEntry event) {
        Logger2.INSTANCE.log(event.getLevel(), event.getFunctionalDomain(), event.getMessage(), event.getContext());
    }
}
