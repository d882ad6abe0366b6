/*
 * Hosts one sync adapter shared by the POP3 and IMAP services and forwards each sync to a bound
 * worker service whose class a subclass supplies. Syncs arrive either from the platform through
 * ImapSyncAdapter.onPerformSync or from a "facade_trigger_sync" start intent.
 * onStartCommandUnlocked hands that intent to a background executor, which calls
 * performAccountSync and then the same onPerformSync. That method binds to the worker if needed,
 * looks up the email account, then asks the remote service for a ping restart or a full sync. The
 * SyncTrigger built from the ExceptionRecorder is told about the first sync and about each early
 * exit or failure.
 */
package com.jalvidor.email.service;

import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.jalvidor.common.app.v26support.ServiceCompat;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;

import annotation.Keep2;
import annotation.NonNull2;

import app.email.util.ConversationNotifier;

import app.di4.AppComponent;

import exchange.sync.SyncTrigger;

import workspace.intelligence.ExceptionRecorder;

import app.logging11.Logger2;
import app.logging11.Redactor;

/**
 * The implementation of IMAP and POP3 sync adapter service.
 */
@ServiceCompat.ServiceDescriptor(
        serviceImportance = 1,
        isNetworkDependent = true)
public abstract class PopImapSyncAdapterService extends AbstractSyncAdapterService {

    public static final String logTag = LogTag.getLogTag() + "/IMAP-POP";

    /** Used by the sync adapter to serialize access to the sync adapter. */
    public final Object syncLock = new Object();

    /** Our singleton sync adapter instance. */
    public ImapSyncAdapter syncAdapter = null;

    @Keep2
    public ExceptionRecorder syncComponent = AppComponent.get().exceptionRecorder();
    /**
     * Built in the constructor from syncComponent, which works because Java runs field
     * initializers before the constructor body.
     */
    public SyncTrigger syncStatus;

    public static String getLogTag() { return logTag; }

    public PopImapSyncAdapterService(@NonNull2 final Class<? extends ImapPopWorkerService> workerClass) {
        super(workerClass);
        syncStatus = new SyncTrigger(syncComponent);
    }

    @Override
    public @NonNull2 ServiceCompat.ServicePriorityInfo getPriorityInfo() {
        // Gives the same values, 1 and true, as the ServiceDescriptor annotation on this class.
        return new ServiceCompat.ServicePriorityInfo(1, true);
    }

    @Override
    public IBinder createBinder(final Intent intent) {
        return super.createBinder(intent);
    }
    @Override
    public int onStartCommandUnlocked(final Intent intent, final int flags, final int startId) {
        if (intent != null && "facade_trigger_sync".equals(intent.getAction())) {
            Logger2.info(logTag, "sync triggered by the facade");

            // -1 stands for a missing account id, and a missing bundle comes back as null; either
            // case skips the sync below.
            final long accountId = intent.getLongExtra("key_account_id", -1);
            final Bundle extras = intent.getBundleExtra("key_sync_extras");

            if(accountId != -1 && extras != null) {
                // The sync runs on the background executor, so the start command returns without
                // waiting for network work.
                AppComponent.get().backgroundExecutor().execute(0, () -> performAccountSync(accountId, extras));
            } else {
                Logger2.warn(logTag, "Skipping sync because account id is " + accountId
                        + " sync extras is " + Redactor.redactBundle(extras));
            }
        }
        // Every intent, facade-triggered or not, still goes to the superclass handler, and its
        // return value is returned.
        return super.onStartCommandUnlocked(intent, flags, startId);
    }
    /**
     * The IMAP/POP sync adapter, which forwards sync requests to the bound worker service.
     */
    @Keep2
    public class ImapSyncAdapter extends AbstractThreadedSyncAdapter {

        public ImapSyncAdapter(final Context context) {
            // With parallel syncs allowed, the platform may call onPerformSync concurrently for
            // different accounts on separate threads.
            super(context, true /* autoInitialize */, true /* allowParallelSyncs */);
        }

        @Keep2
        public void prepareSync() {
            // The notifier is set up by its first getInstance (the tree's only initialisation of it).
            ConversationNotifier.getInstance(getContext());
        }

        @Override
        public void onPerformSync(final android.accounts.Account account, final Bundle extras,
                final String authority, final ContentProviderClient provider,
                final SyncResult syncResult) {
            // The first-sync record is made on every call, before the database lock check, so even
            // skipped syncs reach it.
            syncStatus.recordFirstSync(extras);
            prepareSync();

            Logger2.info(logTag,
                    "onPerformSync for account %s, with extras %s",
                    Redactor.redactString(account.name), Redactor.redactBundle(extras));
            AppComponent.get().analytics().trackEvent("Imap.SyncAdapter");

            // Skip the sync while the database is locked.
            if (AppComponent.get().databaseLock().isLocked()) {
                Logger2.error(logTag, "App was DB locked during onPerformSync");
                syncStatus.recordSyncStarted(extras);
                return;
            }

            try {
                // Checks the connection first so an already bound worker is reused; only when that
                // check fails does it bind and wait a second time.
                if (!waitForConnection()) {
                    // Bind to the service.
                    bindToService();
                    if (!waitForConnection()) {
                        Logger2.error(logTag, "Could not bind to service during onPerformSync");
                        syncStatus.recordSyncStarted(extras);
                        return;
                    }
                }

                // Find the account that's being synced
                EmailContent pop3Account =
                        Account.findByEmailAddress(PopImapSyncAdapterService.this, account.name);
                // The platform account name is used as the email address, and an address with no
                // stored account ends the sync here.
                if (pop3Account == null) {
                    Logger2.error(logTag, "Could not find an account during onPerformSync - %s",
                            Redactor.redactString(account.name));
                    syncStatus.recordSyncStarted(extras);
                    return;
                }

                // Ask the remote service to sync or mailbox push, as required
                if (Mailbox.isPushOnlyExtras(extras)) {
                    Logger2.debug(logTag, "onPerformSync mailbox push only");
                    try {
                        // The ping error count comes from the extras, or 0 when the key is absent,
                        // and is sent to the worker with the account's row id.
                        final int pingErrorCount =
                                extras.getInt("__ping_errors__", 0 /* default */);

                        remoteService.restartPingForAccount(pop3Account.id, pingErrorCount);

                    } catch (final RemoteException e) {
                        syncStatus.recordSyncFailure(extras);
                        Logger2.errorWithThrowable(logTag, e, "An exception occurred");
                    }
                } else {
                    // Otherwise, run a sync
                    try {
                        // The value returned by the worker's doSync is passed with the platform's
                        // syncResult to handleSyncResult.
                        handleSyncResult(remoteService.doSync(pop3Account.id, extras), syncResult);
                    } catch (final RemoteException e) {
                        syncStatus.recordSyncFailure(extras);
                        Logger2.errorWithThrowable(logTag, e, "An exception occurred");
                    }
                }
            } catch (final Exception e) {
                // Catches anything else thrown after the lock check, such as from binding or the
                // account lookup, so no exception leaves onPerformSync.
                Logger2.errorWithThrowable(logTag, e, "An exception occurred");
                syncStatus.recordSyncFailure(extras);
            }
        }
    }

    @Override
    public AbstractThreadedSyncAdapter createSyncAdapter() {
        // The lock makes concurrent calls, from binding and from performAccountSync, create and
        // return a single shared adapter.
        synchronized (syncLock) {
            if (syncAdapter == null) {
                syncAdapter = new ImapSyncAdapter(this);
            }
            return syncAdapter;
        }
    }

    @Override
    public void onDestroy() {
        Logger2.debug(logTag, "onDestroy()");
        super.onDestroy();
    }

    /**
     * Subclasses return an intent that targets their own concrete service class.
     */
    public abstract Intent createServiceIntent();

    /**
     * Rebuilds a platform account from the stored email address and the IMAP account type string,
     * whatever the worker class is. It then calls onPerformSync on the caller's thread with a
     * fresh SyncResult and no provider client; that SyncResult is not read afterwards.
     */
    public final void performAccountSync(long accountId, Bundle extras) {
        final Account account = Account.findById(this, accountId);

        createSyncAdapter().onPerformSync(
                new android.accounts.Account(account.emailAddress, getString(R.string.account_manager_type_imap)),
                extras, "com.jalvidor.email.provider", null /* provider */, new SyncResult());
    }
}
