package exchange.sync;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.adapter.ContactsSyncParser;
import com.jalvidor.exchange.adapter.Parser;
import com.jalvidor.exchange.service.EasContactsSyncHandler;

import annotation2.NonNull;
import app.event.WbxmlRequestBuilder;
import exchange.ops.SyncOperation;
import logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * The {@link ComplianceProcessor} of the contacts mailbox (type 66), as {@link RalbeNix} is the
 * mail one: each pass is a {@link ContactsSyncOperation}, a Contacts-class Sync whose response
 * {@link ContactsSyncParser} stores as the account's raw contacts. Local changes are not sent up.
 */
public class ContactSync extends EasContactsSyncHandler {

    public ContactSync(final Context context, final ContentResolver resolver,
                       final android.accounts.Account acctManAccount, final Account account,
                       final Mailbox mailbox, final int priority) {
        super(context, resolver, acctManAccount, account, mailbox, priority);
    }

    @Override
    public SyncOperation newSyncCommand(@NonNull final String syncKey, final int windowSize) {
        return new ContactsSyncOperation(context, account, mailbox, syncKey, windowSize, priority,
                accountManagerAccount);
    }

    /** One Sync request of the contacts mailbox. */
    public static class ContactsSyncOperation extends SyncOperation {

        private final android.accounts.Account accountManagerAccount;

        public ContactsSyncOperation(final Context context, final Account account, final Mailbox mailbox,
                                     final String syncKey, final int windowSize, final int priority,
                                     final android.accounts.Account accountManagerAccount) {
            super(context, account, mailbox, syncKey, windowSize, priority);
            this.accountManagerAccount = accountManagerAccount;
        }

        @Override
        public String getOperationName() {
            return "ContactSync";
        }

        @Override
        public String getCollectionClass() {
            return "Contacts";
        }

        /** The initial (key "0") request carries only the sync key and the collection id. */
        @Override
        public void writePartialRequest(@NonNull final WbxmlRequestBuilder s) {
        }

        /** DeletesAsMoves, GetChanges and a window that grows with the passes on one key, as the mail sync asks. */
        @Override
        public void writeFullRequest(@NonNull final WbxmlRequestBuilder s, final int windowSize)
                throws IOException {
            s.tag(30);
            s.tag(19);
            s.data(21, String.valueOf(Math.min(DEFAULT_MAX_ITEMS * windowSize, DEFAULT_WINDOW_SIZE)));
        }

        @Override
        public void writeOptions(@NonNull final WbxmlRequestBuilder s) {
        }

        @Override
        public Parser createParser(@NonNull final InputStream is) throws IOException {
            return new ContactsSyncParser(context, contentResolver, is, mailbox, account, accountManagerAccount);
        }

        @Override
        public void onSyncResult(final int result) {
            LogUtils.d(LOG_TAG, "Contacts sync of mailbox %d: result %d", mailbox.id, result);
        }

        /** The first (key "0") pass brings no contacts: one more pass follows it. */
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
