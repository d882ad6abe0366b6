/*
 * Loads the FileEntity rows of one folder whose lowered TYPE is among a given list of type names,
 * turning each SQLite row into a FileEntity. The single query method builds SQL with one
 * placeholder per requested type and prepares it on the connection that useWriterConnection
 * supplies. It binds the folder id and then the type names, resolves every column position once,
 * and then steps through the rows. Each column is null-checked first, so SQL NULL stays null, and
 * date, enum, id and structured-text columns go through converter instances held as fields and
 * shared by all rows and calls. The statement is closed in a finally block whether the list is
 * finished or an exception is thrown.
 */
package app.file.dao

import ae.StatementColumns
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
import com.lanrilor.contentsdk.enums.FileType
import com.lanrilor.contentsdk.enums.FileTypeX
import com.lanrilor.contentsdk.transfers.enums.TransferMethod
import com.lanrilor.contentsdk.transfers.enums.TransferPriority
import le.SQLiteStatement2
import java.util.Date

/**
 * Creates one instance of each type converter per DAO object, so every row and every call reuses
 * the same converters instead of making new ones per column.
 */
class FileEntityDaoImpl : FileEntityDao {
    /**
     * Turns the nullable LOCAL_ID text of each row into a FileLocalId.
     */
    val fileLocalIdConverter: FileLocalIdConverter = FileLocalIdConverter()

    /**
     * Maps the integer code read from the TYPE column into a FileTypeX.
     */
    val fileTypeXConverter: FileTypeXConverter = FileTypeXConverter()

    /**
     * Shared by all six date columns: END_DATE, START_DATE, LAST_MODIFIED, LAST_OPENED, CREATED
     * and LAST_DOWNLOADED. Each is read as a nullable Long and handed to toDate.
     */
    val dateLongConverter: DateLongConverter = DateLongConverter()

    /**
     * Turns the ENTITY_TYPE text into an EntityType.
     */
    val entityTypeConverter: EntityTypeConverter = EntityTypeConverter()

    /**
     * Turns the CATEGORIES text into a Categories value.
     */
    val categoryTypeConverter: CategoryTypeConverter = CategoryTypeConverter()

    /**
     * Turns the integer TRANSFER_METHOD code into a TransferMethod.
     */
    val transferMethodConverter: TransferMethodConverter = TransferMethodConverter()

    /**
     * Turns the integer PRIORITY code into a TransferPriority.
     */
    val transferPriorityConverter: TransferPriorityConverter = TransferPriorityConverter()

    /**
     * Turns the ACKNOWLEDGEMENT_INFO text into an EventInfo.
     */
    val eventInfoConverter: EventInfoConverter = EventInfoConverter()

    /**
     * Returns every row whose FOLDER_ID equals folderId and whose LOWER(TYPE) equals one of the
     * strings fileTypeName gives for typeList. The query has no ORDER BY, so the list order is
     * whatever SQLite yields. When no row matches, the result is an empty list, not null.
     */
    override fun queryFilesByIdAndTypes(
        folderId: Long,
        typeList: List<FileType>,
    ): List<FileEntity> {
        // The SQL text depends only on typeList.size, so two calls with lists of equal length
        // build identical strings.
        val _sql: String = buildString {
            // Only placeholders appear in the text. folderId and the type names are bound later
            // and are never spliced into the SQL.
            append("SELECT * FROM FileEntity where FOLDER_ID = ? AND LOWER(TYPE) IN(")
            // The list size is read once here. It is the count of placeholders inside the IN list,
            // which the bind loop below has to match.
            val _inputSize = typeList.size
            // Called with the list size, while the bind loop binds exactly typeList.size texts
            // starting at index 2. The two counts must stay equal for the bound values to line up
            // with the SQL.
            appendPlaceholders(_inputSize)
            // Closes the IN list opened in the first append. The SQL text is complete once this
            // parenthesis is added.
            append(")")
        }
        // Everything from prepare to close runs inside the block passed to useWriterConnection,
        // using the _connection it supplies.
        return useWriterConnection { _connection ->
            val _stmt: SQLiteStatement2 = _connection.prepare(_sql)
            // The try/finally closes the statement even when binding, stepping, a converter or the
            // FileEntity constructor throws.
            try {
                // SQLite parameter indexes start at 1, so folderId fills the first placeholder,
                // the one after FOLDER_ID =.
                var _argIndex : Int = 1
                _stmt.bindLong(_argIndex, folderId)
                // Type names are bound after the folder id, starting at index 2.
                _argIndex = 2
                // Binds in list order. For a list of three types, the names go to indexes 2, 3 and
                // 4, giving four bound parameters in all. With an empty list, only folderId is
                // bound.
                for (_item: FileType in typeList) {
                    // The bound text is whatever fileTypeName returns for the item. It is compared
                    // with LOWER(TYPE), so a row matches only if that text equals the lower-cased
                    // column value.
                    val _tmp = fileTypeName(_item)
                    _stmt.bindText(_argIndex, _tmp)
                    // Advances to the next placeholder, so item k of the list, counting from 0,
                    // lands at index k + 2.
                    _argIndex++
                }
                // Column positions are looked up by name once, after prepare and before the first
                // step. Each row below then reads by integer index instead of repeating these name
                // lookups.
                val _cursorIndexOfId: Int = StatementColumns.columnIndex(_stmt, "_id")
                val _cursorIndexOfLocalId: Int = StatementColumns.columnIndex(_stmt, "LOCAL_ID")
                val _cursorIndexOfName: Int = StatementColumns.columnIndex(_stmt, "NAME")
                val _cursorIndexOfLink: Int = StatementColumns.columnIndex(_stmt, "LINK")
                val _cursorIndexOfFileType: Int = StatementColumns.columnIndex(_stmt, "TYPE")
                val _cursorIndexOfEndDate: Int = StatementColumns.columnIndex(_stmt, "END_DATE")
                val _cursorIndexOfStartDate: Int = StatementColumns.columnIndex(_stmt, "START_DATE")
                val _cursorIndexOfMimeType: Int = StatementColumns.columnIndex(_stmt, "MIME_TYPE")
                val _cursorIndexOfDescription: Int = StatementColumns.columnIndex(_stmt, "DESCRIPTION")
                val _cursorIndexOfLastModified: Int = StatementColumns.columnIndex(_stmt, "LAST_MODIFIED")
                val _cursorIndexOfIsFavorite: Int = StatementColumns.columnIndex(_stmt, "IS_FAVORITE")
                val _cursorIndexOfLastOpened: Int = StatementColumns.columnIndex(_stmt, "LAST_OPENED")
                val _cursorIndexOfVersionId: Int = StatementColumns.columnIndex(_stmt, "VERSION_ID")
                val _cursorIndexOfHash: Int = StatementColumns.columnIndex(_stmt, "HASH")
                val _cursorIndexOfSize: Int = StatementColumns.columnIndex(_stmt, "SIZE")
                val _cursorIndexOfNotes: Int = StatementColumns.columnIndex(_stmt, "NOTES")
                val _cursorIndexOfOwner: Int = StatementColumns.columnIndex(_stmt, "OWNER")
                val _cursorIndexOfVersion: Int = StatementColumns.columnIndex(_stmt, "VERSION")
                val _cursorIndexOfAuthor: Int = StatementColumns.columnIndex(_stmt, "AUTHOR")
                val _cursorIndexOfSubject: Int = StatementColumns.columnIndex(_stmt, "SUBJECT")
                val _cursorIndexOfKeywords: Int = StatementColumns.columnIndex(_stmt, "KEYWORDS")
                val _cursorIndexOfFolderId: Int = StatementColumns.columnIndex(_stmt, "FOLDER_ID")
                val _cursorIndexOfRepositoryId: Int = StatementColumns.columnIndex(_stmt, "REPOSITORY_ID")
                val _cursorIndexOfPermissions: Int = StatementColumns.columnIndex(_stmt, "PERMISSIONS")
                val _cursorIndexOfCanEmail: Int = StatementColumns.columnIndex(_stmt, "CAN_EMAIL")
                val _cursorIndexOfCanPrint: Int = StatementColumns.columnIndex(_stmt, "CAN_PRINT")
                val _cursorIndexOfCanAnnotate: Int = StatementColumns.columnIndex(_stmt, "CAN_ANNOTATE")
                val _cursorIndexOfExportable: Int = StatementColumns.columnIndex(_stmt, "EXPORTABLE")
                val _cursorIndexOfEditable: Int = StatementColumns.columnIndex(_stmt, "EDITABLE")
                val _cursorIndexOfCheckedOutUser: Int = StatementColumns.columnIndex(_stmt, "CHECKED_OUT_USER")
                val _cursorIndexOfIsDownloaded: Int = StatementColumns.columnIndex(_stmt, "IS_DOWNLOADED")
                // The LOGICAL_FILE_PATH column is the source of _tmpLocalFilePath, which fills the
                // local file path slot of FileEntity.
                val _cursorIndexOfLocalFilePath: Int = StatementColumns.columnIndex(_stmt, "LOGICAL_FILE_PATH")
                val _cursorIndexOfEntityType: Int = StatementColumns.columnIndex(_stmt, "ENTITY_TYPE")
                val _cursorIndexOfRoaming: Int = StatementColumns.columnIndex(_stmt, "ROAMING")
                val _cursorIndexOfCategories: Int = StatementColumns.columnIndex(_stmt, "CATEGORIES")
                val _cursorIndexOfTransferMethod: Int = StatementColumns.columnIndex(_stmt, "TRANSFER_METHOD")
                val _cursorIndexOfHashAlgorithm: Int = StatementColumns.columnIndex(_stmt, "HASH_ALGORITHM")
                val _cursorIndexOfPriority: Int = StatementColumns.columnIndex(_stmt, "PRIORITY")
                // The name LATEST_VERSIOND_ID is looked up exactly as written. The string must
                // match the column name letter for letter for the lookup to find it.
                val _cursorIndexOfLatestVersionId: Int = StatementColumns.columnIndex(_stmt, "LATEST_VERSIOND_ID")
                val _cursorIndexOfCreated: Int = StatementColumns.columnIndex(_stmt, "CREATED")
                val _cursorIndexOfCreatedBy: Int = StatementColumns.columnIndex(_stmt, "CREATED_BY")
                val _cursorIndexOfImportance: Int = StatementColumns.columnIndex(_stmt, "IMPORTANCE")
                val _cursorIndexOfOnlineOnly: Int = StatementColumns.columnIndex(_stmt, "ONLINE_ONLY")
                val _cursorIndexOfForce: Int = StatementColumns.columnIndex(_stmt, "FORCE")
                val _cursorIndexOfContentExternalId: Int = StatementColumns.columnIndex(_stmt, "CONTENT_EXTERNAL_ID")
                val _cursorIndexOfRequired: Int = StatementColumns.columnIndex(_stmt, "REQUIRED")
                // ACKNOWLEDGEMENT_REQUIRED and ACKNOWLEDGEMENT_INFO are spelled with an E after
                // the G in the column names, unlike the Acknowledgment variable names.
                val _cursorIndexOfAcknowledgmentRequired: Int = StatementColumns.columnIndex(_stmt, "ACKNOWLEDGEMENT_REQUIRED")
                val _cursorIndexOfWatermark: Int = StatementColumns.columnIndex(_stmt, "WATERMARK")
                val _cursorIndexOfCanShareLink: Int = StatementColumns.columnIndex(_stmt, "CAN_SHARE_LINK")
                val _cursorIndexOfIsSharedLink: Int = StatementColumns.columnIndex(_stmt, "IS_SHARED_LINK")
                val _cursorIndexOfTotalComments: Int = StatementColumns.columnIndex(_stmt, "TOTAL_COMMENTS")
                val _cursorIndexOfHasNewComments: Int = StatementColumns.columnIndex(_stmt, "HAS_NEW_COMMENTS")
                val _cursorIndexOfAllowRepoExport: Int = StatementColumns.columnIndex(_stmt, "ALLOW_REPO_EXPORT")
                val _cursorIndexOfEncrypt: Int = StatementColumns.columnIndex(_stmt, "ENCRYPT")
                val _cursorIndexOfTag: Int = StatementColumns.columnIndex(_stmt, "TAG")
                val _cursorIndexOfAcknowledgmentInfo: Int =
                    StatementColumns.columnIndex(_stmt, "ACKNOWLEDGEMENT_INFO")
                val _cursorIndexOfLastDownloaded: Int = StatementColumns.columnIndex(_stmt, "LAST_DOWNLOADED")
                // A new list is made on each call. It stays empty when step never reports a row.
                val _result: MutableList<FileEntity> = mutableListOf()
                // Each call to step moves to the next row and returns false after the last one,
                // which ends the loop.
                while (_stmt.step()) {
                    val _item_1: FileEntity
                    val _tmpId: Int?
                    if (_stmt.isNull(_cursorIndexOfId)) {
                        _tmpId = null
                    } else {
                        // _id is read as a Long and narrowed with toInt, which keeps only the low
                        // 32 bits of the value.
                        _tmpId = _stmt.getLong(_cursorIndexOfId).toInt()
                    }
                    val _tmpLocalId: String?
                    if (_stmt.isNull(_cursorIndexOfLocalId)) {
                        _tmpLocalId = null
                    } else {
                        _tmpLocalId = _stmt.getText(_cursorIndexOfLocalId)
                    }
                    // The converter is called with null too, so what a NULL LOCAL_ID becomes is
                    // decided by FileLocalIdConverter, not here.
                    val _tmp_1: FileLocalId? = fileLocalIdConverter.convertToEntityProperty(_tmpLocalId)
                    val _tmpName: String?
                    if (_stmt.isNull(_cursorIndexOfName)) {
                        _tmpName = null
                    } else {
                        _tmpName = _stmt.getText(_cursorIndexOfName)
                    }
                    val _tmpLink: String?
                    if (_stmt.isNull(_cursorIndexOfLink)) {
                        _tmpLink = null
                    } else {
                        _tmpLink = _stmt.getText(_cursorIndexOfLink)
                    }
                    val _tmpFileType: Int?
                    if (_stmt.isNull(_cursorIndexOfFileType)) {
                        _tmpFileType = null
                    } else {
                        // TYPE is read as an integer code and narrowed to Int before
                        // fileTypeXConverter maps it. A NULL cell passes null to the converter.
                        _tmpFileType = _stmt.getLong(_cursorIndexOfFileType).toInt()
                    }
                    val _tmpFileType_1: FileTypeX? = fileTypeXConverter.toFileTypeX(_tmpFileType)
                    val _tmpEndDate: Long?
                    if (_stmt.isNull(_cursorIndexOfEndDate)) {
                        _tmpEndDate = null
                    } else {
                        _tmpEndDate = _stmt.getLong(_cursorIndexOfEndDate)
                    }
                    // END_DATE is read before START_DATE, so _tmp_2 holds the end date and _tmp_3
                    // the start date. They are passed to FileEntity in that positional order.
                    val _tmp_2: Date? = dateLongConverter.toDate(_tmpEndDate)
                    val _tmpStartDate: Long?
                    if (_stmt.isNull(_cursorIndexOfStartDate)) {
                        _tmpStartDate = null
                    } else {
                        _tmpStartDate = _stmt.getLong(_cursorIndexOfStartDate)
                    }
                    val _tmp_3: Date? = dateLongConverter.toDate(_tmpStartDate)
                    val _tmpMimeType: String?
                    if (_stmt.isNull(_cursorIndexOfMimeType)) {
                        _tmpMimeType = null
                    } else {
                        _tmpMimeType = _stmt.getText(_cursorIndexOfMimeType)
                    }
                    val _tmpDescription: String?
                    if (_stmt.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.getText(_cursorIndexOfDescription)
                    }
                    val _tmpLastModified: Long?
                    if (_stmt.isNull(_cursorIndexOfLastModified)) {
                        _tmpLastModified = null
                    } else {
                        _tmpLastModified = _stmt.getLong(_cursorIndexOfLastModified)
                    }
                    // LAST_MODIFIED becomes _tmp_4, the value passed right after the description.
                    val _tmp_4: Date? = dateLongConverter.toDate(_tmpLastModified)
                    val _tmpIsFavorite: Boolean?
                    if (_stmt.isNull(_cursorIndexOfIsFavorite)) {
                        _tmpIsFavorite = null
                    } else {
                        // Any non-zero value counts as true: 1 gives true, 0 gives false, and a
                        // stored 2 also gives true. NULL stays null, so the flag has three states.
                        _tmpIsFavorite = _stmt.getLong(_cursorIndexOfIsFavorite).toInt() != 0
                    }
                    val _tmpLastOpened: Long?
                    if (_stmt.isNull(_cursorIndexOfLastOpened)) {
                        _tmpLastOpened = null
                    } else {
                        _tmpLastOpened = _stmt.getLong(_cursorIndexOfLastOpened)
                    }
                    // LAST_OPENED becomes _tmp_5, which follows the favorite flag in the
                    // constructor call.
                    val _tmp_5: Date? = dateLongConverter.toDate(_tmpLastOpened)
                    val _tmpVersionId: Long?
                    if (_stmt.isNull(_cursorIndexOfVersionId)) {
                        _tmpVersionId = null
                    } else {
                        // VERSION_ID is kept as a raw Long. Unlike the date columns, it goes
                        // through no converter.
                        _tmpVersionId = _stmt.getLong(_cursorIndexOfVersionId)
                    }
                    val _tmpHash: String?
                    if (_stmt.isNull(_cursorIndexOfHash)) {
                        _tmpHash = null
                    } else {
                        _tmpHash = _stmt.getText(_cursorIndexOfHash)
                    }
                    val _tmpSize: Long?
                    if (_stmt.isNull(_cursorIndexOfSize)) {
                        _tmpSize = null
                    } else {
                        // SIZE is read as a Long with no narrowing, so the full 64-bit value
                        // reaches FileEntity.
                        _tmpSize = _stmt.getLong(_cursorIndexOfSize)
                    }
                    val _tmpNotes: String?
                    if (_stmt.isNull(_cursorIndexOfNotes)) {
                        _tmpNotes = null
                    } else {
                        _tmpNotes = _stmt.getText(_cursorIndexOfNotes)
                    }
                    val _tmpOwner: String?
                    if (_stmt.isNull(_cursorIndexOfOwner)) {
                        _tmpOwner = null
                    } else {
                        _tmpOwner = _stmt.getText(_cursorIndexOfOwner)
                    }
                    val _tmpVersion: String?
                    if (_stmt.isNull(_cursorIndexOfVersion)) {
                        _tmpVersion = null
                    } else {
                        _tmpVersion = _stmt.getText(_cursorIndexOfVersion)
                    }
                    val _tmpAuthor: String?
                    if (_stmt.isNull(_cursorIndexOfAuthor)) {
                        _tmpAuthor = null
                    } else {
                        _tmpAuthor = _stmt.getText(_cursorIndexOfAuthor)
                    }
                    val _tmpSubject: String?
                    if (_stmt.isNull(_cursorIndexOfSubject)) {
                        _tmpSubject = null
                    } else {
                        _tmpSubject = _stmt.getText(_cursorIndexOfSubject)
                    }
                    val _tmpKeywords: String?
                    if (_stmt.isNull(_cursorIndexOfKeywords)) {
                        _tmpKeywords = null
                    } else {
                        _tmpKeywords = _stmt.getText(_cursorIndexOfKeywords)
                    }
                    val _tmpFolderId: Long?
                    if (_stmt.isNull(_cursorIndexOfFolderId)) {
                        _tmpFolderId = null
                    } else {
                        // FOLDER_ID is read back from the row even though the WHERE clause fixed
                        // it. A returned row holds the folderId that was bound.
                        _tmpFolderId = _stmt.getLong(_cursorIndexOfFolderId)
                    }
                    val _tmpRepositoryId: Long?
                    if (_stmt.isNull(_cursorIndexOfRepositoryId)) {
                        _tmpRepositoryId = null
                    } else {
                        _tmpRepositoryId = _stmt.getLong(_cursorIndexOfRepositoryId)
                    }
                    val _tmpPermissions: Long?
                    if (_stmt.isNull(_cursorIndexOfPermissions)) {
                        _tmpPermissions = null
                    } else {
                        // PERMISSIONS is passed on as the raw Long stored in the column. Nothing
                        // here splits it into separate flags.
                        _tmpPermissions = _stmt.getLong(_cursorIndexOfPermissions)
                    }
                    val _tmpCanEmail: Boolean?
                    val _tmp_6: Int?
                    if (_stmt.isNull(_cursorIndexOfCanEmail)) {
                        _tmp_6 = null
                    } else {
                        _tmp_6 = _stmt.getLong(_cursorIndexOfCanEmail).toInt()
                    }
                    // Same rule as IS_FAVORITE, applied through a nullable Int: a NULL cell gives
                    // null, 0 gives false, and any other value gives true.
                    _tmpCanEmail = _tmp_6?.let { it != 0 }
                    val _tmpCanPrint: Boolean?
                    val _tmp_7: Int?
                    if (_stmt.isNull(_cursorIndexOfCanPrint)) {
                        _tmp_7 = null
                    } else {
                        _tmp_7 = _stmt.getLong(_cursorIndexOfCanPrint).toInt()
                    }
                    _tmpCanPrint = _tmp_7?.let { it != 0 }
                    val _tmpCanAnnotate: Boolean?
                    val _tmp_8: Int?
                    if (_stmt.isNull(_cursorIndexOfCanAnnotate)) {
                        _tmp_8 = null
                    } else {
                        _tmp_8 = _stmt.getLong(_cursorIndexOfCanAnnotate).toInt()
                    }
                    _tmpCanAnnotate = _tmp_8?.let { it != 0 }
                    val _tmpExportable: Boolean?
                    val _tmp_9: Int?
                    if (_stmt.isNull(_cursorIndexOfExportable)) {
                        _tmp_9 = null
                    } else {
                        _tmp_9 = _stmt.getLong(_cursorIndexOfExportable).toInt()
                    }
                    _tmpExportable = _tmp_9?.let { it != 0 }
                    val _tmpEditable: Boolean?
                    val _tmp_10: Int?
                    if (_stmt.isNull(_cursorIndexOfEditable)) {
                        _tmp_10 = null
                    } else {
                        _tmp_10 = _stmt.getLong(_cursorIndexOfEditable).toInt()
                    }
                    _tmpEditable = _tmp_10?.let { it != 0 }
                    val _tmpCheckedOutUser: String?
                    if (_stmt.isNull(_cursorIndexOfCheckedOutUser)) {
                        _tmpCheckedOutUser = null
                    } else {
                        _tmpCheckedOutUser = _stmt.getText(_cursorIndexOfCheckedOutUser)
                    }
                    val _tmpIsDownloaded: Boolean?
                    val _tmp_11: Int?
                    if (_stmt.isNull(_cursorIndexOfIsDownloaded)) {
                        _tmp_11 = null
                    } else {
                        _tmp_11 = _stmt.getLong(_cursorIndexOfIsDownloaded).toInt()
                    }
                    // IS_DOWNLOADED follows the same three-state rule. A NULL here yields null,
                    // not false.
                    _tmpIsDownloaded = _tmp_11?.let { it != 0 }
                    val _tmpLocalFilePath: String?
                    if (_stmt.isNull(_cursorIndexOfLocalFilePath)) {
                        _tmpLocalFilePath = null
                    } else {
                        _tmpLocalFilePath = _stmt.getText(_cursorIndexOfLocalFilePath)
                    }
                    val _tmpEntityType: String?
                    if (_stmt.isNull(_cursorIndexOfEntityType)) {
                        _tmpEntityType = null
                    } else {
                        _tmpEntityType = _stmt.getText(_cursorIndexOfEntityType)
                    }
                    // ENTITY_TYPE text goes to entityTypeConverter even when it is null. The
                    // converter decides the result for a missing value.
                    val _tmp_12: EntityType? = entityTypeConverter.convertToEntityProperty(_tmpEntityType)
                    val _tmpRoaming: Boolean?
                    val _tmp_13: Int?
                    if (_stmt.isNull(_cursorIndexOfRoaming)) {
                        _tmp_13 = null
                    } else {
                        _tmp_13 = _stmt.getLong(_cursorIndexOfRoaming).toInt()
                    }
                    _tmpRoaming = _tmp_13?.let { it != 0 }
                    val _tmpCategories: String?
                    if (_stmt.isNull(_cursorIndexOfCategories)) {
                        _tmpCategories = null
                    } else {
                        _tmpCategories = _stmt.getText(_cursorIndexOfCategories)
                    }
                    // The CATEGORIES text is handed whole to categoryTypeConverter. How it is
                    // split or parsed is up to that converter.
                    val _tmp_14: Categories? = categoryTypeConverter.convertToEntityProperty(_tmpCategories)
                    val _tmpTransferMethod: Int?
                    if (_stmt.isNull(_cursorIndexOfTransferMethod)) {
                        _tmpTransferMethod = null
                    } else {
                        _tmpTransferMethod = _stmt.getLong(_cursorIndexOfTransferMethod).toInt()
                    }
                    // TRANSFER_METHOD is stored as an integer code, narrowed to Int before
                    // transferMethodConverter maps it to TransferMethod.
                    val _tmp_15: TransferMethod? = transferMethodConverter.convertToEntityProperty(_tmpTransferMethod)
                    val _tmpHashAlgorithm: String?
                    if (_stmt.isNull(_cursorIndexOfHashAlgorithm)) {
                        _tmpHashAlgorithm = null
                    } else {
                        _tmpHashAlgorithm = _stmt.getText(_cursorIndexOfHashAlgorithm)
                    }
                    val _tmpPriority: Int?
                    if (_stmt.isNull(_cursorIndexOfPriority)) {
                        _tmpPriority = null
                    } else {
                        _tmpPriority = _stmt.getLong(_cursorIndexOfPriority).toInt()
                    }
                    // PRIORITY follows the same path as TRANSFER_METHOD: integer code, narrowed to
                    // Int, then mapped to TransferPriority.
                    val _tmp_16: TransferPriority? = transferPriorityConverter.convertToEntityProperty(_tmpPriority)
                    val _tmpLatestVersionId: Long?
                    if (_stmt.isNull(_cursorIndexOfLatestVersionId)) {
                        _tmpLatestVersionId = null
                    } else {
                        _tmpLatestVersionId = _stmt.getLong(_cursorIndexOfLatestVersionId)
                    }
                    val _tmpCreated: Long?
                    if (_stmt.isNull(_cursorIndexOfCreated)) {
                        _tmpCreated = null
                    } else {
                        _tmpCreated = _stmt.getLong(_cursorIndexOfCreated)
                    }
                    // CREATED becomes _tmp_17. CREATED_BY, read next, stays plain text.
                    val _tmp_17: Date? = dateLongConverter.toDate(_tmpCreated)
                    val _tmpCreatedBy: String?
                    if (_stmt.isNull(_cursorIndexOfCreatedBy)) {
                        _tmpCreatedBy = null
                    } else {
                        _tmpCreatedBy = _stmt.getText(_cursorIndexOfCreatedBy)
                    }
                    val _tmpImportance: String?
                    if (_stmt.isNull(_cursorIndexOfImportance)) {
                        _tmpImportance = null
                    } else {
                        _tmpImportance = _stmt.getText(_cursorIndexOfImportance)
                    }
                    val _tmpOnlineOnly: Boolean?
                    val _tmp_18: Int?
                    if (_stmt.isNull(_cursorIndexOfOnlineOnly)) {
                        _tmp_18 = null
                    } else {
                        _tmp_18 = _stmt.getLong(_cursorIndexOfOnlineOnly).toInt()
                    }
                    _tmpOnlineOnly = _tmp_18?.let { it != 0 }
                    val _tmpForce: Boolean?
                    val _tmp_19: Int?
                    if (_stmt.isNull(_cursorIndexOfForce)) {
                        _tmp_19 = null
                    } else {
                        _tmp_19 = _stmt.getLong(_cursorIndexOfForce).toInt()
                    }
                    _tmpForce = _tmp_19?.let { it != 0 }
                    val _tmpContentExternalId: String?
                    if (_stmt.isNull(_cursorIndexOfContentExternalId)) {
                        _tmpContentExternalId = null
                    } else {
                        _tmpContentExternalId = _stmt.getText(_cursorIndexOfContentExternalId)
                    }
                    val _tmpRequired: Boolean?
                    val _tmp_20: Int?
                    if (_stmt.isNull(_cursorIndexOfRequired)) {
                        _tmp_20 = null
                    } else {
                        _tmp_20 = _stmt.getLong(_cursorIndexOfRequired).toInt()
                    }
                    _tmpRequired = _tmp_20?.let { it != 0 }
                    val _tmpAcknowledgmentRequired: Boolean?
                    val _tmp_21: Int?
                    if (_stmt.isNull(_cursorIndexOfAcknowledgmentRequired)) {
                        _tmp_21 = null
                    } else {
                        _tmp_21 = _stmt.getLong(_cursorIndexOfAcknowledgmentRequired).toInt()
                    }
                    _tmpAcknowledgmentRequired = _tmp_21?.let { it != 0 }
                    val _tmpWatermark: Boolean?
                    val _tmp_22: Int?
                    if (_stmt.isNull(_cursorIndexOfWatermark)) {
                        _tmp_22 = null
                    } else {
                        _tmp_22 = _stmt.getLong(_cursorIndexOfWatermark).toInt()
                    }
                    _tmpWatermark = _tmp_22?.let { it != 0 }
                    val _tmpCanShareLink: Boolean?
                    val _tmp_23: Int?
                    if (_stmt.isNull(_cursorIndexOfCanShareLink)) {
                        _tmp_23 = null
                    } else {
                        _tmp_23 = _stmt.getLong(_cursorIndexOfCanShareLink).toInt()
                    }
                    _tmpCanShareLink = _tmp_23?.let { it != 0 }
                    val _tmpIsSharedLink: Boolean?
                    val _tmp_24: Int?
                    if (_stmt.isNull(_cursorIndexOfIsSharedLink)) {
                        _tmp_24 = null
                    } else {
                        _tmp_24 = _stmt.getLong(_cursorIndexOfIsSharedLink).toInt()
                    }
                    _tmpIsSharedLink = _tmp_24?.let { it != 0 }
                    // TOTAL_COMMENTS is kept as a count, not a flag, so it is narrowed to Int
                    // instead of compared with zero.
                    val _tmpTotalComments: Int?
                    if (_stmt.isNull(_cursorIndexOfTotalComments)) {
                        _tmpTotalComments = null
                    } else {
                        _tmpTotalComments = _stmt.getLong(_cursorIndexOfTotalComments).toInt()
                    }
                    val _tmpHasNewComments: Boolean?
                    val _tmp_25: Int?
                    if (_stmt.isNull(_cursorIndexOfHasNewComments)) {
                        _tmp_25 = null
                    } else {
                        _tmp_25 = _stmt.getLong(_cursorIndexOfHasNewComments).toInt()
                    }
                    _tmpHasNewComments = _tmp_25?.let { it != 0 }
                    val _tmpAllowRepoExport: Boolean?
                    val _tmp_26: Int?
                    if (_stmt.isNull(_cursorIndexOfAllowRepoExport)) {
                        _tmp_26 = null
                    } else {
                        _tmp_26 = _stmt.getLong(_cursorIndexOfAllowRepoExport).toInt()
                    }
                    _tmpAllowRepoExport = _tmp_26?.let { it != 0 }
                    val _tmpEncrypt: Boolean?
                    val _tmp_27: Int?
                    if (_stmt.isNull(_cursorIndexOfEncrypt)) {
                        _tmp_27 = null
                    } else {
                        _tmp_27 = _stmt.getLong(_cursorIndexOfEncrypt).toInt()
                    }
                    _tmpEncrypt = _tmp_27?.let { it != 0 }
                    val _tmpTag: String?
                    if (_stmt.isNull(_cursorIndexOfTag)) {
                        _tmpTag = null
                    } else {
                        _tmpTag = _stmt.getText(_cursorIndexOfTag)
                    }
                    val _tmpAcknowledgmentInfo: String?
                    if (_stmt.isNull(_cursorIndexOfAcknowledgmentInfo)) {
                        _tmpAcknowledgmentInfo = null
                    } else {
                        _tmpAcknowledgmentInfo = _stmt.getText(_cursorIndexOfAcknowledgmentInfo)
                    }
                    // The ACKNOWLEDGEMENT_INFO text becomes an EventInfo through
                    // eventInfoConverter. A NULL cell passes null to it.
                    val _tmp_28: EventInfo? = eventInfoConverter.convertToEntityProperty(_tmpAcknowledgmentInfo)
                    val _tmpLastDownloaded: Long?
                    if (_stmt.isNull(_cursorIndexOfLastDownloaded)) {
                        _tmpLastDownloaded = null
                    } else {
                        _tmpLastDownloaded = _stmt.getLong(_cursorIndexOfLastDownloaded)
                    }
                    // LAST_DOWNLOADED is the last column read and becomes the final constructor
                    // argument.
                    val _tmp_29: Date? = dateLongConverter.toDate(_tmpLastDownloaded)
                    // Arguments are positional, so their order must match the FileEntity
                    // constructor exactly. A new column has to be read above and inserted at its
                    // matching position. Otherwise, values of the same type, such as the many
                    // Boolean? and String? fields, can land in the wrong fields without any
                    // compile error.
                    _item_1 = FileEntity(_tmpId,_tmp_1,_tmpName,_tmpLink,_tmpFileType_1,_tmp_2,_tmp_3,_tmpMimeType,_tmpDescription,_tmp_4,_tmpIsFavorite,_tmp_5,_tmpVersionId,_tmpHash,_tmpSize,_tmpNotes,_tmpOwner,_tmpVersion,_tmpAuthor,_tmpSubject,_tmpKeywords,_tmpFolderId,_tmpRepositoryId,_tmpPermissions,_tmpCanEmail,_tmpCanPrint,_tmpCanAnnotate,_tmpExportable,_tmpEditable,_tmpCheckedOutUser,_tmpIsDownloaded,_tmpLocalFilePath,_tmp_12,_tmpRoaming,_tmp_14,_tmp_15,_tmpHashAlgorithm,_tmp_16,_tmpLatestVersionId,_tmp_17,_tmpCreatedBy,_tmpImportance,_tmpOnlineOnly,_tmpForce,_tmpContentExternalId,_tmpRequired,_tmpAcknowledgmentRequired,_tmpWatermark,_tmpCanShareLink,_tmpIsSharedLink,_tmpTotalComments,_tmpHasNewComments,_tmpAllowRepoExport,_tmpEncrypt,_tmpTag,_tmp_28,_tmp_29)
                    // Rows are appended in the order step returns them, so the list keeps the
                    // query's row order.
                    _result.add(_item_1)
                }
                // The list is the last expression of the try block and so is that block's value.
                // The finally block still runs after it is produced.
                _result
            } finally {
                // Closing here releases the prepared statement on every path. A new statement is
                // prepared on each call and never reused.
                _stmt.close()
            }
        }
    }
}
