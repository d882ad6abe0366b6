package com.jalvidor.email.provider;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.jalvidor.common.logging.LogTag;

import java.util.HashMap;
import java.util.Map;

import annotation2.Keep2;

import app.logging11.Logger2;

/**
 * Monitors a mailbox to determine if a Refresh() request from the activity results in a new sync
 * operation or not by the service
 */
public class RefreshStatusMonitor {
    public static final String LOG_TAG = LogTag.getLogTag() + "/Email";

    /**
     * Interface used to notify caller asynchronously of timeout
     */
    public interface RefreshListener {
        void onTimeout(long mailboxId);

        void onConnectionFailed(long mailboxId, int result);
    }

    /** retry delay while waiting for sync to start; 250ms seems small enough to be pleasantly fast and large enough
     * to prevent lots of handler cycles */
    @Keep2
    public static final int RETRY_DELAY_MS = 250;
    /**
     * Matches the retry budget: MAX_RETRIES × RETRY_DELAY_MS = 240 × 250 ms = 60 000 ms.
     */
    public static final long REFRESH_TIMEOUT_MS = 60000L;
    // after 240 tries, we'll call it timed-out and do the callback
    @Keep2
    public static final int MAX_RETRIES = 240;
    @Keep2
    public static RefreshStatusMonitor instance = null;

    @Keep2
    public Handler handler;
    public final Context context;

    /**
     * Per-mailbox state: FALSE while waiting for a sync, TRUE once one is reported. An entry
     * exists only while a check is scheduled. Every access goes through this map's own monitor.
     */
    public final Map<Long, Boolean> syncStarted = new HashMap<>();

    /**
     * The class that checks the lastSyncResult status after the timeout
     */
    @Keep2
    public class RefreshCheckTask implements Runnable {
        public int retryCount = 0;
        public final long mailboxId;
        public final RefreshListener callback;

        public RefreshCheckTask(long mailboxId, RefreshListener callback) {
            this.mailboxId = mailboxId;
            this.callback = callback;
        }

        @Override
        public void run() {
            synchronized (syncStarted) {
                Boolean currentStatus = syncStarted.get(mailboxId);
                // A TRUE value and a missing entry both end the check in the else branch, with no
                // callback.
                if (Boolean.FALSE.equals(currentStatus)) {
                    // Losing the connection ends monitoring at once with result 1, without using
                    // up retries.
                    if (!isNetworkConnected()) {
                        Logger2.debug(LOG_TAG, "RefreshStatusMonitor: mailboxId=%d NOT CONNECTED", mailboxId);
                        callback.onConnectionFailed(mailboxId, 1);
                        syncStarted.remove(mailboxId);
                    } else {
                        retryCount++;
                        // Returns false both on interrupt and when still unconnected after the
                        // wait.
                        Logger2.debug(LOG_TAG, "RefreshStatusMonitor: mailboxId=%d Retry %d", mailboxId, retryCount);
                        // Runs 1 to 240 post again. Run 241 times out, about 241 × 250 ms ≈ 60 s
                        // after startMonitoring.
                        if (retryCount > MAX_RETRIES) {
                            Logger2.debug(LOG_TAG, "RefreshStatusMonitor: mailboxId=%d TIMEOUT", mailboxId);
                            // The entry is removed before the callback, so onTimeout can call
                            // startMonitoring for the same mailbox again.
                            syncStarted.remove(mailboxId);
                            callback.onTimeout(mailboxId);
                        } else {
                            handler.postDelayed(this, 250L);
                        }
                    }
                } else {
                    Logger2.debug(LOG_TAG, "RefreshStatusMonitor: mailboxId=%d SYNC DETECTED", mailboxId);
                    syncStarted.remove(mailboxId);
                }
            }
        }
    }

    @Keep2
    public RefreshStatusMonitor(Context context) {
        this.context = context;
        // Posted checks run on the main looper.
        handler = new Handler(context.getMainLooper());
    }

    public static RefreshStatusMonitor getInstance(Context context) {
        synchronized (RefreshStatusMonitor.class) {
            if (instance == null) {
                // The application context keeps the singleton from holding on to an activity.
                instance = new RefreshStatusMonitor(context.getApplicationContext());
            }
        }
        return instance;
    }

    @Keep2
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the result is null, which counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * Call this to trigger detection of new sync.  If notification of sync is not received within the timeout
     * period, the callback is called.
     */
    public void startMonitoring(long mailboxId, RefreshListener callback) {
        synchronized (syncStarted) {
            // A second call while a check is pending is ignored, and its callback is never used.
            if (!syncStarted.containsKey(mailboxId)) {
                syncStarted.put(mailboxId, Boolean.FALSE);
                handler.postDelayed(new RefreshCheckTask(mailboxId, callback), 250L);
            }
        }
    }

    /**
     * Call this to affirmatively confirm that sync has started
     */
    public void setSyncStarted(long mailboxId) {
        synchronized (syncStarted) {
            // Reports for mailboxes that are not being monitored are dropped.
            if (syncStarted.containsKey(mailboxId)) {
                Logger2.debug(
                        LOG_TAG, "RefreshStatusMonitor: setSyncStarted: mailboxId=%d",
                        mailboxId
                );
                syncStarted.put(mailboxId, Boolean.TRUE);
            }
        }
    }
}
