package com.jalvidor.emailcommon.utility;

import android.util.Log;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;

import java.util.Locale;

/**
 * Utility class for profiling code execution times.
 *
 */
public final class Profile {

    private static final String logTag = LogTag.getLogTag() + "/EmailUtils";

    /**
     * This is read once, at class load, so changing the log level later has no effect on log().
     */
    private static final boolean loggable = Log.isLoggable(LogTag.getLogTag(), Log.DEBUG);

    /** Start time when begin is invoked, or -1 if the timer is not running. */
    private long startMillis = -1;

    /** Amount of time elapsed while the timer is running. */
    private long elapsedMillis;

    /** Tag to include in the logging output. */
    private final String tag;

    /**
     * @param tag Tag to include in the logging output.
     */
    public Profile(String tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Tag can not be null");
        }

        this.tag = tag;
    }

    /** Start the timer. */
    public void start() {
        // Calling start() again while the timer is running discards the time since the earlier
        // start.
        startMillis = System.currentTimeMillis();
    }

    /** Stop the timer and update the elapsed time. */
    public void end() {
        // -1 marks a stopped timer, so two end() calls in a row throw.
        if (startMillis == -1) {
            throw new IllegalStateException("start() must be called before end()");
        }

        // Elapsed time accumulates across start/end pairs and is never reset.
        elapsedMillis += System.currentTimeMillis() - startMillis;
        startMillis = -1;
    }

    public long getElapsedTime() {
        return elapsedMillis;
    }

    @Override
    public String toString() {
        // For example, an elapsedMillis of 1234 prints "(tag) Execution time: 1.234 seconds".
        // Locale.US keeps the decimal separator a dot.
        return "(".concat(tag).concat(") Execution time: ")
                .concat(String.format(Locale.US, "%.3f", (elapsedMillis / 1000f)))
                .concat(" seconds");
    }

    /**
     * Print a debug log message of the current elapsed time, if debug logging is enabled.
     * The message includes the tag specified in the constructor.
     */
    public void log() {
        if (loggable) {
            LogUtils.debug(logTag, toString());
        }
    }
}
