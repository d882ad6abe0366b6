/*
 * Wraps one Handler, normally bound to a queue's own thread, and sends each posted runnable or
 * submitted callable to it as a CallbackFuture message. Pending futures are mapped from the
 * caller's original object, so cancel and isNotPending look them up by that object, and each
 * future removes its own entry when done. Messages are tagged with a what code so that quit2 can
 * see whether work is still queued.
 */
package com.lanrilor.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.lanrilor.util.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tasks are executed on separate threads, one per queue.
 */
class TaskHandler {

    private static final int WHAT_POST = 1;
    private static final int WHAT_POST_DELAYED = 2;
    private static final String TAG = TaskHandler.class.getSimpleName();
    /**
     * Time of the last post or submit; TaskQueue's reaper reads it to detect idle queues.
     */
    long lastActiveMillis;
    private final ConcurrentHashMap<Object, Runnable> pending = new ConcurrentHashMap<>();
    private Handler handler;

    TaskHandler(Handler handler) {
        this.handler = handler;
        this.lastActiveMillis = System.currentTimeMillis();
    }

    @SuppressWarnings("unchecked")
    synchronized <T> CallbackFuture<T> submit(final Callable<T> callable, long delayMillis) {
        lastActiveMillis = System.currentTimeMillis();
        boolean isDelayed = delayMillis > 0;
        CallbackFuture<T> future = new CallbackFuture<T>(callable) {
            @Override
            protected void done() {
                // Removing the entry before super.done() makes isNotPending true by the time
                // listeners are notified.
                pending.remove(callable);
                super.done();
            }
        };
        pending.put(callable, future);
        // Returns null instead of the future when the Handler refuses the message, as it does once
        // its looper has quit.
        return (isDelayed ? postDelayedMessage(future, delayMillis) : postMessage(future)) ? future : null;
    }

    @SuppressWarnings("unchecked")
    synchronized CallbackFuture<Boolean> post(final Runnable runnable, long delayMillis) {
        lastActiveMillis = System.currentTimeMillis();
        boolean isDelayed = delayMillis > 0;
        CallbackFuture<Boolean> future = new CallbackFuture<Boolean>(runnable, true) {
            @Override
            protected void done() {
                pending.remove(runnable);
                super.done();
            }
        };
        pending.put(runnable, future);
        return (isDelayed ? postDelayedMessage(future, delayMillis) : postMessage(future)) ? future : null;
    }

    private boolean postMessage(Runnable r) {
        Message message = Message.obtain(handler, r);
        message.what = WHAT_POST;
        return handler.sendMessageDelayed(message, 0);
    }

    private boolean postDelayedMessage(Runnable r, long delayMillis) {
        Message message = Message.obtain(handler, r);
        message.what = WHAT_POST_DELAYED;
        return handler.sendMessageDelayed(message, delayMillis);
    }

    boolean cancel(Object key) {

        Runnable future = pending.remove(key);
        boolean cancelled = false;

        if (future != null) {
            // Removes the message only if it has not been dispatched yet. The future itself is not
            // cancelled, so a task still waiting never completes, and a task already running
            // finishes normally.
            handler.removeCallbacks(future);
            cancelled = true;
        }

        return cancelled;
    }

    boolean isNotPending(Object key) {
        return !pending.containsKey(key);
    }

    /**
     * Quit the handler thread; when safe is set, only if no messages are pending
     */
    synchronized boolean quit2(boolean safe) {
        boolean result = false;
        // The main looper is never quit, so a handler bound to it always reports false.
        if (handler.getLooper() != Looper.getMainLooper()) {
            boolean hasPostMessages = handler.hasMessages(WHAT_POST);
            boolean hasPostDelayedMessages = handler.hasMessages(WHAT_POST_DELAYED);
            // With safe false the looper quits regardless. With safe true it quits only when no
            // tagged message is queued, and delayed messages not yet due still count as queued.
            result = !safe || (!hasPostMessages && !hasPostDelayedMessages);
            Logger.debug(TAG, "quit safe=" + safe + ", hasPostMessages=" + hasPostMessages + ", hasPostDelayMessages=" + hasPostDelayedMessages);

            if (result) {
                handler.getLooper().quit();
            }
        }

        return result;
    }

    void setPriority(int priority) {
        HandlerThread ct = (HandlerThread) handler.getLooper().getThread();
        if (ct.getPriority() != priority) {
            Process.setThreadPriority(ct.getThreadId(), priority);
        }
    }
}
