/*
 * Supplies the app's Room database through Dagger dependency injection, with the schema migration
 * it needs.
 */
package solsazo

import android.content.Context
import androidx.room.Room
import com.jalvidor.common.database.insecure.InsecureBoxerDatabase
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class DatabaseModule {
    /**
     * Singleton scope keeps one database instance. The 1-to-2 migration keeps existing rows when
     * the stored database is at version 1.
     */
    @Provides
    @Singleton
    fun provideBoxerDatabase(context: Context): InsecureBoxerDatabase {
        return Room.databaseBuilder(context, InsecureBoxerDatabase::class.java, "insecure-boxer-db").addMigrations(MIGRATION_1_2).build()
    }
}
