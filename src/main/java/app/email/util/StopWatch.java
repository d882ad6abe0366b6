/*
 * Measures elapsed time on SystemClock.elapsedRealtime and logs it as warnings under TAG. The
 * constructor records the start, each split2 logs the time since the previous split or start and
 * resets that mark, and stop logs the last interval together with the total since start.
 */
package app.email.util;

import android.os.SystemClock;

import com.jalvidor.common.logging.LogTag;

import app.logging11.Logger2;

/**
 * A simple performance monitor.  It can be started and stopped.  It can
 * also report on intermediate points.
 */
public class StopWatch
{
    public static final String TAG = LogTag.getLogTag() + "/Email";

    public final String name;

    public final long startTime;
    public long lastSplitTime;

    public static long now()
    {
        return SystemClock.elapsedRealtime();
    }

    public static StopWatch start(String name)
    {
        return new StopWatch(name);
    }

    public StopWatch(String name)
    {
        this.name = name;

        startTime = now();
        lastSplitTime = startTime;

        Logger2.warn(TAG, "StopWatch(%s) start", name);
    }

    public void split2(String splitName)
    {
        long now = now();
        // With a start at 1000 ms, a split at 1300 logs 300, and a stop at 1800 then logs 500 with
        // a total of 800.
        long splitTime = now - lastSplitTime;
        Logger2.warn(TAG, "StopWatch(%s) split(%s) %s",
                    name, splitName, splitTime);
        lastSplitTime = now;
    }

    public void stop()
    {
        long now = now();
        long splitTime = now - lastSplitTime;
        long totalTime = now - startTime;
        Logger2.warn(TAG, "StopWatch(%s) stop: %s (total %s)",
             name, splitTime, totalTime);
    }
}
