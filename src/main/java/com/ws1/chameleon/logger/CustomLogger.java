/*
 * Receives each log message together with its non-null level.
 */
package com.ws1.chameleon.logger;

import annotations.NonNull2;

public interface CustomLogger {
    void log(@NonNull2 LoggerLevel level, @NonNull2 String message);
}
