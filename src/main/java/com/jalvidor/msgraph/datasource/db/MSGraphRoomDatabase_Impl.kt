/*
 * Room database implementation with a single table, user_photos, that has a unique index over
 * accountId and contactEmail. createOpenDelegate supplies schema version 2. It creates the tables
 * on a fresh database, drops them on a destructive reset, and on open checks that the stored table
 * matches the expected columns and index. The invalidation tracker watches user_photos, and the
 * photo DAO is built lazily on first request.
 */
package com.jalvidor.msgraph.datasource.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass
import userphoto2.UserPhotoDao
import userphoto2.UserPhotoDaoImpl

@Suppress("ClassName")
class MSGraphRoomDatabase_Impl : MSGraphRoomDatabase() {
  /**
   * Created on the first getUserPhotoDao call and reused afterwards; lazy synchronizes by default,
   * so concurrent callers share one instance.
   */
  private val _userPhotoDao: Lazy<UserPhotoDao> = lazy {
    UserPhotoDaoImpl(this)
  }

  public override fun createOpenDelegate(): RoomOpenDelegate {
    // The first hash is the same string written into room_master_table in createAllTables; Room
    // compares the stored value against it on open to detect schema changes.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2, "6f560fcf7683566e5c14889bb0e0fc81", "860faf7faac0b1e70addcb49548df685") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_photos` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `photoId` TEXT NOT NULL, `accountId` INTEGER NOT NULL, `contactEmail` TEXT NOT NULL, `recordCreated` INTEGER NOT NULL)")
        // Allows only one row per accountId and contactEmail pair: a second photo row for the same
        // account and email conflicts. SQLite's default binary comparison treats addresses that
        // differ only in case as distinct.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_photos_accountId_contactEmail` ON `user_photos` (`accountId`, `contactEmail`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps exactly one identity row no matter how often this
        // runs.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6f560fcf7683566e5c14889bb0e0fc81')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only user_photos is dropped; room_master_table is left in place.
        connection.execSQL("DROP TABLE IF EXISTS `user_photos`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Sets up change tracking on every open so that observers of user_photos receive
        // invalidations.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsUserPhotos: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Arguments are name, type, notNull, primary key position and default; id is the only
        // primary key column, at position 1.
        _columnsUserPhotos.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserPhotos.put("photoId", TableInfo.Column("photoId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserPhotos.put("accountId", TableInfo.Column("accountId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserPhotos.put("contactEmail", TableInfo.Column("contactEmail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserPhotos.put("recordCreated", TableInfo.Column("recordCreated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserPhotos: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserPhotos: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesUserPhotos.add(TableInfo.Index("index_user_photos_accountId_contactEmail", true, listOf("accountId", "contactEmail"), listOf("ASC", "ASC")))
        val _infoUserPhotos: TableInfo = TableInfo("user_photos", _columnsUserPhotos, _foreignKeysUserPhotos, _indicesUserPhotos)
        val _existingUserPhotos: TableInfo = TableInfo.read(connection, "user_photos")
        // Any difference in columns, foreign keys or indices fails validation. The message prints
        // the expected table info followed by the found one, so the two can be compared.
        if (!_infoUserPhotos.equals(_existingUserPhotos)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |user_photos(com.jalvidor.msgraph.datasource.db.userphoto.UserPhoto).
              | Expected:
              |""".trimMargin() + _infoUserPhotos + """
              |
              | Found:
              |""".trimMargin() + _existingUserPhotos)
        }
        // Validation passes only when the table read from disk matches the expected description
        // exactly.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // There are no shadow or view tables, so only user_photos is tracked.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_photos")
  }

  public override fun clearAllTables() {
    // The false argument tells Room there are no foreign keys to handle while clearing, which
    // matches the empty foreign key set in validation.
    super.performClear(false, "user_photos")
  }

  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Reports the converter classes that UserPhotoDaoImpl needs, keyed by the DAO interface.
    _typeConvertersMap.put(UserPhotoDao::class, UserPhotoDaoImpl.Companion.getConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // Empty because no auto-migration specs are declared.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    // No auto-migrations exist, so moving between versions relies on whatever migrations the
    // builder is given.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each call returns the single lazily created DAO instance.
   */
  public override fun getUserPhotoDao(): UserPhotoDao = _userPhotoDao.value
}
