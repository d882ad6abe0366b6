package com.jalvidor.exchange.service;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.net.TrafficStats;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.jalvidor.analytics.SyncTrackerHelper;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.email.service.EmailBodyFetchService;
import com.jalvidor.emailcommon.TrafficFlags;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.eas.EasGetItemEstimate;
import com.jalvidor.exchange.eas.EasSync;
import com.jalvidor.injection.ObjectGraphController;
import com.jalvidor.unified.utils.GetItemEstimateEventObject;

/**
 * Base class for handling syncing of a single mailbox type.
 */
public abstract class EasSyncHandler {
    public static final int SYNC_TRAFFIC_FLAG = 512;

    /**
     * Maximum number of times that we'll issue a standard mail sync and still have there be more data
     * on the server.
     */
    private static final int MAX_SYNC_WINDOWS = 5;

    /**
     * Fetch flags that must be supported before message bodies are fetched.
     */
    private static final int BODY_FETCH_FLAGS = 0xf;

    private static final String TAG = LogTag.a() + "/Exchange";

    protected final ContentResolver contentResolver;
    protected final Mailbox mailbox;
    protected final Account account;
    protected final Context context;
    protected final int priority;

    /**
     * How this loop reads EasSync.runSync results: STATUS_NONE ends the sync successfully, and
     * STATUS_PENDING asks for another round. Any other value ends the loop as a failure.
     */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_PENDING = 1;

    EasSyncHandler(Context context, ContentResolver resolver, Account account, Mailbox mailbox,
                   int priority) {
        this.contentResolver = resolver;
        this.mailbox = mailbox;
        this.account = account;
        this.context = context;
        this.priority = priority;
    }

    /**
     * Create an appropriate sync handler for the given mailbox, or null if no sync should be
     * done.
     */
    static EasSyncHandler createHandler(Context context, ContentResolver resolver,
            android.accounts.Account acc, Account account, Mailbox mailbox, int priority) {
        // Returns null for a missing account or mailbox, and for any mailbox type not listed
        // below.
        if (account == null || mailbox == null) {
            return null;
        }
        switch (mailbox.type) {
            case 0:
            case 1:
            case 3:
            case 5:
            case 6:
            case 7:
            case 11:
            case 12:
                return new EasMailboxSyncHandler(context, resolver, account, mailbox, priority);
            case 65:
                return new EasCalendarSyncHandler(context, resolver, acc, account, mailbox, priority);
            case 66:
                return new EasContactsSyncHandler(context, resolver, acc, account, mailbox, priority);
            default:
                LogUtils.error(TAG, "Invalid mailbox type %d", mailbox.type);
                return null;
        }
    }

    /**
     * Returns the mailbox's sync key, setting it to "0" first if it has none.
     */
    @Nullable
    private String getSyncKey() {
        if (mailbox == null) {
            return null;
        }
        // This mutates the mailbox: a null key is stored as "0", which performSync treats as an
        // initial sync.
        if (mailbox.syncKey == null) {
            mailbox.syncKey = "0";
        }
        return mailbox.syncKey;
    }

    /**
     * Perform a sync operation to sync in mailbox changes from the server.
     * This should be called with a non-null mailbox and account object.
     * @param syncResult the SyncResult object to capture number of changes to local database.
     * @return Boolean value indicating whether the sync completed successfully.
     */
    @WorkerThread
    final boolean performSync(SyncResult syncResult) {
        if (!canSync()) {
            return false;
        }
        // Set traffic stats tag so that this thread's network usage is tagged.
        TrafficStats.setThreadStatsTag(TrafficFlags.getSyncFlags(context, account)
                | getTrafficFlag());

        String syncKey = getSyncKey();
        if (syncKey == null) {
            return false;
        }

        // A "0" key starts an initial sync. During it, the sync status is forced and an item
        // estimate is fetched once.
        boolean resetSyncKey = "0".equals(syncKey);
        boolean itemEstimateFetched = false;
        int loopingCount = 1;
        boolean initialSync = resetSyncKey;
        int status = STATUS_PENDING;
        boolean moreWindows = false;

        while (status == STATUS_PENDING && !Thread.currentThread().isInterrupted()) {
            LogUtils.info(TAG, "Starting sync command");
            EasSync sync = createSync(syncKey, loopingCount);
            if (initialSync) {
                moreWindows = sync.hasMoreWindows();
                if (resetSyncKey) {
                    sync.setSyncStatus(5);
                }
            }

            status = sync.runSync(syncResult);
            // The estimate is fetched only for mailbox type 0, at most once per call, and only
            // after a non-negative result.
            if (initialSync && !itemEstimateFetched && mailbox.type == 0 && status >= 0) {
                fetchItemEstimate();
                itemEstimateFetched = true;
            }
            // Once any round reports more data, the forced status no longer applies to later
            // rounds.
            resetSyncKey = resetSyncKey & !sync.hasMoreData();
            LogUtils.info(TAG, "Sync command finished with result %d", status);
            if (status == STATUS_NONE) {
                // A finished round is resumed once if the initial sync had more windows, and again
                // each time hasMoreWindows() is true.
                if (moreWindows) {
                    moreWindows = false;
                    status = STATUS_PENDING;
                }
                if (hasMoreWindows()) {
                    status = STATUS_PENDING;
                }
                initialSync = false;
            }

            String newSyncKey = getSyncKey();
            // loopingCount counts consecutive pending rounds in which the key did not change. For
            // example, starting at 1, the fifth such round makes it 6, which is over
            // MAX_SYNC_WINDOWS. If the server then reports no more data, the next round uses key
            // "0".
            if (status != STATUS_PENDING || !syncKey.equals(newSyncKey)) {
                loopingCount = 1;
            } else {
                LogUtils.error(TAG, "Server has more data but we have the same key: " +
                        "%s numWindows: %d", syncKey, loopingCount);
                loopingCount++;
                if (!sync.hasMoreData() && loopingCount > MAX_SYNC_WINDOWS) {
                    // If the sync result indicates that there is more data but local results
                    // (syncKey) has not change and loopingCount is greater than the max and
                    // there isn't more data, reset the sync key to initiate a new sync.
                    newSyncKey = "0";
                }
            }

            syncKey = newSyncKey;
        }

        // Bodies are fetched only after a complete sync, and only when the thread was not
        // interrupted.
        if (status == STATUS_NONE) {
            new SyncTrackerHelper(account.emailAddress).reset();

            if (mailbox.isMessageMailbox() && !Thread.currentThread().isInterrupted()) {
                fetchBodies();
            }
        }

        // An interrupt, or any status other than STATUS_NONE, returns false.
        return status == STATUS_NONE;
    }

    private void fetchBodies() {
        if (supportsFetchFlag(BODY_FETCH_FLAGS)) {
            EmailBodyFetchService.startFetch(context, account.getAccountKey(),
                    mailbox.id, priority);
        }
    }

    private void fetchItemEstimate() {
        EasGetItemEstimate getItemEstimate = new EasGetItemEstimate(context, account, mailbox,
                mailbox.syncKey);
        final int response = getItemEstimate.getItemEstimate(null);
        LogUtils.debug(TAG, "GetItemEstimate = " + response);
        ObjectGraphController.getObjectGraph().getEventBus()
                .post(new GetItemEstimateEventObject(response));
    }

    /* The traffic flag to use for this type of sync handler. */
    protected abstract int getTrafficFlag();

    /* Create a sync implementation. */
    protected abstract EasSync createSync(@NonNull String syncKey, int loopingCount);

    /* Finds out if the given fetch flags are supported. */
    protected abstract boolean supportsFetchFlag(int fetchFlag);

    /* Whether this mailbox can sync currently. */
    protected abstract boolean canSync();

    /* Whether there are more windows to sync. */
    protected abstract boolean hasMoreWindows();
}
