/*
 * Stores and reads FailureTimeRecord rows in sslPinningFailureTimeTable, where each row holds a
 * host id, a time and an _id. Every method runs its SQL through performBlocking on the given
 * RoomDatabase. Writes ask for a writable connection inside a transaction, while getByHostId asks
 * for a read-only one without a transaction. Each method prepares a statement, binds arguments
 * from index 1, steps it and closes it in a finally block, so the statement is released even when
 * a step throws. Inserts go through the nested adapter, which holds the INSERT text and its
 * binding order.
 */
package app.solleno

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

class RoomSslPinningFailureDao(private val __db: RoomDatabase) : SslPinningFailureDao {
    private val __insertionAdapterOfFailureTimeRecord =
        SslPinningFailureInsertAdapter()

    /**
     * Returns the row id that the adapter reports for the new row; a constraint conflict aborts
     * the statement with an exception instead of returning.
     */
    public override fun insert(record: FailureTimeRecord): Long =
        performBlocking(__db, false, true) { _connection ->
            __insertionAdapterOfFailureTimeRecord.insertAndReturnId(_connection, record)
        }

    public override fun deleteAll() {
        performBlocking(__db, false, true) { _connection ->
            val _sql: String = "DELETE FROM sslPinningFailureTimeTable"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns how many rows the DELETE removed, read from the connection right after the step, so
     * 0 means the host had no stored failures.
     */
    public override fun deleteByHostId(hostId: Long): Int = performBlocking(__db, false,
            true) { _connection ->
        val _sql: String = "DELETE FROM sslPinningFailureTimeTable WHERE hostId = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, hostId)
            _stmt.step()
            getTotalChangedRows(_connection)
        } finally {
            _stmt.close()
        }
    }

    /**
     * The IN list is sized to the input, so all ids go in one statement: three ids give "IN
     * (?,?,?)", bound in list order at indices 1, 2 and 3.
     */
    public override fun deleteByIds(ids: List<Long>) {
        performBlocking(__db, false, true) { _connection ->
            val _stringBuilder: StringBuilder = StringBuilder()
            _stringBuilder.append("DELETE FROM sslPinningFailureTimeTable WHERE _id IN (")
            val _inputSize: Int = ids.size
            appendPlaceholders(_stringBuilder, _inputSize)
            _stringBuilder.append(")")
            val _sql: String = _stringBuilder.toString()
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

    /**
     * The bound is inclusive, so a record whose time equals time is deleted as well.
     */
    public override fun deleteOlderThan(time: Long) {
        performBlocking(__db, false, true) { _connection ->
            val _sql: String = "DELETE FROM sslPinningFailureTimeTable WHERE time <= ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, time)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun getByHostId(hostId: Long): List<FailureTimeRecord> =
            performBlocking(__db, true, false) { _connection ->
        val _sql: String = "SELECT * FROM sslPinningFailureTimeTable WHERE hostId = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, hostId)
            // Column positions are looked up by name once, before the loop, because SELECT * fixes
            // no column order; a missing column throws.
            val _columnIndexOfHostId: Int = getColumnIndexOrThrow(_stmt, "hostId")
            val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
            val _result: MutableList<FailureTimeRecord> = mutableListOf()
            // Each step moves to the next matching row; with no match the loop never runs and an
            // empty list is returned.
            while (_stmt.step()) {
                val _item: FailureTimeRecord
                val _tmpHostId: Long
                _tmpHostId = _stmt.getLong(_columnIndexOfHostId)
                val _tmpTime: Long
                _tmpTime = _stmt.getLong(_columnIndexOfTime)
                val _tmpFailureRecordId: Long
                _tmpFailureRecordId = _stmt.getLong(_columnIndexOfId)
                _item =
                        FailureTimeRecord(hostId = _tmpHostId, time = _tmpTime, id = _tmpFailureRecordId)
                _result.add(_item)
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    public class SslPinningFailureInsertAdapter : EntityInsertAdapter<FailureTimeRecord>() {
        /**
         * An id of 0 is sent as NULL through nullif, so a record without an id is never stored
         * with the id 0.
         */
        protected override fun createQuery(): String =
            "INSERT OR ABORT INTO `sslPinningFailureTimeTable` (`hostId`,`time`,`_id`) VALUES (?,?,nullif(?, 0))"

        /**
         * The binding order must match the column list in createQuery: hostId, then time, then
         * _id.
         */
        protected override fun bind(statement: SQLiteStatement, entity: FailureTimeRecord) {
            var _argIndex: Int = 1
            statement.bindLong(_argIndex, entity.hostId)
            _argIndex = 2
            statement.bindLong(_argIndex, entity.time)
            _argIndex = 3
            statement.bindLong(_argIndex, entity.id)
        }
    }

    public companion object {
        /**
         * The list is empty because every column is read and bound as a plain Long.
         */
        public fun getTypeConverters(): List<KClass<*>> = emptyList()
    }
}
