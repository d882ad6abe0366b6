/*
 * Builds and hands out one shared Room database that holds certificate pinning keys and hosts,
 * pinning failure hosts and times, and profiles. `getInstance` creates it lazily under a lock, and
 * `buildDatabase` picks either an in-memory database or the file `awsdk2.db`, depending on
 * `StorageEnvironment`. Both builders register the same migration chain from 1 to 11 and a create
 * callback that adds extra tables through raw SQL. `closeDatabase` closes and forgets the
 * instance, so the next `getInstance` builds a new one.
 */
package com.lanrilor.storage.databases

import android.content.Context
import android.database.sqlite.SQLiteException
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.ComponentMarker
import app.solleno.FailureHostDao
import app.solleno.FailureTimeRecord
import app.solleno.SslPinningFailureDao
import app.solleno.SslPinningFailureHostRecord
import app.pinning2.CertificateHostStore
import app.pinning2.CertificateKeyStore
import util.Log2
import solleno.CertificateRecord
import solleno.HostRecord
import solleno.PinConverter
import com.lanrilor.sdkprofile.Profile
import com.lanrilor.sdkprofile.ProfileConverter
import com.lanrilor.sdkprofile.internals.ProfileDao
import environment.StorageEnvironment
import com.lanrilor.storage.BaseContent

/**
 * Room checks that the registered migrations can reach version 11. A schema change needs a higher
 * version here, plus a matching migration added to both builder chains.
 */
@Database(
    entities = [CertificateRecord::class, HostRecord::class, SslPinningFailureHostRecord::class, FailureTimeRecord::class, Profile::class],
    version = 11
)
/**
 * These converters let Room store entity fields whose types SQLite cannot hold directly.
 */
@TypeConverters(PinConverter::class, ProfileConverter::class)
@ComponentMarker
internal abstract class UnSecureDB : RoomDatabase() {
    /**
     * Room generates the bodies of these abstract accessors. Each returns a DAO bound to this
     * database instance.
     */
    abstract fun getCertificateDao(): CertificateKeyStore

    abstract fun getRevocationStatusDao(): FailureHostDao

    abstract fun getSecureStorageDao(): CertificateHostStore

    abstract fun getSslPinningFailureDao(): SslPinningFailureDao

    abstract fun getSdkProfileDao(): ProfileDao

    companion object {
        private const val TAG = "UnSecureDB"

        @Volatile
        private var INSTANCE: UnSecureDB? = null

        @JvmStatic
        fun getInstance(context: Context): UnSecureDB =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }

        private fun buildDatabase(context: Context): UnSecureDB {
            // An in-memory database starts empty on every build, so the create callback runs each
            // time. Its contents are lost once it is closed.
            return if (StorageEnvironment.useInMemoryDatabase()) {
                Room.inMemoryDatabaseBuilder(context, UnSecureDB::class.java)
                    .addMigrations(migration1To2)
                    .addMigrations(migration2To3)
                    .addMigrations(migration3To4)
                    .addMigrations(migration4To5)
                    .addMigrations(migration5To6)
                    .addMigrations(migration6To7)
                    .addMigrations(migration7To8)
                    .addMigrations(migration8To9)
                    .addMigrations(migration9To10)
                    .addMigrations(migration10To11)
                    .addCallback(EncryptedCreateCallback())
                    .fallbackToDestructiveMigration()
                    .build()
            } else {
                // If no registered migration path leads from the on-disk version to 11,
                // `fallbackToDestructiveMigration` drops and recreates every table. That loses the
                // stored data, and the create callback then runs on the new schema.
                Room.databaseBuilder(context, UnSecureDB::class.java, "awsdk2.db")
                    .addMigrations(migration1To2)
                    .addMigrations(migration2To3)
                    .addMigrations(migration3To4)
                    .addMigrations(migration4To5)
                    .addMigrations(migration5To6)
                    .addMigrations(migration6To7)
                    .addMigrations(migration7To8)
                    .addMigrations(migration8To9)
                    .addMigrations(migration9To10)
                    .addMigrations(migration10To11)
                    .addCallback(PlainCreateCallback())
                    .fallbackToDestructiveMigration()
                    .build()
            }
        }

        @JvmStatic
        fun closeDatabase() {
            // Safe calls make this a no-op when no database was ever built.
            INSTANCE?.close()
            // Clearing the field makes the next `getInstance` build a fresh database instead of
            // returning a closed one.
            INSTANCE = null
        }

        private val migration1To2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The statements run in list order, so a later statement can depend on an earlier
                // one.
                BaseContent.APP_SETTINGS_UPGRADE_SQL.forEach { sql ->
                    try {
                        database.execSQL(sql)
                        Log2.debug(TAG, "alterAppSettings: sql success \"$sql\"")
                    } catch (e: SQLiteException) {
                        Log2.error(TAG, "alterAppSettings: sql failure \"$sql\"", e)
                        // Rethrowing skips the remaining statements and makes the database open
                        // fail, instead of carrying on with a partly upgraded schema.
                        throw e
                    }
                }
            }
        }
        private val migration2To3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // This table is created with `role` and `usagePolicyErrors` already present, which
                // is why migration 5→6 checks for them before adding them.
                database.execSQL("create table RevocationStatus(_id INTEGER PRIMARY KEY AUTOINCREMENT, sha1Alias TEXT NOT NULL, subject TEXT NOT NULL, nextUpdate INTEGER NOT NULL, revocationStatus INTEGER NOT NULL,nonceVerified INTEGER NOT NULL,responseVerification INTEGER NOT NULL,retryCount INTEGER NOT NULL,role INTEGER NOT NULL, usagePolicyErrors INTEGER NOT NULL);")
            }
        }
        private val migration3To4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("create table ClientTLSAuthStorageSchema(_id INTEGER PRIMARY KEY AUTOINCREMENT, alias TEXT NOT NULL, rotateCertB4ExpMillis INTEGER NOT NULL, minCertValidityPeriodMillis INTEGER NOT NULL, rotatePercentage INTEGER NOT NULL, UNIQUE(alias) ON CONFLICT REPLACE);")
            }
        }
        private val migration4To5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("create table SQLCipherRawKey(_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT NOT NULL, timestamp TEXT NOT NULL);")
            }
        }
        val migration5To6: Migration = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.query("PRAGMA table_info(RevocationStatus);").use { cursor ->
                    val nameIndex = cursor.getColumnIndex("name")

                    // The sequence yields the cursor until `moveToNext` returns false, so every
                    // row's column name ends up in the set.
                    val existingColumns = generateSequence { if (cursor.moveToNext()) cursor else null }.map { cursor.getString(nameIndex) }.toSet()

                    // For example, a database upgraded through migration 2→3 already has `role`,
                    // so this ALTER is skipped. Adding an existing column again would throw.
                    // Existing rows take the `DEFAULT 0`, which a NOT NULL column added to a
                    // filled table requires.
                    if (!existingColumns.contains("role")) {
                        db.execSQL(
                            "ALTER TABLE RevocationStatus " +
                                    "ADD COLUMN role INTEGER NOT NULL DEFAULT 0;"
                        )
                    }

                    if (!existingColumns.contains("usagePolicyErrors")) {
                        db.execSQL(
                            "ALTER TABLE RevocationStatus " +
                                    "ADD COLUMN usagePolicyErrors INTEGER NOT NULL DEFAULT 0;"
                        )
                    }
                }
            }
        }

        private val migration6To7 = object : Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // `IF EXISTS` keeps this from failing when the table was never created.
                db.execSQL("DROP TABLE IF EXISTS SDKTrustStoreCerts")
            }
        }
        // Rebuilds the certificate pinning keys and host tables through temporary copies.
        private val migration7To8 = object: Migration(7, 8) {
            // SQLite cannot change a column's constraints in place. Each table is therefore
            // recreated with the new definition, filled from the old one, dropped and renamed.
            override fun migrate(database: SupportSQLiteDatabase) {
                val certificatePinningKeysTemp  = "CertificatePinningKeysTemp"
                val certificatePinningHostTemp = "CertificatePinningHostTemp"

                database.execSQL("""create table $certificatePinningKeysTemp(
                    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, 
                    host_id INTEGER NOT NULL, 
                    key TEXT NOT NULL, 
                    cert BLOB, 
                    FOREIGN KEY(host_id) REFERENCES CertificatePinningHost(_id));""".trimMargin())

                // Copying `_id` unchanged keeps existing `host_id` values pointing at the same
                // host rows.
                database.execSQL("""INSERT INTO $certificatePinningKeysTemp 
                        (_id, host_id, key, cert) 
                        SELECT _id, host_id, key, cert 
                        FROM CertificatePinningKeys""".trimMargin())

                // The old table must be dropped first, or the rename would clash with its name.
                database.execSQL("DROP TABLE CertificatePinningKeys")
                database.execSQL("ALTER TABLE $certificatePinningKeysTemp RENAME TO CertificatePinningKeys")


                // Here `host` becomes UNIQUE and NOT NULL. The copy below fails if the old table
                // holds duplicate or null hosts.
                database.execSQL("""create table $certificatePinningHostTemp(
                    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, 
                    host TEXT UNIQUE NOT NULL);""".trimMargin())

                database.execSQL("""INSERT INTO $certificatePinningHostTemp 
                        (_id, host) 
                        SELECT _id, host 
                        FROM CertificatePinningHost""".trimMargin())

                database.execSQL("DROP TABLE CertificatePinningHost")
                database.execSQL("ALTER TABLE $certificatePinningHostTemp RENAME TO CertificatePinningHost")
            }
        }

        //Adding new columns to the CertificatePinningHost table for storing the pin source and pin version
        private val migration8To9 = object: Migration(8,9){
            override fun migrate(database: SupportSQLiteDatabase){
                // `pin_source` has no default, so existing rows get NULL. `pin_version` is NOT
                // NULL and needs `DEFAULT 1`, so existing rows read as version 1.
                database.execSQL("ALTER TABLE CertificatePinningHost ADD COLUMN pin_source INTEGER;")
                database.execSQL("ALTER TABLE CertificatePinningHost ADD COLUMN pin_version INTEGER NOT NULL DEFAULT 1;")
            }
        }

        //Adding new tables for storing host and port in the sslPinningFailureHostTable and storing the time in the sslPinningFailureTimeTable
        private val migration9To10 = object : Migration(9,10){
            // The `IF NOT EXISTS` clauses let this run without error on a database where the
            // tables already exist.
            override fun migrate(database: SupportSQLiteDatabase){
                //Creating the table for storing host and port
                database.execSQL("CREATE TABLE IF NOT EXISTS sslPinningFailureHostTable (`hostName` TEXT NOT NULL, `port` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, UNIQUE(`hostName`, `port`))")
                //Creating an index on hostName and port
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sslPinningFailureHostTable_hostName_port` ON `sslPinningFailureHostTable` (`hostName`, `port`)")
                //Creating the table for storing pin failure time
                database.execSQL("CREATE TABLE IF NOT EXISTS sslPinningFailureTimeTable (`hostId` INTEGER NOT NULL, `time` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`hostId`) REFERENCES `sslPinningFailureHostTable`(`_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
            }
        }

        private val migration10To11 = object : Migration(10,11){
            override fun migrate(database: SupportSQLiteDatabase){
                // `component` is the only nullable column. Every other column must be supplied on
                // insert.
                database.execSQL("CREATE TABLE IF NOT EXISTS sdk_component_profiles(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL, uuid TEXT NOT NULL," +
                        " unique_key TEXT NOT NULL, version INTEGER NOT NULL, type TEXT NOT NULL, component TEXT, payloads TEXT NOT NULL)")
            }
        }

        /**
         * `onCreate` runs only when a database is first created, after Room has made the entity
         * tables, and migrations do not run in that case. These statements give a new database the
         * non-entity tables that the migration chain would otherwise add, with `RevocationStatus`
         * already in its version-6 shape.
         */
        private class EncryptedCreateCallback : Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                db.execSQL("create table RevocationStatus(_id INTEGER PRIMARY KEY AUTOINCREMENT, sha1Alias TEXT NOT NULL, subject TEXT NOT NULL, nextUpdate INTEGER NOT NULL, revocationStatus INTEGER NOT NULL,nonceVerified INTEGER NOT NULL,responseVerification INTEGER NOT NULL,retryCount INTEGER NOT NULL,role INTEGER NOT NULL, usagePolicyErrors INTEGER NOT NULL);")
                db.execSQL("create table ClientTLSAuthStorageSchema(_id INTEGER PRIMARY KEY AUTOINCREMENT, alias TEXT NOT NULL, rotateCertB4ExpMillis INTEGER NOT NULL, minCertValidityPeriodMillis INTEGER NOT NULL, rotatePercentage INTEGER NOT NULL, UNIQUE(alias) ON CONFLICT REPLACE);")
                db.execSQL("create table SQLCipherRawKey(_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT NOT NULL, timestamp TEXT NOT NULL);")
                // `IF NOT EXISTS` avoids an error if this table is already present when the
                // callback runs.
                db.execSQL("CREATE TABLE IF NOT EXISTS sdk_component_profiles(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL, uuid TEXT NOT NULL, unique_key TEXT NOT NULL, version INTEGER NOT NULL, type TEXT NOT NULL, component TEXT, payloads TEXT NOT NULL)")
            }
        }

        /**
         * This runs the same four statements as `EncryptedCreateCallback`, but is registered on
         * the file-backed builder. A schema edit has to be made in both callbacks and in the
         * matching migration to stay consistent.
         */
        private class PlainCreateCallback : Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                super.onCreate(db)
                db.execSQL("create table RevocationStatus(_id INTEGER PRIMARY KEY AUTOINCREMENT, sha1Alias TEXT NOT NULL, subject TEXT NOT NULL, nextUpdate INTEGER NOT NULL, revocationStatus INTEGER NOT NULL,nonceVerified INTEGER NOT NULL,responseVerification INTEGER NOT NULL,retryCount INTEGER NOT NULL,role INTEGER NOT NULL, usagePolicyErrors INTEGER NOT NULL);")
                db.execSQL("create table ClientTLSAuthStorageSchema(_id INTEGER PRIMARY KEY AUTOINCREMENT, alias TEXT NOT NULL, rotateCertB4ExpMillis INTEGER NOT NULL, minCertValidityPeriodMillis INTEGER NOT NULL, rotatePercentage INTEGER NOT NULL, UNIQUE(alias) ON CONFLICT REPLACE);")
                db.execSQL("create table SQLCipherRawKey(_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT NOT NULL, timestamp TEXT NOT NULL);")
                db.execSQL("CREATE TABLE IF NOT EXISTS sdk_component_profiles(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL, uuid TEXT NOT NULL, unique_key TEXT NOT NULL, version INTEGER NOT NULL, type TEXT NOT NULL, component TEXT, payloads TEXT NOT NULL)")
            }
        }
    }
}
