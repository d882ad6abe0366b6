/*
 * Records a pending flag change for one message as a row of six values that pair each flag's
 * earlier state with its requested state. The odd-numbered values hold the read, starred and
 * answered states, which SQL subqueries copy from the Message table at insert time. The
 * even-numbered values hold the new states passed in. updateFlags builds and runs that insert,
 * then notifies observers. The query methods load rows back, and the getters turn the stored
 * "true"/"false" text into booleans so callers can tell which flags changed.
 */
package com.jalvidor.emailcommon.provider;

import android.content.Context;

import java.util.Locale;

import app.dbkey.SqlDatabase;
import annotation2.NonNull2;

/**
 * ProviderOperation recording the read, starred and answered flags of a message.
 */
public class FlagAction2 extends ProviderOperation {

    public static final String COLUMN_VALUE1 = "value1";
    public static final String COLUMN_VALUE2 = "value2";

    public static final String COLUMN_VALUE3 = "value3";
    public static final String COLUMN_VALUE4 = "value4";

    public static final String COLUMN_VALUE5 = "value5";
    public static final String COLUMN_VALUE6 = "value6";

    /**
     * This order must match the six trailing values in FLAG_UPDATE_SQL_FORMAT: original read, new
     * read, original starred, new starred, original answered, new answered.
     */
    public static final String[] COLUMN_NAMES = new String[] {
            COLUMN_VALUE1, COLUMN_VALUE2,
            COLUMN_VALUE3, COLUMN_VALUE4,
            COLUMN_VALUE5, COLUMN_VALUE6};

    public static final String FLAG_ACTION_TYPE = "flag";

    public static final String FLAG_DISPLAY_NAME = "Flag Mail";

    /**
     * Any nonzero flagRead gives "true". If no Message row has the id, the subquery is NULL, the
     * comparison is not true, and the result is "false".
     */
    public static final String READ_FLAG_SQL =
            "CASE WHEN (SELECT flagRead FROM Message" +
            " WHERE _id=%d) !=0 " +
            "THEN \"true\" ELSE \"false\" " +
            "END";

    public static final String FAVORITE_FLAG_SQL =
            "CASE WHEN (SELECT flagFavorite FROM Message" +
            " WHERE _id=%d) !=0 " +
            "THEN \"true\" ELSE \"false\" " +
            "END";

    /**
     * Tests one bit of the flags column, so other bits don't matter: flags 262144 or 262145 give
     * "true", and flags 0 or 1 give "false".
     */
    public static final String ANSWERED_FLAG_SQL =
            "CASE WHEN ((SELECT flags FROM Message" +
            " WHERE _id=%d) " +
            "& 262144) != 0 " +
            "THEN \"true\" ELSE \"false\" " +
            "END";

    /**
     * Looks up the server id in both link tables. UNION drops a duplicate when both tables hold
     * the same id, and as a scalar subquery only the first row is used, or NULL when neither table
     * has one.
     */
    public static final String SERVER_ID_SQL =
            "(SELECT syncServerId" +
                    " FROM MessageToMailbox"
                    + " WHERE messageKey=%d"
                    + " AND mailboxKey=%d"
                    + " UNION "
                    + "SELECT syncServerId"
                    + " FROM SearchMessageToMailbox"
                    + " WHERE messageKey=%d"
                    + " AND mailboxKey=%d"
                    + ")";

    /**
     * Takes fourteen format arguments in order: the action string, two ids, four ids inside
     * SERVER_ID_SQL, one id for the account, and then one id plus one new-value string for each of
     * the three flags.
     */
    public static final String FLAG_UPDATE_SQL_FORMAT =
            '"' + "%s" + '"' +
                    ","     + "%d" +
                    ","     + "%d" +
                    ","     + SERVER_ID_SQL +
                    ","     + "(SELECT accountKey FROM Message WHERE _id=%d)" +
                    ","     + READ_FLAG_SQL +
                    ","     + '"' + "%s" + '"' +
                    ","     + FAVORITE_FLAG_SQL +
                    ","     + '"' + "%s" + '"' +
                    ","     + ANSWERED_FLAG_SQL +
                    ","     + '"' + "%s" + '"'
                    ;


    public FlagAction2() {
        super();
        action = FLAG_ACTION_TYPE;
    }

    /**
     * Add an entry to the provider operations with the current and the new read, starred and
     * answered flags.
     *
     * @param messageId ID of the message to update.
     * @param srcMailboxId source mailbox ID.
     * @param newMsgRead new read flag.
     * @param newMsgStarred new starred flag.
     * @param newMsgAnswered new answered flag.
     */
    public static void updateFlags(final Context context, final SqlDatabase db, final long messageId,
            final long srcMailboxId, final boolean newMsgRead, final boolean newMsgStarred,
            final boolean newMsgAnswered) {

        // Insert a row into ProviderOperations
        db.execSQL(String.format(Locale.US,
                buildInsertStatement(COLUMN_NAMES, FLAG_UPDATE_SQL_FORMAT),

                FLAG_ACTION_TYPE, messageId, srcMailboxId,
                messageId, srcMailboxId, messageId, srcMailboxId,      // SERVER_ID_SQL

                messageId,                                             // account key
                messageId,                                             // READ_FLAG_SQL
                Boolean.toString(newMsgRead),                          // value2
                messageId,                                             // FAVORITE_FLAG_SQL
                Boolean.toString(newMsgStarred),                       // value4
                messageId,                                             // ANSWERED_FLAG_SQL
                Boolean.toString(newMsgAnswered)                       // value6
        ));

        // Runs after the insert so observers of the content URI see the new operation row.
        context.getContentResolver().notifyChange(EmailContent.CONTENT_URI, null, 1);
    }

    public static FlagAction2[] getFlagActions(final Context context, final long accountId) {
        return queryByAccountAndActions(context, accountId, FlagAction2.class,
                new String[]{FLAG_ACTION_TYPE});
    }

    public static @NonNull2 FlagAction2[] getFlagActionsForAccount(final Context context, final long accountId,
            final boolean ignoreFavorites) {
        // Only operations whose starred state is unchanged
        if (ignoreFavorites) {
            // Compares the two columns directly and keeps only rows whose original and new starred
            // values are equal: "true"/"true" is kept, "false"/"true" is dropped. The account
            // filter is written into this selector rather than passed as accountId.
            return getFlagActionsWhere(context, "accountKey=" + accountId + " AND " +
                    COLUMN_VALUE3 + "=" + COLUMN_VALUE4);
        } else {
            return getFlagActions(context, accountId);
        }
    }

    public static @NonNull2 FlagAction2[] getFlagActionsWhere(final Context context, final String selector) {
        return queryWithSelector(context, selector, FlagAction2.class, new String[]{FLAG_ACTION_TYPE});
    }

    /**
     * parseBoolean reads null, or any text other than "true" ignoring case, as false, so a missing
     * value counts as false on either side.
     */
    public boolean isReadChanged(){
        return isOriginallyRead()!= isRead();
    }

    public boolean isStarredChanged(){
        return isOriginallyStarred()!= isStarred();
    }

    public boolean isAnswered() {
        return Boolean.parseBoolean(value6);
    }

    public boolean isRead() {
        return Boolean.parseBoolean(value2);
    }

    public boolean isStarred() {
        return Boolean.parseBoolean(value4);
    }

    public boolean isOriginallyAnswered() {
        return Boolean.parseBoolean(value5);
    }

    public boolean isOriginallyRead() {
        return Boolean.parseBoolean(value1);
    }

    public boolean isOriginallyStarred() {
        return Boolean.parseBoolean(value3);
    }

    /**
     * Setters store the same "true"/"false" text the SQL writes, so the getters read it back
     * unchanged.
     */
    public void setRead(final boolean read) {
        value2 = Boolean.toString(read);
    }

    public void setStarred(final boolean starred) {
        value4 = Boolean.toString(starred);
    }

    public void setOriginallyRead(final boolean read) {
        value1 = Boolean.toString(read);
    }

    public void setOriginallyStarred(final boolean starred) {
        value3 = Boolean.toString(starred);
    }
}
