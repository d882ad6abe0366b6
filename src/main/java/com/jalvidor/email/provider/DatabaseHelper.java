package com.jalvidor.email.provider;

import android.content.Context;

import com.jalvidor.common.crypto.AWSQLiteOpenHelper;
import com.jalvidor.common.database.ProviderDatabase;
import com.jalvidor.common.database.SQLCipherProviderDatabase;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.injection.ObjectGraphController;

import java.util.HashMap;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Keeps one helper per database name for the whole process.
 */
public class DatabaseHelper extends AWSQLiteOpenHelper {
    private static final String logTag = LogTag.getLogTag() + "/EmailProvider";

    /**
     * Existing databases below this version go through onUpgrade, while new ones go through
     * onCreate. createAll and DatabaseUpgrader must therefore end at the same schema.
     */
    private static final int databaseVersion = 44;
    private final Context appContext;

    /**
     * Accessed only inside the synchronized getInstance.
     */
    private static final HashMap<String, DatabaseHelper> instances = new HashMap<>();

    /**
     * Returns the cached helper for the given database name, creating it on first use.
     * @param context The application context.
     * @param dbName The name of the database instance to open.
     */
    public static synchronized DatabaseHelper getInstance(final Context context, final String dbName) {
        DatabaseHelper helper = instances.get(dbName);

        if (helper == null) {
            // Runs only the first time a name is requested in this process.
            initializeDatabase(context, dbName);
            // The application context is stored, so the cached helper does not hold a
            // shorter-lived context.
            helper = new DatabaseHelper(context.getApplicationContext(), dbName);
            instances.put(dbName, helper);
        }

        return helper;
    }

    /**
     * @param context The context used to open the database.
     * @param dbName The name of the database passed to the super constructor.
     */
    private DatabaseHelper(Context context, String dbName) {
        super(context, dbName, null, databaseVersion);

        appContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Save the app version when the database is first created.
        saveAppVersion();
        LogUtils.info(logTag, "Creating EmailProvider database");
        DatabaseCreator.createAll(appContext, new SQLCipherProviderDatabase(db));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.info(logTag, "Upgrading %s database from %d to %d", getDbName(), oldVersion,
                      newVersion);
        // DatabaseUpgrader gets the same wrapper type that onCreate passes to createAll.
        DatabaseUpgrader.upgrade(appContext, new SQLCipherProviderDatabase(db),
                                 oldVersion, newVersion);
    }

    ProviderDatabase getProviderDatabase() {
        final SQLiteDatabase db = getWritableDb();
        return new SQLCipherProviderDatabase(db);
    }

    /**
     * Saves the app version code in the preferences.
     */
    private void saveAppVersion() {
        ObjectGraphController.getObjectGraph().getPreferences().saveAppVersionCode(448);

        LogUtils.info(logTag, "App version code 480 is " +
                      "saved in preferences");
    }
}
