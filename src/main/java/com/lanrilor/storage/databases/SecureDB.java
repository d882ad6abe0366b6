/*
 * Opens the encrypted secure-preference database with the password that SDKDBPassword keeps in the
 * awsdk_preferences file. The constructor sets up the helper and the password holder. getDatabase
 * fetches the password first and then opens the database with it.
 */
package com.lanrilor.storage.databases;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrilor.bizlib.database.SQLCipherUtility;
import com.lanrilor.storage.PreferenceErrorListener.PreferenceErrorCode;
import com.lanrilor.storage.SqlCipherDatabaseHelper;
import util.ErrorReporter;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Database class for secure shared preference data.
 */
public class SecureDB extends AbstractSqlCipherDB
{

    private static final String MIGRATION_DB_NAME = "SecurePreferenceMigrationKey";
    /**
     * Static, so each new SecureDB replaces the helper and password holder used by all instances.
     */
    private static SqlCipherDatabaseHelper dbHelper;
    private static SDKDBPassword sdkDBPassword;

    private Context context;
    private SharedPreferences preferences;

    public SecureDB(Context context)
    {
        this.context = context;
        preferences = context.getSharedPreferences("awsdk_preferences", Context.MODE_PRIVATE);
        dbHelper = new SqlCipherDatabaseHelper(context, MIGRATION_DB_NAME);
        sdkDBPassword = new SDKDBPassword(context, preferences);
    }

    @Override
    protected SQLiteDatabase getDatabase()
    {
        // Fetched before the existence check because getting the password can delete the database
        // file when no password is recoverable.
        String hashcode = sdkDBPassword.getDBPassword();
        try
        {
            if (!SQLCipherUtility.databaseExists(context))
            {
                ErrorReporter.report(context, PreferenceErrorCode.DB_DELETED, "DB deleted, closing helper");
                // Closing the helper drops any database it still holds open on the removed file
                // before the database is reopened.
                dbHelper.close();
            }
            return SQLCipherUtility.openDatabase(context, dbHelper, hashcode);
        }
        catch (Exception e)
        {
            // Any failure while opening is wrapped, so callers see one exception type.
            throw new PreferenceException("failed to create secure pref db, no recovery failing", e);
        }
    }

}
