/*
 * Hands out one certificate storage per process, built on the first load and kept in a volatile
 * field. The storage pairs two stores: key pairs go into the loaded Android key store under their
 * alias, and renewal policies go into rows of a single SQLite table keyed by the same alias. The
 * methods that touch the table are synchronized on the storage instance. Writes and removals wrap
 * failures in ClientTLSCertificateStorageException. getAlias answers null on a key store error,
 * while getPolicy lets a database error reach its caller.
 */
package tls;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrilor.mutualtls.ClientTLSCertificateStorageException;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;

import annotations.NonNull;
import annotations.Nullable;
import app.tls.CertificateRenewalPolicy;
import app.tls.ClientTlsAuthStorageSchema;
import app.tls.ClientTlsCertificateStorage;

/**
 * Loads the client TLS certificate storage that SDKContext.getSecureStorage() hands out: the key
 * pair of each alias sits in the Android key store (ClientKeyManager reads it back with
 * getEntry(alias, null)), its renewal policy in the ClientTlsAuthStorageSchema table.
 */
public final class ClientTlsStorageProvider {

    /**
     * The rows live in this file, so a new name would open an empty table and leave the saved
     * policies behind.
     */
    static final String DATABASE_NAME = "ClientTLSAuthStorage.db";
    static final String ANDROID_KEYSTORE = "AndroidKeyStore";
    /** The column of CREATE_TABLE that the schema names no constant for. */
    static final String ROTATE_CERT_BEFORE_EXP_MILLIS = "rotateCertB4ExpMillis";

    /**
     * Volatile so that a thread reading it outside the lock sees a fully built storage, never a
     * half-set one.
     */
    private static volatile ClientTlsCertificateStorage storage;

    private ClientTlsStorageProvider() {
    }

    /**
     * The one storage of the process.
     *
     * @throws IllegalStateException when the Android key store cannot be loaded
     */
    @NonNull
    public static ClientTlsCertificateStorage load(@NonNull Context context) {
        // Reads the field once: after the first build, calls return here without taking the lock.
        ClientTlsCertificateStorage current = storage;
        if (current == null) {
            synchronized (ClientTlsStorageProvider.class) {
                current = storage;
                // Checked again under the lock so that two threads racing through the first call
                // build only one storage.
                if (current == null) {
                    KeyStore keyStore;
                    try {
                        keyStore = KeyStore.getInstance(ANDROID_KEYSTORE);
                        // The Android key store loads with no stream. On failure nothing is kept,
                        // so a later call tries the load again.
                        keyStore.load(null);
                    } catch (Exception e) {
                        throw new IllegalStateException("Unable to load the Android key store", e);
                    }
                    // The application context keeps the long-lived helper from holding on to a
                    // shorter-lived context.
                    current = new Storage(new Database(context.getApplicationContext()), keyStore);
                    storage = current;
                }
            }
        }
        return current;
    }

    static final class Database extends SQLiteOpenHelper {
        Database(Context context) {
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not exist yet.
            db.execSQL(ClientTlsAuthStorageSchema.CREATE_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    static final class Storage implements ClientTlsCertificateStorage {
        private final Database database;
        private final KeyStore keyStore;

        Storage(Database database, KeyStore keyStore) {
            this.database = database;
            this.keyStore = keyStore;
        }

        /** Removes the aliases this storage holds (their rows and key store entries); other keys stay. */
        @Override
        public synchronized void clear() throws ClientTLSCertificateStorageException {
            try (Cursor cursor = database.getReadableDatabase().query(ClientTlsAuthStorageSchema.TABLE_NAME,
                    new String[]{ClientTlsAuthStorageSchema.ALIAS}, null, null, null, null, null)) {
                while (cursor.moveToNext()) {
                    String alias = cursor.getString(0);
                    // A row whose alias has no key store entry is skipped.
                    if (keyStore.containsAlias(alias)) {
                        keyStore.deleteEntry(alias);
                    }
                }
                // The rows go only after every key store entry has been removed, so an error in
                // the loop leaves all rows in place.
                database.getWritableDatabase().delete(ClientTlsAuthStorageSchema.TABLE_NAME, null, null);
            } catch (Exception e) {
                throw new ClientTLSCertificateStorageException("Unable to clear the client TLS storage", e);
            }
        }

        /** The key store alias of the alias's certificate: the alias itself, when the key store holds it. */
        @Nullable
        @Override
        public String getAlias(@NonNull String alias) {
            try {
                // A key store error gives null, the same answer as an alias it does not hold.
                return keyStore.containsAlias(alias) ? alias : null;
            } catch (Exception e) {
                return null;
            }
        }

        @NonNull
        @Override
        public KeyStore getKeyStore() {
            // The same instance load built, shared by every caller.
            return keyStore;
        }

        @Nullable
        @Override
        public synchronized CertificateRenewalPolicy getPolicy(@NonNull String alias) {
            // The column order fixes the indices read below: 0 is the rotate-before-expiry millis,
            // 1 the minimum validity, 2 the percentage.
            try (Cursor cursor = database.getReadableDatabase().query(ClientTlsAuthStorageSchema.TABLE_NAME,
                    new String[]{ROTATE_CERT_BEFORE_EXP_MILLIS, ClientTlsAuthStorageSchema.MIN_CERT_VALIDITY_PERIOD_MILLIS,
                            ClientTlsAuthStorageSchema.ROTATE_PERCENTAGE},
                    ClientTlsAuthStorageSchema.ALIAS + " = ?", new String[]{alias}, null, null, null)) {
                // With no row for the alias, the policy is null.
                if (!cursor.moveToFirst()) {
                    return null;
                }
                return new CertificateRenewalPolicy.CertificateRenewalPolicyBuilder()
                        .rotateCertBeforeExpMillis(cursor.getLong(0))
                        .minCertValidityPeriodMillis(cursor.getLong(1))
                        .rotatePercentage(cursor.getInt(2))
                        .build();
            }
        }

        @Override
        public synchronized void remove(@NonNull String alias) throws ClientTLSCertificateStorageException {
            try {
                // The key entry goes first, so a key store error keeps the alias's row.
                if (keyStore.containsAlias(alias)) {
                    keyStore.deleteEntry(alias);
                }
                database.getWritableDatabase().delete(ClientTlsAuthStorageSchema.TABLE_NAME,
                        ClientTlsAuthStorageSchema.ALIAS + " = ?", new String[]{alias});
            } catch (Exception e) {
                throw new ClientTLSCertificateStorageException("Unable to remove " + alias, e);
            }
        }

        @Override
        public synchronized void save(@NonNull String alias, @NonNull CertificateRenewalPolicy renewalPolicy) throws ClientTLSCertificateStorageException {
            ContentValues values = new ContentValues();
            values.put(ClientTlsAuthStorageSchema.ALIAS, alias);
            values.put(ROTATE_CERT_BEFORE_EXP_MILLIS, renewalPolicy.getRotateCertBeforeExpMillis());
            values.put(ClientTlsAuthStorageSchema.MIN_CERT_VALIDITY_PERIOD_MILLIS, renewalPolicy.getMinCertValidityPeriodMillis());
            // Stored as an int, and read back with getInt in getPolicy.
            values.put(ClientTlsAuthStorageSchema.ROTATE_PERCENTAGE, (int) renewalPolicy.getRotatePercentage());
            try {
                // UNIQUE(alias) ON CONFLICT REPLACE: a second save replaces the alias's policy.
                if (database.getWritableDatabase().insert(ClientTlsAuthStorageSchema.TABLE_NAME, null, values) == -1) {
                    // insert reports failure as -1 instead of throwing. This path and a thrown
                    // RuntimeException both end as the storage exception.
                    throw new ClientTLSCertificateStorageException("Unable to save the policy of " + alias);
                }
            } catch (RuntimeException e) {
                throw new ClientTLSCertificateStorageException("Unable to save the policy of " + alias, e);
            }
        }

        @Override
        public synchronized void saveKeyPair(@NonNull String alias, @NonNull PrivateKey key, @NonNull Certificate[] certificate,
                                             @Nullable CertificateRenewalPolicy renewalPolicy) throws ClientTLSCertificateStorageException {
            try {
                // A key entry already under the alias is replaced.
                keyStore.setKeyEntry(alias, key, null, certificate);
            } catch (Exception e) {
                throw new ClientTLSCertificateStorageException("Unable to save the key pair of " + alias, e);
            }
            // The key pair is stored before the policy, so if save fails the new key entry stays.
            // A null policy leaves any row already saved for the alias as it was.
            if (renewalPolicy != null) {
                save(alias, renewalPolicy);
            }
        }
    }
}
