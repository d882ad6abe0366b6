/*
 * Maps the rows of an SQL query onto FileEntity2 objects. The single static reader prepares the
 * statement, looks up every column's position by name once, and then steps through the rows. For
 * each row it reads each column with a null check first, turns integer flags into booleans, and
 * hands raw text or numbers to the type converters held by the DAO instance passed in. It then
 * builds the entity from the values in a fixed order. The statement is closed whatever happens,
 * but the connection belongs to the caller and stays open.
 */
package app.file.dao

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
import dbdriver.SQLiteConnection2
import dbdriver.SQLiteStatement2
import dbutil.StatementColumns
import java.util.Date

/**
 * Holds the converters that translate stored column values into SDK types such as FileLocalId,
 * FileTypeX, Date, EntityType, Categories, TransferMethod, TransferPriority and EventInfo. They
 * come in through the constructor and are public vals, so the companion reader can reach them
 * through the instance it receives. Swapping in a different converter changes how every row read
 * by getAllFiles is decoded.
 */
class FileEntityDaoImpl(
    val fileLocalIdConverter: FileLocalIdConverter,
    val fileTypeXConverter: FileTypeXConverter,
    val dateLongConverter: DateLongConverter,
    val entityTypeConverter: EntityTypeConverter,
    val categoryTypeConverter: CategoryTypeConverter,
    val transferMethodConverter: TransferMethodConverter,
    val transferPriorityConverter: TransferPriorityConverter,
    val eventInfoConverter: EventInfoConverter
) : FileEntityDao {

    companion object {
        // Reads every row of the given query into FileEntity2 objects, converting stored
        // columns through the DAO's type converters.
        @JvmStatic
        fun getAllFiles(_sql: String, dao: FileEntityDaoImpl, _connection: SQLiteConnection2): List<FileEntity2> {
            // The statement is prepared outside the try block. If prepare itself throws, there is
            // no statement to close, and the finally below never runs for it.
            val _stmt: SQLiteStatement2 = _connection.prepare(_sql)
            // Everything after a successful prepare sits inside try. A failure in a column lookup,
            // a read, a converter or the FileEntity2 constructor still reaches the finally and
            // closes the statement before the exception propagates.
            try {
                // All column positions are resolved once, before any row is stepped. The loop then
                // reads by integer index, so the SELECT may list these columns in any order. Each
                // column name is matched to the variable that holds its position.
                val _cursorIndexOfId: Int = StatementColumns.columnIndex(_stmt, "_id")
                val _cursorIndexOfLocalId: Int = StatementColumns.columnIndex(_stmt, "LOCAL_ID")
                val _cursorIndexOfName: Int = StatementColumns.columnIndex(_stmt, "NAME")
                val _cursorIndexOfLink: Int = StatementColumns.columnIndex(_stmt, "LINK")
                val _cursorIndexOfType: Int = StatementColumns.columnIndex(_stmt, "TYPE")
                val _cursorIndexOfEndDate: Int = StatementColumns.columnIndex(_stmt, "END_DATE")
                val _cursorIndexOfStartDate: Int = StatementColumns.columnIndex(_stmt, "START_DATE")
                val _cursorIndexOfMimeType: Int = StatementColumns.columnIndex(_stmt, "MIME_TYPE")
                val _cursorIndexOfDescription: Int = StatementColumns.columnIndex(_stmt, "DESCRIPTION")
                val _cursorIndexOfLastModified: Int = StatementColumns.columnIndex(_stmt, "LAST_MODIFIED")
                // The IS_FAVORITE column's position is stored as _cursorIndexOfFavorite, and the
                // value read from it becomes the favorite flag. Several later variables are also
                // named differently from their columns.
                val _cursorIndexOfFavorite: Int = StatementColumns.columnIndex(_stmt, "IS_FAVORITE")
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
                val _cursorIndexOfLogicalFilePath: Int = StatementColumns.columnIndex(_stmt, "LOGICAL_FILE_PATH")
                val _cursorIndexOfEntityType: Int = StatementColumns.columnIndex(_stmt, "ENTITY_TYPE")
                // ROAMING feeds the roaming flag. Further down, PRIORITY feeds the transfer
                // priority, ONLINE_ONLY feeds _tmpOnline and FORCE feeds _tmpIsForce, so searching
                // by column name will not find those variables.
                val _cursorIndexOfIsRoaming: Int = StatementColumns.columnIndex(_stmt, "ROAMING")
                val _cursorIndexOfCategories: Int = StatementColumns.columnIndex(_stmt, "CATEGORIES")
                val _cursorIndexOfTransferMethod: Int = StatementColumns.columnIndex(_stmt, "TRANSFER_METHOD")
                val _cursorIndexOfHashAlgorithm: Int = StatementColumns.columnIndex(_stmt, "HASH_ALGORITHM")
                val _cursorIndexOfTransferPriority: Int = StatementColumns.columnIndex(_stmt, "PRIORITY")
                // The lookup uses the exact text LATEST_VERSIOND_ID, so the query has to expose a
                // column spelled that way for the latest version id to be read from the right
                // position.
                val _cursorIndexOfLatestVersionId: Int = StatementColumns.columnIndex(_stmt, "LATEST_VERSIOND_ID")
                val _cursorIndexOfCreated: Int = StatementColumns.columnIndex(_stmt, "CREATED")
                val _cursorIndexOfCreatedBy: Int = StatementColumns.columnIndex(_stmt, "CREATED_BY")
                val _cursorIndexOfImportance: Int = StatementColumns.columnIndex(_stmt, "IMPORTANCE")
                val _cursorIndexOfOnline: Int = StatementColumns.columnIndex(_stmt, "ONLINE_ONLY")
                val _cursorIndexOfIsForce: Int = StatementColumns.columnIndex(_stmt, "FORCE")
                val _cursorIndexOfContentExternalId: Int = StatementColumns.columnIndex(_stmt, "CONTENT_EXTERNAL_ID")
                val _cursorIndexOfRequired: Int = StatementColumns.columnIndex(_stmt, "REQUIRED")
                val _cursorIndexOfAcknowledgementRequired: Int = StatementColumns.columnIndex(_stmt, "ACKNOWLEDGEMENT_REQUIRED")
                val _cursorIndexOfWatermark: Int = StatementColumns.columnIndex(_stmt, "WATERMARK")
                val _cursorIndexOfCanShareLink: Int = StatementColumns.columnIndex(_stmt, "CAN_SHARE_LINK")
                val _cursorIndexOfIsSharedLink: Int = StatementColumns.columnIndex(_stmt, "IS_SHARED_LINK")
                val _cursorIndexOfTotalComments: Int = StatementColumns.columnIndex(_stmt, "TOTAL_COMMENTS")
                val _cursorIndexOfHasNewComments: Int = StatementColumns.columnIndex(_stmt, "HAS_NEW_COMMENTS")
                val _cursorIndexOfAllowRepoExport: Int = StatementColumns.columnIndex(_stmt, "ALLOW_REPO_EXPORT")
                val _cursorIndexOfEncrypt: Int = StatementColumns.columnIndex(_stmt, "ENCRYPT")
                val _cursorIndexOfTag: Int = StatementColumns.columnIndex(_stmt, "TAG")
                val _cursorIndexOfAcknowledgementInfo: Int = StatementColumns.columnIndex(_stmt, "ACKNOWLEDGEMENT_INFO")
                val _cursorIndexOfLastDownloaded: Int = StatementColumns.columnIndex(_stmt, "LAST_DOWNLOADED")
                // Rows are collected into a mutable list that is returned as a read-only List. A
                // query that matches no rows returns an empty list, not null.
                val _result: MutableList<FileEntity2> = mutableListOf()
                // step advances to the next row and returns true while a row is available. When it
                // returns false the loop ends and the collected list is returned.
                while (_stmt.step()) {
                    val _item: FileEntity2
                    // Every field follows the same pattern. A nullable temporary is assigned
                    // exactly once in either branch of an isNull check, so a SQL NULL becomes
                    // Kotlin null instead of being read through a numeric or text getter.
                    val _tmpId: Int?
                    if (_stmt.isNull(_cursorIndexOfId)) {
                        _tmpId = null
                    } else {
                        // The id is read as a Long and narrowed with toInt, which keeps only the
                        // low 32 bits. For example, a stored 4294967297 becomes 1, and 2147483648
                        // becomes -2147483648. Values inside the Int range come through unchanged.
                        _tmpId = _stmt.getLong(_cursorIndexOfId).toInt()
                    }
                    val _tmpLocalId: String?
                    if (_stmt.isNull(_cursorIndexOfLocalId)) {
                        _tmpLocalId = null
                    } else {
                        _tmpLocalId = _stmt.getText(_cursorIndexOfLocalId)
                    }
                    // The raw LOCAL_ID text, possibly null, goes to the FileLocalId converter. The
                    // converter alone decides what a null or malformed value turns into, and the
                    // raw string is not kept on the entity.
                    val _tmpLocalId_1: FileLocalId? = dao.fileLocalIdConverter.convertToEntityProperty(_tmpLocalId)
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
                    // TYPE is stored as an integer. It is read into the temporary _tmp, narrowed
                    // to Int, and then mapped to a FileTypeX by the file type converter, which
                    // also receives null when the column is NULL.
                    val _tmpType: FileTypeX?
                    val _tmp: Int?
                    if (_stmt.isNull(_cursorIndexOfType)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getLong(_cursorIndexOfType).toInt()
                    }
                    _tmpType = dao.fileTypeXConverter.toFileTypeX(_tmp)
                    val _tmpEndDate: Date?
                    val _tmp_1: Long?
                    if (_stmt.isNull(_cursorIndexOfEndDate)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getLong(_cursorIndexOfEndDate)
                    }
                    // Dates are stored as Long values and rebuilt through
                    // dateLongConverter.toDate. The same converter handles END_DATE, START_DATE,
                    // LAST_MODIFIED, LAST_OPENED, CREATED and LAST_DOWNLOADED, so changing it
                    // changes all six fields at once.
                    _tmpEndDate = dao.dateLongConverter.toDate(_tmp_1)
                    val _tmpStartDate: Date?
                    val _tmp_2: Long?
                    if (_stmt.isNull(_cursorIndexOfStartDate)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _stmt.getLong(_cursorIndexOfStartDate)
                    }
                    _tmpStartDate = dao.dateLongConverter.toDate(_tmp_2)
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
                    val _tmpLastModified: Date?
                    val _tmp_3: Long?
                    if (_stmt.isNull(_cursorIndexOfLastModified)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _stmt.getLong(_cursorIndexOfLastModified)
                    }
                    _tmpLastModified = dao.dateLongConverter.toDate(_tmp_3)
                    val _tmpIsFavorite: Boolean?
                    val _tmp_4: Int?
                    if (_stmt.isNull(_cursorIndexOfFavorite)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _stmt.getLong(_cursorIndexOfFavorite).toInt()
                    }
                    // Flags are stored as integers. Any non-zero value maps to true, zero maps to
                    // false, and NULL stays null through the safe call. For example, 1 and 2 both
                    // give true. The value is narrowed to Int first, so a stored 4294967296
                    // narrows to 0 and reads as false.
                    _tmpIsFavorite = _tmp_4?.let { it != 0 }
                    val _tmpLastOpened: Date?
                    val _tmp_5: Long?
                    if (_stmt.isNull(_cursorIndexOfLastOpened)) {
                        _tmp_5 = null
                    } else {
                        _tmp_5 = _stmt.getLong(_cursorIndexOfLastOpened)
                    }
                    _tmpLastOpened = dao.dateLongConverter.toDate(_tmp_5)
                    // VERSION_ID is kept as a Long with no narrowing, unlike the id and the
                    // integer-coded enums, so its full 64-bit range survives.
                    val _tmpVersionId: Long?
                    if (_stmt.isNull(_cursorIndexOfVersionId)) {
                        _tmpVersionId = null
                    } else {
                        _tmpVersionId = _stmt.getLong(_cursorIndexOfVersionId)
                    }
                    val _tmpHash: String?
                    if (_stmt.isNull(_cursorIndexOfHash)) {
                        _tmpHash = null
                    } else {
                        _tmpHash = _stmt.getText(_cursorIndexOfHash)
                    }
                    // SIZE stays a Long, so sizes above the Int range are not truncated.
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
                    // FOLDER_ID, REPOSITORY_ID and PERMISSIONS are all read as Long values and
                    // passed straight through, with no converter applied.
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
                        _tmpRepositoryId = _stmt.getLong(_cursorIndexOfRepositoryId)
                    }
                    val _tmpPermissions: Long?
                    if (_stmt.isNull(_cursorIndexOfPermissions)) {
                        _tmpPermissions = null
                    } else {
                        _tmpPermissions = _stmt.getLong(_cursorIndexOfPermissions)
                    }
                    // CAN_EMAIL, CAN_PRINT, CAN_ANNOTATE, EXPORTABLE and EDITABLE each use the
                    // same integer-to-boolean rule as the favorite flag, with every value going
                    // into its own temporary.
                    val _tmpCanEmail: Boolean?
                    val _tmp_6: Int?
                    if (_stmt.isNull(_cursorIndexOfCanEmail)) {
                        _tmp_6 = null
                    } else {
                        _tmp_6 = _stmt.getLong(_cursorIndexOfCanEmail).toInt()
                    }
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
                    // CHECKED_OUT_USER is plain text and stays null when the column is NULL. No
                    // empty-string substitution happens here.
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
                    _tmpIsDownloaded = _tmp_11?.let { it != 0 }
                    val _tmpLogicalFilePath: String?
                    if (_stmt.isNull(_cursorIndexOfLogicalFilePath)) {
                        _tmpLogicalFilePath = null
                    } else {
                        _tmpLogicalFilePath = _stmt.getText(_cursorIndexOfLogicalFilePath)
                    }
                    // ENTITY_TYPE is stored as text rather than an integer. The text, or null, is
                    // handed to entityTypeConverter to produce the EntityType.
                    val _tmpEntityType: EntityType?
                    val _tmp_12: String?
                    if (_stmt.isNull(_cursorIndexOfEntityType)) {
                        _tmp_12 = null
                    } else {
                        _tmp_12 = _stmt.getText(_cursorIndexOfEntityType)
                    }
                    _tmpEntityType = dao.entityTypeConverter.convertToEntityProperty(_tmp_12)
                    val _tmpIsRoaming: Boolean?
                    val _tmp_13: Int?
                    if (_stmt.isNull(_cursorIndexOfIsRoaming)) {
                        _tmp_13 = null
                    } else {
                        _tmp_13 = _stmt.getLong(_cursorIndexOfIsRoaming).toInt()
                    }
                    _tmpIsRoaming = _tmp_13?.let { it != 0 }
                    // CATEGORIES is a single text column that categoryTypeConverter turns into one
                    // Categories value, so whatever structure the categories have lives in the
                    // converter's encoding.
                    val _tmpCategories: Categories?
                    val _tmp_14: String?
                    if (_stmt.isNull(_cursorIndexOfCategories)) {
                        _tmp_14 = null
                    } else {
                        _tmp_14 = _stmt.getText(_cursorIndexOfCategories)
                    }
                    _tmpCategories = dao.categoryTypeConverter.convertToEntityProperty(_tmp_14)
                    // TRANSFER_METHOD is stored as an integer, narrowed with toInt, and mapped to
                    // a TransferMethod by its converter.
                    val _tmpTransferMethod: TransferMethod?
                    val _tmp_15: Int?
                    if (_stmt.isNull(_cursorIndexOfTransferMethod)) {
                        _tmp_15 = null
                    } else {
                        _tmp_15 = _stmt.getLong(_cursorIndexOfTransferMethod).toInt()
                    }
                    _tmpTransferMethod = dao.transferMethodConverter.convertToEntityProperty(_tmp_15)
                    val _tmpHashAlgorithm: String?
                    if (_stmt.isNull(_cursorIndexOfHashAlgorithm)) {
                        _tmpHashAlgorithm = null
                    } else {
                        _tmpHashAlgorithm = _stmt.getText(_cursorIndexOfHashAlgorithm)
                    }
                    // The transfer priority comes from the PRIORITY column. Like the transfer
                    // method, it is an integer narrowed to Int and then converted, here into a
                    // TransferPriority.
                    val _tmpPriority: TransferPriority?
                    val _tmp_16: Int?
                    if (_stmt.isNull(_cursorIndexOfTransferPriority)) {
                        _tmp_16 = null
                    } else {
                        _tmp_16 = _stmt.getLong(_cursorIndexOfTransferPriority).toInt()
                    }
                    _tmpPriority = dao.transferPriorityConverter.convertToEntityProperty(_tmp_16)
                    // The value read at the LATEST_VERSIOND_ID position is kept as a Long with no
                    // converter applied.
                    val _tmpLatestVersionId: Long?
                    if (_stmt.isNull(_cursorIndexOfLatestVersionId)) {
                        _tmpLatestVersionId = null
                    } else {
                        _tmpLatestVersionId = _stmt.getLong(_cursorIndexOfLatestVersionId)
                    }
                    val _tmpCreated: Date?
                    val _tmp_17: Long?
                    if (_stmt.isNull(_cursorIndexOfCreated)) {
                        _tmp_17 = null
                    } else {
                        _tmp_17 = _stmt.getLong(_cursorIndexOfCreated)
                    }
                    _tmpCreated = dao.dateLongConverter.toDate(_tmp_17)
                    val _tmpCreatedBy: String?
                    if (_stmt.isNull(_cursorIndexOfCreatedBy)) {
                        _tmpCreatedBy = null
                    } else {
                        _tmpCreatedBy = _stmt.getText(_cursorIndexOfCreatedBy)
                    }
                    // IMPORTANCE is read as raw text and not mapped to any enum, so callers
                    // receive exactly the stored string.
                    val _tmpImportance: String?
                    if (_stmt.isNull(_cursorIndexOfImportance)) {
                        _tmpImportance = null
                    } else {
                        _tmpImportance = _stmt.getText(_cursorIndexOfImportance)
                    }
                    // ONLINE_ONLY becomes _tmpOnline and FORCE becomes _tmpIsForce, both by the
                    // non-zero-is-true rule.
                    val _tmpOnline: Boolean?
                    val _tmp_18: Int?
                    if (_stmt.isNull(_cursorIndexOfOnline)) {
                        _tmp_18 = null
                    } else {
                        _tmp_18 = _stmt.getLong(_cursorIndexOfOnline).toInt()
                    }
                    _tmpOnline = _tmp_18?.let { it != 0 }
                    val _tmpIsForce: Boolean?
                    val _tmp_19: Int?
                    if (_stmt.isNull(_cursorIndexOfIsForce)) {
                        _tmp_19 = null
                    } else {
                        _tmp_19 = _stmt.getLong(_cursorIndexOfIsForce).toInt()
                    }
                    _tmpIsForce = _tmp_19?.let { it != 0 }
                    val _tmpContentExternalId: String?
                    if (_stmt.isNull(_cursorIndexOfContentExternalId)) {
                        _tmpContentExternalId = null
                    } else {
                        _tmpContentExternalId = _stmt.getText(_cursorIndexOfContentExternalId)
                    }
                    // REQUIRED, ACKNOWLEDGEMENT_REQUIRED, WATERMARK, CAN_SHARE_LINK and
                    // IS_SHARED_LINK are further integer flags decoded the same way, one temporary
                    // each.
                    val _tmpRequired: Boolean?
                    val _tmp_20: Int?
                    if (_stmt.isNull(_cursorIndexOfRequired)) {
                        _tmp_20 = null
                    } else {
                        _tmp_20 = _stmt.getLong(_cursorIndexOfRequired).toInt()
                    }
                    _tmpRequired = _tmp_20?.let { it != 0 }
                    val _tmpAcknowledgementRequired: Boolean?
                    val _tmp_21: Int?
                    if (_stmt.isNull(_cursorIndexOfAcknowledgementRequired)) {
                        _tmp_21 = null
                    } else {
                        _tmp_21 = _stmt.getLong(_cursorIndexOfAcknowledgementRequired).toInt()
                    }
                    _tmpAcknowledgementRequired = _tmp_21?.let { it != 0 }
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
                    // TOTAL_COMMENTS is narrowed from Long to Int, so counts beyond the Int range
                    // would wrap just as the id does.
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
                    // ALLOW_REPO_EXPORT and ENCRYPT close out the boolean flags, using the same
                    // null-preserving non-zero test as the others.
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
                    // ACKNOWLEDGEMENT_INFO is stored as text and rebuilt into an EventInfo by
                    // eventInfoConverter, so its shape depends on that converter's format.
                    val _tmpAcknowledgementInfo: EventInfo?
                    val _tmp_28: String?
                    if (_stmt.isNull(_cursorIndexOfAcknowledgementInfo)) {
                        _tmp_28 = null
                    } else {
                        _tmp_28 = _stmt.getText(_cursorIndexOfAcknowledgementInfo)
                    }
                    _tmpAcknowledgementInfo = dao.eventInfoConverter.convertToEntityProperty(_tmp_28)
                    // LAST_DOWNLOADED is the final column read for the row and goes through the
                    // same date converter as the other timestamps.
                    val _tmpLastDownloaded: Date?
                    val _tmp_29: Long?
                    if (_stmt.isNull(_cursorIndexOfLastDownloaded)) {
                        _tmp_29 = null
                    } else {
                        _tmp_29 = _stmt.getLong(_cursorIndexOfLastDownloaded)
                    }
                    _tmpLastDownloaded = dao.dateLongConverter.toDate(_tmp_29)
                    // The entity is built positionally from 57 values, one per column looked up
                    // above, in the order of FileEntity2's constructor parameters. Many
                    // neighbouring parameters share a type, such as the String? and Boolean? runs,
                    // so two swapped arguments would still compile and silently put values into
                    // the wrong fields. Any change to FileEntity2's parameter order must be
                    // mirrored here.
                    _item = FileEntity2(_tmpId,_tmpLocalId_1,_tmpName,_tmpLink,_tmpType,_tmpEndDate,_tmpStartDate,_tmpMimeType,_tmpDescription,_tmpLastModified,_tmpIsFavorite,_tmpLastOpened,_tmpVersionId,_tmpHash,_tmpSize,_tmpNotes,_tmpOwner,_tmpVersion,_tmpAuthor,_tmpSubject,_tmpKeywords,_tmpFolderId,_tmpRepositoryId,_tmpPermissions,_tmpCanEmail,_tmpCanPrint,_tmpCanAnnotate,_tmpExportable,_tmpEditable,_tmpCheckedOutUser,_tmpIsDownloaded,_tmpLogicalFilePath,_tmpEntityType,_tmpIsRoaming,_tmpCategories,_tmpTransferMethod,_tmpHashAlgorithm,_tmpPriority,_tmpLatestVersionId,_tmpCreated,_tmpCreatedBy,_tmpImportance,_tmpOnline,_tmpIsForce,_tmpContentExternalId,_tmpRequired,_tmpAcknowledgementRequired,_tmpWatermark,_tmpCanShareLink,_tmpIsSharedLink,_tmpTotalComments,_tmpHasNewComments,_tmpAllowRepoExport,_tmpEncrypt,_tmpTag,_tmpAcknowledgementInfo,_tmpLastDownloaded)
                    // Each row yields exactly one entity, and rows are appended in the order the
                    // statement returns them. Without an ORDER BY in the query, that order is
                    // whatever the database produces.
                    _result.add(_item)
                }
                // Returning from inside try still runs the finally block, so the statement is
                // closed before the caller receives the list.
                return _result
            } finally {
                // Only the statement is released here. The connection passed in is left open, and
                // its lifetime stays with the caller.
                _stmt.close()
            }
        }
    }
}
