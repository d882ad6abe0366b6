/*
 * Runs rolling logging through one singleton: log() queues formatted entries while rolling is on
 * and within its duration, and otherwise switches rolling off and triggers a send. Entries collect
 * in a shared concurrent queue that a PersistLogTask drains about a minute after the first entry
 * of a batch, and sends run as SendRollingLogTask. Both tasks are posted to one background
 * HandlerThread, with one persist and one send pending at a time. getInstance must create the
 * instance before onLogsSent is called; log() just returns without one.
 */
package com.lanrilor.log.rollinglogs;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import com.lanrilor.bizlib.callback.IConfigManager;
import com.lanrilor.task.CallbackFuture;
import com.lanrilor.util.Logger;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Utility class to handle persistence of log events.
 */
public class RollingLogs {
    /**
     * Also used as the milliseconds-per-minute divisor in isLoggingTimedOut.
     */
    protected static final int PERSIST_DELAY_MS = 60000; // (60 sec) Delay before persisting queued entries, so that they are written in batches
    private static final String logTag = "RollingLogs";
    private static final String THREAD_NAME = "rolling_logs_queue";
    protected static RollingLogs instance = null;
    protected CallbackFuture<Boolean> sendFuture;
    protected CallbackFuture<Boolean> persistFuture;
    private IConfigManager configManager;
    private HandlerThread handlerThread;
    private Handler handler;
    private RollingLogConfig config = null;
    protected Context context;
    protected final ConcurrentLinkedQueue<RollingLogEntry> entries;

    protected RollingLogs(Context context) {
        this.context = context;
        this.entries = new ConcurrentLinkedQueue();
        config = RollingLogConfig.Builder.create(this.context);
        startThread();
    }

    public void startThread(){
        // The thread and handler are created once; a new HandlerThread is never alive, so it is
        // always started before its looper is taken.
        if(handlerThread==null && handler==null) {
            handlerThread = new HandlerThread(THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND);
            if (!handlerThread.isAlive()) {
                handlerThread.start();
            }
            handler = new Handler(handlerThread.getLooper());
        }
    }

    /**
     * Every call reapplies logger settings and replaces the config manager, even when the instance
     * already exists.
     */
    public static RollingLogs getInstance(Context context, IConfigManager configManager) {
        if (instance == null) {
            instance = new RollingLogs(context);
        }
        instance.initSettings(instance.config);
        instance.setConfigManager(configManager);
        return instance;
    }

    public RollingLogConfig getConfig() {
        return instance.config;
    }

    public void setConfigManager(IConfigManager configManager) {
        instance.configManager = configManager;
    }

    public void initSettings(RollingLogConfig config) {

        if (config == null) {
            Log.w(logTag, "Rolling logs config is uninitialized ");
            return;
        }

        if (instance.config == null) {
            instance.config = config;
        }

        Log.d(logTag, "Rolling logs initLoggerSettings ");

        // Pushes the file log level and the rolling flag to Logger.
        Logger.setFileLogLevel(this.config.getLevel());
        Logger.setRollingLogEnabled(this.config.isRolling());
    }

    public void applyConfig(RollingLogConfig rollingLogConfig) {
        Log.i(logTag, "Rolling logs applying config : started state " + rollingLogConfig.isRolling());
        // The new config replaces the old one and is saved before its settings are applied.
        config = rollingLogConfig;
        config.save();
        initSettings(config);

        // Turning rolling off sends the persisted logs at once.
        if (!instance.config.isRolling()) {
            onLogsSent();
        }
    }

    /**
     * Queues a log entry while rolling logging is active; otherwise stops rolling logging and sends the persisted logs
     */
    public synchronized static void log(String message, int priority, Throwable throwable) {
        if (instance == null) {
            Log.w(logTag, "Rolling logs instance is uninitialized ");
            return;
        }

        // The timeout is checked on every call, so the first message after the duration ends turns
        // rolling off, saves that, and sends.
        final boolean isTimerExpired = instance.isLoggingTimedOut();
        if (instance.config.isRolling() && !isTimerExpired) {
            instance.queueEntry(message, priority, throwable);
        } else {
            Log.d(logTag, "Send persisted Rolling logs to server and reset config: logging timeout state " + isTimerExpired);
            instance.config.setRolling(false);
            instance.config.save();
            onLogsSent();
        }
    }

    public static void onLogsSent() {
        instance.sendLogs();

        // While rolling stays on, the start time is reset so the next duration counts from this
        // send.
        if (instance.config.isRolling()) {
            instance.config.setStartTime(System.currentTimeMillis());
            instance.config.save();
            Log.d(logTag, "After sending logs to sever, resetting start time for Rolling logs");
        } else {
            instance.initSettings(instance.config);
            Log.d(logTag, "After sending logs to sever, re-initLoggerSettings for Rolling logs");
        }
    }

    /**
     * Logging counts as timed out when no start time is set or when the configured duration
     * in minutes has passed since the start time.
     */
    public boolean isLoggingTimedOut() {
        long startTime = instance.config.getStartTime();
        if (startTime == 0) {
            return true;
        }
        // E.g. a start 250 minutes ago gives 15,000,000 / 60,000 = 250, which is past the default
        // 240.
        long elapsedTimeInMins = (System.currentTimeMillis() - startTime) / PERSIST_DELAY_MS;
        return (elapsedTimeInMins >= instance.config.getDuration());
    }

    protected void queueEntry(String message, int priority, Throwable throwable) {
        entries.add(new RollingLogEntry(message, priority, throwable));

        // Later entries just join the queue until the scheduled task drains it, so one task writes
        // the whole batch.
        if (persistFuture == null || persistFuture.isDone()) {
            instance.startThread();
            persistFuture = schedule(new PersistLogTask(entries, context, config), PERSIST_DELAY_MS);
        }
    }

    public synchronized boolean sendLogs() {
        if (sendFuture == null || sendFuture.isDone()) {
            instance.startThread();
            // Sends are posted with no delay.
            sendFuture = schedule(new SendRollingLogTask(context, configManager), 0L);
            return true;
        } else {
            return false;
        }
    }

    protected synchronized CallbackFuture<Boolean> schedule(Runnable runnable, long delay) {
        final boolean delayed = delay > 0;
        CallbackFuture<Boolean> future = new CallbackFuture<Boolean>(runnable, Boolean.TRUE) {
            @Override
            protected void done() {
                super.done();
            }
        };

        boolean success = delayed ? handler.postDelayed(future, delay) : handler.post(future);
        // A failed post yields null, which the isDone guards treat as nothing pending, so the next
        // call retries.
        return success ? future : null;
    }
}
