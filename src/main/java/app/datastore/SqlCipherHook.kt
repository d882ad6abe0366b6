/*
 * Configures each SQLCipher connection before its key is applied; nothing runs after keying.
 */
package app.datastore

import net.zetetic.database.sqlcipher.SQLiteConnection
import net.zetetic.database.sqlcipher.SQLiteDatabaseHook

object SqlCipherHook : SQLiteDatabaseHook {
    override fun preKey(connection: SQLiteConnection) {
        // Runs before keying so that the connection opens databases with the SQLCipher 3 default
        // settings.
        connection.execute("PRAGMA cipher_default_compatibility = 3;",  /* bindArgs = */null, /* cancellationSignal = */null)
        connection.execute("PRAGMA cipher_memory_security = OFF;",  /* bindArgs = */null, /* cancellationSignal = */null)
    }

    override fun postKey(connection: SQLiteConnection?) {
    }
}
