/*
 * Implements the SolsaZo data access object over Room's SQLite connection API: an insert, a delete
 * by key, bulk deletes, a count and two lookups. Each method runs through performBlocking; reads
 * are marked read-only, and writes run in a transaction. Inserts and single deletes go through two
 * adapters built once in init. The other methods prepare a statement, bind arguments by position,
 * step it and close it in finally. The status field is stored as an integer code and converted
 * with SolsaZoStatusConverter in both directions.
 */
package com.jalvidor.common.database.insecure

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.jalvidor.analytics.push.SolsaZoStatus
import kotlin.reflect.KClass
import solsazo.SolsaZo
import solsazo.SolsaZoDao
import solsazo.SolsaZoStatusConverter

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class SolsaZoDao_Impl(
    __db: RoomDatabase,
) : SolsaZoDao {
    private val __db: RoomDatabase

    /**
     * Because of INSERT OR IGNORE, if a row with the same (account_id, message_id) already exists,
     * the old row is kept and the new one is dropped without an error.
     */
    private val __insertionAdapterOfSolsaZo: EntityInsertAdapter<SolsaZo>

    private val __deletionAdapterOfSolsaZo: EntityDeleteOrUpdateAdapter<SolsaZo>

    init {
        this.__db = __db
        this.__insertionAdapterOfSolsaZo = object :
                EntityInsertAdapter<SolsaZo>() {
            protected override fun createQuery(): String =
                "INSERT OR IGNORE INTO `SolsaZo` (`account_id`,`message_id`,`time_stamp`,`tracked_message_status`,`subject`) VALUES (?,?,?,?,?)"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: SolsaZo,
            ) {
                statement.bindLong(1, entity.accountId)
                statement.bindText(2, entity.messageId)
                statement.bindLong(3, entity.timeStamp)
                // The enum is written as its integer code, and reads call fromStatusCode on the
                // same column, so both directions must agree on the codes.
                val _tmp: Long =
                    SolsaZoStatusConverter.toStatusCode(entity.solsaZoStatus).toLong()
                statement.bindLong(4, _tmp)
                statement.bindText(5, entity.subject)
            }
        }
        // Deletes by the primary-key columns only; the other fields of the passed entity play no
        // part in the match.
        this.__deletionAdapterOfSolsaZo = object : EntityDeleteOrUpdateAdapter<SolsaZo>() {
            protected override fun createQuery(): String =
                "DELETE FROM `SolsaZo` WHERE `account_id` = ? AND `message_id` = ?"

            protected override fun bind(
                statement: SQLiteStatement,
                entity: SolsaZo,
            ) {
                statement.bindLong(1, entity.accountId)
                statement.bindText(2, entity.messageId)
            }
        }
    }

    public override fun getSolsaZo(accountId: Long, messageId: String): SolsaZo? {
        // The flags mark this call as read-only and keep it outside a transaction.
        return performBlocking(__db, true, false) { _connection ->
            val _sql: String = "SELECT * FROM solsaZo WHERE account_id = ? AND message_id = ?"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, accountId)
                _argIndex = 2
                _stmt.bindText(_argIndex, messageId)
                // Column indices are looked up by name and throw if a column is missing, so a
                // renamed column fails here instead of filling the wrong field.
                val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "account_id")
                val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "message_id")
                val _columnIndexOfTimeStamp: Int = getColumnIndexOrThrow(_stmt, "time_stamp")
                val _columnIndexOfSolsaZoStatus: Int = getColumnIndexOrThrow(_stmt,
                        "tracked_message_status")
                val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
                val _result: SolsaZo?
                if (_stmt.step()) {
                    val _tmpAccountId: Long
                    _tmpAccountId = _stmt.getLong(_columnIndexOfAccountId)
                    val _tmpMessageId: String
                    _tmpMessageId = _stmt.getText(_columnIndexOfMessageId)
                    val _tmpTimeStamp: Long
                    _tmpTimeStamp = _stmt.getLong(_columnIndexOfTimeStamp)
                    val _tmpSolsaZoStatus: SolsaZoStatus
                    val _tmp: Int
                    // The stored code comes back as a Long and is narrowed to Int for the
                    // converter.
                    _tmp = _stmt.getLong(_columnIndexOfSolsaZoStatus).toInt()
                    _tmpSolsaZoStatus = SolsaZoStatusConverter.fromStatusCode(_tmp)
                    val _tmpSubject: String
                    _tmpSubject = _stmt.getText(_columnIndexOfSubject)
                    _result = SolsaZo(_tmpAccountId, _tmpMessageId, _tmpTimeStamp, _tmpSolsaZoStatus, _tmpSubject)
                } else {
                    _result = null
                }
                _result
            } finally {
                // Closing in finally releases the statement even when binding or reading throws.
                _stmt.close()
            }
        }
    }

    /**
     * Returns the number of rows the adapter removed, or 0 when no row has that account id and
     * message id.
     */
    public override fun deleteMessage(solsaZo: SolsaZo): Int =
            performBlocking(__db, false, true) { _connection ->
        this@SolsaZoDao_Impl.__deletionAdapterOfSolsaZo.handle(_connection,
            solsaZo)
    }

    /**
     * Returns nothing, so a call that was ignored because the key already exists looks the same to
     * the caller as a new insert.
     */
    public override fun insertMessage(solsaZo: SolsaZo): Unit = performBlocking(__db,
            false, true) { _connection ->
        this@SolsaZoDao_Impl.__insertionAdapterOfSolsaZo.insert(_connection,
            solsaZo)
    }

    /**
     * Removes every row for every account and reports no count.
     */
    public override fun deleteAll() {
        return performBlocking(__db, false, true) { _connection ->
            val _sql: String = "DELETE FROM solsaZo"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun count(): Int = performBlocking(__db, true, false) { _connection ->
        val _sql: String = "SELECT COUNT(*) from solsaZo"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            val _result: Int
            // COUNT(*) yields one row even on an empty table, giving 0; the else branch covers a
            // step that returns no row.
            if (_stmt.step()) {
                _result = _stmt.getLong(0).toInt()
            } else {
                _result = 0
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    public override fun deleteByAccountId(accountId: Long): Int = performBlocking(__db, false, true)
            { _connection ->
        val _sql: String = "DELETE FROM solsaZo WHERE account_id = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, accountId)
            _stmt.step()
            // getTotalChangedRows reads how many rows the last statement on this connection
            // changed, and that count becomes the return value.
            getTotalChangedRows(_connection)
        } finally {
            _stmt.close()
        }
    }

    /**
     * Removes rows for one account and one status whose time_stamp is strictly below the bound.
     * For example, with timeStamp 1000, a row at 999 is deleted and a row at 1000 is kept; rows
     * with other statuses stay untouched.
     */
    public override fun deleteOlderThan(
        accountId: Long,
        solsaZoStatus: SolsaZoStatus,
        timeStamp: Long,
    ): Int = performBlocking(__db, false, true) { _connection ->
        val _sql: String =
            "DELETE FROM solsaZo WHERE account_id = ? AND tracked_message_status = ? AND time_stamp < ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, accountId)
            _argIndex = 2
            val _tmp: Long =
                SolsaZoStatusConverter.toStatusCode(solsaZoStatus).toLong()
            _stmt.bindLong(_argIndex, _tmp)
            _argIndex = 3
            _stmt.bindLong(_argIndex, timeStamp)
            _stmt.step()
            getTotalChangedRows(_connection)
        } finally {
            _stmt.close()
        }
    }

    /**
     * Collects every matching row into a new list; an empty list means nothing matched. With no
     * ORDER BY, the row order is left to SQLite.
     */
    public override fun getMessagesByStatus(accountId: Long,
            solsaZoStatus: SolsaZoStatus): List<SolsaZo> =
            performBlocking(__db, true, false) { _connection ->
        val _sql: String = "SELECT * FROM solsaZo WHERE account_id = ? AND tracked_message_status = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, accountId)
            _argIndex = 2
            val _tmp: Long =
                SolsaZoStatusConverter.toStatusCode(solsaZoStatus).toLong()
            _stmt.bindLong(_argIndex, _tmp)
            val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "account_id")
            val _columnIndexOfMessageId: Int = getColumnIndexOrThrow(_stmt, "message_id")
            val _columnIndexOfTimeStamp: Int = getColumnIndexOrThrow(_stmt, "time_stamp")
            val _columnIndexOfSolsaZoStatus: Int = getColumnIndexOrThrow(_stmt,
                    "tracked_message_status")
            val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
            val _result: MutableList<SolsaZo> = mutableListOf()
            while (_stmt.step()) {
                val _item: SolsaZo
                val _tmpAccountId: Long
                _tmpAccountId = _stmt.getLong(_columnIndexOfAccountId)
                val _tmpMessageId: String
                _tmpMessageId = _stmt.getText(_columnIndexOfMessageId)
                val _tmpTimeStamp: Long
                _tmpTimeStamp = _stmt.getLong(_columnIndexOfTimeStamp)
                val _tmpSolsaZoStatus: SolsaZoStatus
                val _tmp_1: Int
                _tmp_1 = _stmt.getLong(_columnIndexOfSolsaZoStatus).toInt()
                _tmpSolsaZoStatus = SolsaZoStatusConverter.fromStatusCode(_tmp_1)
                val _tmpSubject: String
                _tmpSubject = _stmt.getText(_columnIndexOfSubject)
                _item = SolsaZo(_tmpAccountId, _tmpMessageId, _tmpTimeStamp, _tmpSolsaZoStatus, _tmpSubject)
                _result.add(_item)
            }
            _result
        } finally {
            _stmt.close()
        }
    }

    public companion object {
        /**
         * No extra type-converter classes are needed beyond SolsaZoStatusConverter, which
         * is called directly.
         */
        public fun getDependencies(): List<KClass<*>> = emptyList()
    }
}
