/*
 * Concrete database class that Room creates for OfficeRoomDataBase, supplying the table names used
 * for change tracking and clearing, the open callback, and both DAOs. Each DAO accessor reads a
 * lazy value, so a DAO is built on its first request and that same object is returned afterward.
 * The companion factories give the open callback and the lazies a static way to build DAOs and
 * start invalidation tracking on an opened connection.
 */
package com.privenex.common.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import com.privenex.common.room.recent.HomeLocalRecentDAO
import com.privenex.common.room.thumbnail.ThumbnailDAO
import sqlite.SQLiteConnection2
import kotlin.reflect.KClass
import unnamed.OfficeDbOpenCallback
import unnamed.RecentFilesDaoImpl
import unnamed.ThumbnailDaoImpl

class OfficeRoomDataBase_Impl : OfficeRoomDataBase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls still produce a single DAO.
   */
  @JvmField
  val thumbnailDaoLazy = lazy { createThumbnailDao(this) }

  @JvmField
  val homeRecentDaoLazy = lazy { createHomeRecentDao(this) }

  /**
   * These names must match the entities' tableName values; the empty maps mean no shadow tables
   * and no views are tracked.
   */
  override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(
    this,
    mutableMapOf<String, String>(),
    mutableMapOf<String, Set<String>>(),
      "ThumbnailFiles",
      "RecentFiles",)

  override fun clearAllTables() {
    // Only the tables named here are emptied, so a new entity's table must be added to this list.
    super.performClear(false, "ThumbnailFiles", "RecentFiles")
  }

  override fun createOpenDelegate(): RoomOpenDelegate {
    return OfficeDbOpenCallback(this)
  }

  override fun createAutoMigrations(autoMigrationSpecsMap: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // No auto-migrations exist, so any version change relies on migrations given to the builder.
    return mutableListOf()
  }

  override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

  /**
   * Both DAOs are listed with empty lists, meaning neither needs a converter instance supplied.
   */
  override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap = mutableMapOf<KClass<*>, List<KClass<*>>>()
    _typeConvertersMap.set(ThumbnailDAO::class, listOf())
    _typeConvertersMap.set(HomeLocalRecentDAO::class, listOf())
    return _typeConvertersMap
  }

  override fun thumbnailDAO(): ThumbnailDAO = thumbnailDaoLazy.value

  override fun homeRecentDAO(): HomeLocalRecentDAO = homeRecentDaoLazy.value

  companion object {
    @JvmStatic
    fun initInvalidationTracker(impl: OfficeRoomDataBase_Impl, connection: SQLiteConnection2):
        Unit = impl.internalInitInvalidationTracker(connection)

    @JvmStatic
    fun createThumbnailDao(impl: OfficeRoomDataBase_Impl): ThumbnailDaoImpl = ThumbnailDaoImpl(impl)

    @JvmStatic
    fun createHomeRecentDao(impl: OfficeRoomDataBase_Impl): RecentFilesDaoImpl = RecentFilesDaoImpl(impl)
  }
}
