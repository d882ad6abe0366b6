/*
 * Wraps SDK work as a Callable that returns a (request code, value) Pair and also acts as its own
 * completion callback. submit queues the callable on the TaskScheduler under a task name, then
 * registers the same instance on the returned future, so the results of call() come back to
 * onSuccess or onFailure. Those two methods translate the outcome into the SdkCallback given at
 * construction: successes are unpacked from the pair, and any failure reaches onFailed as a
 * LanriLorSDKException.
 */
package com.lanrilor.sdk.context.awsdkcontext;

import android.util.Pair;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;

import app.task.CallbackFuture;
import app.task.FullCallback;
import app.task.TaskScheduler;
import app.util2.Logger2;

import annotation2.Keep1;

import java.util.concurrent.Callable;

public abstract class SDKContextCallable implements Callable<Pair<Integer, Object>>,
        FullCallback<Pair<Integer, Object>> {

    public static final String TAG = "SDKContextCallable";

    public final AwSdkContextManager.SdkCallback callback;

    public SDKContextCallable(AwSdkContextManager.SdkCallback callback) {
        this.callback = callback;
    }

    /**
     * Uses TAG as the task name. Subclasses implement call(), and the future's callbacks handle
     * the outcome.
     */
    public static CallbackFuture<Pair<Integer, Object>> execute(SDKContextCallable doer) {
        return submit(doer, TAG);
    }

    /**
     * The names SDKContextHelper uses: submit(callable) is execute(callable), submitTagged(callable,
     * tag) is submit(callable, tag), wrapResult is toResult.
     */
    public static CallbackFuture<Pair<Integer, Object>> submit(SDKContextCallable callable) {
        return execute(callable);
    }

    public static CallbackFuture<Pair<Integer, Object>> submitTagged(SDKContextCallable callable, String taskName) {
        return submit(callable, taskName);
    }

    public static CallbackFuture<Pair<Integer, Object>> submit(final SDKContextCallable callable,
                                                               final String taskName) {

        CallbackFuture<Pair<Integer, Object>> future = TaskScheduler.getInstance().submit(taskName, callable);
        // Registered after submission, on the same object, so the task's outcome is routed back to
        // onSuccess or onFailure below.
        future.withCallback(callable);
        return future;
    }

    @Override
    @Keep1
    public void onSuccess(Pair<Integer, Object> result) {
        // Splits the pair: first is the request code and second is the value produced by call().
        callback.onSuccess(result.first, result.second);
    }

    public Pair<Integer, Object> toResult(int requestCode, final Object value) {
        return new Pair<>(requestCode, value);
    }

    public Pair<Integer, Object> wrapResult(int requestCode, Object value) {
        return toResult(requestCode, value);
    }

    @Override
    @Keep1
    public final void onFailure(Exception error) {
        // SDK exceptions pass through as they are. Anything else is logged and replaced with
        // SDK_RES_UNEXPECTED_EXCEPTION, so the callback only ever receives a LanriLorSDKException.
        if (error instanceof LanriLorSDKException) {
            callback.onFailed((LanriLorSDKException) error);
        }
        else {
            Logger2.error(TAG, "unexpected exception for AW SDK context", error);
            callback.onFailed(new LanriLorSDKException(SDKStatusCode.SDK_RES_UNEXPECTED_EXCEPTION));
        }
    }
}
