/*
 * Writes and reads pending "flag" operations. writeFlagOperation runs one SQL insert whose values
 * the database mostly computes: the account, the server id, and the message's current read,
 * favorite and flagged states, each followed by the requested state as "true" or "false". Query
 * results are typed by TYPE, the accessors parse the value strings back into booleans, and the
 * isValue…Different methods compare each current state with its requested one.
 */
package com.jalvidor.emailcommon.provider;

import android.content.Context;

import com.jalvidor.common.database.ProviderDatabase;

import java.util.Locale;

/**
 * A pending operation to flag/unflag a message.
 */
public class FlagOperation extends ProviderOperation {
    public static final String TYPE = "flag";
    /**
     * Each state expression yields the text "true" or "false", matching Boolean.toString; a
     * missing message makes the comparison NULL, so CASE falls to "false".
     */
    private static final String READ_FORMAT = "CASE WHEN (SELECT flagRead FROM Message WHERE _id=%d) !=0 " +
            "THEN \"true\" ELSE \"false\" END";
    private static final String FAVORITE_FORMAT = "CASE WHEN (SELECT flagFavorite FROM Message WHERE _id=%d) !=0 " +
            "THEN \"true\" ELSE \"false\" END";
    private static final String FLAGGED_FORMAT = "CASE WHEN ((SELECT flags FROM Message WHERE _id=%d) & 262144) != 0 " +
            "THEN \"true\" ELSE \"false\" END";
    private static final String VALUE1_COLUMN2 = "value1";
    private static final String VALUE2_COLUMN2 = "value2";
    private static final String VALUE3_COLUMN2 = "value3";
    private static final String VALUE4_COLUMN2 = "value4";
    private static final String VALUE5_COLUMN2 = "value5";
    private static final String VALUE6_COLUMN2 = "value6";
    /**
     * Same order as the six trailing state values in FLAG_INSERT_FORMAT: current read, new read,
     * current favorite, new favorite, current flagged, new flagged.
     */
    private static final String[] VALUE_COLUMNS =
            {VALUE1_COLUMN2, VALUE2_COLUMN2, VALUE3_COLUMN2, VALUE4_COLUMN2, VALUE5_COLUMN2, VALUE6_COLUMN2};
    /**
     * Takes the message and mailbox keys twice; if neither mapping table has a row, the server id
     * is NULL.
     */
    protected static final String SEARCH_SERVER_ID_SUBQUERY =
            "(SELECT syncServerId FROM MessageToMailbox WHERE messageKey=%d AND mailboxKey=%d " +
                    "UNION SELECT syncServerId FROM SearchMessageToMailbox WHERE messageKey=%d AND mailboxKey=%d)";

    /**
     * Consumes fourteen arguments: the action, message and mailbox keys, four for the server-id
     * subquery, then the message key for the account and for each current state, interleaved with
     * the three new-state strings.
     */
    private static final String FLAG_INSERT_FORMAT =
            "\"%s\"," +
            "%d," + // message key
            "%d," + // mailbox key
            SEARCH_SERVER_ID_SUBQUERY + "," + // server id
            "(SELECT accountKey FROM Message WHERE _id=%d)," + // account key
            READ_FORMAT + "," + // current read state
            "\"%s\"," + // new read state
            FAVORITE_FORMAT + "," + // current favorite state
            "\"%s\"," + // new favorite state
            FLAGGED_FORMAT + "," + // current flagged state
            "\"%s\""; // new flagged state

    /**
     * Create a flag operation.
     */
    public FlagOperation() {
        super();

        // Tags the object with TYPE, the value every query here filters on.
        action = TYPE;
    }

    /**
     * Write a flag operation for the message in the specified mailbox.
     */
    public static void writeFlagOperation(Context context, ProviderDatabase database, long messageKey, long mailboxKey,
                                          boolean flagRead, boolean flagFavorite, boolean flagged) {
        // Arguments follow FLAG_INSERT_FORMAT's placeholder order, so changing one means changing
        // both; Locale.US keeps the keys as ASCII digits. Example: messageKey 7, mailboxKey 3,
        // flagRead true gives messageKey=7 AND mailboxKey=3 and a new read state of "true".
        database.execSQL(String.format(Locale.US, buildInsertStatement(VALUE_COLUMNS, FLAG_INSERT_FORMAT), TYPE, messageKey,
                mailboxKey, messageKey, mailboxKey,
                messageKey, mailboxKey, messageKey, messageKey, Boolean.toString(flagRead), messageKey,
                Boolean.toString(flagFavorite), messageKey, Boolean.toString(flagged)));

        // The final true asks for a network sync along with the change notification.
        context.getContentResolver().notifyChange(EmailContent.NOTIFIER_URI, null, true);
    }

    /**
     * Get the first pending {@code FlagOperation} of the specified message, or {@code null} if there is none.
     */
    public static FlagOperation getFirstFlagOperation(Context context, long messageKey) {
        FlagOperation[] ops = getFlagOperations(context, "messageKey=" + messageKey);
        if (ops.length > 0) {
            return ops[0];
        } else {
            return null;
        }
    }

    /**
     * Get the pending {@code FlagOperation}s matching the specified where clause.
     */
    public static FlagOperation[] getFlagOperations(Context context, String where) {
        return queryWithSelector(context, where, FlagOperation.class, new String[]{TYPE});
    }

    /**
     * Get all pending {@code FlagOperation}s of the specified account.
     */
    public static FlagOperation[] getFlagOperationsByMessage(Context context, long accountKey) {
        return queryByAccountAndActions(context, accountKey, FlagOperation.class, new String[]{TYPE});
    }

    /**
     * Get all pending {@code FlagOperation}s of the specified account, optionally restricting
     * results to those whose value3 equals value4.
     */
    public static FlagOperation[] getFlagOperationsByAccount(Context context, long accountKey, boolean onlyValue3EqualsValue4) {
        if (onlyValue3EqualsValue4) {
            // Compares the stored texts in SQL; in insert order these are the current and
            // requested favorite states.
            return getFlagOperations(context, "accountKey=" + accountKey + " AND value3=value4");
        } else {
            return getFlagOperationsByMessage(context, accountKey);
        }
    }

    /**
     * By insert order, value1 and value2 are the current and requested read state.
     */
    public boolean isValue1DifferentFromValue2() {
        return isValue1() != isValue2();
    }

    public boolean isValue3DifferentFromValue4() {
        return isValue3() != isValue4();
    }

    public boolean isValue5DifferentFromValue6() {
        return isValue5() != isValue6();
    }

    public boolean isValue1() {
        // parseBoolean gives true only for "true" in any case; null or other text reads as false.
        return Boolean.parseBoolean(value1);
    }

    public void setValue1(boolean value) {
        // Writes the same "true"/"false" text the SQL CASE expressions produce.
        value1 = Boolean.toString(value);
    }

    public boolean isValue2() {
        return Boolean.parseBoolean(value2);
    }

    public void setValue2(boolean value) {
        value2 = Boolean.toString(value);
    }

    public boolean isValue3() {
        return Boolean.parseBoolean(value3);
    }

    public void setValue3(boolean value) {
        value3 = Boolean.toString(value);
    }

    public boolean isValue4() {
        return Boolean.parseBoolean(value4);
    }

    public void setValue4(boolean value) {
        value4 = Boolean.toString(value);
    }

    public boolean isValue5() {
        return Boolean.parseBoolean(value5);
    }

    public void setValue5(boolean value) {
        value5 = Boolean.toString(value);
    }

    public boolean isValue6() {
        return Boolean.parseBoolean(value6);
    }

    public void setValue6(boolean value) {
        value6 = Boolean.toString(value);
    }
}
