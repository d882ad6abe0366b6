/*
 * Defines the Room table row for a stored file record: FileEntity maps each constructor property
 * to a column of FILE_ENTITY, and its companion object holds the column names that the ColumnInfo
 * annotations reference. Room reads and writes rows by matching these names, so any query or
 * migration that spells out a column should use the same constants. Every property is nullable.
 * The constructor defaults apply only when code builds an instance. When Room builds one from a
 * row, it passes each stored column value, nulls included, in place of those defaults.
 */
package data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.lanrilor.contentsdk.entities.Categories
import com.lanrilor.contentsdk.entities.FileLocalId
import com.lanrilor.contentsdk.entities.entityfields.EventInfo
import com.lanrilor.contentsdk.enums.EntityType
import com.lanrilor.contentsdk.enums.FileTypeX
import com.lanrilor.contentsdk.transfers.enums.TransferMethod
import com.lanrilor.contentsdk.transfers.enums.TransferPriority
import java.util.Date
import java.util.UUID

/**
 * Room turns each constructor property into a column of FILE_ENTITY, with id as the primary key.
 * Date, FileLocalId, Categories and EventInfo are not SQLite column types, so Room can persist
 * them only through type converters. The Boolean? flags are stored as nullable integers. The
 * localId default calls UUID.randomUUID() each time an instance is built without one, so two
 * entities created that way get different local ids. copy() passes along the existing localId and
 * does not generate a new one.
 */
@Entity(tableName = "FILE_ENTITY")
data class FileEntity(
    @PrimaryKey
    @ColumnInfo(name = COLUMN_ID)
    val id: Int?,

    @ColumnInfo(name = COLUMN_LOCAL_ID)
    val localId: FileLocalId? = FileLocalId(UUID.randomUUID()),

    @ColumnInfo(name = COLUMN_NAME)
    val name: String? = null,

    @ColumnInfo(name = COLUMN_LINK)
    val link: String? = null,

    @ColumnInfo(name = COLUMN_TYPE)
    val type: FileTypeX? = FileTypeX.UNKNOWN,

    @ColumnInfo(name = COLUMN_END_DATE)
    val endDate: Date? = null,

    @ColumnInfo(name = COLUMN_START_DATE)
    val startDate: Date? = null,

    @ColumnInfo(name = COLUMN_MIME_TYPE)
    val mimeType: String? = null,

    @ColumnInfo(name = COLUMN_DESCRIPTION)
    val description: String? = null,

    @ColumnInfo(name = COLUMN_LAST_MODIFIED)
    val lastModified: Date? = null,

    @ColumnInfo(name = COLUMN_IS_FAVORITE)
    val isFavorite: Boolean? = false,

    @ColumnInfo(name = COLUMN_LAST_OPENED)
    val lastOpened: Date? = null,

    @ColumnInfo(name = COLUMN_VERSION_ID)
    val versionId: Long? = null,

    @ColumnInfo(name = COLUMN_HASH)
    val hash: String? = null,

    @ColumnInfo(name = COLUMN_SIZE)
    val size: Long? = null,

    @ColumnInfo(name = COLUMN_NOTES)
    val notes: String? = null,

    @ColumnInfo(name = COLUMN_OWNER)
    val owner: String? = null,

    @ColumnInfo(name = COLUMN_VERSION)
    val version: String? = null,

    @ColumnInfo(name = COLUMN_AUTHOR)
    val author: String? = null,

    @ColumnInfo(name = COLUMN_SUBJECT)
    val subject: String? = null,

    @ColumnInfo(name = COLUMN_KEYWORDS)
    val keywords: String? = null,

    @ColumnInfo(name = COLUMN_FOLDER_ID)
    val folderId: Long? = null,

    @ColumnInfo(name = COLUMN_REPOSITORY_ID)
    val repositoryId: Long? = null,

    @ColumnInfo(name = COLUMN_PERMISSIONS)
    val permissions: Long? = null,

    @ColumnInfo(name = COLUMN_CAN_EMAIL)
    val canEmail: Boolean? = false,

    @ColumnInfo(name = COLUMN_CAN_PRINT)
    val canPrint: Boolean? = false,

    @ColumnInfo(name = COLUMN_CAN_ANNOTATE)
    val canAnnotate: Boolean? = false,

    @ColumnInfo(name = COLUMN_EXPORTABLE)
    val exportable: Boolean? = false,

    @ColumnInfo(name = COLUMN_EDITABLE)
    val editable: Boolean? = false,

    @ColumnInfo(name = COLUMN_CHECKED_OUT_USER)
    val checkedOutUser: String? = null,

    @ColumnInfo(name = COLUMN_IS_DOWNLOADED)
    val isDownloaded: Boolean? = false,

    @ColumnInfo(name = COLUMN_LOGICAL_FILE_PATH)
    val logicalFilePath: String? = null,

    @ColumnInfo(name = COLUMN_ENTITY_TYPE)
    val entityType: EntityType? = EntityType.File,

    @ColumnInfo(name = COLUMN_ROAMING)
    val roaming: Boolean? = false,

    @ColumnInfo(name = COLUMN_CATEGORIES)
    val categories: Categories? = null,

    //Transfer Params Starts here

    @ColumnInfo(name = COLUMN_TRANSFER_METHOD)
    val transferMethod: TransferMethod? = TransferMethod.Any,

    @ColumnInfo(name = COLUMN_HASH_ALGORITHM)
    val hashAlgorithm: String? = null,

    @ColumnInfo(name = COLUMN_PRIORITY)
    val priority: TransferPriority? = null,

    //Transfer Params Ends here

    @ColumnInfo(name = COLUMN_LATEST_VERSIOND_ID)
    val latestVersiondId: Long? = null,

    //Entity Characteristic Starts here

    @ColumnInfo(name = COLUMN_CREATED)
    val created: Date? = null,

    @ColumnInfo(name = COLUMN_CREATED_BY)
    val createdBy: String? = null,

    @ColumnInfo(name = COLUMN_IMPORTANCE)
    val importance: String? = null,

    @ColumnInfo(name = COLUMN_ONLINE_ONLY)
    val onlineOnly: Boolean? = false,

    @ColumnInfo(name = COLUMN_FORCE)
    val force: Boolean? = false,

    @ColumnInfo(name = COLUMN_CONTENT_EXTERNAL_ID)
    val contentExternalID: String? = null,

    // Entity Characteristic Ends here

    // Entity Flags Starts here

    @ColumnInfo(name = COLUMN_REQUIRED)
    val required: Boolean? = false,

    @ColumnInfo(name = COLUMN_ACKNOWLEDGEMENT_REQUIRED)
    val acknowledgementRequired: Boolean? = false,

    @ColumnInfo(name = COLUMN_WATERMARK)
    val watermark: Boolean? = false,

    @ColumnInfo(name = COLUMN_CAN_SHARE_LINK)
    val canShareLink: Boolean? = false,

    @ColumnInfo(name = COLUMN_IS_SHARED_LINK)
    val isSharedLink: Boolean? = false,

    @ColumnInfo(name = COLUMN_TOTAL_COMMENTS)
    val totalComments: Int? = 0,

    @ColumnInfo(name = COLUMN_HAS_NEW_COMMENTS)
    val hasNewComments: Boolean? = false,

    @ColumnInfo(name = COLUMN_ALLOW_REPO_EXPORT)
    val allowRepoExport: Boolean? = false,

    @ColumnInfo(name = COLUMN_ENCRYPT)
    val encrypt: Boolean? = false,

    @ColumnInfo(name = COLUMN_TAG)
    val tag: String? = null,

    @ColumnInfo(name = COLUMN_ACKNOWLEDGEMENT_INFO)
    val acknowledgementInfo: EventInfo? = null,

    @ColumnInfo(name = COLUMN_LAST_DOWNLOADED)
    val lastDownloaded: Date? = null
    // Entity Flags Ends here
)
{

    // Each constant is the literal SQLite column name, used by the ColumnInfo annotations and
    // available to hand-written queries. Changing a value renames that column in the schema, so
    // existing databases would need a migration.
    companion object {
        /**
         * The primary key column is named _id, the name Android's CursorAdapter requires for row
         * ids.
         */
        const val COLUMN_ID = "_id"
        /**
         * Holds the FileLocalId, built from a random UUID when the caller supplies none, so a new
         * record carries one even while id is null.
         */
        const val COLUMN_LOCAL_ID = "LOCAL_ID"
        const val COLUMN_NAME = "NAME"
        const val COLUMN_LINK = "LINK"
        /**
         * TYPE holds a FileTypeX and defaults to UNKNOWN in code. ENTITY_TYPE below likewise
         * defaults to EntityType.File.
         */
        const val COLUMN_TYPE = "TYPE"
        const val COLUMN_END_DATE = "END_DATE"
        const val COLUMN_START_DATE = "START_DATE"
        const val COLUMN_MIME_TYPE = "MIME_TYPE"
        const val COLUMN_DESCRIPTION = "DESCRIPTION"
        const val COLUMN_LAST_MODIFIED = "LAST_MODIFIED"
        const val COLUMN_IS_FAVORITE = "IS_FAVORITE"
        const val COLUMN_LAST_OPENED = "LAST_OPENED"

        /**
         * VERSION_ID, VERSION and LATEST_VERSIOND_ID are three separate columns, typed Long,
         * String and Long, so each is read and written on its own.
         */
        const val COLUMN_VERSION_ID = "VERSION_ID"
        const val COLUMN_HASH = "HASH"
        const val COLUMN_SIZE = "SIZE"
        const val COLUMN_NOTES = "NOTES"
        const val COLUMN_OWNER = "OWNER"
        const val COLUMN_VERSION = "VERSION"
        const val COLUMN_AUTHOR = "AUTHOR"
        const val COLUMN_SUBJECT = "SUBJECT"
        const val COLUMN_KEYWORDS = "KEYWORDS"
        const val COLUMN_FOLDER_ID = "FOLDER_ID"
        const val COLUMN_REPOSITORY_ID = "REPOSITORY_ID"
        const val COLUMN_PERMISSIONS = "PERMISSIONS"
        const val COLUMN_CAN_EMAIL = "CAN_EMAIL"
        const val COLUMN_CAN_PRINT = "CAN_PRINT"
        const val COLUMN_CAN_ANNOTATE = "CAN_ANNOTATE"
        const val COLUMN_EXPORTABLE = "EXPORTABLE"
        const val COLUMN_EDITABLE = "EDITABLE"
        const val COLUMN_CHECKED_OUT_USER = "CHECKED_OUT_USER"

        /**
         * IS_DOWNLOADED defaults to false in code, and LAST_DOWNLOADED is a separate nullable
         * Date, so neither column sets the other.
         */
        const val COLUMN_IS_DOWNLOADED = "IS_DOWNLOADED"
        const val COLUMN_LOGICAL_FILE_PATH = "LOGICAL_FILE_PATH"
        const val COLUMN_ENTITY_TYPE = "ENTITY_TYPE"
        const val COLUMN_ROAMING = "ROAMING"
        /**
         * CATEGORIES stores a whole Categories object in a single column through a converter.
         */
        const val COLUMN_CATEGORIES = "CATEGORIES"

        /**
         * The three transfer columns live on the file row itself. TRANSFER_METHOD defaults to
         * TransferMethod.Any in code, while HASH_ALGORITHM and PRIORITY default to null.
         */
        const val COLUMN_TRANSFER_METHOD = "TRANSFER_METHOD"
        const val COLUMN_HASH_ALGORITHM = "HASH_ALGORITHM"
        const val COLUMN_PRIORITY = "PRIORITY"

        /**
         * The value is the stored column name exactly as spelled. Editing it renames the column in
         * the schema and needs a migration.
         */
        const val COLUMN_LATEST_VERSIOND_ID = "LATEST_VERSIOND_ID"

        /**
         * CREATED is a Date column separate from LAST_MODIFIED, LAST_OPENED and LAST_DOWNLOADED,
         * and each of them relies on the same Date conversion.
         */
        const val COLUMN_CREATED = "CREATED"
        const val COLUMN_CREATED_BY = "CREATED_BY"
        const val COLUMN_IMPORTANCE = "IMPORTANCE"
        const val COLUMN_ONLINE_ONLY = "ONLINE_ONLY"
        const val COLUMN_FORCE = "FORCE"
        const val COLUMN_CONTENT_EXTERNAL_ID = "CONTENT_EXTERNAL_ID"

        /**
         * The columns from REQUIRED through ENCRYPT are nullable Booleans that default to false in
         * code, except TOTAL_COMMENTS, an Int that defaults to 0.
         */
        const val COLUMN_REQUIRED = "REQUIRED"
        const val COLUMN_ACKNOWLEDGEMENT_REQUIRED = "ACKNOWLEDGEMENT_REQUIRED"
        const val COLUMN_WATERMARK = "WATERMARK"
        const val COLUMN_CAN_SHARE_LINK = "CAN_SHARE_LINK"
        const val COLUMN_IS_SHARED_LINK = "IS_SHARED_LINK"
        const val COLUMN_TOTAL_COMMENTS = "TOTAL_COMMENTS"
        const val COLUMN_HAS_NEW_COMMENTS = "HAS_NEW_COMMENTS"
        const val COLUMN_ALLOW_REPO_EXPORT = "ALLOW_REPO_EXPORT"

        /**
         * ENCRYPT, like the other flags, is null rather than false when a row stored no value,
         * because Room bypasses the constructor defaults.
         */
        const val COLUMN_ENCRYPT = "ENCRYPT"
        const val COLUMN_TAG = "TAG"
        /**
         * ACKNOWLEDGEMENT_INFO stores an EventInfo object in one column through a converter,
         * separate from the plain ACKNOWLEDGEMENT_REQUIRED flag.
         */
        const val COLUMN_ACKNOWLEDGEMENT_INFO = "ACKNOWLEDGEMENT_INFO"
        /**
         * LAST_DOWNLOADED maps to the last constructor property and is the only Date column whose
         * default is set after the flag group.
         */
        const val COLUMN_LAST_DOWNLOADED = "LAST_DOWNLOADED"

    }
}
