/*
 * Converts a plain SQLite database into an SQLCipher copy named with an enc_ prefix, keyed by
 * AWSQLiteOpenHelper's shared passphrase; it exports into a temporary file, renames it into place,
 * restores the version and deletes the plain file.
 */
package com.jalvidor.common.crypto;

import android.content.Context;

import com.lanrilor.util.Logger;

import java.io.File;
import java.io.IOException;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Transferring of data from plain to encrypted sql
 */
public abstract class SQLCipherMigration {

    public interface Listener {
        public void onEncryptionStarted(String plainDbPath, String encryptedDbPath);

        public void onEncryptionFinished(String plainDbPath, String encryptedDbPath);
    }

    private static final String TAG = "SQLCipherMigration";

    protected final Context context;

    public SQLCipherMigration(Context context) {
        // The application context is kept so a long migration does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns true only when the encrypted file was renamed into place and the plain file deleted;
     * a missing plain database returns false without calling the listener.
     */
    boolean encryptDatabase(String plainDbName, Listener listener) throws IOException {

        SQLiteDatabase plainSql = null;
        SQLiteDatabase encryptedSql = null;
        boolean result = false;
        String encryptedDbName = "enc_" + plainDbName;
        try {
            File f = context.getDatabasePath(plainDbName);
            boolean plainSqlExists = f.exists();
            Logger.a(TAG, "plain db exists = " + plainSqlExists);
            if (plainSqlExists) {
                Logger.a(TAG, "encrypting plain db " + plainDbName + " to " + encryptedDbName);

                if (listener != null) {
                    listener.onEncryptionStarted(plainDbName, encryptedDbName);
                }

                File encryptedFile = context.getDatabasePath(encryptedDbName);
                // Any earlier encrypted file is removed so the rename below starts from an empty
                // target.
                encryptedFile.delete();
                String passphrase = AWSQLiteOpenHelper.getPassphrase(context, encryptedDbName);
                // Created beside the plain database so the later renameTo stays within one
                // directory.
                File tempEncrypted = File.createTempFile(plainDbName, ".tmp", f.getParentFile());

                // An empty key opens the plain file unencrypted.
                plainSql = SQLiteDatabase.openDatabase(f.getAbsolutePath(), "", null, 0);
                plainSql.rawExecSQL(String.format("ATTACH DATABASE \"%s\" AS encrypted KEY \"%s\";", tempEncrypted.getAbsolutePath(), passphrase));
                plainSql.rawExecSQL("SELECT sqlcipher_export('encrypted')"); // execute the actual data move
                plainSql.rawExecSQL("DETACH DATABASE encrypted;");
                // sqlcipher_export does not copy the user version, so it is read here and written
                // to the encrypted copy after the rename.
                int version = plainSql.getVersion();
                plainSql.close();
                plainSql = null;

                if ( tempEncrypted.renameTo(encryptedFile)) {
                    encryptedSql = SQLiteDatabase.openDatabase(encryptedFile.getAbsolutePath(), passphrase, null, 0);
                    encryptedSql.setVersion(version);
                    encryptedSql.close();
                    encryptedSql = null;

                    result = f.delete();
                }

                // Called even when the rename fails, so onEncryptionFinished does not imply
                // success.
                if (listener != null) {
                    listener.onEncryptionFinished(plainDbName, encryptedDbName);
                }
            }
        } finally {
            // Handles are nulled after a normal close, so only ones left open by an exception are
            // closed here.
            if (plainSql != null) {
                plainSql.close();
            }
            if (encryptedSql != null) {
                encryptedSql.close();
            }
        }

        return result;
    }
}
