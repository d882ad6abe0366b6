/*
 * Base class for SQLCipher open helpers in which every database is opened with one process-wide
 * password. getCipherPassword reads that password under PASSWORD_KEY from the object returned by
 * the SDK context's d(). If none is stored, it creates one, commits it and caches it in a static
 * field for all later calls. migrateToCipher encrypts nothing itself: it blocks until the plain
 * database file has been deleted, which SQLCipherMigration.encryptDatabase does on success. A
 * FileBasedMigrationStatusReader wakes it early.
 */
package com.lanrilor.boxer.crypto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanrilor.boxer.crypto.api.MigrationStatusReader;
import com.lanrilor.boxer.crypto.api.MigrationStatusReader$MigrationCompletionListener;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.util.RandomGenerator;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.injection.ObjectGraphController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

public abstract class AWSQLiteOpenHelper extends SQLiteOpenHelper {

    private final static String logTag = Logging.makeTag("AWSQLiteOpenHelper");

    private final String databaseName;

    /**
     * The SDK context is fetched from the injection graph on each call, so the graph must be ready
     * before the password is first needed.
     */
    private static SDKContext getSdkContext() {
        return ObjectGraphController.getInstance().getSdkModule().getSdkContext();
    }

    public AWSQLiteOpenHelper(@NonNull Context context, @NonNull String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        this(context, name, factory, version, null);
    }

    public AWSQLiteOpenHelper(@NonNull Context context, @NonNull String name, @Nullable SQLiteDatabase.CursorFactory factory, int version,
                              @Nullable SQLiteDatabaseHook hook) {
        super(context, name, factory, version, hook);
        this.databaseName = name;
    }

    /**
     * Once set, the password is shared by every helper in the process and is not read from storage
     * again.
     */
    private static String cachedPassword;

    static final String PASSWORD_KEY = "cipher_db_pass";

    @SuppressLint("CommitPrefEdits")
    public synchronized static String getCipherPassword() {
        if(cachedPassword == null) {
            SDKContext mAWContext = getSdkContext();
            // A missing key yields the default empty string, which the check below treats the same
            // as null.
            cachedPassword = mAWContext.d().getString(PASSWORD_KEY, "");

            // Password may be empty when we first instantiate the secure prefs file
            if (TextUtils.isEmpty(cachedPassword)) {
                LogUtils.info(logTag, "db password not found in secure prefs... generating a new one");

                // The bytes from generateRandomBytes(32) are turned into a String using the
                // platform default charset.
                String dbPass = new String(RandomGenerator.generateRandomBytes((byte) 32));

                // Because we need to write synchronously we must use "Commit" here
                boolean success = mAWContext.d().edit().putString(PASSWORD_KEY, dbPass).commit();
                if (!success) {
                    // Throwing here means a password that failed to persist is never handed out
                    // for opening a database.
                    throw new RuntimeException("Unable to commit DB key to app secure preferences");
                }
                cachedPassword = dbPass;
            }
        }
        return cachedPassword;
    }

    /**
     * Both open methods key the SQLCipher helper with the shared password. The first call may
     * generate and store that password.
     */
    public SQLiteDatabase openWritableDatabase() {
        return super.getWritableDatabase(getCipherPassword());
    }

    public SQLiteDatabase openReadableDatabase() {
        return super.getReadableDatabase(getCipherPassword());
    }

    public static void migrateToCipher(@NonNull Context context, @NonNull String name) {
        // Callers may pass either the encrypted or the plain name; only the plain file is watched.
        name = stripEncPrefix(name);
        // If there is no plain file, nothing is pending and the method returns at once.
        if (databaseExists(context, name)) {
            final CountDownLatch latch = new CountDownLatch(1);
            MigrationStatusReader statusReader = new FileBasedMigrationStatusReader(context);
            statusReader.checkMigrationStatusWithListener(name, new MigrationStatusReader$MigrationCompletionListener() {
                @Override
                public void onMigrationComplete() {
                    latch.countDown();
                }
            });

            // Wait for database migration to end
            try {
                // Rechecking existence every 100 ms ends the wait even if the delete event was
                // missed, for example when the file vanished before watching began. The loop ends
                // only when the file is gone, the latch is released or the thread is interrupted.
                while (databaseExists(context, name) && !latch.await(100, TimeUnit.MILLISECONDS)) {

                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, but the observer is still stopped below.
                LogUtils.warn(logTag, e, "Migration to SQL Cipher interrupted");
            }
            // Stops the file observer started above so that it does not outlive this call.
            statusReader.checkMigrationStatus(name);
        }
    }

    private static String stripEncPrefix(@NonNull String name) {
        // Cuts at the first occurrence of the prefix. For enc_mail.db the prefix is at index 0, so
        // substring(0 + 4) gives mail.db.
        return name.substring(name.indexOf(SQLCipherMigration.ENCRYPTION_PREFIX) + SQLCipherMigration.ENCRYPTION_PREFIX.length());
    }

    private static boolean databaseExists(@NonNull Context context, @NonNull String name) {
        return context.getDatabasePath(name).exists();
    }
}
