/*
 * Runs IMAP and POP3 mailbox sync and push pings. Binder calls from createBinder reach
 * syncAccount, which runs runSyncForAccount through the injected sync manager. That method chooses
 * mailbox ids from the extras or the provider and passes each to syncMailbox, which writes UI sync
 * status, sends the outbox or runs an account or mailbox sync, and records the account's failure
 * state. Pings live in the shared pingManager: onCreateUnlocked restarts them through
 * RestartPingsTask on the task executor, while alarm intents and binder calls reach pushModify,
 * which starts or stops a ping as shouldPing decides.
 */
package com.jalvidor.email.service;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import boxer.common.service.SyncManager;

import email.util.TempDirectory;

import com.jalvidor.common.app.v26support.ServiceCompat;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.service.LockSafeSMService;
import com.jalvidor.email.R;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.emailcommon.provider.ProviderOperation;
import com.jalvidor.smartrecipients.SmartRecipientProcessingService;
import com.jalvidor.unified.providers.MailAppProvider;

import com.jalvidor.emailcommon.service.EmailServiceStatus;

import app.archive.ProviderQueries;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import exchange.sync.SyncTrigger;

import app.lifecycle.ContentResolverUtils;

import app.di4.InjectableTarget;
import app.di4.ApplicationInjectionGraph;
import app.di4.AppComponent;

import v.k1_2;

import v2.SyncLock;

import exchange.ops.PushScheduler;

import banner.BannerSingleLineBinding;

import app.logging11.Logger2;

import app.task.FullCallback;

import app.prefs.DeviceIdleChecker;

import app.email.util.ConversationNotifier;

/**
 * An abstract service for handling IMAP and POP3 sync and push. It handles
 * {@link #START_PING_ACTION}, which starts a ping for a specific account. The account and ping
 * errors are specified as extras in the intent.
 */
@ServiceCompat.ServiceDescriptor(isNetworkDependent = true, serviceImportance = 0)
public abstract class ImapPopWorkerService extends LockSafeSMService implements InjectableTarget {

    /**
     * Log tag used by every log call in this class and in RestartPingsTask, built from the common
     * tag plus an IMAP-POP suffix.
     */
    public static final String LOG_TAG = LogTag.getLogTag() + "/IMAP-POP";

    /**
     * Content authority used to check an account-manager account's automatic sync flag and passed
     * to syncScheduler when work is run through it.
     */
    public static final String AUTHORITY = "com.jalvidor.email.provider";

    /**
     * Static accessor so the nested task and the anonymous callbacks log under the same tag.
     */
    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * The only intent action onStartCommandUnlocked acts on; a null intent or any other action is
     * ignored and the service stays sticky.
     */
    public static final String START_PING_ACTION = "com.jalvidor.email.START_PING_INTENT";

    /**
     * Selection for finding accounts that are eligible for Push
     */
    public static final String PING_SELECTION = "syncInterval=" + Integer.toString(-2);

    /**
     * RestartPingsTask uses this as its account query selection, so it only examines accounts
     * whose syncInterval is -2; shouldPing checks the same value again per account.
     */
    public static String getPingSelection() {
        return PING_SELECTION;
    }

    /**
     * Mailbox types that should be excluded when syncing an entire account
     */
    public static final int[] EXCLUDED_MAILBOX_TYPES = new int[] {0, 6, 11, 3, 5, 7};

    /**
     * Cached lookup for the cached where clause to select mailboxes we want to sync.
     */
    public static String cachedExcludedTypesWhere = null;

    /**
     * Lazily create where clause to select mailboxes we want to sync.
     */
    public static String getExcludedTypesWhere() {
        // Built once and cached in the static field; with the current array the clause is "type
        // NOT IN (0,6,11,3,5,7)". The first element is appended before the loop so commas go only
        // between values, which needs a non-empty array. There is no synchronization, so
        // concurrent first calls may each build the same string, and the last write is kept.
        if (cachedExcludedTypesWhere == null) {
            StringBuilder s = new StringBuilder();
            s.append("type");
            s.append(" NOT IN (");
            s.append(EXCLUDED_MAILBOX_TYPES[0]);
            for (int i = 1; i < EXCLUDED_MAILBOX_TYPES.length; i++) {
                s.append(",");
                s.append(EXCLUDED_MAILBOX_TYPES[i]);
            }
            s.append(")");
            cachedExcludedTypesWhere = s.toString();
        }
        return cachedExcludedTypesWhere;
    }

    public static final SyncLock<Object> SYNC_LOCK = new SyncLock<>();

    /** Maintains a reference to the PingManager */
    @k1_2
    public final PingManager pingManager = new PingManager(this);

    /**
     * Set by inject(); syncAccount records the success or failure of each request here, passing
     * the request's sync extras.
     */
    @Inject
    public SyncTrigger syncStatusTracker;
    /**
     * Set by inject(); syncAccount and restartPingAfterAlarm run their work through it as
     * callbacks, passing the account and AUTHORITY.
     */
    @Inject
    public SyncManager syncScheduler;

    /**
     * Determine if an account is syncable.
     */
    public static boolean isSyncEnabled(final Account account, final String authority) {
        // A null account counts as not syncable, so a lookup result can be passed straight in;
        // otherwise the answer is the system's automatic-sync flag for that account and authority.
        return account != null && ContentResolver.getSyncAutomatically(account, authority);
    }

    /**
     * Returns true if the given error code is retryable
     */
    public static boolean isRetryableSyncError(final int result) {
        // runSyncForAccount stops its mailbox loop at the first result equal to one of these codes
        // and returns that code, leaving the remaining mailboxes unsynced in that call.
        return result == 24 ||
                result == 25 ||
                result == 40;
    }

    /**
     * Return {@code true} if the given {@link Mailbox} should be synced.
     */
    public static boolean shouldSyncMailbox(Context context, Mailbox mailbox, String protocol) {
        // Both protocol strings come from resources and are matched exactly against the account
        // description. A protocol that matches neither returns false, so syncMailbox reports such
        // a mailbox as finished without syncing it.
        final String legacyImapProtocol = context.getString(R.string.protocol_legacy_imap);
        final String pop3Protocol = context.getString(R.string.protocol_pop3);

        // Under the legacy IMAP protocol every type except 3, 4 and 8 is synced; under POP3 only
        // type 0 is synced.
        if (legacyImapProtocol.equals(protocol)) {
            return mailbox.type != 3 &&
                    mailbox.type != 4 &&
                    mailbox.type != 8;
        } else if (pop3Protocol.equals(protocol)) {
            return mailbox.type == 0;
        }

        return false;
    }

    /**
     * Handle a pop3 or imap sync.
     *
     * @param context current context
     * @param mailbox - the mailbox to sync
     * @param extras - a list of Bundle arguments for the sync (used for reporting back)
     * @param uiRefresh - whether or not this is a part of a user-initiated refresh
     * @param deltaMessageCount - for manual load more. The number of additional messages to load. 0
     *                            means no manual load more request.
     */
    public int syncMailbox(@NonNull final Context context,
                              @NonNull final com.jalvidor.emailcommon.provider.Account account,
                              final Mailbox mailbox,
                              @NonNull final Bundle extras, final boolean uiRefresh,
                              final int deltaMessageCount) {
        // Points the temp directory at this context before any sync work begins.
        TempDirectory.setTempDirectory(context);
        final ContentResolver resolver = context.getContentResolver();
        final long accountId = account.id;

        // Callers pass the result of restoreMailboxWithId straight in, so a null mailbox returns
        // 39 before any status is written, and no start or finish status is reported for it.
        if (mailbox == null) {
            return 39;
        }

        boolean failures = false;
        int result = 0;
        final long mailboxId = mailbox.id;

        // The account description is the protocol string that shouldSyncMailbox compares.
        String protocol = account.getDescription(context);

        // Mailboxes that are not synced are reported as finished right away
        if (mailbox.type != 4 &&
                !shouldSyncMailbox(context, mailbox, protocol)) {

            EmailServiceStatus.setMessageCallbackStatus(resolver, extras, mailboxId, 0, 0, 0);
            final ContentValues cv = new ContentValues();
            // Report UI sync finished
            cv.put("uiSyncStatus", 0);
            cv.put("syncTime", System.currentTimeMillis());
            mailbox.update(context, cv);
            ProviderOperation.enqueueDeleteByMailbox(context, mailboxId);
            return 0;
        }

        Logger2.debug(getLogTag(), "About to sync mailbox: %s", mailbox.displayName);
        // Kept so that the banner record in the catch block can carry the time the attempt began.
        long syncStartTime = System.currentTimeMillis();

        // Send start of sync status.
        final Uri syncStatusUri = ContentUris.withAppendedId(Mailbox.CONTENT_URI, mailbox.id);
        final ContentValues cv = new ContentValues();
        // A user-initiated refresh shows status 1 and a background sync shows status 4. The
        // finally block resets it to 0 on every path past this point.
        cv.put("uiSyncStatus", uiRefresh ? 1 : 4);
        resolver.update(syncStatusUri, cv, null, null);
        try {
            // Status 1 is reported before the dispatch; the same call reports the actual result
            // code afterwards.
            EmailServiceStatus.setMessageCallbackStatus(resolver, extras, mailboxId, 1, 0, 0);

            // Type 4 sends pending messages. Type 6 outside a user refresh, or any mailbox when
            // the extras set "upload", runs performAccountSync with incremental false. Everything
            // else goes to the subclass's performMailboxSync with the load-more count. For
            // example, a user refresh of a type 6 mailbox without the upload flag goes to
            // performMailboxSync.
            if (mailbox.type == 4) {
                result = OutboxSender.sendPendingMessages(context, accountId);
            } else if ((mailbox.type == 6 && !uiRefresh) ||
                    extras.getBoolean("upload")) {

                result = performAccountSync(context, account, false);
            } else {
                result = performMailboxSync(context, account, mailbox, deltaMessageCount, uiRefresh);
            }

            EmailServiceStatus.setMessageCallbackStatus(resolver, extras, mailboxId, result, 0, 0);
            // On success, bit 0x40 is ORed into the account's raw flags and written back. The
            // other bits are kept, and further successes leave the bit set.
            if (result == 0) {
                ContentValues args = new ContentValues(1);
                int flags = account.getRawFlags();
                flags |= 0x40;
                args.put("flags", flags);
                account.update(context, args);

            }
            // Notifications are refreshed after every attempt that did not throw, whatever its
            // result code.
            ConversationNotifier.refreshNotifications(context, account.getId());
            // A returned 25 (also the code an auth exception maps to below) sets failures, so the
            // finally block marks the account's sync as failed instead of clearing the failure.
            failures = (result == 25);
        } catch (MessagingException e) {
            // Each exception type maps to a callback status, a message and a returned code: type 1
            // gives 35, type 5 gives 25, type 19 gives 32, and any other type gives 39. The
            // exception type itself is reported as the callback result. Only type 5 sets failures.
            String message;
            int exceptionType = e.getExceptionType();
            if (exceptionType == 1) {
                EmailServiceStatus.setMessageCallbackStatus(resolver, extras, mailboxId,
                        exceptionType,
                        0, 1);
                message = "IO error: " + e.getMessage();

                result = 35;

            } else if (exceptionType == 5) {
                EmailServiceStatus.setMessageCallbackStatus(resolver, extras, mailboxId,
                        exceptionType, 0,
                        2);
                message = "Auth error: " + e.getMessage();

                result = 25;
                failures = true;

            } else if (exceptionType == 19) {
                EmailServiceStatus.setMessageCallbackStatus(resolver, extras, mailboxId,
                        exceptionType,
                        0, 6);
                message = "Server error: " + e.getMessage();

                result = 32;

            } else {
                EmailServiceStatus.setMessageCallbackStatus(resolver, extras, mailboxId,
                        exceptionType, 0,
                        5);
                message = "Other error: " + e.getMessage();

                result = 39;
            }

            // Only failed attempts reach the banner record, which gets the start time, the mapped
            // code and the message.
            BannerSingleLineBinding binding = new BannerSingleLineBinding(account.accountType);
            binding.record(syncStartTime, result, message);
        } finally {
            // Send finished status.
            final ContentValues finishedCv = new ContentValues();
            // Report UI sync finished
            finishedCv.put("uiSyncStatus", 0);
            finishedCv.put("syncTime", System.currentTimeMillis());
            // This runs whether the dispatch returned or threw, so the mailbox's UI status always
            // ends at 0 with a fresh syncTime.
            resolver.update(syncStatusUri, finishedCv, null, null);

            // send sync finished status
            if (failures) {
                // The account-level failure mark is set or cleared on every attempt, so a later
                // successful mailbox sync clears a failure recorded by an earlier one.
                ProviderQueries.markSyncFailed(
                        context, accountId);
            } else {
                ProviderQueries.clearFailure(
                        context, accountId);
            }
        }

        // The result is 0, the code returned by the dispatched call, or the code mapped from the
        // exception.
        return result;
    }

    /**
     * Sync a given mailbox
     */
    public abstract int performMailboxSync(Context context,
            final com.jalvidor.emailcommon.provider.Account account,
            final Mailbox mailbox, final int deltaMessageCount, final boolean uiRefresh)
            throws MessagingException;

    @Override
    public void inject(@NonNull ApplicationInjectionGraph objectGraph) {
        objectGraph.injectImapPopWorkerService(this);
    }

    /**
     * Priority is 1 while a ping is running and 0 otherwise, so the reported importance follows
     * the push state at the moment of the call.
     */
    @NonNull
    @Override
    public ServiceCompat.ServicePriorityInfo getPriorityInfo() {
        // Priority is raised while pings are running
        final int pingPriority = pingManager.isPingRunning() ? 1 : 0;
        return new ServiceCompat.ServicePriorityInfo(pingPriority, true);
    }

    /**
     * Starts pings for push accounts on service creation.
     */
    @Override
    public void onCreateUnlocked() {
        // The app component is initialized before it is used to track the service and to submit
        // RestartPingsTask. The task runs on the executor, outside this call. If it started no
        // ping, or if it failed, the callback falls back to startPingsIfNeeded, so both outcomes
        // still try to start pings.
        Logger2.debug(getLogTag(), "ImapPopWorkerService.onCreate");
        super.onCreateUnlocked();

        AppComponent.initialize(this);
        AppComponent.get().serviceTracker().track(this, new Intent(this, getClass()));
        AppComponent.get().taskExecutor().submitCallable(
            0,
            new RestartPingsTask(this))
                .addCallback(new FullCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean hasRestartedPing) {
                        // False means no account passed every check in RestartPingsTask; this
                        // includes the case where the service reference had already been cleared.
                        if (!hasRestartedPing) {
                            Logger2.debug(getLogTag(), "RestartPingsTask did not start any pings.");
                            pingManager.startPingsIfNeeded();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Logger2.errorWithThrowable(getLogTag(), e,
                            "Failure while restarting pings");
                        pingManager.startPingsIfNeeded();
                    }
                });
    }

    /**
     * The binder the sync adapter services bind (AbstractSyncAdapterService): the IMAP/POP
     * IEmailService, whose sync and push restart run in this worker.
     */
    @Override
    public IBinder createBinder(final Intent intent) {
        // The returned proxy forwards doSync to syncAccount and restartPingForAccount to
        // restartPushNow, both on this service instance.
        return new ImapPopServiceProxy(this) {
            @Override
            public int doSync(long accountId, Bundle syncExtras) {
                return syncAccount(accountId, syncExtras);
            }

            @Override
            public void restartPingForAccount(long accountId, int previousErrors) {
                restartPushNow(accountId, previousErrors);
            }
        };
    }

    @Override
    public int onStartCommandUnlocked(final Intent intent, int flags, int startId) {
        // We only handle ping intents.
        if (intent == null || !START_PING_ACTION.equalsIgnoreCase(intent.getAction())){
            // START_STICKY asks the system to recreate the service if it is killed, even when the
            // intent was ignored.
            return START_STICKY;
        }

        // The error count defaults to 0 when the extra is missing. The account id is parsed from
        // the host of the data URI, so data with host 42 gives 42. Without data the id is -1 and
        // no restart is made.
        final Account account = intent.getParcelableExtra("PING_ACCOUNT");
        final int errorCount = intent.getIntExtra("__ping_errors__", 0);
        final long accountId;

        if (intent.getData() != null) {
            accountId = Long.valueOf(intent.getData().getHost());
        } else {
            accountId = -1;
        }

        Logger2.debug(getLogTag(), "Restarting ping from alarm. account(%s, %s)",
                account.name,
                accountId);

        if (accountId != -1) {
            restartPingAfterAlarm(account, accountId, errorCount);
        }

        return START_STICKY;
    }

    /**
     * Returns whether or not an account exists in the provider with the provided ID.
     */
    @k1_2
    public boolean hasMailAccount(long id) {
        // False when the provider singleton is not available or it has no account with that id.
        final MailAppProvider provider = MailAppProvider.getInstance();
        return provider != null && provider.getAccountById(id) != null;
    }

    /**
     * restart initial sync
     * @param accountId The Account Id
     * @param type The type used to build the account manager account
     * @param result The result from the sync attempt
     * @param extras The Bundle with intent extras
     */
    public boolean restartInitialSync(long accountId, @NonNull String type, int result,
            @NonNull Bundle extras) {
        // -1 is the invalid-id value used throughout this class, so it is rejected before any
        // provider lookup.
        if (accountId == -1) {
            Logger2.warn(getLogTag(),
                "Unable to restart initial sync. invalid account id.");
            return false;
        }

        final com.jalvidor.emailcommon.provider.Account account =
                com.jalvidor.emailcommon.provider.Account.findById(this, accountId);
        if (account == null) {
            Logger2.warn(getLogTag(),
                "Unable to restart initial sync. No valid account found.");
            return false;
        }


        // handleSyncResult fills a new SyncResult from the result code. Only when it returns true
        // is the initial sync retried, using the account-manager account built from the given
        // type, the original extras and that SyncResult.
        final SyncResult syncResult = new SyncResult();
        if (AbstractSyncAdapterService.handleSyncResult(result, syncResult)) {
            ContentResolverUtils.retryInitialSync(account.getAccountManagerAccount(type), extras,
                    syncResult);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // Ping work owned by pingManager is shut down together with the service.
        pingManager.shutdown();
    }

    @k1_2
    public void modifyPushWithErrors(long accountId, int errorCount) {
        // Forwards to pushModify, which starts or stops the account's ping with this error count.
        pushModify(accountId, errorCount);
    }

    @k1_2
    public void restartPingAfterAlarm(@NonNull final Account amAccount, final long accountId,
            final int consecutiveErrors) {
        // When the device-idle check passes and the account still exists, an immediate push
        // restart runs through syncScheduler. A push-only sync request that carries the error
        // count is scheduled in either case.
        if (isPushEnabled() && hasMailAccount(accountId)) {
            syncScheduler.syncEmail(
                    amAccount.name,
                    AUTHORITY,
                    () -> restartPushNow(accountId, consecutiveErrors));
        }

        Logger2.debug(getLogTag(), "Restarting push via SyncManager");
        requestPingRestart(amAccount, consecutiveErrors);
    }

    @k1_2
    public void requestPingRestart(@NonNull final Account amAccount,
            final int consecutiveErrors) {
        // the push-only sync request with the error count (PopImapSyncAdapterService reads it)
        final Bundle extras = new Bundle(1);
        // Same key that onStartCommandUnlocked reads from the alarm intent, so the error count
        // passes unchanged between the two paths.
        extras.putInt("__ping_errors__", consecutiveErrors);
        PushScheduler.scheduleSync(amAccount, extras);
    }

    @k1_2
    public boolean isPushEnabled() {
        // Push counts as enabled exactly when DeviceIdleChecker reports the device as idle.
        return DeviceIdleChecker.isDeviceIdle(this);
    }

    /**
     * Returns 0 as an Object, which is the value the syncEmail callback in restartPingAfterAlarm
     * yields.
     */
    public final Object restartPushNow(long accountId, int consecutiveErrors) {
        Logger2.debug(getLogTag(), "Restarting push immediately");
        modifyPushWithErrors(accountId, consecutiveErrors);
        return 0;
    }

    /**
     * An account that cannot be found records a failure and returns 39 without scheduling
     * anything. Otherwise runSyncForAccount runs under syncScheduler and its boxed result is read
     * back. For example, 0 records success and returns 0, 25 records failure and returns 25, and
     * null records failure and returns 39.
     */
    public int syncAccount(final long accountId,
            final Bundle syncExtras) {

        final com.jalvidor.emailcommon.provider.Account account =
                com.jalvidor.emailcommon.provider.Account.findById(this, accountId);

        if (account == null) {
            syncStatusTracker.recordSyncFailure(syncExtras);

            return 39;
        }

        Integer result = (Integer) syncScheduler.syncAccount(
                account,
                AUTHORITY,
                () -> runSyncForAccount(syncExtras, accountId, account));

        if (result != null && result == 0) {
            syncStatusTracker.recordSyncSuccess(syncExtras);
        } else {
            syncStatusTracker.recordSyncFailure(syncExtras);
        }


        if (result != null) {
            return result;
        }

        return 39;
    }

    public final Object runSyncForAccount(final Bundle intent,
            final long accountId,
            com.jalvidor.emailcommon.provider.Account account) {
        // Read in the finally block, so onSyncComplete receives whatever value this variable holds
        // when the method leaves.
        int result = 0;
        try {
            // Upload path: the source mailbox ids of the account's pending provider operations go
            // into a set, so a mailbox with several pending operations is synced only once.
            if (intent.getBoolean("upload")) {
                Cursor mailboxes = getContentResolver().query(
                        ProviderOperation.CONTENT_URI,
                        new String[]{"srcMailboxKey"},
                        "accountKey=?",
                        new String[]{Long.toString(accountId)}, null);

                Set<Long> needsSync;
                // A null cursor or no rows means there is nothing to upload. The method returns 0
                // after closing the cursor if one exists.
                if (mailboxes == null || mailboxes.getCount() == 0) {
                    if (mailboxes != null) {
                        mailboxes.close();
                    }
                    return 0;
                } else {
                    needsSync = new HashSet<>(mailboxes.getCount());
                    try {
                        while (mailboxes.moveToNext()) {
                            needsSync.add(mailboxes.getLong(0));
                        }
                    } finally {
                        mailboxes.close();
                    }
                }

                for (Long mailboxId : needsSync) {
                    Mailbox mailbox = Mailbox.restoreMailboxWithId(this, mailboxId);
                    // Each mailbox is synced with uiRefresh false and no load-more. Because the
                    // extras still carry upload, syncMailbox sends every mailbox that passes its
                    // filter, other than type 4, to performAccountSync.
                    result = syncMailbox(this, account, mailbox, intent, false, 0);
                    if (isRetryableSyncError(result)) {
                        return result;
                    }
                }
            } else {
                Logger2.debug(getLogTag(), "%s", intent.toString());
                // The folder list is refreshed through the account's service proxy before any
                // mailbox sync, and a RemoteException ends the call with 21.
                boolean isFolderMetaDataSync = intent.getBoolean("__populate_smart_folder_data__");
                try {
                    AccountChecker.getServiceProxy(this, accountId)
                            .updateFolderList(accountId);
                } catch (RemoteException e) {
                    return 21;
                }

                boolean userRequest = false;
                int deltaMessageCount = 0;
                // Mailbox ids come from the extras first; when the extras give none, the account's
                // sync mailbox ids are read from the provider.
                long[] mailboxIdsFromBundle = Mailbox.getMailboxIds(intent);
                if (mailboxIdsFromBundle == null || mailboxIdsFromBundle.length == 0) {
                    Long[] mailboxIdsFromProvider =
                            com.jalvidor.emailcommon.provider.Account.getSyncMailboxIds(this,
                                    accountId, false);
                    mailboxIdsFromBundle = new long[mailboxIdsFromProvider.length];
                    for (int i = 0; i < mailboxIdsFromProvider.length; i++) {
                        final Long e = mailboxIdsFromProvider[i];
                        if (e == null) {
                            continue;
                        }
                        mailboxIdsFromBundle[i] = e;
                    }
                }
                // The user-request and load-more values are read whenever at least one mailbox id
                // exists, whether the ids came from the extras or from the provider.
                if (mailboxIdsFromBundle.length > 0) {
                    userRequest = intent.getBoolean("__userRequest__", false);
                    deltaMessageCount = intent.getInt("__deltaMessageCount__", 0);
                }
                for (long mailboxId : mailboxIdsFromBundle) {
                    Mailbox mailbox = Mailbox.restoreMailboxWithId(this, mailboxId);
                    result = syncMailbox(this, account, mailbox, intent, userRequest,
                            deltaMessageCount);
                    // onMailboxSynced receives every mailbox's result, including the one whose
                    // retryable code then stops the loop.
                    onMailboxSynced(mailbox, accountId, intent, result);

                    if (isRetryableSyncError(result)) {
                        return result;
                    }
                }
                // When the extras ask for smart folder data, syncAccountMailboxes runs after the
                // mailbox loop and its status replaces the last mailbox's result.
                if (isFolderMetaDataSync) {
                    result = syncAccountMailboxes(this, accountId);
                }
            }
            return result;
        } finally {
            // pingManager is told the outcome of every account sync, including when an exception
            // propagates out of the try block.
            pingManager.onSyncComplete(account, result);
        }
    }

    /**
     * syncMailbox calls this with incremental false for upload requests and for type 6 background
     * syncs, and maps any MessagingException it throws to a result code.
     */
    public abstract int performAccountSync(final Context unused,
          final com.jalvidor.emailcommon.provider.Account account, final boolean incremental)
            throws MessagingException;

    @k1_2
    public void processSmartRecipients(long accountId) {
        // Queues the account's sent folder for smart recipient processing.
        SmartRecipientProcessingService.enqueueSentFolder(this, accountId);
    }

    @k1_2
    public void onMailboxSynced(@NonNull Mailbox mailbox, long accountId, Bundle extras,
            int result) {
        // Acts only when a type 5 mailbox synced with result 0 and the extras mark a smart folder
        // request.
        final boolean isSmartFolderRequest = Mailbox.isSmartFolderRequest(extras);
        if (result == 0 && isSmartFolderRequest
                && mailbox.type == 5) {
            processSmartRecipients(accountId);
        }
    }

    /**
     * Starts or stops the ping for an account.
     */
    public void pushModify(final long accountId, @IntRange (from = 0) final int errorCount) {
        // The account is reloaded on each call, so a null lookup or a changed setting makes
        // shouldPing fail and stops the ping instead of starting it.
        Logger2.debug(getLogTag(), "IEmailService.pushModify: %d", accountId);
        final com.jalvidor.emailcommon.provider.Account account =
            com.jalvidor.emailcommon.provider.Account.findById(this, accountId);

        if (shouldPing(account)) {
            pingManager.startPing(account, errorCount);
        } else {
            pingManager.stopPing(accountId);
        }
    }

    /**
     * Returns whether or not an account is eligible to ping: It must have a sync interval of
     * -2, use the IMAP protocol and have sync enabled.
     * @param account The account being checked for ability to ping.
     * @return Whether or not the account is eligible to ping.
     */
    public boolean shouldPing(final com.jalvidor.emailcommon.provider.Account account) {
        // The checks run in order: a missing account or an id of -1, then the sync interval, then
        // the protocol. Last comes the system's automatic-sync flag for an account-manager account
        // built from the email address and the IMAP account type.
        if (account == null || account.id == -1) {
            Logger2.debug(getLogTag(), "Do not ping: Account not found or not valid");
            return false;
        }

        if (account.syncInterval != -2) {
            Logger2.debug(getLogTag(), "Do not ping: Account %d not configured for push",
                    account.id);
            return false;
        }

        final String accountProtocol = account.getDescription(this);

        // TextUtils.equals accepts a null description, which simply fails this check.
        if (!TextUtils.equals(accountProtocol, getString(R.string.protocol_imap))) {
            Logger2.debug(getLogTag(), "Do not ping: Account %d is not an imap account", account.id);
            return false;
        }

        return isSyncEnabled(
                new Account(account.emailAddress,
                        getString(
                                R.string.account_manager_type_imap)), AUTHORITY);
    }

    /**
     * Sync the syncable mailboxes of an account that are not of an excluded type.
     * @param context current context
     * @param accountId account id
     * @return the sync status
     */
    public final int syncAccountMailboxes(final Context context, final long accountId) {
        // The work has two phases. First, syncable ids are collected using the excluded-types
        // clause and the cursor is closed before any server work. Then each mailbox's metadata is
        // synced, with its UI status set to syncing before and to finished after.
        List<Long> needSync = new ArrayList<>();
        final ContentResolver cr = context.getContentResolver();
        final Cursor c =
            cr.query(Mailbox.CONTENT_URI, Mailbox.CONTENT_PROJECTION,
                getExcludedTypesWhere() +
                    " AND accountKey=?", new String[] { String.valueOf(accountId) }, null);
        // A null cursor returns 40, one of the codes that isRetryableSyncError treats as
        // retryable.
        if (c == null) {
            return 40;
        }
        try {
            while (c.moveToNext()) {
                Mailbox mailbox = new Mailbox();
                mailbox.restoreFromCursor(c);
                if (mailbox.isSyncable()) {
                    needSync.add(mailbox.id);
                }
            }
        } finally {
            c.close();
        }

        // The status starts at 0 and is overwritten by each failing mailbox: exception type 1
        // gives 32, type 5 gives 25, and other types leave it unchanged. The last such failure
        // wins, and the remaining mailboxes are still synced.
        int accountSyncStatus = 0;
        ContentValues sUpdateMailbox = new ContentValues();
        for (Long id : needSync) {
            Uri uri = ContentUris.withAppendedId(Mailbox.CONTENT_URI, id);
            if (uri != null) {
                // Report UI that this particular mailbox is syncing
                sUpdateMailbox.put("uiSyncStatus", 4);
                cr.update(uri, sUpdateMailbox, null, null);
            }
            try {
                ImapService.syncMailboxMetadata(context, accountId, id);
            } catch (MessagingException e) {
                if (e.getExceptionType() == 1) {
                    accountSyncStatus = 32;
                } else if (e.getExceptionType() == 5) {
                    accountSyncStatus = 25;
                }
            } finally {
                // The finished status and time are written even when the metadata sync threw.
                if (uri != null) {
                    sUpdateMailbox.put("uiSyncStatus", 0);
                    sUpdateMailbox.put("syncTime", System.currentTimeMillis());
                    cr.update(uri, sUpdateMailbox, null, null);
                }
            }
        }
        return accountSyncStatus;
    }

    /**
     * {@link Callable} to asynchronously traverse accounts to find the ones that should
     * be pinged.
     */
    public static class RestartPingsTask implements Callable<Boolean> {

        /**
         * Held weakly so the queued task does not keep the service reachable; once the service is
         * collected, call returns false.
         */
        public final WeakReference<ImapPopWorkerService> serviceRef;

        public RestartPingsTask(@NonNull final ImapPopWorkerService service) {
            serviceRef = new WeakReference<>(service);
        }


        @Override
        @NonNull
        public Boolean call() {
            final ImapPopWorkerService service = serviceRef.get();
            if (service == null) {
                return false;
            }

            // Look for accounts that have push configured and start pings as necessary
            final Cursor c = service.getContentResolver().query(
                    com.jalvidor.emailcommon.provider.Account.CONTENT_URI,
                    com.jalvidor.emailcommon.provider.Account.CONTENT_PROJECTION,
                    getPingSelection(),
                    null, null);
            boolean hasPinged = false;
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        com.jalvidor.emailcommon.provider.Account account =
                                new com.jalvidor.emailcommon.provider.Account();
                        account.restoreFromCursor(c);

                        // An account whose description gives no service info is skipped without
                        // changing its ping.
                        AccountChecker.AccountCheckResult result =
                                AccountChecker.getServiceInfo(service,
                                        account.getDescription(service));
                        if (result == null) {
                            Logger2.debug(getLogTag(),
                                    "RestartPingsTask, unable to derive EmailServiceInfo"
                                            + "for %s. Skipping"
                                    , account);
                            continue;
                        }

                        // When automatic sync is off for the account-manager account, any ping
                        // running for it is stopped.
                        if (!ContentResolver.getSyncAutomatically(
                                new Account(
                                        account.getEmailAddressValue(), result.accountType),
                                AUTHORITY)) {
                            Logger2.debug(getLogTag(),
                                    "RestartPingsTask, email sync is turned off. "
                                            + "Stopping ping for %s",
                                    account);
                            service.pingManager.stopPing(account.id);
                            continue;
                        }

                        Logger2.debug(getLogTag(), "RestartPingsTask starting ping for %s",
                                account);

                        // shouldPing checks the interval, the protocol and the IMAP auto-sync flag
                        // again. hasPinged becomes true only when a ping actually starts, with an
                        // error count of 0.
                        if (service.shouldPing(account)) {
                            hasPinged = true;
                            service.pingManager.startPing(account, 0);
                        }
                    }

                } finally {
                    c.close();
                }
            }

            // False when the service is gone, the cursor is null, or no account started a ping;
            // any of these makes onCreateUnlocked fall back to startPingsIfNeeded.
            return hasPinged;
        }
    }
}
