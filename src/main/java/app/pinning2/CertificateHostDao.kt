/*
 * Reads and writes rows of the CertificatePinningHost table through a RoomDatabase and maps each
 * row to a HostRecord. Every call runs inside performBlocking. Reads are marked read-only and run
 * without a transaction, while insert, delete and deleteAll run in a transaction. One shared
 * pinConverter turns PinSource and PinVersion into Int columns when binding and turns them back
 * when reading, so the bind code and the three readers must stay in step. Row ids are not
 * constructor arguments, so each reader sets rowId after it builds a record.
 */
package app.pinning2

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import solleno.HostRecord
import solleno.PinConverter
import com.lanrilor.storage.entity.PinSource
import com.lanrilor.storage.entity.PinVersion
import kotlin.reflect.KClass

/**
 * Holds no cached rows, so every call goes to the database passed in.
 */
class CertificateHostDao(
    private val __db: RoomDatabase,
) : CertificateHostStore {
    /**
     * One converter instance serves both the insert adapter and every reader. A null Int from it
     * is stored as SQL NULL.
     */
    private val pinConverter: PinConverter = PinConverter()

    /**
     * INSERT OR ABORT makes a constraint clash throw and leave the table unchanged, rather than
     * replacing or skipping the row.
     */
    private val insertAdapter: EntityInsertAdapter<HostRecord> = object :
        EntityInsertAdapter<HostRecord>() {
        // A row id of 0 is turned into NULL so SQLite assigns a new one.
        public override fun createQuery(): String =
            "INSERT OR ABORT INTO `CertificatePinningHost` (`host`,`pin_source`,`pin_version`,`_id`) VALUES (?,?,?,nullif(?, 0))"

        // Placeholder indexes 1 to 4 must follow the column list in createQuery: host, pin_source,
        // pin_version, _id.
        public override fun bind(statement: SQLiteStatement, entity: HostRecord) {
            statement.bindText(1, entity.host)
            val _tmp: PinSource? = entity.pinSource
            val _tmpPinSource: Int? = pinConverter.fromPinSource(_tmp)
            // pinSource is nullable on the record, and a null from the converter is written as
            // NULL.
            if (_tmpPinSource == null) {
                statement.bindNull(2)
            } else {
                statement.bindLong(2, _tmpPinSource.toLong())
            }
            val _tmp_1: PinVersion = entity.pinVersion
            // pinVersion is non-null on the record, yet a null from the converter is still written
            // as NULL. Every reader below then throws on that row.
            val _tmpPinVersion: Int? = pinConverter.fromPinVersion(_tmp_1)
            if (_tmpPinVersion == null) {
                statement.bindNull(3)
            } else {
                statement.bindLong(3, _tmpPinVersion.toLong())
            }
            // Any rowId other than 0 is used as the _id as given.
            statement.bindLong(4, entity.rowId)
        }
    }

    /**
     * Matches on _id only, so the other fields of the passed record are ignored. A rowId that
     * matches no row deletes nothing.
     */
    private val deleteAdapter: EntityDeleteOrUpdateAdapter<HostRecord> = object :
        EntityDeleteOrUpdateAdapter<HostRecord>() {
        public override fun createQuery(): String = "DELETE FROM `CertificatePinningHost` WHERE `_id` = ?"

        public override fun bind(statement: SQLiteStatement, entity: HostRecord) {
            statement.bindLong(1, entity.rowId)
        }
    }

    /**
     * Returns every host row in the order SQLite yields them, or an empty list when the table is
     * empty.
     */
    public override fun getAll(): List<HostRecord> {
        val _sql: String = "SELECT * FROM CertificatePinningHost"
        return performBlocking(__db, true, false) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Columns are found by name, so their order in SELECT * does not matter. A missing
                // column throws.
                val _cursorIndexOfHost: Int = getColumnIndexOrThrow(_stmt, "host")
                val _cursorIndexOfPinSource: Int = getColumnIndexOrThrow(_stmt, "pin_source")
                val _cursorIndexOfPinVersion: Int = getColumnIndexOrThrow(_stmt, "pin_version")
                val _cursorIndexOfRowId: Int = getColumnIndexOrThrow(_stmt, "_id")
                val _result: MutableList<HostRecord> = ArrayList<HostRecord>()
                while (_stmt.step()) {
                    val _item: HostRecord
                    val _tmpHost: String
                    _tmpHost = _stmt.getText(_cursorIndexOfHost)
                    val _tmpPinSource: PinSource?
                    val _tmp: Int?
                    if (_stmt.isNull(_cursorIndexOfPinSource)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getLong(_cursorIndexOfPinSource).toInt()
                    }
                    val _tmp_1: PinSource? = pinConverter.toPinSource(_tmp)
                    _tmpPinSource = _tmp_1
                    val _tmpPinVersion: PinVersion
                    val _tmp_2: Int?
                    if (_stmt.isNull(_cursorIndexOfPinVersion)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _stmt.getLong(_cursorIndexOfPinVersion).toInt()
                    }
                    val _tmp_3: PinVersion? = pinConverter.toPinVersion(_tmp_2)
                    // A row whose pin_version converts to null aborts the whole call with
                    // IllegalStateException, and the rows read so far are discarded.
                    if (_tmp_3 == null) {
                        error("Expected NON-NULL 'com.lanrilor.storage.entity.PinVersion', but it was NULL.")
                    } else {
                        _tmpPinVersion = _tmp_3
                    }
                    // rowId is assigned after construction because it is not a constructor
                    // parameter.
                    _item = HostRecord(_tmpHost, _tmpPinSource, _tmpPinVersion).apply {
                        val _tmpRowId: Long
                        _tmpRowId = _stmt.getLong(_cursorIndexOfRowId)
                        rowId = _tmpRowId
                    }
                    _result.add(_item)
                }
                _result
            } finally {
                // Closing in finally releases the statement even when a column lookup or the null
                // check throws.
                _stmt.close()
            }
        }
    }

    /**
     * Builds an IN list with one placeholder per element; for example, three hosts give IN
     * (?,?,?). Matching is plain equality, unlike the lower() comparison in getByHost. A host
     * listed twice does not return its row twice.
     */
    public override fun getByHosts(host: List<String>): List<HostRecord> {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM CertificatePinningHost WHERE host IN (")
        val _inputSize: Int = host.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return performBlocking(__db, true, false) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // SQLite parameter indexes start at 1 and are bound in the list's order.
                var _argIndex: Int = 1
                for (_item: String in host) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                val _cursorIndexOfHost: Int = getColumnIndexOrThrow(_stmt, "host")
                val _cursorIndexOfPinSource: Int = getColumnIndexOrThrow(_stmt, "pin_source")
                val _cursorIndexOfPinVersion: Int = getColumnIndexOrThrow(_stmt, "pin_version")
                val _cursorIndexOfRowId: Int = getColumnIndexOrThrow(_stmt, "_id")
                val _result: MutableList<HostRecord> = ArrayList<HostRecord>()
                while (_stmt.step()) {
                    val _item_1: HostRecord
                    val _tmpHost: String
                    _tmpHost = _stmt.getText(_cursorIndexOfHost)
                    val _tmpPinSource: PinSource?
                    val _tmp: Int?
                    if (_stmt.isNull(_cursorIndexOfPinSource)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getLong(_cursorIndexOfPinSource).toInt()
                    }
                    val _tmp_1: PinSource? = pinConverter.toPinSource(_tmp)
                    _tmpPinSource = _tmp_1
                    val _tmpPinVersion: PinVersion
                    val _tmp_2: Int?
                    if (_stmt.isNull(_cursorIndexOfPinVersion)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _stmt.getLong(_cursorIndexOfPinVersion).toInt()
                    }
                    // Same rule as getAll: a null PinVersion throws instead of producing a record.
                    val _tmp_3: PinVersion? = pinConverter.toPinVersion(_tmp_2)
                    if (_tmp_3 == null) {
                        error("Expected NON-NULL 'com.lanrilor.storage.entity.PinVersion', but it was NULL.")
                    } else {
                        _tmpPinVersion = _tmp_3
                    }
                    _item_1 = HostRecord(_tmpHost, _tmpPinSource, _tmpPinVersion).apply {
                        val _tmpRowId: Long
                        _tmpRowId = _stmt.getLong(_cursorIndexOfRowId)
                        rowId = _tmpRowId
                    }
                    _result.add(_item_1)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Runs in a write transaction, and this statement touches only CertificatePinningHost.
     */
    public override fun delete(entity: HostRecord) {
        performBlocking(__db, false, true) { _connection: SQLiteConnection ->
            this@CertificateHostDao.deleteAdapter.handle(_connection, entity)
        }
    }

    /**
     * Returns the rowid the row was stored under. The passed record's rowId is not written back
     * here, so callers need the return value.
     */
    public override fun insert(entity: HostRecord): Long =
        performBlocking(__db, false, true) { _connection: SQLiteConnection ->
            this@CertificateHostDao.insertAdapter.insertAndReturnId(_connection, entity)
        }

    /**
     * A single step runs the DELETE inside a transaction, and no row count is returned.
     */
    public override fun deleteAll() {
        val _sql: String = "DELETE FROM CertificatePinningHost"
        performBlocking(__db, false, true) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    // The host is matched case-insensitively.
    public override fun getByHost(host: String): HostRecord? {
        // Applying lower() on both sides makes Host.Example and host.example match. SQLite's
        // built-in lower folds only ASCII letters.
        val _sql: String =
            "SELECT * FROM CertificatePinningHost WHERE lower(host) = lower(?)"
        return performBlocking(__db, true, false) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, host)
                val _cursorIndexOfHost: Int = getColumnIndexOrThrow(_stmt, "host")
                val _cursorIndexOfPinSource: Int = getColumnIndexOrThrow(_stmt, "pin_source")
                val _cursorIndexOfPinVersion: Int = getColumnIndexOrThrow(_stmt, "pin_version")
                val _cursorIndexOfRowId: Int = getColumnIndexOrThrow(_stmt, "_id")
                val _result: HostRecord?
                if (_stmt.step()) {
                    val _tmpHost: String
                    _tmpHost = _stmt.getText(_cursorIndexOfHost)
                    val _tmpPinSource: PinSource?
                    val _tmp: Int?
                    if (_stmt.isNull(_cursorIndexOfPinSource)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getLong(_cursorIndexOfPinSource).toInt()
                    }
                    val _tmp_1: PinSource? = pinConverter.toPinSource(_tmp)
                    _tmpPinSource = _tmp_1
                    val _tmpPinVersion: PinVersion
                    val _tmp_2: Int?
                    if (_stmt.isNull(_cursorIndexOfPinVersion)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _stmt.getLong(_cursorIndexOfPinVersion).toInt()
                    }
                    val _tmp_3: PinVersion? = pinConverter.toPinVersion(_tmp_2)
                    if (_tmp_3 == null) {
                        error("Expected NON-NULL 'com.lanrilor.storage.entity.PinVersion', but it was NULL.")
                    } else {
                        _tmpPinVersion = _tmp_3
                    }
                    // Same mapping as the list readers, with rowId set directly instead of through
                    // apply.
                    val _tmp_4: HostRecord = HostRecord(_tmpHost, _tmpPinSource, _tmpPinVersion)
                    val _tmpRowId: Long
                    _tmpRowId = _stmt.getLong(_cursorIndexOfRowId)
                    _tmp_4.rowId = _tmpRowId
                    _result = _tmp_4
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Reports no extra type converters; PinConverter is created directly as a field of this class.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> =
            emptyList()
    }
}
