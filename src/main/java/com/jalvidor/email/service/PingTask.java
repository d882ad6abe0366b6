/*
 * Keeps one IMAP connection per account idling on a mailbox and turns what the server reports into
 * sync requests and a new error count. run() looks up the account's type-0 mailbox and calls
 * doPing again and again while it returns STATUS_SUCCESS. It then reports the resulting error
 * count to PingSyncSynchronizer and NotificationController. Each pass goes through
 * pingAndHandleErrors and pingImapFolder, which open the folder read-only and block in idle().
 * Other threads can cut an idle short through pingOnce or idleOnce. That path uses activeFolder,
 * or, when no folder is active, the pingRequested and pendingPingStatus pair, which the next pass
 * reads once.
 */
package com.jalvidor.email.service;

import android.content.ContentResolver;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.common.calendar.contract.CalendarUris;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.email.NotificationController;
import com.jalvidor.email.mail.store.Store;
import com.jalvidor.email.mail.store.imap.ImapFolder;
import com.jalvidor.email.mail.store.imap.ImapStore;
import com.jalvidor.emailcommon.TrafficFlags;
import com.jalvidor.emailcommon.mail.AuthenticationFailedException;
import com.jalvidor.emailcommon.mail.Folder;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Async task designed to handle ping requests to the server.
 */
public class PingTask implements Runnable {

    public static final int PING_TIMEOUT_MS = 30 * 60 * 1000;

    public static final int STATUS_SUCCESS = 0;

    public static final int STATUS_FAILURE = 1;

    public static final int STATUS_RESTART = 2;

    public static final int STATUS_CHANGES_FOUND = 3;

    public static final int STATUS_NONE = -1;

    private static final String LOG_TAG = LogTag.getLogTag() + "/ImapPush";

    private final Context context;

    private final Account account;

    private final android.accounts.Account androidAccount;

    private final PingSyncSynchronizer pingSyncSynchronizer;

    private int errorCount;

    /**
     * Set by pingFolder when no folder is active. pingImapFolder clears it with compareAndSet, so
     * a pending request is answered at most once.
     */
    private AtomicBoolean pingRequested = new AtomicBoolean(false);

    /**
     * The status a deferred request makes the next pass return: STATUS_SUCCESS from idleOnce,
     * STATUS_RESTART from pingOnce. STATUS_NONE means nothing is pending.
     */
    private AtomicInteger pendingPingStatus = new AtomicInteger(STATUS_NONE);

    /**
     * The folder currently inside idle(), or null. It is only read and written through the
     * synchronized accessors below, so threads other than the ping thread see the current value.
     */
    private ImapFolder activeFolder;

    public PingTask(final Context context,
                    final Account account,
                    final android.accounts.Account androidAccount,
                    final PingSyncSynchronizer pingSyncSynchronizer,
                    @IntRange(from = 0L) final int errorCount) {

        this.context = context;
        this.account = account;
        this.androidAccount = androidAccount;
        this.pingSyncSynchronizer = pingSyncSynchronizer;
        this.errorCount = errorCount;
    }

    /**
     * Returns at once; run() executes on the new thread named "IMAP Ping Task".
     */
    public void start2() {
        Thread pingThread = new Thread(this, "IMAP Ping Task");
        pingThread.start();
    }

    /**
     * Ends the current idle, or queues STATUS_RESTART if none is active. Exceptions are only
     * printed, so the caller never sees a failure.
     */
    public void pingOnce() {
        try {
        pingWithoutIdle();

        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    public void idleOnce() {
        try {
            pingWithIdle();

        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    @Override
    public void run() {
        int status = STATUS_FAILURE;
        try {
            // If no mailbox is found, mailbox becomes null and pingImapFolder returns STATUS_NONE.
            // That ends the loop without counting an error.
            final long inboxId = Mailbox.findMailboxOfType(
                    context, account.mId, 0);
            final Mailbox mailbox = Mailbox.restoreMailboxWithId(this.context, inboxId);

            boolean skipFolderSync = false;

            do {
                if (pingSyncSynchronizer != null) {
                    pingSyncSynchronizer.requestDeferredPingRestart(account, androidAccount);
                }

                // STATUS_CHANGES_FOUND never reaches this line, because doPing turns it into
                // STATUS_SUCCESS. So only SUCCESS keeps looping, and FAILURE, RESTART and NONE end
                // it.
                status = doPing(mailbox, skipFolderSync);
                // After a successful pass the next pass does not ask for a mailbox sync on open.
                // doPing has already requested one whenever changes were found.
                skipFolderSync = status == STATUS_SUCCESS;
            } while (isSuccessStatus(status));

        } catch (Exception e) {
            LogUtils.error(LOG_TAG, e, "Ping exception for account %d", account.mId);
            // Any exception counts as a failure, including the MessagingException that
            // pingAndHandleErrors rethrows.
            status = STATUS_FAILURE;
        }

        LogUtils.info(LOG_TAG, "Ping task ending with status: %d", status);

        // Clear error count upon success or compute new error count upon failure
        int errorCount = STATUS_FAILURE == status ? (this.errorCount + 1) : 0;
        // Only STATUS_FAILURE raises the count. For example, a stored count of 2 and a failure
        // give 3 and a time of now plus getBackoffDelay(3). Any other status gives 0 and 0. The
        // local variable shadows the field, which run() does not change.
        long lastErrorTime = errorCount > 0 ?
                System.currentTimeMillis() + PingSyncSynchronizer.getBackoffDelay(errorCount) : 0;

        NotificationController.getInstance(context).showImapPushDebug(account.mId, lastErrorTime);

        if (pingSyncSynchronizer != null) {
            // The new count goes to the synchronizer, which can pass it to the next task's
            // constructor.
            pingSyncSynchronizer.onPingEnd(account.mId, androidAccount, errorCount);
        }
    }

    void resetErrorCount() {
        this.errorCount = 0;
    }

    int getErrorCount() {
        return this.errorCount;
    }

    private boolean isSuccessStatus(int status) {
        return status == STATUS_SUCCESS;
    }

    /**
     * Request a sync for the provided mailbox.
     */
    private void requestFolderSync(long mailboxId) {
        final Bundle extras = Mailbox.createSyncBundle(mailboxId);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        ContentResolver.requestSync(androidAccount, "com.jalvidor.email.provider", extras);

        LogUtils.info(LOG_TAG, "requestFolderSync IMAP %s, %s", androidAccount.toString(),
                extras.toString());
    }

    private void requestCalendarSync() {
        final Bundle bundle = new Bundle(2);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        final String calendarAuthority = CalendarUris.getAuthority(account);

        ContentResolver.requestSync(androidAccount, calendarAuthority, bundle);

        LogUtils.info(LOG_TAG, "requestCalendarSync IMAP %s, %s", androidAccount.toString(),
                bundle.toString());
    }

    /**
     * Passes every status through unchanged except STATUS_CHANGES_FOUND. For that one it requests
     * the syncs and returns STATUS_SUCCESS so run() keeps pinging.
     */
    private int doPing(Mailbox mailbox, boolean skipFolderSync) throws MessagingException {

        final long pingStartTime = SystemClock.elapsedRealtime();

        final int status = pingAndHandleErrors(context, account, mailbox, skipFolderSync);

        if (status == STATUS_FAILURE) {
            // elapsedRealtime is used so that wall-clock changes during a long idle do not skew
            // the logged duration.
            final long pingDuration = SystemClock.elapsedRealtime() - pingStartTime;
            LogUtils.debug(LOG_TAG, "doPing request failure, timed out after %d millis", pingDuration);
        }  else if (status == STATUS_CHANGES_FOUND) {
            // We detected some changes during Ping. Request a sync of the mailbox and,
            // if it syncs automatically, of the calendar.
            LogUtils.debug(LOG_TAG, "Changes found by ping task");
            requestFolderSync(mailbox.mId);
            final String calendarAuthority = CalendarUris.getAuthority(account);
            // The calendar is only synced when the user has automatic sync on for the account's
            // calendar authority.
            if (ContentResolver.getSyncAutomatically(androidAccount, calendarAuthority)) {
                requestCalendarSync();
            }
            return STATUS_SUCCESS;
        }

        return status;
    }

    private int pingAndHandleErrors(Context context, Account account, Mailbox mailbox, boolean skipFolderSync)
            throws MessagingException {
        // Tags this thread's network traffic with the account's sync flags for TrafficStats
        // accounting.
        TrafficStats.setThreadStatsTag(TrafficFlags.getSyncFlags(context, account));
        final NotificationController controller = NotificationController.getInstance(context);
        try {
            final int status = pingImapFolder(context, account, mailbox, skipFolderSync);
            // Getting here means the server accepted the login, so any login-failed notification
            // for the account is removed.
            controller.cancelLoginFailed(account.mId);
            return status;
        } catch (MessagingException e) {
            LogUtils.debug(LOG_TAG, e, "idle");
            if (e instanceof AuthenticationFailedException) {
                controller.notifyLoginFailedThrottled(account.mId);
            }
            // Rethrown so that run() ends its loop and records STATUS_FAILURE.
            throw e;
        }
    }


    private synchronized void setActiveFolder(final ImapFolder folder) {
        activeFolder = folder;
    }

    private synchronized ImapFolder getActiveFolder() {
        return activeFolder;
    }

    // Returns the status reported by the IMAP folder, or STATUS_NONE if the account's store
    // or the mailbox is missing.
    private int pingImapFolder(@NonNull final Context context,
                   @NonNull final Account account,
                   @Nullable final Mailbox mailbox,
                   boolean skipFolderSync)
            throws MessagingException {

        // Store.getInstance returning null is treated as the account having been deleted;
        // STATUS_NONE ends the loop without an error.
        final ImapStore store = (ImapStore) Store.getInstance(account, context);
        if (store == null) {
            LogUtils.debug(LOG_TAG, "account is apparently deleted");
            return STATUS_NONE;
        }

        if (mailbox == null) {
            return STATUS_NONE;
        }

        ImapFolder folder = (ImapFolder) store.getFolder(mailbox.mServerId);

        // check ping once in case someone's already requested that we
        // ping immediately
        if (pingRequested.compareAndSet(true, false)) {
            int status = pendingPingStatus.get();
            pendingPingStatus.set(STATUS_NONE);
            return status;
        }

        // Clear out any notifications for failure to send email.
        final NotificationController notificationController =
                NotificationController.getInstance(context);
        notificationController.cancelSendFailed(account.getId());

        // mark ImapFolder active right before its loop is entered.
        // this allows us to interrupt during operations that are invoked from the imap command
        // loop.
        setActiveFolder(folder);

        // The folder is published as active before open. From here on, pingFolder interrupts it
        // directly instead of setting the pending flag.
        folder.open(Folder.OpenMode.READ_ONLY);

        // If the callee requested that an inbox sync be skipped, don't try and sync.
        if (!skipFolderSync) {
            // Only the first pass, or a pass after a non-success, asks for a sync of the mailbox
            // when it connects.
            requestFolderSync(mailbox.mId);
        }

        try {
            // Blocks until the server or interruptIdle ends the idle, then returns the folder's
            // status.
            return folder.idle();
        } finally {
            // Clearing the pending request here keeps a request that came in during this idle from
            // being replayed on the next pass. Connections are closed, so every pass reconnects.
            setActiveFolder(null);
            pingRequested.set(false);
            pendingPingStatus.set(STATUS_NONE);
            folder.close(false);
            store.closeConnections();
        }
    }

    private void pingWithoutIdle() throws MessagingException {
        pingFolder(false);
    }

    private void pingWithIdle() throws MessagingException {
        pingFolder(true);
    }

    /**
     * With a folder idling, the flag goes to interruptIdle. Otherwise it is stored: true as
     * STATUS_SUCCESS, which keeps run() looping, and false as STATUS_RESTART, which ends it.
     */
    private void pingFolder(boolean ping) throws MessagingException {
        final ImapFolder folder = getActiveFolder();
        if (folder != null) {
            folder.interruptIdle(ping);

        } else {
            pingRequested.set(true);
            pendingPingStatus.set(ping ? STATUS_SUCCESS : STATUS_RESTART);
        }
    }

    /**
     * Requests a push-only sync for the given account.
     * @param androidAccount Account whose mailboxes are to be monitored
     * @param errorCount Number of previous ping errors
     */
    public static void requestPing(
            final android.accounts.Account androidAccount,
            final int errorCount) {

        // The extras carry a push-only flag and the caller's error count along with the manual
        // sync request to the email provider authority.
        final Bundle bundle = new Bundle(3);
        bundle.putBoolean("__push_only__", true);
        bundle.putInt("__ping_errors__", errorCount);
        bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);

        ContentResolver.requestSync(androidAccount, "com.jalvidor.email.provider", bundle);

        LogUtils.info(LOG_TAG, "requestPing IMAP %s, %s", androidAccount.toString(),
                bundle.toString());
    }

}
