package sqlite

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * The generated Room code's statement runner (UnSecureDB_Impl): runs one SQL statement on the
 * connection through the SQLite driver's execSQL, as the tree's other generated databases do.
 */
object SqlExecutor {
    fun execute(connection: SQLiteConnection, sql: String) {
        connection.execSQL(sql)
    }
}
