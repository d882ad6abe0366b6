package com.ws1.xsw.logging;

import annotations.NonNull;

/**
 * Sink for XSW log messages.
 */
public interface LogSink {
    /**
     * Callback that must be implemented to consume log messages.
     *
     * @param level   Log level for this message.
     * @param message Log message.
     */
    void log(@NonNull LogLevel level, @NonNull String message);
}
