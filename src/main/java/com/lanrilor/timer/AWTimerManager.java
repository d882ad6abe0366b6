/*
 * Process-wide registry of AWTimer objects keyed by tag. getInstance() lazily builds the single
 * manager. createTimer() stores a new, not yet started timer, or returns null for a null or empty
 * tag, and getTimer() returns the stored timer or null.
 */
package com.lanrilor.timer;

import android.text.TextUtils;

import com.lanrilor.util.Logger;

import java.util.HashMap;
import java.util.Map;

public final class AWTimerManager {
    private static final String TAG = "AWTimerManager";
    private static AWTimerManager instance = null;

    Map<String, AWTimer> timers = new HashMap<String, AWTimer>();

    private AWTimerManager() {
    }

    public static synchronized AWTimerManager getInstance() {
        if (instance == null) {
            instance = new AWTimerManager();
        }
        return instance;
    }

    public synchronized AWTimer createTimer(String timerTag) {
        if (TextUtils.isEmpty(timerTag))
            return null;

        // A duplicate tag replaces the map entry; holders of the old timer keep it, but getTimer()
        // no longer returns it.
        if (timers.containsKey(timerTag)) {
            Logger.warning(TAG, "Timer " + timerTag + "already exists, reset it");
        }

        AWTimer tmpTimer = new AWTimer();
        timers.put(timerTag, tmpTimer);
        return tmpTimer;
    }

    public synchronized AWTimer getTimer(String timerTag) {
        return timers.containsKey(timerTag) ? timers.get(timerTag) : null;
    }
}
