package com.jalvidor.unified.perf;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures named spans of work: {@link #start(String)} marks the beginning of a span,
 * {@link #stop(String)} logs how long it took.
 */
public class Timer {
    private static final String LOG_TAG = "Timer";

    private final Map<String, Long> starts = new HashMap<>();

    public void start(String label) {
        starts.put(label, SystemClock.elapsedRealtime());
    }

    public void stop(String label) {
        final Long start = starts.remove(label);
        if (start != null) {
            Log.d(LOG_TAG, label + ": " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
