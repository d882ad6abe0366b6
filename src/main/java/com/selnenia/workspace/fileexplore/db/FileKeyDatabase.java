/*
 * Open helper built on AWSQLiteOpenHelper, using SQLCipher's SQLiteDatabase, for a file-key
 * database. onCreate creates no tables, and any version upgrade deletes the database file.
 */
package com.selnenia.workspace.fileexplore.db;

import android.content.Context;

import com.jalvidor.common.crypto.AWSQLiteOpenHelper;

import net.sqlcipher.database.SQLiteDatabase;

public class FileKeyDatabase extends AWSQLiteOpenHelper {
    private static final String DATABASE_NAME = "DKFileKey\u00df.db";
    public static final int DATABASE_VERSION = 1;

    private final Context context;

    private FileKeyDatabase(final Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Stores the application context rather than the one passed in. onUpgrade uses it to
        // delete the database.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(
            final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Drops the whole database file by name instead of migrating it, whatever the old and new
        // versions are.
        context.deleteDatabase(DATABASE_NAME);
    }
}
