/*
 * Reads SQLite result rows and turns each one into a FileEntity. The class holds eight type
 * converters, and its private companion helper drives the read. The helper prepares a statement on
 * the given connection, then binds positional arguments in a fixed order: the id list, then the
 * file-type names, then a flag and text pair written twice. It looks up every result column by
 * name once, then steps through the rows. For each row it reads every column as nullable text or
 * integer and runs selected values through the converters before building one entity. Because a
 * companion object has no outer instance, the helper reaches the converters through a
 * FileEntityDaoImpl passed in as an argument, and it closes the statement in a finally block
 * whether the read completes or throws.
 */
package app.file.dao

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
import dbutil.StatementUtil.getColumnIndex
import entity.FileEntity
import java.util.Date
import sqlite.SQLiteConnection
import sqlite.SQLiteStatement

// Turns database result rows into file entities, using the converters held by this DAO.
class FileEntityDaoImpl(
    private val fileLocalIdConverter: FileLocalIdConverter,
    private val fileTypeXConverter: FileTypeXConverter,
    private val dateLongConverter: DateLongConverter,
    private val entityTypeConverter: EntityTypeConverter,
    private val categoryTypeConverter: CategoryTypeConverter,
    private val transferMethodConverter: TransferMethodConverter,
    private val transferPriorityConverter: TransferPriorityConverter,
    private val eventInfoConverter: EventInfoConverter
) : FileEntityDao {
    /**
     * The helper below lives in a companion object, so it has no enclosing instance and cannot use
     * the constructor converters directly. It receives a FileEntityDaoImpl as the fileTypes
     * argument and reads the private converter fields through it. Kotlin allows that because the
     * companion is nested inside the same class. Because the companion is private, the helper can
     * only be called from inside FileEntityDaoImpl.
     */
    private companion object {
        // Binds the id list, then the file types, then the flag/parent pair twice, and reads every row.
        fun queryFiles(
            sql: String,
            _id: List<Int>,
            _idColumns: Int,
            types: List<FileType>,
            fileTypes: FileEntityDaoImpl,
            typesColumns: Int,
            included: Boolean,
            parent: String,
            _statement: SQLiteConnection
        ): List<FileEntity> {
            // Prepares the statement from the SQL text the caller supplies, on the connection
            // passed in as _statement. Every bind, column lookup, step and conversion after this
            // depends on this one statement object.
            val _stmt: SQLiteStatement = _statement.prepare(sql)
            // The try starts only after prepare has returned. If prepare itself throws, there is
            // no statement to close and the exception goes straight to the caller. From here on,
            // any failure still reaches the finally block.
            try {
                // Each bind loop sits in its own run block, so its _argIndex counter stays local.
                // The fixed binds further down can then declare a fresh _argIndex, computed from
                // the counts, instead of continuing from whatever value a loop left behind.
                run {
                    // SQLite parameter positions are 1-based, so the id list starts at position 1.
                    // An empty _id list binds nothing here, and the loop body never runs.
                    var _argIndex: Int = 1
                    for (_item: Int in _id) {
                        // Each Int id is widened to Long because bindLong is the integer binder.
                        // Widening from Int to Long never changes the value.
                        _stmt.bindLong(_argIndex, _item.toLong())
                        // The counter moves one slot per id, so after the loop it equals 1 +
                        // _id.size. That value is thrown away with the run block and is not used
                        // to place the type names.
                        _argIndex++
                    }
                }
                run {
                    // Type names start right after the id block. The position comes from
                    // _idColumns, not from _id.size, so callers keep the two equal for the ids and
                    // the type names to meet end to end. For example, with _idColumns = 3 the
                    // first type name lands at position 4.
                    var _argIndex: Int = 1 + _idColumns
                    for (_item: FileType in types) {
                        // Each FileType is bound as the text returned by fileTypeName on the
                        // passed DAO instance. The SQL therefore compares against that text form,
                        // and the list order here decides which placeholder each name fills.
                        _stmt.bindText(_argIndex, fileTypes.fileTypeName(_item))
                        _argIndex++
                    }
                }
                // The four fixed binds come after both lists. Example: with 3 ids and 2 types
                // (_idColumns = 3, typesColumns = 2), the ids fill positions 1 to 3 and the type
                // names fill 4 and 5. This counter then starts at 6, so the binds land as flag 6,
                // parent 7, flag 8 and parent 9.
                var _argIndex: Int = 1 + _idColumns + typesColumns
                // The included flag is bound as integer 1 or 0, the usual SQLite form for a
                // boolean. The same value is bound again below because the SQL uses the flag and
                // parent pair in two places.
                _stmt.bindLong(_argIndex, if (included) 1L else 0L)
                // Moves to the parent slot right after the first flag. parent is a non-null
                // String, so it is always bound as text and never as SQL NULL.
                _argIndex++
                _stmt.bindText(_argIndex, parent)
                _argIndex++
                _stmt.bindLong(_argIndex, if (included) 1L else 0L)
                _argIndex++
                _stmt.bindText(_argIndex, parent)
                // Column positions are resolved by name once, before any row is read, and the loop
                // reuses these indexes for every row. The name strings here must match the result
                // column names the SQL produces, exactly as written.
                val _columnIndexOfId: Int = getColumnIndex(_stmt, "_id")
                val _columnIndexOfLocalId: Int = getColumnIndex(_stmt, "LOCAL_ID")
                val _columnIndexOfName: Int = getColumnIndex(_stmt, "NAME")
                val _columnIndexOfLink: Int = getColumnIndex(_stmt, "LINK")
                val _columnIndexOfType: Int = getColumnIndex(_stmt, "TYPE")
                val _columnIndexOfEndDate: Int = getColumnIndex(_stmt, "END_DATE")
                val _columnIndexOfStartDate: Int = getColumnIndex(_stmt, "START_DATE")
                val _columnIndexOfMimeType: Int = getColumnIndex(_stmt, "MIME_TYPE")
                val _columnIndexOfDescription: Int = getColumnIndex(_stmt, "DESCRIPTION")
                val _columnIndexOfLastModified: Int = getColumnIndex(_stmt, "LAST_MODIFIED")
                val _columnIndexOfIsFavorite: Int = getColumnIndex(_stmt, "IS_FAVORITE")
                val _columnIndexOfLastOpened: Int = getColumnIndex(_stmt, "LAST_OPENED")
                val _columnIndexOfVersionId: Int = getColumnIndex(_stmt, "VERSION_ID")
                val _columnIndexOfHash: Int = getColumnIndex(_stmt, "HASH")
                val _columnIndexOfSize: Int = getColumnIndex(_stmt, "SIZE")
                val _columnIndexOfNotes: Int = getColumnIndex(_stmt, "NOTES")
                val _columnIndexOfOwner: Int = getColumnIndex(_stmt, "OWNER")
                val _columnIndexOfVersion: Int = getColumnIndex(_stmt, "VERSION")
                val _columnIndexOfAuthor: Int = getColumnIndex(_stmt, "AUTHOR")
                val _columnIndexOfSubject: Int = getColumnIndex(_stmt, "SUBJECT")
                val _columnIndexOfKeywords: Int = getColumnIndex(_stmt, "KEYWORDS")
                val _columnIndexOfFolderId: Int = getColumnIndex(_stmt, "FOLDER_ID")
                val _columnIndexOfRepositoryId: Int = getColumnIndex(_stmt, "REPOSITORY_ID")
                val _columnIndexOfPermissions: Int = getColumnIndex(_stmt, "PERMISSIONS")
                val _columnIndexOfCanEmail: Int = getColumnIndex(_stmt, "CAN_EMAIL")
                val _columnIndexOfCanPrint: Int = getColumnIndex(_stmt, "CAN_PRINT")
                val _columnIndexOfCanAnnotate: Int = getColumnIndex(_stmt, "CAN_ANNOTATE")
                val _columnIndexOfExportable: Int = getColumnIndex(_stmt, "EXPORTABLE")
                val _columnIndexOfEditable: Int = getColumnIndex(_stmt, "EDITABLE")
                val _columnIndexOfCheckedOutUser: Int = getColumnIndex(_stmt, "CHECKED_OUT_USER")
                val _columnIndexOfIsDownloaded: Int = getColumnIndex(_stmt, "IS_DOWNLOADED")
                val _columnIndexOfLogicalFilePath: Int = getColumnIndex(_stmt, "LOGICAL_FILE_PATH")
                val _columnIndexOfEntityType: Int = getColumnIndex(_stmt, "ENTITY_TYPE")
                val _columnIndexOfRoaming: Int = getColumnIndex(_stmt, "ROAMING")
                val _columnIndexOfCategories: Int = getColumnIndex(_stmt, "CATEGORIES")
                val _columnIndexOfTransferMethod: Int = getColumnIndex(_stmt, "TRANSFER_METHOD")
                val _columnIndexOfHashAlgorithm: Int = getColumnIndex(_stmt, "HASH_ALGORITHM")
                val _columnIndexOfPriority: Int = getColumnIndex(_stmt, "PRIORITY")
                val _columnIndexOfLatestVersiondId: Int = getColumnIndex(_stmt, "LATEST_VERSIOND_ID")
                val _columnIndexOfCreated: Int = getColumnIndex(_stmt, "CREATED")
                val _columnIndexOfCreatedBy: Int = getColumnIndex(_stmt, "CREATED_BY")
                val _columnIndexOfImportance: Int = getColumnIndex(_stmt, "IMPORTANCE")
                val _columnIndexOfOnlineOnly: Int = getColumnIndex(_stmt, "ONLINE_ONLY")
                val _columnIndexOfForce: Int = getColumnIndex(_stmt, "FORCE")
                val _columnIndexOfContentExternalId: Int = getColumnIndex(_stmt, "CONTENT_EXTERNAL_ID")
                val _columnIndexOfRequired: Int = getColumnIndex(_stmt, "REQUIRED")
                val _columnIndexOfAcknowledgementRequired: Int = getColumnIndex(_stmt, "ACKNOWLEDGEMENT_REQUIRED")
                val _columnIndexOfWatermark: Int = getColumnIndex(_stmt, "WATERMARK")
                val _columnIndexOfCanShareLink: Int = getColumnIndex(_stmt, "CAN_SHARE_LINK")
                val _columnIndexOfIsSharedLink: Int = getColumnIndex(_stmt, "IS_SHARED_LINK")
                val _columnIndexOfTotalComments: Int = getColumnIndex(_stmt, "TOTAL_COMMENTS")
                val _columnIndexOfHasNewComments: Int = getColumnIndex(_stmt, "HAS_NEW_COMMENTS")
                val _columnIndexOfAllowRepoExport: Int = getColumnIndex(_stmt, "ALLOW_REPO_EXPORT")
                val _columnIndexOfEncrypt: Int = getColumnIndex(_stmt, "ENCRYPT")
                val _columnIndexOfTag: Int = getColumnIndex(_stmt, "TAG")
                val _columnIndexOfAcknowledgementInfo: Int = getColumnIndex(_stmt, "ACKNOWLEDGEMENT_INFO")
                val _columnIndexOfLastDownloaded: Int = getColumnIndex(_stmt, "LAST_DOWNLOADED")
                // Rows are collected into a new list in the order step returns them. If the query
                // matches nothing, the loop body never runs and the caller gets an empty list
                // rather than null.
                val _result: MutableList<FileEntity> = mutableListOf()
                // Each call to step moves to the next row and returns false once the rows run out,
                // which ends the loop. All getters inside the body read from the current row only.
                while (_stmt.step()) {
                    // Declared without a value and assigned exactly once, by the constructor call
                    // at the end of the loop body. Each row therefore produces exactly one entity.
                    val _item_1: FileEntity
                    // Every column below follows the same pattern. isNull is checked first, and
                    // SQL NULL becomes Kotlin null; otherwise the typed getter is used. Because of
                    // this, a missing value is never read as 0 or as an empty string, both of
                    // which a plain getter would return for NULL.
                    val _tmpId: Int?
                    if (_stmt.isNull(_columnIndexOfId)) {
                        _tmpId = null
                    } else {
                        // Integer columns are read with getLong and narrowed with toInt, which
                        // keeps only the low 32 bits. An id of 42 comes back as 42.
                        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    }
                    // LOCAL_ID is first read as raw nullable text. Only the converter call that
                    // follows turns it into the domain type.
                    val _tmpLocalId: String?
                    if (_stmt.isNull(_columnIndexOfLocalId)) {
                        _tmpLocalId = null
                    } else {
                        _tmpLocalId = _stmt.getText(_columnIndexOfLocalId)
                    }
                    // The LOCAL_ID text, null included, is passed to the local-id converter, which
                    // produces a FileLocalId?. The converter receives the null case too and
                    // decides its own result for it.
                    val _tmpLocalId_1: FileLocalId? = fileTypes.fileLocalIdConverter.convertToEntityProperty(_tmpLocalId)
                    // NAME, LINK, MIME_TYPE, DESCRIPTION and the other plain text columns are
                    // copied exactly as read. NULL stays null and an empty string stays empty;
                    // none of them passes through a converter.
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
                    // TYPE is read as an integer, unlike ENTITY_TYPE further down, which is stored
                    // as text. Each goes through its own converter.
                    val _tmpType: Int?
                    if (_stmt.isNull(_columnIndexOfType)) {
                        _tmpType = null
                    } else {
                        _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
                    }
                    // The nullable Int is handed to toFileTypeX unchanged, so a NULL TYPE column
                    // reaches the converter as null, and the result is typed FileTypeX?.
                    val _tmpType_1: FileTypeX? = fileTypes.fileTypeXConverter.toFileTypeX(_tmpType)
                    val _tmpEndDate: Long?
                    if (_stmt.isNull(_columnIndexOfEndDate)) {
                        _tmpEndDate = null
                    } else {
                        _tmpEndDate = _stmt.getLong(_columnIndexOfEndDate)
                    }
                    // Dates are stored as Long values and rebuilt with toDate. The same
                    // dateLongConverter serves six columns: END_DATE, START_DATE, LAST_MODIFIED,
                    // LAST_OPENED, CREATED and LAST_DOWNLOADED.
                    val _tmpEndDate_1: Date? = fileTypes.dateLongConverter.toDate(_tmpEndDate)
                    val _tmpStartDate: Long?
                    if (_stmt.isNull(_columnIndexOfStartDate)) {
                        _tmpStartDate = null
                    } else {
                        _tmpStartDate = _stmt.getLong(_columnIndexOfStartDate)
                    }
                    val _tmpStartDate_1: Date? = fileTypes.dateLongConverter.toDate(_tmpStartDate)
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
                    val _tmpLastModified_1: Date? = fileTypes.dateLongConverter.toDate(_tmpLastModified)
                    // IS_FAVORITE is the first of the flag columns. Like the others, it is read as
                    // Int? before being mapped to Boolean?.
                    val _tmpIsFavorite: Int?
                    if (_stmt.isNull(_columnIndexOfIsFavorite)) {
                        _tmpIsFavorite = null
                    } else {
                        _tmpIsFavorite = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
                    }
                    // Flag columns go through a three-way mapping: NULL stays null, 0 becomes
                    // false and any other value becomes true. For example, a stored 1 gives true
                    // and a stored 2 also gives true, so callers can tell "unset" apart from
                    // "false".
                    val _tmpIsFavorite_1: Boolean?
                    if (_tmpIsFavorite == null) {
                        _tmpIsFavorite_1 = null
                    } else {
                        _tmpIsFavorite_1 = _tmpIsFavorite != 0
                    }
                    val _tmpLastOpened: Long?
                    if (_stmt.isNull(_columnIndexOfLastOpened)) {
                        _tmpLastOpened = null
                    } else {
                        _tmpLastOpened = _stmt.getLong(_columnIndexOfLastOpened)
                    }
                    val _tmpLastOpened_1: Date? = fileTypes.dateLongConverter.toDate(_tmpLastOpened)
                    // VERSION_ID and the other id-like columns are kept as Long with no narrowing,
                    // unlike TYPE, TOTAL_COMMENTS and the flag columns, which are cut down to Int.
                    val _tmpVersionId: Long?
                    if (_stmt.isNull(_columnIndexOfVersionId)) {
                        _tmpVersionId = null
                    } else {
                        _tmpVersionId = _stmt.getLong(_columnIndexOfVersionId)
                    }
                    val _tmpHash: String?
                    if (_stmt.isNull(_columnIndexOfHash)) {
                        _tmpHash = null
                    } else {
                        _tmpHash = _stmt.getText(_columnIndexOfHash)
                    }
                    // SIZE is kept as a Long, so sizes beyond the Int range come through
                    // unchanged.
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
                    // PERMISSIONS is passed on as a raw Long. Nothing here splits it into separate
                    // rights; the separate CAN_* columns are read on their own.
                    val _tmpPermissions: Long?
                    if (_stmt.isNull(_columnIndexOfPermissions)) {
                        _tmpPermissions = null
                    } else {
                        _tmpPermissions = _stmt.getLong(_columnIndexOfPermissions)
                    }
                    // CAN_EMAIL, CAN_PRINT, CAN_ANNOTATE, EXPORTABLE and EDITABLE all repeat the
                    // same three-way flag mapping, each with its own pair of temporary values.
                    val _tmpCanEmail: Int?
                    if (_stmt.isNull(_columnIndexOfCanEmail)) {
                        _tmpCanEmail = null
                    } else {
                        _tmpCanEmail = _stmt.getLong(_columnIndexOfCanEmail).toInt()
                    }
                    val _tmpCanEmail_1: Boolean?
                    if (_tmpCanEmail == null) {
                        _tmpCanEmail_1 = null
                    } else {
                        _tmpCanEmail_1 = _tmpCanEmail != 0
                    }
                    val _tmpCanPrint: Int?
                    if (_stmt.isNull(_columnIndexOfCanPrint)) {
                        _tmpCanPrint = null
                    } else {
                        _tmpCanPrint = _stmt.getLong(_columnIndexOfCanPrint).toInt()
                    }
                    val _tmpCanPrint_1: Boolean?
                    if (_tmpCanPrint == null) {
                        _tmpCanPrint_1 = null
                    } else {
                        _tmpCanPrint_1 = _tmpCanPrint != 0
                    }
                    val _tmpCanAnnotate: Int?
                    if (_stmt.isNull(_columnIndexOfCanAnnotate)) {
                        _tmpCanAnnotate = null
                    } else {
                        _tmpCanAnnotate = _stmt.getLong(_columnIndexOfCanAnnotate).toInt()
                    }
                    val _tmpCanAnnotate_1: Boolean?
                    if (_tmpCanAnnotate == null) {
                        _tmpCanAnnotate_1 = null
                    } else {
                        _tmpCanAnnotate_1 = _tmpCanAnnotate != 0
                    }
                    val _tmpExportable: Int?
                    if (_stmt.isNull(_columnIndexOfExportable)) {
                        _tmpExportable = null
                    } else {
                        _tmpExportable = _stmt.getLong(_columnIndexOfExportable).toInt()
                    }
                    val _tmpExportable_1: Boolean?
                    if (_tmpExportable == null) {
                        _tmpExportable_1 = null
                    } else {
                        _tmpExportable_1 = _tmpExportable != 0
                    }
                    val _tmpEditable: Int?
                    if (_stmt.isNull(_columnIndexOfEditable)) {
                        _tmpEditable = null
                    } else {
                        _tmpEditable = _stmt.getLong(_columnIndexOfEditable).toInt()
                    }
                    val _tmpEditable_1: Boolean?
                    if (_tmpEditable == null) {
                        _tmpEditable_1 = null
                    } else {
                        _tmpEditable_1 = _tmpEditable != 0
                    }
                    val _tmpCheckedOutUser: String?
                    if (_stmt.isNull(_columnIndexOfCheckedOutUser)) {
                        _tmpCheckedOutUser = null
                    } else {
                        _tmpCheckedOutUser = _stmt.getText(_columnIndexOfCheckedOutUser)
                    }
                    val _tmpIsDownloaded: Int?
                    if (_stmt.isNull(_columnIndexOfIsDownloaded)) {
                        _tmpIsDownloaded = null
                    } else {
                        _tmpIsDownloaded = _stmt.getLong(_columnIndexOfIsDownloaded).toInt()
                    }
                    val _tmpIsDownloaded_1: Boolean?
                    if (_tmpIsDownloaded == null) {
                        _tmpIsDownloaded_1 = null
                    } else {
                        _tmpIsDownloaded_1 = _tmpIsDownloaded != 0
                    }
                    val _tmpLogicalFilePath: String?
                    if (_stmt.isNull(_columnIndexOfLogicalFilePath)) {
                        _tmpLogicalFilePath = null
                    } else {
                        _tmpLogicalFilePath = _stmt.getText(_columnIndexOfLogicalFilePath)
                    }
                    // ENTITY_TYPE is read as text and then turned into EntityType? by its
                    // converter. A NULL column reaches the converter as null.
                    val _tmpEntityType: String?
                    if (_stmt.isNull(_columnIndexOfEntityType)) {
                        _tmpEntityType = null
                    } else {
                        _tmpEntityType = _stmt.getText(_columnIndexOfEntityType)
                    }
                    val _tmpEntityType_1: EntityType? = fileTypes.entityTypeConverter.convertToEntityProperty(_tmpEntityType)
                    val _tmpRoaming: Int?
                    if (_stmt.isNull(_columnIndexOfRoaming)) {
                        _tmpRoaming = null
                    } else {
                        _tmpRoaming = _stmt.getLong(_columnIndexOfRoaming).toInt()
                    }
                    val _tmpRoaming_1: Boolean?
                    if (_tmpRoaming == null) {
                        _tmpRoaming_1 = null
                    } else {
                        _tmpRoaming_1 = _tmpRoaming != 0
                    }
                    val _tmpCategories: String?
                    if (_stmt.isNull(_columnIndexOfCategories)) {
                        _tmpCategories = null
                    } else {
                        _tmpCategories = _stmt.getText(_columnIndexOfCategories)
                    }
                    // Categories is declared non-null, so whatever the CATEGORIES column holds,
                    // NULL included, the converter must return a Categories value. If it throws
                    // instead, the whole read stops and the rows already collected are discarded,
                    // but the statement is still closed.
                    val _tmpCategories_1: Categories = fileTypes.categoryTypeConverter.convertToEntityProperty(_tmpCategories)
                    val _tmpTransferMethod: Int?
                    if (_stmt.isNull(_columnIndexOfTransferMethod)) {
                        _tmpTransferMethod = null
                    } else {
                        _tmpTransferMethod = _stmt.getLong(_columnIndexOfTransferMethod).toInt()
                    }
                    // TransferMethod is also non-null here, so even a NULL TRANSFER_METHOD column
                    // produces a TransferMethod from the converter rather than a null in the
                    // entity.
                    val _tmpTransferMethod_1: TransferMethod = fileTypes.transferMethodConverter.convertToEntityProperty(_tmpTransferMethod)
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
                        _tmpPriority = _stmt.getLong(_columnIndexOfPriority).toInt()
                    }
                    // PRIORITY follows the same rule: the Int? that was read is turned into a
                    // non-null TransferPriority, so the entity's priority is never null.
                    val _tmpPriority_1: TransferPriority = fileTypes.transferPriorityConverter.convertToEntityProperty(_tmpPriority)
                    // LATEST_VERSIOND_ID is read under that exact column name and stored as a Long
                    // in the latestVersiondId property, with no conversion.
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
                    val _tmpCreated_1: Date? = fileTypes.dateLongConverter.toDate(_tmpCreated)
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
                    // ONLINE_ONLY through ENCRYPT below use the same flag mapping. A NULL in any
                    // of them stays null in the entity instead of defaulting to false.
                    val _tmpOnlineOnly: Int?
                    if (_stmt.isNull(_columnIndexOfOnlineOnly)) {
                        _tmpOnlineOnly = null
                    } else {
                        _tmpOnlineOnly = _stmt.getLong(_columnIndexOfOnlineOnly).toInt()
                    }
                    val _tmpOnlineOnly_1: Boolean?
                    if (_tmpOnlineOnly == null) {
                        _tmpOnlineOnly_1 = null
                    } else {
                        _tmpOnlineOnly_1 = _tmpOnlineOnly != 0
                    }
                    val _tmpForce: Int?
                    if (_stmt.isNull(_columnIndexOfForce)) {
                        _tmpForce = null
                    } else {
                        _tmpForce = _stmt.getLong(_columnIndexOfForce).toInt()
                    }
                    val _tmpForce_1: Boolean?
                    if (_tmpForce == null) {
                        _tmpForce_1 = null
                    } else {
                        _tmpForce_1 = _tmpForce != 0
                    }
                    val _tmpContentExternalId: String?
                    if (_stmt.isNull(_columnIndexOfContentExternalId)) {
                        _tmpContentExternalId = null
                    } else {
                        _tmpContentExternalId = _stmt.getText(_columnIndexOfContentExternalId)
                    }
                    val _tmpRequired: Int?
                    if (_stmt.isNull(_columnIndexOfRequired)) {
                        _tmpRequired = null
                    } else {
                        _tmpRequired = _stmt.getLong(_columnIndexOfRequired).toInt()
                    }
                    val _tmpRequired_1: Boolean?
                    if (_tmpRequired == null) {
                        _tmpRequired_1 = null
                    } else {
                        _tmpRequired_1 = _tmpRequired != 0
                    }
                    val _tmpAcknowledgementRequired: Int?
                    if (_stmt.isNull(_columnIndexOfAcknowledgementRequired)) {
                        _tmpAcknowledgementRequired = null
                    } else {
                        _tmpAcknowledgementRequired = _stmt.getLong(_columnIndexOfAcknowledgementRequired).toInt()
                    }
                    val _tmpAcknowledgementRequired_1: Boolean?
                    if (_tmpAcknowledgementRequired == null) {
                        _tmpAcknowledgementRequired_1 = null
                    } else {
                        _tmpAcknowledgementRequired_1 = _tmpAcknowledgementRequired != 0
                    }
                    val _tmpWatermark: Int?
                    if (_stmt.isNull(_columnIndexOfWatermark)) {
                        _tmpWatermark = null
                    } else {
                        _tmpWatermark = _stmt.getLong(_columnIndexOfWatermark).toInt()
                    }
                    val _tmpWatermark_1: Boolean?
                    if (_tmpWatermark == null) {
                        _tmpWatermark_1 = null
                    } else {
                        _tmpWatermark_1 = _tmpWatermark != 0
                    }
                    val _tmpCanShareLink: Int?
                    if (_stmt.isNull(_columnIndexOfCanShareLink)) {
                        _tmpCanShareLink = null
                    } else {
                        _tmpCanShareLink = _stmt.getLong(_columnIndexOfCanShareLink).toInt()
                    }
                    val _tmpCanShareLink_1: Boolean?
                    if (_tmpCanShareLink == null) {
                        _tmpCanShareLink_1 = null
                    } else {
                        _tmpCanShareLink_1 = _tmpCanShareLink != 0
                    }
                    val _tmpIsSharedLink: Int?
                    if (_stmt.isNull(_columnIndexOfIsSharedLink)) {
                        _tmpIsSharedLink = null
                    } else {
                        _tmpIsSharedLink = _stmt.getLong(_columnIndexOfIsSharedLink).toInt()
                    }
                    val _tmpIsSharedLink_1: Boolean?
                    if (_tmpIsSharedLink == null) {
                        _tmpIsSharedLink_1 = null
                    } else {
                        _tmpIsSharedLink_1 = _tmpIsSharedLink != 0
                    }
                    // TOTAL_COMMENTS is a count, kept as Int?, so no boolean mapping follows it.
                    // HAS_NEW_COMMENTS, just after it, is a flag and does get one.
                    val _tmpTotalComments: Int?
                    if (_stmt.isNull(_columnIndexOfTotalComments)) {
                        _tmpTotalComments = null
                    } else {
                        _tmpTotalComments = _stmt.getLong(_columnIndexOfTotalComments).toInt()
                    }
                    val _tmpHasNewComments: Int?
                    if (_stmt.isNull(_columnIndexOfHasNewComments)) {
                        _tmpHasNewComments = null
                    } else {
                        _tmpHasNewComments = _stmt.getLong(_columnIndexOfHasNewComments).toInt()
                    }
                    val _tmpHasNewComments_1: Boolean?
                    if (_tmpHasNewComments == null) {
                        _tmpHasNewComments_1 = null
                    } else {
                        _tmpHasNewComments_1 = _tmpHasNewComments != 0
                    }
                    val _tmpAllowRepoExport: Int?
                    if (_stmt.isNull(_columnIndexOfAllowRepoExport)) {
                        _tmpAllowRepoExport = null
                    } else {
                        _tmpAllowRepoExport = _stmt.getLong(_columnIndexOfAllowRepoExport).toInt()
                    }
                    val _tmpAllowRepoExport_1: Boolean?
                    if (_tmpAllowRepoExport == null) {
                        _tmpAllowRepoExport_1 = null
                    } else {
                        _tmpAllowRepoExport_1 = _tmpAllowRepoExport != 0
                    }
                    val _tmpEncrypt: Int?
                    if (_stmt.isNull(_columnIndexOfEncrypt)) {
                        _tmpEncrypt = null
                    } else {
                        _tmpEncrypt = _stmt.getLong(_columnIndexOfEncrypt).toInt()
                    }
                    val _tmpEncrypt_1: Boolean?
                    if (_tmpEncrypt == null) {
                        _tmpEncrypt_1 = null
                    } else {
                        _tmpEncrypt_1 = _tmpEncrypt != 0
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
                    // ACKNOWLEDGEMENT_INFO text becomes an EventInfo? through its converter. The
                    // conversion runs once per row, so an exception here ends the loop and the
                    // list built so far is never returned.
                    val _tmpAcknowledgementInfo_1: EventInfo? = fileTypes.eventInfoConverter.convertToEntityProperty(_tmpAcknowledgementInfo)
                    // LAST_DOWNLOADED is the last column read. It uses the same date converter as
                    // the earlier date columns.
                    val _tmpLastDownloaded: Long?
                    if (_stmt.isNull(_columnIndexOfLastDownloaded)) {
                        _tmpLastDownloaded = null
                    } else {
                        _tmpLastDownloaded = _stmt.getLong(_columnIndexOfLastDownloaded)
                    }
                    val _tmpLastDownloaded_1: Date? = fileTypes.dateLongConverter.toDate(_tmpLastDownloaded)
                    // Every value is passed by name, so the argument order here does not have to
                    // match the FileEntity constructor's parameter order or the column order
                    // above.
                    _item_1 = FileEntity(
                        id = _tmpId,
                        localId = _tmpLocalId_1,
                        name = _tmpName,
                        link = _tmpLink,
                        type = _tmpType_1,
                        endDate = _tmpEndDate_1,
                        startDate = _tmpStartDate_1,
                        mimeType = _tmpMimeType,
                        description = _tmpDescription,
                        lastModified = _tmpLastModified_1,
                        isFavorite = _tmpIsFavorite_1,
                        lastOpened = _tmpLastOpened_1,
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
                        canEmail = _tmpCanEmail_1,
                        canPrint = _tmpCanPrint_1,
                        canAnnotate = _tmpCanAnnotate_1,
                        exportable = _tmpExportable_1,
                        editable = _tmpEditable_1,
                        checkedOutUser = _tmpCheckedOutUser,
                        isDownloaded = _tmpIsDownloaded_1,
                        logicalFilePath = _tmpLogicalFilePath,
                        entityType = _tmpEntityType_1,
                        roaming = _tmpRoaming_1,
                        categories = _tmpCategories_1,
                        transferMethod = _tmpTransferMethod_1,
                        hashAlgorithm = _tmpHashAlgorithm,
                        priority = _tmpPriority_1,
                        latestVersiondId = _tmpLatestVersiondId,
                        created = _tmpCreated_1,
                        createdBy = _tmpCreatedBy,
                        importance = _tmpImportance,
                        onlineOnly = _tmpOnlineOnly_1,
                        force = _tmpForce_1,
                        contentExternalId = _tmpContentExternalId,
                        required = _tmpRequired_1,
                        acknowledgementRequired = _tmpAcknowledgementRequired_1,
                        watermark = _tmpWatermark_1,
                        canShareLink = _tmpCanShareLink_1,
                        isSharedLink = _tmpIsSharedLink_1,
                        totalComments = _tmpTotalComments,
                        hasNewComments = _tmpHasNewComments_1,
                        allowRepoExport = _tmpAllowRepoExport_1,
                        encrypt = _tmpEncrypt_1,
                        tag = _tmpTag,
                        acknowledgementInfo = _tmpAcknowledgementInfo_1,
                        lastDownloaded = _tmpLastDownloaded_1
                    )
                    // The entity is added only after it is fully built, so the list never holds a
                    // half-filled row.
                    _result.add(_item_1)
                }
                // Returning from inside try still runs the finally block, so the statement is
                // closed before the caller receives the list.
                return _result
            } finally {
                // Releases the prepared statement. It runs both on the normal return and when
                // anything in the try block throws, so no statement is left open after the helper
                // exits.
                _stmt.close()
            }
        }
    }
}
