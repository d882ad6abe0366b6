/*
 * Defines the Room database for five tables: certificate pinning keys and hosts, pinning failure
 * hosts with their failure times, and SDK component profiles. Room calls createOpenDelegate to get
 * the object that creates, drops, opens, migrates and validates the version 11 schema.
 * createAllTables and onValidateSchema must describe the same columns, keys and indexes, or
 * opening an existing file fails validation. The five table names recur in dropAllTables,
 * clearAllTables and the invalidation tracker, so adding a table means editing each of them. Each
 * DAO getter hands out one lazily built instance that shares this database.
 */
package com.lanrilor.storage.databases

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import app.solleno.FailureHostDao
import app.solleno.FailureHostDaoImpl
import app.solleno.RoomSslPinningFailureDao
import app.solleno.SslPinningFailureDao
import com.lanrilor.sdkprofile.internals.ProfileDao
import com.lanrilor.sdkprofile.internals.ProfileRoomDao
import kotlin.reflect.KClass
import androidx.room.migration.AutoMigrationSpec as MigrationSpec
import androidx.room.migration.Migration as SchemaMigration
import app.pinning2.CertificateHostDao
import app.pinning2.CertificateHostStore
import app.pinning2.CertificateKeyDao
import app.pinning2.CertificateKeyStore
import androidx.room.util.TableInfo as RoomTableInfo
import androidx.room.util.dropFtsSyncTriggers as postMigrate
import androidx.sqlite.SQLiteConnection as SQLiteConnection2
import sqlite.SqlExecutor

/**
 * Concrete subclass of UnSecureDB whose overrides Room calls to build the schema and hand out
 * DAOs; the accessor methods at the end return the fields declared just below.
 */
internal class UnSecureDB_Impl : UnSecureDB() {

    /**
     * Each DAO field uses Kotlin's default synchronized lazy, so the first getter call builds the
     * DAO with this database and every later call, from any thread, gets that same instance.
     */
    private val certificateKeyStoreDao: CertificateKeyStore by lazy { CertificateKeyDao(this) }
    /**
     * Backs getSecureStorageDao; the host store is created on first request, not when the database
     * object is built.
     */
    private val certificateHostStoreDao: CertificateHostStore by lazy { CertificateHostDao(this) }
    /**
     * Backs getRevocationStatusDao, which returns this FailureHostDao implementation.
     */
    private val failureHostDaoImpl: FailureHostDao by lazy { FailureHostDaoImpl(this) }
    /**
     * Backs getSslPinningFailureDao; like the other DAOs it is constructed with this database
     * instance.
     */
    private val sslPinningFailureDaoImpl: SslPinningFailureDao by lazy { RoomSslPinningFailureDao(this) }
    /**
     * Backs getSdkProfileDao.
     */
    private val profileRoomDao: ProfileDao by lazy { ProfileRoomDao(this) }

    /**
     * Room calls this to get the delegate it uses when the database file is opened; each call
     * builds a fresh delegate object that keeps no state of its own.
     */
    override fun createOpenDelegate(): RoomOpenDelegate {

        // The arguments are the schema version, the identity hash that createAllTables stores in
        // room_master_table, and a second hash Room also accepts when comparing the stored value.
        // Raising the version without a matching migration makes Room refuse to open an older file
        // unless destructive fallback is configured.
        val opendelegate = object : RoomOpenDelegate(
                11,
                "10825cbd91e93045d1398d18075e5d15",
                "56ab2c0dca22472cb85cb8944c2ecb15"
        ) {
            // Runs on a fresh file; every statement uses IF NOT EXISTS or INSERT OR REPLACE, so
            // running it again over an existing schema changes nothing but the master row.
            override fun createAllTables(connection: SQLiteConnection2) {
                // CertificatePinningKeys references CertificatePinningHost before that table
                // exists, which SQLite allows because foreign key targets are only checked when
                // rows are written.
                SqlExecutor.execute(
                        connection,
                        "CREATE TABLE IF NOT EXISTS `CertificatePinningKeys` (`host_id` INTEGER NOT NULL, `key` TEXT NOT NULL, `cert` BLOB, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`host_id`) REFERENCES `CertificatePinningHost`(`_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )"
                )
                // pin_source is the only nullable column here, matching its false not-null flag in
                // onValidateSchema.
                SqlExecutor.execute(
                        connection,
                        "CREATE TABLE IF NOT EXISTS `CertificatePinningHost` (`host` TEXT NOT NULL, `pin_source` INTEGER, `pin_version` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
                )
                // The unique index created next rejects a second row with the same hostName and
                // port; for example, inserting ("h", 443) twice raises a constraint error unless
                // the DAO uses a conflict strategy.
                SqlExecutor.execute(
                        connection,
                        "CREATE TABLE IF NOT EXISTS `sslPinningFailureHostTable` (`hostName` TEXT NOT NULL, `port` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
                )
                // The index name must equal the one in the Index entry of onValidateSchema, since
                // validation compares indexes by name as well as by columns.
                SqlExecutor.execute(
                        connection,
                        "CREATE UNIQUE INDEX IF NOT EXISTS `index_sslPinningFailureHostTable_hostName_port` ON `sslPinningFailureHostTable` (`hostName`, `port`)"
                )
                // Each row records one failure time for a host row; once foreign keys are on,
                // hostId must point at an existing sslPinningFailureHostTable _id.
                SqlExecutor.execute(
                        connection,
                        "CREATE TABLE IF NOT EXISTS `sslPinningFailureTimeTable` (`hostId` INTEGER NOT NULL, `time` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`hostId`) REFERENCES `sslPinningFailureHostTable`(`_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )"
                )
                // component is nullable while the other six data columns are NOT NULL;
                // AUTOINCREMENT keeps SQLite from reusing an _id after its row is deleted.
                SqlExecutor.execute(
                        connection,
                        "CREATE TABLE IF NOT EXISTS `sdk_component_profiles` (`name` TEXT NOT NULL, `uuid` TEXT NOT NULL, `unique_key` TEXT NOT NULL, `version` INTEGER NOT NULL, `type` TEXT NOT NULL, `component` TEXT, `payloads` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)"
                )
                // Room reads this table on each open to compare the stored identity hash with the
                // delegate's.
                SqlExecutor.execute(
                        connection,
                        "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
                )
                // The fixed id 42 keeps the table to one row, so REPLACE overwrites the hash
                // instead of adding rows.
                SqlExecutor.execute(
                        connection,
                        "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '10825cbd91e93045d1398d18075e5d15')"
                )
            }

            // Room calls this on destructive fallback and then runs createAllTables, which
            // rewrites the master row, so room_master_table is not dropped here.
            override fun dropAllTables(connection: SQLiteConnection2) {
                // Dropping CertificatePinningKeys before CertificatePinningHost removes the
                // referencing table first.
                SqlExecutor.execute(
                        connection,
                        "DROP TABLE IF EXISTS `CertificatePinningKeys`"
                )
                SqlExecutor.execute(
                        connection,
                        "DROP TABLE IF EXISTS `CertificatePinningHost`"
                )
                SqlExecutor.execute(
                        connection,
                        "DROP TABLE IF EXISTS `sslPinningFailureHostTable`"
                )
                SqlExecutor.execute(
                        connection,
                        "DROP TABLE IF EXISTS `sslPinningFailureTimeTable`"
                )
                SqlExecutor.execute(
                        connection,
                        "DROP TABLE IF EXISTS `sdk_component_profiles`"
                )
            }

            // Called after createAllTables on a new file; no extra rows or setup are added.
            override fun onCreate(connection: SQLiteConnection2) {

            }

            // Runs on each open, after any creation, migration and validation.
            override fun onOpen(connection: SQLiteConnection2) {
                SqlExecutor.execute(
                        connection,
                        "PRAGMA foreign_keys = ON"
                )
                // Sets up Room's change tracking for the tables registered in
                // createInvalidationTracker, so observers learn of writes made through the DAOs.
                internalInitInvalidationTracker(
                        connection
                )
            }

            // Nothing needs to run before a migration step.
            override fun onPreMigrate(connection: SQLiteConnection2) {

            }

            override fun onPostMigrate(connection: SQLiteConnection2) {
                // Room helper that removes leftover full-text search sync triggers once a
                // migration has finished.
                postMigrate(
                        connection
                )
            }

            // Checks the five tables in a fixed order and stops at the first mismatch. Each check
            // builds the expected TableInfo, reads the live one from the connection and compares
            // columns, foreign keys and indexes. A false result makes Room fail the open with the
            // returned text, so any change to createAllTables needs the same change here.
            override fun onValidateSchema(connection: SQLiteConnection2): RoomOpenDelegate.ValidationResult {
                // Column arguments are name, SQL type, not-null flag, position in the primary key
                // (0 for none), default value and a last argument that is 1 for every column here;
                // only _id has position 1 in each table.
                val _columnsKeys: MutableMap<String, RoomTableInfo.Column> = mutableMapOf()
                _columnsKeys.put(
                        "host_id",
                        RoomTableInfo.Column(
                                "host_id",
                                "INTEGER",
                                true,
                                0,
                                null,
                                1
                        )
                )
                _columnsKeys.put(
                        "key",
                        RoomTableInfo.Column(
                                "key",
                                "TEXT",
                                true,
                                0,
                                null,
                                1
                        )
                )
                // cert is the only nullable column of this table, so a file where cert was
                // declared NOT NULL would fail here.
                _columnsKeys.put(
                        "cert",
                        RoomTableInfo.Column(
                                "cert",
                                "BLOB",
                                false,
                                0,
                                null,
                                1
                        )
                )
                // _id is the sole primary key column, hence position 1.
                _columnsKeys.put(
                        "_id",
                        RoomTableInfo.Column(
                                "_id",
                                "INTEGER",
                                true,
                                1,
                                null,
                                1
                        )
                )
                // Arguments are the referenced table, the ON DELETE and ON UPDATE actions, the
                // local columns and the referenced columns; NO ACTION matches the clause in
                // createAllTables.
                val _foreignKeysKeys: MutableSet<RoomTableInfo.ForeignKey> = mutableSetOf()
                _foreignKeysKeys.add(
                        RoomTableInfo.ForeignKey(
                                "CertificatePinningHost",
                                "NO ACTION",
                                "NO ACTION",
                                listOf("host_id"),
                                listOf("_id")
                        )
                )
                // No index is declared for this table, so the expected set stays empty and an
                // extra index on the live table would fail the comparison.
                val _indicesKeys: MutableSet<RoomTableInfo.Index> = mutableSetOf()
                val _infoKeys: RoomTableInfo = RoomTableInfo(
                        "CertificatePinningKeys",
                        _columnsKeys,
                        _foreignKeysKeys,
                        _indicesKeys
                )
                // Reads the columns, foreign keys and indexes of the table as they exist in the
                // open file.
                val _existingKeys: RoomTableInfo = RoomTableInfo.read(
                        connection,
                        "CertificatePinningKeys"
                )
                // Example: if a file lacked the cert column, the read-back map would hold three
                // columns against four expected, equals would be false, and the other four tables
                // would never be checked.
                if (!_infoKeys.equals(
                                other = _existingKeys
                        )
                ) {
                    // The message names the table and entity class and prints both descriptions,
                    // so the differing column can be seen side by side.
                    return RoomOpenDelegate.ValidationResult(
                            false,
                            "CertificatePinningKeys(com.lanrilor.storage.entity.CertificateRecord).\n" + " Expected:\n" + _infoKeys + "\n" + " Found:\n" + _existingKeys
                    )
                }
                // Same pattern for the host table, which has no foreign keys and no indexes.
                val _columnsHost: MutableMap<String, RoomTableInfo.Column> = mutableMapOf()
                _columnsHost.put(
                        "host",
                        RoomTableInfo.Column(
                                "host",
                                "TEXT",
                                true,
                                0,
                                null,
                                1
                        )
                )
                // pin_source is nullable, matching the column declared without NOT NULL.
                _columnsHost.put(
                        "pin_source",
                        RoomTableInfo.Column(
                                "pin_source",
                                "INTEGER",
                                false,
                                0,
                                null,
                                1
                        )
                )
                _columnsHost.put(
                        "pin_version",
                        RoomTableInfo.Column(
                                "pin_version",
                                "INTEGER",
                                true,
                                0,
                                null,
                                1
                        )
                )
                _columnsHost.put(
                        "_id",
                        RoomTableInfo.Column(
                                "_id",
                                "INTEGER",
                                true,
                                1,
                                null,
                                1
                        )
                )
                val _foreignKeysHost: MutableSet<RoomTableInfo.ForeignKey> = mutableSetOf()
                val _indicesHost: MutableSet<RoomTableInfo.Index> = mutableSetOf()
                val _infoHost: RoomTableInfo = RoomTableInfo(
                        "CertificatePinningHost",
                        _columnsHost,
                        _foreignKeysHost,
                        _indicesHost
                )
                val _existingHost: RoomTableInfo = RoomTableInfo.read(
                        connection,
                        "CertificatePinningHost"
                )
                if (!_infoHost.equals(
                                other = _existingHost
                        )
                ) {
                    return RoomOpenDelegate.ValidationResult(
                            false,
                            "CertificatePinningHost(com.lanrilor.storage.entity.HostRecord).\n" + " Expected:\n" + _infoHost + "\n" + " Found:\n" + _existingHost
                    )
                }
                // Failure host table; it is the only table here that carries an index.
                val _columnsFailureHost: MutableMap<String, RoomTableInfo.Column> = mutableMapOf()
                _columnsFailureHost.put(
                        "hostName",
                        RoomTableInfo.Column(
                                "hostName",
                                "TEXT",
                                true,
                                0,
                                null,
                                1
                        )
                )
                _columnsFailureHost.put(
                        "port",
                        RoomTableInfo.Column(
                                "port",
                                "INTEGER",
                                true,
                                0,
                                null,
                                1
                        )
                )
                _columnsFailureHost.put(
                        "_id",
                        RoomTableInfo.Column(
                                "_id",
                                "INTEGER",
                                true,
                                1,
                                null,
                                1
                        )
                )
                val _foreignKeysFailureHost: MutableSet<RoomTableInfo.ForeignKey> = mutableSetOf()
                val _indicesFailureHost: MutableSet<RoomTableInfo.Index> = mutableSetOf()
                // Index arguments are name, unique flag, columns and their sort orders; both
                // orders are ASC because the CREATE UNIQUE INDEX statement gives no order and
                // SQLite defaults to ascending.
                _indicesFailureHost.add(
                        RoomTableInfo.Index(
                                "index_sslPinningFailureHostTable_hostName_port",
                                true,
                                listOf("hostName", "port"),
                                listOf("ASC", "ASC")
                        )
                )
                val _infoFailureHost: RoomTableInfo = RoomTableInfo(
                        "sslPinningFailureHostTable",
                        _columnsFailureHost,
                        _foreignKeysFailureHost,
                        _indicesFailureHost
                )
                val _existingFailureHost: RoomTableInfo = RoomTableInfo.read(
                        connection,
                        "sslPinningFailureHostTable"
                )
                if (!_infoFailureHost.equals(
                                other = _existingFailureHost
                        )
                ) {
                    return RoomOpenDelegate.ValidationResult(
                            false,
                            "sslPinningFailureHostTable(com.lanrilor.solleno.SSLPinningFailureHostRecord).\n" + " Expected:\n" + _infoFailureHost + "\n" + " Found:\n" + _existingFailureHost
                    )
                }
                // Failure time table, whose hostId links back to the failure host table.
                val _columnsFailureTime: MutableMap<String, RoomTableInfo.Column> = mutableMapOf()
                _columnsFailureTime.put(
                        "hostId",
                        RoomTableInfo.Column(
                                "hostId",
                                "INTEGER",
                                true,
                                0,
                                null,
                                1
                        )
                )
                _columnsFailureTime.put(
                        "time",
                        RoomTableInfo.Column(
                                "time",
                                "INTEGER",
                                true,
                                0,
                                null,
                                1
                        )
                )
                _columnsFailureTime.put(
                        "_id",
                        RoomTableInfo.Column(
                                "_id",
                                "INTEGER",
                                true,
                                1,
                                null,
                                1
                        )
                )
                val _foreignKeysFailureTime: MutableSet<RoomTableInfo.ForeignKey> = mutableSetOf()
                // Mirrors the hostId foreign key; changing the action in createAllTables, for
                // example to CASCADE, would fail this check until it is updated here too.
                _foreignKeysFailureTime.add(
                        RoomTableInfo.ForeignKey(
                                "sslPinningFailureHostTable",
                                "NO ACTION",
                                "NO ACTION",
                                listOf("hostId"),
                                listOf("_id")
                        )
                )
                val _indicesFailureTime: MutableSet<RoomTableInfo.Index> = mutableSetOf()
                val _infoFailureTime: RoomTableInfo = RoomTableInfo(
                        "sslPinningFailureTimeTable",
                        _columnsFailureTime,
                        _foreignKeysFailureTime,
                        _indicesFailureTime
                )
                val _existingFailureTime: RoomTableInfo = RoomTableInfo.read(
                        connection,
                        "sslPinningFailureTimeTable"
                )
                if (!_infoFailureTime.equals(
                                other = _existingFailureTime
                        )
                ) {
                    return RoomOpenDelegate.ValidationResult(
                            false,
                            "sslPinningFailureTimeTable(com.lanrilor.solleno.SSLPinningFailureTimeRecord).\n" + " Expected:\n" + _infoFailureTime + "\n" + " Found:\n" + _existingFailureTime
                    )
                }
                // Profile table with seven data columns plus _id.
                val _columnsProfiles: MutableMap<String, RoomTableInfo.Column> = mutableMapOf()
                _columnsProfiles.put(
                        "name",
                        RoomTableInfo.Column(
                                "name",
                                "TEXT",
                                true,
                                0,
                                null,
                                1
                        )
                )
                _columnsProfiles.put(
                        "uuid",
                        RoomTableInfo.Column(
                                "uuid",
                                "TEXT",
                                true,
                                0,
                                null,
                                1
                        )
                )
                _columnsProfiles.put(
                        "unique_key",
                        RoomTableInfo.Column(
                                "unique_key",
                                "TEXT",
                                true,
                                0,
                                null,
                                1
                        )
                )
                _columnsProfiles.put(
                        "version",
                        RoomTableInfo.Column(
                                "version",
                                "INTEGER",
                                true,
                                0,
                                null,
                                1
                        )
                )
                _columnsProfiles.put(
                        "type",
                        RoomTableInfo.Column(
                                "type",
                                "TEXT",
                                true,
                                0,
                                null,
                                1
                        )
                )
                // component is the one nullable profile column.
                _columnsProfiles.put(
                        "component",
                        RoomTableInfo.Column(
                                "component",
                                "TEXT",
                                false,
                                0,
                                null,
                                1
                        )
                )
                _columnsProfiles.put(
                        "payloads",
                        RoomTableInfo.Column(
                                "payloads",
                                "TEXT",
                                true,
                                0,
                                null,
                                1
                        )
                )
                _columnsProfiles.put(
                        "_id",
                        RoomTableInfo.Column(
                                "_id",
                                "INTEGER",
                                true,
                                1,
                                null,
                                1
                        )
                )
                val _foreignKeysProfiles: MutableSet<RoomTableInfo.ForeignKey> = mutableSetOf()
                val _indicesProfiles: MutableSet<RoomTableInfo.Index> = mutableSetOf()
                val _infoProfiles: RoomTableInfo = RoomTableInfo(
                        "sdk_component_profiles",
                        _columnsProfiles,
                        _foreignKeysProfiles,
                        _indicesProfiles
                )
                val _existingProfiles: RoomTableInfo = RoomTableInfo.read(
                        connection,
                        "sdk_component_profiles"
                )
                if (!_infoProfiles.equals(
                                other = _existingProfiles
                        )
                ) {
                    return RoomOpenDelegate.ValidationResult(
                            false,
                            "sdk_component_profiles(com.lanrilor.sdkprofile.Profile).\n" + " Expected:\n" + _infoProfiles + "\n" + " Found:\n" + _existingProfiles
                    )
                }
                // Reached only when all five tables match; null means there is no error message.
                return RoomOpenDelegate.ValidationResult(
                        true,
                        null
                )
            }
        }
        return opendelegate
    }

    /**
     * Empties all five tables but keeps the schema and the master row.
     */
    override fun clearAllTables() {
        // The true flag tells Room the schema has foreign keys so it handles their checks while
        // clearing; the child tables CertificatePinningKeys and sslPinningFailureTimeTable are
        // listed before the tables they reference.
        super.performClear(
                true,
                "CertificatePinningKeys",
                "CertificatePinningHost",
                "sslPinningFailureTimeTable",
                "sslPinningFailureHostTable",
                "sdk_component_profiles"
        )
    }

    /**
     * Maps each DAO interface to the converter classes its implementation says it needs, which
     * Room uses to check that the builder was given those converters.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        return mutableMapOf<KClass<*>, List<KClass<*>>>().apply {
            put(
                    CertificateKeyStore::class,
                    CertificateKeyDao.getRequiredConverters()
            )
            put(
                    CertificateHostStore::class,
                    CertificateHostDao.getRequiredConverters()
            )
            put(
                    FailureHostDao::class,
                    FailureHostDaoImpl.getRequiredConverters()
            )
            // This implementation exposes its list through getTypeConverters rather than
            // getRequiredConverters.
            put(
                    SslPinningFailureDao::class,
                    RoomSslPinningFailureDao.getTypeConverters()
            )
            put(
                    ProfileDao::class,
                    ProfileRoomDao.getRequiredConverters()
            )
        }
    }

    /**
     * No auto-migration specs are declared, so any step up to version 11 must come from migrations
     * passed to the builder.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out MigrationSpec>> = mutableSetOf()

    /**
     * Returns an empty list, matching the empty spec set above.
     */
    override fun createAutoMigrations(autoMigrations: Map<KClass<out MigrationSpec>, MigrationSpec>): MutableList<SchemaMigration> = mutableListOf()

    /**
     * Lists the tables whose changes Room tracks; a table left out here would not notify observers
     * when it changes.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        // Empty because no table in createAllTables is an FTS table with a shadow table.
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        // Empty because the schema defines no views.
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        return InvalidationTracker(
                this,
                _shadowTablesMap,
                _viewTables,
                "CertificatePinningKeys",
                "CertificatePinningHost",
                "sslPinningFailureHostTable",
                "sslPinningFailureTimeTable",
                "sdk_component_profiles"
        )
    }

    /**
     * Returns the lazily built key store, the same instance on every call.
     */
    override fun getCertificateDao(): CertificateKeyStore {
        return certificateKeyStoreDao
    }

    override fun getSdkProfileDao(): ProfileDao {
        return profileRoomDao
    }

    /**
     * Returns the certificate host store under the getSecureStorageDao name.
     */
    override fun getSecureStorageDao(): CertificateHostStore {
        return certificateHostStoreDao
    }

    /**
     * Returns the failure host DAO under the getRevocationStatusDao name.
     */
    override fun getRevocationStatusDao(): FailureHostDao {
        return failureHostDaoImpl
    }

    override fun getSslPinningFailureDao(): SslPinningFailureDao {
        return sslPinningFailureDaoImpl
    }
}
