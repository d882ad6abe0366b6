package com.jalvidor.emailcommon.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogTags;

import app.conversation.EmailUtils;

import annotation.NonNull2;

import app.logging11.Logger2;

import java.util.Locale;

import app.dbkey.SqlDatabase;

/**
 * Persistent operation that moves a message to another mailbox.
 */
public class MoveOperation extends ProviderOperation {

    public static final String TAG = LogTags.prefixTag("MoveOperation");

    public static final String DISPLAY_NAME = "Move Mail";
    public static final String ACTION_FILE = "file";
    public static final String WHERE_MESSAGE_MAILBOX_SERVER_ID =
            "messageKey=? AND mailboxKey=? AND syncServerId=?";

    public MoveOperation() {
        action = ACTION_FILE;
    }

    public static final int STATE_PENDING = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_DONE = 2;
    /**
     * Filled by the last three values of INSERT_FORMAT. value1 holds the destination mailbox (read
     * by getMailboxKey), value2 the text "null", and value3 "true" or "false" (read by
     * isComplete).
     */
    public static final String[] COLUMNS = {"value1", "value2", "value3"};

    /**
     * The account key comes from a subselect at insert time. It is NULL when no Message row has
     * that id.
     */
    public static final String INSERT_FORMAT =
            "\"%s\",%d,%d,\"%s\",(SELECT accountKey FROM Message WHERE _id=%d),%d,\"%s\",\"%s\"";

    /**
     * Method to add a "file" operation.
     *
     * @param context The context in which to operate
     * @param db The SqlDatabase under which to operate
     * @param messageKey The local message id, also used for locating the accountKey.
     * @param dstMailboxKey the new mailboxKey of the message being moved
     * @param srcMailboxKey the old mailboxKey of the message being moved
     */
    public static void moveMessage(
            final Context context, final SqlDatabase db, final long messageKey, final long srcMailboxKey,
            final String srcServerId, final long dstMailboxKey, final boolean deleteFromSrc) {

        // Locale.US keeps the %d values as ASCII digits in the SQL text.
        final String insertString =
            String.format(Locale.US,
                    buildInsertStatement(COLUMNS, INSERT_FORMAT),
                    ACTION_FILE,
                    messageKey,
                    srcMailboxKey,
                    // Double quotes inside the quoted SQL value are escaped by doubling them
                    srcServerId == null ? null : srcServerId.replace("\"", "\"\""),
                    messageKey,
                    dstMailboxKey,
                    null,
                    Boolean.toString(deleteFromSrc));
        db.execSQL(insertString);

        // Passing NOTIFY_SYNC_TO_NETWORK asks for a network sync besides notifying observers.
        context.getContentResolver().notifyChange(EmailContent.NOTIFIER_URI, null,
                ContentResolver.NOTIFY_SYNC_TO_NETWORK); //Let the move cause synchronization.

    }

    public static MoveOperation[] getOperationsForAccount(final Context context, final long accountId) {
        return queryByAccountAndActions(context, accountId, MoveOperation.class, new String[] {ACTION_FILE});
    }

    /**
     * Return how many "move" or "delete" operations for the message are pending and not yet
     * started in the Operations table.
     */
    public static int countPendingOperations(
            final SqlDatabase db, final long messageKey, final long srcMailboxKey) {

        // Only operations with isStarted = 0 are counted. Started or finished ones are excluded.
        final String WHERE =
                "messageKey=? AND " +
                "srcMailboxKey=? AND " +
                "action IN ('" + ACTION_FILE + "','delete') AND " +
                "isStarted=" + STATE_PENDING;

        return db.count(
                "Operation", WHERE, new String[] {String.valueOf(messageKey), String.valueOf(srcMailboxKey)});
    }

    /**
     * Discards this operation: removes the message's mapping to the destination mailbox while it
     * has no server id and deletes the operation.
     */
    @Override
    public void discardChanges(@NonNull2 Context context) {
        // Rows that already have a real server id (anything but NULL, empty or "0") are kept.
        context.getContentResolver().delete(EmailContent.Message.CONTENT_URI,
                        "mailboxKey=? AND messageKey =? AND (syncServerId IS NULL OR syncServerId='' OR syncServerId=?)",
                        new String[] {
                                String.valueOf(getMailboxKey()),
                                String.valueOf(messageKey),
                                "0"});

        Logger2.info(TAG, "Discarded changes for a message: %d that no longer belongs to src mailbox: %d",
                messageKey,
                srcMailboxKey);
        ProviderOperation.deleteById(context, id);
    }

    public long getMailboxKey() {
        // Returns -1 when value1 is empty. Non-numeric text throws NumberFormatException.
        return TextUtils.isEmpty(value1) ? -1L : Long.valueOf(value1);
    }

    /**
     * Attempts to revert this file operation. If the source server id is empty, nothing is done.
     */
    @Override
    public void revert(@NonNull2 Context context) {
        // Without the source server id the message cannot be put back.
        if (TextUtils.isEmpty(this.srcServerId)) {
            Logger2.debug(TAG, "Can't revert operation with empty msg server id.");
            return;
        }

        // First the destination mapping and this operation are removed, then the message gets its
        // source mailbox and server id again.
        discardChanges(context);
        EmailUtils.updateMessageMailboxAndServerId(context, messageKey, srcMailboxKey, srcServerId);
        Logger2.info(TAG, "The operation has been reverted.");
    }

    @Override
    public boolean isComplete() {
        // Only the text "true", in any case, gives true. Null or anything else gives false.
        return Boolean.parseBoolean(this.value3);
    }
}
