package com.jalvidor.common.logging;

import annotations.NonNull2;

/**
 * Format constants for log lines.
 */
public final class LogFormats {
    /**
     * Format for a log line.
     */
    @NonNull2
    public static final String LOG_LINE_FORMAT = "%s %s [%-5d-%-30s] - %s\n";
}
