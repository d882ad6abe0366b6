/*
 * Encrypts a fixed list of mail and suggestion databases with SQLCipher by running the inherited
 * encryptDatabase() on each one whose plain file exists, passing no listener.
 */
package com.jalvidor.common.crypto;

import android.content.Context;

import com.lanrilor.util.Logger;

import java.io.File;
import java.io.IOException;

public class BoxerSQLCipherMigration extends SQLCipherMigration {

    private static final String TAG = "BoxerSQLCipherMigration";

    private static final String[] DATABASE_NAMES = {
        "EmailProvider.db", "EmailProviderBackup.db", "EmailProviderBody.db", "suggestions.db"
    };

    public BoxerSQLCipherMigration(Context context) {
        super(context);
    }

    public void migrate() throws IOException {
        for(String name: DATABASE_NAMES) {
            boolean exists = databaseExists(name);
            Logger.a(TAG, "migrate() - db " + name + " exists = " + exists);

            // A failed encryption ends the loop with an IOException, so databases later in the
            // list stay unencrypted.
            if (exists && !encryptDatabase(name, null)) {
                throw new IOException("unable to encrypt db");
            }
        }
    }

    private boolean databaseExists(String name) {
        File sqlFile = context.getDatabasePath(name);
        return sqlFile.exists();
    }

}
