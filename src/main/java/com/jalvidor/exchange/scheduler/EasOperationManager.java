/*
 * Keeps one command scheduler per account id, created lazily on first request and cached in a
 * LongSparseArray, with the account type recorded beside it at creation time. Negative ids all
 * share a single generic scheduler. The public methods are synchronized on the manager, so
 * lookups, creation, persistence and eviction never interleave. A cached scheduler is rebuilt when
 * the stored account type no longer matches the one Account reports, and an evicted scheduler is
 * rebuilt on the next request.
 */
package com.jalvidor.exchange.scheduler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;
import android.util.LongSparseArray;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.scheduler.api.CommandScheduler;
import com.jalvidor.exchange.scheduler.api.CommandSchedulerManager;
import com.jalvidor.exchange.scheduler.api.ServerProfile;
import com.jalvidor.exchange.scheduler.profiles.ServerProfileFactory;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.sdk.CBACertificateFetcher;

public class EasOperationManager implements CommandSchedulerManager {


    private static final String TAG = Logging.subTag("ExchangeCmdOpMgr");
    private static final int GENERIC_ACCOUNT_ID = -1;

    private final Context context;
    private final LongSparseArray<CommandScheduler<EasResponse>> schedulers = new LongSparseArray<>();
    private final LongSparseArray<Account.Type> accountTypes = new LongSparseArray<>();

    EasOperationManager(@NonNull Context context) {
        // Only the application context is kept, so the cached schedulers are tied to the process
        // lifetime rather than to whatever context was passed in.
        this.context = context.getApplicationContext();
    }

    @NonNull
    @VisibleForTesting
    @WorkerThread
    CommandScheduler<EasResponse> createScheduler(long accountId) {
        // The profile's command frequency policy decides whether the new scheduler throttles
        // commands with a token bucket or runs them unrestrained.
        final ServerProfile profile = ServerProfileFactory.create(context, accountId);
        final CBACertificateFetcher certFetcher = ObjectGraphController.getObjectGraph().getCbaCertificateFetcher();

        LogUtils.debug(TAG, "Creating new scheduler with profile: %s and accountId: %s", profile, accountId);
        // The public constructor passes autoStart as true, so the returned scheduler's queues are
        // already enabled and ready to execute commands.
        return new EasCommandScheduler(
                context,
                certFetcher,
                profile,
                accountId);
    }

    @NonNull
    @Override
    @WorkerThread
    synchronized public CommandScheduler<EasResponse> getScheduler(long accountId) {

        LogUtils.debug(TAG, "Requested scheduler with accountId: %s",  accountId);

        // For example, ids -5 and -1 both end up under -1 and get the same generic scheduler.
        if (accountId < 0) {
            LogUtils.debug(TAG, "Invalid account id: %s, using generic scheduler", accountId);
            accountId = GENERIC_ACCOUNT_ID;
        }

        CommandScheduler<EasResponse> scheduler = schedulers.get(accountId);
        if (scheduler == null || isAccountChanged(accountId)) {
            scheduler = createScheduler(accountId);
            schedulers.put(accountId, scheduler);
            // Recording the type right after creation gives isAccountChanged its baseline for
            // later calls with this id.
            accountTypes.put(accountId, Account.getAccountType(context, accountId));
        }

        return scheduler;
    }

    synchronized public void persistAll() {
        // For an EasCommandScheduler, processQueue persists its rate limiter's state.
        for (int i = 0; i < schedulers.size(); i++) {
            CommandScheduler scheduler = schedulers.valueAt(i);
            persistScheduler(scheduler);
        }
    }

    @VisibleForTesting
    void persistScheduler(CommandScheduler scheduler) {
        scheduler.processQueue();
    }

    // A cached scheduler can't be reused for the account once the account type has changed.
    @WorkerThread
    private boolean isAccountChanged(long accountId) {
        // Returns false for the generic id and for ids with no recorded type, so those are rebuilt
        // only when no scheduler is cached.
        return accountId != GENERIC_ACCOUNT_ID
                && accountTypes.indexOfKey(accountId) > -1
                && !Account.getAccountType(context, accountId).equals(accountTypes.get(accountId));
    }

    /**
     * Removes the cached scheduler of the given account, if there is one.
     */
    synchronized public void evictScheduler(long accountId) {

        // Negative ids are skipped, so the generic scheduler stored under -1 is never evicted
        // here.
        if (accountId > -1 && schedulers.indexOfKey(accountId) >= 0) {
            LogUtils.debug(TAG, "Uncaching scheduler with account id %d", accountId);
            schedulers.remove(accountId);
        }
    }
}
