package com.jalvidor.email.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.v4.util.LongSparseArray;
import android.text.format.DateUtils;

import com.jalvidor.common.device.Device;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.emailcommon.provider.Account;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * PingSyncSynchronizer keeps track of the push state of each account and directs the ping
 * requests started through {@link #pushModify(Account, int)}.
 */
public class PingSyncSynchronizer {

    /**
     * Intent extra holding the android.accounts.Account to ping, filled by createPingIntent.
     */
    public static final String EXTRA_PING_ACCOUNT = "PING_ACCOUNT";

    /**
     * Used as the account type whenever an android.accounts.Account is built for pings and
     * periodic syncs.
     */
    private static final String PACKAGE_NAME = "com.jalvidor.email";
    /**
     * The default amount of delay after a service-side ping timeout to retry pinging. Currently set
     * to 15 minutes.
     */
    private static final long DEFAULT_PING_DELAY = 15L * 60L * 1000L;

    /**
     * Convenience boolean to note that we're always pushing.
     */
    private static final boolean ALWAYS_PUSH = true;

    /**
     * The periodic sync interval in seconds to use when push is active. 60 minutes.
     */
    private static final long PERIODIC_SYNC_INTERVAL = 60 * 60L;

    private static final String LOG_TAG = LogTag.getLogTag() + "/ImapPush";

    /**
     * Delay values in milliseconds to use for exponential backoff of push reconnection attempts.
     */
    @VisibleForTesting
    static final long[] BACKOFF_DELAYS = new long[]{
            1000L,
            5L * 1000L,
            5L * 1000L,
            30L * 1000L,
            60L * 1000L,
            3L * 60L * 1000L,
            5L * 60L * 1000L,
            10L * 60L * 1000L,
            15L * 60L * 1000L
    };

    private final Service service;
    /**
     * Guards accountStates and every AccountSyncState. Each state's Condition is made from this
     * same lock.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private final LongSparseArray<AccountSyncState> accountStates =
            new LongSparseArray<AccountSyncState>();

    PingSyncSynchronizer(final Service service) {
        this.service = service;
    }

    public Context getContext() {
        return service;
    }

    /**
     * Returns the delay required before the next retry of a push attempt.
     *
     * @param errorCount the number of consecutive errors seen since the last successful push
     * @return the delay in milliseconds before the next retry attempt should be made
     */
    static long getBackoffDelay(final int errorCount) {
        // Zero or negative counts mean no delay. A count n maps to BACKOFF_DELAYS[n - 1]: 1 gives
        // 1 s, 4 gives 30 s, 9 gives 15 min. Any count above 9 stays at 15 minutes.
        if (errorCount <= 0) {
            return 0;
        }

        if (errorCount <= BACKOFF_DELAYS.length) {
            return BACKOFF_DELAYS[errorCount - 1];
        }

        return BACKOFF_DELAYS[BACKOFF_DELAYS.length - 1];
    }

    /**
     * The service is started when the first state appears and stopped in removeAccountState after
     * the last one goes.
     */
    private AccountSyncState getOrCreateState(long accountKey, boolean create) {
        AccountSyncState state = accountStates.get(accountKey);
        if (state == null && create) {
            LogUtils.debug(LOG_TAG, "PSS adding account state for %d", accountKey);
            state = new AccountSyncState(lock, service.getClass());
            accountStates.put(accountKey, state);
            if (accountStates.size() == 1) {
                LogUtils.info(LOG_TAG, "PSS added first account, starting service");
                service.startService(new Intent(service, service.getClass()));
            }
        }
        return state;
    }

    private void removeAccountState(long accountKey) {
        LogUtils.debug(LOG_TAG, "PSS removing account state for %d", accountKey);
        accountStates.delete(accountKey);
        if (accountStates.size() == 0) {
            LogUtils.info(LOG_TAG, "PSS removed last account; stopping service.");
            service.stopSelf();
        }
    }

    void onSyncEnd(@NonNull final Account account, final int exitStatus) {
        lock.lock();
        try {
            // A sync end never creates state; an account without push state is ignored.
            AccountSyncState state = getOrCreateState(account.getId(), false /* don't create */);
            if (state == null) {
                LogUtils.warn(LOG_TAG, "PSS syncEnd for account %d but no state found",
                        account.getId());
                return;
            }
            state.onSyncSuccess(account, exitStatus, PingSyncSynchronizer.this);
        } finally {
            lock.unlock();
        }
    }

    void onPingEnd(final long accountKey,
                   final android.accounts.Account syncAcct,
                   final int errorCount) {
        lock.lock();
        try {
            LogUtils.debug(LOG_TAG, "PSS pingEnd for account %d", accountKey);
            // A pending deferred restart is cancelled first so it cannot fire on top of whatever
            // the state schedules below.
            cancelDeferredPingRestart(accountKey, syncAcct);
            AccountSyncState state = getOrCreateState(accountKey, false /* don't create */);
            if (state == null) {
                LogUtils.warn(LOG_TAG, "PSS pingEnd for account %d but no state found",
                        accountKey);
                return;
            }

            if (state.onPingFinished(service, accountKey, syncAcct, errorCount)) {
                // True means push was disabled for the account. Dropping the last state also stops
                // the service.
                removeAccountState(accountKey);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Schedules a ping restart for {@link PingSyncSynchronizer#DEFAULT_PING_DELAY}ms from now.
     *
     * @param account the account to restart pinging
     */
    void requestDeferredPingRestart(final Account account,
                                    final android.accounts.Account syncAcct) {
        final long accountKey = account.getId();
        LogUtils.debug(LOG_TAG, "PSS requestDeferredPingRestart for account %d", accountKey);
        AccountSyncState accountState = getOrCreateState(accountKey,
                true /* create if needed */);
        // The new alarm replaces any pending deferred ping for this account, because the
        // PendingIntent matches the earlier one.
        accountState.scheduleDelayedPing(service, account.id, syncAcct, 0,
                DEFAULT_PING_DELAY);
    }

    /**
     * Creates the state if absent, which can start the service. The alarm is matched by intent and
     * request code only. The error count extra plays no part, since extras are ignored when
     * PendingIntents are matched.
     */
    private void cancelDeferredPingRestart(final long accountKey,
                                           final android.accounts.Account syncAcct) {
        LogUtils.debug(LOG_TAG, "PSS cancelDeferredPingRestart for account %d", accountKey);
        AccountSyncState accountState = getOrCreateState(accountKey,
                true /* create if needed */);
        accountState.cancelPing(service, accountKey, syncAcct);
    }

    /**
     * Starts or (re)starts a ping request for the specified account identifier using its configuration.
     *
     * @param account the account to modify its push state
     */
    public void pushModify(final Account account,
                           @IntRange(from = 0) final int previousErrorCount) {
        lock.lock();
        try {
            final long accountId = account.getId();
            LogUtils.debug(LOG_TAG, "PSS pushModify for account %d, previous errors: %d",
                    accountId, previousErrorCount);
            // A push request always creates state, so the first account starts the service.
            AccountSyncState state = getOrCreateState(accountId, true /* always create */);
            state.startPing(account, PingSyncSynchronizer.this,
                    previousErrorCount);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Stops any active request for the specified account identifier.
     *
     * @param accountId the account identifier
     */
    void pushStop(final long accountId) {
        lock.lock();
        try {
            LogUtils.debug(LOG_TAG, "PSS pushStop for account %d", accountId);
            AccountSyncState state = getOrCreateState(accountId, false /* don't create if null */);
            if (state != null) {
                // The state is kept. It is removed once the running ping ends and reports push as
                // disabled.
                state.stopPing();
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Stops the service if there are no accounts that require a ping.
     */
    void stopIfIdle() {
        lock.lock();
        try {
            LogUtils.debug(LOG_TAG, "PSS stopIfIdle");
            if (accountStates.size() == 0) {
                LogUtils.info(LOG_TAG, "PSS has no active accounts; stopping service.");
                service.stopSelf();
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Stops ping requests for all accounts.
     */
    void stopAll() {
        lock.lock();
        try {
            // States are not removed here; each one goes when its ping ends.
            for (int i = 0, size = accountStates.size(); i < size; i++) {
                AccountSyncState state = accountStates.valueAt(i);
                state.stopPing();
            }
        } finally {
            lock.unlock();
        }
    }


    /**
     * A container class for managing the state information of an account.
     */
    private static class AccountSyncState {
        private final Condition signal;
        private final Class<? extends Service> serviceClass;

        private PingTask pingTask = null;

        /**
         * Indicates that push is expected to be active for this account. This is kept until push
         * is stopped for the account.
         */
        private boolean pushEnabled = false;

        /**
         * Error count for this account. Pings are only started while this count is zero.
         */
        private int errorCount = 0;

        AccountSyncState(@NonNull final Lock lock,
                         @NonNull final Class<? extends Service> serviceClass) {
            this.signal = lock.newCondition();
            this.serviceClass = serviceClass;
        }

        /**
         * Used to indicate that a synchronization has ended and should trigger push restarts of
         * pinging accordingly.
         *
         * @param exitStatus the exitStatus of the sync
         */
        void onSyncSuccess(@NonNull final Account account, final int exitStatus,
                           @NonNull final PingSyncSynchronizer synchronizer) {
            // Called for every sync end, whatever the name says; only a non-error exit status has
            // any effect.
            final boolean isSyncStatusWaiting = pingTask != null;
            final boolean shouldStartPing  = !AbstractSyncAdapterService.isSyncError(exitStatus);

            if (shouldStartPing) {
                if (isSyncStatusWaiting) {
                    if (pingTask.getErrorCount() != 0) {
                        LogUtils.debug(LOG_TAG, "Resetting previous error count in ping task");
                        pingTask.resetErrorCount();
                    }

                    // We schedule a ping that won't actually occur until 15 minutes after success.
                    android.accounts.Account syncAcct = new android.accounts.Account(
                            account.emailAddress,
                            PACKAGE_NAME);
                    // With a task present, its error count is cleared and its next ping is
                    // deferred by DEFAULT_PING_DELAY.
                    scheduleDelayedPing(synchronizer.getContext(), account.id, syncAcct,
                            0, DEFAULT_PING_DELAY);
                } else if (ALWAYS_PUSH && pushEnabled) {
                    // Push should be active but no ping task is running; start it again.
                    LogUtils.debug(LOG_TAG,
                            "Successful sync and push should be enabled but isn't." +
                                    "Kicking push for account (%s)", account.getDisplayName());
                    // Push was requested earlier but no task is running, so start one with a clean
                    // error count.
                    startPing(account, synchronizer, 0);
                }
            }
        }

        /**
         * Invoked when a ping cycles. If the previous state was an error, the backoff amount is
         * used to retry; otherwise, pings are requested immediately.
         * <br>
         * Returns whether or not this account sync status can be discarded, i.e. the account has
         * been disabled.
         *
         * @param syncAcct      the account object
         * @param errorCount    the number of sequential errors that have occurred while pinging
         * @return true if the sync status for this account can be discarded
         */
        private boolean onPingFinished(Context context, final long accountKey,
                                       final android.accounts.Account syncAcct,
                                       final int errorCount) {
            // Cleared first so the next startPing creates a new task instead of waking a finished
            // one.
            pingTask = null;

            // While the state's own error count is above zero, waiters on signal are woken and no
            // ping is restarted here.
            if (this.errorCount > 0) {
                signal.signal();
                return false;
            }

            if (pushEnabled) {
                if (errorCount != 0) {
                    // Failed pings back off through getBackoffDelay; for example, 3 errors wait 5
                    // s.
                    scheduleDelayedPing(
                            context, accountKey, syncAcct, errorCount,
                            getBackoffDelay(errorCount));
                } else {
                    PingTask.requestPing(syncAcct, 0 /* errorCount */);
                }
            } else {
                return true; //Ping is no longer enabled; we can discard.
            }
            return false;
        }

        private PendingIntent createPingIntent(final Context context,
                                               final android.accounts.Account syncAcct,
                                               final long accountKey,
                                               final int errorCount) {
            Intent intent = new Intent(context, serviceClass);
            intent.setAction("com.jalvidor.email.START_PING_INTENT");
            // Gives each account a distinct intent so their PendingIntents are told apart; the
            // account key is also the request code.
            intent.setData(Uri.parse("dummy://" + accountKey));
            intent.putExtra(EXTRA_PING_ACCOUNT, syncAcct);
            // Keep track of errors temporarily.
            intent.putExtra("__ping_errors__", errorCount);
            // FLAG_UPDATE_CURRENT replaces the extras, such as the error count, of a matching
            // pending intent. FLAG_ONE_SHOT lets it be sent only once.
            return PendingIntent.getService(context, (int) accountKey, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);
        }

        @SuppressLint("NewApi")
        void scheduleDelayedPing(final Context context, final long accountKey,
                                 final android.accounts.Account syncAcct,
                                 final int errorCount, final long delay) {
            long delayMillisOptimistic = delay;
            // Whole minutes, used only in the log: 900000 ms gives 15.
            long delayMs = delayMillisOptimistic / DateUtils.MINUTE_IN_MILLIS;
            LogUtils.debug(LOG_TAG, "Scheduling a delayed ping for %d minute(s) from now.", delayMs);
            PendingIntent pendingIntent = createPingIntent(context, syncAcct, accountKey, errorCount);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Elapsed-realtime alarms are unaffected by wall-clock changes and wake the device.
            final long triggerAtMillis = SystemClock.elapsedRealtime() + delayMillisOptimistic;
            // setExactAndAllowWhileIdle needs API 23 and still fires in Doze. The NewApi warning
            // is suppressed because of this check.
            if (Device.isMarshmallow()) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        triggerAtMillis, pendingIntent);
            } else {
                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis,
                        pendingIntent);
            }
        }

        void cancelPing(final Context context, final long accountKey,
                        final android.accounts.Account syncAcct) {
            PendingIntent pendingIntent = createPingIntent(context, syncAcct, accountKey, 0);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
        }

        /**
         * Starts (or restarts) the ping request for the specified account identifier using its configuration.
         *
         * @param account            the account to modify its push state
         * @param synchronizer       the handle to the {@link PingSyncSynchronizer}
         * @param previousErrorCount the number of errors from a previous push attempt
         */
        public void startPing(final Account account,
                              final PingSyncSynchronizer synchronizer,
                              @IntRange(from = 0) final int previousErrorCount) {
            // Set before anything else so onPingFinished and onSyncSuccess keep push going for
            // this account.
            pushEnabled = true;
            android.accounts.Account syncAcct = new android.accounts.Account(
                    account.emailAddress,
                    PACKAGE_NAME);

            // With a nonzero state error count, no task is started or woken, but the periodic sync
            // below is still registered.
            if (errorCount == 0) {
                if (pingTask == null) {
                    pingTask = new PingTask(synchronizer.getContext(), account, syncAcct, synchronizer,
                            previousErrorCount);
                    pingTask.start2();
                } else {
                    // An existing task is reused; previousErrorCount applies only to a new task.
                    pingTask.idleOnce();
                }
            }

            // Always set up the periodic sync request for an account so that it gets a chance to
            // pick up any missed sync.
            Bundle b = new Bundle(1);
            b.putBoolean("__push_only__", true);
            // The interval is in seconds (3600). Adding again with the same account, authority and
            // extras updates the existing periodic sync instead of adding a second one.
            ContentResolver.addPeriodicSync(syncAcct, "com.jalvidor.email.provider", b,
                    PERIODIC_SYNC_INTERVAL);
        }

        /**
         * Stops the ping requests for the specified account identifier.
         */
        void stopPing() {
            // With push off, the next onPingFinished returns true and the state is discarded.
            // pingTask stays set until onPingFinished clears it.
            pushEnabled = false;

            if (pingTask != null) {
                pingTask.cancel();
            }
        }
    }
}
