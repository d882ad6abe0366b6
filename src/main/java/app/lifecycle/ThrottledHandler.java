package app.lifecycle;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * A handler for throttling. Subclasses must implement performAction().
 */
public abstract class ThrottledHandler extends Handler {

    /**
     * Denotes that it has been a very long time since we last did work. More than
     * any possible throttle window.
     */
    public static final long NO_TIME = -1L;

    /**
     * The last time an action was performed.
     */
    public long lastEventTime = NO_TIME;

    public final int delayMs;

    public ThrottledHandler(Looper looper, int throttleDelayMs) {
        super(looper);
        delayMs = throttleDelayMs;
    }

    /**
     * Record the time at which this event was processed. The next event will be throttled.
     */
    public void recordEvent() {
        lastEventTime = SystemClock.elapsedRealtime();
    }

    /**
     * Perform the action.
     */
    public abstract void performAction();

    /**
     * Schedules the action, delaying it when an action ran within the throttle window.
     */
    public void throttle() {
        // cancel existing timer
        final long uptime = SystemClock.elapsedRealtime();
        // Only one pending action exists at a time; repeated calls collapse into the latest.
        removeMessages(0);
        // The window is inclusive: with delayMs 500 and the last action at 1000, a call at 1300 or
        // 1500 waits a full 500 ms from now.
        if (lastEventTime != NO_TIME && (lastEventTime + delayMs) >= uptime) {
            // Do NOT record this event here.
            // Let it get recorded when the message is dispatched.
            sendEmptyMessageDelayed(0, delayMs);
        } else {
            // don't wait the first time
            sendEmptyMessage(0);
        }
    }


    /**
     * To execute a message, we just perform the action.
     */
    @Override
    public void dispatchMessage(Message msg) {
        // Overriding dispatchMessage bypasses handleMessage and Runnable callbacks, so any message
        // runs performAction.
        recordEvent();
        performAction();
    }
}
