/*
 * Declares the Room database holding the thumbnail and recent-file tables and keeps one lazily
 * built instance of it in the companion. Callers must go through getInstance, which builds the
 * database on first use under a lock. The instance property only reads what is already stored, so
 * it is null before that first call. Both DAO accessors are abstract and are supplied by the Room
 * implementation subclass.
 */
package com.privenex.common.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.privenex.common.room.recent.HomeLocalRecentDAO
import com.privenex.common.room.recent.HomeRecentDBEntity
import com.privenex.common.room.thumbnail.ThumbnailDAO
import com.privenex.common.room.thumbnail.ThumbnailDBEntity
import com.privenex.util.PolarisConverter

/**
 * Changing either entity's table or columns means this version must be raised, because Room checks
 * the stored schema against it when opening.
 */
@Database(entities = [ThumbnailDBEntity::class, HomeRecentDBEntity::class], version = 2, exportSchema = false)
@TypeConverters(PolarisConverter::class)
abstract class OfficeRoomDataBase : RoomDatabase() {

    abstract fun thumbnailDAO(): ThumbnailDAO
    abstract fun homeRecentDAO(): HomeLocalRecentDAO

    companion object{

        private var mInstance : OfficeRoomDataBase? = null

        /**
         * Never builds the database, so code reaching it before any getInstance call gets null.
         */
        val instance: OfficeRoomDataBase?
            get() = mInstance

        /******************************************************************************************
         * Get the instance of OfficeRoomDataBase instance
         * - Creates new a new instance when there is no instance created
         *
         * @param context : Context
         * @return : OfficeRoomDataBase
         *****************************************************************************************/
        fun getInstance(context: Context): OfficeRoomDataBase {
            // The unlocked read skips locking once an instance exists, and the second read inside
            // the lock keeps two threads that both saw null from each building a database.
            return mInstance
                ?: synchronized(this) {
                mInstance ?: buildDataBase(context).also { mInstance = it }
            }
        }

        /******************************************************************************************
         * Builds the Room Database Instance
         *
         * @param context : Context
         * @return : OfficeRoomDataBase
         *****************************************************************************************/
        private fun buildDataBase(context: Context): OfficeRoomDataBase {
            // Locks on the class object, which is a different monitor from the companion lock
            // already held by getInstance.
            synchronized(OfficeRoomDataBase::class.java) {
                // The file name fixes which on-disk database is opened, so renaming it starts from
                // an empty store.
                return Room.databaseBuilder(context, OfficeRoomDataBase::class.java, "OfficeDataBase.db")
                    .o(true)
                    .e()
                    .build()
            }
        }
    }
}
