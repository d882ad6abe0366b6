package com.jalvidor.email.service;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;

import app.logging11.Logger2;

import com.jalvidor.email.R;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;

import com.sun.mail.imap.IMAPFolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.Folder;
import javax.mail.Store;

/**
 * The IMAP push of {@link ImapPopWorkerService}: per account one thread that holds the account's
 * inbox open in IMAP IDLE (IMAPFolder.idle) and asks for a sync of the inbox each time the server
 * reports a change. Running means such a thread is alive.
 */
public class PingManager {

    private final ImapPopWorkerService service;

    /** The running ping of each account, by account id. */
    private final Map<Long, Ping> pings = new HashMap<>();

    public PingManager(final ImapPopWorkerService service) {
        this.service = service;
    }

    /** Whether a ping of any account is running. */
    public synchronized boolean isPingRunning() {
        return !pings.isEmpty();
    }

    /** Starts the pings of the accounts set to push (ImapPopWorkerService.shouldPing) that have none. */
    public void startPingsIfNeeded() {
        final List<Account> accounts = new ArrayList<>();
        final Cursor c = service.getContentResolver().query(Account.CONTENT_URI,
                Account.CONTENT_PROJECTION, ImapPopWorkerService.getPingSelection(), null, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    final Account account = new Account();
                    account.restoreFromCursor(c);
                    accounts.add(account);
                }
            } finally {
                c.close();
            }
        }
        for (Account account : accounts) {
            if (service.shouldPing(account)) {
                startPing(account, 0);
            }
        }
    }

    /**
     * Starts the account's ping unless one is running.
     *
     * @param errorCount the failed pings before this one (logged when this one fails too)
     */
    public synchronized void startPing(final Account account, final int errorCount) {
        if (pings.containsKey(account.id)) {
            return;
        }
        final Ping ping = new Ping(account, errorCount);
        pings.put(account.id, ping);
        ping.start();
    }

    /** Stops the account's ping, if one runs. */
    public synchronized void stopPing(final long accountId) {
        final Ping ping = pings.remove(accountId);
        if (ping != null) {
            ping.cancel();
        }
    }

    /**
     * After a sync of the account, its push goes on (as exchange.sync.PingManager.onSyncComplete
     * commences the pushes of the account): the ping starts if the account is set to push and has
     * none running.
     */
    public void onSyncComplete(final Account account, final int result) {
        if (service.shouldPing(account)) {
            startPing(account, 0);
        }
    }

    /** Stops every ping. */
    public synchronized void shutdown() {
        for (Ping ping : pings.values()) {
            ping.cancel();
        }
        pings.clear();
    }

    private synchronized void onPingEnd(final Ping ping) {
        if (pings.get(ping.account.id) == ping) {
            pings.remove(ping.account.id);
        }
    }

    /** One account's IDLE on its inbox. */
    private final class Ping extends Thread {
        final Account account;
        final int errorCount;
        private volatile boolean stopped;
        private volatile Folder folder;

        Ping(final Account account, final int errorCount) {
            super("IMAP Ping " + account.id);
            this.account = account;
            this.errorCount = errorCount;
        }

        @Override
        public void run() {
            final android.accounts.Account amAccount = new android.accounts.Account(
                    account.emailAddress, service.getString(R.string.account_manager_type_imap));
            Store store = null;
            try {
                final Mailbox inbox = Mailbox.findByType(service, account.id, Mailbox.TYPE_INBOX);
                if (inbox == null) {
                    return;
                }
                store = ImapService.connectStore(service, account);
                final IMAPFolder imapFolder = (IMAPFolder) store.getFolder(inbox.serverId);
                imapFolder.open(Folder.READ_ONLY);
                folder = imapFolder;
                while (!stopped) {
                    // returns once the server reports a change in the inbox
                    imapFolder.idle(true);
                    if (!stopped) {
                        requestInboxSync(amAccount, inbox.id);
                    }
                }
            } catch (javax.mail.MessagingException | RuntimeException e) {
                // the ping ends (not running any more); the account's next sync starts it again
                // (onSyncComplete)
                if (!stopped) {
                    Logger2.warn(ImapPopWorkerService.getLogTag(),
                            "Ping of account %d failed (%d failed before): %s", account.id,
                            errorCount, e.getMessage());
                }
            } finally {
                onPingEnd(this);
                ImapService.close(store);
            }
        }

        /** Ends the IDLE: closing the folder from another thread makes idle() return. */
        void cancel() {
            stopped = true;
            final Folder open = folder;
            if (open != null) {
                // off the caller's thread: closing talks to the server
                new Thread(() -> {
                    try {
                        open.close(false);
                    } catch (javax.mail.MessagingException | IllegalStateException e) {
                        Logger2.debug(ImapPopWorkerService.getLogTag(),
                                "Closing the pinged folder failed: %s", e.getMessage());
                    }
                }, "IMAP Ping stop").start();
            }
        }

        /** Asks for an expedited, manual sync of the inbox (the mail authority of the service). */
        private void requestInboxSync(final android.accounts.Account amAccount, final long inboxId) {
            final Bundle extras = Mailbox.createSyncBundle(inboxId);
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            ContentResolver.requestSync(amAccount, ImapPopWorkerService.AUTHORITY, extras);
        }
    }
}
