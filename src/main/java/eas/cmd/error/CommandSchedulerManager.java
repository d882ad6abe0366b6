package eas.cmd.error;

import android.content.Context;
import android.util.LongSparseArray;

import api.ExchangeScheduler;
import api.SchedulerManager;
import api.ThrottleSettingsAccessor;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.emailcommon.provider.Account;

import javax.inject.Inject;
import javax.inject.Singleton;

import profiles.ThrottleSettingsFactory;

import v.k1_2;
import v.l1_2;
import v.n0_2;

import app.logging11.Logger2;

/**
 * A manager implementation that handles a given {@link CommandScheduler} instances.
 */
@Singleton
public class CommandSchedulerManager implements SchedulerManager {

    public static final String logTag = LogTags.prefixTag("ExchangeCmdOpMgr");

    public static final int NO_ACCOUNT = -1;

    /**
     * Context used to retrieve the server profile.
     */
    public final android.content.Context context;

    /**
     * Mapping between each account id (i.e. key value) and the associated {@link CommandScheduler} instance.
     */
    public final LongSparseArray<ExchangeScheduler> schedulers = new LongSparseArray<>();

    /**
     * A cached account type mapping. It is used to detect when the account type of a cached scheduler's account changes.
     */
    public final LongSparseArray<Account.Type> accountTypes = new LongSparseArray<>();

    /**
     * Class constructor.
     * @param context Validated context to be used for this object.
     */
    @Inject
    public CommandSchedulerManager(@n0_2 final android.content.Context context) {
        // Only the application context is kept, and every scheduler created here receives it.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns an {@link ExchangeScheduler} instance associated with the given account {@code accountId}. A cached instance is reused unless the
     * account type has changed since it was created; otherwise a new scheduler is created and cached.
     *
     * @param accountId the given account ID; negative values map to a generic scheduler.
     */
    @l1_2
    @n0_2
    @Override
    public synchronized ExchangeScheduler getScheduler(long accountId) {
        Logger2.d(logTag, "Requested scheduler with accountId: %s", accountId);

        // Every negative id collapses to NO_ACCOUNT, so -5 and -1, for example, share one
        // scheduler.
        if (accountId < 0) {
            Logger2.d(logTag, "Invalid account id: %s, using generic scheduler", accountId);
            accountId = NO_ACCOUNT;
        }

        ExchangeScheduler scheduler = schedulers.get(accountId);
        // A replaced scheduler is dropped from the cache without persist being called on it.
        if (scheduler == null || isAccountChanged(accountId)) {
            scheduler = createScheduler(accountId);
            schedulers.put(accountId, scheduler);
            // The account type is recorded at creation and compared on later calls.
            accountTypes.put(accountId, Account.getAccountType(context, accountId));
        }

        return scheduler;
    }

    @k1_2
    @l1_2
    @n0_2
    public ExchangeScheduler createScheduler(final long accountId) {
        final ThrottleSettingsAccessor serverProfile = ThrottleSettingsFactory.create(context, accountId);
        Logger2.d(logTag, "Creating new scheduler with profile: %s and accountId: %s", serverProfile, accountId);
        return new CommandScheduler(context, serverProfile, accountId);
    }

    @l1_2
    public final boolean isAccountChanged(final long accountId) {
        // NO_ACCOUNT, or an id with no recorded type, never counts as changed.
        return accountId != NO_ACCOUNT && accountTypes.indexOfKey(accountId) > -1 && !Account.getAccountType(context, accountId).equals(accountTypes.get(accountId));
    }

    /**
     * Persist all cached schedulers.
     */
    public synchronized void shutdownAll() {
        for (int index = 0; index < schedulers.size(); index++) {
            // Schedulers stay cached after being persisted.
            shutdownScheduler(schedulers.valueAt(index));
        }
    }

    /**
     * Persists the given {@link ExchangeScheduler}.
     */
    @k1_2
    public void shutdownScheduler(final ExchangeScheduler scheduler) {
        scheduler.persist();
    }

    /**
     * Removes the cached {@link CommandScheduler} of the given account.
     *
     * @param accountId the account ID for the {@link CommandScheduler} to uncache.
     */
    public synchronized void uncacheScheduler(final long accountId) {
        // NO_ACCOUNT can never be uncached. The recorded account type stays, but the next
        // getScheduler call creates a new scheduler anyway and overwrites it.
        if (accountId > -1 && (schedulers.indexOfKey(accountId) >= 0)) {
            Logger2.d(logTag, "Uncaching scheduler with account id %d", accountId);
            schedulers.remove(accountId);
        }
    }
}
