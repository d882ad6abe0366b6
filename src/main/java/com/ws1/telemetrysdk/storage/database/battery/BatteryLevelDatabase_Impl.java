/*
 * Defines the SQLite storage for battery readings: one table, BatteryLevelEntityTable, holding a
 * REAL level, an INTEGER millisecond timestamp, an INTEGER plugged-in flag and an auto-incremented
 * id. createOpenDelegate returns callbacks that create, drop and check that table against an
 * expected layout. createInvalidationTracker and clearAllTables name the same table, so the table
 * name must change in every place together. getDao hands out one shared BatteryLevelDao_Impl bound
 * to this database.
 */
package com.ws1.telemetrysdk.storage.database.battery;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;

import annotation2.NonNull;

import dao.BatteryLevelDao;
import dao.BatteryLevelDao_Impl;

import migration.AutoMigrationSpec;
import migration.Migration;

import roomutil.DatabaseUtil;
import roomutil.RoomTableInfo;

import sqlite.SQLiteConnection2;
import sqlite.SQLiteConnectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BatteryLevelDatabase_Impl extends BatteryLevelDatabase {
  /**
   * Volatile, so a thread taking the unlocked fast path in getDao sees an instance that another
   * thread has fully built.
   */
  public volatile BatteryLevelDao _batteryLevelDao;

  @Override
  @NonNull
  public RoomOpenDelegate createOpenDelegate() {
    // Schema version 1 with two identity hashes; the first is the same string that a writes into
    // room_master_table, so the two must change together.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "848d99fe595fd548ec1564f89b2c766a", "ed719fa2220183374456c474c621faad") {
      @Override
      public void a(@NonNull final SQLiteConnection2 connection) {
        // The column types and NOT NULL flags here must agree with the expected layout built in j,
        // or validation reports a mismatch.
        SQLiteConnectionUtil.execSQL(connection, "CREATE TABLE IF NOT EXISTS `BatteryLevelEntityTable` (`level` REAL NOT NULL, `timestampMs` INTEGER NOT NULL, `pluggedIn` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        SQLiteConnectionUtil.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single identity row; running this again
        // overwrites that row rather than adding another.
        SQLiteConnectionUtil.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '848d99fe595fd548ec1564f89b2c766a')");
      }

      @Override
      public void b(@NonNull final SQLiteConnection2 connection) {
        // Drops only the entity table; room_master_table is left in place.
        SQLiteConnectionUtil.execSQL(connection, "DROP TABLE IF EXISTS `BatteryLevelEntityTable`");
      }

      @Override
      public void f(@NonNull final SQLiteConnection2 connection) {
      }

      @Override
      public void g(@NonNull final SQLiteConnection2 connection) {
        // Hands the open connection to the invalidation tracker setup inherited from the base
        // class.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void h(@NonNull final SQLiteConnection2 connection) {
      }

      @Override
      public void i(@NonNull final SQLiteConnection2 connection) {
        // Trigger cleanup is left to DatabaseUtil; the CREATE statement in a defines no triggers
        // of its own.
        DatabaseUtil.dropFtsSyncTriggers(connection);
      }

      // Compares the expected table layout with the one found in the database.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult j(
          @NonNull final SQLiteConnection2 connection) {
        // Capacity 4 matches the four columns of the table.
        final Map<String, RoomTableInfo.Column> _columnsBatteryLevelEntityTable = new HashMap<String, RoomTableInfo.Column>(4);
        _columnsBatteryLevelEntityTable.put("level", new RoomTableInfo.Column("level", "REAL", true, 0, null, 1));
        _columnsBatteryLevelEntityTable.put("timestampMs", new RoomTableInfo.Column("timestampMs", "INTEGER", true, 0, null, 1));
        _columnsBatteryLevelEntityTable.put("pluggedIn", new RoomTableInfo.Column("pluggedIn", "INTEGER", true, 0, null, 1));
        // Only id has a nonzero fourth argument, 1, and it is the same column declared PRIMARY KEY
        // in a.
        _columnsBatteryLevelEntityTable.put("id", new RoomTableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // Both sets are empty because the expected table has no foreign keys or indices, so one
        // found on the stored table makes the equality check fail.
        final Set<RoomTableInfo.ForeignKey> _foreignKeysBatteryLevelEntityTable = new HashSet<RoomTableInfo.ForeignKey>(0);
        final Set<RoomTableInfo.Index> _indicesBatteryLevelEntityTable = new HashSet<RoomTableInfo.Index>(0);
        final RoomTableInfo _infoBatteryLevelEntityTable = new RoomTableInfo("BatteryLevelEntityTable", _columnsBatteryLevelEntityTable, _foreignKeysBatteryLevelEntityTable, _indicesBatteryLevelEntityTable);
        // The stored layout is compared whole; any difference in columns, types or nullability
        // gives a false result whose message carries both the expected and the found layout.
        final RoomTableInfo _existingBatteryLevelEntityTable = RoomTableInfo.read(connection, "BatteryLevelEntityTable");
        if (!_infoBatteryLevelEntityTable.equals(_existingBatteryLevelEntityTable)) {
          return new RoomOpenDelegate.ValidationResult(false, "BatteryLevelEntityTable(com.ws1.telemetrysdk.storage.entity.battery.BatteryLevelEntity).\n"
                  + " Expected:\n" + _infoBatteryLevelEntityTable + "\n"
                  + " Found:\n" + _existingBatteryLevelEntityTable);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // Only BatteryLevelEntityTable is tracked, and no shadow tables or views map onto it.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "BatteryLevelEntityTable");
  }

  @Override
  public void clearAllTables() {
    // Uses the same single table name as the other methods; a new table would have to be listed
    // here as well.
    super.performClear(false, "BatteryLevelEntityTable");
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by the DAO interface, with the converter list that BatteryLevelDao_Impl reports as the
    // value.
    _typeConvertersMap.put(BatteryLevelDao.class, BatteryLevelDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // There are no auto-migration specs, and this method and getAutoMigrations each return a new
    // empty collection on every call.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public BatteryLevelDao getDao() {
    // Double-checked locking: the first read skips the lock once the DAO exists, and the second
    // read inside synchronized stops two threads from each building one.
    if (_batteryLevelDao != null) {
      return _batteryLevelDao;
    } else {
      synchronized(this) {
        if(_batteryLevelDao == null) {
          _batteryLevelDao = new BatteryLevelDao_Impl(this);
        }
        return _batteryLevelDao;
      }
    }
  }
}
