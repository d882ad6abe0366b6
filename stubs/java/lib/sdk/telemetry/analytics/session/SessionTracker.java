package lib.sdk.telemetry.analytics.session;

import app.analytics2.Analytics;
import com.lanrilor.act.telemetry.analytics.AnalyticsContext;

import java.util.UUID;

/**
 * Small working replacement for the session tracker of the SDK's telemetry library (not served by any
 * registry), with only what AnalyticsContext calls: a tracked context goes to the app's analytics engine
 * (app.analytics2.Analytics.track, which hands it to the registered backends), and the session is the one
 * begun by the first context tracked in this process (no session id before that).
 */
public final class SessionTracker {
    public static final SessionTracker current = new SessionTracker();

    private volatile String sessionId;

    private SessionTracker() {
    }

    public void track(AnalyticsContext context) {
        synchronized (this) {
            if (sessionId == null) {
                sessionId = UUID.randomUUID().toString();
            }
        }
        Analytics.INSTANCE.track(context);
    }

    public String getSessionId() {
        return sessionId;
    }
}
