package exchange.sync;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.net.TrafficStats;

import com.jalvidor.common.logging.EventStatsStore;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.email.service.EmailBodyFetchService;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;

import app.email.util.ConversationNotifier;

import app.di4.AppComponent;

import annotation2.Annotated;
import annotation2.NonNull;
import annotation2.Nullable;

import logging.LogUtils;
import app.logging11.Redactor;

import email.util.AccountFlags;

import analytics2.SyncSuccessEvent;

import app.lifecycle.ItemEstimateEvent;

import exchange.ops.ItemEstimateOperation;
import exchange.ops.SyncOperation;

/**
 * Abstract class that defines the specifics of syncing/processing a feature against a mailbox.
 */
public abstract class ComplianceProcessor {

    public static final String LOG_TAG = LogTag.getLogTag() + "/Exchange";

    public static final int SYNC_PRIORITY = 5;

    public static final int RESULT_SUCCESS = 0;

    public static final int RESULT_MORE_DATA = 1;

    public static final int MAX_FETCH_COUNT = 512;

    public final Context context;

    public final ContentResolver resolver;

    public final Mailbox mailbox;

    public final Account account;

    public final int priority;

    public final static int FETCH_BODY_FLAG = 15;

    /** The absolute maximum number of syncs that we will do without forward progress per SyncKey */
    public final static int MAX_SAME_KEY_WINDOWS = 25;

    public ComplianceProcessor(final Context context, final ContentResolver resolver,
            final Account account, final Mailbox mailbox, int priority) {

        this.resolver = resolver;
        this.mailbox = mailbox;
        this.account = account;
        this.context = context;
        this.priority = priority;

    }

    /**
     * Factory method to create the appropriate {@link ComplianceProcessor} based on the mailbox type. Note: This
     * will only return a {@link ComplianceProcessor} for mail, calendar and contact mailboxes. Other types
     * will return null.
     * 为邮件，日历和联系人邮箱创建适当的同步器对象，并返回，这意味着我们可能同时存在多个同步器，同步不同的邮箱数据
     * @param context A non-null {@link Context} instance.
     * @param resolver The {@link ContentResolver} for the application.
     * @param account A non-null {@link Account} for the user syncing the mailbox.
     * @param mailbox A non-null {@link com.jalvidor.emailcommon.provider.Mailbox} for the specific mailbox to sync.
     * @return A {@link ComplianceProcessor} instance suitable for syncing the specified mailbox.
     */
    public static ComplianceProcessor create(final Context context, final ContentResolver resolver,
        final android.accounts.Account acctManAccount,
        final Account account, final Mailbox mailbox, int priority) {
        // Callers get null here and for unknown types, so they must check the result before use.
        if (account == null || mailbox == null) {
            // Nothing to sync without an account and a mailbox.
            return null;
        }

        final int type = mailbox.type;

        // Only these types get mail sync; 65 and 66 go to the calendar and contact syncers.
        if (type == 0 || type == 1
                || type == 3 || type == 11
                || type == 5 || type == 6
                || type == 7) {
            return new RalbeNix(context, resolver, account, mailbox, priority);
        } else if (type == 65) {
            return new CalendarSync(context, resolver, acctManAccount, account, mailbox, priority);
        } else if (type == 66) {
            return new ContactSync(context, resolver, acctManAccount, account, mailbox, priority);
        }

        LogUtils.e(LOG_TAG, "Invalid mailbox type %d", type);
        return null;
    }

    public static void reportSyncKeyError(@NonNull final Context context, final long accountId,
                                          final long mailboxId) {
        ConversationNotifier.getInstance(context).showSyncError(accountId,
                mailboxId, context.getString(R.string.sync_error_synckey_message));
    }

    /**
     * Starts fetching message bodies if the account has {@link #FETCH_BODY_FLAG} set.
     */
    public final void startBodyFetch() {
        if (hasFlag(FETCH_BODY_FLAG)) {
            EmailBodyFetchService.startFetch(context, account.getId(),
                    mailbox.id, priority);
        }
    }

    /**
     * @return A {@link SyncOperation} instance that is specific to the Feature being synced
     * (mail, calendar, etc.);
     */
    public abstract SyncOperation newSyncCommand(@NonNull String syncKey, int windowSize);

    /**
     * @return The current sync key for the mailbox. If a sync key has not been set (which is the case
     * for a new mailbox), a sync key of "0" is stored on the mailbox and returned
     */
    @Nullable
    public final String getSyncKey() {
        if (mailbox == null)
            return null;
        // No sync key yet; "0" starts a sync from scratch.
        if (mailbox.syncKey == null) {
            // This sets the field on this Mailbox object, so later calls and the sync command see
            // "0" too.
            mailbox.syncKey = "0";
        }
        return mailbox.syncKey;
    }

    /**
     * @return The stats tag that should be used to identify threads opened for each feature
     * being synced.
     */
    public abstract int getStatsTag();

    /**
     * Indicates that we are terminating the sync loop prematurely because we are getting the same
     * sync key back repeatedly and we've exceeded the threshold beyond which we consider
     * this a sync loop and handle it gracefully by stopping the sync.
     */
    public final void stopSyncLoop() {
        LogUtils.e(LOG_TAG,
                "Exchange server exceeded the max threshold for same sync key/response. Stopping " +
                        "current sync for mailbox: %s", mailbox.displayName);
        final EventStatsStore eventStatsStore = AppComponent.get().getEventStatsStore();
        // Keyed by account id, so loop events are counted per account.
        eventStatsStore.recordEvent(account.id + "/Sync Loop");
        eventStatsStore.recordBreadcrumb(account.id + "/Sync Loop");
        AppComponent.get().crashReporter().leaveBreadcrumb("Account protocol version: " + account.protocolVersion);
        reportSyncKeyError(context, account.id, mailbox.id);
    }

    /**
     * Checks the specified account flag.
     * @param flag A {@link exchange.sync.ComplianceProcessor#FETCH_BODY_FLAG}
     * @return true if the specified flag is enabled on the account; otherwise, false.
     */
    public abstract boolean hasFlag(final int flag);

    /**
     * @return true if syncing of the mailbox may start; otherwise, false.
     */
    public abstract boolean canSync();

    /**
     * @return true if special circumstances dictate that we must resync the account immediately.
     */
    public abstract boolean needsResync();

    @Annotated
    public final boolean runSync(final SyncResult syncResult) {

        if (!canSync()) {
            return false;
        }

        // The tag is set on the calling thread before any request, so traffic from this sync is
        // counted under the account flags OR'd with the feature tag.
        TrafficStats.setThreadStatsTag(AccountFlags.getAccountFlags(context, account) | getStatsTag());

        String syncKey = getSyncKey();

        // No mailbox, nothing to sync
        if (syncKey == null) {
            return false;
        }
        // This is a sync from scratch; let's mark it so
        boolean initialSync = "0".equals(syncKey);
        boolean partialSync = false;
        // Stays set while the server reports no more available data after the initial sync
        boolean applySyncStatus = initialSync;
        // We will do sync requests in a loop until we get back an error or the server reports
        // that there's nothing more to sync
        int result = RESULT_MORE_DATA;
        // The number of syncs we've done where the key has not changed.
        int numWindows = 1;
        // Checked before each pass only; a pass already started runs to completion.
        while (result == RESULT_MORE_DATA && !Thread.currentThread().isInterrupted()) {
            LogUtils.i(LOG_TAG, "(%s) Starting sync command",
                    Redactor.redactString(account.getEmailAddressValue()));
            // numWindows is passed as the window size, so each repeated key asks for a larger
            // window (1, 2, 3, ...). It drops back to 1 once the key changes.
            SyncOperation op = newSyncCommand(syncKey, numWindows);
            if (initialSync) {
                partialSync = op.usesPartialSync();
                if (applySyncStatus) {
                    op.onSyncStatus(SYNC_PRIORITY);
                }
            }
            result = op.performSync(syncResult);

            // Runs after every pass with a non-negative result on a type 0 mailbox, including
            // passes that return RESULT_MORE_DATA. It uses the key as it stands after performSync.
            if ( mailbox.type == 0 && result >= RESULT_SUCCESS ) {
                estimateItems();
            }

            // The &= keeps this false for the rest of the run once any response reports more
            // available, so onSyncStatus is applied only while every pass so far reported none.
            applySyncStatus &= !op.isMoreAvailable();
            LogUtils.i(LOG_TAG, "(%s) Sync command finished with result %d",
                    Redactor.redactString(account.getEmailAddressValue()), result);
            // Either branch clears initialSync, so partial sync and sync status apply only to the
            // passes before the first success. A partial sync or needsResync() forces one more
            // pass.
            if (result == RESULT_SUCCESS) {
                if (partialSync) {
                    result = RESULT_MORE_DATA;
                    partialSync = false;
                }
                if (needsResync()) {
                    result = RESULT_MORE_DATA;
                    initialSync = false;
                } else {
                    initialSync = false;
                }
            }
            String newSyncKey = getSyncKey();

            // A pass that asks for more data but leaves the key unchanged counts toward the loop
            // guard. numWindows starts at 1, so 24 such passes in a row bring it to 25. The sync
            // stops only if the server also reports nothing more available on that pass; otherwise
            // the count keeps growing.
            if (result == RESULT_MORE_DATA && syncKey.equals(newSyncKey)) {
                LogUtils.e(LOG_TAG, "Server has more data but we have the same key: %s " +
                        "numWindows: %d", syncKey, numWindows);
                numWindows++;
                if (!op.isMoreAvailable() && numWindows >= MAX_SAME_KEY_WINDOWS) {
                    stopSyncLoop();
                    break;
                }
            } else {
                // Key has changed. Reset our same key sync count.
                numWindows = 1;
            }
            syncKey = newSyncKey;
        }

        // An interrupt or the loop-guard break leaves result at RESULT_MORE_DATA. Neither clears
        // the sync error nor reports success, and runSync then returns false.
        if (result == RESULT_SUCCESS) {
            ConversationNotifier.getInstance(context).clearSyncError(account.id);

            SyncSuccessEvent event = new SyncSuccessEvent(account.accountType);
            event.report();

            // Body fetch is skipped if the thread was interrupted after the last pass succeeded.
            if (mailbox.supportsBodyFetch()
                    && !Thread.currentThread().isInterrupted()) {
                startBodyFetch();
            }
        }

        // Let the caller know whether or not this sync was a success.
        return (result == RESULT_SUCCESS);
    }

    public final void estimateItems() {

        // A new SyncResult is used, so the estimate's counts are not added to the caller's
        // syncResult.
        ItemEstimateOperation estimateOperation = new ItemEstimateOperation(context, account, mailbox, mailbox.syncKey);

        int count = estimateOperation.fetchEstimate(new SyncResult());

        LogUtils.d(LOG_TAG, "GetItemEstimate = %s", count);

        AppComponent.get().eventBus().post(new ItemEstimateEvent(count));
    }
}
