/*
 * Brings an existing content database schema from an older version to a newer one, one version
 * step at a time. onUpgrade runs every step whose target version is above the old version and at
 * or below the new one, in ascending order, so each step can rely on columns that earlier steps
 * added. Steps 2 to 5 add columns and tables in place. Step 6 rebuilds the repository table and
 * keeps only non-user repositories.
 */
package app.content.store

import app.logging.Logger2
import app.ui.ContentConstants
import com.lanrilor.contentsdk.entities.FeaturedContentDao
import com.lanrilor.contentsdk.entities.ServerEventDao
import org.greenrobot.greendao.database.Database

internal class DBUpgradeHandler(private val logger: Logger2) : DatabaseUpgrade {
    val tag = "DBUpgradeHandler"

    /**
     * The highest version handled is 6; a new version needs its own constant, a step method and a
     * check in onUpgrade.
     */
    val version2 = 2
    val version3 = 3
    val version4 = 4
    val version5 = 5
    val version6 = 6

    /**
     * Lists the repository columns that the version 6 rebuild copies unchanged. _id, REPO_ID and
     * CONTENT_REPOSITORY_ID are left out because the insert fills them itself. The same string
     * names both the insert target and the select source, so the two column lists always match in
     * order.
     */
    val repositoryColumns =
        "LOCAL_ID,NAME,LINK,CREATED_BY_NAME,MODIFIED_BY_NAME,MODIFIED_ON,CAN_EMAIL,CAN_PRINT,TYPE," +
                "ALLOW_WRITE,ROOT_FOLDER_ID,LOGGED_IN,ETAG,CREDENTIALS,LOGICAL_PATH,IS_PERSONAL," +
                "ENTITY_TYPE,PRIORITY,TRANSFER_METHOD,ROAMING,IDENTITY_PROVIDER_LINK,ONLINE_ONLY," +
                "STORAGE,SUPPORTS_CHECKIN_CHECK_OUT,PERMISSIONS,REPOSITORY_TEMPLATE_ID," +
                "IS_USER_REPOSITORY,HAS_AUTO_DOWNLOAD,ICON_RESOURCE_ID,LAST_SYNC_DATE_TIME," +
                "ICON_RESOURCE_NAME,CBA_ENABLED"

    /**
     * A step runs when oldVersion < its version <= newVersion. For example, old 3 and new 6 run
     * steps 4, 5 and 6 in that order, while old 1 and new 2 run only step 2. The order matters:
     * step 6 copies CBA_ENABLED, which step 4 adds, and LAST_SYNC_DATE_TIME and
     * ICON_RESOURCE_NAME, which step 2 adds.
     */
    override fun onUpgrade(db: Database, oldVersion: Int, newVersion: Int) {
        logger.info(tag, "CSDK DB upgrade from $oldVersion to $newVersion")
        if (oldVersion + 1 <= version2 && version2 <= newVersion) {
            upgradeToVersion2(db, oldVersion, newVersion)
        }
        if (oldVersion + 1 <= version3 && version3 <= newVersion) {
            upgradeToVersion3(db, oldVersion, newVersion)
        }
        if (oldVersion + 1 <= version4 && version4 <= newVersion) {
            upgradeToVersion4(db, oldVersion, newVersion)
        }
        if (oldVersion + 1 <= version5 && version5 <= newVersion) {
            upgradeToVersion5(db, oldVersion, newVersion)
        }
        if (oldVersion + 1 <= version6 && version6 <= newVersion) {
            upgradeToVersion6(db, oldVersion, newVersion)
        }
    }

    fun upgradeToVersion2(db: Database, oldVersion: Int, newVersion: Int) {
        logger.info(tag, "Upgrade required for $oldVersion to $newVersion")
        db.execSQL("ALTER TABLE FILE_ENTITY ADD COLUMN ACKNOWLEDGEMENT_INFO TEXT")
        // Renaming the column keeps the existing values, now under ACKNOWLEDGEMENT_REQUIRED.
        db.execSQL("ALTER TABLE FILE_ENTITY RENAME COLUMN ACKNOWLEDGEMENT TO ACKNOWLEDGEMENT_REQUIRED")
        db.execSQL("ALTER TABLE REPOSITORY_ENTITY ADD COLUMN LAST_SYNC_DATE_TIME DATE")
        db.execSQL("ALTER TABLE REPOSITORY_ENTITY ADD COLUMN ICON_RESOURCE_NAME TEXT")
        // The true argument makes greenDAO create each table only if it does not exist yet, so an
        // existing table is left as it is.
        ServerEventDao.createTable(db, true)
        FeaturedContentDao.createTable(db, true)
        logger.info(tag, "Upgrade complete for $oldVersion to $newVersion")
    }

    fun upgradeToVersion3(db: Database, oldVersion: Int, newVersion: Int) {
        logger.info(tag, "Upgrade required for $oldVersion to $newVersion")
        db.execSQL("ALTER TABLE FILE_ENTITY ADD COLUMN LAST_DOWNLOADED INTEGER")
        logger.info(tag, "Upgrade complete for $oldVersion to $newVersion")
    }

    fun upgradeToVersion4(db: Database, oldVersion: Int, newVersion: Int) {
        logger.info(tag, "Upgrade required for $oldVersion to $newVersion")
        // SQLite adds a NOT NULL column only when it has a non-null default, and existing rows get
        // 0.
        db.execSQL("ALTER TABLE REPOSITORY_ENTITY ADD COLUMN CBA_ENABLED INTEGER NOT NULL DEFAULT(0)")
        db.execSQL("ALTER TABLE TRANSFER_ENTITY ADD COLUMN CBA_ENABLED INTEGER NOT NULL DEFAULT(0)")
        logger.info(tag, "Upgrade complete for $oldVersion to $newVersion")
    }

    fun upgradeToVersion5(db: Database, oldVersion: Int, newVersion: Int) {
        logger.info(tag, "Upgrade required for $oldVersion to $newVersion")
        db.execSQL("ALTER TABLE TRANSFER_ENTITY ADD COLUMN SAVE_AS_UPLOAD INTEGER NOT NULL DEFAULT(0)")
        logger.info(tag, "Upgrade complete for $oldVersion to $newVersion")
    }

    fun upgradeToVersion6(db: Database, oldVersion: Int, newVersion: Int) {
        logger.info(tag, "Upgrade required for $oldVersion to $newVersion")
        // Create a temp table and copy the non-user repositories into it
        db.execSQL(
            "CREATE TABLE" +
                    "\"REPOSITORY_ENTITY_COPY\" " +
                    "(" +
                    "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                    "\"REPO_ID\" INTEGER," +
                    "\"CONTENT_REPOSITORY_ID\" INTEGER," +
                    "\"LOCAL_ID\" TEXT," +
                    "\"NAME\" TEXT," +
                    "\"LINK\" TEXT," +
                    "\"CREATED_BY_NAME\" TEXT," +
                    "\"MODIFIED_BY_NAME\" TEXT," +
                    "\"MODIFIED_ON\" INTEGER," +
                    "\"CAN_EMAIL\" INTEGER," +
                    "\"CAN_PRINT\" INTEGER," +
                    "\"TYPE\" TEXT," +
                    "\"ALLOW_WRITE\" INTEGER," +
                    "\"ROOT_FOLDER_ID\" INTEGER," +
                    "\"LOGGED_IN\" INTEGER," +
                    "\"ETAG\" TEXT," +
                    "\"CREDENTIALS\" TEXT," +
                    "\"LOGICAL_PATH\" TEXT," +
                    "\"IS_PERSONAL\" INTEGER," +
                    "\"ENTITY_TYPE\" TEXT," +
                    "\"PRIORITY\" INTEGER," +
                    "\"TRANSFER_METHOD\" INTEGER," +
                    "\"ROAMING\" INTEGER," +
                    "\"IDENTITY_PROVIDER_LINK\" TEXT," +
                    "\"ONLINE_ONLY\" INTEGER," +
                    "\"STORAGE\" TEXT," +
                    "\"SUPPORTS_CHECKIN_CHECK_OUT\" INTEGER," +
                    "\"PERMISSIONS\" TEXT," +
                    "\"REPOSITORY_TEMPLATE_ID\" TEXT," +
                    "\"IS_USER_REPOSITORY\" INTEGER," +
                    "\"HAS_AUTO_DOWNLOAD\" INTEGER," +
                    "\"ICON_RESOURCE_ID\" INTEGER," +
                    "\"LAST_SYNC_DATE_TIME\" INTEGER," +
                    "\"ICON_RESOURCE_NAME\" TEXT," +
                    "\"CBA_ENABLED\" INTEGER" +
                    ");"
        )

        // Each kept row's old _id goes into REPO_ID while the new table assigns fresh _id values.
        // CONTENT_REPOSITORY_ID gets the value of ContentConstants.CONTENT_REPOSITORY_ID, joined
        // into the SQL text, for every row. Rows whose IS_USER_REPOSITORY is not 0, NULL included,
        // are not copied and are gone once the old table is dropped. Renaming the copy back
        // restores the table name the generated DAO uses.
        db.execSQL(
            "INSERT INTO REPOSITORY_ENTITY_COPY(REPO_ID, CONTENT_REPOSITORY_ID," +
                    repositoryColumns + ") SELECT _id, " + ContentConstants.CONTENT_REPOSITORY_ID + ", " +
                    repositoryColumns + " FROM REPOSITORY_ENTITY WHERE IS_USER_REPOSITORY = 0"
        )
        // Delete old table
        db.execSQL("DROP TABLE REPOSITORY_ENTITY")
        // Rename copy table to original name
        db.execSQL("ALTER TABLE REPOSITORY_ENTITY_COPY RENAME TO REPOSITORY_ENTITY")
        logger.info(tag, "Upgrade complete for $oldVersion to $newVersion")
    }
}
