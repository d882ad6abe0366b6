package com.jalvidor.emailcommon.provider;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the usage records of smart mailboxes.
 */
public class SmartMailbox implements EmailContent.SmartMailboxColumns
{
    @NonNull
    public static final String TABLE_NAME = "SmartMailbox";

    @NonNull
    public static final Uri CONTENT_URI = Uri.parse(EmailContent.CONTENT_URI + "/smartmailbox");

    public static final int RECENT_LIMIT = 5;

    public static final String[] MAILBOX_KEY_PROJECTION =
            {"SmartMailbox.mailboxKey"};

    public static final String[] PROJECTION = {"_id", "timesUsed"};

    public static final int ID_COLUMN = 0;
    /**
     * Shares index 0 with ID_COLUMN because it indexes MAILBOX_KEY_PROJECTION, not PROJECTION.
     */
    public static final int MAILBOX_KEY_COLUMN = 0;
    public static final int TIMES_USED_COLUMN = 1;

    public static Uri buildUsageUri(long smartMailboxKey, String itemKey)
    {
        // appendPath encodes the item key as a single path segment, so slashes in it do not create
        // extra segments.
        return CONTENT_URI.buildUpon()
            .appendPath(Long.toString(smartMailboxKey))
            .appendPath(itemKey)
            .build();
    }

    /**
     * Query the SmartMailbox table and return the IDs of all records associated with the smart
     * mailbox and item.
     */
    public static List<Long> queryUsageIds(Context context, long smartMailboxKey, String itemKey)
    {
        List<Long> ids = new ArrayList<Long>();

        final Uri uri = buildUsageUri(smartMailboxKey, itemKey);
        // A null projection asks for the provider's default columns. Column 0 is read as the id.
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        // A null cursor gives an empty list.
        if (c != null)
        {
            try
            {
                while (c.moveToNext())
                {
                    ids.add(c.getLong(ID_COLUMN));
                }
            }
            finally
            {
                c.close();
            }
        }

        return ids;
    }

    /**
     * Add an update to ContentProviderOperations for a SmartMailbox entry.
     * @param item The email address of the entry.
     * @param smartMailboxKey The mailbox key of the entry.
     * @param ops The list the update is added to.
     */
    public static void addUsageUpdate(String item, long smartMailboxKey,
                                      List<ContentProviderOperation> ops)
    {
        // Writes the same values as updateUsage, but is added to a caller's batch instead of being
        // applied now. lastUsed is wall-clock milliseconds.
        ContentValues cv = new ContentValues(3);
        cv.put("email", item);
        cv.put("mailboxKey", smartMailboxKey);
        cv.put("lastUsed", System.currentTimeMillis());

        ops.add(ContentProviderOperation.newUpdate(SmartMailbox.CONTENT_URI).withValues(cv).build());
    }

    public static void updateUsage(Context context, String item, long smartMailboxKey)
    {
        ContentValues cv = new ContentValues(3);
        cv.put("email", item);
        cv.put("mailboxKey", smartMailboxKey);
        cv.put("lastUsed", System.currentTimeMillis());

        // No selection is given. Which usage row changes is decided by the provider from the email
        // and mailboxKey values.
        context.getContentResolver().update(CONTENT_URI, cv, null, null);
    }
}
