package com.jalvidor.emailcommon.provider;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import annotation2.NonNull;

/**
 * Helpers for the SmartMailbox table.
 */
public class SmartMailboxHelper implements EmailContent.SmartMailboxItem {

    /**
     * Name of the smart mailbox table.
     */
    @NonNull
    public static final String TABLE_NAME = "SmartMailbox";

    /**
     * Compared against the timesUsed column, which is read through COLUMN_TIMES_USED_INDEX.
     */
    public static final int MAX_TIMES_USED = 5;

    public static final int COLUMN_ID_INDEX = 0;

    /**
     * Also used for getMailboxKeys, which queries with a null projection. There, position 0 of
     * whatever columns the provider returns is read as the mailbox key.
     */
    public static final int MAILBOX_KEY_INDEX = 0;

    /**
     * This and COLUMN_ID_INDEX index USAGE_PROJECTION, where _id is 0.
     */
    public static final int COLUMN_TIMES_USED_INDEX = 1;

    @NonNull
    public static final Uri CONTENT_URI = Uri.parse(EmailContent.AUTHORITY_URI + "/smartmailbox");

    public static final String[] MAILBOX_KEY_PROJECTION =
        new String[] {"SmartMailbox.mailboxKey"};

    public static final String[] USAGE_PROJECTION =
            new String[] { "_id", "timesUsed" };

    /**
     * Builds a URI to query SmartMailbox table.
     * @param accountKey the id of the account to query rows within.
     * @param email the email address to query rows within.
     * @return {@link Uri} to use for querying smart mailboxes.
     */
    public static Uri buildUri(final long accountKey, final String email) {
        // appendPath encodes each segment, so a slash in the email cannot add a path segment.
        return CONTENT_URI.buildUpon()
                .appendPath(Long.toString(accountKey))
                .appendPath(email)
                .build();
    }

    /**
     * Query for the mailboxKeys of rows with this combination of accountKey and email
     * within the smart mailbox table.
     * @param context context to retrieve a content resolver
     * @param accountKey the id of the account to match rows in query.
     * @param email the email to match rows in query.
     * @return a list of mailboxKeys from the smart mailbox table
     */
    public static List<Long> getMailboxKeys(final Context context,
                                            final long accountKey, final String email) {
        final List<Long> mailboxIds = new ArrayList<>();
        final Cursor cursor = context.getContentResolver().query(
                buildUri(accountKey, email), null, null, null, null);

        // A null cursor gives an empty list, so callers cannot tell a missing provider from no
        // matches.
        if (cursor == null) {
            return mailboxIds;
        }

        try {
            while (cursor.moveToNext()) {
                mailboxIds.add(cursor.getLong(MAILBOX_KEY_INDEX));
            }
        } finally {
            cursor.close();
        }

        return mailboxIds;
    }

    /**
     * Updates the last used time for an existing (email,mailboxId) combination.
     * @param context context to retrieve a content resolver
     * @param email the email to uniquely identify the row
     * @param mailboxId the mailboxId to uniquely identify the row
     */
    public static void updateLastUsed(Context context, String email, long mailboxId) {
        final ContentValues values = new ContentValues(3);
        values.put("email", email);
        values.put("mailboxKey", mailboxId);
        values.put("lastUsed", System.currentTimeMillis());

        // No selection is passed. The email and mailboxKey that identify the row travel inside
        // values.
        context.getContentResolver().update(CONTENT_URI, values, null, null);
    }

    public static void addUpdateOperation(final String email, final long mailboxKey,
                                   final List<ContentProviderOperation> operations) {
        final ContentValues values = new ContentValues(3);
        values.put("email", email);
        values.put("mailboxKey", mailboxKey);
        // The timestamp is taken when the operation is built, not when the batch is applied.
        values.put("lastUsed", System.currentTimeMillis());

        operations.add(ContentProviderOperation.newUpdate(CONTENT_URI).withValues(values).build());
    }
}
