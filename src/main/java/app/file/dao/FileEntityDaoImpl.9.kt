/*
 * Reads file rows for one folder from SQLite into FileEntity objects, filtered by a list of file
 * types and a search text. The constructor supplies eight converters that turn raw column values
 * into the entity's typed fields: the local id, the file type, dates, entity type, categories,
 * transfer method, priority and event info. queryFiles prepares the caller's SQL on the caller's
 * connection and binds parameters by position. It then looks up every column index once by name
 * and steps through the rows, building one FileEntity per row. The statement is closed before the
 * method returns or throws, but the connection is left open for the caller.
 */
package app.file.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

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

import app.data.FileEntity

import java.util.Date

/**
 * Its only fields are the converters passed in here, and the shown code never reassigns them. Each
 * converter is used only while mapping the columns of a row, and each call to queryFiles works on
 * its own prepared statement.
 */
class FileEntityDaoImpl(
    private val fileLocalIdConverter: FileLocalIdConverter,
    private val fileTypeXConverter: FileTypeXConverter,
    private val dateLongConverter: DateLongConverter,
    private val entityTypeConverter: EntityTypeConverter,
    private val categoryTypeConverter: CategoryTypeConverter,
    private val transferMethodConverter: TransferMethodConverter,
    private val transferPriorityConverter: TransferPriorityConverter,
    private val eventInfoConverter: EventInfoConverter
) : FileEntityDao2 {

    /**
     * Runs the files query on the given connection and maps every row to a [FileEntity].
     */
    fun queryFiles(
        _sql: String,
        folderId: Long,
        fileTypes: List<FileType>,
        _inputSize: Int,
        isSearchByExactFileName: Boolean,
        searchQuery: String,
        _connection: SQLiteConnection
    ): List<FileEntity> {
        // The caller's SQL must declare its placeholders in exactly the order bound below: the
        // folder id, one slot per file type, then flag, text, flag, text. If prepare throws, the
        // exception escapes before the try, so no close is attempted for a statement that was
        // never created.
        val _statement: SQLiteStatement = _connection.prepare(_sql)
        // The finally block closes the statement whether the rows map cleanly or a column lookup,
        // a bind or a converter throws partway through.
        try {
            // Bind indexes are 1-based, so the folder id always takes the first placeholder.
            var _argIndex: Int = 1
            _statement.bindLong(_argIndex, folderId)
            _argIndex = 2
            // Each FileType is turned into text by __fileTypeConverterFileTypeToString and bound
            // to the next slot, starting at 2. With an empty list nothing is bound here and the
            // next binding starts at slot 2.
            fileTypes.forEach { _item ->
                val _tmp: String = __fileTypeConverterFileTypeToString(_item)
                _statement.bindText(_argIndex, _tmp)
                _argIndex++
            }
            // The search flag and the search text are bound twice after the file types.
            _argIndex = 2 + _inputSize
            // The flag is bound as 1 or 0 because SQLite has no separate boolean type.
            _statement.bindLong(_argIndex, if (isSearchByExactFileName) 1L else 0L)
            _argIndex = 3 + _inputSize
            // The search text is bound exactly as given. Nothing here trims, lowercases or escapes
            // it, so any matching rules come from the SQL text itself.
            _statement.bindText(_argIndex, searchQuery)
            _argIndex = 4 + _inputSize
            // Binds the same 1 or 0 value a second time for the second flag placeholder, so both
            // places in the SQL see the same search mode.
            _statement.bindLong(_argIndex, if (isSearchByExactFileName) 1L else 0L)
            _argIndex = 5 + _inputSize
            // This is the last placeholder set here, at index 5 + _inputSize. With three file
            // types that is slot 8, and the SQL must declare no placeholders beyond it that need
            // values.
            _statement.bindText(_argIndex, searchQuery)
            // Every column index is looked up once by name before any row is read, so the loop
            // below only reads by number. If the query's result lacks any of these 57 names, the
            // lookup throws here and no rows are mapped.
            val _cursorIndexOfInternalId: Int = getColumnIndexOrThrow(_statement, "_id")
            // LOCAL_ID holds the text form of the FileLocalId. The integer _id above is a
            // different column and becomes its own field.
            val _cursorIndexOfId: Int = getColumnIndexOrThrow(_statement, "LOCAL_ID")
            val _cursorIndexOfName: Int = getColumnIndexOrThrow(_statement, "NAME")
            val _cursorIndexOfLink: Int = getColumnIndexOrThrow(_statement, "LINK")
            val _cursorIndexOfType: Int = getColumnIndexOrThrow(_statement, "TYPE")
            val _cursorIndexOfEndDate: Int = getColumnIndexOrThrow(_statement, "END_DATE")
            val _cursorIndexOfStartDate: Int = getColumnIndexOrThrow(_statement, "START_DATE")
            val _cursorIndexOfMimeType: Int = getColumnIndexOrThrow(_statement, "MIME_TYPE")
            val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_statement, "DESCRIPTION")
            val _cursorIndexOfLastModified: Int = getColumnIndexOrThrow(_statement, "LAST_MODIFIED")
            val _cursorIndexOfIsFavorite: Int = getColumnIndexOrThrow(_statement, "IS_FAVORITE")
            val _cursorIndexOfLastOpened: Int = getColumnIndexOrThrow(_statement, "LAST_OPENED")
            // VERSION_ID feeds the entity's local version as a Long, while the separate VERSION
            // column below is read as text.
            val _cursorIndexOfLocalVersion: Int = getColumnIndexOrThrow(_statement, "VERSION_ID")
            val _cursorIndexOfHash: Int = getColumnIndexOrThrow(_statement, "HASH")
            val _cursorIndexOfSize: Int = getColumnIndexOrThrow(_statement, "SIZE")
            val _cursorIndexOfNote: Int = getColumnIndexOrThrow(_statement, "NOTES")
            val _cursorIndexOfOwner: Int = getColumnIndexOrThrow(_statement, "OWNER")
            val _cursorIndexOfVersion: Int = getColumnIndexOrThrow(_statement, "VERSION")
            val _cursorIndexOfAuthor: Int = getColumnIndexOrThrow(_statement, "AUTHOR")
            val _cursorIndexOfSubject: Int = getColumnIndexOrThrow(_statement, "SUBJECT")
            val _cursorIndexOfKeyword: Int = getColumnIndexOrThrow(_statement, "KEYWORDS")
            val _cursorIndexOfFolderId: Int = getColumnIndexOrThrow(_statement, "FOLDER_ID")
            val _cursorIndexOfRepositoryId: Int = getColumnIndexOrThrow(_statement, "REPOSITORY_ID")
            val _cursorIndexOfPermissions: Int = getColumnIndexOrThrow(_statement, "PERMISSIONS")
            val _cursorIndexOfCanEmail: Int = getColumnIndexOrThrow(_statement, "CAN_EMAIL")
            val _cursorIndexOfCanPrint: Int = getColumnIndexOrThrow(_statement, "CAN_PRINT")
            val _cursorIndexOfCanAnnotate: Int = getColumnIndexOrThrow(_statement, "CAN_ANNOTATE")
            val _cursorIndexOfExportable: Int = getColumnIndexOrThrow(_statement, "EXPORTABLE")
            val _cursorIndexOfEditable: Int = getColumnIndexOrThrow(_statement, "EDITABLE")
            val _cursorIndexOfCheckedOutUser: Int = getColumnIndexOrThrow(_statement, "CHECKED_OUT_USER")
            val _cursorIndexOfIsDownloaded: Int = getColumnIndexOrThrow(_statement, "IS_DOWNLOADED")
            val _cursorIndexOfLogicalFilePath: Int = getColumnIndexOrThrow(_statement, "LOGICAL_FILE_PATH")
            val _cursorIndexOfEntityType: Int = getColumnIndexOrThrow(_statement, "ENTITY_TYPE")
            val _cursorIndexOfRoaming: Int = getColumnIndexOrThrow(_statement, "ROAMING")
            val _cursorIndexOfCategories: Int = getColumnIndexOrThrow(_statement, "CATEGORIES")
            val _cursorIndexOfTransferMethod: Int = getColumnIndexOrThrow(_statement, "TRANSFER_METHOD")
            val _cursorIndexOfHashAlgorithm: Int = getColumnIndexOrThrow(_statement, "HASH_ALGORITHM")
            // The PRIORITY column supplies the transfer priority, so the column name and the index
            // variable's name differ.
            val _cursorIndexOfTransferPriority: Int = getColumnIndexOrThrow(_statement, "PRIORITY")
            val _cursorIndexOfLatestVersionId: Int = getColumnIndexOrThrow(_statement, "LATEST_VERSIOND_ID")
            val _cursorIndexOfCreated: Int = getColumnIndexOrThrow(_statement, "CREATED")
            val _cursorIndexOfCreatedBy: Int = getColumnIndexOrThrow(_statement, "CREATED_BY")
            val _cursorIndexOfImportance: Int = getColumnIndexOrThrow(_statement, "IMPORTANCE")
            val _cursorIndexOfOnlineOnly: Int = getColumnIndexOrThrow(_statement, "ONLINE_ONLY")
            val _cursorIndexOfForce: Int = getColumnIndexOrThrow(_statement, "FORCE")
            val _cursorIndexOfContentExternalId: Int = getColumnIndexOrThrow(_statement, "CONTENT_EXTERNAL_ID")
            val _cursorIndexOfRequired: Int = getColumnIndexOrThrow(_statement, "REQUIRED")
            val _cursorIndexOfAcknowledgementRequired: Int = getColumnIndexOrThrow(_statement, "ACKNOWLEDGEMENT_REQUIRED")
            val _cursorIndexOfWatermark: Int = getColumnIndexOrThrow(_statement, "WATERMARK")
            val _cursorIndexOfCanShareLink: Int = getColumnIndexOrThrow(_statement, "CAN_SHARE_LINK")
            val _cursorIndexOfIsSharedLink: Int = getColumnIndexOrThrow(_statement, "IS_SHARED_LINK")
            val _cursorIndexOfTotalComments: Int = getColumnIndexOrThrow(_statement, "TOTAL_COMMENTS")
            val _cursorIndexOfHasNewComments: Int = getColumnIndexOrThrow(_statement, "HAS_NEW_COMMENTS")
            val _cursorIndexOfAllowRepoExport: Int = getColumnIndexOrThrow(_statement, "ALLOW_REPO_EXPORT")
            val _cursorIndexOfEncrypt: Int = getColumnIndexOrThrow(_statement, "ENCRYPT")
            val _cursorIndexOfTag: Int = getColumnIndexOrThrow(_statement, "TAG")
            val _cursorIndexOfAcknowledgementInfo: Int = getColumnIndexOrThrow(_statement, "ACKNOWLEDGEMENT_INFO")
            val _cursorIndexOfLastDownloaded: Int = getColumnIndexOrThrow(_statement, "LAST_DOWNLOADED")
            // Rows are added in the order they are stepped. If the query matches nothing, the list
            // stays empty and is returned empty, not null.
            val _result: MutableList<FileEntity> = ArrayList<FileEntity>()
            // step() moves to the next row and returns false after the last one, which ends the
            // loop. Each pass reads only the current row's columns.
            while (_statement.step()) {
                val _item_2: FileEntity
                // Each nullable column is read the same way: isNull is checked first, so a SQL
                // NULL becomes a Kotlin null rather than a default 0 or empty string from the
                // getter.
                val _tmpInternalId: Int?
                if (_statement.isNull(_cursorIndexOfInternalId)) {
                    _tmpInternalId = null
                } else {
                    // SQLite integers are read as Long, so _id is narrowed with toInt to fit the
                    // entity's Int? field.
                    _tmpInternalId = _statement.getLong(_cursorIndexOfInternalId).toInt()
                }
                val _tmpId: String?
                if (_statement.isNull(_cursorIndexOfId)) {
                    _tmpId = null
                } else {
                    _tmpId = _statement.getText(_cursorIndexOfId)
                }
                // The raw text, which may be null, goes straight to the converter, and the entity
                // gets whatever the converter returns for it.
                val _tmpId_1: FileLocalId?
                _tmpId_1 = fileLocalIdConverter.convertToEntityProperty(_tmpId)
                val _tmpName: String?
                if (_statement.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _statement.getText(_cursorIndexOfName)
                }
                val _tmpLink: String?
                if (_statement.isNull(_cursorIndexOfLink)) {
                    _tmpLink = null
                } else {
                    _tmpLink = _statement.getText(_cursorIndexOfLink)
                }
                val _tmpType: Int?
                if (_statement.isNull(_cursorIndexOfType)) {
                    _tmpType = null
                } else {
                    _tmpType = _statement.getLong(_cursorIndexOfType).toInt()
                }
                // TYPE is read as an integer code, narrowed to Int, and only then converted, so
                // the converter sees Int? and never Long.
                val _tmpType_1: FileTypeX?
                _tmpType_1 = fileTypeXConverter.toFileTypeX(_tmpType)
                val _tmpEndDate: Long?
                if (_statement.isNull(_cursorIndexOfEndDate)) {
                    _tmpEndDate = null
                } else {
                    _tmpEndDate = _statement.getLong(_cursorIndexOfEndDate)
                }
                // The stored Long goes through toDate, and the same Long-to-Date step is used for
                // the start, modified, opened, created and downloaded columns below.
                val _tmpEndDate_1: Date?
                _tmpEndDate_1 = dateLongConverter.toDate(_tmpEndDate)
                val _tmpStartDate: Long?
                if (_statement.isNull(_cursorIndexOfStartDate)) {
                    _tmpStartDate = null
                } else {
                    _tmpStartDate = _statement.getLong(_cursorIndexOfStartDate)
                }
                val _tmpStartDate_1: Date?
                _tmpStartDate_1 = dateLongConverter.toDate(_tmpStartDate)
                val _tmpMimeType: String?
                if (_statement.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null
                } else {
                    _tmpMimeType = _statement.getText(_cursorIndexOfMimeType)
                }
                val _tmpDescription: String?
                if (_statement.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null
                } else {
                    _tmpDescription = _statement.getText(_cursorIndexOfDescription)
                }
                val _tmpLastModified: Long?
                if (_statement.isNull(_cursorIndexOfLastModified)) {
                    _tmpLastModified = null
                } else {
                    _tmpLastModified = _statement.getLong(_cursorIndexOfLastModified)
                }
                val _tmpLastModified_1: Date?
                _tmpLastModified_1 = dateLongConverter.toDate(_tmpLastModified)
                val _tmpIsFavorite: Int?
                if (_statement.isNull(_cursorIndexOfIsFavorite)) {
                    _tmpIsFavorite = null
                } else {
                    _tmpIsFavorite = _statement.getLong(_cursorIndexOfIsFavorite).toInt()
                }
                // Flag columns keep three states. A NULL column stays null, 0 becomes false, and
                // any other value becomes true: 1 gives true and so does 2. This pattern repeats
                // for every flag column below.
                val _tmpIsFavorite_1: Boolean?
                if (_tmpIsFavorite == null) {
                    _tmpIsFavorite_1 = null
                } else {
                    _tmpIsFavorite_1 = _tmpIsFavorite != 0
                }
                val _tmpLastOpened: Long?
                if (_statement.isNull(_cursorIndexOfLastOpened)) {
                    _tmpLastOpened = null
                } else {
                    _tmpLastOpened = _statement.getLong(_cursorIndexOfLastOpened)
                }
                val _tmpLastOpened_1: Date?
                _tmpLastOpened_1 = dateLongConverter.toDate(_tmpLastOpened)
                // VERSION_ID stays a Long and is not converted.
                val _tmpLocalVersion: Long?
                if (_statement.isNull(_cursorIndexOfLocalVersion)) {
                    _tmpLocalVersion = null
                } else {
                    _tmpLocalVersion = _statement.getLong(_cursorIndexOfLocalVersion)
                }
                val _tmpHash: String?
                if (_statement.isNull(_cursorIndexOfHash)) {
                    _tmpHash = null
                } else {
                    _tmpHash = _statement.getText(_cursorIndexOfHash)
                }
                val _tmpSize: Long?
                if (_statement.isNull(_cursorIndexOfSize)) {
                    _tmpSize = null
                } else {
                    _tmpSize = _statement.getLong(_cursorIndexOfSize)
                }
                val _tmpNote: String?
                if (_statement.isNull(_cursorIndexOfNote)) {
                    _tmpNote = null
                } else {
                    _tmpNote = _statement.getText(_cursorIndexOfNote)
                }
                val _tmpOwner: String?
                if (_statement.isNull(_cursorIndexOfOwner)) {
                    _tmpOwner = null
                } else {
                    _tmpOwner = _statement.getText(_cursorIndexOfOwner)
                }
                val _tmpVersion: String?
                if (_statement.isNull(_cursorIndexOfVersion)) {
                    _tmpVersion = null
                } else {
                    _tmpVersion = _statement.getText(_cursorIndexOfVersion)
                }
                val _tmpAuthor: String?
                if (_statement.isNull(_cursorIndexOfAuthor)) {
                    _tmpAuthor = null
                } else {
                    _tmpAuthor = _statement.getText(_cursorIndexOfAuthor)
                }
                val _tmpSubject: String?
                if (_statement.isNull(_cursorIndexOfSubject)) {
                    _tmpSubject = null
                } else {
                    _tmpSubject = _statement.getText(_cursorIndexOfSubject)
                }
                val _tmpKeywords: String?
                if (_statement.isNull(_cursorIndexOfKeyword)) {
                    _tmpKeywords = null
                } else {
                    _tmpKeywords = _statement.getText(_cursorIndexOfKeyword)
                }
                // FOLDER_ID is read back per row. It is not taken from the folderId argument,
                // which was used only as a bind parameter.
                val _tmpFolderId: Long?
                if (_statement.isNull(_cursorIndexOfFolderId)) {
                    _tmpFolderId = null
                } else {
                    _tmpFolderId = _statement.getLong(_cursorIndexOfFolderId)
                }
                val _tmpRepositoryId: Long?
                if (_statement.isNull(_cursorIndexOfRepositoryId)) {
                    _tmpRepositoryId = null
                } else {
                    _tmpRepositoryId = _statement.getLong(_cursorIndexOfRepositoryId)
                }
                // PERMISSIONS stays one raw Long and is not split into separate permissions here.
                // The individual CAN_* columns are read on their own below.
                val _tmpPermissions: Long?
                if (_statement.isNull(_cursorIndexOfPermissions)) {
                    _tmpPermissions = null
                } else {
                    _tmpPermissions = _statement.getLong(_cursorIndexOfPermissions)
                }
                // CAN_EMAIL and the flag columns after it go through the same NULL check, then the
                // non-zero test, as IS_FAVORITE.
                val _tmpCanEmail: Int?
                if (_statement.isNull(_cursorIndexOfCanEmail)) {
                    _tmpCanEmail = null
                } else {
                    _tmpCanEmail = _statement.getLong(_cursorIndexOfCanEmail).toInt()
                }
                val _tmpCanEmail_1: Boolean?
                if (_tmpCanEmail == null) {
                    _tmpCanEmail_1 = null
                } else {
                    _tmpCanEmail_1 = _tmpCanEmail != 0
                }
                val _tmpCanPrint: Int?
                if (_statement.isNull(_cursorIndexOfCanPrint)) {
                    _tmpCanPrint = null
                } else {
                    _tmpCanPrint = _statement.getLong(_cursorIndexOfCanPrint).toInt()
                }
                val _tmpCanPrint_1: Boolean?
                if (_tmpCanPrint == null) {
                    _tmpCanPrint_1 = null
                } else {
                    _tmpCanPrint_1 = _tmpCanPrint != 0
                }
                val _tmpCanAnnotate: Int?
                if (_statement.isNull(_cursorIndexOfCanAnnotate)) {
                    _tmpCanAnnotate = null
                } else {
                    _tmpCanAnnotate = _statement.getLong(_cursorIndexOfCanAnnotate).toInt()
                }
                val _tmpCanAnnotate_1: Boolean?
                if (_tmpCanAnnotate == null) {
                    _tmpCanAnnotate_1 = null
                } else {
                    _tmpCanAnnotate_1 = _tmpCanAnnotate != 0
                }
                val _tmpExportable: Int?
                if (_statement.isNull(_cursorIndexOfExportable)) {
                    _tmpExportable = null
                } else {
                    _tmpExportable = _statement.getLong(_cursorIndexOfExportable).toInt()
                }
                val _tmpExportable_1: Boolean?
                if (_tmpExportable == null) {
                    _tmpExportable_1 = null
                } else {
                    _tmpExportable_1 = _tmpExportable != 0
                }
                val _tmpEditable: Int?
                if (_statement.isNull(_cursorIndexOfEditable)) {
                    _tmpEditable = null
                } else {
                    _tmpEditable = _statement.getLong(_cursorIndexOfEditable).toInt()
                }
                val _tmpEditable_1: Boolean?
                if (_tmpEditable == null) {
                    _tmpEditable_1 = null
                } else {
                    _tmpEditable_1 = _tmpEditable != 0
                }
                // CHECKED_OUT_USER is plain nullable text with no converter.
                val _tmpCheckedOutUser: String?
                if (_statement.isNull(_cursorIndexOfCheckedOutUser)) {
                    _tmpCheckedOutUser = null
                } else {
                    _tmpCheckedOutUser = _statement.getText(_cursorIndexOfCheckedOutUser)
                }
                val _tmpIsDownloaded: Int?
                if (_statement.isNull(_cursorIndexOfIsDownloaded)) {
                    _tmpIsDownloaded = null
                } else {
                    _tmpIsDownloaded = _statement.getLong(_cursorIndexOfIsDownloaded).toInt()
                }
                val _tmpIsDownloaded_1: Boolean?
                if (_tmpIsDownloaded == null) {
                    _tmpIsDownloaded_1 = null
                } else {
                    _tmpIsDownloaded_1 = _tmpIsDownloaded != 0
                }
                val _tmpLogicalFilePath: String?
                if (_statement.isNull(_cursorIndexOfLogicalFilePath)) {
                    _tmpLogicalFilePath = null
                } else {
                    _tmpLogicalFilePath = _statement.getText(_cursorIndexOfLogicalFilePath)
                }
                val _tmpEntityType: String?
                if (_statement.isNull(_cursorIndexOfEntityType)) {
                    _tmpEntityType = null
                } else {
                    _tmpEntityType = _statement.getText(_cursorIndexOfEntityType)
                }
                // ENTITY_TYPE is stored as text, and the converter turns that text, or null, into
                // an EntityType.
                val _tmpEntityType_1: EntityType?
                _tmpEntityType_1 = entityTypeConverter.convertToEntityProperty(_tmpEntityType)
                val _tmpRoaming: Int?
                if (_statement.isNull(_cursorIndexOfRoaming)) {
                    _tmpRoaming = null
                } else {
                    _tmpRoaming = _statement.getLong(_cursorIndexOfRoaming).toInt()
                }
                val _tmpRoaming_1: Boolean?
                if (_tmpRoaming == null) {
                    _tmpRoaming_1 = null
                } else {
                    _tmpRoaming_1 = _tmpRoaming != 0
                }
                val _tmpCategories: String?
                if (_statement.isNull(_cursorIndexOfCategories)) {
                    _tmpCategories = null
                } else {
                    _tmpCategories = _statement.getText(_cursorIndexOfCategories)
                }
                // CATEGORIES is one text column for the whole set. The converter builds the
                // Categories value from it, so this method never splits it.
                val _tmpCategories_1: Categories?
                _tmpCategories_1 = categoryTypeConverter.convertToEntityProperty(_tmpCategories)
                val _tmpTransferMethod: Int?
                if (_statement.isNull(_cursorIndexOfTransferMethod)) {
                    _tmpTransferMethod = null
                } else {
                    _tmpTransferMethod = _statement.getLong(_cursorIndexOfTransferMethod).toInt()
                }
                // TRANSFER_METHOD is stored as an integer code, narrowed to Int before conversion,
                // as TYPE is.
                val _tmpTransferMethod_1: TransferMethod?
                _tmpTransferMethod_1 = transferMethodConverter.convertToEntityProperty(_tmpTransferMethod)
                val _tmpHashAlgorithm: String?
                if (_statement.isNull(_cursorIndexOfHashAlgorithm)) {
                    _tmpHashAlgorithm = null
                } else {
                    _tmpHashAlgorithm = _statement.getText(_cursorIndexOfHashAlgorithm)
                }
                val _tmpPriority: Int?
                if (_statement.isNull(_cursorIndexOfTransferPriority)) {
                    _tmpPriority = null
                } else {
                    _tmpPriority = _statement.getLong(_cursorIndexOfTransferPriority).toInt()
                }
                // The PRIORITY integer becomes a TransferPriority through its own converter.
                val _tmpPriority_1: TransferPriority?
                _tmpPriority_1 = transferPriorityConverter.convertToEntityProperty(_tmpPriority)
                val _tmpLatestVersiondId: Long?
                if (_statement.isNull(_cursorIndexOfLatestVersionId)) {
                    _tmpLatestVersiondId = null
                } else {
                    // The latest version id stays a Long and is passed through unconverted.
                    _tmpLatestVersiondId = _statement.getLong(_cursorIndexOfLatestVersionId)
                }
                val _tmpCreated: Long?
                if (_statement.isNull(_cursorIndexOfCreated)) {
                    _tmpCreated = null
                } else {
                    _tmpCreated = _statement.getLong(_cursorIndexOfCreated)
                }
                val _tmpCreated_1: Date?
                _tmpCreated_1 = dateLongConverter.toDate(_tmpCreated)
                val _tmpCreatedBy: String?
                if (_statement.isNull(_cursorIndexOfCreatedBy)) {
                    _tmpCreatedBy = null
                } else {
                    _tmpCreatedBy = _statement.getText(_cursorIndexOfCreatedBy)
                }
                // IMPORTANCE is kept as text and gets no converter here.
                val _tmpImportance: String?
                if (_statement.isNull(_cursorIndexOfImportance)) {
                    _tmpImportance = null
                } else {
                    _tmpImportance = _statement.getText(_cursorIndexOfImportance)
                }
                val _tmpOnlineOnly: Int?
                if (_statement.isNull(_cursorIndexOfOnlineOnly)) {
                    _tmpOnlineOnly = null
                } else {
                    _tmpOnlineOnly = _statement.getLong(_cursorIndexOfOnlineOnly).toInt()
                }
                val _tmpOnlineOnly_1: Boolean?
                if (_tmpOnlineOnly == null) {
                    _tmpOnlineOnly_1 = null
                } else {
                    _tmpOnlineOnly_1 = _tmpOnlineOnly != 0
                }
                val _tmpForce: Int?
                if (_statement.isNull(_cursorIndexOfForce)) {
                    _tmpForce = null
                } else {
                    _tmpForce = _statement.getLong(_cursorIndexOfForce).toInt()
                }
                val _tmpForce_1: Boolean?
                if (_tmpForce == null) {
                    _tmpForce_1 = null
                } else {
                    _tmpForce_1 = _tmpForce != 0
                }
                val _tmpContentExternalId: String?
                if (_statement.isNull(_cursorIndexOfContentExternalId)) {
                    _tmpContentExternalId = null
                } else {
                    _tmpContentExternalId = _statement.getText(_cursorIndexOfContentExternalId)
                }
                val _tmpRequired: Int?
                if (_statement.isNull(_cursorIndexOfRequired)) {
                    _tmpRequired = null
                } else {
                    _tmpRequired = _statement.getLong(_cursorIndexOfRequired).toInt()
                }
                val _tmpRequired_1: Boolean?
                if (_tmpRequired == null) {
                    _tmpRequired_1 = null
                } else {
                    _tmpRequired_1 = _tmpRequired != 0
                }
                val _tmpAcknowledgementRequired: Int?
                if (_statement.isNull(_cursorIndexOfAcknowledgementRequired)) {
                    _tmpAcknowledgementRequired = null
                } else {
                    _tmpAcknowledgementRequired = _statement.getLong(_cursorIndexOfAcknowledgementRequired).toInt()
                }
                val _tmpAcknowledgementRequired_1: Boolean?
                if (_tmpAcknowledgementRequired == null) {
                    _tmpAcknowledgementRequired_1 = null
                } else {
                    _tmpAcknowledgementRequired_1 = _tmpAcknowledgementRequired != 0
                }
                val _tmpWaterMark: Int?
                if (_statement.isNull(_cursorIndexOfWatermark)) {
                    _tmpWaterMark = null
                } else {
                    _tmpWaterMark = _statement.getLong(_cursorIndexOfWatermark).toInt()
                }
                val _tmpWaterMark_1: Boolean?
                if (_tmpWaterMark == null) {
                    _tmpWaterMark_1 = null
                } else {
                    _tmpWaterMark_1 = _tmpWaterMark != 0
                }
                val _tmpCanShareLink: Int?
                if (_statement.isNull(_cursorIndexOfCanShareLink)) {
                    _tmpCanShareLink = null
                } else {
                    _tmpCanShareLink = _statement.getLong(_cursorIndexOfCanShareLink).toInt()
                }
                val _tmpCanShareLink_1: Boolean?
                if (_tmpCanShareLink == null) {
                    _tmpCanShareLink_1 = null
                } else {
                    _tmpCanShareLink_1 = _tmpCanShareLink != 0
                }
                val _tmpIsSharedLink: Int?
                if (_statement.isNull(_cursorIndexOfIsSharedLink)) {
                    _tmpIsSharedLink = null
                } else {
                    _tmpIsSharedLink = _statement.getLong(_cursorIndexOfIsSharedLink).toInt()
                }
                val _tmpIsSharedLink_1: Boolean?
                if (_tmpIsSharedLink == null) {
                    _tmpIsSharedLink_1 = null
                } else {
                    _tmpIsSharedLink_1 = _tmpIsSharedLink != 0
                }
                // TOTAL_COMMENTS stays an Int count, while the HAS_NEW_COMMENTS column just below
                // becomes a tri-state Boolean.
                val _tmpTotalComments: Int?
                if (_statement.isNull(_cursorIndexOfTotalComments)) {
                    _tmpTotalComments = null
                } else {
                    _tmpTotalComments = _statement.getLong(_cursorIndexOfTotalComments).toInt()
                }
                val _tmpHasNewComments: Int?
                if (_statement.isNull(_cursorIndexOfHasNewComments)) {
                    _tmpHasNewComments = null
                } else {
                    _tmpHasNewComments = _statement.getLong(_cursorIndexOfHasNewComments).toInt()
                }
                val _tmpHasNewComments_1: Boolean?
                if (_tmpHasNewComments == null) {
                    _tmpHasNewComments_1 = null
                } else {
                    _tmpHasNewComments_1 = _tmpHasNewComments != 0
                }
                val _tmpAllowRepoExport: Int?
                if (_statement.isNull(_cursorIndexOfAllowRepoExport)) {
                    _tmpAllowRepoExport = null
                } else {
                    _tmpAllowRepoExport = _statement.getLong(_cursorIndexOfAllowRepoExport).toInt()
                }
                val _tmpAllowRepoExport_1: Boolean?
                if (_tmpAllowRepoExport == null) {
                    _tmpAllowRepoExport_1 = null
                } else {
                    _tmpAllowRepoExport_1 = _tmpAllowRepoExport != 0
                }
                val _tmpEncrypt: Int?
                if (_statement.isNull(_cursorIndexOfEncrypt)) {
                    _tmpEncrypt = null
                } else {
                    _tmpEncrypt = _statement.getLong(_cursorIndexOfEncrypt).toInt()
                }
                val _tmpEncrypt_1: Boolean?
                if (_tmpEncrypt == null) {
                    _tmpEncrypt_1 = null
                } else {
                    _tmpEncrypt_1 = _tmpEncrypt != 0
                }
                val _tmpTag: String?
                if (_statement.isNull(_cursorIndexOfTag)) {
                    _tmpTag = null
                } else {
                    _tmpTag = _statement.getText(_cursorIndexOfTag)
                }
                val _tmpAcknowledgementInfo: String?
                if (_statement.isNull(_cursorIndexOfAcknowledgementInfo)) {
                    _tmpAcknowledgementInfo = null
                } else {
                    _tmpAcknowledgementInfo = _statement.getText(_cursorIndexOfAcknowledgementInfo)
                }
                // ACKNOWLEDGEMENT_INFO is stored as text and turned into an EventInfo. As with the
                // other converters, what a null input produces is up to the converter.
                val _tmpAcknowledgementInfo_1: EventInfo?
                _tmpAcknowledgementInfo_1 = eventInfoConverter.convertToEntityProperty(_tmpAcknowledgementInfo)
                val _tmpLastdownloaded: Long?
                if (_statement.isNull(_cursorIndexOfLastDownloaded)) {
                    _tmpLastdownloaded = null
                } else {
                    _tmpLastdownloaded = _statement.getLong(_cursorIndexOfLastDownloaded)
                }
                val _tmpLastdownloaded_1: Date?
                _tmpLastdownloaded_1 = dateLongConverter.toDate(_tmpLastdownloaded)
                // The constructor takes 57 positional arguments in the same order as the 57 column
                // lookups above. Reordering either FileEntity's parameters or this list can
                // compile and still put values into the wrong fields. For example, swapping
                // _tmpName and _tmpLink compiles because both are String?.
                _item_2 = FileEntity(_tmpInternalId,_tmpId_1,_tmpName,_tmpLink,_tmpType_1,_tmpEndDate_1,_tmpStartDate_1,_tmpMimeType,_tmpDescription,_tmpLastModified_1,_tmpIsFavorite_1,_tmpLastOpened_1,_tmpLocalVersion,_tmpHash,_tmpSize,_tmpNote,_tmpOwner,_tmpVersion,_tmpAuthor,_tmpSubject,_tmpKeywords,_tmpFolderId,_tmpRepositoryId,_tmpPermissions,_tmpCanEmail_1,_tmpCanPrint_1,_tmpCanAnnotate_1,_tmpExportable_1,_tmpEditable_1,_tmpCheckedOutUser,_tmpIsDownloaded_1,_tmpLogicalFilePath,_tmpEntityType_1,_tmpRoaming_1,_tmpCategories_1,_tmpTransferMethod_1,_tmpHashAlgorithm,_tmpPriority_1,_tmpLatestVersiondId,_tmpCreated_1,_tmpCreatedBy,_tmpImportance,_tmpOnlineOnly_1,_tmpForce_1,_tmpContentExternalId,_tmpRequired_1,_tmpAcknowledgementRequired_1,_tmpWaterMark_1,_tmpCanShareLink_1,_tmpIsSharedLink_1,_tmpTotalComments,_tmpHasNewComments_1,_tmpAllowRepoExport_1,_tmpEncrypt_1,_tmpTag,_tmpAcknowledgementInfo_1,_tmpLastdownloaded_1)
                // Each entity is appended as soon as its row is mapped, so the list keeps whatever
                // row order the SQL produces.
                _result.add(_item_2)
            }
            // The list is returned from inside the try, and the finally block still runs before
            // the caller receives it.
            return _result
        } finally {
            // Only the statement is closed here. The connection was passed in and stays open for
            // the caller to reuse or close.
            _statement.close()
        }
    }
}
