/*
 * Maps the rows of a caller-supplied SQL query to FileEntity2 objects, one per row, with every
 * field nullable. The companion's queryFiles prepares the SQL on the given connection and binds
 * the repository id as its single argument. It resolves an index for each of 57 column names once,
 * then reads every row column by column, turning 0/non-zero flags into Booleans. Enum, date,
 * local-id, category and event columns go through the converter instances held by the
 * FileEntityDaoImpl passed in. The statement is closed in a finally block, so it is released
 * whether the loop finishes or throws.
 */
package app.file.dao

import ae.p_2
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
import le.c_2
import le.f_2

@Suppress("UNCHECKED_CAST")
class FileEntityDaoImpl : FileEntityDao2 {
    /**
     * Turns the LOCAL_ID string into a FileLocalId; used for exactly one column.
     */
    private val fileLocalIdConverter: FileLocalIdConverter = FileLocalIdConverter()

    /**
     * Maps the integer TYPE column to a FileTypeX.
     */
    private val fileTypeXConverter: FileTypeXConverter = FileTypeXConverter()

    /**
     * Shared by six columns, END_DATE, START_DATE, LAST_MODIFIED, LAST_OPENED, CREATED and
     * LAST_DOWNLOADED, each read as a Long before conversion, so any change to its date mapping
     * affects all six fields at once.
     */
    private val dateLongConverter: DateLongConverter = DateLongConverter()

    /**
     * Turns the ENTITY_TYPE string, not an integer, into an EntityType.
     */
    private val entityTypeConverter: EntityTypeConverter = EntityTypeConverter()

    /**
     * Turns the CATEGORIES string into a single Categories value.
     */
    private val categoryTypeConverter: CategoryTypeConverter = CategoryTypeConverter()

    /**
     * Maps the integer TRANSFER_METHOD column to a TransferMethod.
     */
    private val transferMethodConverter: TransferMethodConverter = TransferMethodConverter()

    /**
     * Maps the integer PRIORITY column to a TransferPriority.
     */
    private val transferPriorityConverter: TransferPriorityConverter = TransferPriorityConverter()

    /**
     * Turns the ACKNOWLEDGEMENT_INFO string into an EventInfo.
     */
    private val eventInfoConverter: EventInfoConverter = EventInfoConverter()

    /**
     * queryFiles lives here and takes the DAO as a parameter, which lets it reach the private
     * converter fields without being an instance method; callers must pass a non-null
     * FileEntityDaoImpl whose converters will be used for every row.
     */
    companion object {
        /** Runs [_sql] with the id bound to its first argument and maps every row to a [FileEntity2]. */
        public fun queryFiles(
            _sql: String,
            repositoryId: Long,
            fileEntityDaoImpl: FileEntityDaoImpl,
            connection: c_2
        ): List<FileEntity2> {
            // The statement obtained here is the only resource the method opens; everything after
            // it sits inside try so the finally block can close it on every exit path.
            val _stmt: f_2 = connection.w3(_sql)
            try {
                // Argument positions start at 1, so the repository id fills the first placeholder
                // in _sql; a query with more placeholders would leave the others unbound.
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, repositoryId)
                // Every index is resolved once, before the row loop, and then reused for each row.
                // Each Int that p_2.d returns is what later reaches isNull, getLong and e6 for
                // that column, so a column that is renamed here must also be renamed in the
                // query's output.
                val _cursorIndexOfId: Int = p_2.d(_stmt, "_id")
                val _cursorIndexOfLocalId: Int = p_2.d(_stmt, "LOCAL_ID")
                val _cursorIndexOfName: Int = p_2.d(_stmt, "NAME")
                val _cursorIndexOfLink: Int = p_2.d(_stmt, "LINK")
                val _cursorIndexOfType: Int = p_2.d(_stmt, "TYPE")
                val _cursorIndexOfEndDate: Int = p_2.d(_stmt, "END_DATE")
                val _cursorIndexOfStartDate: Int = p_2.d(_stmt, "START_DATE")
                val _cursorIndexOfMimeType: Int = p_2.d(_stmt, "MIME_TYPE")
                val _cursorIndexOfDescription: Int = p_2.d(_stmt, "DESCRIPTION")
                val _cursorIndexOfLastModified: Int = p_2.d(_stmt, "LAST_MODIFIED")
                val _cursorIndexOfIsFavorite: Int = p_2.d(_stmt, "IS_FAVORITE")
                val _cursorIndexOfLastOpened: Int = p_2.d(_stmt, "LAST_OPENED")
                val _cursorIndexOfVersionId: Int = p_2.d(_stmt, "VERSION_ID")
                val _cursorIndexOfHash: Int = p_2.d(_stmt, "HASH")
                val _cursorIndexOfSize: Int = p_2.d(_stmt, "SIZE")
                val _cursorIndexOfNotes: Int = p_2.d(_stmt, "NOTES")
                val _cursorIndexOfOwner: Int = p_2.d(_stmt, "OWNER")
                val _cursorIndexOfVersion: Int = p_2.d(_stmt, "VERSION")
                val _cursorIndexOfAuthor: Int = p_2.d(_stmt, "AUTHOR")
                val _cursorIndexOfSubject: Int = p_2.d(_stmt, "SUBJECT")
                val _cursorIndexOfKeywords: Int = p_2.d(_stmt, "KEYWORDS")
                val _cursorIndexOfFolderId: Int = p_2.d(_stmt, "FOLDER_ID")
                val _cursorIndexOfRepositoryId: Int = p_2.d(_stmt, "REPOSITORY_ID")
                val _cursorIndexOfPermissions: Int = p_2.d(_stmt, "PERMISSIONS")
                val _cursorIndexOfCanEmail: Int = p_2.d(_stmt, "CAN_EMAIL")
                val _cursorIndexOfCanPrint: Int = p_2.d(_stmt, "CAN_PRINT")
                val _cursorIndexOfCanAnnotate: Int = p_2.d(_stmt, "CAN_ANNOTATE")
                val _cursorIndexOfExportable: Int = p_2.d(_stmt, "EXPORTABLE")
                val _cursorIndexOfEditable: Int = p_2.d(_stmt, "EDITABLE")
                val _cursorIndexOfCheckedOutUser: Int = p_2.d(_stmt, "CHECKED_OUT_USER")
                val _cursorIndexOfIsDownloaded: Int = p_2.d(_stmt, "IS_DOWNLOADED")
                val _cursorIndexOfLogicalFilePath: Int = p_2.d(_stmt, "LOGICAL_FILE_PATH")
                val _cursorIndexOfEntityType: Int = p_2.d(_stmt, "ENTITY_TYPE")
                val _cursorIndexOfRoaming: Int = p_2.d(_stmt, "ROAMING")
                val _cursorIndexOfCategories: Int = p_2.d(_stmt, "CATEGORIES")
                val _cursorIndexOfTransferMethod: Int = p_2.d(_stmt, "TRANSFER_METHOD")
                val _cursorIndexOfHashAlgorithm: Int = p_2.d(_stmt, "HASH_ALGORITHM")
                val _cursorIndexOfPriority: Int = p_2.d(_stmt, "PRIORITY")
                // The name looked up here is the literal LATEST_VERSIOND_ID string and must match
                // the column name produced by _sql exactly for latestVersionId to be read from the
                // intended column.
                val _cursorIndexOfLatestVersionId: Int = p_2.d(_stmt, "LATEST_VERSIOND_ID")
                val _cursorIndexOfCreated: Int = p_2.d(_stmt, "CREATED")
                val _cursorIndexOfCreatedBy: Int = p_2.d(_stmt, "CREATED_BY")
                val _cursorIndexOfImportance: Int = p_2.d(_stmt, "IMPORTANCE")
                val _cursorIndexOfOnlineOnly: Int = p_2.d(_stmt, "ONLINE_ONLY")
                val _cursorIndexOfForce: Int = p_2.d(_stmt, "FORCE")
                val _cursorIndexOfContentExternalId: Int = p_2.d(_stmt, "CONTENT_EXTERNAL_ID")
                val _cursorIndexOfRequired: Int = p_2.d(_stmt, "REQUIRED")
                val _cursorIndexOfAcknowledgementRequired: Int = p_2.d(_stmt, "ACKNOWLEDGEMENT_REQUIRED")
                val _cursorIndexOfWatermark: Int = p_2.d(_stmt, "WATERMARK")
                val _cursorIndexOfCanShareLink: Int = p_2.d(_stmt, "CAN_SHARE_LINK")
                val _cursorIndexOfIsSharedLink: Int = p_2.d(_stmt, "IS_SHARED_LINK")
                val _cursorIndexOfTotalComments: Int = p_2.d(_stmt, "TOTAL_COMMENTS")
                val _cursorIndexOfHasNewComments: Int = p_2.d(_stmt, "HAS_NEW_COMMENTS")
                val _cursorIndexOfAllowRepoExport: Int = p_2.d(_stmt, "ALLOW_REPO_EXPORT")
                val _cursorIndexOfEncrypt: Int = p_2.d(_stmt, "ENCRYPT")
                val _cursorIndexOfTag: Int = p_2.d(_stmt, "TAG")
                val _cursorIndexOfAcknowledgementInfo: Int = p_2.d(_stmt, "ACKNOWLEDGEMENT_INFO")
                val _cursorIndexOfLastDownloaded: Int = p_2.d(_stmt, "LAST_DOWNLOADED")
                // Starts empty, so a query that yields no rows makes the method return an empty
                // list, not null.
                val _result: MutableList<FileEntity2> = mutableListOf<FileEntity2>()
                // Each pass builds one FileEntity2 from the current row; the loop ends as soon as
                // p3 returns false, and rows are added in the order the statement produces them.
                while (_stmt.p3()) {
                    val _item: FileEntity2
                    // The id is declared Int while the column is read as a Long, so the row value
                    // is narrowed below.
                    val _tmpId: Int?
                    if (_stmt.isNull(_cursorIndexOfId)) {
                        _tmpId = null
                    } else {
                        // toInt keeps only the low 32 bits of the Long, so a stored value inside
                        // Int range, such as 42, stays 42, while one outside it wraps, for example
                        // 2147483648 becomes -2147483648.
                        _tmpId = _stmt.getLong(_cursorIndexOfId).toInt()
                    }
                    val _tmpLocalId: FileLocalId?
                    val _tmp: String?
                    if (_stmt.isNull(_cursorIndexOfLocalId)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.e6(_cursorIndexOfLocalId)
                    }
                    // The converter is called even when the column is null and receives null in
                    // that case, so what localId becomes for a null LOCAL_ID depends entirely on
                    // FileLocalIdConverter.
                    _tmpLocalId = fileEntityDaoImpl.fileLocalIdConverter.convertToEntityProperty(_tmp)
                    val _tmpName: String?
                    if (_stmt.isNull(_cursorIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _stmt.e6(_cursorIndexOfName)
                    }
                    val _tmpLink: String?
                    if (_stmt.isNull(_cursorIndexOfLink)) {
                        _tmpLink = null
                    } else {
                        _tmpLink = _stmt.e6(_cursorIndexOfLink)
                    }
                    val _tmpType: FileTypeX?
                    val _tmp_1: Int?
                    if (_stmt.isNull(_cursorIndexOfType)) {
                        _tmp_1 = null
                    } else {
                        // The Long is narrowed to Int because toFileTypeX takes an Int; the same
                        // read-as-Long-then-toInt pattern is used for TRANSFER_METHOD and
                        // PRIORITY.
                        _tmp_1 = _stmt.getLong(_cursorIndexOfType).toInt()
                    }
                    // As with every converted column, a null TYPE still reaches the converter as
                    // null rather than skipping it.
                    _tmpType = fileEntityDaoImpl.fileTypeXConverter.toFileTypeX(_tmp_1)
                    val _tmpEndDate: java.util.Date?
                    val _tmp_2: Long?
                    if (_stmt.isNull(_cursorIndexOfEndDate)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _stmt.getLong(_cursorIndexOfEndDate)
                    }
                    // END_DATE is stored as a Long and handed to dateLongConverter.toDate, with
                    // null passed through when the column is null; START_DATE below follows the
                    // same path.
                    _tmpEndDate = fileEntityDaoImpl.dateLongConverter.toDate(_tmp_2)
                    val _tmpStartDate: java.util.Date?
                    val _tmp_3: Long?
                    if (_stmt.isNull(_cursorIndexOfStartDate)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _stmt.getLong(_cursorIndexOfStartDate)
                    }
                    _tmpStartDate = fileEntityDaoImpl.dateLongConverter.toDate(_tmp_3)
                    val _tmpMimeType: String?
                    if (_stmt.isNull(_cursorIndexOfMimeType)) {
                        _tmpMimeType = null
                    } else {
                        _tmpMimeType = _stmt.e6(_cursorIndexOfMimeType)
                    }
                    val _tmpDescription: String?
                    if (_stmt.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.e6(_cursorIndexOfDescription)
                    }
                    val _tmpLastModified: java.util.Date?
                    val _tmp_4: Long?
                    if (_stmt.isNull(_cursorIndexOfLastModified)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _stmt.getLong(_cursorIndexOfLastModified)
                    }
                    // LAST_MODIFIED uses the same Long-to-Date path and the same converter
                    // instance as the other five date columns.
                    _tmpLastModified = fileEntityDaoImpl.dateLongConverter.toDate(_tmp_4)
                    val _tmpIsFavorite: Boolean?
                    val _tmp_5: Int?
                    if (_stmt.isNull(_cursorIndexOfIsFavorite)) {
                        _tmp_5 = null
                    } else {
                        _tmp_5 = _stmt.getLong(_cursorIndexOfIsFavorite).toInt()
                    }
                    // SQL NULL stays null, 0 becomes false and any other value becomes true; for
                    // example 1 gives true, and so do 2 and -1. All 18 flag columns use this same
                    // rule.
                    _tmpIsFavorite = _tmp_5?.let { it != 0 }
                    val _tmpLastOpened: java.util.Date?
                    val _tmp_6: Long?
                    if (_stmt.isNull(_cursorIndexOfLastOpened)) {
                        _tmp_6 = null
                    } else {
                        _tmp_6 = _stmt.getLong(_cursorIndexOfLastOpened)
                    }
                    // LAST_OPENED is converted the same way as the other date columns.
                    _tmpLastOpened = fileEntityDaoImpl.dateLongConverter.toDate(_tmp_6)
                    val _tmpVersionId: Long?
                    if (_stmt.isNull(_cursorIndexOfVersionId)) {
                        _tmpVersionId = null
                    } else {
                        // Long-typed columns such as VERSION_ID, SIZE, FOLDER_ID, REPOSITORY_ID,
                        // PERMISSIONS and LATEST_VERSIOND_ID are copied as read, with no narrowing
                        // and no converter.
                        _tmpVersionId = _stmt.getLong(_cursorIndexOfVersionId)
                    }
                    val _tmpHash: String?
                    if (_stmt.isNull(_cursorIndexOfHash)) {
                        _tmpHash = null
                    } else {
                        _tmpHash = _stmt.e6(_cursorIndexOfHash)
                    }
                    val _tmpSize: Long?
                    if (_stmt.isNull(_cursorIndexOfSize)) {
                        _tmpSize = null
                    } else {
                        _tmpSize = _stmt.getLong(_cursorIndexOfSize)
                    }
                    val _tmpNotes: String?
                    if (_stmt.isNull(_cursorIndexOfNotes)) {
                        _tmpNotes = null
                    } else {
                        _tmpNotes = _stmt.e6(_cursorIndexOfNotes)
                    }
                    val _tmpOwner: String?
                    if (_stmt.isNull(_cursorIndexOfOwner)) {
                        _tmpOwner = null
                    } else {
                        _tmpOwner = _stmt.e6(_cursorIndexOfOwner)
                    }
                    val _tmpVersion: String?
                    if (_stmt.isNull(_cursorIndexOfVersion)) {
                        _tmpVersion = null
                    } else {
                        _tmpVersion = _stmt.e6(_cursorIndexOfVersion)
                    }
                    val _tmpAuthor: String?
                    if (_stmt.isNull(_cursorIndexOfAuthor)) {
                        _tmpAuthor = null
                    } else {
                        _tmpAuthor = _stmt.e6(_cursorIndexOfAuthor)
                    }
                    val _tmpSubject: String?
                    if (_stmt.isNull(_cursorIndexOfSubject)) {
                        _tmpSubject = null
                    } else {
                        _tmpSubject = _stmt.e6(_cursorIndexOfSubject)
                    }
                    val _tmpKeywords: String?
                    if (_stmt.isNull(_cursorIndexOfKeywords)) {
                        _tmpKeywords = null
                    } else {
                        _tmpKeywords = _stmt.e6(_cursorIndexOfKeywords)
                    }
                    val _tmpFolderId: Long?
                    if (_stmt.isNull(_cursorIndexOfFolderId)) {
                        _tmpFolderId = null
                    } else {
                        _tmpFolderId = _stmt.getLong(_cursorIndexOfFolderId)
                    }
                    val _tmpRepositoryId: Long?
                    if (_stmt.isNull(_cursorIndexOfRepositoryId)) {
                        _tmpRepositoryId = null
                    } else {
                        // The repository id is read back from the row rather than copied from the
                        // bound argument, so the field reflects whatever the query returns for
                        // that column.
                        _tmpRepositoryId = _stmt.getLong(_cursorIndexOfRepositoryId)
                    }
                    val _tmpPermissions: Long?
                    if (_stmt.isNull(_cursorIndexOfPermissions)) {
                        _tmpPermissions = null
                    } else {
                        _tmpPermissions = _stmt.getLong(_cursorIndexOfPermissions)
                    }
                    val _tmpCanEmail: Boolean?
                    val _tmp_7: Int?
                    if (_stmt.isNull(_cursorIndexOfCanEmail)) {
                        _tmp_7 = null
                    } else {
                        _tmp_7 = _stmt.getLong(_cursorIndexOfCanEmail).toInt()
                    }
                    // CAN_EMAIL follows the same 0/non-zero rule, so a stored 0 gives false, not
                    // null; only SQL NULL yields null.
                    _tmpCanEmail = _tmp_7?.let { it != 0 }
                    val _tmpCanPrint: Boolean?
                    val _tmp_8: Int?
                    if (_stmt.isNull(_cursorIndexOfCanPrint)) {
                        _tmp_8 = null
                    } else {
                        _tmp_8 = _stmt.getLong(_cursorIndexOfCanPrint).toInt()
                    }
                    _tmpCanPrint = _tmp_8?.let { it != 0 }
                    val _tmpCanAnnotate: Boolean?
                    val _tmp_9: Int?
                    if (_stmt.isNull(_cursorIndexOfCanAnnotate)) {
                        _tmp_9 = null
                    } else {
                        _tmp_9 = _stmt.getLong(_cursorIndexOfCanAnnotate).toInt()
                    }
                    _tmpCanAnnotate = _tmp_9?.let { it != 0 }
                    val _tmpExportable: Boolean?
                    val _tmp_10: Int?
                    if (_stmt.isNull(_cursorIndexOfExportable)) {
                        _tmp_10 = null
                    } else {
                        _tmp_10 = _stmt.getLong(_cursorIndexOfExportable).toInt()
                    }
                    _tmpExportable = _tmp_10?.let { it != 0 }
                    val _tmpEditable: Boolean?
                    val _tmp_11: Int?
                    if (_stmt.isNull(_cursorIndexOfEditable)) {
                        _tmp_11 = null
                    } else {
                        _tmp_11 = _stmt.getLong(_cursorIndexOfEditable).toInt()
                    }
                    _tmpEditable = _tmp_11?.let { it != 0 }
                    val _tmpCheckedOutUser: String?
                    if (_stmt.isNull(_cursorIndexOfCheckedOutUser)) {
                        _tmpCheckedOutUser = null
                    } else {
                        _tmpCheckedOutUser = _stmt.e6(_cursorIndexOfCheckedOutUser)
                    }
                    val _tmpIsDownloaded: Boolean?
                    val _tmp_12: Int?
                    if (_stmt.isNull(_cursorIndexOfIsDownloaded)) {
                        _tmp_12 = null
                    } else {
                        _tmp_12 = _stmt.getLong(_cursorIndexOfIsDownloaded).toInt()
                    }
                    // IS_DOWNLOADED is read as a flag like the others, and its Int is narrowed
                    // from a Long before the non-zero test.
                    _tmpIsDownloaded = _tmp_12?.let { it != 0 }
                    val _tmpLogicalFilePath: String?
                    if (_stmt.isNull(_cursorIndexOfLogicalFilePath)) {
                        _tmpLogicalFilePath = null
                    } else {
                        _tmpLogicalFilePath = _stmt.e6(_cursorIndexOfLogicalFilePath)
                    }
                    val _tmpEntityType: EntityType?
                    val _tmp_13: String?
                    if (_stmt.isNull(_cursorIndexOfEntityType)) {
                        _tmp_13 = null
                    } else {
                        _tmp_13 = _stmt.e6(_cursorIndexOfEntityType)
                    }
                    // Unlike TYPE, the entity type column is read as a string, so its converter
                    // works on text rather than on a number.
                    _tmpEntityType = fileEntityDaoImpl.entityTypeConverter.convertToEntityProperty(_tmp_13)
                    val _tmpRoaming: Boolean?
                    val _tmp_14: Int?
                    if (_stmt.isNull(_cursorIndexOfRoaming)) {
                        _tmp_14 = null
                    } else {
                        _tmp_14 = _stmt.getLong(_cursorIndexOfRoaming).toInt()
                    }
                    _tmpRoaming = _tmp_14?.let { it != 0 }
                    val _tmpCategories: Categories?
                    val _tmp_15: String?
                    if (_stmt.isNull(_cursorIndexOfCategories)) {
                        _tmp_15 = null
                    } else {
                        _tmp_15 = _stmt.e6(_cursorIndexOfCategories)
                    }
                    // The categories column is read as one string and turned into a single
                    // Categories value by the converter.
                    _tmpCategories = fileEntityDaoImpl.categoryTypeConverter.convertToEntityProperty(_tmp_15)
                    val _tmpTransferMethod: TransferMethod?
                    val _tmp_16: Int?
                    if (_stmt.isNull(_cursorIndexOfTransferMethod)) {
                        _tmp_16 = null
                    } else {
                        _tmp_16 = _stmt.getLong(_cursorIndexOfTransferMethod).toInt()
                    }
                    // The Int passed here comes from a Long narrowed with toInt, so only the low
                    // 32 bits of the stored value reach the converter.
                    _tmpTransferMethod = fileEntityDaoImpl.transferMethodConverter.convertToEntityProperty(_tmp_16)
                    val _tmpHashAlgorithm: String?
                    if (_stmt.isNull(_cursorIndexOfHashAlgorithm)) {
                        _tmpHashAlgorithm = null
                    } else {
                        _tmpHashAlgorithm = _stmt.e6(_cursorIndexOfHashAlgorithm)
                    }
                    val _tmpPriority: TransferPriority?
                    val _tmp_17: Int?
                    if (_stmt.isNull(_cursorIndexOfPriority)) {
                        _tmp_17 = null
                    } else {
                        _tmp_17 = _stmt.getLong(_cursorIndexOfPriority).toInt()
                    }
                    // PRIORITY is mapped through its own converter instance in the same way as
                    // TRANSFER_METHOD.
                    _tmpPriority = fileEntityDaoImpl.transferPriorityConverter.convertToEntityProperty(_tmp_17)
                    val _tmpLatestVersionId: Long?
                    if (_stmt.isNull(_cursorIndexOfLatestVersionId)) {
                        _tmpLatestVersionId = null
                    } else {
                        _tmpLatestVersionId = _stmt.getLong(_cursorIndexOfLatestVersionId)
                    }
                    val _tmpCreated: java.util.Date?
                    val _tmp_18: Long?
                    if (_stmt.isNull(_cursorIndexOfCreated)) {
                        _tmp_18 = null
                    } else {
                        _tmp_18 = _stmt.getLong(_cursorIndexOfCreated)
                    }
                    // CREATED is converted through dateLongConverter like the other timestamp
                    // columns.
                    _tmpCreated = fileEntityDaoImpl.dateLongConverter.toDate(_tmp_18)
                    val _tmpCreatedBy: String?
                    if (_stmt.isNull(_cursorIndexOfCreatedBy)) {
                        _tmpCreatedBy = null
                    } else {
                        _tmpCreatedBy = _stmt.e6(_cursorIndexOfCreatedBy)
                    }
                    val _tmpImportance: String?
                    if (_stmt.isNull(_cursorIndexOfImportance)) {
                        _tmpImportance = null
                    } else {
                        _tmpImportance = _stmt.e6(_cursorIndexOfImportance)
                    }
                    val _tmpOnlineOnly: Boolean?
                    val _tmp_19: Int?
                    if (_stmt.isNull(_cursorIndexOfOnlineOnly)) {
                        _tmp_19 = null
                    } else {
                        _tmp_19 = _stmt.getLong(_cursorIndexOfOnlineOnly).toInt()
                    }
                    _tmpOnlineOnly = _tmp_19?.let { it != 0 }
                    val _tmpForce: Boolean?
                    val _tmp_20: Int?
                    if (_stmt.isNull(_cursorIndexOfForce)) {
                        _tmp_20 = null
                    } else {
                        _tmp_20 = _stmt.getLong(_cursorIndexOfForce).toInt()
                    }
                    _tmpForce = _tmp_20?.let { it != 0 }
                    val _tmpContentExternalId: String?
                    if (_stmt.isNull(_cursorIndexOfContentExternalId)) {
                        _tmpContentExternalId = null
                    } else {
                        _tmpContentExternalId = _stmt.e6(_cursorIndexOfContentExternalId)
                    }
                    val _tmpRequired: Boolean?
                    val _tmp_21: Int?
                    if (_stmt.isNull(_cursorIndexOfRequired)) {
                        _tmp_21 = null
                    } else {
                        _tmp_21 = _stmt.getLong(_cursorIndexOfRequired).toInt()
                    }
                    _tmpRequired = _tmp_21?.let { it != 0 }
                    val _tmpAcknowledgementRequired: Boolean?
                    val _tmp_22: Int?
                    if (_stmt.isNull(_cursorIndexOfAcknowledgementRequired)) {
                        _tmp_22 = null
                    } else {
                        _tmp_22 = _stmt.getLong(_cursorIndexOfAcknowledgementRequired).toInt()
                    }
                    _tmpAcknowledgementRequired = _tmp_22?.let { it != 0 }
                    val _tmpWatermark: Boolean?
                    val _tmp_23: Int?
                    if (_stmt.isNull(_cursorIndexOfWatermark)) {
                        _tmp_23 = null
                    } else {
                        _tmp_23 = _stmt.getLong(_cursorIndexOfWatermark).toInt()
                    }
                    _tmpWatermark = _tmp_23?.let { it != 0 }
                    val _tmpCanShareLink: Boolean?
                    val _tmp_24: Int?
                    if (_stmt.isNull(_cursorIndexOfCanShareLink)) {
                        _tmp_24 = null
                    } else {
                        _tmp_24 = _stmt.getLong(_cursorIndexOfCanShareLink).toInt()
                    }
                    _tmpCanShareLink = _tmp_24?.let { it != 0 }
                    val _tmpIsSharedLink: Boolean?
                    val _tmp_25: Int?
                    if (_stmt.isNull(_cursorIndexOfIsSharedLink)) {
                        _tmp_25 = null
                    } else {
                        _tmp_25 = _stmt.getLong(_cursorIndexOfIsSharedLink).toInt()
                    }
                    _tmpIsSharedLink = _tmp_25?.let { it != 0 }
                    val _tmpTotalComments: Int?
                    if (_stmt.isNull(_cursorIndexOfTotalComments)) {
                        _tmpTotalComments = null
                    } else {
                        // TOTAL_COMMENTS stays numeric; it goes through no converter and no
                        // Boolean test, only the Long-to-Int narrowing.
                        _tmpTotalComments = _stmt.getLong(_cursorIndexOfTotalComments).toInt()
                    }
                    val _tmpHasNewComments: Boolean?
                    val _tmp_26: Int?
                    if (_stmt.isNull(_cursorIndexOfHasNewComments)) {
                        _tmp_26 = null
                    } else {
                        _tmp_26 = _stmt.getLong(_cursorIndexOfHasNewComments).toInt()
                    }
                    _tmpHasNewComments = _tmp_26?.let { it != 0 }
                    val _tmpAllowRepoExport: Boolean?
                    val _tmp_27: Int?
                    if (_stmt.isNull(_cursorIndexOfAllowRepoExport)) {
                        _tmp_27 = null
                    } else {
                        _tmp_27 = _stmt.getLong(_cursorIndexOfAllowRepoExport).toInt()
                    }
                    _tmpAllowRepoExport = _tmp_27?.let { it != 0 }
                    val _tmpEncrypt: Boolean?
                    val _tmp_28: Int?
                    if (_stmt.isNull(_cursorIndexOfEncrypt)) {
                        _tmp_28 = null
                    } else {
                        _tmp_28 = _stmt.getLong(_cursorIndexOfEncrypt).toInt()
                    }
                    _tmpEncrypt = _tmp_28?.let { it != 0 }
                    val _tmpTag: String?
                    if (_stmt.isNull(_cursorIndexOfTag)) {
                        _tmpTag = null
                    } else {
                        _tmpTag = _stmt.e6(_cursorIndexOfTag)
                    }
                    val _tmpAcknowledgementInfo: EventInfo?
                    val _tmp_29: String?
                    if (_stmt.isNull(_cursorIndexOfAcknowledgementInfo)) {
                        _tmp_29 = null
                    } else {
                        _tmp_29 = _stmt.e6(_cursorIndexOfAcknowledgementInfo)
                    }
                    // The ACKNOWLEDGEMENT_INFO text is passed to eventInfoConverter, and null is
                    // passed when the column is null.
                    _tmpAcknowledgementInfo = fileEntityDaoImpl.eventInfoConverter.convertToEntityProperty(_tmp_29)
                    val _tmpLastDownloaded: java.util.Date?
                    val _tmp_30: Long?
                    if (_stmt.isNull(_cursorIndexOfLastDownloaded)) {
                        _tmp_30 = null
                    } else {
                        _tmp_30 = _stmt.getLong(_cursorIndexOfLastDownloaded)
                    }
                    // LAST_DOWNLOADED is the last column read for the row; all 57 values are ready
                    // before the constructor call.
                    _tmpLastDownloaded = fileEntityDaoImpl.dateLongConverter.toDate(_tmp_30)
                    // Named arguments pair each local with its field, so argument order does not
                    // matter, but a column added to the query needs an index lookup, a read step
                    // and an argument here.
                    _item = FileEntity2(
                        id = _tmpId,
                        localId = _tmpLocalId,
                        name = _tmpName,
                        link = _tmpLink,
                        type = _tmpType,
                        endDate = _tmpEndDate,
                        startDate = _tmpStartDate,
                        mimeType = _tmpMimeType,
                        description = _tmpDescription,
                        lastModified = _tmpLastModified,
                        isFavorite = _tmpIsFavorite,
                        lastOpened = _tmpLastOpened,
                        versionId = _tmpVersionId,
                        hash = _tmpHash,
                        size = _tmpSize,
                        notes = _tmpNotes,
                        owner = _tmpOwner,
                        version = _tmpVersion,
                        author = _tmpAuthor,
                        subject = _tmpSubject,
                        keywords = _tmpKeywords,
                        folderId = _tmpFolderId,
                        repositoryId = _tmpRepositoryId,
                        permissions = _tmpPermissions,
                        canEmail = _tmpCanEmail,
                        canPrint = _tmpCanPrint,
                        canAnnotate = _tmpCanAnnotate,
                        exportable = _tmpExportable,
                        editable = _tmpEditable,
                        checkedOutUser = _tmpCheckedOutUser,
                        isDownloaded = _tmpIsDownloaded,
                        logicalFilePath = _tmpLogicalFilePath,
                        entityType = _tmpEntityType,
                        roaming = _tmpRoaming,
                        categories = _tmpCategories,
                        transferMethod = _tmpTransferMethod,
                        hashAlgorithm = _tmpHashAlgorithm,
                        priority = _tmpPriority,
                        latestVersionId = _tmpLatestVersionId,
                        created = _tmpCreated,
                        createdBy = _tmpCreatedBy,
                        importance = _tmpImportance,
                        onlineOnly = _tmpOnlineOnly,
                        force = _tmpForce,
                        contentExternalId = _tmpContentExternalId,
                        required = _tmpRequired,
                        acknowledgementRequired = _tmpAcknowledgementRequired,
                        watermark = _tmpWatermark,
                        canShareLink = _tmpCanShareLink,
                        isSharedLink = _tmpIsSharedLink,
                        totalComments = _tmpTotalComments,
                        hasNewComments = _tmpHasNewComments,
                        allowRepoExport = _tmpAllowRepoExport,
                        encrypt = _tmpEncrypt,
                        tag = _tmpTag,
                        acknowledgementInfo = _tmpAcknowledgementInfo,
                        lastDownloaded = _tmpLastDownloaded
                    )
                    // Each row is appended in turn, so the list grows by one per pass and keeps
                    // the statement's row order.
                    _result.add(_item)
                }
                // The return happens inside try, so the finally block closes the statement after
                // the list is built and before control leaves the method.
                return _result
            } finally {
                // Runs on normal return and on any exception thrown by a read or a converter, so
                // the statement is released on every path out of queryFiles.
                _stmt.close()
            }
        }
    }

}
