// A small working replacement for SQLDelight's Android driver (app.cash.sqldelight:android-driver),
// which no registry here serves (its runtime is served and on the class path). It runs the
// statements that the analytics cache's generated queries give it on Android's own SQLite, through
// SQLiteOpenHelper: the schema is created on first open and migrated between versions, bind
// arguments go in as parameters, and query listeners are told of the tables a statement changed.
package app.cash.sqldelight.driver.android

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteProgram
import app.cash.sqldelight.Query
import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement
import app.cash.sqldelight.db.SqlSchema

/**
 * Runs SQLDelight's statements on the platform's own SQLiteOpenHelper. Unlike the library's
 * driver, it takes no cache size, callback or open-helper factory and keeps no prepared-statement
 * cache. So the identifier of every call is ignored and each statement is compiled anew.
 */
class AndroidSqliteDriver(
    schema: SqlSchema<QueryResult.Value<Unit>>,
    context: Context,
    name: String?,
) : SqlDriver {

    private val helper = object : SQLiteOpenHelper(context, name, null, schema.version.toInt()) {
        override fun onCreate(db: SQLiteDatabase) {
            database = db
            schema.create(this@AndroidSqliteDriver)
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            database = db
            schema.migrate(this@AndroidSqliteDriver, oldVersion.toLong(), newVersion.toLong())
        }
    }

    private var database: SQLiteDatabase? = null
    private val db: SQLiteDatabase get() = database ?: helper.writableDatabase.also { database = it }

    private val listeners = mutableMapOf<String, MutableSet<Query.Listener>>()
    private val transactions = ThreadLocal<Transacter.Transaction?>()

    override fun <R> executeQuery(
        identifier: Int?,
        sql: String,
        mapper: (SqlCursor) -> QueryResult<R>,
        parameters: Int,
        binders: (SqlPreparedStatement.() -> Unit)?,
    ): QueryResult<R> {
        val args = Arguments(parameters)
        binders?.invoke(args)
        // Unlike the library's driver, which binds each argument with its own type, this one hands
        // every argument to rawQuery as a string.
        return db.rawQuery(sql, args.strings()).use { cursor -> QueryResult.Value(mapper(Rows(cursor)).value) }
    }

    override fun execute(
        identifier: Int?,
        sql: String,
        parameters: Int,
        binders: (SqlPreparedStatement.() -> Unit)?,
    ): QueryResult<Long> {
        val statement = db.compileStatement(sql)
        statement.use {
            val args = Arguments(parameters)
            binders?.invoke(args)
            args.bindTo(it)
            // Only a statement starting with INSERT, UPDATE or DELETE reports an affected-row
            // count; any other gives 0, where the library's driver returns executeUpdateDelete for
            // every statement.
            val verb = sql.trimStart().take(6).uppercase()
            return QueryResult.Value(
                if (verb == "INSERT" || verb == "UPDATE" || verb == "DELETE") it.executeUpdateDelete().toLong()
                else { it.execute(); 0L }
            )
        }
    }

    override fun newTransaction(): QueryResult<Transacter.Transaction> {
        val enclosing = transactions.get()
        db.beginTransactionNonExclusive()
        val transaction = object : Transacter.Transaction() {
            override val enclosingTransaction: Transacter.Transaction? = enclosing

            override fun endTransaction(successful: Boolean): QueryResult<Unit> {
                if (successful) db.setTransactionSuccessful()
                db.endTransaction()
                transactions.set(enclosing)
                return QueryResult.Unit
            }
        }
        transactions.set(transaction)
        return QueryResult.Value(transaction)
    }

    override fun currentTransaction(): Transacter.Transaction? = transactions.get()

    override fun addListener(vararg queryKeys: String, listener: Query.Listener) {
        synchronized(listeners) { queryKeys.forEach { listeners.getOrPut(it) { mutableSetOf() }.add(listener) } }
    }

    override fun removeListener(vararg queryKeys: String, listener: Query.Listener) {
        synchronized(listeners) { queryKeys.forEach { listeners[it]?.remove(listener) } }
    }

    override fun notifyListeners(vararg queryKeys: String) {
        val toNotify = synchronized(listeners) { queryKeys.flatMap { listeners[it].orEmpty() }.toSet() }
        toNotify.forEach { it.queryResultsChanged() }
    }

    override fun close() = helper.close()

    /** The arguments a statement's binders set, by 0-based index. */
    private class Arguments(count: Int) : SqlPreparedStatement {
        private val values = arrayOfNulls<Any>(count)

        override fun bindBytes(index: Int, bytes: ByteArray?) { values[index] = bytes }
        override fun bindLong(index: Int, long: Long?) { values[index] = long }
        override fun bindDouble(index: Int, double: Double?) { values[index] = double }
        override fun bindString(index: Int, string: String?) { values[index] = string }
        override fun bindBoolean(index: Int, boolean: Boolean?) { values[index] = boolean?.let { if (it) 1L else 0L } }

        /** rawQuery takes its arguments as strings (SQLite compares them by the column's affinity). */
        fun strings(): Array<String?> = values.map { it?.toString() }.toTypedArray()

        fun bindTo(program: SQLiteProgram) = values.forEachIndexed { i, value ->
            when (value) {
                null -> program.bindNull(i + 1)
                is ByteArray -> program.bindBlob(i + 1, value)
                is Long -> program.bindLong(i + 1, value)
                is Double -> program.bindDouble(i + 1, value)
                else -> program.bindString(i + 1, value.toString())
            }
        }
    }

    private class Rows(private val cursor: Cursor) : SqlCursor {
        override fun next(): QueryResult<Boolean> = QueryResult.Value(cursor.moveToNext())
        override fun getString(index: Int) = if (cursor.isNull(index)) null else cursor.getString(index)
        override fun getLong(index: Int) = if (cursor.isNull(index)) null else cursor.getLong(index)
        override fun getBytes(index: Int) = if (cursor.isNull(index)) null else cursor.getBlob(index)
        override fun getDouble(index: Int) = if (cursor.isNull(index)) null else cursor.getDouble(index)
        override fun getBoolean(index: Int) = if (cursor.isNull(index)) null else cursor.getLong(index) == 1L
    }
}
