/*
 * Reads and writes rows of CertificatePinningKeys, each mapped to a CertificateRecord holding a
 * host id, a pin string stored in the key column, and an optional certificate blob. Rows can be
 * looked up by key, by host id, or by host name through a join that matches host_id to
 * CertificatePinningHost._id. Reads run read-only through performBlocking, while insert, update
 * and both deletes run in a transaction. Every prepared statement is closed in finally, and rowId
 * is set on each record after it is built.
 */
package app.pinning2

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import solleno.CertificateRecord
import kotlin.reflect.KClass

/**
 * Holds no state beyond its two adapters, so one instance can serve every call on the given
 * database.
 */
class CertificateKeyDao(
    private val __db: RoomDatabase,
) : CertificateKeyStore {
    /**
     * INSERT OR ABORT throws on a constraint clash instead of replacing the row.
     */
    private val insertAdapter: EntityInsertAdapter<CertificateRecord> = object :
        EntityInsertAdapter<CertificateRecord>() {
        // A row id of 0 is turned into NULL so SQLite assigns a new one.
        public override fun createQuery(): String =
            "INSERT OR ABORT INTO `CertificatePinningKeys` (`host_id`,`key`,`cert`,`_id`) VALUES (?,?,?,nullif(?, 0))"

        // Index order 1 to 4 follows the column list: host_id, key, cert, _id.
        public override fun bind(statement: SQLiteStatement, entity: CertificateRecord) {
            statement.bindLong(1, entity.hostId)
            statement.bindText(2, entity.pin)
            val _tmpCert: ByteArray? = entity.certificate
            // A null certificate is stored as NULL, which the readers turn back into null.
            if (_tmpCert == null) {
                statement.bindNull(3)
            } else {
                statement.bindBlob(3, _tmpCert)
            }
            statement.bindLong(4, entity.rowId)
        }
    }

    /**
     * Rewrites every column of the row whose _id equals entity.rowId. Because _id is set to that
     * same value, the row keeps its id.
     */
    private val updateAdapter: EntityDeleteOrUpdateAdapter<CertificateRecord> = object :
        EntityDeleteOrUpdateAdapter<CertificateRecord>() {
        public override fun createQuery(): String =
            "UPDATE OR ABORT `CertificatePinningKeys` SET `host_id` = ?,`key` = ?,`cert` = ?,`_id` = ? WHERE `_id` = ?"

        public override fun bind(statement: SQLiteStatement, entity: CertificateRecord) {
            statement.bindLong(1, entity.hostId)
            statement.bindText(2, entity.pin)
            val _tmpCert: ByteArray? = entity.certificate
            if (_tmpCert == null) {
                statement.bindNull(3)
            } else {
                statement.bindBlob(3, _tmpCert)
            }
            // Index 4 is the SET value and index 5 the WHERE value, and both take rowId.
            statement.bindLong(4, entity.rowId)
            statement.bindLong(5, entity.rowId)
        }
    }

    /**
     * Joins each key row to its host row and filters on host name with one placeholder per
     * element; for example, two hosts give IN (?,?). A host with three key rows yields three
     * strings, and matching is plain equality on host.
     */
    public override fun getKeysByHosts(host: List<String>): List<String> {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `key` FROM CertificatePinningKeys JOIN CertificatePinningHost ON CertificatePinningHost._id=CertificatePinningKeys.host_id ")
        _stringBuilder.append(" WHERE host IN (")
        val _inputSize: Int = host.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return performBlocking(__db, true, false) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                for (_item: String in host) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                val _result: MutableList<String> = ArrayList<String>()
                while (_stmt.step()) {
                    val _item_1: String
                    // Only the key column is selected, so it sits at index 0.
                    val _tmp: String = _stmt.getText(0)
                    _item_1 = _tmp
                    _result.add(_item_1)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns how many key rows were deleted, or 0 when the host id has none.
     */
    public override fun deleteByHostId(hostId: Long): Int {
        val _sql: String = "DELETE FROM CertificatePinningKeys WHERE host_id = ?"
        return performBlocking(__db, false, true) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, hostId)
                _stmt.step()
                // Reads SQLite's change count for the latest statement on this connection, so it
                // must follow step before any other statement runs.
                getTotalChangedRows(_connection)
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the number of rows changed, or 0 when no row has entity.rowId as its _id.
     */
    public override fun update(entity: CertificateRecord): Int =
        performBlocking(__db, false, true) { _connection: SQLiteConnection ->
            this@CertificateKeyDao.updateAdapter.handle(_connection, entity)
        }

    /**
     * Selects by exact key string. The result follows SQLite's row order, not the order of the key
     * list.
     */
    public override fun getByKeys(key: List<String>): List<CertificateRecord> {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM CertificatePinningKeys WHERE `key` IN (")
        val _inputSize: Int = key.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return performBlocking(__db, true, false) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                for (_item: String in key) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                // Columns are found by name, so their order in SELECT * does not matter. A missing
                // column throws.
                val _cursorIndexOfHostId: Int = getColumnIndexOrThrow(_stmt, "host_id")
                val _cursorIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
                val _cursorIndexOfCert: Int = getColumnIndexOrThrow(_stmt, "cert")
                val _cursorIndexOfRowId: Int = getColumnIndexOrThrow(_stmt, "_id")
                val _result: MutableList<CertificateRecord> = ArrayList<CertificateRecord>()
                while (_stmt.step()) {
                    val _item_1: CertificateRecord
                    val _tmpHostId: Long
                    _tmpHostId = _stmt.getLong(_cursorIndexOfHostId)
                    val _tmpPin: String
                    _tmpPin = _stmt.getText(_cursorIndexOfKey)
                    val _tmpCertificate: ByteArray?
                    if (_stmt.isNull(_cursorIndexOfCert)) {
                        _tmpCertificate = null
                    } else {
                        val _tmp_1: ByteArray
                        _tmp_1 = _stmt.getBlob(_cursorIndexOfCert)
                        _tmpCertificate = _tmp_1
                    }
                    // rowId is assigned after construction because it is not a constructor
                    // parameter.
                    _item_1 = CertificateRecord(_tmpHostId, _tmpPin, _tmpCertificate).apply {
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
     * Clears only CertificatePinningKeys, in a transaction, and returns no count.
     */
    public override fun deleteAll() {
        val _sql: String = "DELETE FROM CertificatePinningKeys"
        performBlocking(__db, false, true) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the rowid the row was stored under. A rowId of 0 lets SQLite pick one through
     * nullif.
     */
    public override fun insert(entity: CertificateRecord): Long =
        performBlocking(__db, false, true) { _connection: SQLiteConnection ->
            this@CertificateKeyDao.insertAdapter.insertAndReturnId(_connection, entity)
        }

    /**
     * Binds the ids as integers, one placeholder each. An id with no key rows simply adds nothing
     * to the result.
     */
    public override fun getByHostIds(hostId: List<Long>): List<CertificateRecord> {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT * FROM CertificatePinningKeys WHERE host_id IN (")
        val _inputSize: Int = hostId.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        return performBlocking(__db, true, false) { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                for (_item: Long in hostId) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                val _cursorIndexOfHostId: Int = getColumnIndexOrThrow(_stmt, "host_id")
                val _cursorIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
                val _cursorIndexOfCert: Int = getColumnIndexOrThrow(_stmt, "cert")
                val _cursorIndexOfRowId: Int = getColumnIndexOrThrow(_stmt, "_id")
                val _result: MutableList<CertificateRecord> = ArrayList<CertificateRecord>()
                // Builds records exactly as getByKeys does, so changes to the mapping must be made
                // in both places.
                while (_stmt.step()) {
                    val _item_1: CertificateRecord
                    val _tmpHostId: Long
                    _tmpHostId = _stmt.getLong(_cursorIndexOfHostId)
                    val _tmpPin: String
                    _tmpPin = _stmt.getText(_cursorIndexOfKey)
                    val _tmpCertificate: ByteArray?
                    if (_stmt.isNull(_cursorIndexOfCert)) {
                        _tmpCertificate = null
                    } else {
                        val _tmp: ByteArray
                        _tmp = _stmt.getBlob(_cursorIndexOfCert)
                        _tmpCertificate = _tmp
                    }
                    _item_1 = CertificateRecord(_tmpHostId, _tmpPin, _tmpCertificate).apply {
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
     * Reports no extra type converters, since every column here maps to a Long, String or
     * ByteArray directly.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> =
            emptyList()
    }
}
