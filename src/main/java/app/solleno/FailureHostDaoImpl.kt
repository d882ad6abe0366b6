/*
 * Stores host name and port pairs in the table sslPinningFailureHostTable. It can insert one pair,
 * delete all rows or rows chosen by id, find one row by host name and port, and list every row.
 * Each method runs its statement through performBlocking on the shared database. Writes are not
 * read-only and run in a transaction; reads are read-only and run outside one. Every prepared
 * statement is closed in a finally block, so a failed step does not leave it open. The insert
 * adapter is built once in init and reused by each insert.
 */
package app.solleno

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("unchecked_cast", "LocalVariableName")
public class FailureHostDaoImpl(
    __db: RoomDatabase,
) : FailureHostDao {
    private val __db: RoomDatabase

    private val __insertAdapterOfSslHostRecord: EntityInsertAdapter<SslPinningFailureHostRecord>
    init {
        this.__db = __db
        this.__insertAdapterOfSslHostRecord = object : EntityInsertAdapter<SslPinningFailureHostRecord>() {
            // nullif turns the default id of 0 into NULL, so SQLite assigns a new _id; for
            // example, id 0 gets a fresh row id while id 7 is inserted as _id 7. OR ABORT makes an
            // insert whose hostName and port pair already exists fail with a constraint error
            // instead of replacing the row.
            protected override fun createQuery(): String = "INSERT OR ABORT INTO `sslPinningFailureHostTable` (`hostName`,`port`,`_id`) VALUES (?,?,nullif(?, 0))"

            // Binding positions are 1-based and follow the column order in the INSERT: hostName,
            // then port, then id.
            protected override fun bind(statement: SQLiteStatement, entity: SslPinningFailureHostRecord) {
                statement.bindText(1, entity.hostName)
                statement.bindLong(2, entity.port.toLong())
                statement.bindLong(3, entity.id)
            }
        }
    }

    public override fun insert(host: SslPinningFailureHostRecord): Long {
        return performBlocking(__db, false, true) { _connection ->
            val _result: Long = __insertAdapterOfSslHostRecord.insertAndReturnId(_connection, host)
            _result
        }
    }

    public override fun deleteAll() {
        val _sql: String = "DELETE FROM sslPinningFailureHostTable"
        return performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun deleteByIds(ids: List<Long>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        // One placeholder is appended per id, so ids [3, 5] produce "IN (?,?)" with 3 bound at
        // position 1 and 5 at position 2.
        _stringBuilder.append("DELETE FROM sslPinningFailureHostTable WHERE _id IN (")
        val _inputSize: Int = ids.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                for (_item: Long in ids) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun findRecord(hostName: String, port: Int): SslPinningFailureHostRecord? {
        // lower() on both sides makes the host match ignore case, so "Example.COM" finds a stored
        // "example.com". The unique index is case-sensitive, so several case variants can exist,
        // and only the first row stepped is returned.
        val _sql: String = "SELECT * FROM sslPinningFailureHostTable WHERE lower(hostName) = lower(?) AND port = ?"
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, hostName)
                _argIndex = 2
                _stmt.bindLong(_argIndex, port.toLong())
                // Columns are found by name because the query uses SELECT *, and a missing column
                // throws instead of reading the wrong one.
                val _cursorIndexOfHostName: Int = getColumnIndexOrThrow(_stmt, "hostName")
                val _cursorIndexOfPort: Int = getColumnIndexOrThrow(_stmt, "port")
                val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
                val _result: SslPinningFailureHostRecord?
                if (_stmt.step()) {
                    val _tmpHostName: String
                    _tmpHostName = _stmt.getText(_cursorIndexOfHostName)
                    val _tmpPort: Int
                    // The port is read as a 64-bit value and narrowed to Int, matching how insert
                    // widened it.
                    _tmpPort = _stmt.getLong(_cursorIndexOfPort).toInt()
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_cursorIndexOfId)
                    _result = SslPinningFailureHostRecord(_tmpHostName, _tmpPort, _tmpId)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun getAll(): List<SslPinningFailureHostRecord> {
        val _sql: String = "SELECT * FROM sslPinningFailureHostTable"
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _cursorIndexOfHostName: Int = getColumnIndexOrThrow(_stmt, "hostName")
                val _cursorIndexOfPort: Int = getColumnIndexOrThrow(_stmt, "port")
                val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
                val _result: MutableList<SslPinningFailureHostRecord> = mutableListOf()
                // Each step yields one row, and an empty table gives an empty list, never null.
                while (_stmt.step()) {
                    val _item: SslPinningFailureHostRecord
                    val _tmpHostName: String
                    _tmpHostName = _stmt.getText(_cursorIndexOfHostName)
                    val _tmpPort: Int
                    _tmpPort = _stmt.getLong(_cursorIndexOfPort).toInt()
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_cursorIndexOfId)
                    _item = SslPinningFailureHostRecord(_tmpHostName, _tmpPort, _tmpId)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * No type converters are needed, since every column maps directly to a String, Int or
         * Long.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
