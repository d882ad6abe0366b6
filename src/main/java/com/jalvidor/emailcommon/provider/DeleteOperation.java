package com.jalvidor.emailcommon.provider;

import android.content.Context;

import com.jalvidor.common.database.ProviderDatabase;

import java.util.Locale;

/**
 * A pending operation to delete a message.
 */
public class DeleteOperation extends Operation {
    public static final String TYPE = "delete";
    private static final String[] NO_ARGS = new String[0];
    /**
     * Six values in order: action, message key, mailbox key, then subqueries for server id and
     * account key that read the rows as they are when the insert runs.
     */
    private static final String DELETE_FORMAT =
            "\"%s\"," +
            "%d," + // message key
            "%d," + // mailbox key
            "(SELECT syncServerId FROM MessageToMailbox WHERE messageKey=%d AND mailboxKey=%d)," + // server id
            "(SELECT accountKey FROM Message WHERE _id=%d)"; // account key

    /**
     * Create a delete operation.
     */
    public DeleteOperation() {
        super();

        action = TYPE;
    }

    /**
     * Write a deletion of the message from the specified mailbox.
     */
    public static void deleteFromMailbox(Context context, ProviderDatabase database, long messageKey, long mailboxKey) {
        // Locale.US keeps %d digits ASCII. The MessageToMailbox row must still exist here, or the
        // server id subquery gives NULL.
        database.execSQL(String.format(Locale.US, buildInsertSql(NO_ARGS, DELETE_FORMAT), TYPE, messageKey, mailboxKey,
                messageKey, mailboxKey, messageKey));
        // The third argument asks for a sync to the network for observers of NOTIFIER_URI.
        context.getContentResolver().notifyChange(EmailContent.NOTIFIER_URI, null, true);
    }

    /**
     * Get the pending {@code DeleteOperation}s matching the specified where clause.
     */
    public static DeleteOperation[] getDeleteOperations(Context context, String where) {
        return queryByActions(context, where, DeleteOperation.class, new String[]{TYPE});
    }

    /**
     * Get all pending {@code DeleteOperation}s of the specified account.
     */
    public static DeleteOperation[] getDeleteOperationsByKey(Context context, long accountKey) {
        return queryByAccountAndActions(context, accountKey, DeleteOperation.class, new String[]{TYPE});
    }
}
