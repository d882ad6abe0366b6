package com.jalvidor.emailcommon.provider;

import android.content.Context;

import java.util.Locale;

import app.dbkey.SqlDatabase;
import annotation2.NonNull2;

/**
 * A ProviderOperation with action "delete". value1 holds "true" or "false" for whether the delete
 * is permanent.
 */
public class DeleteAction extends ProviderOperation {
    public static final String COLUMN_VALUE1 = "value1";
    public static final String[] COLUMN_NAMES = new String[]{COLUMN_VALUE1};
    public static final String DELETE_ACTION_TYPE = "delete";
    public static final String DELETE_DISPLAY_NAME = "Delete Mail";

    /**
     * Placeholders in order: action type, message id, mailbox id, then message and mailbox ids for
     * the server-id lookup, message id for the account lookup, and the permanent flag written as
     * "true" or "false".
     */
    public static final String DELETE_PERMANENT_SQL_FORMAT = "\"%s\",%d," +
            "%d," +
            "(SELECT syncServerId FROM MessageToMailbox WHERE " +
            "messageKey=%d AND mailboxKey=%d)," +
            "(SELECT accountKey FROM Message WHERE _id=%d)," +
            "\"%s\"";

    /**
     * Like the permanent format, but the server ID is embedded as a quoted literal instead of
     * looked up. deleteMessageByServerId always passes true for the last value.
     */
    public static final String DELETE_SERVER_ID_SQL_FORMAT = "\"%s\",%d," +
            "%d," +
            "\"%s\"," +
            "(SELECT accountKey FROM Message WHERE _id=%d)," +
            "\"%s\"";


    public DeleteAction() {
        super();
        action = DELETE_ACTION_TYPE;
    }

    public boolean isPermanent() {
        // Only "true", ignoring case, counts as permanent. A null or any other value is false.
        return Boolean.parseBoolean(value1);
    }

    /**
     * Delete a local message with the given id by inserting a row into the ProviderOperation table.
     * @param messageId ID of the message to delete.
     * @param mailboxId ID of the source mailbox.
     * @param permanent Whether the message should be deleted permanently.
     */
    public static void deleteMessage(final Context context, final SqlDatabase db, final long messageId,
            final long mailboxId, final boolean permanent) {
        // Insert a row into ProviderOperations
        db.execSQL(String.format(Locale.US,
                buildInsertStatement(COLUMN_NAMES, DELETE_PERMANENT_SQL_FORMAT),
                DELETE_ACTION_TYPE, messageId, mailboxId, messageId, mailboxId, messageId, permanent));

        // Flag 1 is ContentResolver.NOTIFY_SYNC_TO_NETWORK. The notification follows the insert so
        // observers can see the new row.
        context.getContentResolver().notifyChange(EmailContent.CONTENT_URI, null, 1);
    }

    /**
     * Delete a message on the server that may be missing the local database entry, using the
     * given server ID.
     * @param messageId ID of the message to delete.
     * @param mailboxId ID of the source mailbox.
     * @param messageServerId ServerID of the message to delete.
     */
    public static void deleteMessageByServerId(@NonNull2 final Context context, @NonNull2 final SqlDatabase db,
            final long messageId, final long mailboxId, @NonNull2 final String messageServerId) {
        // Double quotes inside the quoted server ID are escaped by doubling them
        final String escapedServerId = messageServerId == null ? null : messageServerId.replace("\"", "\"\"");
        // Insert a row into ProviderOperations
        db.execSQL(String.format(Locale.US,
                buildInsertStatement(COLUMN_NAMES, DELETE_SERVER_ID_SQL_FORMAT),
                DELETE_ACTION_TYPE, messageId, mailboxId, escapedServerId, messageId, true));

        // Sent only after the row exists, the same as in deleteMessage.
        context.getContentResolver().notifyChange(EmailContent.CONTENT_URI, null, 1);
    }

    @NonNull2
    public static DeleteAction[] getDeleteActions(final Context context, final long accountId) {
        return queryByAccountAndActions(context, accountId, DeleteAction.class,
                new String[]{DELETE_ACTION_TYPE});
    }
}
