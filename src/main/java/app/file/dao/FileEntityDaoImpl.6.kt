/*
 * Rebuilds one stored file record as a FileEntity from a SQLite query. The static loadFileEntity
 * prepares the caller's SQL, binds a row id to its first parameter, looks up an index for each
 * named column, steps once, and turns each column into a Kotlin value. Text and integer columns
 * pass through with NULL kept as null, 0/nonzero integers become nullable Booleans, and dates,
 * ids, enums, categories and event info go through the converters held by the FileEntityDaoImpl
 * passed in. Those converters are the only state; they are fixed at construction and reached by
 * the static helpers through that instance. An empty result throws, and the statement is closed on
 * every path.
 */
package app.file.dao

import ae.p_2
import app.data.FileEntity
import com.lanrilor.contentsdk.entities.Categories
import com.lanrilor.contentsdk.entities.FileLocalId
import com.lanrilor.contentsdk.entities.entityfields.EventInfo
import com.lanrilor.contentsdk.entities.typeConverter.CategoryTypeConverter
import com.lanrilor.contentsdk.entities.typeConverter.DateLongConverter
import com.lanrilor.contentsdk.entities.typeConverter.EntityTypeConverter
import com.lanrilor.contentsdk.entities.typeConverter.EventInfoConverter
import com.lanrilor.contentsdk.entities.typeConverter.FileLocalIdConverter
import com.lanrilor.contentsdk.entities.typeConverter.FileTypeXConverter
import com.lanrilor.contentsdk.entities.typeConverter.TransferMethodConverter
import com.lanrilor.contentsdk.entities.typeConverter.TransferPriorityConverter
import com.lanrilor.contentsdk.enums.EntityType
import com.lanrilor.contentsdk.enums.FileTypeX
import com.lanrilor.contentsdk.transfers.enums.TransferMethod
import com.lanrilor.contentsdk.transfers.enums.TransferPriority
import java.util.Date
import le.SQLiteConnection
import le.SQLiteStatement

class FileEntityDaoImpl(@JvmField val __fileLocalIdConverter: FileLocalIdConverter,
                        @JvmField val __fileTypeXConverter: FileTypeXConverter,
                        @JvmField val __dateLongConverter: DateLongConverter,
                        @JvmField val __entityTypeConverter: EntityTypeConverter,
                        @JvmField val __categoryTypeConverter: CategoryTypeConverter,
                        @JvmField val __transferMethodConverter: TransferMethodConverter,
                        @JvmField val __transferPriorityConverter: TransferPriorityConverter,
                        @JvmField val __eventInfoConverter: EventInfoConverter
)
    : FileEntityDao
{

    // Members here are @JvmStatic and keep no state of their own. Everything they need comes in as
    // arguments: the SQL, the row id, the DAO that owns the converters, and an open connection.
    public companion object
    {
        // Preconditions: sql must have at least one bind parameter, because the row id is always
        // bound to index 1, and its result must carry the named columns read below. Only the first
        // result row is used. If there is no row, an IllegalStateException is thrown instead of
        // returning null, which is why the return type is non-null FileEntity.
        @JvmStatic
        public fun loadFileEntity(sql: String, rowId: Long, __dao: FileEntityDaoImpl, _connection: SQLiteConnection): FileEntity {
            // The prepared statement belongs to this method alone. The finally block at the end
            // closes it whether the load succeeds or throws.
            val _stmt: SQLiteStatement = _connection.prepare(sql)
            try {
                // SQLite bind indexes start at 1, so this fills the first placeholder in sql. The
                // id is bound as a 64-bit value with no narrowing, even though _id is narrowed to
                // Int when it is read back.
                _stmt.bindLong(1, rowId)
                // Every index is fetched by column name before the statement is stepped. Each Int
                // stored here is the value later passed to isNull and to getLong or getText for
                // that column. Renaming a column in the schema means changing the matching string
                // here.
                val _columnIndexOfId: Int = p_2.d(_stmt, "_id")
                val _columnIndexOfLocalId: Int = p_2.d(_stmt,
                        "LOCAL_ID")
                val _columnIndexOfName: Int = p_2.d(_stmt, "NAME")
                val _columnIndexOfLink: Int = p_2.d(_stmt, "LINK")
                val _columnIndexOfFileType: Int = p_2.d(_stmt,
                        "TYPE")
                val _columnIndexOfEndDate: Int = p_2.d(_stmt,
                        "END_DATE")
                val _columnIndexOfStartDate: Int = p_2.d(_stmt,
                        "START_DATE")
                val _columnIndexOfMimeType: Int = p_2.d(_stmt,
                        "MIME_TYPE")
                val _columnIndexOfDescription: Int = p_2.d(_stmt,
                        "DESCRIPTION")
                val _columnIndexOfLastModified: Int = p_2.d(_stmt,
                        "LAST_MODIFIED")
                val _columnIndexOfIsFavorite: Int = p_2.d(_stmt,
                        "IS_FAVORITE")
                val _columnIndexOfLastOpened: Int = p_2.d(_stmt,
                        "LAST_OPENED")
                val _columnIndexOfVersionId: Int = p_2.d(_stmt,
                        "VERSION_ID")
                val _columnIndexOfHash: Int = p_2.d(_stmt, "HASH")
                val _columnIndexOfSize: Int = p_2.d(_stmt, "SIZE")
                val _columnIndexOfNotes: Int = p_2.d(_stmt, "NOTES")
                val _columnIndexOfOwner: Int = p_2.d(_stmt, "OWNER")
                val _columnIndexOfVersion: Int = p_2.d(_stmt,
                        "VERSION")
                val _columnIndexOfAuthor: Int = p_2.d(_stmt, "AUTHOR")
                val _columnIndexOfSubject: Int = p_2.d(_stmt, "SUBJECT")
                val _columnIndexOfKeywords: Int = p_2.d(_stmt,
                        "KEYWORDS")
                // The FOLDER_ID column feeds the value named RemoteParentId. The column name and
                // the field name differ, so search by column string when tracing this field.
                val _columnIndexOfRemoteParentId: Int = p_2.d(_stmt,
                        "FOLDER_ID")
                val _columnIndexOfRepositoryId: Int = p_2.d(_stmt,
                        "REPOSITORY_ID")
                val _columnIndexOfPermissions: Int = p_2.d(_stmt,
                        "PERMISSIONS")
                val _columnIndexOfCanEmail: Int = p_2.d(_stmt,
                        "CAN_EMAIL")
                val _columnIndexOfCanPrint: Int = p_2.d(_stmt,
                        "CAN_PRINT")
                val _columnIndexOfCanAnnotate: Int = p_2.d(_stmt,
                        "CAN_ANNOTATE")
                val _columnIndexOfExportable: Int = p_2.d(_stmt,
                        "EXPORTABLE")
                val _columnIndexOfEditable: Int = p_2.d(_stmt,
                        "EDITABLE")
                val _columnIndexOfCheckedOutUser: Int = p_2.d(_stmt,
                        "CHECKED_OUT_USER")
                // The IS_DOWNLOADED column feeds the Downloaded value. It is read further down
                // with the same 0/nonzero Boolean rule as the other flag columns.
                val _columnIndexOfDownloaded: Int = p_2.d(_stmt,
                        "IS_DOWNLOADED")
                val _columnIndexOfLogicalFilePath: Int = p_2.d(_stmt,
                        "LOGICAL_FILE_PATH")
                val _columnIndexOfEntityType: Int = p_2.d(_stmt,
                        "ENTITY_TYPE")
                val _columnIndexOfRoaming: Int = p_2.d(_stmt,
                        "ROAMING")
                val _columnIndexOfCategories: Int = p_2.d(_stmt,
                        "CATEGORIES")
                val _columnIndexOfTransferMethod: Int = p_2.d(_stmt,
                        "TRANSFER_METHOD")
                val _columnIndexOfHashAlgorithm: Int = p_2.d(_stmt,
                        "HASH_ALGORITHM")
                val _columnIndexOfPriority: Int = p_2.d(_stmt,
                        "PRIORITY")
                // The column string is spelled LATEST_VERSIOND_ID, and the index variable is
                // spelled LatestVerionId. Both are used exactly as written, so the schema column
                // must carry this exact spelling.
                val _columnIndexOfLatestVerionId: Int = p_2.d(_stmt,
                        "LATEST_VERSIOND_ID")
                val _columnIndexOfCreated: Int = p_2.d(_stmt,
                        "CREATED")
                val _columnIndexOfCreatedBy: Int = p_2.d(_stmt,
                        "CREATED_BY")
                val _columnIndexOfImportance: Int = p_2.d(_stmt,
                        "IMPORTANCE")
                val _columnIndexOfOnlineOnly: Int = p_2.d(_stmt,
                        "ONLINE_ONLY")
                val _columnIndexOfForce: Int = p_2.d(_stmt, "FORCE")
                val _columnIndexOfContentExternalId: Int = p_2.d(_stmt,
                        "CONTENT_EXTERNAL_ID")
                val _columnIndexOfRequired: Int = p_2.d(_stmt,
                        "REQUIRED")
                val _columnIndexOfAcknowledgementRequired: Int =
                        p_2.d(_stmt, "ACKNOWLEDGEMENT_REQUIRED")
                // The WATERMARK column feeds the Watermarked value, and IS_SHARED_LINK below feeds
                // SharedLink. Again, the column and field names differ.
                val _columnIndexOfWatermarked: Int = p_2.d(_stmt,
                        "WATERMARK")
                val _columnIndexOfCanShareLink: Int = p_2.d(_stmt,
                        "CAN_SHARE_LINK")
                val _columnIndexOfSharedLink: Int = p_2.d(_stmt,
                        "IS_SHARED_LINK")
                val _columnIndexOfTotalComments: Int = p_2.d(_stmt,
                        "TOTAL_COMMENTS")
                val _columnIndexOfHasNewComments: Int = p_2.d(_stmt,
                        "HAS_NEW_COMMENTS")
                val _columnIndexOfAllowRepoExport: Int = p_2.d(_stmt,
                        "ALLOW_REPO_EXPORT")
                val _columnIndexOfEncrypt: Int = p_2.d(_stmt,
                        "ENCRYPT")
                val _columnIndexOfTag: Int = p_2.d(_stmt, "TAG")
                val _columnIndexOfAcknowledgementInfo: Int = p_2.d(_stmt,
                        "ACKNOWLEDGEMENT_INFO")
                val _columnIndexOfLastDownloaded: Int = p_2.d(_stmt,
                        "LAST_DOWNLOADED")
                val _result: FileEntity
                // step() is called once. A true result means a row is positioned and readable. Any
                // further rows are never stepped to and are dropped when the statement is closed
                // in finally.
                if (_stmt.step()) {
                    // Each column follows the same pattern: isNull is checked first, so a SQL NULL
                    // becomes a Kotlin null instead of whatever getLong or getText would return
                    // for it.
                    val _tmpId: Int?
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmpId = null
                    } else {
                        // _id is read as a Long and narrowed with toInt(), which keeps only the
                        // low 32 bits. For example, 2147483648 becomes -2147483648.
                        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    }
                    val _tmpLocalId: String?
                    if (_stmt.isNull(_columnIndexOfLocalId)) {
                        _tmpLocalId = null
                    } else {
                        _tmpLocalId = _stmt.getText(_columnIndexOfLocalId)
                    }
                    // The raw LOCAL_ID text, which may be null, is handed to the converter. The
                    // result is declared as non-null FileLocalId, so whatever the converter yields
                    // for a NULL column is what the entity receives.
                    val _tmpLocalId_1: FileLocalId = __dao.__fileLocalIdConverter.convertToEntityProperty(_tmpLocalId)
                    val _tmpName: String?
                    if (_stmt.isNull(_columnIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _stmt.getText(_columnIndexOfName)
                    }
                    val _tmpLink: String?
                    if (_stmt.isNull(_columnIndexOfLink)) {
                        _tmpLink = null
                    } else {
                        _tmpLink = _stmt.getText(_columnIndexOfLink)
                    }
                    val _tmpFileType: Int?
                    if (_stmt.isNull(_columnIndexOfFileType)) {
                        _tmpFileType = null
                    } else {
                        // The TYPE column is stored as an integer and narrowed to Int before
                        // conversion. The nullable Int, null included, goes to toFileTypeX to
                        // produce the non-null FileTypeX below.
                        _tmpFileType = _stmt.getLong(_columnIndexOfFileType).toInt()
                    }
                    val _tmpFileType_1: FileTypeX =
                            __dao.__fileTypeXConverter.toFileTypeX(_tmpFileType)
                    // The generic _tmp names hold raw Long timestamps until the date converter
                    // turns them into Date. Here the timestamp is END_DATE; later ones are
                    // START_DATE, LAST_MODIFIED, LAST_OPENED, CREATED and LAST_DOWNLOADED.
                    val _tmp: Long?
                    if (_stmt.isNull(_columnIndexOfEndDate)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getLong(_columnIndexOfEndDate)
                    }
                    // The NULL check above only decides whether null or the stored Long reaches
                    // toDate. Producing a Date from a null input is left to the converter, since
                    // the target type is non-null Date.
                    val _tmpEndDate: Date = __dao.__dateLongConverter.toDate(_tmp)
                    val _tmp_1: Long?
                    if (_stmt.isNull(_columnIndexOfStartDate)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getLong(_columnIndexOfStartDate)
                    }
                    // START_DATE goes through the same converter instance as END_DATE, so both
                    // dates use one shared mapping from Long to Date.
                    val _tmpStartDate: Date = __dao.__dateLongConverter.toDate(_tmp_1)
                    val _tmpMimeType: String?
                    if (_stmt.isNull(_columnIndexOfMimeType)) {
                        _tmpMimeType = null
                    } else {
                        _tmpMimeType = _stmt.getText(_columnIndexOfMimeType)
                    }
                    val _tmpDescription: String?
                    if (_stmt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    }
                    val _tmp_2: Long?
                    if (_stmt.isNull(_columnIndexOfLastModified)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _stmt.getLong(_columnIndexOfLastModified)
                    }
                    // LAST_MODIFIED is converted the same way. Because the field is non-null, a
                    // NULL column still yields whatever Date the converter returns for null.
                    val _tmpLastModified: Date = __dao.__dateLongConverter.toDate(_tmp_2)
                    val _tmp_3: Int?
                    if (_stmt.isNull(_columnIndexOfIsFavorite)) {
                        _tmp_3 = null
                    } else {
                        // Flag columns are narrowed to Int before the zero test. A stored
                        // 4294967296 narrows to 0 and therefore reads as false.
                        _tmp_3 = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
                    }
                    // Flag rule used for every Boolean column below: NULL becomes null, 0 becomes
                    // false, and any other value becomes true. For example, 1, 2 and -1 all map to
                    // true.
                    val _tmpIsFavorite: Boolean?
                    if (_tmp_3 == null) {
                        _tmpIsFavorite = null
                    } else {
                        _tmpIsFavorite = _tmp_3 != 0
                    }
                    val _tmp_4: Long?
                    if (_stmt.isNull(_columnIndexOfLastOpened)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _stmt.getLong(_columnIndexOfLastOpened)
                    }
                    // LAST_OPENED is mapped through the date converter and stored as a non-null
                    // Date.
                    val _tmpLastOpened: Date = __dao.__dateLongConverter.toDate(_tmp_4)
                    val _tmpVersionId: Long?
                    if (_stmt.isNull(_columnIndexOfVersionId)) {
                        _tmpVersionId = null
                    } else {
                        // VERSION_ID stays a Long? with no conversion. It is distinct from the
                        // VERSION text column and from LATEST_VERSIOND_ID.
                        _tmpVersionId = _stmt.getLong(_columnIndexOfVersionId)
                    }
                    val _tmpHash: String?
                    if (_stmt.isNull(_columnIndexOfHash)) {
                        _tmpHash = null
                    } else {
                        _tmpHash = _stmt.getText(_columnIndexOfHash)
                    }
                    val _tmpSize: Long?
                    if (_stmt.isNull(_columnIndexOfSize)) {
                        _tmpSize = null
                    } else {
                        // SIZE is kept as a full Long with no narrowing, so values above
                        // 2147483647 survive, unlike _id and TOTAL_COMMENTS.
                        _tmpSize = _stmt.getLong(_columnIndexOfSize)
                    }
                    val _tmpNotes: String?
                    if (_stmt.isNull(_columnIndexOfNotes)) {
                        _tmpNotes = null
                    } else {
                        _tmpNotes = _stmt.getText(_columnIndexOfNotes)
                    }
                    val _tmpOwner: String?
                    if (_stmt.isNull(_columnIndexOfOwner)) {
                        _tmpOwner = null
                    } else {
                        _tmpOwner = _stmt.getText(_columnIndexOfOwner)
                    }
                    val _tmpVersion: String?
                    if (_stmt.isNull(_columnIndexOfVersion)) {
                        _tmpVersion = null
                    } else {
                        _tmpVersion = _stmt.getText(_columnIndexOfVersion)
                    }
                    val _tmpAuthor: String?
                    if (_stmt.isNull(_columnIndexOfAuthor)) {
                        _tmpAuthor = null
                    } else {
                        _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
                    }
                    val _tmpSubject: String?
                    if (_stmt.isNull(_columnIndexOfSubject)) {
                        _tmpSubject = null
                    } else {
                        _tmpSubject = _stmt.getText(_columnIndexOfSubject)
                    }
                    val _tmpKeywords: String?
                    if (_stmt.isNull(_columnIndexOfKeywords)) {
                        _tmpKeywords = null
                    } else {
                        _tmpKeywords = _stmt.getText(_columnIndexOfKeywords)
                    }
                    val _tmpRemoteParentId: Long?
                    if (_stmt.isNull(_columnIndexOfRemoteParentId)) {
                        _tmpRemoteParentId = null
                    } else {
                        _tmpRemoteParentId = _stmt.getLong(_columnIndexOfRemoteParentId)
                    }
                    val _tmpRepositoryId: Long?
                    if (_stmt.isNull(_columnIndexOfRepositoryId)) {
                        _tmpRepositoryId = null
                    } else {
                        _tmpRepositoryId = _stmt.getLong(_columnIndexOfRepositoryId)
                    }
                    val _tmpPermissions: Long?
                    if (_stmt.isNull(_columnIndexOfPermissions)) {
                        _tmpPermissions = null
                    } else {
                        // PERMISSIONS is passed on as the raw stored Long. No bits are split or
                        // interpreted at this point.
                        _tmpPermissions = _stmt.getLong(_columnIndexOfPermissions)
                    }
                    val _tmp_5: Int?
                    if (_stmt.isNull(_columnIndexOfCanEmail)) {
                        _tmp_5 = null
                    } else {
                        _tmp_5 = _stmt.getLong(_columnIndexOfCanEmail).toInt()
                    }
                    val _tmpCanEmail: Boolean?
                    if (_tmp_5 == null) {
                        _tmpCanEmail = null
                    } else {
                        // CAN_EMAIL uses the flag rule: NULL becomes null, 0 becomes false, and
                        // any other value becomes true.
                        _tmpCanEmail = _tmp_5 != 0
                    }
                    val _tmp_6: Int?
                    if (_stmt.isNull(_columnIndexOfCanPrint)) {
                        _tmp_6 = null
                    } else {
                        _tmp_6 = _stmt.getLong(_columnIndexOfCanPrint).toInt()
                    }
                    val _tmpCanPrint: Boolean?
                    if (_tmp_6 == null) {
                        _tmpCanPrint = null
                    } else {
                        // CAN_PRINT uses the same flag rule. A NULL column stays null rather than
                        // defaulting to false.
                        _tmpCanPrint = _tmp_6 != 0
                    }
                    val _tmp_7: Int?
                    if (_stmt.isNull(_columnIndexOfCanAnnotate)) {
                        _tmp_7 = null
                    } else {
                        _tmp_7 = _stmt.getLong(_columnIndexOfCanAnnotate).toInt()
                    }
                    val _tmpCanAnnotate: Boolean?
                    if (_tmp_7 == null) {
                        _tmpCanAnnotate = null
                    } else {
                        // CAN_ANNOTATE follows the same flag rule.
                        _tmpCanAnnotate = _tmp_7 != 0
                    }
                    val _tmp_8: Int?
                    if (_stmt.isNull(_columnIndexOfExportable)) {
                        _tmp_8 = null
                    } else {
                        _tmp_8 = _stmt.getLong(_columnIndexOfExportable).toInt()
                    }
                    val _tmpExportable: Boolean?
                    if (_tmp_8 == null) {
                        _tmpExportable = null
                    } else {
                        // EXPORTABLE follows the same flag rule. It is independent of
                        // ALLOW_REPO_EXPORT, which is read further down.
                        _tmpExportable = _tmp_8 != 0
                    }
                    val _tmp_9: Int?
                    if (_stmt.isNull(_columnIndexOfEditable)) {
                        _tmp_9 = null
                    } else {
                        _tmp_9 = _stmt.getLong(_columnIndexOfEditable).toInt()
                    }
                    val _tmpEditable: Boolean?
                    if (_tmp_9 == null) {
                        _tmpEditable = null
                    } else {
                        // EDITABLE follows the same flag rule.
                        _tmpEditable = _tmp_9 != 0
                    }
                    val _tmpCheckedOutUser: String?
                    if (_stmt.isNull(_columnIndexOfCheckedOutUser)) {
                        _tmpCheckedOutUser = null
                    } else {
                        // CHECKED_OUT_USER is plain text and stays null when the column is NULL.
                        _tmpCheckedOutUser = _stmt.getText(_columnIndexOfCheckedOutUser)
                    }
                    val _tmp_10: Int?
                    if (_stmt.isNull(_columnIndexOfDownloaded)) {
                        _tmp_10 = null
                    } else {
                        _tmp_10 = _stmt.getLong(_columnIndexOfDownloaded).toInt()
                    }
                    val _tmpDownloaded: Boolean?
                    if (_tmp_10 == null) {
                        _tmpDownloaded = null
                    } else {
                        // IS_DOWNLOADED follows the flag rule. It is the only input to the
                        // Downloaded value; no file check happens here.
                        _tmpDownloaded = _tmp_10 != 0
                    }
                    val _tmpLogicalFilePath: String?
                    if (_stmt.isNull(_columnIndexOfLogicalFilePath)) {
                        _tmpLogicalFilePath = null
                    } else {
                        _tmpLogicalFilePath = _stmt.getText(_columnIndexOfLogicalFilePath)
                    }
                    val _tmpEntityType: String?
                    if (_stmt.isNull(_columnIndexOfEntityType)) {
                        _tmpEntityType = null
                    } else {
                        _tmpEntityType = _stmt.getText(_columnIndexOfEntityType)
                    }
                    // ENTITY_TYPE is stored as text, unlike the integer-coded TYPE,
                    // TRANSFER_METHOD and PRIORITY columns. The nullable string goes to the
                    // entity-type converter to produce a non-null EntityType.
                    val _tmpEntityType_1: EntityType =
                        __dao.__entityTypeConverter.convertToEntityProperty(_tmpEntityType)
                    val _tmp_11: Int?
                    if (_stmt.isNull(_columnIndexOfRoaming)) {
                        _tmp_11 = null
                    } else {
                        _tmp_11 = _stmt.getLong(_columnIndexOfRoaming).toInt()
                    }
                    val _tmpRoaming: Boolean?
                    if (_tmp_11 == null) {
                        _tmpRoaming = null
                    } else {
                        // ROAMING follows the flag rule.
                        _tmpRoaming = _tmp_11 != 0
                    }
                    val _tmpCategories: String?
                    if (_stmt.isNull(_columnIndexOfCategories)) {
                        _tmpCategories = null
                    } else {
                        _tmpCategories = _stmt.getText(_columnIndexOfCategories)
                    }
                    // CATEGORIES is held in a single text column. Building the Categories value
                    // from that text, or from null, is left entirely to the category converter.
                    val _tmpCategories_1: Categories =
                            __dao.__categoryTypeConverter.convertToEntityProperty(_tmpCategories)
                    val _tmp_12: Int?
                    if (_stmt.isNull(_columnIndexOfTransferMethod)) {
                        _tmp_12 = null
                    } else {
                        _tmp_12 = _stmt.getLong(_columnIndexOfTransferMethod).toInt()
                    }
                    // TRANSFER_METHOD is narrowed to Int, and the nullable value goes to its
                    // converter, which must supply a non-null TransferMethod.
                    val _tmpTransferMethod: TransferMethod =
                            __dao.__transferMethodConverter.convertToEntityProperty(_tmp_12)
                    val _tmpHashAlgorithm: String?
                    if (_stmt.isNull(_columnIndexOfHashAlgorithm)) {
                        _tmpHashAlgorithm = null
                    } else {
                        // HASH_ALGORITHM is kept as text beside HASH. Nothing here checks that the
                        // two agree.
                        _tmpHashAlgorithm = _stmt.getText(_columnIndexOfHashAlgorithm)
                    }
                    val _tmp_13: Int?
                    if (_stmt.isNull(_columnIndexOfPriority)) {
                        _tmp_13 = null
                    } else {
                        _tmp_13 = _stmt.getLong(_columnIndexOfPriority).toInt()
                    }
                    // PRIORITY is an integer code turned into a non-null TransferPriority by its
                    // own converter. Compare IMPORTANCE below, which stays plain text.
                    val _tmpPriority: TransferPriority =
                            __dao.__transferPriorityConverter.convertToEntityProperty(_tmp_13)
                    val _tmpLatestVersionId: Long?
                    if (_stmt.isNull(_columnIndexOfLatestVerionId)) {
                        _tmpLatestVersionId = null
                    } else {
                        // The value is read through the misspelled index variable declared above
                        // and stored as a plain Long?.
                        _tmpLatestVersionId = _stmt.getLong(_columnIndexOfLatestVerionId)
                    }
                    val _tmp_14: Long?
                    if (_stmt.isNull(_columnIndexOfCreated)) {
                        _tmp_14 = null
                    } else {
                        _tmp_14 = _stmt.getLong(_columnIndexOfCreated)
                    }
                    // CREATED uses the shared date converter, the same as the other timestamp
                    // columns.
                    val _tmpCreated: Date = __dao.__dateLongConverter.toDate(_tmp_14)
                    val _tmpCreatedBy: String?
                    if (_stmt.isNull(_columnIndexOfCreatedBy)) {
                        _tmpCreatedBy = null
                    } else {
                        _tmpCreatedBy = _stmt.getText(_columnIndexOfCreatedBy)
                    }
                    val _tmpImportance: String?
                    if (_stmt.isNull(_columnIndexOfImportance)) {
                        _tmpImportance = null
                    } else {
                        // IMPORTANCE is copied as a nullable string, with no converter applied.
                        _tmpImportance = _stmt.getText(_columnIndexOfImportance)
                    }
                    val _tmp_15: Int?
                    if (_stmt.isNull(_columnIndexOfOnlineOnly)) {
                        _tmp_15 = null
                    } else {
                        _tmp_15 = _stmt.getLong(_columnIndexOfOnlineOnly).toInt()
                    }
                    val _tmpOnlineOnly: Boolean?
                    if (_tmp_15 == null) {
                        _tmpOnlineOnly = null
                    } else {
                        // ONLINE_ONLY follows the flag rule.
                        _tmpOnlineOnly = _tmp_15 != 0
                    }
                    val _tmp_16: Int?
                    if (_stmt.isNull(_columnIndexOfForce)) {
                        _tmp_16 = null
                    } else {
                        _tmp_16 = _stmt.getLong(_columnIndexOfForce).toInt()
                    }
                    val _tmpForce: Boolean?
                    if (_tmp_16 == null) {
                        _tmpForce = null
                    } else {
                        // FORCE follows the flag rule.
                        _tmpForce = _tmp_16 != 0
                    }
                    val _tmpContentExternalId: String?
                    if (_stmt.isNull(_columnIndexOfContentExternalId)) {
                        _tmpContentExternalId = null
                    } else {
                        _tmpContentExternalId = _stmt.getText(_columnIndexOfContentExternalId)
                    }
                    val _tmp_17: Int?
                    if (_stmt.isNull(_columnIndexOfRequired)) {
                        _tmp_17 = null
                    } else {
                        _tmp_17 = _stmt.getLong(_columnIndexOfRequired).toInt()
                    }
                    val _tmpRequired: Boolean?
                    if (_tmp_17 == null) {
                        _tmpRequired = null
                    } else {
                        // REQUIRED follows the flag rule.
                        _tmpRequired = _tmp_17 != 0
                    }
                    val _tmp_18: Int?
                    if (_stmt.isNull(_columnIndexOfAcknowledgementRequired)) {
                        _tmp_18 = null
                    } else {
                        _tmp_18 = _stmt.getLong(_columnIndexOfAcknowledgementRequired).toInt()
                    }
                    val _tmpAcknowledgementRequired: Boolean?
                    if (_tmp_18 == null) {
                        _tmpAcknowledgementRequired = null
                    } else {
                        // ACKNOWLEDGEMENT_REQUIRED follows the flag rule. It is separate from the
                        // ACKNOWLEDGEMENT_INFO text decoded below.
                        _tmpAcknowledgementRequired = _tmp_18 != 0
                    }
                    val _tmp_19: Int?
                    if (_stmt.isNull(_columnIndexOfWatermarked)) {
                        _tmp_19 = null
                    } else {
                        _tmp_19 = _stmt.getLong(_columnIndexOfWatermarked).toInt()
                    }
                    val _tmpWatermarked: Boolean?
                    if (_tmp_19 == null) {
                        _tmpWatermarked = null
                    } else {
                        // The WATERMARK column follows the flag rule and becomes the Watermarked
                        // value.
                        _tmpWatermarked = _tmp_19 != 0
                    }
                    val _tmp_20: Int?
                    if (_stmt.isNull(_columnIndexOfCanShareLink)) {
                        _tmp_20 = null
                    } else {
                        _tmp_20 = _stmt.getLong(_columnIndexOfCanShareLink).toInt()
                    }
                    val _tmpCanShareLink: Boolean?
                    if (_tmp_20 == null) {
                        _tmpCanShareLink = null
                    } else {
                        // CAN_SHARE_LINK follows the flag rule.
                        _tmpCanShareLink = _tmp_20 != 0
                    }
                    val _tmp_21: Int?
                    if (_stmt.isNull(_columnIndexOfSharedLink)) {
                        _tmp_21 = null
                    } else {
                        _tmp_21 = _stmt.getLong(_columnIndexOfSharedLink).toInt()
                    }
                    val _tmpSharedLink: Boolean?
                    if (_tmp_21 == null) {
                        _tmpSharedLink = null
                    } else {
                        // The IS_SHARED_LINK column follows the flag rule and becomes the
                        // SharedLink value.
                        _tmpSharedLink = _tmp_21 != 0
                    }
                    val _tmpTotalComments: Int?
                    if (_stmt.isNull(_columnIndexOfTotalComments)) {
                        _tmpTotalComments = null
                    } else {
                        // TOTAL_COMMENTS is kept as a count (Int?), not a flag. Its value is
                        // narrowed with toInt(), so the same 32-bit wrap as _id applies.
                        _tmpTotalComments = _stmt.getLong(_columnIndexOfTotalComments).toInt()
                    }
                    val _tmp_22: Int?
                    if (_stmt.isNull(_columnIndexOfHasNewComments)) {
                        _tmp_22 = null
                    } else {
                        _tmp_22 = _stmt.getLong(_columnIndexOfHasNewComments).toInt()
                    }
                    val _tmpHasNewComments: Boolean?
                    if (_tmp_22 == null) {
                        _tmpHasNewComments = null
                    } else {
                        // HAS_NEW_COMMENTS follows the flag rule. Nothing ties it to
                        // TOTAL_COMMENTS; a flag of true with a count of 0 passes through
                        // unchanged.
                        _tmpHasNewComments = _tmp_22 != 0
                    }
                    val _tmp_23: Int?
                    if (_stmt.isNull(_columnIndexOfAllowRepoExport)) {
                        _tmp_23 = null
                    } else {
                        _tmp_23 = _stmt.getLong(_columnIndexOfAllowRepoExport).toInt()
                    }
                    val _tmpAllowRepoExport: Boolean?
                    if (_tmp_23 == null) {
                        _tmpAllowRepoExport = null
                    } else {
                        // ALLOW_REPO_EXPORT follows the flag rule.
                        _tmpAllowRepoExport = _tmp_23 != 0
                    }
                    val _tmp_24: Int?
                    if (_stmt.isNull(_columnIndexOfEncrypt)) {
                        _tmp_24 = null
                    } else {
                        _tmp_24 = _stmt.getLong(_columnIndexOfEncrypt).toInt()
                    }
                    val _tmpEncrypt: Boolean?
                    if (_tmp_24 == null) {
                        _tmpEncrypt = null
                    } else {
                        // ENCRYPT follows the flag rule.
                        _tmpEncrypt = _tmp_24 != 0
                    }
                    val _tmpTag: String?
                    if (_stmt.isNull(_columnIndexOfTag)) {
                        _tmpTag = null
                    } else {
                        _tmpTag = _stmt.getText(_columnIndexOfTag)
                    }
                    val _tmpAcknowledgementInfo: String?
                    if (_stmt.isNull(_columnIndexOfAcknowledgementInfo)) {
                        _tmpAcknowledgementInfo = null
                    } else {
                        _tmpAcknowledgementInfo = _stmt.getText(_columnIndexOfAcknowledgementInfo)
                    }
                    // ACKNOWLEDGEMENT_INFO is stored as text and decoded by the event-info
                    // converter into a non-null EventInfo. A NULL column reaches the converter as
                    // null.
                    val _tmpAcknowledgementInfo_1: EventInfo =
                            __dao.__eventInfoConverter.convertToEntityProperty(_tmpAcknowledgementInfo)
                    val _tmp_25: Long?
                    if (_stmt.isNull(_columnIndexOfLastDownloaded)) {
                        _tmp_25 = null
                    } else {
                        _tmp_25 = _stmt.getLong(_columnIndexOfLastDownloaded)
                    }
                    // LAST_DOWNLOADED is the last column read. It goes through the same date
                    // converter as the other timestamps.
                    val _tmpLastDownloaded: Date = __dao.__dateLongConverter.toDate(_tmp_25)
                    // Arguments are passed by position and must follow FileEntity's constructor
                    // order exactly. Swapping two values of the same type, such as two Boolean?
                    // flags or two String? fields, still compiles but stores each in the wrong
                    // property. Any new column needs a matching argument at the right position.
                    _result =
                            FileEntity(_tmpId,_tmpLocalId_1,_tmpName,_tmpLink,_tmpFileType_1,_tmpEndDate,_tmpStartDate,_tmpMimeType,_tmpDescription,_tmpLastModified,_tmpIsFavorite,_tmpLastOpened,_tmpVersionId,_tmpHash,_tmpSize,_tmpNotes,_tmpOwner,_tmpVersion,_tmpAuthor,_tmpSubject,_tmpKeywords,_tmpRemoteParentId,_tmpRepositoryId,_tmpPermissions,_tmpCanEmail,_tmpCanPrint,_tmpCanAnnotate,_tmpExportable,_tmpEditable,_tmpCheckedOutUser,_tmpDownloaded,_tmpLogicalFilePath,_tmpEntityType_1,_tmpRoaming,_tmpCategories_1,_tmpTransferMethod,_tmpHashAlgorithm,_tmpPriority,_tmpLatestVersionId,_tmpCreated,_tmpCreatedBy,_tmpImportance,_tmpOnlineOnly,_tmpForce,_tmpContentExternalId,_tmpRequired,_tmpAcknowledgementRequired,_tmpWatermarked,_tmpCanShareLink,_tmpSharedLink,_tmpTotalComments,_tmpHasNewComments,_tmpAllowRepoExport,_tmpEncrypt,_tmpTag,_tmpAcknowledgementInfo_1,_tmpLastDownloaded)
                } else {
                    // Reached when step() returns false, meaning the row id matched nothing.
                    // Callers that expect a missing row must catch IllegalStateException, because
                    // the method never returns null.
                    throw IllegalStateException("The query result was empty, but expected a single row to " + "return a NON-NULL object of type <com.vmware.contentsdk.db.entities.FileEntity>.")
                }
                // The return sits inside try, so the finally block closes the statement before the
                // entity reaches the caller.
                return _result
            } finally {
                // Runs on success, on the empty-result exception, and on any exception thrown by
                // binding, index lookup, reads or converters. The statement is closed once on
                // every path.
                _stmt.close()
            }
        }

        // Static accessor that returns the given DAO's category converter instance itself, with no
        // copy made. This lets static code reuse the same converter that loadFileEntity applies to
        // the CATEGORIES column.
        @JvmStatic
        public fun getCategoryTypeConverter(__dao: FileEntityDaoImpl ): CategoryTypeConverter = __dao.__categoryTypeConverter
    }
}
