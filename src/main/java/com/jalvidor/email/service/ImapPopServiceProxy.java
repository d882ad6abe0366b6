package com.jalvidor.email.service;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import app.logging11.Logger2;

import com.sun.mail.imap.IMAPStore;

import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.HostAuth;
import com.jalvidor.emailcommon.provider.HostAuthPassword;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.emailcommon.service.IEmailServiceCallback;
import com.jalvidor.emailcommon.service.MeetingResponse;
import com.jalvidor.emailcommon.service.SearchParams;

import email.service.IEmailService;
import exchange.ops.PushScheduler;

/**
 * The IEmailService of the IMAP and POP3 accounts, served in-process (no binding): the calls the
 * IMAP/POP engine does (folder list, sending the outbox, sync and push requests) go to it; the
 * settings check (validate) logs in to the receive server; the
 * Exchange-only calls (reports, out of office, autodiscover, meeting responses, PIM data, server
 * search, folder creation) answer nothing / false / null, as an unsupported call.
 */
class ImapPopServiceProxy extends IEmailService.Stub {

    private static final String TAG = "ImapPopServiceProxy";

    private final Context context;

    ImapPopServiceProxy(final Context context) {
        this.context = context;
    }

    @Override
    public boolean reportMessage(long messageId) {
        return false;
    }

    @Override
    public void deleteAccountPIMData(String emailAddress) {
        // IMAP/POP accounts sync no contacts or calendars (AccountChecker's table).
    }

    @Override
    public int doSync(long accountId, Bundle syncExtras) {
        final Account account = Account.restoreAccountWithId(context, accountId);
        if (account != null) {
            ContentResolver.requestSync(account.getAccountManagerAccount(context),
                    ImapPopWorkerService.AUTHORITY, syncExtras);
        }
        return 0;
    }

    @Override
    public String getOutOfOfficeSettings(long accountId) {
        return null;
    }

    @Override
    public Bundle validate(HostAuth hostAuth, Account account) {
        // The receive server's login check of the IMAP/POP engine.
        final Bundle bundle = new Bundle();
        javax.mail.Store store = null;
        try {
            store = ImapService.connectStore(hostAuth);
            bundle.putBoolean("validate_supports_imap_idle", store instanceof IMAPStore
                    && ((IMAPStore) store).hasCapability("IDLE"));
            bundle.putInt("validate_result_code", MessagingException.NO_ERROR);
        } catch (javax.mail.MessagingException e) {
            final MessagingException failure = ImapService.toMessagingException(e);
            bundle.putInt("validate_result_code", failure.getExceptionType());
            bundle.putString("validate_error_message", failure.getMessage());
        } finally {
            ImapService.close(store);
        }
        return bundle;
    }

    @Override
    public void startInitialSync(long accountId) {
        // the first sync is an ordinary sync request of the account
        doSync(accountId, new Bundle());
    }

    @Override
    public void updateMailbox(Mailbox mailbox) {
    }

    @Override
    public void sendMail(long accountId) {
        try {
            OutboxSender.sendPendingMessages(context, accountId);
        } catch (MessagingException e) {
            Logger2.warn(TAG, "Sending the outbox of account %d failed: %s", accountId, e);
        }
    }

    @Override
    public boolean isPushActive(long accountId) {
        // The ping threads belong to ImapPopWorkerService's PingManager, not reachable from here.
        return false;
    }

    @Override
    public Bundle autoDiscover(String username, HostAuthPassword password,
            IEmailServiceCallback callback) {
        return null;
    }

    @Override
    public void updateFolderList(long accountId) {
        try {
            // POP3 lists its inbox only; syncMailboxMetadata reads the whole list (no mailbox id).
            ImapService.syncMailboxMetadata(context, accountId, Mailbox.NO_MAILBOX);
        } catch (MessagingException e) {
            // The mailbox sync that follows reports the server's failure.
            Logger2.warn(TAG, "Folder list of account %d failed: %s", accountId, e);
        }
    }

    @Override
    public void sendMeetingResponse(MeetingResponse response, long accountId) {
    }

    @Override
    public int searchMessages(long accountId, SearchParams searchParams, long destMailboxId) {
        return 0;
    }

    @Override
    public String getEmailAddressForAccount(long accountId) {
        final Account account = Account.restoreAccountWithId(context, accountId);
        return account == null ? null : account.emailAddress;
    }

    @Override
    public void fetchMessageBody(long messageId) {
    }

    @Override
    public boolean reportJunkMessage(long messageId) {
        return false;
    }

    @Override
    public boolean setOutOfOfficeSettings(long accountId, String settings) {
        return false;
    }

    @Override
    public void restartPingForAccount(long accountId, int previousErrors) {
        final Account account = Account.restoreAccountWithId(context, accountId);
        if (account != null) {
            // as ImapPopWorkerService.requestPingRestart
            final Bundle extras = new Bundle(1);
            extras.putInt("__ping_errors__", previousErrors);
            PushScheduler.scheduleSync(account.getAccountManagerAccount(context), extras);
        }
    }

    @Override
    public void loadEventAttachment(IEmailServiceCallback callback, long accountId,
            long attachmentId, boolean background) {
    }

    @Override
    public void loadAttachment(IEmailServiceCallback callback, long accountId, long attachmentId,
            boolean background) {
    }

    @Override
    public boolean createFolder(Mailbox mailbox) {
        return false;
    }
}
