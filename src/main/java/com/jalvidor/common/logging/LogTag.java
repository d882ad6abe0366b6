package com.jalvidor.common.logging;

/**
 * A simple wrapper to provide app specific tags for logging.
 */
public class LogTag {

    /**
     * Mutable and shared: setLogTag changes the tag for every later caller.
     */
    public static String logTag = "Boxer";

    public static String getLogTag() {
        return logTag;
    }

    public static void setLogTag(final String appLogTag) {
        logTag = appLogTag;
    }
}
