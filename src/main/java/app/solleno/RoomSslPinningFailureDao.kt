package app.solleno

import ae.c_2
import ae.n_2
import ae.p_2
import ae.t_2
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import le.f_2
import sellaza.d_2

class RoomSslPinningFailureDao(private val __db: RoomDatabase) : SslPinningFailureDao {
    private val __insertionAdapterOfFailureTimeRecord =
        SslPinningFailureInsertAdapter()

    /**
     * Returns the new row id; the repository treats a value of 0 or less as a failed insert.
     */
    public override fun insert(record: FailureTimeRecord): Long =
        c_2.h(__db, false, true) { _connection ->
            __insertionAdapterOfFailureTimeRecord.insertAndReturnId(_connection, record)
        }

    public override fun deleteAll() {
        c_2.h(__db, false, true) { _connection ->
            val _sql: String = "DELETE FROM sslPinningFailureTimeTable"
            val _stmt: f_2 = _connection.w3(_sql)
            // Closing in finally releases the statement even when execution throws.
            try {
                _stmt.p3()
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun deleteByHostId(hostId: Long): Int = c_2.h(__db, false,
            true) { _connection ->
        val _sql: String = "DELETE FROM sslPinningFailureTimeTable WHERE hostId = ?"
        val _stmt: f_2 = _connection.w3(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, hostId)
            _stmt.p3()
            n_2.b(_connection)
        } finally {
            _stmt.close()
        }
    }

    public override fun deleteByIds(ids: List<Long>) {
        c_2.h(__db, false, true) { _connection ->
            val _stringBuilder: StringBuilder = StringBuilder()
            _stringBuilder.append("DELETE FROM sslPinningFailureTimeTable WHERE _id IN (")
            val _inputSize: Int = ids.size
            t_2.a(_stringBuilder, _inputSize)
            _stringBuilder.append(")")
            val _sql: String = _stringBuilder.toString()
            val _stmt: f_2 = _connection.w3(_sql)
            try {
                // Arguments are bound from index 1 in list order, so the IN list must hold exactly
                // ids.size placeholders.
                var _argIndex: Int = 1
                for (_item: Long in ids) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                _stmt.p3()
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun deleteOlderThan(time: Long) {
        c_2.h(__db, false, true) { _connection ->
            val _sql: String = "DELETE FROM sslPinningFailureTimeTable WHERE time <= ?"
            val _stmt: f_2 = _connection.w3(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, time)
                _stmt.p3()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * An unknown host id gives an empty list, which getFailureGroups treats as an orphaned host.
     */
    public override fun getByHostId(hostId: Long): List<FailureTimeRecord> =
            c_2.h(__db, true, false) { _connection ->
        val _sql: String = "SELECT * FROM sslPinningFailureTimeTable WHERE hostId = ?"
        val _stmt: f_2 = _connection.w3(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, hostId)
            val _columnIndexOfHostId: Int = p_2.d(_stmt, "hostId")
            val _columnIndexOfTime: Int = p_2.d(_stmt, "time")
            val _columnIndexOfId: Int = p_2.d(_stmt, "_id")
            val _result: MutableList<FailureTimeRecord> = mutableListOf()
            while (_stmt.p3()) {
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
        protected override fun createQuery(): String =
            "INSERT OR ABORT INTO `sslPinningFailureTimeTable` (`hostId`,`time`,`_id`) VALUES (?,?,nullif(?, 0))"

        protected override fun bind(statement: f_2, entity: FailureTimeRecord) {
            var _argIndex: Int = 1
            statement.bindLong(_argIndex, entity.hostId)
            _argIndex = 2
            statement.bindLong(_argIndex, entity.time)
            _argIndex = 3
            // The id fills the third placeholder, the nullif argument.
            statement.bindLong(_argIndex, entity.id)
        }
    }

    public companion object {
        public fun getTypeConverters(): List<d_2<*>> = emptyList()
    }
}
