/*
 * Open helper built on AWSQLiteOpenHelper, using SQLCipher's SQLiteDatabase, for the file
 * manager's database. onCreate creates a single files table and indexes four of its columns.
 * onUpgrade is empty, so raising DATABASE_VERSION would leave the existing schema unchanged.
 */
package com.selnenia.workspace.fileexplore.provider;

import android.content.Context;

import com.jalvidor.common.crypto.AWSQLiteOpenHelper;

import net.sqlcipher.database.SQLiteDatabase;

public class FileManagerDatabase extends AWSQLiteOpenHelper {
    private static final String DATABASE_NAME = "FileManager.db";
    private static final int DATABASE_VERSION = 1;

    public FileManagerDatabase(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(final SQLiteDatabase sqLiteDatabase) {
        // Only _id has a constraint (an autoincrementing primary key), so every other column
        // accepts null.
        final String createFileTableSql = "CREATE TABLE files" +
                " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "fileName TEXT," +
                "mimeType TEXT," +
                "size INTEGER," +
                "sourceId INTEGER," +
                "parentId INTEGER," +
                "sourceType INTEGER," +
                "type INTEGER," +
                "contentUri TEXT," +
                "messageKey INTEGER," +
                "accountKey INTEGER," +
                "senderName TEXT," +
                "accountType INTEGER," +
                "key TEXT," +
                "flags INTEGER," +
                "absolutePath TEXT" +
                ");";
        sqLiteDatabase.execSQL(createFileTableSql);

        final String filesTable = "files";
        final String[] indexes = new String[]{
                "fileName",
                "mimeType",
                "accountKey",
                "flags"
        };
        // For example, the first pass runs "create index files_fileName on files (fileName);".
        for (String column : indexes) {
            sqLiteDatabase.execSQL(createIndex(filesTable, column));
        }
    }

    private String createIndex(String table, String column) {

        // Only the table name is lowercased, so the column keeps its case inside the index name.
        return "create index " + table.toLowerCase() + '_' + column +
                " on " + table + " (" + column + ");";
    }

    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int i, final int i1) {

    }
}
