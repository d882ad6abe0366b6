/*
 * Converts a plain SQLite database file into a SQLCipher-encrypted copy whose name carries the
 * enc_ prefix, keyed with AWSQLiteOpenHelper's shared password. encryptDatabase exports into a
 * temporary file in the same directory and renames it to the enc_ name. It then copies over the
 * schema version and deletes the plain file; that deletion is what
 * AWSQLiteOpenHelper.migrateToCipher waits for. Subclasses choose which databases to convert.
 */
package com.lanrilor.boxer.crypto;

import android.content.Context;

import com.lanrilor.util.Logger;

import java.io.File;
import java.io.IOException;

import net.sqlcipher.database.SQLiteDatabase;

public abstract class SQLCipherMigration {
    protected final Context context;

    public SQLCipherMigration(Context context) {
        // Keeping the application context means the object holds no reference to a shorter-lived
        // context.
        this.context = context.getApplicationContext();
    }

    static final String ENCRYPTION_PREFIX = "enc_";

    /**
     * Returns true only when the copy was renamed into place and the plain file was deleted. A
     * missing plain file returns false without calling the listener.
     */
    boolean encryptDatabase(final String databaseName, SQLCipherMigration$Listener listener) throws IOException {
        boolean success = false;
        SQLiteDatabase plainDb = null;
        SQLiteDatabase encryptedDb = null;
        final String encDatabaseName = ENCRYPTION_PREFIX + databaseName;
        File plainDbFile = this.context.getDatabasePath(databaseName);

        boolean plainDbFileExists = plainDbFile.exists();
        Logger.a("SQLCipherMigration", "plain db exists = " + plainDbFileExists);
        if (plainDbFileExists) {
            Logger.a("SQLCipherMigration", "encrypting plain db " + databaseName + " to " + encDatabaseName);

            if (listener != null) {
                listener.onEncryptionStarted(databaseName, encDatabaseName);
            }

            try {
                File encryptedDbFile = this.context.getDatabasePath(encDatabaseName);
                // Any encrypted file left from an earlier attempt is removed so the rename below
                // has a free target.
                encryptedDbFile.delete();

                String newPassword = AWSQLiteOpenHelper.getCipherPassword();

                // The temp file sits beside the plain one so that renameTo stays within one
                // directory. Its prefix, the database name, must be at least three characters
                // long.
                File tempDest = File.createTempFile(databaseName, ".tmp",
                        plainDbFile.getParentFile());

                plainDb = SQLiteDatabase.openDatabase(plainDbFile.getAbsolutePath(), "", null, SQLiteDatabase.OPEN_READWRITE);

                // Single quotes are doubled so they stay inside the SQL string literals
                plainDb.rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s';",
                        tempDest.getAbsolutePath().replace("'", "''"), newPassword.replace("'", "''")));
                // sqlcipher_export copies the schema and data of the plain database into the
                // attached encrypted one.
                plainDb.rawExecSQL("SELECT sqlcipher_export('encrypted')");
                plainDb.rawExecSQL("DETACH DATABASE encrypted;");

                // The version is read before closing and written to the copy below, so a helper
                // opening the enc_ file sees the same version.
                int version = plainDb.getVersion();

                plainDb.close();
                plainDb = null;

                // If the rename fails, success stays false and the plain file is kept.
                if (tempDest.renameTo(encryptedDbFile)) {
                    encryptedDb = SQLiteDatabase.openDatabase(encryptedDbFile.getAbsolutePath(),
                            newPassword, null, SQLiteDatabase.OPEN_READWRITE);
                    encryptedDb.setVersion(version);
                    encryptedDb.close();
                    encryptedDb = null;

                    success = plainDbFile.delete();
                }

                // Called after a finished attempt whether or not it succeeded, but skipped if an
                // exception is thrown.
                if (listener != null) {
                    listener.onEncryptionCompleted(databaseName, encDatabaseName);
                }
            } finally {
                if (plainDb != null) {
                    plainDb.close();
                }
                if (encryptedDb != null) {
                    encryptedDb.close();
                }
            }
        }

        return success;
    }
}
