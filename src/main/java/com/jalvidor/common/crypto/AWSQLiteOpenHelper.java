package com.jalvidor.common.crypto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanrilor.sdk.SDKClearAction;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.storage.databases.PreferenceException;
import com.lanrilor.util.RandomGenerator;
import com.jalvidor.common.crypto.api.MigrationStatusReader;
import com.jalvidor.common.crypto.crypto.DbInaccessibleException;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.contacts.provider.Hex;
import com.jalvidor.injection.ObjectGraphController;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Superclass of the database helpers whose databases are encrypted with SQLCipher. The passphrase
 * is kept in the SDK's secure preferences, together with an encrypted backup of it.
 */
public abstract class AWSQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = Logging.subTag("AWSQLiteOpenHelper");

    private static final String ENCRYPTED_PREFIX = "enc_";

    private static final String PASSPHRASE_KEY = "cipher_db_pass";
    /**
     * One passphrase, shared by every encrypted database, kept for the life of the process once
     * loaded or created.
     */
    private static String cachedPassphrase;

    private final String databaseName;
    private final Context appContext;

    public AWSQLiteOpenHelper(@NonNull Context context, @NonNull String name,
                              @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        this(context, name, factory, version, null);
    }

    public AWSQLiteOpenHelper(@NonNull Context context, @NonNull String name,
                              @Nullable SQLiteDatabase.CursorFactory factory, int version,
                              @Nullable SQLiteDatabaseHook hook) {
        super(context, name, factory, version, hook);
        this.databaseName = name;
        this.appContext = context;
    }

    private static SDKContext getSdkContext() {
        return ObjectGraphController.getObjectGraph().sdkContextHelper().getSdkContext();
    }

    /**
     * @return True iff the passphrase of the database can be obtained at this time
     */
    public static boolean isDatabaseAccessible(@NonNull Context context, @NonNull String databaseName) {
        try {
            AWSQLiteOpenHelper.getPassphrase(context, databaseName);
            return true;
        } catch (DbInaccessibleException ignored) {
            return false;
        }
    }

    /**
     * Returns the cached passphrase of the encrypted databases. It is loaded from the secure
     * preferences, restored from its encrypted backup, or generated if neither exists.
     *
     * @return The passphrase
     * @throws DbInaccessibleException In case the database exists but neither the passphrase
     *                                 nor its backup can be found
     */
    @SuppressLint("CommitPrefEdits")
    public synchronized static String getPassphrase(@NonNull Context context,
                                                    @NonNull String databaseName) {
        // The method is static synchronized, so only one thread loads, restores or generates the
        // passphrase.
        if (cachedPassphrase == null) {
            cachedPassphrase = loadStoredPassphrase();
            // An empty stored value counts as missing. The backup is consulted only when the
            // database file exists. Without a file, a new passphrase costs nothing.
            if (TextUtils.isEmpty(cachedPassphrase) && databaseExists(context, databaseName)) {
                // The database exists without a stored passphrase, so restore it from the backup
                String backupKey = ObjectGraphController.getObjectGraph().keyBackupStore().getDbKeyBackup();
                if (TextUtils.isEmpty(backupKey)) {
                    throw new DbInaccessibleException("database exists but we cannot find the passphrase");
                }
                cachedPassphrase = getSdkContext().d().a(backupKey);
                // A backup that yields no value is fatal. A new passphrase would not open the
                // existing file.
                if (TextUtils.isEmpty(cachedPassphrase)) {
                    throw new RuntimeException("Could not decrypt backup key");
                }
                LogUtils.error(TAG, "passphrase not found in app secure prefs, but backup found");
                ObjectGraphController.getObjectGraph().crashLogger().logHandledException(
                        new Exception("passphrase not found in app secure prefs, but backup found"));
                // The restored value is written back so later launches read it directly.
                storePassphrase(cachedPassphrase);
            }
            if (TextUtils.isEmpty(cachedPassphrase)) {
                LogUtils.debug(TAG, "DB password not found in secure prefs... generating a new one");
                // The x'...' form gives SQLCipher a raw hex key instead of a passphrase for key
                // derivation.
                String passphrase = "x\'"
                        + Hex.encodeHex(RandomGenerator.generateRandomBytes((byte) 32), false) + "\'";
                // Stored and cached before the backup is written. If backup writing fails, the key
                // is still in the secure preferences.
                storePassphrase(passphrase);
                cachedPassphrase = passphrase;

                // Store the generated passphrase in a backup format via its container
                String encryptedBackup = getSdkContext().d().c(cachedPassphrase);
                ObjectGraphController.getObjectGraph().keyBackupStore().setDbKeyBackup(encryptedBackup);
            }
        }
        return cachedPassphrase;
    }

    private static void storePassphrase(@NonNull String passphrase) {
        try {
            // A false commit throws, because an unsaved key would leave the database unopenable
            // next launch.
            if (!getSdkContext().f().edit()
                    .putString(PASSPHRASE_KEY, passphrase).commit()) {
                throw new RuntimeException("Unable to commit DB key to app secure preferences");
            }
        } catch (PreferenceException e) {
            ObjectGraphController.getObjectGraph().crashLogger().logHandledException(new Exception(
                    "SDB DB was dropped because commit failed", e));
            // After a preference failure the app's secure preferences are cleared and the error is
            // logged, not rethrown.
            getSdkContext().h().clearSecurePreference(SDKClearAction.Type.APP);
        }
    }

    @Nullable
    private static String loadStoredPassphrase() {
        return getSdkContext().f().getString(
                PASSPHRASE_KEY, "");
    }

    public SQLiteDatabase getEncryptedWritableDatabase() {
        // Both accessors go through getPassphrase, so they can throw DbInaccessibleException.
        return super.getWritableDatabase(getPassphrase(appContext,
                databaseName));
    }

    public SQLiteDatabase getEncryptedReadableDatabase() {
        return super.getReadableDatabase(getPassphrase(appContext,
                databaseName));
    }

    /**
     * @return String for name of the database.
     */
    @NonNull
    public String getDatabaseFileName() {
        return this.databaseName;
    }

    /**
     * @return the context this helper was created with.
     */
    @NonNull
    protected Context getAppContext() {
        return this.appContext;
    }

    /**
     * Waits until the plain database belonging to the given encrypted database name has been
     * migrated, i.e. no longer exists. This is a blocking operation.
     */
    public static void migrateToSqlCipher(@NonNull Context appContext, @NonNull String encryptedName) {
        String plainName = stripPrefix(encryptedName);
        if (databaseExists(appContext, plainName)) {
            final CountDownLatch latch = new CountDownLatch(1);

            final MigrationStatusReader statusReader = new FileBasedMigrationStatusReader(appContext);
            statusReader.startMigration(plainName, latch::countDown);

            try {
                // The file check in each 100 ms round catches a deletion that happened before the
                // observer started watching.
                while (databaseExists(appContext, plainName) &&
                        !latch.await(100, TimeUnit.MILLISECONDS)) {
                    // chill
                }
            } catch (InterruptedException e) {
                // On interrupt the wait ends and the observer is still stopped below.
                LogUtils.error(TAG, e, "Migration to SQL Cipher interrupted");
            }
            statusReader.clearMigrationStatus(plainName);
        }
    }

    private static String stripPrefix(@NonNull String dbName) {
        // Keeps the text after the first "enc_", e.g. "enc_EmailProvider.db" gives
        // "EmailProvider.db".
        return dbName.substring(dbName.indexOf(ENCRYPTED_PREFIX) + ENCRYPTED_PREFIX.length());
    }

    private static boolean databaseExists(@NonNull Context context, @NonNull String databaseName) {
        File sql = context.getDatabasePath(databaseName);
        return sql.exists();
    }
}
