/*
 * Gathers four LogLevel values, INFO, DEBUG, WARNING and ERROR, into public static fields read
 * from LogLevel once at class load; each get...Level method simply returns the matching field, so
 * both forms yield the same reference.
 */
package com.ws1.xsw.logging;

import annotations.NonNull;

public final class LogLevels {
    @NonNull
    public static final LogLevel INFO = LogLevel.info;
    @NonNull
    public static final LogLevel DEBUG = LogLevel.debug;
    @NonNull
    public static final LogLevel WARNING = LogLevel.warning;
    @NonNull
    public static final LogLevel ERROR = LogLevel.error;

    @NonNull
    public static final LogLevel getDebugLevel() {
        return DEBUG;
    }

    @NonNull
    public static final LogLevel getErrorLevel() {
        return ERROR;
    }

    @NonNull
    public static final LogLevel getInfoLevel() {
        return INFO;
    }

    @NonNull
    public static final LogLevel getWarningLevel() {
        return WARNING;
    }
}
