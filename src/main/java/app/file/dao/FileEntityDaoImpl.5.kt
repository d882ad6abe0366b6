/*
 * Reads one SQLite result row and turns it into a FileEntity2. The class holds one instance of
 * each type converter as a field. Its private reader prepares the given SQL on the caller's
 * connection, binds one text argument, finds every expected column index by name and steps once.
 * It then decodes each column into a nullable Kotlin value and passes all of them, by position, to
 * the FileEntity2 constructor. Raw values take one of three paths: text is kept as a String,
 * integers are read as Long and then narrowed or turned into a Boolean, and some values go through
 * a converter to become dates, enums or structured objects.
 */
package app.file.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.data.FileEntity2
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

/**
 * Implements FileEntityDao2 by decoding rows itself. The converter fields are created once for
 * each DAO instance and reused for every row that instance reads, so any state they hold is shared
 * by all calls on the same object.
 */
class FileEntityDaoImpl : FileEntityDao2 {
    /**
     * Turns the text stored in LOCAL_ID into a FileLocalId.
     */
    private val fileLocalIdConverter: FileLocalIdConverter = FileLocalIdConverter()

    /**
     * Turns the integer stored in TYPE into a FileTypeX.
     */
    private val fileTypeXConverter: FileTypeXConverter = FileTypeXConverter()

    /**
     * Used by every date column: END_DATE, START_DATE, LAST_MODIFIED, LAST_OPENED, CREATED and
     * LAST_DOWNLOADED all go through its toDate. Changing how dates are stored therefore affects
     * all six at once.
     */
    private val dateLongConverter: DateLongConverter = DateLongConverter()

    /**
     * Turns the text stored in ENTITY_TYPE into an EntityType.
     */
    private val entityTypeConverter: EntityTypeConverter = EntityTypeConverter()

    /**
     * Turns the text stored in CATEGORIES into a Categories value.
     */
    private val categoryTypeConverter: CategoryTypeConverter = CategoryTypeConverter()

    /**
     * Turns the integer stored in TRANSFER_METHOD into a TransferMethod.
     */
    private val transferMethodConverter: TransferMethodConverter = TransferMethodConverter()

    /**
     * Turns the integer stored in PRIORITY into a TransferPriority.
     */
    private val transferPriorityConverter: TransferPriorityConverter = TransferPriorityConverter()

    /**
     * Turns the text stored in ACKNOWLEDGEMENT_INFO into an EventInfo.
     */
    private val eventInfoConverter: EventInfoConverter = EventInfoConverter()

    // Runs the query with one bound text argument and maps the single resulting row;
    // throws if the query returns no row.
    private fun readSingleFileEntity(
        _sql: String,
        queryArg: String,
        _connection: SQLiteConnection
    ): FileEntity2 {
        // The statement is prepared on the caller's connection, and the try block that follows
        // guarantees it is closed. If prepare itself throws, there is no statement to close and
        // the exception goes straight to the caller.
        val _stmt = _connection.prepare(_sql)
        try {
            // SQLite parameters are numbered from 1, so this fills the first placeholder in _sql.
            // Any further placeholders stay unbound, and SQLite treats unbound parameters as NULL.
            _stmt.bindText(1, queryArg)
            // Indexes are found by name before the first step. A query whose result lacks any of
            // these columns therefore fails here even if it would match no rows. The order of
            // columns in the SELECT list does not matter; only the names must match.
            val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "_id")
            val _columnIndexOfLocalId = getColumnIndexOrThrow(_stmt, "LOCAL_ID")
            val _columnIndexOfName = getColumnIndexOrThrow(_stmt, "NAME")
            val _columnIndexOfLink = getColumnIndexOrThrow(_stmt, "LINK")
            val _columnIndexOfType = getColumnIndexOrThrow(_stmt, "TYPE")
            val _columnIndexOfEndDate = getColumnIndexOrThrow(_stmt, "END_DATE")
            val _columnIndexOfStartDate = getColumnIndexOrThrow(_stmt, "START_DATE")
            val _columnIndexOfMimeType = getColumnIndexOrThrow(_stmt, "MIME_TYPE")
            val _columnIndexOfDescription = getColumnIndexOrThrow(_stmt, "DESCRIPTION")
            val _columnIndexOfLastModified = getColumnIndexOrThrow(_stmt, "LAST_MODIFIED")
            val _columnIndexOfIsFavorite = getColumnIndexOrThrow(_stmt, "IS_FAVORITE")
            val _columnIndexOfLastOpened = getColumnIndexOrThrow(_stmt, "LAST_OPENED")
            val _columnIndexOfVersionId = getColumnIndexOrThrow(_stmt, "VERSION_ID")
            val _columnIndexOfHash = getColumnIndexOrThrow(_stmt, "HASH")
            val _columnIndexOfSize = getColumnIndexOrThrow(_stmt, "SIZE")
            val _columnIndexOfNotes = getColumnIndexOrThrow(_stmt, "NOTES")
            val _columnIndexOfOwner = getColumnIndexOrThrow(_stmt, "OWNER")
            val _columnIndexOfVersion = getColumnIndexOrThrow(_stmt, "VERSION")
            val _columnIndexOfAuthor = getColumnIndexOrThrow(_stmt, "AUTHOR")
            val _columnIndexOfSubject = getColumnIndexOrThrow(_stmt, "SUBJECT")
            val _columnIndexOfKeywords = getColumnIndexOrThrow(_stmt, "KEYWORDS")
            val _columnIndexOfFolderId = getColumnIndexOrThrow(_stmt, "FOLDER_ID")
            val _columnIndexOfRepositoryId = getColumnIndexOrThrow(_stmt, "REPOSITORY_ID")
            val _columnIndexOfPermissions = getColumnIndexOrThrow(_stmt, "PERMISSIONS")
            val _columnIndexOfCanEmail = getColumnIndexOrThrow(_stmt, "CAN_EMAIL")
            val _columnIndexOfCanPrint = getColumnIndexOrThrow(_stmt, "CAN_PRINT")
            val _columnIndexOfCanAnnotate = getColumnIndexOrThrow(_stmt, "CAN_ANNOTATE")
            val _columnIndexOfExportable = getColumnIndexOrThrow(_stmt, "EXPORTABLE")
            val _columnIndexOfEditable = getColumnIndexOrThrow(_stmt, "EDITABLE")
            val _columnIndexOfCheckedOutUser = getColumnIndexOrThrow(_stmt, "CHECKED_OUT_USER")
            val _columnIndexOfIsDownloaded = getColumnIndexOrThrow(_stmt, "IS_DOWNLOADED")
            val _columnIndexOfLogicalFilePath = getColumnIndexOrThrow(_stmt, "LOGICAL_FILE_PATH")
            val _columnIndexOfEntityType = getColumnIndexOrThrow(_stmt, "ENTITY_TYPE")
            val _columnIndexOfRoaming = getColumnIndexOrThrow(_stmt, "ROAMING")
            val _columnIndexOfCategories = getColumnIndexOrThrow(_stmt, "CATEGORIES")
            // TRANSFER_METHOD and PRIORITY hold integers for their enums, while ENTITY_TYPE and
            // CATEGORIES above hold text. Each column's storage type must match the converter it
            // is paired with below.
            val _columnIndexOfTransferMethod = getColumnIndexOrThrow(_stmt, "TRANSFER_METHOD")
            val _columnIndexOfHashAlgorithm = getColumnIndexOrThrow(_stmt, "HASH_ALGORITHM")
            val _columnIndexOfPriority = getColumnIndexOrThrow(_stmt, "PRIORITY")
            // The column name LATEST_VERSIOND_ID must match the schema exactly as spelled here.
            // Changing the spelling on only one side makes this lookup throw on every call.
            val _columnIndexOfLatestVersiondId = getColumnIndexOrThrow(_stmt, "LATEST_VERSIOND_ID")
            val _columnIndexOfCreated = getColumnIndexOrThrow(_stmt, "CREATED")
            val _columnIndexOfCreatedBy = getColumnIndexOrThrow(_stmt, "CREATED_BY")
            val _columnIndexOfImportance = getColumnIndexOrThrow(_stmt, "IMPORTANCE")
            val _columnIndexOfOnlineOnly = getColumnIndexOrThrow(_stmt, "ONLINE_ONLY")
            val _columnIndexOfForce = getColumnIndexOrThrow(_stmt, "FORCE")
            val _columnIndexOfContentExternalId = getColumnIndexOrThrow(_stmt, "CONTENT_EXTERNAL_ID")
            val _columnIndexOfRequired = getColumnIndexOrThrow(_stmt, "REQUIRED")
            val _columnIndexOfAcknowledgementRequired = getColumnIndexOrThrow(_stmt, "ACKNOWLEDGEMENT_REQUIRED")
            val _columnIndexOfWatermark = getColumnIndexOrThrow(_stmt, "WATERMARK")
            val _columnIndexOfCanShareLink = getColumnIndexOrThrow(_stmt, "CAN_SHARE_LINK")
            val _columnIndexOfIsSharedLink = getColumnIndexOrThrow(_stmt, "IS_SHARED_LINK")
            val _columnIndexOfTotalComments = getColumnIndexOrThrow(_stmt, "TOTAL_COMMENTS")
            val _columnIndexOfHasNewComments = getColumnIndexOrThrow(_stmt, "HAS_NEW_COMMENTS")
            val _columnIndexOfAllowRepoExport = getColumnIndexOrThrow(_stmt, "ALLOW_REPO_EXPORT")
            val _columnIndexOfEncrypt = getColumnIndexOrThrow(_stmt, "ENCRYPT")
            val _columnIndexOfTag = getColumnIndexOrThrow(_stmt, "TAG")
            val _columnIndexOfAcknowledgementInfo = getColumnIndexOrThrow(_stmt, "ACKNOWLEDGEMENT_INFO")
            val _columnIndexOfLastDownloaded = getColumnIndexOrThrow(_stmt, "LAST_DOWNLOADED")
            // Declared without a value so the compiler can check that the return below is reached
            // only on the path that built an entity.
            val _result: FileEntity2
            // step is called only once. Only the first row is decoded and any later rows are
            // ignored, so the query must narrow the result to the intended row itself.
            if (_stmt.step()) {
                // Every column uses the same pattern: check isNull first, then read. The check is
                // needed because SQLite returns 0 when a NULL is read as an integer, and that 0
                // could not be told apart from a stored 0.
                val _tmpId: Int?
                if (_stmt.isNull(_columnIndexOfId)) {
                    _tmpId = null
                } else {
                    // The _id is read as a 64-bit integer and narrowed with toInt, which keeps
                    // only the low 32 bits. A value inside the Int range, such as 42, comes
                    // through unchanged.
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                }
                val _tmpLocalId: String?
                if (_stmt.isNull(_columnIndexOfLocalId)) {
                    _tmpLocalId = null
                } else {
                    _tmpLocalId = _stmt.getText(_columnIndexOfLocalId)
                }
                val _tmpLocalId_1: FileLocalId?
                _tmpLocalId_1 = fileLocalIdConverter.convertToEntityProperty(_tmpLocalId)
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
                val _tmpType: Int?
                if (_stmt.isNull(_columnIndexOfType)) {
                    _tmpType = null
                } else {
                    _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
                }
                val _tmpType_1: FileTypeX?
                _tmpType_1 = fileTypeXConverter.toFileTypeX(_tmpType)
                // Date columns are first read as a raw Long or null, which keeps NULL distinct
                // from a stored 0 before toDate sees the value.
                val _tmpEndDate: Long?
                if (_stmt.isNull(_columnIndexOfEndDate)) {
                    _tmpEndDate = null
                } else {
                    _tmpEndDate = _stmt.getLong(_columnIndexOfEndDate)
                }
                val _tmpEndDate_1: Date?
                _tmpEndDate_1 = dateLongConverter.toDate(_tmpEndDate)
                val _tmpStartDate: Long?
                if (_stmt.isNull(_columnIndexOfStartDate)) {
                    _tmpStartDate = null
                } else {
                    _tmpStartDate = _stmt.getLong(_columnIndexOfStartDate)
                }
                val _tmpStartDate_1: Date?
                _tmpStartDate_1 = dateLongConverter.toDate(_tmpStartDate)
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
                val _tmpLastModified: Long?
                if (_stmt.isNull(_columnIndexOfLastModified)) {
                    _tmpLastModified = null
                } else {
                    _tmpLastModified = _stmt.getLong(_columnIndexOfLastModified)
                }
                val _tmpLastModified_1: Date?
                _tmpLastModified_1 = dateLongConverter.toDate(_tmpLastModified)
                val _tmpIsFavorite: Boolean?
                val _tmp: Int?
                if (_stmt.isNull(_columnIndexOfIsFavorite)) {
                    _tmp = null
                } else {
                    _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
                }
                // SQLite has no boolean type, so flags are stored as integers. NULL stays null, 0
                // becomes false and any other value becomes true, so both 1 and 5 read as true.
                _tmpIsFavorite = if (_tmp == null) null else _tmp != 0
                val _tmpLastOpened: Long?
                if (_stmt.isNull(_columnIndexOfLastOpened)) {
                    _tmpLastOpened = null
                } else {
                    _tmpLastOpened = _stmt.getLong(_columnIndexOfLastOpened)
                }
                val _tmpLastOpened_1: Date?
                _tmpLastOpened_1 = dateLongConverter.toDate(_tmpLastOpened)
                // VERSION_ID is kept as a full Long, unlike _id, which is narrowed to Int.
                val _tmpVersionId: Long?
                if (_stmt.isNull(_columnIndexOfVersionId)) {
                    _tmpVersionId = null
                } else {
                    _tmpVersionId = _stmt.getLong(_columnIndexOfVersionId)
                }
                // HASH and HASH_ALGORITHM further down are both passed through as the text stored
                // in the row.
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
                // FOLDER_ID and REPOSITORY_ID keep the full 64-bit value, because they are read
                // with getLong and never narrowed.
                val _tmpFolderId: Long?
                if (_stmt.isNull(_columnIndexOfFolderId)) {
                    _tmpFolderId = null
                } else {
                    _tmpFolderId = _stmt.getLong(_columnIndexOfFolderId)
                }
                val _tmpRepositoryId: Long?
                if (_stmt.isNull(_columnIndexOfRepositoryId)) {
                    _tmpRepositoryId = null
                } else {
                    _tmpRepositoryId = _stmt.getLong(_columnIndexOfRepositoryId)
                }
                // PERMISSIONS is passed through as a plain Long; any meaning of its individual
                // bits is handled by whatever code reads the entity.
                val _tmpPermissions: Long?
                if (_stmt.isNull(_columnIndexOfPermissions)) {
                    _tmpPermissions = null
                } else {
                    _tmpPermissions = _stmt.getLong(_columnIndexOfPermissions)
                }
                // The flag columns from here to ENCRYPT follow the same rule as IS_FAVORITE: NULL
                // gives null, 0 gives false and any other value gives true.
                val _tmpCanEmail: Boolean?
                val _tmp_1: Int?
                if (_stmt.isNull(_columnIndexOfCanEmail)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _stmt.getLong(_columnIndexOfCanEmail).toInt()
                }
                _tmpCanEmail = if (_tmp_1 == null) null else _tmp_1 != 0
                val _tmpCanPrint: Boolean?
                val _tmp_2: Int?
                if (_stmt.isNull(_columnIndexOfCanPrint)) {
                    _tmp_2 = null
                } else {
                    _tmp_2 = _stmt.getLong(_columnIndexOfCanPrint).toInt()
                }
                _tmpCanPrint = if (_tmp_2 == null) null else _tmp_2 != 0
                val _tmpCanAnnotate: Boolean?
                val _tmp_3: Int?
                if (_stmt.isNull(_columnIndexOfCanAnnotate)) {
                    _tmp_3 = null
                } else {
                    _tmp_3 = _stmt.getLong(_columnIndexOfCanAnnotate).toInt()
                }
                _tmpCanAnnotate = if (_tmp_3 == null) null else _tmp_3 != 0
                val _tmpExportable: Boolean?
                val _tmp_4: Int?
                if (_stmt.isNull(_columnIndexOfExportable)) {
                    _tmp_4 = null
                } else {
                    _tmp_4 = _stmt.getLong(_columnIndexOfExportable).toInt()
                }
                _tmpExportable = if (_tmp_4 == null) null else _tmp_4 != 0
                val _tmpEditable: Boolean?
                val _tmp_5: Int?
                if (_stmt.isNull(_columnIndexOfEditable)) {
                    _tmp_5 = null
                } else {
                    _tmp_5 = _stmt.getLong(_columnIndexOfEditable).toInt()
                }
                _tmpEditable = if (_tmp_5 == null) null else _tmp_5 != 0
                val _tmpCheckedOutUser: String?
                if (_stmt.isNull(_columnIndexOfCheckedOutUser)) {
                    _tmpCheckedOutUser = null
                } else {
                    _tmpCheckedOutUser = _stmt.getText(_columnIndexOfCheckedOutUser)
                }
                val _tmpIsDownloaded: Boolean?
                val _tmp_6: Int?
                if (_stmt.isNull(_columnIndexOfIsDownloaded)) {
                    _tmp_6 = null
                } else {
                    _tmp_6 = _stmt.getLong(_columnIndexOfIsDownloaded).toInt()
                }
                _tmpIsDownloaded = if (_tmp_6 == null) null else _tmp_6 != 0
                val _tmpLogicalFilePath: String?
                if (_stmt.isNull(_columnIndexOfLogicalFilePath)) {
                    _tmpLogicalFilePath = null
                } else {
                    _tmpLogicalFilePath = _stmt.getText(_columnIndexOfLogicalFilePath)
                }
                // ENTITY_TYPE is stored as text while TYPE is stored as an integer, and each goes
                // to its own converter.
                val _tmpEntityType: String?
                if (_stmt.isNull(_columnIndexOfEntityType)) {
                    _tmpEntityType = null
                } else {
                    _tmpEntityType = _stmt.getText(_columnIndexOfEntityType)
                }
                val _tmpEntityType_1: EntityType?
                _tmpEntityType_1 = entityTypeConverter.convertToEntityProperty(_tmpEntityType)
                val _tmpRoaming: Boolean?
                val _tmp_7: Int?
                if (_stmt.isNull(_columnIndexOfRoaming)) {
                    _tmp_7 = null
                } else {
                    _tmp_7 = _stmt.getLong(_columnIndexOfRoaming).toInt()
                }
                _tmpRoaming = if (_tmp_7 == null) null else _tmp_7 != 0
                val _tmpCategories: String?
                if (_stmt.isNull(_columnIndexOfCategories)) {
                    _tmpCategories = null
                } else {
                    _tmpCategories = _stmt.getText(_columnIndexOfCategories)
                }
                // The CATEGORIES text is parsed only by the converter. This method neither splits
                // it nor checks it.
                val _tmpCategories_1: Categories?
                _tmpCategories_1 =
                    categoryTypeConverter.convertToEntityProperty(_tmpCategories)
                val _tmpTransferMethod: Int?
                if (_stmt.isNull(_columnIndexOfTransferMethod)) {
                    _tmpTransferMethod = null
                } else {
                    // The integer is narrowed to Int before the converter sees it, so
                    // TransferMethodConverter only ever receives an Int or null.
                    _tmpTransferMethod = _stmt.getLong(_columnIndexOfTransferMethod).toInt()
                }
                val _tmpTransferMethod_1: TransferMethod?
                _tmpTransferMethod_1 =
                    transferMethodConverter.convertToEntityProperty(_tmpTransferMethod)
                val _tmpHashAlgorithm: String?
                if (_stmt.isNull(_columnIndexOfHashAlgorithm)) {
                    _tmpHashAlgorithm = null
                } else {
                    _tmpHashAlgorithm = _stmt.getText(_columnIndexOfHashAlgorithm)
                }
                val _tmpPriority: Int?
                if (_stmt.isNull(_columnIndexOfPriority)) {
                    _tmpPriority = null
                } else {
                    // PRIORITY is narrowed the same way before being mapped to a TransferPriority.
                    _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
                }
                val _tmpPriority_1: TransferPriority?
                _tmpPriority_1 =
                    transferPriorityConverter.convertToEntityProperty(_tmpPriority)
                val _tmpLatestVersiondId: Long?
                if (_stmt.isNull(_columnIndexOfLatestVersiondId)) {
                    _tmpLatestVersiondId = null
                } else {
                    _tmpLatestVersiondId = _stmt.getLong(_columnIndexOfLatestVersiondId)
                }
                val _tmpCreated: Long?
                if (_stmt.isNull(_columnIndexOfCreated)) {
                    _tmpCreated = null
                } else {
                    _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
                }
                // CREATED goes through the same toDate as the other date columns.
                val _tmpCreated_1: Date?
                _tmpCreated_1 = dateLongConverter.toDate(_tmpCreated)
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
                    _tmpImportance = _stmt.getText(_columnIndexOfImportance)
                }
                val _tmpOnlineOnly: Boolean?
                val _tmp_8: Int?
                if (_stmt.isNull(_columnIndexOfOnlineOnly)) {
                    _tmp_8 = null
                } else {
                    _tmp_8 = _stmt.getLong(_columnIndexOfOnlineOnly).toInt()
                }
                // ONLINE_ONLY, FORCE, REQUIRED and ACKNOWLEDGEMENT_REQUIRED are each decoded on
                // their own; this method does not relate one flag to another.
                _tmpOnlineOnly = if (_tmp_8 == null) null else _tmp_8 != 0
                val _tmpForce: Boolean?
                val _tmp_9: Int?
                if (_stmt.isNull(_columnIndexOfForce)) {
                    _tmp_9 = null
                } else {
                    _tmp_9 = _stmt.getLong(_columnIndexOfForce).toInt()
                }
                _tmpForce = if (_tmp_9 == null) null else _tmp_9 != 0
                val _tmpContentExternalId: String?
                if (_stmt.isNull(_columnIndexOfContentExternalId)) {
                    _tmpContentExternalId = null
                } else {
                    // CONTENT_EXTERNAL_ID is kept as text, separate from the numeric _id and from
                    // the converted LOCAL_ID.
                    _tmpContentExternalId = _stmt.getText(_columnIndexOfContentExternalId)
                }
                val _tmpRequired: Boolean?
                val _tmp_10: Int?
                if (_stmt.isNull(_columnIndexOfRequired)) {
                    _tmp_10 = null
                } else {
                    _tmp_10 = _stmt.getLong(_columnIndexOfRequired).toInt()
                }
                _tmpRequired = if (_tmp_10 == null) null else _tmp_10 != 0
                val _tmpAcknowledgementRequired: Boolean?
                val _tmp_11: Int?
                if (_stmt.isNull(_columnIndexOfAcknowledgementRequired)) {
                    _tmp_11 = null
                } else {
                    _tmp_11 = _stmt.getLong(_columnIndexOfAcknowledgementRequired).toInt()
                }
                _tmpAcknowledgementRequired = if (_tmp_11 == null) null else _tmp_11 != 0
                val _tmpWatermark: Boolean?
                val _tmp_12: Int?
                if (_stmt.isNull(_columnIndexOfWatermark)) {
                    _tmp_12 = null
                } else {
                    _tmp_12 = _stmt.getLong(_columnIndexOfWatermark).toInt()
                }
                _tmpWatermark = if (_tmp_12 == null) null else _tmp_12 != 0
                val _tmpCanShareLink: Boolean?
                val _tmp_13: Int?
                if (_stmt.isNull(_columnIndexOfCanShareLink)) {
                    _tmp_13 = null
                } else {
                    _tmp_13 = _stmt.getLong(_columnIndexOfCanShareLink).toInt()
                }
                _tmpCanShareLink = if (_tmp_13 == null) null else _tmp_13 != 0
                val _tmpIsSharedLink: Boolean?
                val _tmp_14: Int?
                if (_stmt.isNull(_columnIndexOfIsSharedLink)) {
                    _tmp_14 = null
                } else {
                    _tmp_14 = _stmt.getLong(_columnIndexOfIsSharedLink).toInt()
                }
                _tmpIsSharedLink = if (_tmp_14 == null) null else _tmp_14 != 0
                // TOTAL_COMMENTS sits among flag columns but is narrowed to Int and kept as a
                // number, not turned into a Boolean.
                val _tmpTotalComments: Int?
                if (_stmt.isNull(_columnIndexOfTotalComments)) {
                    _tmpTotalComments = null
                } else {
                    _tmpTotalComments = _stmt.getLong(_columnIndexOfTotalComments).toInt()
                }
                val _tmpHasNewComments: Boolean?
                val _tmp_15: Int?
                if (_stmt.isNull(_columnIndexOfHasNewComments)) {
                    _tmp_15 = null
                } else {
                    _tmp_15 = _stmt.getLong(_columnIndexOfHasNewComments).toInt()
                }
                _tmpHasNewComments = if (_tmp_15 == null) null else _tmp_15 != 0
                val _tmpAllowRepoExport: Boolean?
                val _tmp_16: Int?
                if (_stmt.isNull(_columnIndexOfAllowRepoExport)) {
                    _tmp_16 = null
                } else {
                    _tmp_16 = _stmt.getLong(_columnIndexOfAllowRepoExport).toInt()
                }
                _tmpAllowRepoExport = if (_tmp_16 == null) null else _tmp_16 != 0
                val _tmpEncrypt: Boolean?
                val _tmp_17: Int?
                if (_stmt.isNull(_columnIndexOfEncrypt)) {
                    _tmp_17 = null
                } else {
                    _tmp_17 = _stmt.getLong(_columnIndexOfEncrypt).toInt()
                }
                _tmpEncrypt = if (_tmp_17 == null) null else _tmp_17 != 0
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
                // The stored text is turned into an EventInfo only by the converter; what NULL or
                // malformed text produces is decided there.
                val _tmpAcknowledgementInfo_1: EventInfo?
                _tmpAcknowledgementInfo_1 =
                    eventInfoConverter.convertToEntityProperty(_tmpAcknowledgementInfo)
                val _tmpLastDownloaded: Long?
                if (_stmt.isNull(_columnIndexOfLastDownloaded)) {
                    _tmpLastDownloaded = null
                } else {
                    _tmpLastDownloaded = _stmt.getLong(_columnIndexOfLastDownloaded)
                }
                val _tmpLastDownloaded_1: Date?
                _tmpLastDownloaded_1 = dateLongConverter.toDate(_tmpLastDownloaded)
                // Arguments are passed by position, so their order must follow the FileEntity2
                // constructor exactly. Adding or moving a column means changing its index lookup,
                // its decode block and its place here together. Neighbouring parameters of the
                // same type, such as the Boolean flags, would be swapped without any compile error
                // if listed out of order.
                _result = FileEntity2(
                    _tmpId,
                    _tmpLocalId_1,
                    _tmpName,
                    _tmpLink,
                    _tmpType_1,
                    _tmpEndDate_1,
                    _tmpStartDate_1,
                    _tmpMimeType,
                    _tmpDescription,
                    _tmpLastModified_1,
                    _tmpIsFavorite,
                    _tmpLastOpened_1,
                    _tmpVersionId,
                    _tmpHash,
                    _tmpSize,
                    _tmpNotes,
                    _tmpOwner,
                    _tmpVersion,
                    _tmpAuthor,
                    _tmpSubject,
                    _tmpKeywords,
                    _tmpFolderId,
                    _tmpRepositoryId,
                    _tmpPermissions,
                    _tmpCanEmail,
                    _tmpCanPrint,
                    _tmpCanAnnotate,
                    _tmpExportable,
                    _tmpEditable,
                    _tmpCheckedOutUser,
                    _tmpIsDownloaded,
                    _tmpLogicalFilePath,
                    _tmpEntityType_1,
                    _tmpRoaming,
                    _tmpCategories_1,
                    _tmpTransferMethod_1,
                    _tmpHashAlgorithm,
                    _tmpPriority_1,
                    _tmpLatestVersiondId,
                    _tmpCreated_1,
                    _tmpCreatedBy,
                    _tmpImportance,
                    _tmpOnlineOnly,
                    _tmpForce,
                    _tmpContentExternalId,
                    _tmpRequired,
                    _tmpAcknowledgementRequired,
                    _tmpWatermark,
                    _tmpCanShareLink,
                    _tmpIsSharedLink,
                    _tmpTotalComments,
                    _tmpHasNewComments,
                    _tmpAllowRepoExport,
                    _tmpEncrypt,
                    _tmpTag,
                    _tmpAcknowledgementInfo_1,
                    _tmpLastDownloaded_1
                )
            } else {
                // Reached when step reports no row. The exception still passes through the finally
                // block, so the statement is closed before the exception reaches the caller.
                throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <com.vmware.contentsdk.db.entities.FileEntity>.")
            }
            // This return is reachable only through the branch that built an entity, and the
            // finally block still runs after it.
            return _result
        } finally {
            // Closing here releases the prepared statement on success, on the empty-result throw,
            // and on any failure from binding, column lookup, reading or a converter. Without it,
            // each call would leave a prepared statement open on the connection.
            _stmt.close()
        }
    }
}
