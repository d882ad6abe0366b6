/*
 * Opens the encrypted SQLCipher body database and exposes it through the SqlDatabase abstraction.
 * getInstance hands out one process-wide helper. getDatabase wraps the writable connection on each
 * call, while onCreate and onUpgrade wrap the raw connection they receive and pass it to
 * BodyTableSchema and BodyDatabaseUpgrades. DATABASE_VERSION must equal the highest step in
 * BodyDatabaseUpgrades: a new database is created at this version with the full schema, and the
 * upgrade steps run only from onUpgrade.
 */
package app.conversation;

import android.content.Context;

import com.jalvidor.common.logging.LogTag;

import app.datastore.BoxerSQLiteOpenHelper;

import my.DatabaseHelperContract;
import my.SqlCipherDatabase;
import app.dbkey.SqlDatabase;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import annotation2.NonNull;

import app.logging11.Logger2;

public class BodyDatabaseHelper extends BoxerSQLiteOpenHelper implements DatabaseHelperContract {

    public static final String LOG_TAG = LogTag.getLogTag() + "/EmailProvider";

    /**
     * The current database version.
     */
    public static final int DATABASE_VERSION = 6;

    // Database name
    public static final String DATABASE_NAME = "enc_EmailProviderBody.db";

    public static BodyDatabaseHelper instance;

    public BodyDatabaseHelper(final Context context, final String dbName) {
        super(context, dbName, null, DATABASE_VERSION);
    }

    /**
     * @return single instance of this helper class.
     */
    public static synchronized BodyDatabaseHelper getInstance(final Context context) {
        if (instance == null) {
            // The application context is stored so that the long-lived singleton does not hold on
            // to the caller's Activity.
            instance = new BodyDatabaseHelper(context.getApplicationContext(),
                    BodyDatabaseHelper.DATABASE_NAME);
        }
        return instance;
    }

    @Override
    @NonNull
    public SqlDatabase getDatabase() {
        // A new SqlCipherDatabase wrapper is created on every call.
        return new SqlCipherDatabase(getWritableDatabase());
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        Logger2.info(LOG_TAG, "Creating EmailProviderBody database");
        BodyTableSchema.createSchema(new SqlCipherDatabase(db));
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        Logger2.info(LOG_TAG, "Upgrading EmailProvider body database from %d to %d",
                oldVersion, newVersion);
        // Only oldVersion is passed, so the steps applied depend on where the database starts, not
        // on newVersion.
        BodyDatabaseUpgrades.upgrade(new SqlCipherDatabase(db), oldVersion);
    }
}
