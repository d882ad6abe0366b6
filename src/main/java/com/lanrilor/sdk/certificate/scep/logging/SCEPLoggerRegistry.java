package com.lanrilor.sdk.certificate.scep.logging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The loggers SCEPLog writes to. Loggers register once (the certificate fetcher registers its
 * own at start); logging may run on any thread while another registers, hence the copy-on-write list.
 */
public final class SCEPLoggerRegistry {

    private static final List<SCEPLogger> LOGGERS = new CopyOnWriteArrayList<>();

    private SCEPLoggerRegistry() {
    }

    public static void registerLogger(SCEPLogger logger) {
        if (logger != null && !LOGGERS.contains(logger)) {
            LOGGERS.add(logger);
        }
    }

    public static List<SCEPLogger> getRegisteredLoggers() {
        return LOGGERS;
    }
}
