/*
 * Callback contract that adds a status-change notification, carrying an int status, to the
 * readiness check of AppReadyChecker.
 */
package app.enrollment;

import io.AppReadyChecker;

public interface StatusListener extends AppReadyChecker {
    void onStatusChanged(int payloadStatus);
}
