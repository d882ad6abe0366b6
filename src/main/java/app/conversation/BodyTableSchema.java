/*
 * Creates the Body table with every column the upgrade steps add, so a new database is already at
 * the latest version. It also adds an index on messageKey, built with the SQL from
 * EmailDatabaseSchema.
 */
package app.conversation;

import app.dbkey.SqlDatabase;

public class BodyTableSchema {

    // Table names
    static final String BODY_TABLE_NAME = "Body";

    public static void createBodyTable(final SqlDatabase db) {
        String createSql = "create table " + BODY_TABLE_NAME +
                " (" +
                    "_id integer primary key autoincrement, " +
                    "messageKey integer, htmlContent text, textContent text, " +
                    "htmlReply text, textReply text, sourceMessageKey text, " +
                    "introText text, quotedTextStartPos integer, flags integer, " +
                    "mimeContentUri text, compressedBody text" +
                ");";
        db.execSQL(createSql);
        db.execSQL(EmailDatabaseSchema.createIndexSql(BODY_TABLE_NAME, "messageKey"));
    }

    /**
     * Entry point used by BodyDatabaseHelper.onCreate; it creates only the body table.
     */
    public static void createSchema(final SqlDatabase db) {
        createBodyTable(db);
    }
}
