package com.lanrilor.task;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.lanrilor.util.Logger;

import java.util.concurrent.Callable;

/**
 * Runs in background on the passed in queueName, except there is a delay before the task
 * is run. Calls to schedule while a run is pending are merged into that run, and the delay
 * grows while calls keep coming in quickly.
 */
public abstract class DelayedTask<Params, Progress, Result> implements Runnable, Callable<Result> {

    public static final int DEFAULT_MIN_TIMEOUT_MILLIS = 150;
    public static final int DEFAULT_MAX_TIMEOUT_MILLIS = 2500;
    public static final String SCHEDULER_QUEUE = "DelayedTaskScheduler";
    /**
     * Calls to schedule closer together than this double the delay
     */
    private static final int THROTTLE_WINDOW_MILLIS = 500;
    private static final String LOG_TAG = "DelayedTask";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The queue name to receive DelayedTask tasks
     */
    private final String queueName;
    /**
     * The minimum timeout
     */
    private int minTimeoutMillis = DEFAULT_MIN_TIMEOUT_MILLIS;
    /**
     * The max timeout to run after
     */
    private int maxTimeoutMillis = DEFAULT_MAX_TIMEOUT_MILLIS;
    /**
     * The current timeout
     */
    private int currentDelayMillis;
    private long lastRunMillis;
    /**
     * Holds only the arguments of the most recent schedule() call.
     */
    private Params[] params;
    // The scheduled task
    private CallbackFuture scheduledFuture;
    // The result of the actual task
    private CallbackFuture<Result> resultFuture;

    public DelayedTask(@NonNull String delayedTaskQueue) {
        this.queueName = delayedTaskQueue;
    }

    public DelayedTask(@NonNull String delayedTaskQueue, int minTimeoutMillis, int maxTimeoutMillis) {
        this.queueName = delayedTaskQueue;
        this.minTimeoutMillis = minTimeoutMillis;
        this.maxTimeoutMillis = maxTimeoutMillis;
    }

    /**
     * Schedule the task to run with the main argument, if one is not currently pending
     *
     * @param param the main argument to this task
     * @return true if scheduled, false if already pending
     */
    @SuppressWarnings("unchecked")
    public synchronized boolean schedule(Params... param) {
        // Stored even when a run is already pending, so that run uses the newest arguments.
        this.params = param;

        boolean scheduled = false;
        updateDelay();
        // A done scheduledFuture means run() has already fired, so a new delayed run is needed.
        if (scheduledFuture == null || scheduledFuture.isDone()) {
            Logger.debug(LOG_TAG, "scheduling task to run");
            // run() is called on the scheduler queue after the delay
            scheduledFuture = TaskQueue.getInstance().postDelayed(SCHEDULER_QUEUE, this, currentDelayMillis);
            scheduled = true;
        }
        return scheduled;
    }

    /**
     * cancel(true) interrupts whichever stage is active: the delay on the scheduler queue or the
     * work on queueName.
     */
    public synchronized void cancel() {
        if (scheduledFuture != null && !scheduledFuture.isCancelled() && !scheduledFuture.isDone()) {
            scheduledFuture.cancel(true);
        }
        if (resultFuture != null && !resultFuture.isCancelled() && !resultFuture.isDone()) {
            resultFuture.cancel(true);
        }
    }

    /**
     * lastRunMillis is the time of the last schedule() call, not of a run. With 150/2500 and calls
     * 100 ms apart, the delays are 150, 300, 600, 1200, 2400, then 2500. A gap over 500 ms goes
     * back to 150.
     */
    private void updateDelay() {
        long now = System.currentTimeMillis();
        if (now - lastRunMillis <= THROTTLE_WINDOW_MILLIS) {
            currentDelayMillis *= 2;
            if (currentDelayMillis >= maxTimeoutMillis) {
                currentDelayMillis = maxTimeoutMillis;
            }
        } else {
            currentDelayMillis = minTimeoutMillis;
        }
        lastRunMillis = now;
    }

    public synchronized long getLastRunMillis() {
        return lastRunMillis;
    }

    @Override
    public synchronized final void run() {
        // Runs on SCHEDULER_QUEUE after the delay and hands the work to queueName. onResult is
        // then reached through CallbackFuture on the main thread.
        resultFuture = TaskQueue.getInstance().submit(queueName, this).addCallback(new IFutureCallback<Result>() {
            @Override
            public void onFailure(Exception error) {
                onResult(null, error);
            }

            @Override
            public void onSuccess(Result result) {
                onResult(result, null);
            }
        });
    }

    @Override
    public synchronized final Result call() throws Exception {
        // params is null only if schedule() was never called or was passed null.
        return params == null ? doInBackground() : doInBackground(params);
    }

    /**
     * Override to be notified when result is available
     */
    protected void onResult(Result result, Exception error) {
        // empty
    }

    /**
     * Override to specify work to do in the background
     */
    protected abstract Result doInBackground(Params... param) throws Exception;

    /**
     * Override to handle progress update on the UI thread
     */
    protected void onProgressUpdate(Progress... progress) {
        // empty
    }

    /**
     * Call to publish progress on the UI thread
     */
    protected void publishProgress(final Progress... progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onProgressUpdate(progress);
            }
        });
    }

}
