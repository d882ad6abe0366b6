/*
 * Runs a repeating tick on the Handler created in the constructor, using message code 0. start
 * posts the first tick after the interval; each handled message posts the next one before calling
 * the callback, so ticks repeat until cancel removes the pending message. restart ticks at once.
 * The callback is held weakly, so once it is collected, messages keep repeating but notify nobody.
 */
package com.lanrilor.login.schedular;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import com.lanrilor.core.Guard;

import java.lang.ref.WeakReference;

public class HandlerScheduler implements Handler.Callback {

    public interface ICallback {
        void onTick();
    }

    private final WeakReference<ICallback> callbackRef;
    private final Handler handler;
    private long intervalMillis;

    public HandlerScheduler(@NonNull ICallback callback) {
        Guard.requireNonNull(callback);
        callbackRef = new WeakReference<>(callback);
        // new Handler(this) binds to the constructing thread's Looper, so this object must be
        // built on a thread that has one.
        handler = new Handler(this);
    }

    private long getDelay() {
        // falls back to 15 minutes when no interval is set
        return intervalMillis > 0 ? intervalMillis : 900000L;
    }


    public void cancel() {
        handler.removeMessages(0);
    }

    public void start(long syncInterval) {
        intervalMillis = syncInterval;
        // A zero or negative interval posts nothing, so no ticks start.
        if (syncInterval > 0) {
            handler.sendEmptyMessageDelayed(0, syncInterval);
        }
    }

    protected void notifyCallback() {
        if (callbackRef.get() != null) {
            callbackRef.get().onTick();
        }
    }

    public void restart(long syncInterval) {
        intervalMillis = syncInterval;
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }

        // Unlike start, this ticks even with an interval of zero; for example, restart(0) ticks
        // now and then every 900000 ms via getDelay.
        handler.sendEmptyMessage(0);
    }

    @Override
    public boolean handleMessage(Message message) {
        handler.sendEmptyMessageDelayed(0, getDelay());
        notifyCallback();

        return true;
    }
}
