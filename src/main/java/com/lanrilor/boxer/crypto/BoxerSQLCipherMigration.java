/*
 * Encrypts each of the four listed database files that exists, in array order, through
 * encryptDatabase with no listener.
 */
package com.lanrilor.boxer.crypto;

import android.content.Context;

import com.lanrilor.util.Logger;

import java.io.IOException;

public class BoxerSQLCipherMigration extends SQLCipherMigration {

    private static final String[] dbFileNames = {
            "EmailProvider.db",
            "EmailProviderBackup.db",
            "EmailProviderBody.db",
            "suggestions.db"
    };

    public BoxerSQLCipherMigration(Context context) {
        super(context);
    }

    public void migrate2() throws IOException {
        for (String dbFileName : dbFileNames) {
            boolean exists = databaseExists(dbFileName);
            Logger.a("BoxerSQLCipherMigration", "migrate() - db " + dbFileName + " exists = " + exists);
            // The first failed encryption throws, so later files in the list stay unencrypted.
            // Missing files are skipped.
            if(exists && !encryptDatabase(dbFileName, null)) {
                throw new IOException("unable to encrypt db");
            }

        }
    }

    private boolean databaseExists(String name) {
        return context.getDatabasePath(name).exists();
    }
}
