package com.lanrilor.login.scheduler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.lanrilor.core.Guard;

import java.lang.ref.WeakReference;

/**
 * Class used to run a task after a provided time interval.
 */
public class HandlerScheduler implements Handler.Callback {
    /**
     * The single message code used for every tick; cancelling and stopping remove all pending
     * messages with this code.
     */
    private static final int MESSAGE_WHAT = 0;
    /**
     * 1000 * 60 * 15 = 900,000 ms, i.e. 15 minutes, used whenever the stored interval is not
     * positive.
     */
    private static final int DEFAULT_INTERVAL_MS = 1000 * 60 * 15;

    private final Handler handler;
    /**
     * Held weakly so the scheduler does not keep the callback alive; after it is collected, ticks
     * keep rescheduling but notify nobody.
     */
    private final WeakReference<ICallback> callbackRef;
    private long intervalMs;

    public HandlerScheduler(@NonNull ICallback callback) {
        this(callback, Looper.getMainLooper());
    }

    public HandlerScheduler(@NonNull ICallback callback, @NonNull Looper handlerLooper) {
        Guard.requireNonNull(callback);
        this.callbackRef = new WeakReference<>(callback);
        // Passing this as the callback makes handleMessage run on the given looper.
        this.handler = new Handler(handlerLooper, this);
    }

    /**
     * The first message will not be sent immediately instead the configured interval amount of time will elapse for the first
     * message to be sent. Nothing is scheduled when the interval is not positive.
     *
     * @param intervalMs The interval at which messages will arrive. This resets the internal configuration for interval.
     */
    public synchronized void start(long intervalMs) {
        this.intervalMs = intervalMs;

        // Clearing first keeps at most one tick pending, so repeated start calls never stack
        // timers.
        cancelPending();

        if (intervalMs > 0) {
            handler.sendEmptyMessageDelayed(MESSAGE_WHAT, intervalMs);
        }
    }

    /**
     * The first message is sent immediately. Subsequent messages resume at the time interval provided.
     *
     * @param intervalMs The interval at which messages will arrive.
     */
    public synchronized void startImmediately(long intervalMs) {
        this.intervalMs = intervalMs;
        cancelPending();
        // Posts even when the interval is not positive; later ticks then fall back to the 15
        // minute default.
        handler.sendEmptyMessage(MESSAGE_WHAT);
    }

    private void cancelPending() {
        //Cancel any previously scheduled message.
        if (handler.hasMessages(MESSAGE_WHAT)) {
            handler.removeMessages(MESSAGE_WHAT);
        }
    }


    /**
     * Removes pending messages to <strong>STOP FUTURE REFRESHES</strong>.
     */
    synchronized public void stop() {
        handler.removeMessages(MESSAGE_WHAT);
    }

    @Override
    synchronized public boolean handleMessage(Message msg) {
        //Schedule the next check
        handler.sendEmptyMessageDelayed(MESSAGE_WHAT, getIntervalMs());
        notifyCallback();
        return true;
    }

    private void notifyCallback(){
        ICallback callback = callbackRef.get();

        if (callback != null) {
            callback.onTick();
        }
    }

    private long getIntervalMs(){
        return intervalMs > 0 ? intervalMs : DEFAULT_INTERVAL_MS;
    }

    public interface ICallback{
        void onTick();
    }
}
