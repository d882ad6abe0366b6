/*
 * Room database implementation holding a single table, SolsaZo, keyed by account id and message
 * id. The open delegate builds the table and Room's master table on first creation. On open it
 * checks the live SolsaZo layout against the expected one and starts the invalidation tracker. The
 * tracker, clearAllTables and the type-converter map all name SolsaZo as the only table. The DAO
 * is built lazily on the first solsaZoDao() call, and that same instance is returned afterwards.
 */
package com.jalvidor.common.database.insecure

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass
import solsazo.SolsaZoDao

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class InsecureBoxerDatabase_Impl : InsecureBoxerDatabase() {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still create just one
     * SolsaZoDao_Impl bound to this database.
     */
    private val _solsaZoDao: Lazy<SolsaZoDao> = lazy {
        SolsaZoDao_Impl(this)
    }

    protected override fun createOpenDelegate(): RoomOpenDelegate {
        // Room compares the identity hash stored in the database with the hashes given here; the
        // first must match the value that createAllTables inserts into room_master_table.
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2,
                "89787bca7a2cf5cdf19e09661f356d94", "572b07b0916fbeba6cef954ba1dfc6e9") {
            public override fun createAllTables(connection: SQLiteConnection) {
                // The composite primary key makes each (account_id, message_id) pair unique, and
                // every column is NOT NULL, matching the layout checked in onValidateSchema.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `SolsaZo` (`account_id` INTEGER NOT NULL, `message_id` TEXT NOT NULL, `time_stamp` INTEGER NOT NULL, `tracked_message_status` INTEGER NOT NULL, `subject` TEXT NOT NULL, PRIMARY KEY(`account_id`, `message_id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Records the schema identity hash so later opens can compare it; INSERT OR
                // REPLACE keeps a single row even if creation runs again.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '89787bca7a2cf5cdf19e09661f356d94')")
            }

            public override fun dropAllTables(connection: SQLiteConnection) {
                // Only SolsaZo is dropped here, and room_master_table is left in place.
                connection.execSQL("DROP TABLE IF EXISTS `SolsaZo`")
            }

            public override fun onCreate(connection: SQLiteConnection) {
            }

            public override fun onPreMigrate(connection: SQLiteConnection) {
                // Runs before any migration; no FTS table is declared here, so this only clears
                // Room FTS sync triggers if any exist.
                dropFtsSyncTriggers(connection)
            }

            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            public override fun onOpen(connection: SQLiteConnection) {
                // Starts change tracking on every open so observers learn of writes to SolsaZo.
                internalInitInvalidationTracker(connection)
            }

            // Compares the expected SolsaZo table layout with the one found in the database.
            public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val _columnsSolsaZo: MutableMap<String, TableInfo.Column> =
                    LinkedHashMap()
                // The fourth argument is the column's position in the primary key: account_id is 1
                // and message_id is 2, while 0 marks the columns outside the key.
                _columnsSolsaZo.put("account_id", TableInfo.Column("account_id", "INTEGER", true, 1,
                        null, 1))
                _columnsSolsaZo.put("message_id", TableInfo.Column("message_id", "TEXT", true, 2,
                        null, 1))
                _columnsSolsaZo.put("time_stamp", TableInfo.Column("time_stamp", "INTEGER", true, 0,
                        null, 1))
                _columnsSolsaZo.put("tracked_message_status",
                        TableInfo.Column("tracked_message_status", "INTEGER", true, 0, null, 1))
                _columnsSolsaZo.put("subject", TableInfo.Column("subject", "TEXT", true, 0, null, 1))
                val _foreignKeysSolsaZo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesSolsaZo: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoSolsaZo: TableInfo = TableInfo("SolsaZo",
                        _columnsSolsaZo, _foreignKeysSolsaZo, _indicesSolsaZo)
                val _existingSolsaZo: TableInfo =
                    read(connection, "SolsaZo")
                // Any difference in columns, types, nullability, key positions, foreign keys or
                // indices fails validation, and the message lists both the expected and the found
                // layouts.
                if (!_infoSolsaZo.equals(_existingSolsaZo)) {
                    return RoomOpenDelegate.ValidationResult(false,
                            ("""
                                    |SolsaZo(com.jalvidor.common.database.insecure.SolsaZo).
                                    | Expected:
                                    |""".trimMargin() + _infoSolsaZo + """
                                    |
                                    | Found:
                                    |""".trimMargin() + _existingSolsaZo))
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    protected override fun createInvalidationTracker(): InvalidationTracker {
        // Both maps are empty because no table shadows another, so the tracker watches SolsaZo
        // directly.
        val shadowsMap: MutableMap<String, String> = mutableMapOf()
        val shadowsList: MutableMap<String, Set<String>> = mutableMapOf()
        return InvalidationTracker(this, shadowsMap, shadowsList,
                "SolsaZo")
    }

    public override fun clearAllTables() {
        // The false argument tells Room there are no foreign keys to handle while clearing, and
        // only SolsaZo is emptied.
        super.performClear(false, "SolsaZo")
    }

    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        // The DAO's dependency list is empty because it calls SolsaZoStatusConverter itself.
        _typeConvertersMap.put(SolsaZoDao::class, SolsaZoDao_Impl.getDependencies())
        return _typeConvertersMap
    }

    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> =
            mutableSetOf()
        return _autoMigrationSpecsSet
    }

    /**
     * No automatic migrations are produced, which matches the empty spec set above.
     */
    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val autoMigrations: MutableList<Migration> = mutableListOf()
        return autoMigrations
    }

    public override fun solsaZoDao(): SolsaZoDao = _solsaZoDao.value
}
