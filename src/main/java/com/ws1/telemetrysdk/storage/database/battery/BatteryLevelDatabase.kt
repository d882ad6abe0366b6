/*
 * Room database of BatteryLevelEntity rows, shared through one instance held in the companion.
 * getDatabase builds an on-disk database named "BatteryLevelDatabase" on first use and caches it.
 * The test-only helpers can swap in an in-memory instance, or close and clear the cached one.
 * After closeDatabase, the next getDatabase call builds a fresh on-disk database.
 */
package com.ws1.telemetrysdk.storage.database.battery

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import dao.BatteryLevelDao
import app.battery.BatteryLevelEntity

@Database(entities = [BatteryLevelEntity::class], version = 1, exportSchema = false)
internal abstract class BatteryLevelDatabase : RoomDatabase() {

    abstract fun getDao(): BatteryLevelDao

    companion object {

        internal fun getInstance(): BatteryLevelDatabase? {
            return INSTANCE
        }

        internal fun setInstance(database: BatteryLevelDatabase?) {
            INSTANCE = database
        }

        @Volatile
        @VisibleForTesting
        private var INSTANCE: BatteryLevelDatabase? = null

        /**
         * Synchronized on the companion, so two threads that both find no instance cannot each
         * build a database. Building from applicationContext keeps the cached database from
         * holding on to an Activity.
         */
        @Synchronized
        internal fun getDatabase(context: Context): BatteryLevelDatabase {
            var instance = getInstance()

            if (instance == null) {
                val context = context.applicationContext

                instance = Room.databaseBuilder(
                    context,
                    BatteryLevelDatabase::class.java,
                    "BatteryLevelDatabase"
                ).build()

                setInstance(instance)
            }

            return instance
        }

        @VisibleForTesting(otherwise = VisibleForTesting.NONE)
        internal fun createInMemoryDatabase(context: Context) {
            val inMemoryDatabase = Room.inMemoryDatabaseBuilder(
                context,
                BatteryLevelDatabase::class.java
            ).build()
            setInstance(inMemoryDatabase)
        }

        @VisibleForTesting(otherwise = VisibleForTesting.NONE)
        fun closeDatabase() {
            // Errors from close are swallowed so that the instance is still cleared below.
            try {
                getInstance()?.close()
            } catch (e: Exception) {
            }
            setInstance(null)
        }
    }
}
