/*
 * Runs a subclass's background work on a named TaskQueue queue, and calls its pre-execute,
 * progress and post-execute hooks through a Handler, which is the main looper's unless another is
 * given. execute stores the arguments and submits the task itself as a Callable. call then takes
 * those arguments and blocks until onPreExecute has run on the handler. It runs doInBackground on
 * the queue thread and posts onPostExecute with the result.
 */
package com.lanrilor.task;

import android.os.Handler;
import android.os.Looper;

import com.lanrilor.util.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

/**
 * A generic task that runs in the background on a named task queue and posts its callbacks
 * to a handler, by default on the UI thread.
 */
public abstract class AsyncQueueTask<Params, Progress, Result> implements Callable<Result> {

    private static final String logTag = AsyncQueueTask.class.getSimpleName();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Object[] emptyParams = new Object[0];
    private final String queueName;
    private final Handler handler;
    /**
     * Arguments wait here between execute and call. Each call polls the oldest entry, so the
     * pairing relies on the queue running submissions in the order they were made.
     */
    private ConcurrentLinkedQueue<Params[]> pendingParams = new ConcurrentLinkedQueue<>();

    public AsyncQueueTask(String queueName, Handler handler) {
        this.queueName = queueName;
        this.handler = handler;
    }

    public AsyncQueueTask(String name) {
        this(name, mainHandler);
    }

    protected abstract Result doInBackground(Params... params);

    protected void onProgressUpdate(Progress... progress) {
        // empty
    }

    protected final void publishProgress(final Progress... progress) {
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                onProgressUpdate(progress);
            }
        });
    }

    protected void onPreExecute() {
        // empty
    }

    protected void onPostExecute(Result result) {
        // empty
    }

    protected boolean removeFromQueue() {
        return TaskQueue.getInstance().isNotQueued(queueName, this);
    }

    protected boolean postToMainThread(Runnable runnable) {
        return handler.post(runnable);
    }

    protected CallbackFuture<Boolean> enqueueRunnable(Runnable runnable) {
        return TaskQueue.getInstance().post(queueName, runnable);
    }

    protected <T> CallbackFuture<T> enqueueCallable(Callable<T> callable) {
        return TaskQueue.getInstance().submit(queueName, callable);
    }

    public CallbackFuture<Result> execute(Params... params) {
        //noinspection unchecked
        pendingParams.add(params == null ? (Params[]) emptyParams : params);
        return TaskQueue.getInstance().submit(queueName, this);
    }

    @Override
    public Result call() {

        final Params[] params = pendingParams.poll();
        CountDownLatch latch = new CountDownLatch(1);

        // Wait for initialization done in onPreExecute()
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    onPreExecute();
                } finally {
                    // Counting down in finally releases the background thread even if onPreExecute
                    // throws; otherwise latch.await would block the queue thread indefinitely.
                    latch.countDown();
                }
            }
        });

        Result result = null;

        try {
            // If the thread is interrupted while waiting, doInBackground and onPostExecute are
            // both skipped and call returns null.
            latch.await();
            // An exception thrown here leaves call without posting onPostExecute, and it reaches
            // the returned CallbackFuture as a failure.
            result = doInBackground(params);
            final Result finalResult = result;
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    onPostExecute(finalResult);
                }
            });
        } catch (InterruptedException e) {
            Logger.info(logTag, "not executing onPostExecute due to thread interrupt");
        }

        return result;
    }

}
