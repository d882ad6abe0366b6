/*
 * Defines an encrypted Room database over eight entity tables, opened through a SQLCipher
 * open-helper factory. getDatabase passes the passcode to createDatabase, which encodes it to
 * UTF-8 bytes as the SQLCipher key and builds the Room instance with the 5-to-6 migration. The
 * registered type converters map custom field types to storable columns. The four abstract
 * accessors give Room-generated DAOs bound to the built instance. Nothing is cached, so each
 * getDatabase call builds a new instance.
 */
package com.vmware.contentsdk.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.data.CategoryEntity2
import app.data.CategoryFileEntityMapping2
import app.data.FeaturedContent2
import app.data.FileEntity2
import app.data.FolderEntity2
import app.data.RepositoryEntity2
import app.data.ServerEvent2
import app.data.TransferEntity2
import app.file.dao.CategoryEntityDao
import app.file.dao.FileEntityDao2
import app.file.dao.FolderEntityDao2
import app.file.dao.RepositoryEntityDao2
import com.lanrilor.contentsdk.entities.typeConverter.CategoryLocalIdConverter
import com.lanrilor.contentsdk.entities.typeConverter.CategoryTypeConverter
import com.lanrilor.contentsdk.entities.typeConverter.DateLongConverter
import com.lanrilor.contentsdk.entities.typeConverter.EntityTypeConverter
import com.lanrilor.contentsdk.entities.typeConverter.EventInfoConverter
import com.lanrilor.contentsdk.entities.typeConverter.EventPriorityConverter
import com.lanrilor.contentsdk.entities.typeConverter.EventStatusConverter
import com.lanrilor.contentsdk.entities.typeConverter.EventTypeConverter
import com.lanrilor.contentsdk.entities.typeConverter.FileLocalIdConverter
import com.lanrilor.contentsdk.entities.typeConverter.FileTypeXConverter
import com.lanrilor.contentsdk.entities.typeConverter.FolderLocalIdConverter
import com.lanrilor.contentsdk.entities.typeConverter.RepoTypeConverter
import com.lanrilor.contentsdk.entities.typeConverter.RepositoryCredentialsConverter
import com.lanrilor.contentsdk.entities.typeConverter.RepositoryEtagsConverter
import com.lanrilor.contentsdk.entities.typeConverter.RepositoryLocalIdConverter
import com.lanrilor.contentsdk.entities.typeConverter.StatusReasonConverter
import com.lanrilor.contentsdk.entities.typeConverter.TransferMethodConverter
import com.lanrilor.contentsdk.entities.typeConverter.TransferOperationTypeConverter
import com.lanrilor.contentsdk.entities.typeConverter.TransferPriorityConverter
import com.lanrilor.contentsdk.entities.typeConverter.TransferSettingsConverter
import com.lanrilor.contentsdk.entities.typeConverter.TransferStatusConverter
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import java.nio.CharBuffer
import java.nio.charset.StandardCharsets

/**
 * Changing any listed entity's schema requires raising version and adding a matching migration, or
 * Room throws when opening an existing file.
 */
@Database(
    entities = [
        CategoryFileEntityMapping2::class,
        CategoryEntity2::class,
        FeaturedContent2::class,
        FileEntity2::class,
        FolderEntity2::class,
        RepositoryEntity2::class,
        ServerEvent2::class,
        TransferEntity2::class
    ],
    version = 6
)

/**
 * Registered for the whole database, so any entity or DAO field of these custom types is converted
 * to a column value and back.
 */
@TypeConverters(
    EntityTypeConverter::class,
    CategoryLocalIdConverter::class,
    FileLocalIdConverter::class,
    FileTypeXConverter::class,
    CategoryTypeConverter::class,
    TransferMethodConverter::class,
    TransferPriorityConverter::class,
    DateLongConverter::class,
    EventInfoConverter::class,
    FolderLocalIdConverter::class,
    RepositoryLocalIdConverter::class,
    RepoTypeConverter::class,
    RepositoryEtagsConverter::class,
    RepositoryCredentialsConverter::class,
    EventPriorityConverter::class,
    EventStatusConverter::class,
    TransferStatusConverter::class,
    StatusReasonConverter::class,
    TransferSettingsConverter::class,
    EventTypeConverter::class,
    TransferOperationTypeConverter::class
)

/**
 * Room generates the concrete subclass; instances come only from the builder in createDatabase.
 */
abstract class CSDKDatabase : RoomDatabase() {

    /**
     * Each accessor returns the generated implementation of its declared DAO interface, tied to
     * this database instance.
     */
    abstract fun fileDao(): CategoryEntityDao

    abstract fun repositoryDao(): FileEntityDao2

    abstract fun transferDao(): FolderEntityDao2

    abstract fun eventDao(): RepositoryEntityDao2


    companion object {
        /**
         * File name inside the app's database directory; changing it opens a different, empty
         * database.
         */
        private const val DATABASE_NAME = "CSDK.db"

        // No schema changes between versions 5 and 6
        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }

        /**
         * Returns the same migration object on every call.
         */
        fun getMigration5To6(): Migration {
            return MIGRATION_5_6
        }

        /**
         * build() does not open the file; Room opens it on first use, so a key that does not match
         * an existing file fails then, not here.
         */
        private fun createDatabase(dbKey: CharArray, context: Context): CSDKDatabase {
            val factory = SupportOpenHelperFactory(dbKey.toUtf8Bytes())

            return Room.databaseBuilder(
                context,
                CSDKDatabase::class.java,
                DATABASE_NAME
            )
                .openHelperFactory(factory)
                .addMigrations(getMigration5To6())
                .build()
        }

        /**
         * Encodes from a CharBuffer, so no String copy of the passcode is made. The encoder's
         * backing array can be longer than the encoded bytes, so the copy stops at limit. Example:
         * chars a and é encode to 3 bytes.
         */
        private fun CharArray.toUtf8Bytes(): ByteArray {
            val byteBuffer = StandardCharsets.UTF_8.encode(CharBuffer.wrap(this))
            return byteBuffer.array().copyOf(byteBuffer.limit())
        }

        /**
         * No instance is cached here, so each call builds a separate CSDKDatabase over the same
         * file.
         */
        fun getDatabase(passcode: CharArray, context: Context): CSDKDatabase {
            return createDatabase(passcode, context)
        }
    }
}
