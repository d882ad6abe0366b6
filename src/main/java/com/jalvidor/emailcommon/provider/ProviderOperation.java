package com.jalvidor.emailcommon.provider;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import analytics.AnalyticsEvent;
import analytics.AnalyticsTracker;
import annotation2.Annotated;
import annotation2.NonNull;
import annotation2.Nullable;
import com.jalvidor.common.logging.LogTag;
import workspace.intelligence.CrashLogger;
import app.di4.AppComponent;
import app.prefs.HashUtils;
import logging.LogUtils;
import app.util2.ArrayUtils;

/**
 * A row of the Operation table: an action that is pending on a message.
 */
public class ProviderOperation extends EmailContent implements EmailContent.OperationItem {
    // Column indices into PROJECTION.
    public static final int MESSAGE_KEY_INDEX = 2;
    /**
     * Indices must follow the order of PROJECTION. _id (0) and action (1) have no constants and
     * are read by position in restoreFromCursor.
     */
    public static final int SRC_MAILBOX_KEY_INDEX = 3;
    public static final int SRC_SERVER_ID_INDEX = 4;
    public static final int ACCOUNT_KEY_INDEX = 5;
    // Number of times this row has been executed.
    public static final int EXECUTE_COUNT_INDEX = 6;
    public static final int IS_COMPLETE_INDEX = 7;
    // The following contain data specific to each operation.
    public static final int VALUE1_INDEX = 8;
    public static final int VALUE2_INDEX = 9;
    public static final int VALUE3_INDEX = 10;
    public static final int VALUE4_INDEX = 11;
    public static final int VALUE5_INDEX = 12;
    public static final int VALUE6_INDEX = 13;

    @NonNull
    public static final String TABLE_NAME = "Operation";

    public static final String LOG_TAG = LogTag.getLogTag() + "/EmailProvider";

    @NonNull
    public static final Uri CONTENT_URI = Uri.parse(EmailContent.AUTHORITY_URI + "/operation");

    @NonNull
    public static final Uri SPAM_URI = Uri.parse(CONTENT_URI.toString() + "/spam/");

    @NonNull
    public static final Uri DELETE_URI = Uri.parse(CONTENT_URI.toString() + "/delete/");

    // Subquery for the account key of the message with the given id.
    public static final String ACCOUNT_KEY_SUBQUERY =
            "(SELECT accountKey FROM Message WHERE _id=%d)";
    // Subquery for the server id of the given message in the given mailbox.
    public static final String SYNC_SERVER_ID_SUBQUERY =
            "(SELECT syncServerId FROM MessageToMailbox WHERE messageKey=%d AND mailboxKey=%d)";

    public static final String[] PROJECTION = {
            "_id", "action", "messageKey", "srcMailboxKey", "srcServerId",
            "accountKey", "executeCount", "isComplete",
            "value1", "value2", "value3",
            "value4", "value5", "value6"};

    /**
     * The PROJECTION order also fixes the positions used by restoreFromCursor, so a new column
     * needs a new index constant and a matching read there.
     */
    public long srcMailboxKey;
    public String srcServerId;
    // Foreign key to Message.
    public long messageKey;
    // Foreign key to Account.
    public long accountKey;
    // The action this operation performs.
    public String action;
    // Number of times this row has been executed.
    public int executeCount;
    public boolean isComplete;
    // The following contain data specific to each operation.
    public String value1;
    public String value2;
    public String value3;
    public String value4;
    public String value5;
    public String value6;

    /**
     * Execution count at which an operation counts as having reached its maximum.
     */
    public static final int MAX_EXECUTE_COUNT = 5;

    /**
     * Values of the isStarted column: pending means that the operation hasn't started yet,
     * started means that it has.
     */
    public static final int STATUS_PENDING = 0;
    /**
     * Written to the isStarted column. That column is not in PROJECTION, so a loaded
     * ProviderOperation never holds its status.
     */
    public static final int STATUS_STARTED = 1;

    public static final String INSERT_COLUMNS = "action,messageKey,srcMailboxKey,srcServerId,accountKey";

    public ProviderOperation() {
        baseUri = CONTENT_URI;
    }

    /**
     * Builds raw SQL text. values must already be SQL and must list the five INSERT_COLUMNS first,
     * then one value per extra column. For example, columns {"value1"} gives "INSERT INTO
     * Operation (action,messageKey,srcMailboxKey,srcServerId,accountKey,value1) VALUES (...)" with
     * six values. Null or empty columns add nothing.
     */
    public static String buildInsertStatement(final String[] columns, final String values) {
        StringBuilder builder = new StringBuilder();
        builder.append("INSERT INTO ").append(TABLE_NAME).append(" (");
        builder.append(INSERT_COLUMNS);

        if (columns != null && columns.length > 0) {
            for (String column : columns) {
                builder.append(",");
                builder.append(column);
            }
        }

        builder.append(") ");

        builder.append("VALUES (").append(values).append(")");

        return builder.toString();
    }

    /**
     * Returns a readable name for the given action, or the action itself if it is not known.
     */
    public static String getActionDisplayName(@NonNull final String actionName) {
        // Unknown names are returned unchanged, so analytics still gets a usable label.
        switch (actionName) {
            case "SaveDraftOperation":
                return "Save Draft";
            case "SendMailOperation":
                return "Send Mail";
            case "AddAttachmentOperation":
                return "Add Attachment";
            case "DeleteAttachmentOperation":
                return "Delete Attachment";
            case "file":
                return "Move Mail";
            case "delete":
                return "Delete Mail";
            case "flag":
                return "Flag Mail";
            case "suppressReadReceipt":
                return "Suppress Read Receipt";
        }
        return actionName;
    }

    ////////////////
    // BEGIN Loader
    //

    /**
     * Query the operations that are not complete, or a subset of them based on the provided
     * selection, and return the results in an array
     * @param ret The class to return.
     * @return The operations specified by the criteria.
     */
    @NonNull
    public static <T extends ProviderOperation> T[] queryOperations(final Context context,
            String selection, final String[] selectionArgs, final Class<T> ret) {
        if (selection == null) {
            selection = "isComplete IS NOT \"true\"";
        } else {
            // The caller's selection is wrapped so an OR inside it cannot bind across the
            // completion filter. For example, "a=1 OR b=2" becomes "(a=1 OR b=2) AND isComplete IS
            // NOT \"true\"".
            selection = "(" + selection + ") AND isComplete IS NOT \"true\"";
        }
        final Cursor c = context.getContentResolver().query(
                CONTENT_URI, PROJECTION, selection, selectionArgs, "_id");
        if (c == null) {
            // A null cursor is treated as the provider being gone and is thrown, never returned as
            // an empty result.
            throw new ProviderUnavailableException();
        }
        try {
            if (c.moveToFirst()) {
                // The array is sized from the row count and filled by cursor position, so rows
                // keep their ascending _id order.
                final T[] res = (T[]) Array.newInstance(ret, c.getCount());
                do {
                    try {
                        final T element = ret.newInstance();
                        element.restoreFromCursor(c);
                        res[c.getPosition()] = element;
                    } catch (final IllegalAccessException e) {
                        LogUtils.error(LOG_TAG, "Failed to get operations", e);
                        // A single failed instantiation discards every row already read and yields
                        // an empty array. The finally block still closes the cursor.
                        return (T[]) Array.newInstance(ret, 0);
                    } catch (final InstantiationException e) {
                        LogUtils.error(LOG_TAG, "Failed to get operations", e);
                        return (T[]) Array.newInstance(ret, 0);
                    }
                } while (c.moveToNext());
                return res;
            }
        } finally {
            c.close();
        }
        return (T[]) Array.newInstance(ret, 0);
    }

    /**
     * Return all operations that have not yet been completed for the given account
     */
    @NonNull
    public static <T extends ProviderOperation> T[] queryByAccountAndActions(final Context context,
            final long accountId, final Class<T> ret, final String... actions) {
        // Setup the selection and selection args to get the given account and action
        StringBuilder builder = new StringBuilder();
        final String[] selectionArgs;
        // Null actions leave only the accountKey filter. Each action adds another AND term, and
        // its arguments follow the account id in the same order. For example, {"flag"} gives
        // "accountKey=? AND action=?" with args {id, "flag"}.
        if (actions != null) {
            selectionArgs = new String[actions.length + 1];
        } else {
            selectionArgs = new String[1];
        }

        builder.append("accountKey=?");
        selectionArgs[0] = String.valueOf(accountId);

        if (actions != null) {
            for (int i = 0; i < actions.length; i++) {
                builder.append(" AND action=?");
                selectionArgs[i + 1] = actions[i];
            }
        }

        final T[] ops = queryOperations(context, builder.toString(), selectionArgs, ret);
        return ops;
    }

    @NonNull
    @Annotated
    public static <T extends ProviderOperation> T[] queryWithSelector(
            @NonNull final Context context, @Nullable final String selection,
            @NonNull final Class<T> ret, @Nullable final String... actions) {
        return queryWithSelectorAndArgs(context, selection, null, ret, actions);
    }

    @NonNull
    @Annotated
    public static <T extends ProviderOperation> T[] queryWithSelectorAndArgs(
            @NonNull final Context context, @Nullable final String selection,
            @Nullable String[] selectionArgs,
            @NonNull final Class<T> ret, @Nullable final String... actions) {
        // Build the selection from the actions and the given selection
        StringBuilder builder = new StringBuilder();
        String[] selectionArgsActions = null;
        // Action arguments come first because the action clause is written before the caller's
        // selection, and ? placeholders bind by position. For example, actions {"flag","delete"}
        // with selection "messageKey=?" give "(action=? OR action=?) AND (messageKey=?)" with args
        // {"flag","delete",id}.
        if (actions != null && actions.length > 0) {
            selectionArgsActions = new String[actions.length];
            // Brackets are needed only when ORs are present, so the later AND applies to the whole
            // action group.
            final boolean useBrackets = actions.length > 1;
            if (useBrackets) {
                builder.append("(");
            }
            for (int i = 0; i < actions.length; i++) {
                builder.append("action=?");
                selectionArgsActions[i] = actions[i];
                // only join if it's not the last one
                if (i + 1 < actions.length) {
                    builder.append(" OR ");
                }
            }
            if (useBrackets) {
                builder.append(")");
            }
        }

        if (!TextUtils.isEmpty(selection)) {
            builder.append(builder.length() > 0 ? " AND (" : "(");
            builder.append(selection);
            builder.append(")");
        }

        String[] selectionArgsConcat = null;
        if (selectionArgs != null) {
            selectionArgsConcat = ArrayUtils.concat(selectionArgsActions, selectionArgs);
        } else {
            selectionArgsConcat = selectionArgsActions;
        }
        // An empty builder passes null, leaving only the incomplete-row filter added by
        // queryOperations.
        return queryOperations(context, builder.length() > 0 ? builder.toString() : null,
                selectionArgsConcat, ret);
    }

    /**
     * Return all operations that have not yet been completed that apply to the given message.
     */
    @NonNull
    @Annotated
    public static <T extends ProviderOperation> List<T> queryByMessage(
            @NonNull final String actionType, @NonNull final Context context,
            final long messageId, @NonNull final Class<T> ret) {
        String selectionArgs[];
        String whereClause = "messageKey=?";
        // An empty actionType matches operations of every action for the message.
        if (!TextUtils.isEmpty(actionType)) {
            whereClause += " AND action = ?";
            selectionArgs = new String[]{String.valueOf(messageId), actionType};
        } else {
            selectionArgs = new String[]{String.valueOf(messageId)};
        }
        // Arrays.asList gives a fixed-size list backed by the array, so add and remove throw
        // UnsupportedOperationException.
        return Arrays.asList(queryOperations(context, whereClause, selectionArgs, ret));
    }

    /**
     * Marks the operations as started and increments their execution counts.
     */
    public static void startOperations(@NonNull final Context context,
            @NonNull final List<ProviderOperation> ops) {
        if (ops.isEmpty()) {
            return;
        }
        final ArrayList<ContentProviderOperation> operations =
                new ArrayList<ContentProviderOperation>(ops.size());
        for (final ProviderOperation op : ops) {
            final ContentValues cv = new ContentValues(2);
            cv.put("isStarted", STATUS_STARTED);
            // The in-memory count is raised before the batch runs, so it stays raised even when
            // applyBatch throws. Such failures are only logged.
            op.executeCount++;
            cv.put("executeCount", op.executeCount);

            operations.add(ContentProviderOperation.newUpdate(op.getUri())
                    .withValues(cv).build());
        }
        if (!operations.isEmpty()) {
            try {
                context.getContentResolver().applyBatch("com.jalvidor.email.provider", operations);
            } catch (final RemoteException | OperationApplicationException e) {
                LogUtils.errorWithThrowable(LOG_TAG, e, "%s",
                        e.getMessage());
            }
        }
    }

    /**
     * Retrieve the operations for the given message and log the details of each one. This info
     * is then included in a crash report.
     * @param messageId The id for the message whose operations should be retrieved
     * @param crashLogger The logger that is responsible for capturing crash details
     */
    public static void logOperationsForMessage(final long messageId,
            @NonNull final CrashLogger crashLogger, @NonNull final Context context) {
        // Passing "" selects every action for the message.
        final List<ProviderOperation> ops = ProviderOperation.queryByMessage("", context,
                messageId, ProviderOperation.class);

        for (ProviderOperation op : ops) {
            final String validity = Message.isValidServerId(op.srcServerId) ? "valid" : "invalid";
            final String msg = op.action + " op exists for message with a " + validity +
                    " source server id";
            crashLogger.leaveBreadcrumb(msg);
        }
    }

    public static void runOperation(@NonNull final ProviderOperation op,
            @NonNull final Account account, @NonNull final Context context) {
        // Leave crash breadcrumbs about the account, the message and its operations.
        final CrashLogger crashLogger = AppComponent.getComponent().getCrashLogger();
        // Only a valid index reaches Type.values(), which avoids an ArrayIndexOutOfBoundsException
        // for an unknown stored type.
        if (Account.isValidTypeIndex(account.accountType)) {
            crashLogger.leaveBreadcrumb("Account type: " +
                    Account.typeToString(Account.Type.values()[account.accountType]));
        }

        Message.updateMessageOperation(op.messageKey, op.srcMailboxKey, crashLogger, context);

        logOperationsForMessage(op.messageKey, crashLogger, context);
    }

    /**
     * Report metrics for an operation's execution count if it has reached the maximum attempts.
     * @param context The context to use to query for the execution count.
     * @param uri The uri to query for execution counts.
     * @param selection The query selection.
     * @param selectionArgs The selection args.
     */
    public static void reportExcessiveOperations(@NonNull final Context context,
            @NonNull final Uri uri, @Nullable final String selection,
            @Nullable final String[] selectionArgs) {
        // Positions 0 and 1 below refer to this local projection, not to PROJECTION.
        final String[] projection = { "action", "executeCount" };

        final AnalyticsTracker analytics
                = AppComponent.getComponent().getAnalyticsTracker();

        // Report metrics
        try (final Cursor c = context.getContentResolver().query(
                uri, projection, selection, selectionArgs, null)) {
            // A null cursor skips reporting silently. Callers go on to delete anyway.
            if (c == null) {
                return;
            }
            while (c.moveToNext()) {
                final String action = c.getString(0);
                // Rows with an empty action are not reported.
                if (!TextUtils.isEmpty(action) && c.getInt(1) >= MAX_EXECUTE_COUNT) {
                    analytics.track(new AnalyticsEvent.Builder("Event",
                            "Operation reached max execution count")
                            .addParameter("Operation Name", getActionDisplayName(action))
                            .build());
                }
            }
        }
    }

    ////////////
    // END Loader
    //
    // BEGIN DELETE

    /**
     * Enqueue a delete of content
     * @param context the context to use to get access to the content provider
     * @param id the id of the row to delete
     */
    public static void enqueueDelete(final Context context, final long id) {
        final Uri providerUri = ContentUris.withAppendedId(
                ProviderOperation.CONTENT_URI, id);

        // The delete runs later on the task queue. The row, and its count for reporting, may still
        // be visible until the task runs.
        AppComponent.getComponent().getTaskQueue().execute(1,
                new OperationTask(context, providerUri, null, null, null,
                        OperationTask.ActionType2.DELETE));

    }

    @Annotated
    public static void deleteById(@NonNull final Context context, final long id) {
        final Uri uri = ContentUris.withAppendedId(ProviderOperation.CONTENT_URI, id);
        // Reporting must come before the delete, because it reads executeCount from the rows the
        // delete removes.
        reportExcessiveOperations(context, uri, null, null);
        context.getContentResolver().delete(uri, null, null);
    }

    /**
     * Delete operations based on the action and a filter
     * @param action the action of the operations to delete
     * @param selection Primary selection clause.
     * @param selectArgs Primary selection arguments
     * @return Number of rows deleted
     */
    public static int deleteByAction(@NonNull final Context context,
            @NonNull final String action,
            @Nullable final String selection,
            @Nullable final String[] selectArgs) {
        final ContentResolver resolver = context.getContentResolver();

        final StringBuilder builder = new StringBuilder();
        builder.append("action");
        builder.append(" = ");
        // The action argument goes first because "action = ?" precedes the caller's selection. For
        // example, selection "messageKey=?" with {"42"} gives args {action, "42"}.
        builder.append("?");

        if (!TextUtils.isEmpty(selection)) {
            builder.append(" AND (");
            builder.append(selection);
            builder.append(")");
        }

        String[] selectionArgs = null;
        if (selectArgs != null) {
            selectionArgs = new String[selectArgs.length + 1];
            selectionArgs[0] = action;

            for (int i = 0; i < selectArgs.length; i++) {
                selectionArgs[i+1] = selectArgs[i];
            }
        } else {
            selectionArgs = new String[] { action };
        }

        final Uri uri = CONTENT_URI;

        // The same selection and args are used for reporting and then for deleting, so exactly the
        // rows about to be removed are reported.
        reportExcessiveOperations(context, uri, builder.toString(), selectionArgs);
        return resolver.delete(uri, builder.toString(), selectionArgs);
    }

    /**
     * Enqueue a delete all items associated with the given mailboxKey for ProviderOperation
     * @param context the context to use to get access to the content provider
     * @param mailboxKey the id of the mailbox which we want to delete associated content
     */
    public static void enqueueDeleteByMailbox(final Context context, final long mailboxKey) {
        final Uri providerUri = ProviderOperation.CONTENT_URI;

        AppComponent.getComponent().getTaskQueue().execute(1,
                new OperationTask(context, providerUri, null,
                        "srcMailboxKey=?",
                        new String[] { String.valueOf(mailboxKey) },
                        OperationTask.ActionType2.DELETE));
    }

    /**
     * Enqueue a delete all items associated with the given msgId for ProviderOperation
     * @param context the context to use to get access to the content provider
     * @param msgId the id of the message to delete associated content
     */
    public static void enqueueDeleteByMessage(final Context context, final long msgId) {
        final Uri providerUri = ProviderOperation.CONTENT_URI;

        AppComponent.getComponent().getTaskQueue().execute(1,
                new OperationTask(context, providerUri, null,
                        "messageKey=?",
                        new String[] { String.valueOf(msgId) },
                        OperationTask.ActionType2.DELETE));
    }

    /**
     * Runs one report query per operation before the batch. If the batch then fails, those reports
     * have already been sent while the rows remain.
     */
    public static void deleteOperations(@NonNull final Context context,
            @NonNull final List<ProviderOperation> ops) {
        if (ops.isEmpty()) {
            return;
        }
        final ArrayList<ContentProviderOperation> operations =
                new ArrayList<>(ops.size());
        for (final ProviderOperation op : ops) {
            reportExcessiveOperations(context, op.getUri(), null, null);
            operations.add(ContentProviderOperation.newDelete(op.getUri()).build());
        }
        if (!operations.isEmpty()) {
            try {
                context.getContentResolver().applyBatch("com.jalvidor.email.provider", operations);
            } catch (final RemoteException | OperationApplicationException e) {
                LogUtils.errorWithThrowable(LOG_TAG, e, "%s",
                        e.getMessage());
            }
        }
    }

    public static void reportOperations(final Context context, final Uri uri,
            final String selection, final String[] selectionArgs) {
        reportExcessiveOperations(context, uri, selection, selectionArgs);
    }

    /**
     * Check whether this operation has already succeeded; otherwise leave crash breadcrumbs
     * describing it.
     * @param account the account being acted upon.
     * @param context the context to use to get at content
     * @return true if the source server id is already valid, false otherwise.
     */
    public boolean tryExecute(@NonNull final Account account, @NonNull final Context context) {
        // A valid source server id is taken as proof the operation already succeeded, so no
        // breadcrumbs are left.
        if (Message.isValidServerId(srcServerId)) {
            // We already succeeded!
            return true;
        }
        try {
            runOperation(this, account, context);
        } catch (final Exception e) {
            // Failures while leaving breadcrumbs are ignored.
        }
        // Every path that gets here returns false, whether or not the breadcrumbs were written.
        return false;
    }

    /**
     * The in-memory count is raised at once, but the row update is queued. A query made right
     * after may still see the old count.
     */
    public void markExecutionAttempt(final Context context) {
        executeCount++;
        final ContentValues cv = new ContentValues(2);
        cv.put("executeCount", executeCount);
        cv.put("isStarted", STATUS_STARTED);

        AppComponent.getComponent().getTaskQueue().execute(1,
                new OperationTask(context, this.getUri(), cv, null, null,
                        OperationTask.ActionType2.UPDATE));
    }

    /**
     * Only the status is reset. executeCount keeps its value, so repeated attempts still move
     * toward MAX_EXECUTE_COUNT.
     */
    public void markNotStarted(final Context context) {
        final ContentValues cv = new ContentValues(1);
        cv.put("isStarted", STATUS_PENDING);

        AppComponent.getComponent().getTaskQueue().execute(1,
                new OperationTask(context, this.getUri(), cv, null, null,
                        OperationTask.ActionType2.UPDATE));
    }

    /**
     * With MAX_EXECUTE_COUNT at 5, a count of 5 already returns true.
     */
    public boolean hasExceededMaxExecutions() {
        return executeCount >= ProviderOperation.MAX_EXECUTE_COUNT;
    }

    /** Whether the operation is complete (its isComplete column). */
    public boolean isComplete() {
        return isComplete;
    }

    /**
     * Discards the operation's local changes. The base operation keeps none beside its own row, so
     * the row is deleted; subclasses that change other rows undo those first.
     */
    public void discardChanges(@NonNull final Context context) {
        deleteById(context, id);
    }

    /** Reverts the operation; the base operation has nothing to put back beside discarding its changes. */
    public void revert(@NonNull final Context context) {
        discardChanges(context);
    }

    /**
     * Mutable fields such as executeCount and isComplete take part, so an operation stops equaling
     * its earlier copy once its count changes. hashCode uses the same fields to stay consistent.
     */
    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof ProviderOperation)) {
            return false;
        }
        final ProviderOperation o = (ProviderOperation) object;
        if (id != o.id) {
            return false;
        }
        if (!TextUtils.equals(action, o.action)) {
            return false;
        }
        if (messageKey != o.messageKey) {
            return false;
        }
        if (srcMailboxKey != o.srcMailboxKey) {
            return false;
        }
        if (!TextUtils.equals(srcServerId, o.srcServerId)) {
            return false;
        }
        if (accountKey != o.accountKey) {
            return false;
        }
        if (executeCount != o.executeCount) {
            return false;
        }
        if (isComplete != o.isComplete) {
            return false;
        }
        if (!TextUtils.equals(value1, o.value1)) {
            return false;
        }
        if (!TextUtils.equals(value2, o.value2)) {
            return false;
        }
        if (!TextUtils.equals(value3, o.value3)) {
            return false;
        }
        if (!TextUtils.equals(value4, o.value4)) {
            return false;
        }
        if (!TextUtils.equals(value5, o.value5)) {
            return false;
        }
        if (!TextUtils.equals(value6, o.value6)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return HashUtils.hash(id, action, messageKey, srcMailboxKey, srcServerId, accountKey,
                executeCount, isComplete, value1, value2, value3, value4, value5, value6);
    }

    @Override
    public void restoreFromCursor(final Cursor c) {
        // The cursor must use PROJECTION's column order. baseUri is reset so getItemUri builds
        // from CONTENT_URI and this id.
        id = c.getLong(0);
        baseUri = CONTENT_URI;
        action = c.getString(1);
        messageKey = c.getLong(MESSAGE_KEY_INDEX);
        srcMailboxKey = c.getLong(SRC_MAILBOX_KEY_INDEX);
        srcServerId = c.getString(SRC_SERVER_ID_INDEX);
        accountKey = c.getLong(ACCOUNT_KEY_INDEX);
        executeCount = c.getInt(EXECUTE_COUNT_INDEX);
        // Any stored value other than 1 reads as false.
        isComplete = c.getInt(IS_COMPLETE_INDEX) == 1;
        value1 = c.getString(VALUE1_INDEX);
        value2 = c.getString(VALUE2_INDEX);
        value3 = c.getString(VALUE3_INDEX);
        value4 = c.getString(VALUE4_INDEX);
        value5 = c.getString(VALUE5_INDEX);
        value6 = c.getString(VALUE6_INDEX);
    }

    @Override
    public ContentValues toContentValues() {
        // _id and isStarted are not written, so inserting these values leaves the row id to the
        // provider.
        final ContentValues values = new ContentValues(14);
        values.put("action", action);
        values.put("messageKey", messageKey);
        values.put("srcMailboxKey", srcMailboxKey);
        values.put("srcServerId", srcServerId);
        values.put("accountKey", accountKey);
        values.put("executeCount", executeCount);
        values.put("isComplete", isComplete);
        values.put("value1", value1);
        values.put("value2", value2);
        values.put("value3", value3);
        values.put("value4", value4);
        values.put("value5", value5);
        values.put("value6", value6);
        return values;
    }

    @Override
    public String toString() {
        return "_id: " + id +
                ",action: " + action +
                ",messageKey: " + messageKey +
                ",srcMailboxKey: " + srcMailboxKey +
                ",srcServerId: " + srcServerId +
                ",accountKey: " + accountKey +
                ",executeCount: " + executeCount +
                ",isComplete: " + isComplete +
                ",value1: " + value1 +
                ",value2: " + value2 +
                ",value3: " + value3 +
                ",value4: " + value4 +
                ",value5: " + value5 +
                ",value6: " + value6;
    }

    /**
     * A task class to run ops on another thread
     */
    public static class OperationTask implements Runnable {
        public enum ActionType2 {
            UPDATE,
            DELETE
        }

        public final Context context;
        public final Uri uri;
        public final ContentValues values;
        public final String selection;
        public final String[] selectionArgs;
        public final ActionType2 type;

        /**
         * Build a task that can operate on the provider asynchronously
         * @param type One of UPDATE or DELETE
         */
        public OperationTask(final Context context, final Uri uri,
                final ContentValues values, final String selection,
                final String[] selectionArgs, final ActionType2 type) {
            this.context = context;
            this.uri = uri;
            this.values = values;
            this.selection = selection;
            this.selectionArgs = selectionArgs;
            this.type = type;
        }

        @Override
        public void run() {
            // A task missing its type or uri does nothing, rather than throwing on the worker
            // thread.
            if (type == null || uri == null) {
                return;
            }

            final ContentResolver resolver = context.getContentResolver();

            switch (type) {
                case UPDATE:
                    resolver.update(uri, values, selection, selectionArgs);
                    break;
                case DELETE:
                    // Reporting comes before the delete so the removed rows' execute counts are
                    // still readable. values is unused on this path.
                    reportOperations(context, uri, selection, selectionArgs);
                    resolver.delete(uri, selection, selectionArgs);
                    break;
            }
        }
    }
}
