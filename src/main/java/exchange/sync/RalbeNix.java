package exchange.sync;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.adapter.EmailSyncParser;
import com.jalvidor.exchange.adapter.Parser;

import annotation2.NonNull;
import app.event.WbxmlRequestBuilder;
import email.util.AccountFlags;
import exchange.ops.SyncOperation;
import logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * The {@link ComplianceProcessor} of the mail mailboxes (the "RalbeNix" mail sync of the command
 * constants): each pass is a {@link MailSyncOperation}, an Email-class Sync whose response
 * {@link EmailSyncParser} stores.
 */
public class RalbeNix extends ComplianceProcessor {

    public RalbeNix(final Context context, final ContentResolver resolver, final Account account,
                    final Mailbox mailbox, final int priority) {
        super(context, resolver, account, mailbox, priority);
    }

    @Override
    public SyncOperation newSyncCommand(@NonNull final String syncKey, final int windowSize) {
        return new MailSyncOperation(context, account, mailbox, syncKey, windowSize, priority);
    }

    /** Mail traffic carries no mailbox-type bits (contacts and calendars have theirs). */
    @Override
    public int getStatsTag() {
        return AccountFlags.MAILBOX_TYPE_NONE;
    }

    /** Whether the account has the flag bit set (e.g. bit 15, FETCH_BODY_FLAG). */
    @Override
    public boolean hasFlag(final int flag) {
        return (account.flags & (1 << flag)) != 0;
    }

    /** Mail mailboxes of the types that sync with the server (not the outbox or search). */
    @Override
    public boolean canSync() {
        return Mailbox.isSyncableType(mailbox.type);
    }

    /** A mail mailbox has nothing that asks for an immediate resync. */
    @Override
    public boolean needsResync() {
        return false;
    }

    /** One Sync request of a mail mailbox. */
    public static class MailSyncOperation extends SyncOperation {

        public MailSyncOperation(final Context context, final Account account, final Mailbox mailbox,
                                 final String syncKey, final int windowSize, final int priority) {
            super(context, account, mailbox, syncKey, windowSize, priority);
        }

        @Override
        public String getOperationName() {
            return "RalbeNix";
        }

        @Override
        public String getCollectionClass() {
            return "Email";
        }

        /** The initial (key "0") request carries only the sync key and the collection id. */
        @Override
        public void writePartialRequest(@NonNull final WbxmlRequestBuilder s) {
        }

        /**
         * The filter of the mailbox's lookback and a window that grows with the passes on one key
         * (DEFAULT_MAX_ITEMS a pass, at most DEFAULT_WINDOW_SIZE), as the EWS down-syncs size
         * their pages.
         */
        @Override
        public void writeFullRequest(@NonNull final WbxmlRequestBuilder s, final int windowSize)
                throws IOException {
            writeWindowedOptions(s, getFolderTypeCode(mailbox, account),
                    Math.min(DEFAULT_MAX_ITEMS * windowSize, DEFAULT_WINDOW_SIZE));
        }

        @Override
        public void writeOptions(@NonNull final WbxmlRequestBuilder s) {
        }

        @Override
        public Parser createParser(@NonNull final InputStream is) throws IOException {
            return new EmailSyncParser(context, contentResolver, is, mailbox, account);
        }

        @Override
        public void onSyncResult(final int result) {
            LogUtils.d(LOG_TAG, "Mail sync of mailbox %d: result %d", mailbox.id, result);
        }

        /** The first (key "0") pass brings no mail: one more pass follows it. */
        @Override
        public boolean usesPartialSync() {
            return true;
        }

        /** The mailbox's UI sync status. */
        @Override
        public void onSyncStatus(final int status) {
            final ContentValues cv = new ContentValues(1);
            cv.put(Mailbox.UI_SYNC_STATUS, status);
            mailbox.uiSyncStatus = status;
            mailbox.update(context, cv);
        }
    }
}
