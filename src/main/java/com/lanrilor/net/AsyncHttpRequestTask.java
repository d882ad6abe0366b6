/*
 * Abstract task base that holds a BaseMessage and an Android Context. execute always submits the
 * task to the shared EXECUTOR. sendRequest acquires the message's wake lock, sends, and returns
 * the response status code, releasing the lock in its finally block.
 */
package com.lanrilor.net;

import android.content.Context;

import app.async.ProgressAsyncTask;
import app.async.SerialExecutorService;
import util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A convenience class to wrap a HTTP message into a Concurrency task.
 */
public abstract class AsyncHttpRequestTask extends ProgressAsyncTask<Void, Integer, Integer> {
    public static final String TAG2 = "AsyncHttpReq";
    /**
     * One executor shared by every task; execute never submits anywhere else.
     */
    public static final ExecutorService EXECUTOR = new SerialExecutorService(Executors.newCachedThreadPool());

    public Context context;
    public BaseMessage request;

    public AsyncHttpRequestTask(BaseMessage request, Context context) {
        this.request = request;
        this.context = context;
    }

    /**
     * Leaves request null, so setRequest must be called before sendRequest.
     */
    public AsyncHttpRequestTask(Context context) {
        this.context = context;
    }

    /**
     * Final, so no subclass can move a task off EXECUTOR.
     */
    @Override
    public final Future<Integer> execute(Void... params) {
        return super.executeOnExecutor(EXECUTOR, params);
    }

    public BaseMessage getRequest() {
        return request;
    }

    public final int sendRequest() {
        try {
            request.aquireWakeLock(context);
            request.send();
            return request.getResponseStatusCode();
        } catch (Exception e) {
            Logger.e(TAG2, e.getMessage());
        } finally {
            request.releaseWakeLock();
        }
        // Reached only after a caught exception, so callers get -1 instead of a status code.
        return -1;
    }

    public void setRequest(BaseMessage request) {
        this.request = request;
    }
}
