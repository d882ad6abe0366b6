/*
 * Turns raw foreground and background calls into debounced notifications for a listener set shared
 * by all instances. enterBackground records when the app left the foreground and posts a runnable
 * on the handler that calls onBackground after 500 ms. An enterForeground inside that window
 * cancels it. enterForeground calls onForeground only on a real transition and only if more than
 * one second has passed since the last background, so a return within 500 ms produces neither
 * event.
 */
package com.jalvidor.common.app;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * A class for monitoring the application foreground state and notifying listeners of changes.
 * A foreground transition will only be triggered if a particular amount of time has expired
 * since the last background.
 */
public class ForegroundStateManager {
    private static final String TAG = Logging.subTag("ForegroundState");

    private static final long FOREGROUND_TIMEOUT_MS =
            TimeUnit.SECONDS.toMillis(1);
    private static final long BACKGROUND_DELAY_MS = 500L;

    /**
     * Static, so every instance adds to and notifies the same set; it is guarded by its own lock
     * rather than by this.
     */
    private static final Set<ForegroundStateListener> listeners = new HashSet<>();

    /**
     * A no-argument Handler uses the looper of the constructing thread, so the delayed background
     * runnable runs there.
     */
    private Handler handler = new Handler();

    private boolean inForeground;
    /**
     * Stays 0 until the first background, so the first enterForeground always passes the timeout
     * check.
     */
    private long lastBackgroundTime;
    private Runnable backgroundRunnable;

    /** Called when the app has entered the foreground. */
    public synchronized void enterForeground() {
        final boolean enteredForeground = !inForeground;
        inForeground = true;

        // Example: background at t and foreground at t+800. onBackground has fired at t+500, but
        // 800 is not above 1000, so onForeground is not called.
        if (enteredForeground && isTimeoutExpired()) {
            LogUtils.info(TAG, "App transitioning from background to foreground");
            notifyForeground();
        }

        if (backgroundRunnable != null) {
            handler.removeCallbacks(backgroundRunnable);
        }
    }

    /** Called when the app has entered the background. */
    public synchronized void enterBackground() {
        final boolean exitedForeground = inForeground;
        inForeground = false;

        // Recorded only on a real exit, so repeated enterBackground calls do not push the time
        // later.
        if (exitedForeground) {
            lastBackgroundTime = System.currentTimeMillis();
        }

        // Replaces any pending runnable, so the 500 ms delay restarts from the latest call.
        if (backgroundRunnable != null) {
            handler.removeCallbacks(backgroundRunnable);
        }

        backgroundRunnable = new Runnable() {
            @Override
            public void run() {
                LogUtils.info(TAG, "App transitioning from foreground to background");
                notifyBackground();
                backgroundRunnable = null;
            }
        };

        handler.postDelayed(backgroundRunnable, BACKGROUND_DELAY_MS);
    }

    /** Adds a listener that will be notified of changes. */
    public void addListener(@NonNull ForegroundStateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /** Removes a previously-added listener. */
    public void removeListener(@NonNull ForegroundStateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private boolean isTimeoutExpired() {
        return System.currentTimeMillis() - lastBackgroundTime > FOREGROUND_TIMEOUT_MS;
    }

    private void notifyForeground() {
        ArrayList<ForegroundStateListener> listenersCopy;

        synchronized (listeners) {
            // The copy is taken under the lock so callbacks run without holding it and may add or
            // remove listeners safely for iteration.
            listenersCopy = new ArrayList<>(listeners);
        }
        for (ForegroundStateListener listener : listenersCopy) {
            listener.onForeground();
        }
    }

    private void notifyBackground() {
        ArrayList<ForegroundStateListener> listenersCopy;

        synchronized (listeners) {
            listenersCopy = new ArrayList<>(listeners);
        }
        for (ForegroundStateListener listener : listenersCopy) {
            listener.onBackground();
        }
    }
}
