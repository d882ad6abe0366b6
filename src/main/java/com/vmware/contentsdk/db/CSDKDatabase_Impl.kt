/*
 * Defines the Room database for eight tables: an open delegate that creates the tables, drops them
 * and checks the live schema against expected column maps, plus table clearing, invalidation
 * tracking and lazily built DAOs. The same eight table names appear, in the same order, in the
 * create SQL, the drop SQL, the validation method j, clearAllTables and createInvalidationTracker.
 * Adding, renaming or retyping a table or column therefore means editing the CREATE statement, j's
 * expected column map and every one of those name lists together. Each DAO accessor returns one
 * instance per database object, built on first use from a Lazy holder that is given this database.
 * Four DAO interfaces are exposed, while FEATURED_CONTENT and SERVER_EVENT are created, checked,
 * cleared and tracked but have no DAO here.
 */
package com.vmware.contentsdk.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import app.file.dao.CategoryEntityDao
import app.file.dao.CategoryEntityDaoImpl
import dao.FileEntityDao
import app.file.dao.FileEntityDaoImpl
import dao.FolderEntityDao
import app.file.dao.FolderEntityDaoImpl
import dao.RepositoryEntityDao
import app.file.dao.RepositoryEntityDaoImpl
import kotlin.reflect.KClass
import migration.AutoMigrationSpec
import migration.AutoMigrationStep
import roomutil.RoomTableInfo
import roomutil.ensureTriggers
import sqlite.SQLiteConnection2
import sqlite.execSQL

/**
 * Concrete CSDKDatabase that supplies, through overrides, the open delegate, the clear and tracker
 * table lists, the migration and converter metadata, and the DAO instances.
 */
class CSDKDatabase_Impl : CSDKDatabase() {

    /**
     * Holds the CategoryEntityDao returned by categoryEntityDao(); Kotlin's default lazy is
     * synchronized, so concurrent first calls still build exactly one DAO, and `this` inside the
     * lambda is this database instance.
     */
    private val categoryFileMappingDaoHolder: Lazy<CategoryEntityDao> = lazy { createCategoryFileMappingDao(this) }
    /**
     * Holds the FileEntityDao returned by fileEntityDao(); nothing is built until that accessor is
     * first called.
     */
    private val fileEntityDaoHolder: Lazy<FileEntityDao> = lazy { createFileEntityDao(this) }
    /**
     * Holds the FolderEntityDao returned by folderEntityDao(), created once on first access like
     * the other holders.
     */
    private val folderEntityDaoHolder: Lazy<FolderEntityDao> = lazy { createFolderDao(this) }
    /**
     * Holds the RepositoryEntityDao returned by repositoryEntityDao(); go by the type and the
     * accessor that reads it, not by the field name.
     */
    private val transferEntityDaoHolder: Lazy<RepositoryEntityDao> = lazy { createTransferDao(this) }

    /**
     * Each factory builds a new DAO on every call and takes the database as a parameter; only the
     * lazy holders call them, which is what keeps one DAO per database object.
     */
    private fun createCategoryFileMappingDao(impl: CSDKDatabase_Impl) =
        CategoryEntityDaoImpl(impl)

    /**
     * Builds a FileEntityDaoImpl over the given database; called once, from fileEntityDaoHolder.
     */
    private fun createFileEntityDao(impl: CSDKDatabase_Impl) =
        FileEntityDaoImpl(impl)

    /**
     * Builds a FolderEntityDaoImpl over the given database; called once, from
     * folderEntityDaoHolder.
     */
    private fun createFolderDao(impl: CSDKDatabase_Impl) =
        FolderEntityDaoImpl(impl)

    /**
     * Builds the RepositoryEntityDaoImpl behind transferEntityDaoHolder and repositoryEntityDao().
     */
    private fun createTransferDao(impl: CSDKDatabase_Impl) =
        RepositoryEntityDaoImpl(impl)

    /**
     * Builds a new delegate on each call, passing 6 and two strings. The first string is the exact
     * text that a writes into room_master_table, so any change to one must be copied to the other.
     */
    override fun createOpenDelegate(): RoomOpenDelegate =
        object : RoomOpenDelegate(6, "a6c60cfc1764bc1f3ea36ec1d48c1fc8", "dcb8db827ddc96c2e77c59d0d98ce26f") {

            // Creates all tables and records the identity hash in the master table.
            override fun a(connection: SQLiteConnection2) {
                // _id is made primary key by a table-level PRIMARY KEY clause; in SQLite a single
                // INTEGER column declared this way still aliases the rowid, so inserting NULL for
                // _id assigns a fresh id. CATEGORY_ID and FILE_ID have no uniqueness constraint,
                // so the same category–file pair can be stored in several rows.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `CATEGORY_FILE_ENTITY_MAPPING` (`_id` INTEGER, `CATEGORY_ID` INTEGER, `FILE_ID` INTEGER, PRIMARY KEY(`_id`))")
                // This is the only table using AUTOINCREMENT, so SQLite never hands out the _id of
                // a deleted category again. In the other tables a freed highest id can be reused
                // for a later insert.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `CATEGORY_ENTITY` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `LOCAL_ID` TEXT, `PARENT_CATEGORY_ID` INTEGER, `NAME` TEXT, `HAS_SUB_CATEGORIES` INTEGER, `ETAG` TEXT, `LOGICAL_PATH` TEXT, `ENTITY_TYPE` TEXT)")
                // Backquoting every name is what lets a column be called ORDER, a reserved SQL
                // word. SHORTCUT_TYPE and ORDER are the only NOT NULL columns here, and they are
                // the two entries given true in j's FEATURED_CONTENT map.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `FEATURED_CONTENT` (`_id` INTEGER, `SHORTCUT_TYPE` INTEGER NOT NULL, `ORDER` INTEGER NOT NULL, PRIMARY KEY(`_id`))")
                // Every FILE_ENTITY column other than _id is nullable. Each name and type here
                // must match an entry in j's FILE_ENTITY map, including the exact spelling
                // LATEST_VERSIOND_ID.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `FILE_ENTITY` (`_id` INTEGER, `LOCAL_ID` TEXT, `NAME` TEXT, `LINK` TEXT, `TYPE` INTEGER, `END_DATE` INTEGER, `START_DATE` INTEGER, `MIME_TYPE` TEXT, `DESCRIPTION` TEXT, `LAST_MODIFIED` INTEGER, `IS_FAVORITE` INTEGER, `LAST_OPENED` INTEGER, `VERSION_ID` INTEGER, `HASH` TEXT, `SIZE` INTEGER, `NOTES` TEXT, `OWNER` TEXT, `VERSION` TEXT, `AUTHOR` TEXT, `SUBJECT` TEXT, `KEYWORDS` TEXT, `FOLDER_ID` INTEGER, `REPOSITORY_ID` INTEGER, `PERMISSIONS` INTEGER, `CAN_EMAIL` INTEGER, `CAN_PRINT` INTEGER, `CAN_ANNOTATE` INTEGER, `EXPORTABLE` INTEGER, `EDITABLE` INTEGER, `CHECKED_OUT_USER` TEXT, `IS_DOWNLOADED` INTEGER, `LOGICAL_FILE_PATH` TEXT, `ENTITY_TYPE` TEXT, `ROAMING` INTEGER, `CATEGORIES` TEXT, `TRANSFER_METHOD` INTEGER, `HASH_ALGORITHM` TEXT, `PRIORITY` INTEGER, `LATEST_VERSIOND_ID` INTEGER, `CREATED` INTEGER, `CREATED_BY` TEXT, `IMPORTANCE` TEXT, `ONLINE_ONLY` INTEGER, `FORCE` INTEGER, `CONTENT_EXTERNAL_ID` TEXT, `REQUIRED` INTEGER, `ACKNOWLEDGEMENT_REQUIRED` INTEGER, `WATERMARK` INTEGER, `CAN_SHARE_LINK` INTEGER, `IS_SHARED_LINK` INTEGER, `TOTAL_COMMENTS` INTEGER, `HAS_NEW_COMMENTS` INTEGER, `ALLOW_REPO_EXPORT` INTEGER, `ENCRYPT` INTEGER, `TAG` TEXT, `ACKNOWLEDGEMENT_INFO` TEXT, `LAST_DOWNLOADED` INTEGER, PRIMARY KEY(`_id`))")
                // PERMISSIONS is INTEGER here, as in FILE_ENTITY, while REPOSITORY_ENTITY declares
                // a column of the same name as TEXT; j expects each table's own type.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `FOLDER_ENTITY` (`_id` INTEGER, `LOCAL_ID` TEXT, `NAME` TEXT, `LINK` TEXT, `EXTERNAL_ID` TEXT, `PARENT` INTEGER, `IS_PRIVATE` INTEGER, `FOLDER_TYPE` TEXT, `CREATED_BY_NAME` TEXT, `MODIFIED_BY` TEXT, `CREATED_ON` INTEGER, `MODIFIED_ON` INTEGER, `REPO_ID` INTEGER, `IS_SHARED` INTEGER, `OWNER_USER_ID` INTEGER, `PERMISSIONS` INTEGER, `SYNCED_ON` INTEGER, `ETAG` TEXT, `LOGICAL_PATH` TEXT, `ENTITY_TYPE` TEXT, `HAS_FORCE_DOWNLOAD` INTEGER, `OWNER_DISPLAY_NAME` TEXT, PRIMARY KEY(`_id`))")
                // All REPOSITORY_ENTITY columns are nullable, including CBA_ENABLED, which is NOT
                // NULL in TRANSFER_ENTITY. PERMISSIONS is TEXT in this table.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `REPOSITORY_ENTITY` (`_id` INTEGER, `LOCAL_ID` TEXT, `NAME` TEXT, `LINK` TEXT, `CREATED_BY_NAME` TEXT, `MODIFIED_BY_NAME` TEXT, `MODIFIED_ON` INTEGER, `CAN_EMAIL` INTEGER, `CAN_PRINT` INTEGER, `TYPE` TEXT, `ALLOW_WRITE` INTEGER, `ROOT_FOLDER_ID` INTEGER, `LOGGED_IN` INTEGER, `ETAG` TEXT, `CREDENTIALS` TEXT, `LOGICAL_PATH` TEXT, `IS_PERSONAL` INTEGER, `ENTITY_TYPE` TEXT, `PRIORITY` INTEGER, `TRANSFER_METHOD` INTEGER, `ROAMING` INTEGER, `IDENTITY_PROVIDER_LINK` TEXT, `ONLINE_ONLY` INTEGER, `STORAGE` TEXT, `SUPPORTS_CHECKIN_CHECK_OUT` INTEGER, `PERMISSIONS` TEXT, `REPOSITORY_TEMPLATE_ID` TEXT, `IS_USER_REPOSITORY` INTEGER, `HAS_AUTO_DOWNLOAD` INTEGER, `ICON_RESOURCE_ID` INTEGER, `LAST_SYNC_DATE_TIME` INTEGER, `ICON_RESOURCE_NAME` TEXT, `CBA_ENABLED` INTEGER, PRIMARY KEY(`_id`))")
                // SERVER_EVENT has no DAO in this class; it appears only in the create, drop,
                // check, clear and tracker lists.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `SERVER_EVENT` (`_id` INTEGER, `ENTITY_ID` INTEGER, `ENTITY_TYPE` TEXT, `PRIORITY` INTEGER, `STATUS` INTEGER, `VERSION_ID` INTEGER, `EVENT_TYPE` INTEGER, PRIMARY KEY(`_id`))")
                // TRANSFER_ENTITY holds the most NOT NULL columns: PERCENTAGE_COMPLETION,
                // REPOSITORY_ID, FOLDER_ID, FILE_SIZE, IS_CANCELLED, IS_PAUSE_RESUME_ALLOWED,
                // TOTAL_BYTES_TRANSFERRED, CBA_ENABLED and SAVE_AS_UPLOAD. An insert that leaves
                // any of these NULL is rejected with a constraint error.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `TRANSFER_ENTITY` (`_id` INTEGER, `CONTENT_ID` INTEGER, `LOCAL_ID` TEXT, `PRIORITY` INTEGER, `OPERATION` INTEGER, `STATUS` INTEGER, `PERCENTAGE_COMPLETION` INTEGER NOT NULL, `LINK` TEXT, `NAME` TEXT, `REPO_TYPE` TEXT, `REPOSITORY_ID` INTEGER NOT NULL, `LOGICAL_FILE_PATH` TEXT, `FOLDER_ID` INTEGER NOT NULL, `REASON` INTEGER, `FILE_SIZE` INTEGER NOT NULL, `TRANSFER_SETTINGS` TEXT, `IS_CANCELLED` INTEGER NOT NULL, `REPOSITORY_CREDENTIALS` TEXT, `IS_PAUSE_RESUME_ALLOWED` INTEGER NOT NULL, `TOTAL_BYTES_TRANSFERRED` INTEGER NOT NULL, `ENTITY_TYPE` TEXT, `FILE_HASH` TEXT, `HASH_ALGORITHM` TEXT, `CBA_ENABLED` INTEGER NOT NULL, `SAVE_AS_UPLOAD` INTEGER NOT NULL, PRIMARY KEY(`_id`))")
                // room_master_table is created here but is not in b's drop list, clearAllTables,
                // the tracker list or j's checks. A drop followed by a create therefore keeps the
                // existing table and its hash row.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE keyed on id 42 keeps a single row, so a repeated call
                // overwrites the stored hash instead of adding a second row. The quoted string
                // must equal the first string passed to the delegate constructor.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a6c60cfc1764bc1f3ea36ec1d48c1fc8')")
            }

            // Drops every table of this database.
            override fun b(connection: SQLiteConnection2) {
                // IF EXISTS lets each drop succeed on a database where some tables were never
                // created. None of the tables declare foreign keys to each other, so the drop
                // order places no constraint on deletion.
                connection.execSQL("DROP TABLE IF EXISTS `CATEGORY_FILE_ENTITY_MAPPING`")
                connection.execSQL("DROP TABLE IF EXISTS `CATEGORY_ENTITY`")
                connection.execSQL("DROP TABLE IF EXISTS `FEATURED_CONTENT`")
                // Dropping FILE_ENTITY removes every file row at once. Unlike clearAllTables, this
                // also removes the table definition, so a must run again before the table can be
                // used.
                connection.execSQL("DROP TABLE IF EXISTS `FILE_ENTITY`")
                connection.execSQL("DROP TABLE IF EXISTS `FOLDER_ENTITY`")
                connection.execSQL("DROP TABLE IF EXISTS `REPOSITORY_ENTITY`")
                connection.execSQL("DROP TABLE IF EXISTS `SERVER_EVENT`")
                // TRANSFER_ENTITY is dropped last, matching its position in a and in every other
                // table list of this class.
                connection.execSQL("DROP TABLE IF EXISTS `TRANSFER_ENTITY`")
            }

            // f and h have empty bodies, so calling either leaves the connection unchanged.
            override fun f(connection: SQLiteConnection2) { /* no-op */ }
            override fun h(connection: SQLiteConnection2) { /* no-op */ }
            // Unlike f and h, i does work: it calls ensureTriggers on the connection it is given.
            override fun i(connection: SQLiteConnection2) {
                connection.ensureTriggers()
            }

            // Hooks the invalidation tracker up to the opened connection.
            override fun g(connection: SQLiteConnection2) {
                // Passes the same connection the delegate received, so the tracker is set up on
                // that connection and not on a new one.
                internalInitInvalidationTracker(connection)
            }

            // Compares each table found in the database with the expected schema.
            override fun j(connection: SQLiteConnection2): RoomOpenDelegate.ValidationResult {
                // Every table check takes the same four steps: build the expected column map, wrap
                // it in a RoomTableInfo with two empty sets, read the live table through the
                // connection, and return a failed result at the first inequality. Because of these
                // early returns, a mismatch in an earlier table means the later tables are never
                // read in that call.
                val columnsOfCATEGORY_FILE_ENTITY_MAPPING =
                    mutableMapOf<String, RoomTableInfo.ColumnInfo>()
                // In every ColumnInfo in j the third argument is true exactly where a declares the
                // column NOT NULL. The fourth is 1 only for _id, the primary key, and 0 for every
                // other column. For example, `_id INTEGER` with PRIMARY KEY(`_id`) becomes ("_id",
                // "INTEGER", false, 1, null, 1).
                columnsOfCATEGORY_FILE_ENTITY_MAPPING["_id"] =
                    RoomTableInfo.ColumnInfo("_id", "INTEGER", false, 1, null, 1)
                // CATEGORY_ID is declared plain INTEGER without NOT NULL, so the entry is
                // ("CATEGORY_ID", "INTEGER", false, 0, null, 1).
                columnsOfCATEGORY_FILE_ENTITY_MAPPING["CATEGORY_ID"] =
                    RoomTableInfo.ColumnInfo("CATEGORY_ID", "INTEGER", false, 0, null, 1)
                columnsOfCATEGORY_FILE_ENTITY_MAPPING["FILE_ID"] =
                    RoomTableInfo.ColumnInfo("FILE_ID", "INTEGER", false, 0, null, 1)

                // The expected info uses the same table name string as the read below. Any name
                // change has to be made in both places, and in a, b and the clear and tracker
                // lists as well.
                val expectedCATEGORY_FILE_ENTITY_MAPPING = RoomTableInfo(
                    "CATEGORY_FILE_ENTITY_MAPPING",
                    columnsOfCATEGORY_FILE_ENTITY_MAPPING,
                    emptySet(),
                    emptySet()
                )
                // The live table is read from the database on every call, so the check sees the
                // schema as it is stored on the device, not as the CREATE statements describe it.
                val actualCATEGORY_FILE_ENTITY_MAPPING = RoomTableInfo.Companion.read(
                    connection,
                    "CATEGORY_FILE_ENTITY_MAPPING"
                )
                // equals on RoomTableInfo decides the outcome. Whatever it counts as a difference,
                // such as a column whose stored type no longer reads back as "INTEGER", makes j
                // return false here.
                if (!expectedCATEGORY_FILE_ENTITY_MAPPING.equals(actualCATEGORY_FILE_ENTITY_MAPPING)) {
                    // The failure message names the table, then the entity class, then the
                    // expected and found infos through string templates. For example, it begins
                    // "CATEGORY_FILE_ENTITY_MAPPING(...).\n Expected:\n" followed by the expected
                    // info's text.
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        "CATEGORY_FILE_ENTITY_MAPPING(com.vmware.contentsdk.db.entities.CategoryFileEntityMapping).\n Expected:\n$expectedCATEGORY_FILE_ENTITY_MAPPING\n Found:\n$actualCATEGORY_FILE_ENTITY_MAPPING"
                    )
                }

                // Built as a new map on every call of j, so entries never carry over between
                // checks.
                val columnsOfCATEGORY_ENTITY = mutableMapOf<String, RoomTableInfo.ColumnInfo>()
                // _id is AUTOINCREMENT in a, yet this entry has the same form as every other
                // table's _id entry. The map has no argument that marks AUTOINCREMENT.
                columnsOfCATEGORY_ENTITY["_id"] =
                    RoomTableInfo.ColumnInfo("_id", "INTEGER", false, 1, null, 1)
                columnsOfCATEGORY_ENTITY["LOCAL_ID"] =
                    RoomTableInfo.ColumnInfo("LOCAL_ID", "TEXT", false, 0, null, 1)
                columnsOfCATEGORY_ENTITY["PARENT_CATEGORY_ID"] =
                    RoomTableInfo.ColumnInfo("PARENT_CATEGORY_ID", "INTEGER", false, 0, null, 1)
                columnsOfCATEGORY_ENTITY["NAME"] =
                    RoomTableInfo.ColumnInfo("NAME", "TEXT", false, 0, null, 1)
                columnsOfCATEGORY_ENTITY["HAS_SUB_CATEGORIES"] =
                    RoomTableInfo.ColumnInfo("HAS_SUB_CATEGORIES", "INTEGER", false, 0, null, 1)
                columnsOfCATEGORY_ENTITY["ETAG"] =
                    RoomTableInfo.ColumnInfo("ETAG", "TEXT", false, 0, null, 1)
                columnsOfCATEGORY_ENTITY["LOGICAL_PATH"] =
                    RoomTableInfo.ColumnInfo("LOGICAL_PATH", "TEXT", false, 0, null, 1)
                columnsOfCATEGORY_ENTITY["ENTITY_TYPE"] =
                    RoomTableInfo.ColumnInfo("ENTITY_TYPE", "TEXT", false, 0, null, 1)

                // Wrapped with the same two empty sets as every other table in j, just as its
                // CREATE statement declares no additional constraints.
                val expectedCATEGORY_ENTITY = RoomTableInfo(
                    "CATEGORY_ENTITY",
                    columnsOfCATEGORY_ENTITY,
                    emptySet(),
                    emptySet()
                )
                val actualCATEGORY_ENTITY = RoomTableInfo.Companion.read(
                    connection,
                    "CATEGORY_ENTITY"
                )
                // A mismatch here returns before FEATURED_CONTENT and the five tables after it are
                // read.
                if (!expectedCATEGORY_ENTITY.equals(actualCATEGORY_ENTITY)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        "CATEGORY_ENTITY(com.vmware.contentsdk.db.entities.CategoryEntity).\n Expected:\n$expectedCATEGORY_ENTITY\n Found:\n$actualCATEGORY_ENTITY"
                    )
                }

                val columnsOfFEATURED_CONTENT = mutableMapOf<String, RoomTableInfo.ColumnInfo>()
                // _id is nullable in the map, matching the bare `INTEGER` declaration in a, even
                // though it is the primary key.
                columnsOfFEATURED_CONTENT["_id"] =
                    RoomTableInfo.ColumnInfo("_id", "INTEGER", false, 1, null, 1)
                // SHORTCUT_TYPE and ORDER are the only entries given true in this table, mirroring
                // their `INTEGER NOT NULL` declarations. Changing nullability in a means changing
                // these flags too.
                columnsOfFEATURED_CONTENT["SHORTCUT_TYPE"] =
                    RoomTableInfo.ColumnInfo("SHORTCUT_TYPE", "INTEGER", true, 0, null, 1)
                // The map key is the bare name ORDER; the backquotes used in a's SQL are not part
                // of the column name.
                columnsOfFEATURED_CONTENT["ORDER"] =
                    RoomTableInfo.ColumnInfo("ORDER", "INTEGER", true, 0, null, 1)

                val expectedFEATURED_CONTENT = RoomTableInfo(
                    "FEATURED_CONTENT",
                    columnsOfFEATURED_CONTENT,
                    emptySet(),
                    emptySet()
                )
                val actualFEATURED_CONTENT = RoomTableInfo.Companion.read(
                    connection,
                    "FEATURED_CONTENT"
                )
                // A FEATURED_CONTENT mismatch ends the check here, leaving FILE_ENTITY and the
                // four tables after it unchecked.
                if (!expectedFEATURED_CONTENT.equals(actualFEATURED_CONTENT)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        "FEATURED_CONTENT(com.vmware.contentsdk.db.entities.FeaturedContent).\n Expected:\n$expectedFEATURED_CONTENT\n Found:\n$actualFEATURED_CONTENT"
                    )
                }

                // FILE_ENTITY has the longest map. Every entry after _id passes false and 0, so
                // entries differ only by name and declared type.
                val columnsOfFILE_ENTITY = mutableMapOf<String, RoomTableInfo.ColumnInfo>()
                columnsOfFILE_ENTITY["_id"] =
                    RoomTableInfo.ColumnInfo("_id", "INTEGER", false, 1, null, 1)
                columnsOfFILE_ENTITY["LOCAL_ID"] =
                    RoomTableInfo.ColumnInfo("LOCAL_ID", "TEXT", false, 0, null, 1)
                columnsOfFILE_ENTITY["NAME"] =
                    RoomTableInfo.ColumnInfo("NAME", "TEXT", false, 0, null, 1)
                columnsOfFILE_ENTITY["LINK"] =
                    RoomTableInfo.ColumnInfo("LINK", "TEXT", false, 0, null, 1)
                columnsOfFILE_ENTITY["TYPE"] =
                    RoomTableInfo.ColumnInfo("TYPE", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["END_DATE"] =
                    RoomTableInfo.ColumnInfo("END_DATE", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["START_DATE"] =
                    RoomTableInfo.ColumnInfo("START_DATE", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["MIME_TYPE"] =
                    RoomTableInfo.ColumnInfo("MIME_TYPE", "TEXT", false, 0, null, 1)
                columnsOfFILE_ENTITY["DESCRIPTION"] =
                    RoomTableInfo.ColumnInfo("DESCRIPTION", "TEXT", false, 0, null, 1)
                columnsOfFILE_ENTITY["LAST_MODIFIED"] =
                    RoomTableInfo.ColumnInfo("LAST_MODIFIED", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["IS_FAVORITE"] =
                    RoomTableInfo.ColumnInfo("IS_FAVORITE", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["LAST_OPENED"] =
                    RoomTableInfo.ColumnInfo("LAST_OPENED", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["VERSION_ID"] =
                    RoomTableInfo.ColumnInfo("VERSION_ID", "INTEGER", false, 0, null, 1)
                // HASH is TEXT and SIZE below is INTEGER, copied from the CREATE statement. A
                // change to either declared type in a needs the same change here.
                columnsOfFILE_ENTITY["HASH"] =
                    RoomTableInfo.ColumnInfo("HASH", "TEXT", false, 0, null, 1)
                columnsOfFILE_ENTITY["SIZE"] =
                    RoomTableInfo.ColumnInfo("SIZE", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["NOTES"] =
                    RoomTableInfo.ColumnInfo("NOTES", "TEXT", false, 0, null, 1)
                columnsOfFILE_ENTITY["OWNER"] =
                    RoomTableInfo.ColumnInfo("OWNER", "TEXT", false, 0, null, 1)
                columnsOfFILE_ENTITY["VERSION"] =
                    RoomTableInfo.ColumnInfo("VERSION", "TEXT", false, 0, null, 1)
                columnsOfFILE_ENTITY["AUTHOR"] =
                    RoomTableInfo.ColumnInfo("AUTHOR", "TEXT", false, 0, null, 1)
                columnsOfFILE_ENTITY["SUBJECT"] =
                    RoomTableInfo.ColumnInfo("SUBJECT", "TEXT", false, 0, null, 1)
                columnsOfFILE_ENTITY["KEYWORDS"] =
                    RoomTableInfo.ColumnInfo("KEYWORDS", "TEXT", false, 0, null, 1)
                columnsOfFILE_ENTITY["FOLDER_ID"] =
                    RoomTableInfo.ColumnInfo("FOLDER_ID", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["REPOSITORY_ID"] =
                    RoomTableInfo.ColumnInfo("REPOSITORY_ID", "INTEGER", false, 0, null, 1)
                // PERMISSIONS is expected as INTEGER for files, while REPOSITORY_ENTITY's map
                // expects TEXT for a column with the same name.
                columnsOfFILE_ENTITY["PERMISSIONS"] =
                    RoomTableInfo.ColumnInfo("PERMISSIONS", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["CAN_EMAIL"] =
                    RoomTableInfo.ColumnInfo("CAN_EMAIL", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["CAN_PRINT"] =
                    RoomTableInfo.ColumnInfo("CAN_PRINT", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["CAN_ANNOTATE"] =
                    RoomTableInfo.ColumnInfo("CAN_ANNOTATE", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["EXPORTABLE"] =
                    RoomTableInfo.ColumnInfo("EXPORTABLE", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["EDITABLE"] =
                    RoomTableInfo.ColumnInfo("EDITABLE", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["CHECKED_OUT_USER"] =
                    RoomTableInfo.ColumnInfo("CHECKED_OUT_USER", "TEXT", false, 0, null, 1)
                columnsOfFILE_ENTITY["IS_DOWNLOADED"] =
                    RoomTableInfo.ColumnInfo("IS_DOWNLOADED", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["LOGICAL_FILE_PATH"] =
                    RoomTableInfo.ColumnInfo("LOGICAL_FILE_PATH", "TEXT", false, 0, null, 1)
                columnsOfFILE_ENTITY["ENTITY_TYPE"] =
                    RoomTableInfo.ColumnInfo("ENTITY_TYPE", "TEXT", false, 0, null, 1)
                columnsOfFILE_ENTITY["ROAMING"] =
                    RoomTableInfo.ColumnInfo("ROAMING", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["CATEGORIES"] =
                    RoomTableInfo.ColumnInfo("CATEGORIES", "TEXT", false, 0, null, 1)
                columnsOfFILE_ENTITY["TRANSFER_METHOD"] =
                    RoomTableInfo.ColumnInfo("TRANSFER_METHOD", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["HASH_ALGORITHM"] =
                    RoomTableInfo.ColumnInfo("HASH_ALGORITHM", "TEXT", false, 0, null, 1)
                columnsOfFILE_ENTITY["PRIORITY"] =
                    RoomTableInfo.ColumnInfo("PRIORITY", "INTEGER", false, 0, null, 1)
                // The key and the name argument both use the exact spelling LATEST_VERSIOND_ID
                // from a's SQL. Changing the spelling on only one side makes the maps disagree.
                columnsOfFILE_ENTITY["LATEST_VERSIOND_ID"] =
                    RoomTableInfo.ColumnInfo("LATEST_VERSIOND_ID", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["CREATED"] =
                    RoomTableInfo.ColumnInfo("CREATED", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["CREATED_BY"] =
                    RoomTableInfo.ColumnInfo("CREATED_BY", "TEXT", false, 0, null, 1)
                columnsOfFILE_ENTITY["IMPORTANCE"] =
                    RoomTableInfo.ColumnInfo("IMPORTANCE", "TEXT", false, 0, null, 1)
                columnsOfFILE_ENTITY["ONLINE_ONLY"] =
                    RoomTableInfo.ColumnInfo("ONLINE_ONLY", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["FORCE"] =
                    RoomTableInfo.ColumnInfo("FORCE", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["CONTENT_EXTERNAL_ID"] =
                    RoomTableInfo.ColumnInfo("CONTENT_EXTERNAL_ID", "TEXT", false, 0, null, 1)
                columnsOfFILE_ENTITY["REQUIRED"] =
                    RoomTableInfo.ColumnInfo("REQUIRED", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["ACKNOWLEDGEMENT_REQUIRED"] =
                    RoomTableInfo.ColumnInfo("ACKNOWLEDGEMENT_REQUIRED", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["WATERMARK"] =
                    RoomTableInfo.ColumnInfo("WATERMARK", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["CAN_SHARE_LINK"] =
                    RoomTableInfo.ColumnInfo("CAN_SHARE_LINK", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["IS_SHARED_LINK"] =
                    RoomTableInfo.ColumnInfo("IS_SHARED_LINK", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["TOTAL_COMMENTS"] =
                    RoomTableInfo.ColumnInfo("TOTAL_COMMENTS", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["HAS_NEW_COMMENTS"] =
                    RoomTableInfo.ColumnInfo("HAS_NEW_COMMENTS", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["ALLOW_REPO_EXPORT"] =
                    RoomTableInfo.ColumnInfo("ALLOW_REPO_EXPORT", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["ENCRYPT"] =
                    RoomTableInfo.ColumnInfo("ENCRYPT", "INTEGER", false, 0, null, 1)
                columnsOfFILE_ENTITY["TAG"] =
                    RoomTableInfo.ColumnInfo("TAG", "TEXT", false, 0, null, 1)
                columnsOfFILE_ENTITY["ACKNOWLEDGEMENT_INFO"] =
                    RoomTableInfo.ColumnInfo("ACKNOWLEDGEMENT_INFO", "TEXT", false, 0, null, 1)
                // LAST_DOWNLOADED is the last FILE_ENTITY column, both in a's CREATE statement and
                // in this map.
                columnsOfFILE_ENTITY["LAST_DOWNLOADED"] =
                    RoomTableInfo.ColumnInfo("LAST_DOWNLOADED", "INTEGER", false, 0, null, 1)

                val expectedFILE_ENTITY = RoomTableInfo(
                    "FILE_ENTITY",
                    columnsOfFILE_ENTITY,
                    emptySet(),
                    emptySet()
                )
                // Reads FILE_ENTITY through the same connection that was used for the earlier
                // tables in this call.
                val actualFILE_ENTITY = RoomTableInfo.Companion.read(
                    connection,
                    "FILE_ENTITY"
                )
                // A FILE_ENTITY mismatch stops the check here, so FOLDER_ENTITY,
                // REPOSITORY_ENTITY, SERVER_EVENT and TRANSFER_ENTITY are not read in that call.
                if (!expectedFILE_ENTITY.equals(actualFILE_ENTITY)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        "FILE_ENTITY(com.vmware.contentsdk.db.entities.FileEntity).\n Expected:\n$expectedFILE_ENTITY\n Found:\n$actualFILE_ENTITY"
                    )
                }

                // Like FILE_ENTITY, every FOLDER_ENTITY column except _id has false and 0.
                val columnsOfFOLDER_ENTITY = mutableMapOf<String, RoomTableInfo.ColumnInfo>()
                columnsOfFOLDER_ENTITY["_id"] =
                    RoomTableInfo.ColumnInfo("_id", "INTEGER", false, 1, null, 1)
                columnsOfFOLDER_ENTITY["LOCAL_ID"] =
                    RoomTableInfo.ColumnInfo("LOCAL_ID", "TEXT", false, 0, null, 1)
                columnsOfFOLDER_ENTITY["NAME"] =
                    RoomTableInfo.ColumnInfo("NAME", "TEXT", false, 0, null, 1)
                columnsOfFOLDER_ENTITY["LINK"] =
                    RoomTableInfo.ColumnInfo("LINK", "TEXT", false, 0, null, 1)
                columnsOfFOLDER_ENTITY["EXTERNAL_ID"] =
                    RoomTableInfo.ColumnInfo("EXTERNAL_ID", "TEXT", false, 0, null, 1)
                // PARENT is a nullable INTEGER with no foreign key in a, so nothing in the schema
                // ties it to another FOLDER_ENTITY row.
                columnsOfFOLDER_ENTITY["PARENT"] =
                    RoomTableInfo.ColumnInfo("PARENT", "INTEGER", false, 0, null, 1)
                columnsOfFOLDER_ENTITY["IS_PRIVATE"] =
                    RoomTableInfo.ColumnInfo("IS_PRIVATE", "INTEGER", false, 0, null, 1)
                columnsOfFOLDER_ENTITY["FOLDER_TYPE"] =
                    RoomTableInfo.ColumnInfo("FOLDER_TYPE", "TEXT", false, 0, null, 1)
                columnsOfFOLDER_ENTITY["CREATED_BY_NAME"] =
                    RoomTableInfo.ColumnInfo("CREATED_BY_NAME", "TEXT", false, 0, null, 1)
                columnsOfFOLDER_ENTITY["MODIFIED_BY"] =
                    RoomTableInfo.ColumnInfo("MODIFIED_BY", "TEXT", false, 0, null, 1)
                columnsOfFOLDER_ENTITY["CREATED_ON"] =
                    RoomTableInfo.ColumnInfo("CREATED_ON", "INTEGER", false, 0, null, 1)
                columnsOfFOLDER_ENTITY["MODIFIED_ON"] =
                    RoomTableInfo.ColumnInfo("MODIFIED_ON", "INTEGER", false, 0, null, 1)
                columnsOfFOLDER_ENTITY["REPO_ID"] =
                    RoomTableInfo.ColumnInfo("REPO_ID", "INTEGER", false, 0, null, 1)
                columnsOfFOLDER_ENTITY["IS_SHARED"] =
                    RoomTableInfo.ColumnInfo("IS_SHARED", "INTEGER", false, 0, null, 1)
                columnsOfFOLDER_ENTITY["OWNER_USER_ID"] =
                    RoomTableInfo.ColumnInfo("OWNER_USER_ID", "INTEGER", false, 0, null, 1)
                // PERMISSIONS is INTEGER here, matching FOLDER_ENTITY's CREATE statement.
                columnsOfFOLDER_ENTITY["PERMISSIONS"] =
                    RoomTableInfo.ColumnInfo("PERMISSIONS", "INTEGER", false, 0, null, 1)
                columnsOfFOLDER_ENTITY["SYNCED_ON"] =
                    RoomTableInfo.ColumnInfo("SYNCED_ON", "INTEGER", false, 0, null, 1)
                columnsOfFOLDER_ENTITY["ETAG"] =
                    RoomTableInfo.ColumnInfo("ETAG", "TEXT", false, 0, null, 1)
                columnsOfFOLDER_ENTITY["LOGICAL_PATH"] =
                    RoomTableInfo.ColumnInfo("LOGICAL_PATH", "TEXT", false, 0, null, 1)
                columnsOfFOLDER_ENTITY["ENTITY_TYPE"] =
                    RoomTableInfo.ColumnInfo("ENTITY_TYPE", "TEXT", false, 0, null, 1)
                columnsOfFOLDER_ENTITY["HAS_FORCE_DOWNLOAD"] =
                    RoomTableInfo.ColumnInfo("HAS_FORCE_DOWNLOAD", "INTEGER", false, 0, null, 1)
                columnsOfFOLDER_ENTITY["OWNER_DISPLAY_NAME"] =
                    RoomTableInfo.ColumnInfo("OWNER_DISPLAY_NAME", "TEXT", false, 0, null, 1)

                val expectedFOLDER_ENTITY = RoomTableInfo(
                    "FOLDER_ENTITY",
                    columnsOfFOLDER_ENTITY,
                    emptySet(),
                    emptySet()
                )
                val actualFOLDER_ENTITY = RoomTableInfo.Companion.read(
                    connection,
                    "FOLDER_ENTITY"
                )
                // A mismatch here skips REPOSITORY_ENTITY, SERVER_EVENT and TRANSFER_ENTITY.
                if (!expectedFOLDER_ENTITY.equals(actualFOLDER_ENTITY)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        "FOLDER_ENTITY(com.vmware.contentsdk.db.entities.FolderEntity).\n Expected:\n$expectedFOLDER_ENTITY\n Found:\n$actualFOLDER_ENTITY"
                    )
                }

                // None of REPOSITORY_ENTITY's entries is NOT NULL; only _id carries key position
                // 1.
                val columnsOfREPOSITORY_ENTITY = mutableMapOf<String, RoomTableInfo.ColumnInfo>()
                columnsOfREPOSITORY_ENTITY["_id"] =
                    RoomTableInfo.ColumnInfo("_id", "INTEGER", false, 1, null, 1)
                columnsOfREPOSITORY_ENTITY["LOCAL_ID"] =
                    RoomTableInfo.ColumnInfo("LOCAL_ID", "TEXT", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["NAME"] =
                    RoomTableInfo.ColumnInfo("NAME", "TEXT", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["LINK"] =
                    RoomTableInfo.ColumnInfo("LINK", "TEXT", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["CREATED_BY_NAME"] =
                    RoomTableInfo.ColumnInfo("CREATED_BY_NAME", "TEXT", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["MODIFIED_BY_NAME"] =
                    RoomTableInfo.ColumnInfo("MODIFIED_BY_NAME", "TEXT", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["MODIFIED_ON"] =
                    RoomTableInfo.ColumnInfo("MODIFIED_ON", "INTEGER", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["CAN_EMAIL"] =
                    RoomTableInfo.ColumnInfo("CAN_EMAIL", "INTEGER", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["CAN_PRINT"] =
                    RoomTableInfo.ColumnInfo("CAN_PRINT", "INTEGER", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["TYPE"] =
                    RoomTableInfo.ColumnInfo("TYPE", "TEXT", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["ALLOW_WRITE"] =
                    RoomTableInfo.ColumnInfo("ALLOW_WRITE", "INTEGER", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["ROOT_FOLDER_ID"] =
                    RoomTableInfo.ColumnInfo("ROOT_FOLDER_ID", "INTEGER", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["LOGGED_IN"] =
                    RoomTableInfo.ColumnInfo("LOGGED_IN", "INTEGER", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["ETAG"] =
                    RoomTableInfo.ColumnInfo("ETAG", "TEXT", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["CREDENTIALS"] =
                    RoomTableInfo.ColumnInfo("CREDENTIALS", "TEXT", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["LOGICAL_PATH"] =
                    RoomTableInfo.ColumnInfo("LOGICAL_PATH", "TEXT", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["IS_PERSONAL"] =
                    RoomTableInfo.ColumnInfo("IS_PERSONAL", "INTEGER", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["ENTITY_TYPE"] =
                    RoomTableInfo.ColumnInfo("ENTITY_TYPE", "TEXT", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["PRIORITY"] =
                    RoomTableInfo.ColumnInfo("PRIORITY", "INTEGER", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["TRANSFER_METHOD"] =
                    RoomTableInfo.ColumnInfo("TRANSFER_METHOD", "INTEGER", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["ROAMING"] =
                    RoomTableInfo.ColumnInfo("ROAMING", "INTEGER", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["IDENTITY_PROVIDER_LINK"] =
                    RoomTableInfo.ColumnInfo("IDENTITY_PROVIDER_LINK", "TEXT", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["ONLINE_ONLY"] =
                    RoomTableInfo.ColumnInfo("ONLINE_ONLY", "INTEGER", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["STORAGE"] =
                    RoomTableInfo.ColumnInfo("STORAGE", "TEXT", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["SUPPORTS_CHECKIN_CHECK_OUT"] =
                    RoomTableInfo.ColumnInfo("SUPPORTS_CHECKIN_CHECK_OUT", "INTEGER", false, 0, null, 1)
                // PERMISSIONS is expected as TEXT in this table only, following
                // REPOSITORY_ENTITY's CREATE statement. Copying the INTEGER entry from FILE_ENTITY
                // or FOLDER_ENTITY here would break the match.
                columnsOfREPOSITORY_ENTITY["PERMISSIONS"] =
                    RoomTableInfo.ColumnInfo("PERMISSIONS", "TEXT", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["REPOSITORY_TEMPLATE_ID"] =
                    RoomTableInfo.ColumnInfo("REPOSITORY_TEMPLATE_ID", "TEXT", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["IS_USER_REPOSITORY"] =
                    RoomTableInfo.ColumnInfo("IS_USER_REPOSITORY", "INTEGER", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["HAS_AUTO_DOWNLOAD"] =
                    RoomTableInfo.ColumnInfo("HAS_AUTO_DOWNLOAD", "INTEGER", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["ICON_RESOURCE_ID"] =
                    RoomTableInfo.ColumnInfo("ICON_RESOURCE_ID", "INTEGER", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["LAST_SYNC_DATE_TIME"] =
                    RoomTableInfo.ColumnInfo("LAST_SYNC_DATE_TIME", "INTEGER", false, 0, null, 1)
                columnsOfREPOSITORY_ENTITY["ICON_RESOURCE_NAME"] =
                    RoomTableInfo.ColumnInfo("ICON_RESOURCE_NAME", "TEXT", false, 0, null, 1)
                // CBA_ENABLED is nullable here but NOT NULL in TRANSFER_ENTITY, so the two tables
                // need different flags for the same name.
                columnsOfREPOSITORY_ENTITY["CBA_ENABLED"] =
                    RoomTableInfo.ColumnInfo("CBA_ENABLED", "INTEGER", false, 0, null, 1)

                val expectedREPOSITORY_ENTITY = RoomTableInfo(
                    "REPOSITORY_ENTITY",
                    columnsOfREPOSITORY_ENTITY,
                    emptySet(),
                    emptySet()
                )
                val actualREPOSITORY_ENTITY = RoomTableInfo.Companion.read(
                    connection,
                    "REPOSITORY_ENTITY"
                )
                // A REPOSITORY_ENTITY mismatch returns before SERVER_EVENT and TRANSFER_ENTITY are
                // read.
                if (!expectedREPOSITORY_ENTITY.equals(actualREPOSITORY_ENTITY)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        "REPOSITORY_ENTITY(com.vmware.contentsdk.db.entities.RepositoryEntity).\n Expected:\n$expectedREPOSITORY_ENTITY\n Found:\n$actualREPOSITORY_ENTITY"
                    )
                }

                // SERVER_EVENT has no DAO in this class, yet its schema is checked the same way as
                // the others.
                val columnsOfSERVER_EVENT = mutableMapOf<String, RoomTableInfo.ColumnInfo>()
                columnsOfSERVER_EVENT["_id"] =
                    RoomTableInfo.ColumnInfo("_id", "INTEGER", false, 1, null, 1)
                columnsOfSERVER_EVENT["ENTITY_ID"] =
                    RoomTableInfo.ColumnInfo("ENTITY_ID", "INTEGER", false, 0, null, 1)
                columnsOfSERVER_EVENT["ENTITY_TYPE"] =
                    RoomTableInfo.ColumnInfo("ENTITY_TYPE", "TEXT", false, 0, null, 1)
                columnsOfSERVER_EVENT["PRIORITY"] =
                    RoomTableInfo.ColumnInfo("PRIORITY", "INTEGER", false, 0, null, 1)
                columnsOfSERVER_EVENT["STATUS"] =
                    RoomTableInfo.ColumnInfo("STATUS", "INTEGER", false, 0, null, 1)
                columnsOfSERVER_EVENT["VERSION_ID"] =
                    RoomTableInfo.ColumnInfo("VERSION_ID", "INTEGER", false, 0, null, 1)
                columnsOfSERVER_EVENT["EVENT_TYPE"] =
                    RoomTableInfo.ColumnInfo("EVENT_TYPE", "INTEGER", false, 0, null, 1)

                val expectedSERVER_EVENT = RoomTableInfo(
                    "SERVER_EVENT",
                    columnsOfSERVER_EVENT,
                    emptySet(),
                    emptySet()
                )
                val actualSERVER_EVENT = RoomTableInfo.Companion.read(
                    connection,
                    "SERVER_EVENT"
                )
                // A SERVER_EVENT mismatch leaves only TRANSFER_ENTITY unchecked.
                if (!expectedSERVER_EVENT.equals(actualSERVER_EVENT)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        "SERVER_EVENT(com.vmware.contentsdk.db.entities.ServerEvent).\n Expected:\n$expectedSERVER_EVENT\n Found:\n$actualSERVER_EVENT"
                    )
                }

                // TRANSFER_ENTITY is the table where most entries pass true, one for each NOT NULL
                // column in a.
                val columnsOfTRANSFER_ENTITY = mutableMapOf<String, RoomTableInfo.ColumnInfo>()
                columnsOfTRANSFER_ENTITY["_id"] =
                    RoomTableInfo.ColumnInfo("_id", "INTEGER", false, 1, null, 1)
                columnsOfTRANSFER_ENTITY["CONTENT_ID"] =
                    RoomTableInfo.ColumnInfo("CONTENT_ID", "INTEGER", false, 0, null, 1)
                columnsOfTRANSFER_ENTITY["LOCAL_ID"] =
                    RoomTableInfo.ColumnInfo("LOCAL_ID", "TEXT", false, 0, null, 1)
                columnsOfTRANSFER_ENTITY["PRIORITY"] =
                    RoomTableInfo.ColumnInfo("PRIORITY", "INTEGER", false, 0, null, 1)
                columnsOfTRANSFER_ENTITY["OPERATION"] =
                    RoomTableInfo.ColumnInfo("OPERATION", "INTEGER", false, 0, null, 1)
                columnsOfTRANSFER_ENTITY["STATUS"] =
                    RoomTableInfo.ColumnInfo("STATUS", "INTEGER", false, 0, null, 1)
                // PERCENTAGE_COMPLETION is `INTEGER NOT NULL` in a, so its entry is
                // ("PERCENTAGE_COMPLETION", "INTEGER", true, 0, null, 1).
                columnsOfTRANSFER_ENTITY["PERCENTAGE_COMPLETION"] =
                    RoomTableInfo.ColumnInfo("PERCENTAGE_COMPLETION", "INTEGER", true, 0, null, 1)
                columnsOfTRANSFER_ENTITY["LINK"] =
                    RoomTableInfo.ColumnInfo("LINK", "TEXT", false, 0, null, 1)
                columnsOfTRANSFER_ENTITY["NAME"] =
                    RoomTableInfo.ColumnInfo("NAME", "TEXT", false, 0, null, 1)
                columnsOfTRANSFER_ENTITY["REPO_TYPE"] =
                    RoomTableInfo.ColumnInfo("REPO_TYPE", "TEXT", false, 0, null, 1)
                // REPOSITORY_ID is NOT NULL here but nullable in FILE_ENTITY; each map follows its
                // own table's SQL.
                columnsOfTRANSFER_ENTITY["REPOSITORY_ID"] =
                    RoomTableInfo.ColumnInfo("REPOSITORY_ID", "INTEGER", true, 0, null, 1)
                columnsOfTRANSFER_ENTITY["LOGICAL_FILE_PATH"] =
                    RoomTableInfo.ColumnInfo("LOGICAL_FILE_PATH", "TEXT", false, 0, null, 1)
                columnsOfTRANSFER_ENTITY["FOLDER_ID"] =
                    RoomTableInfo.ColumnInfo("FOLDER_ID", "INTEGER", true, 0, null, 1)
                columnsOfTRANSFER_ENTITY["REASON"] =
                    RoomTableInfo.ColumnInfo("REASON", "INTEGER", false, 0, null, 1)
                columnsOfTRANSFER_ENTITY["FILE_SIZE"] =
                    RoomTableInfo.ColumnInfo("FILE_SIZE", "INTEGER", true, 0, null, 1)
                columnsOfTRANSFER_ENTITY["TRANSFER_SETTINGS"] =
                    RoomTableInfo.ColumnInfo("TRANSFER_SETTINGS", "TEXT", false, 0, null, 1)
                columnsOfTRANSFER_ENTITY["IS_CANCELLED"] =
                    RoomTableInfo.ColumnInfo("IS_CANCELLED", "INTEGER", true, 0, null, 1)
                columnsOfTRANSFER_ENTITY["REPOSITORY_CREDENTIALS"] =
                    RoomTableInfo.ColumnInfo("REPOSITORY_CREDENTIALS", "TEXT", false, 0, null, 1)
                columnsOfTRANSFER_ENTITY["IS_PAUSE_RESUME_ALLOWED"] =
                    RoomTableInfo.ColumnInfo("IS_PAUSE_RESUME_ALLOWED", "INTEGER", true, 0, null, 1)
                columnsOfTRANSFER_ENTITY["TOTAL_BYTES_TRANSFERRED"] =
                    RoomTableInfo.ColumnInfo("TOTAL_BYTES_TRANSFERRED", "INTEGER", true, 0, null, 1)
                columnsOfTRANSFER_ENTITY["ENTITY_TYPE"] =
                    RoomTableInfo.ColumnInfo("ENTITY_TYPE", "TEXT", false, 0, null, 1)
                columnsOfTRANSFER_ENTITY["FILE_HASH"] =
                    RoomTableInfo.ColumnInfo("FILE_HASH", "TEXT", false, 0, null, 1)
                columnsOfTRANSFER_ENTITY["HASH_ALGORITHM"] =
                    RoomTableInfo.ColumnInfo("HASH_ALGORITHM", "TEXT", false, 0, null, 1)
                // CBA_ENABLED gets true here, unlike REPOSITORY_ENTITY's nullable column of the
                // same name.
                columnsOfTRANSFER_ENTITY["CBA_ENABLED"] =
                    RoomTableInfo.ColumnInfo("CBA_ENABLED", "INTEGER", true, 0, null, 1)
                // SAVE_AS_UPLOAD is the last column of TRANSFER_ENTITY in both a and this map.
                columnsOfTRANSFER_ENTITY["SAVE_AS_UPLOAD"] =
                    RoomTableInfo.ColumnInfo("SAVE_AS_UPLOAD", "INTEGER", true, 0, null, 1)

                val expectedTRANSFER_ENTITY = RoomTableInfo(
                    "TRANSFER_ENTITY",
                    columnsOfTRANSFER_ENTITY,
                    emptySet(),
                    emptySet()
                )
                val actualTRANSFER_ENTITY = RoomTableInfo.Companion.read(
                    connection,
                    "TRANSFER_ENTITY"
                )
                // TRANSFER_ENTITY is the last table checked, so a mismatch here is the only
                // failure that can come after all seven earlier tables matched.
                if (!expectedTRANSFER_ENTITY.equals(actualTRANSFER_ENTITY)) {
                    return RoomOpenDelegate.ValidationResult(
                        false,
                        "TRANSFER_ENTITY(com.vmware.contentsdk.db.entities.TransferEntity).\n Expected:\n$expectedTRANSFER_ENTITY\n Found:\n$actualTRANSFER_ENTITY"
                    )
                }

                // Returned only when all eight tables matched; the message is null only in this
                // success case.
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }

    /**
     * Passes false and the eight entity table names to performClear. room_master_table is not
     * listed, so its hash row is kept, and a table left out of this list keeps its rows after a
     * clear.
     */
    override fun clearAllTables() {
        super.performClear(
            false,
            "CATEGORY_FILE_ENTITY_MAPPING",
            "CATEGORY_ENTITY",
            "FEATURED_CONTENT",
            "FILE_ENTITY",
            "FOLDER_ENTITY",
            "REPOSITORY_ENTITY",
            "SERVER_EVENT",
            "TRANSFER_ENTITY"
        )
    }

    /**
     * Builds the tracker with this database, two empty maps and the same eight table names. The
     * names here must match the real tables, so any new table also needs adding to this list.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(
            this,
            mutableMapOf(),
            mutableMapOf(),
            "CATEGORY_FILE_ENTITY_MAPPING",
            "CATEGORY_ENTITY",
            "FEATURED_CONTENT",
            "FILE_ENTITY",
            "FOLDER_ENTITY",
            "REPOSITORY_ENTITY",
            "SERVER_EVENT",
            "TRANSFER_ENTITY"
        )

    /**
     * Ignores the specs map it is given and returns a new empty list, so this class supplies no
     * automatic migration steps.
     */
    override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<AutoMigrationStep> =
        mutableListOf()

    /**
     * Returns an empty set, so no AutoMigrationSpec class is required, in line with the empty
     * migration list above.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> =
        mutableSetOf()

    /**
     * Maps each of the four DAO interfaces to the converter classes reported by its
     * implementation's companion. FEATURED_CONTENT and SERVER_EVENT have no DAO and so no entry,
     * and a new DAO needs a new entry here.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> =
        mutableMapOf(
            CategoryEntityDao::class to CategoryEntityDaoImpl.Companion.getRequiredConverters(),
            FileEntityDao::class to FileEntityDaoImpl.Companion.getRequiredConverters(),
            FolderEntityDao::class to FolderEntityDaoImpl.Companion.getRequiredConverters(),
            RepositoryEntityDao::class to RepositoryEntityDaoImpl.Companion.getRequiredConverters()
        )

    /**
     * Returns the holder's value, so every call on this database object gets the same
     * CategoryEntityDaoImpl.
     */
    override fun categoryEntityDao(): CategoryEntityDao = categoryFileMappingDaoHolder.value

    /**
     * Builds the FileEntityDaoImpl on the first call and returns that same object on every later
     * call.
     */
    override fun fileEntityDao(): FileEntityDao = fileEntityDaoHolder.value

    /**
     * Shares one FolderEntityDaoImpl across all callers of this database object.
     */
    override fun folderEntityDao(): FolderEntityDao = folderEntityDaoHolder.value

    /**
     * Reads transferEntityDaoHolder, which holds the RepositoryEntityDaoImpl, so every call
     * returns that one instance.
     */
    override fun repositoryEntityDao(): RepositoryEntityDao = transferEntityDaoHolder.value
}
