/*
 * Extends FutureTask so that success and failure listeners can be attached at any time, before or
 * after the task finishes. When the task completes, done() captures the result or the cause of
 * failure and hands the waiting listeners to a Handler. A listener added later is delivered at
 * once from the stored outcome. Delivered lists are cleared, so each added listener runs at most
 * once, and every path that touches the lists holds the future's lock.
 */
package com.lanrilor.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class CallbackFuture<T> extends FutureTask<T> {

    /**
     * Per-thread Handler used for delivery. When a thread has none, postToHandler creates one on
     * the main looper and caches it for that thread.
     */
    static final ThreadLocal<Handler> threadHandler = new ThreadLocal<>();
    private T result;
    private Exception error;
    private LinkedList<IFutureSuccessCallback<T>> successCallbacks;
    private LinkedList<IFutureFailureCallback> failureCallbacks;
    private boolean completed = false;

    public CallbackFuture(Runnable runnable, T result) {
        super(runnable, result);
    }

    public CallbackFuture(Callable<T> callable) {
        super(callable);
    }

    static void postToHandler(Runnable runnable) {
        Handler handler = threadHandler.get();
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            threadHandler.set(handler);
        }
        handler.post(runnable);
    }

    @Override
    protected synchronized void done() {
        try {
            result = get();
            // completed marks success separately from result, because a successful result may
            // itself be null.
            completed = true;
            notifySuccess(result);
        } catch (InterruptedException | ExecutionException | CancellationException e) {
            // ExecutionException carries the task's exception as its cause. For cancellation the
            // cause is null, and a null or non-Exception cause is wrapped in a new Exception.
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                error = (Exception) cause;
            } else {
                error = new Exception(cause);
            }
            notifyFailure(error);
        }
    }

    private void notifySuccess(final T result) {
        if (successCallbacks != null) {
            // Success drops the failure listeners, so listeners registered through addCallback are
            // not kept for a failure that cannot follow.
            failureCallbacks = null;
            // Copying the list before clearing it lets the posted runnable iterate while new
            // listeners are added to the emptied list.
            final ArrayList<IFutureSuccessCallback<T>> callbacks = new ArrayList<>(successCallbacks);
            successCallbacks.clear();
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    for (IFutureSuccessCallback<T> callback : callbacks) {
                        callback.onSuccess(result);
                    }
                }
            });
        }
    }

    private void notifyFailure(final Exception error) {
        if (failureCallbacks != null) {
            successCallbacks = null;
            final ArrayList<IFutureFailureCallback> callbacks = new ArrayList<>(failureCallbacks);
            failureCallbacks.clear();
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    for (IFutureFailureCallback callback : callbacks) {
                        callback.onFailure(error);
                    }
                }
            });
        }
    }

    /**
     * Replays a finished outcome to newly added listeners; before completion neither field is set
     * and nothing is posted. Example: after a success, addSuccessCallback stores one listener, and
     * this method posts it with the stored result right away.
     */
    private void notifyResult() {
        if (completed) {
            notifySuccess(result);
        } else if (error != null) {
            notifyFailure(error);
        }
    }

    public synchronized CallbackFuture<T> addCallback(IFutureCallback<T> callback) {
        storeSuccessCallback(callback);
        storeFailureCallback(callback);
        notifyResult();
        return this;
    }

    public synchronized CallbackFuture<T> addSuccessCallback(IFutureSuccessCallback<T> successCallback) {
        storeSuccessCallback(successCallback);
        notifyResult();
        return this;
    }

    public synchronized CallbackFuture<T> addFailureCallback(IFutureFailureCallback failureCallback) {
        storeFailureCallback(failureCallback);
        notifyResult();
        return this;
    }

    private void storeSuccessCallback(IFutureSuccessCallback<T> callback) {
        if (successCallbacks == null) {
            successCallbacks = new LinkedList<>();
        }
        successCallbacks.add(callback);
    }

    private void storeFailureCallback(IFutureFailureCallback callback) {
        if (failureCallbacks == null) {
            failureCallbacks = new LinkedList<>();
        }
        failureCallbacks.add(callback);
    }
}
