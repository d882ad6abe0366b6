package app.archive;

import android.util.Log;

import java.util.Locale;

import annotation2.NonNull2;

import app.logging11.Logger2;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogTags;

/**
 * Accumulates time across repeated start/stop pairs. logTag is excluded from serialization.
 */
public final class ProfilingTimer {
    @com.google.gson.annotations.SerializedName("Tag")
    private final String label;

    @com.google.gson.annotations.Expose(deserialize = false, serialize = false)
    private String logTag = LogTags.prefixTag("EmailUtils");

    @com.google.gson.annotations.SerializedName("Start")
    private long startTime = -1;

    @com.google.gson.annotations.SerializedName("Time")
    private long elapsedMillis;

    @com.google.gson.annotations.Expose(deserialize = false, serialize = false)
    private static final boolean LOG_ENABLED = Log.isLoggable(LogTag.getLogTag(), Log.DEBUG);

    public ProfilingTimer(@NonNull2 final String tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Tag can not be null");
        }
        this.label = tag;
    }

    /**
     * Returns the time accumulated by completed runs, in milliseconds.
     */
    public long getElapsedTime() {
        return elapsedMillis;
    }

    /**
     * End the timer. start() must have been called before calling end().
     */
    @NonNull2
    public ProfilingTimer stop() {
        if (startTime == -1) {
            throw new IllegalStateException("start() must be called before end()");
        }
        long now = System.currentTimeMillis();
        elapsedMillis += (now - startTime);
        // When we invoke stop, revert back to unstarted state
        startTime = -1;
        return this;
    }

    public boolean isRunning() {
        // if stop has been called or nothing started, this is false
        return (startTime != -1);
    }

    public void logResult() {
        if (LOG_ENABLED) {
            Logger2.debug(logTag, "%s", toString());

        }
    }

    /**
     * stop() runs in finally, so the time is recorded and logged even when profiledCode throws,
     * and the exception still propagates.
     */
    public void measure(@NonNull2 Runnable profiledCode) {
        try {
            start();
            profiledCode.run();
        } finally {
            stop();        // always stop the timer
            logResult();
        }
    }

    /**
     * Start the timer.
     */
    public void start() {
        // Calling this again before stop() restarts the run and discards the earlier start.
        startTime = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        // 1234 ms is shown as "1.234".
        return "(" + label + ") Execution time: " + String.format(Locale.US, "%.3f",
                (elapsedMillis  / 1000.0f)) + " seconds";
    }
}
