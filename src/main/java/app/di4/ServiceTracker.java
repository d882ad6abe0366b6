package app.di4;

import android.app.Service;
import android.content.Intent;

import app.logging11.Logger2;

/**
 * The graph's service tracker (ImapPopWorkerService tracks itself with its restart intent when it
 * is created). Nothing in the tree reads a tracked service or restarts one from it, so the
 * tracker is a write-only record: the service and its intent are logged, nothing is stored.
 */
public final class ServiceTracker {

    private static final String TAG = "ServiceTracker";

    /** Records the service and its intent in the log. */
    public void track(final Service service, final Intent intent) {
        Logger2.info(TAG, "service tracked: %s, intent: %s", service.getClass().getName(), intent);
    }
}
