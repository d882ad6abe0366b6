package solsazo

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Adds the subject column to the solsaZo table, defaulting to 'nil'.
 */
val MIGRATION_1_2: Migration = object : Migration(1, 2) {
    // Existing rows get 'nil', the same default SolsaZo uses for subject.
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE solsaZo ADD COLUMN subject TEXT NOT NULL DEFAULT 'nil'")
    }
}
