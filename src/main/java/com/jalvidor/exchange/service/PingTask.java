package com.jalvidor.exchange.service;

import android.app.Service;
import android.content.Context;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.exchange.adapter.PingParser;
import com.jalvidor.exchange.eas.EasPing;

import exchange.ops.PingTracker;
import exchange.sync.PingManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs the EAS ping loop for one account on its own thread, and allows the running ping
 * to be stopped or restarted. It is PingManager's PingHandler: the loop's end goes to its onPingComplete.
 */
public class PingTask implements Runnable {

    private static final int MAX_SHORT_PING_RETRIES = 5;

    private static final String TAG = LogTag.getLogTag() + "/Exchange";

    private final PingManager pingManager;
    private final Service service;
    private final EasPing ping;
    private final Context context;
    /**
     * Set by restart and cleared after each ping, so a ping cut short by a restart is not
     * counted as too short.
     */
    private AtomicBoolean restartRequested = new AtomicBoolean();

    private final Object lock = new Object();

    public PingTask(Service service, Account account, android.accounts.Account acct, PingManager pingManager) {
        this.context = service;
        this.service = service;
        ping = new EasPing(service, account, acct);
        this.pingManager = pingManager;
        restartRequested.set(false);
    }

    /**
     * Notifying first wakes a run loop that is sleeping in the short-ping back-off.
     */
    public void start() {
        synchronized (lock) {
            lock.notify();
        }
        new Thread(this, "PingTask-" + ping.getAmAccount().name).start();
    }

    public void stop () {
        synchronized (lock) {
            lock.notify();
        }
        ping.abort();
    }

    public void restart() {
        restartRequested.set(true);
        synchronized (lock) {
            lock.notify();
        }
        ping.restart();
    }

    @Override
    public void run() {
        LogUtils.info(TAG, "Ping task starting for %d", ping.getAccountId());
        int pingResult;
        long requestDuration = 0;
        boolean durationTooShort = false;
        int shortPingRetries = MAX_SHORT_PING_RETRIES;
        try {
            do {
                // Durations are in seconds
                if (durationTooShort && requestDuration < 480L) {
                    LogUtils.warn(TAG, "Ping expired, but request duration was too short: %d, count: %d",
                            requestDuration, shortPingRetries);
                    if (shortPingRetries <= 0) {
                        LogUtils.warn(TAG, "Ping expired with short duration too many times, " +
                                "sleeping - %lld", (480L - requestDuration) * 1000);
                        synchronized (lock) {
                            try {
                                lock.wait((480L - requestDuration) * 1000);
                            } catch (InterruptedException e) {
                                // Stop waiting and continue pinging
                            }
                        }
                        LogUtils.warn(TAG, "Continuing ping");
                    } else {
                        shortPingRetries--;
                    }
                } else {
                    // Any ping that was not too short restores the full retry count.
                    shortPingRetries = MAX_SHORT_PING_RETRIES;
                }
                pingResult = ping.doPing();
                requestDuration = ping.getLastRequestDuration();
                boolean restarting = restartRequested.getAndSet(false);
                durationTooShort = pingResult == 1 && !restarting;
                if (PingParser.isPingSuccessful(pingResult)) {
                    // Reset the error count if our ping was successful (PingTracker does at its threshold)
                    PingTracker.incrementSuccessCount(context, ping.getAccountId());
                }
            } while (PingParser.shouldPingAgain(pingResult) || pingResult == -24);
        } catch (Exception e) {
            LogUtils.error(TAG, e, "Ping exception for account: %s", ping.getAmAccount());
            // Any exception ends the loop with result -4, and onPingComplete is still called.
            pingResult = -4;
        }
        LogUtils.debug(TAG, "Ping task for account: %s, ending with status: %d",
                ping.getAmAccount(), pingResult);
        pingManager.onPingComplete(ping.getAmAccount(), ping.getAccountId(), pingResult, service);
   }

    /** When the current ping was sent, in milliseconds since the epoch. */
    public long getStartTime() {
        return ping.getStartTime();
    }

    public Context getContext() {
        return context;
    }
}
