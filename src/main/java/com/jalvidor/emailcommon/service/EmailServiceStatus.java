package com.jalvidor.emailcommon.service;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.os.Bundle;

import com.jalvidor.emailcommon.provider.Mailbox;

/**
 * The status a mail sync reports for a mailbox.
 */
public final class EmailServiceStatus {

    private EmailServiceStatus() {
    }

    /**
     * Reports a mailbox's sync status. The result (0 done, 1 connection error, 2 auth error, 5 other
     * error, as the sync adapters pass it) is kept in the mailbox's uiLastSyncResult column, which
     * DbAccountUtils and CombinedSettingsActivity read (2 = the account with an auth error). The
     * status code and progress go to no listener: no caller in the tree registers one.
     */
    public static void setMessageCallbackStatus(ContentResolver resolver, Bundle extras, long mailboxId,
            int statusCode, int progress, int syncResult) {
        ContentValues values = new ContentValues(1);
        values.put("uiLastSyncResult", syncResult);
        resolver.update(ContentUris.withAppendedId(Mailbox.CONTENT_URI, mailboxId), values, null, null);
    }
}
