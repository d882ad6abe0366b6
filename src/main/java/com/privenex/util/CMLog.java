package com.privenex.util;

import android.util.Log;

/**
 * Log lines of the document viewer and editor, written to logcat.
 */
public final class CMLog {

    private static final String TRACE_TAG = "CMLog";

    private static final String LICENSE_TAG = "License";

    private static final String TIME_TAG = "TimeTrace";

    private CMLog() {
    }

    public static void v(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /**
     * Writes the given stack, one frame a line, at the error level.
     */
    public static void trace(StackTraceElement[] stackTrace) {
        if (stackTrace == null) {
            return;
        }
        StringBuilder frames = new StringBuilder();
        for (StackTraceElement element : stackTrace) {
            frames.append("\tat ").append(element).append('\n');
        }
        Log.e(TRACE_TAG, frames.toString());
    }

    /**
     * A step of the licence handling: a step that went through is logged at the info level, one
     * that failed at the error level.
     */
    public static void license(boolean succeeded, String message) {
        if (succeeded) {
            Log.i(LICENSE_TAG, String.valueOf(message));
        } else {
            Log.e(LICENSE_TAG, String.valueOf(message));
        }
    }

    public static void license(Throwable throwable) {
        Log.e(LICENSE_TAG, String.valueOf(throwable), throwable);
    }

    /**
     * @return the start time, for the matching {@link #endTimeTrace(String, long)}.
     */
    public static long startTimeTrace(String label) {
        long startTime = System.currentTimeMillis();
        Log.d(TIME_TAG, label + " start");
        return startTime;
    }

    public static void endTimeTrace(String label, long startTime) {
        Log.d(TIME_TAG, label + " took " + (System.currentTimeMillis() - startTime) + " ms");
    }
}
