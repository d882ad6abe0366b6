/*
 * Maps one row of the FOLDER_ENTITY table to a Kotlin object for Room, with each column named by a
 * constant in the companion. Every property is nullable and has a default, so an instance can be
 * built from only the fields a caller knows. Booleans default to false, entityType to Folder, and
 * localId to a fresh random UUID. Because equals, hashCode and copy come from the data class, two
 * instances built separately differ by localId unless one is passed in, while copy keeps the
 * existing localId.
 */
package app.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.lanrilor.contentsdk.entities.FolderLocalId
import com.lanrilor.contentsdk.enums.EntityType
import java.util.Date
import java.util.UUID

/**
 * FolderLocalId, EntityType and Date are not column types Room stores by itself, so type
 * converters for them are needed to build this table. A null rowId lets SQLite assign the next
 * rowid to the INTEGER PRIMARY KEY column on insert. Only etag is a var, so it is the one field
 * that can be changed in place without copy.
 */
@Entity(tableName = "FOLDER_ENTITY")
data class FolderEntity2(
    @ColumnInfo(name = ID_COLUMN)
    @PrimaryKey
    val rowId: Long? = null,

    @ColumnInfo(name = LOCAL_ID_COLUMN)
    val localId: FolderLocalId? = FolderLocalId(UUID.randomUUID()),

    @ColumnInfo(name = NAME_COLUMN)
    val name: String? = null,

    @ColumnInfo(name = LINK_COLUMN)
    val link: String? = null,

    @ColumnInfo(name = EXTERNAL_ID_COLUMN)
    val externalId: String? = null,

    @ColumnInfo(name = PARENT_COLUMN)
    val parent: Long? = null,

    @ColumnInfo(name = IS_PRIVATE_COLUMN)
    val isPrivate: Boolean? = false,

    @ColumnInfo(name = FOLDER_TYPE_COLUMN)
    val folderType: String? = null,

    @ColumnInfo(name = CREATED_BY_NAME_COLUMN)
    val createdByName: String? = null,

    @ColumnInfo(name = MODIFIED_BY_COLUMN)
    val modifiedBy: String? = null,

    @ColumnInfo(name = CREATED_ON_COLUMN)
    val createdOn: Date? = null,

    @ColumnInfo(name = MODIFIED_ON_COLUMN)
    val modifiedOn: Date? = null,

    @ColumnInfo(name = REPO_ID_COLUMN)
    val repoId: Long? = null,

    @ColumnInfo(name = IS_SHARED_COLUMN)
    val isShared: Boolean? = false,

    @ColumnInfo(name = OWNER_USER_ID_COLUMN)
    val ownerUserId: Long? = null,

    @ColumnInfo(name = PERMISSIONS_COLUMN)
    val permissions: Long? = null,

    @ColumnInfo(name = SYNCED_ON_COLUMN)
    val syncedOn: Date? = null,

    @ColumnInfo(name = ETAG_COLUMN)
    var etag: String? = null,

    @ColumnInfo(name = LOGICAL_PATH_COLUMN)
    val logicalPath: String? = null,

    @ColumnInfo(name = ENTITY_TYPE_COLUMN)
    val entityType: EntityType? = EntityType.Folder,

    @ColumnInfo(name = HAS_FORCE_DOWNLOAD_COLUMN)
    val hasForceDownload: Boolean? = false,

    @ColumnInfo(name = OWNER_DISPLAY_NAME_COLUMN)
    val ownerDisplayName: String? = null
) {

    // These constants are the single spelling of each column name. Changing one renames a column
    // in the schema, which Room then treats as a schema change needing a migration.
    companion object {
        const val ID_COLUMN = "_id"
        const val LOCAL_ID_COLUMN = "LOCAL_ID"
        const val NAME_COLUMN = "NAME"
        const val LINK_COLUMN = "LINK"
        const val EXTERNAL_ID_COLUMN = "EXTERNAL_ID"
        const val PARENT_COLUMN = "PARENT"
        const val IS_PRIVATE_COLUMN = "IS_PRIVATE"
        const val FOLDER_TYPE_COLUMN = "FOLDER_TYPE"
        const val CREATED_BY_NAME_COLUMN = "CREATED_BY_NAME"
        const val MODIFIED_BY_COLUMN = "MODIFIED_BY"
        const val CREATED_ON_COLUMN = "CREATED_ON"
        const val MODIFIED_ON_COLUMN = "MODIFIED_ON"
        const val REPO_ID_COLUMN = "REPO_ID"
        const val IS_SHARED_COLUMN = "IS_SHARED"
        const val OWNER_USER_ID_COLUMN = "OWNER_USER_ID"
        const val PERMISSIONS_COLUMN = "PERMISSIONS"
        const val SYNCED_ON_COLUMN = "SYNCED_ON"
        const val ETAG_COLUMN = "ETAG"
        const val LOGICAL_PATH_COLUMN = "LOGICAL_PATH"
        const val ENTITY_TYPE_COLUMN = "ENTITY_TYPE"
        const val HAS_FORCE_DOWNLOAD_COLUMN = "HAS_FORCE_DOWNLOAD"
        const val OWNER_DISPLAY_NAME_COLUMN = "OWNER_DISPLAY_NAME"
    }

    // Replaces the generated data class text with one labelled FolderEntity that lists all 22
    // properties in declaration order. A property added to the constructor shows up here only if
    // it is also added by hand.
    override fun toString(): String {
        return "FolderEntity(id=$rowId, localId=$localId, name=$name, " +
                "link=$link, externalId=$externalId, parent=$parent, " +
                "isPrivate=$isPrivate, folderType=$folderType, " +
                "createdByName=$createdByName, modifiedBy=$modifiedBy, " +
                "createdOn=$createdOn, modifiedOn=$modifiedOn, " +
                "repoId=$repoId, isShared=$isShared, ownerUserId=$ownerUserId, " +
                "permissions=$permissions, syncedOn=$syncedOn, etag=$etag, " +
                "logicalPath=$logicalPath, entityType=$entityType, " +
                "hasForceDownload=$hasForceDownload, ownerDisplayName=$ownerDisplayName)"
    }
}
