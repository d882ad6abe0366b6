package com.jalvidor.common.logging;

import android.support.annotation.NonNull;

/**
 * Common interface for logging.
 */
public interface Loggable {
    /**
     * Log a message.
     *
     * @param message the message
     */
    void logMessage(@NonNull String message);

    /**
     * Like logMessage, but records the tag alongside the message.
     */
    void logWithTag(@NonNull String tag, @NonNull String message);
}
