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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.utils.Objects;
import com.jalvidor.injection.ObjectGraphController;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Deferred actions are saved as Operation records
 *
 * Each Operation represents a deferred action on a particular message.
 */
public class Operation extends EmailContent
    implements EmailContent.OperationColumns
{
    public String action;
    public long messageKey;
    public long srcMailboxKey;
    public String srcServerId;
    public long accountKey;
    public int executeCount;
    public boolean isComplete;
    protected String value1;
    protected String value2;
    protected String value3;
    protected String value4;
    protected String value5;
    protected String value6;

    @NonNull
    public static final Uri CONTENT_URI =
        Uri.parse(EmailContent.CONTENT_URI + "/operation");

    @NonNull
    public static final String TABLE_NAME = "Operation";

    /**
     * Its %d takes a message id and is filled by the caller's String.format call.
     */
    protected static final String MESSAGE_ACCOUNT_KEY_SUBQUERY =
            "(SELECT accountKey FROM Message WHERE _id=%d)";

    /**
     * The two %d placeholders take the message key first, then the mailbox key.
     */
    protected static final String SYNC_SERVER_ID_SUBQUERY =
            "(SELECT syncServerId FROM MessageToMailbox WHERE messageKey=%d AND mailboxKey=%d)";

    /**
     * These indexes must match the order of PROJECTION below.
     */
    public static final int ID_COLUMN = 0;
    public static final int ACTION_COLUMN = 1;
    public static final int MESSAGE_KEY_COLUMN = 2;
    public static final int SRC_MAILBOX_KEY_COLUMN = 3;
    public static final int SRC_SERVER_ID_COLUMN = 4;
    public static final int ACCOUNT_KEY_COLUMN = 5;
    public static final int EXECUTE_COUNT_COLUMN = 6;
    public static final int IS_COMPLETE_COLUMN = 7;

    public static final int VALUE1_COLUMN = 8;
    public static final int VALUE2_COLUMN = 9;
    public static final int VALUE3_COLUMN = 10;
    public static final int VALUE4_COLUMN = 11;
    public static final int VALUE5_COLUMN = 12;
    public static final int VALUE6_COLUMN = 13;

    /**
     * The order here must match the leading values of every format string passed to
     * buildInsertSql.
     */
    protected static final String INSERT_COLUMNS =
        "action,messageKey,srcMailboxKey,srcServerId,accountKey";

    /** Columns read by {@link #restoreFromCursor(Cursor)}. */
    public static final String[] PROJECTION = {
        "_id",
        "action",
        "messageKey",
        "srcMailboxKey",
        "srcServerId",
        "accountKey",
        "executeCount",
        "isComplete",
        "value1",
        "value2",
        "value3",
        "value4",
        "value5",
        "value6"};

    private static final String LOG_TAG = LogTag.getLogTag() + "/EmailProvider";

    // Operations are retried up to this number of times
    public static final int MAX_EXECUTE_COUNT = 5;

    /**
     * Used by queryWithDefaultActions. An operation with either action is returned.
     */
    private static final String[] DEFAULT_ACTIONS =
        { "flag", MoveOperation.ACTION_FILE };

    public Operation()
    {
        super();
        this.baseUri = CONTENT_URI;
    }

    /**
     * returns the operation associated with the id
     */
    public static Operation getById(Context context, long id)
    {
        return EmailContent.restoreContentWithId(context, Operation.class, CONTENT_URI, PROJECTION, id);
    }

    private static <T extends Operation> T[] queryOperations(Context context,
                                                             String selection,
                                                             String[] selectionArgs,
                                                             Class<T> classToConstruct)
    {
        // IS NOT also keeps rows whose isComplete is NULL, which a plain != comparison would drop.
        String realSelection = "isComplete IS NOT \"true\"";
        if (selection != null)
        {
            // The caller's selection is wrapped in parentheses so that an OR inside it cannot
            // bypass the completion filter.
            realSelection = '(' + selection + ") AND " + realSelection;
        }
        // sort by id so that we get the operations in the order they were queued.
        Cursor c = context.getContentResolver().query(
            Operation.CONTENT_URI, PROJECTION, realSelection, selectionArgs, "_id");
        if (c == null)
        {
            // A null cursor means the provider could not be reached. That is reported by throwing
            // rather than by returning an empty array.
            throw new ProviderUnavailableException();
        }
        T[] ops = null;
        try
        {
            if (c.moveToFirst())
            {
                // The array is sized to the row count, and cursor positions run from 0 to count-1,
                // so every slot gets filled.
                ops = (T[])Array.newInstance(classToConstruct, c.getCount());
                do
                {
                    // The class needs an accessible no-argument constructor. If construction
                    // fails, the error is logged and the empty array below is returned, not a
                    // partly filled one.
                    T op = classToConstruct.newInstance();
                    op.restoreFromCursor(c);
                    ops[c.getPosition()] = op;
                } while (c.moveToNext());
                return ops;
            }
        }
        catch (InstantiationException ie)
        {
            LogUtils.e(LOG_TAG, "Failed to get operations", ie);
        }
        catch (IllegalAccessException iae)
        {
            LogUtils.e(LOG_TAG, "Failed to get operations", iae);
        }
        finally
        {
            c.close();
        }
        // Callers always get an array here, never null. It is empty when no rows match or
        // construction failed.
        return (T[])Array.newInstance(classToConstruct, 0);
    }

    /**
     * Delete all operations with a given action.
     * @param context A valid context.
     * @param action The action of the operation to delete.
     * @param selection An optional selection filter.
     * @param selectionArgs An optional selection filter argument list.
     * @return Number of operations removed from the database.
     */
    protected static int deleteByAction(@NonNull final Context context,
                                     @NonNull String action,
                                     @Nullable final String selection,
                                     @Nullable final String[] selectionArgs)
    {
        // The action is always bound as the first argument, so any ? placeholders in the caller's
        // selection bind from the second argument on.
        String where = "action = ?";//default where clause

        if (!TextUtils.isEmpty(selection)) {
            where = where + " AND (" + selection + ")";
        }

        final String[] args;
        if (selectionArgs != null) {
            args = new String[selectionArgs.length + 1];
            args[0] = action;
            for (int i = 0; i < selectionArgs.length; ++i) {
                args[i+1] = selectionArgs[i];
            }
        } else {
            args = new String[] {action};
        }

        return context.getContentResolver().delete(CONTENT_URI, where, args);
    }

    protected static <T extends Operation> T[] queryByActions(Context context,
                                                              String selection,
                                                              Class<T> classToConstruct,
                                                              String... actions)
    {
        StringBuilder where = new StringBuilder();
        String[] args = null;
        if (actions != null && actions.length > 0)
        {
            args = new String[actions.length];
            // Several actions are grouped so that the ORs do not combine with a following AND.
            // With actions "flag" and "file" plus a selection, the clause is "(action=? OR
            // action=?) AND (selection)".
            boolean groupConstraints = actions.length > 1;
            if (groupConstraints)
            {
                where.append("(");
            }
            for (int i = 0; i < actions.length; ++i)
            {
                where.append("action=?");
                args[i] = actions[i];
                if ((i + 1) < actions.length)
                {
                    where.append(" OR ");
                }
            }
            if (groupConstraints)
            {
                where.append(")");
            }
        }
        if (!TextUtils.isEmpty(selection))
        {
            where.append(" AND (").append(selection).append(")");
        }
        return queryOperations(context, where.toString(), args, classToConstruct);
    }

    protected static <T extends Operation> T[] queryByAccountAndActions(Context context,
                                                                        long accountKey,
                                                                        Class<T> clazz,
                                                                        String... actions)
    {
        StringBuilder where = new StringBuilder();
        // One slot holds accountKey and one slot is added per action. Each action adds " AND
        // action=?".
        String[] args = new String[(actions != null) ? (actions.length + 1) : 1];
        where.append("accountKey=?");
        args[0] = String.valueOf(accountKey);
        if (actions != null)
        {
            for (int i = 0; i < actions.length; ++i)
            {
                where.append(" AND action=?");
                args[i + 1] = actions[i];
            }
        }
        return queryOperations(context, where.toString(), args, clazz);
    }

    @NonNull
    @WorkerThread
    public static <T extends Operation> List<T> listByMessageKeyAndAction(@NonNull String action,
                                                                          @NonNull Context context,
                                                                          long messageKey, @NonNull Class<T> clazz)
    {
        // Arrays.asList returns a fixed-size list, so add and remove throw
        // UnsupportedOperationException.
        return Arrays.asList(
                queryOperations(context, "messageKey=? AND action = ?",
                        new String[]{String.valueOf(messageKey), action}, clazz));
    }

    public static Operation[] queryWithDefaultActions(Context context, String selection)
    {
        return queryByActions(context, selection, Operation.class, DEFAULT_ACTIONS);
    }

    /**
     * Schedule a delete of the {@link Operation} designated by {@code id}.
     * The request will be queued and executed on a separate thread.
     * @param context A valid context.
     * @param id A valid {@link Operation}.
     */
    public static void scheduleDeleteById(Context context, long id) {
        // The delete is only queued. The row may still exist after this method returns.
        final Uri uri = ContentUris.withAppendedId(CONTENT_URI, id);
        ObjectGraphController.getObjectGraph().getTaskExecutor().submitRunnable(
                1,
                new BackgroundRunnable(context, uri, null, null, null, BackgroundRunnable.TYPE.DELETE));
    }

    /**
     * Synchronously delete an {@link Operation} designated by {@code id}. The call must be made
     * on a worker thread.
     * @param context A valid context.
     * @param id A valid {@link Operation}.
     */
    @WorkerThread
    public static void deleteById(@NonNull final Context context, final long id) {
        final Uri uri = ContentUris.withAppendedId(CONTENT_URI, id);
        // Blocks until the provider has deleted the row.
        context.getContentResolver().delete(uri, null, null);
    }

    /**
     * All deletes go in one batch. An empty list does nothing, and a failure is only logged, not
     * thrown.
     */
    public static void deleteAll(@NonNull final Context context, @NonNull final List<Operation> operations) {
        if (!operations.isEmpty()) {
            ArrayList<ContentProviderOperation> cpos = new ArrayList<>(operations.size());
            for (Operation op : operations) {
                cpos.add(
                        ContentProviderOperation
                                .newDelete(op.getUri())
                                .build());
            }

            if (!cpos.isEmpty()) {
                try {
                    // The authority string must match the provider that serves CONTENT_URI.
                    context.getContentResolver().applyBatch("com.jalvidor.email.provider", cpos);
                } catch (RemoteException | OperationApplicationException e) {
                    LogUtils.e(LOG_TAG, e.getMessage());
                }
             }
        }
    }

    /**
    * Delete all operations with the given message key.
    * @param context A valid context.
    * @param messageKey The key of the message.
    */
    public static void deleteByMessageKey(Context context, long messageKey) {
        final Uri uri = CONTENT_URI;
        ObjectGraphController.getObjectGraph().getTaskExecutor().submitRunnable(
                1,
                new BackgroundRunnable(context, uri, null,
                        "messageKey=?",
                        new String[]{String.valueOf(messageKey)},
                        BackgroundRunnable.TYPE.DELETE));
    }

    /**
     * Delete all operations such that the {@code srcMailboxKey} associated with the operation
     * matches @param srcMailboxKey.
     * @param context A valid context.
     * @param srcMailboxKey The source mailbox key for the group of operations.
     */
    public static void deleteBySrcMailboxKey(Context context, long srcMailboxKey) {
        final Uri uri = CONTENT_URI;
        ObjectGraphController.getObjectGraph().getTaskExecutor().submitRunnable(
                1,
                new BackgroundRunnable(context, uri, null,
                        "srcMailboxKey=?",
                        new String[]{String.valueOf(srcMailboxKey)},
                        BackgroundRunnable.TYPE.DELETE));
    }

    /**
     *
     * Creates an insert sql string for operations.
     * <p>
     * The columns are {@link #INSERT_COLUMNS} followed by the given value columns; the caller
     * provides the format for all of their values.
     * </p>
     *
     * @param valueColumnNames names of the value columns that the caller is going to provide
     * @param finalParameterFormatString format of the values for the sql, in column order
     * @return the sql insert query string. caller should still need to apply {@link
     *         String#format(String, Object...)} to complete the sql.
     */
    protected static String buildInsertSql(String[] valueColumnNames,
                                           String finalParameterFormatString)
    {
        // With MoveOperation's columns, this builds "INSERT INTO Operation
        // (action,messageKey,srcMailboxKey,srcServerId,accountKey,value1,value2,value3) VALUES
        // (<format>)".
        StringBuilder insertString = new StringBuilder();
        insertString.append("INSERT INTO " + TABLE_NAME);
        insertString.append(" (");
        insertString.append(INSERT_COLUMNS);
        if (valueColumnNames != null && valueColumnNames.length > 0)
        {
            for (String valueName : valueColumnNames)
            {
                insertString.append(",").append(valueName);
            }
        }
        insertString.append(") ");

        insertString.append("VALUES (").append(finalParameterFormatString).append(")");
        return insertString.toString();
    }

    /**
     * Marks a batch of operations as started.
     * @param context A valid context.
     * @param operations A list of operations updated to have the isStarted field.
     */
    public static void markAllStarted(@NonNull final Context context,
                                      @NonNull final List<Operation> operations) {
        // An empty list does nothing. Each operation's in-memory executeCount is raised before the
        // batch runs, so it stays raised even if the batch fails.
        if (!operations.isEmpty()) {
            ArrayList<ContentProviderOperation> cpos = new ArrayList<>(operations.size());
            for (Operation op : operations) {
                final ContentValues cv = new ContentValues(2);
                cv.put("isStarted", 1);
                // The pre-increment writes the new count, so the object and the row hold the same
                // value.
                cv.put("executeCount", ++(op.executeCount));
                cpos.add(
                        ContentProviderOperation
                                .newUpdate(op.getUri())
                                .withValues(cv)
                                .build());
            }

            if (!cpos.isEmpty()) {
                try {
                    context.getContentResolver().applyBatch("com.jalvidor.email.provider", cpos);
                } catch (RemoteException | OperationApplicationException e) {
                    LogUtils.e(LOG_TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * Immediately, and asynchronously, mark an instance of {@link Operation} as started. This is
     * not a mutex lock but acts as a consistent flag across operation instances. Since operations
     * are long running, they could be executing while others are queued to perform the same
     * operation against different mailboxes. This serves as a quick way to identify any
     * started operations.
     * @param context A valid context.
     */
    public void markStarted(Context context) {

        //increment execute count so that anything that depends on that works correctly
        executeCount++;
        final ContentValues values = new ContentValues(2);
        values.put("executeCount", executeCount);
        values.put("isStarted", 1);

        ObjectGraphController.getObjectGraph().getTaskExecutor().submitRunnable(
                1,
                new BackgroundRunnable(context, getUri(), values, null, null, BackgroundRunnable.TYPE.UPDATE));
    }

    /**
     * Immediately and asynchronously mark an instance of {@link Operation} as not started.
     * @param context A valid context.
     */
    public void markNotStarted(Context context) {
        final ContentValues values = new ContentValues(1);
        // executeCount is left unchanged, so attempts already counted still count toward the retry
        // limit.
        values.put("isStarted", 0);

        ObjectGraphController.getObjectGraph().getTaskExecutor().submitRunnable(
                1,
                new BackgroundRunnable(context, getUri(), values, null, null, BackgroundRunnable.TYPE.UPDATE));
    }

    /**
     * Detect if the operation exceeds the retry limit.
     * @return TRUE if the operation exceeded the retry limit, FALSE otherwise.
     */
    public boolean isExecuteLimitReached() {
        // With a limit of 5, this is true once executeCount reaches 5, that is after the fifth
        // start.
        return executeCount >= MAX_EXECUTE_COUNT;
    }

    @Override
    public ContentValues toContentValues()
    {
        // Thirteen values are written. _id is left out so the provider assigns it.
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
    public void restoreFromCursor(Cursor c)
    {
        id = c.getLong(ID_COLUMN);
        // Reset so that getUri() works on objects built from a cursor.
        baseUri = CONTENT_URI;
        action = c.getString(ACTION_COLUMN);
        messageKey = c.getLong(MESSAGE_KEY_COLUMN);
        srcMailboxKey = c.getLong(SRC_MAILBOX_KEY_COLUMN);
        srcServerId = c.getString(SRC_SERVER_ID_COLUMN);
        accountKey = c.getLong(ACCOUNT_KEY_COLUMN);
        executeCount = c.getInt(EXECUTE_COUNT_COLUMN);
        // Only a stored integer 1 counts as complete.
        isComplete = c.getInt(IS_COMPLETE_COLUMN) == 1;
        value1 = c.getString(VALUE1_COLUMN);
        value2 = c.getString(VALUE2_COLUMN);
        value3 = c.getString(VALUE3_COLUMN);
        value4 = c.getString(VALUE4_COLUMN);
        value5 = c.getString(VALUE5_COLUMN);
        value6 = c.getString(VALUE6_COLUMN);
    }

    /*
    * Iteratively compares two Operation objects.
    * @param obj an object the operation is compared against.
    * @return TRUE if all fields of the operations match and FALSE otherwise.
    */
    @Override
    public boolean equals(Object obj)
    {
        boolean equal = false;

        if (obj == this)
        {
            equal = true;
        }
        else if (obj instanceof Operation)
        {
            Operation otherOp = (Operation)obj;
            // Every field is compared, including id and executeCount, so the same row read before
            // and after markStarted is not equal.
            equal = this.id == otherOp.id
                && TextUtils.equals(this.action, otherOp.action)
                && this.messageKey == otherOp.messageKey
                && this.srcMailboxKey == otherOp.srcMailboxKey
                && TextUtils.equals(this.srcServerId, otherOp.srcServerId)
                && this.accountKey == otherOp.accountKey
                && this.executeCount == otherOp.executeCount
                && this.isComplete == otherOp.isComplete
                && TextUtils.equals(this.value1, otherOp.value1)
                && TextUtils.equals(this.value2, otherOp.value2)
                && TextUtils.equals(this.value3, otherOp.value3)
                && TextUtils.equals(this.value4, otherOp.value4)
                && TextUtils.equals(this.value5, otherOp.value5)
                && TextUtils.equals(this.value6, otherOp.value6);
        }

        return equal;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal operations get equal hash codes.
        return Objects.hashCode(id, action, messageKey, srcMailboxKey, srcServerId, accountKey,
                executeCount, isComplete, value1, value2, value3, value4, value5, value6);
    }

    @Override
    public String toString()
    {
        return  "_id: " + String.valueOf(id) +
            ",action: " + action +
            ",messageKey: " + String.valueOf(messageKey) +
            ",srcMailboxKey: " + String.valueOf(srcMailboxKey) +
            ",srcServerId: " + srcServerId +
            ",accountKey: " + String.valueOf(accountKey) +
            ",executeCount: " + String.valueOf(executeCount) +
            ",isComplete: " + String.valueOf(isComplete) +
            ",value1: " + value1 +
            ",value2: " + value2 +
            ",value3: " + value3 +
            ",value4: " + value4 +
            ",value5: " + value5 +
            ",value6: " + value6;
    }

    /**
     * Runnable used to perform a variety of database operations in the background. This
     * runnable should only be used for fire and forget calls.
     */
    private static class BackgroundRunnable implements Runnable {

        private final Uri uri;
        private final ContentValues values;
        private final String selection;
        private final String[] selectionArgs;
        private final TYPE type;
        private final Context context;

        /**
         * Create a new background runnable with all the information needed to perform the desired
         * operation.
         * @param context A valid context.
         * @param uri The uri to update or delete.
         * @param values The content values for the update. Only needed for updates.
         * @param selection An optional selection filter.
         * @param selectionArgs An optional selection filter argument list.
         * @param type The type of operation. @see {@link TYPE}
         */
        public BackgroundRunnable(final Context context, final Uri uri, final ContentValues values,
                                  final String selection, final String[] selectionArgs,
                                  final TYPE type) {

            this.context = context;
            this.uri = uri;
            this.values = values;
            this.selection = selection;
            this.selectionArgs = selectionArgs;
            this.type= type;
        }

        @Override
        public void run() {
            // A null type or uri makes the run a no-op.
            if (type != null && uri != null) {
                final ContentResolver cr = context.getContentResolver();
                switch (type) {
                    case UPDATE: {
                        cr.update(uri, values, selection, selectionArgs);
                        break;
                    }

                    case DELETE: {
                        cr.delete(uri, selection, selectionArgs);
                        break;
                    }

                    default: {
                        // Do nothing...
                    }
                }
            }
        }

        private enum TYPE {UPDATE, DELETE}
    }
}
