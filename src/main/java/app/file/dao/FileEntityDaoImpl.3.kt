/*
 * Reads one file record from a SQLite statement and turns it into a FileEntity, converting stored
 * primitives into domain types along the way. The class only holds eight converters. The companion
 * lookup takes a class instance as an argument and uses that instance's converters, so the
 * converters must be in place before the lookup is called. In order, the lookup prepares the
 * caller's SQL, binds the local id at parameter 1, resolves every column position by name, steps
 * once, reads each column with a null check, builds the entity and closes the statement in a
 * finally block. An empty result ends in an IllegalStateException instead of a null return.
 */
package app.file.dao

import dbutil.CursorUtil.getColumnIndexOrThrow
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
import app.data.FileEntity
import sqlite.SQLiteConnection2
import sqlite.SQLiteStatement2

// The DAO's converters and the companion lookup that reads one file row by its local id
// from a statement.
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

    /**
     * The companion keeps no state of its own. Its lookup reaches the converters through the dao
     * parameter rather than through an enclosing instance, so the caller decides which configured
     * DAO supplies them.
     */
    companion object {
        // Runs the given query bound to the local id and maps its single row; throws when no row comes back.
        @JvmStatic
        fun findByLocalId(_sql: String, dao: FileEntityDaoImpl, localId: FileLocalId, _connection: SQLiteConnection2): FileEntity {
            // The caller owns the SQL text but not the statement. The statement is created here
            // and released only by the finally block at the end. The query needs a parameter at
            // position 1 for the local id, and it must return a column for every name resolved
            // below, or the index lookups fail before any row is read.
            val _cursor: SQLiteStatement2 = _connection.prepare(_sql)
            try {
              // SQLite parameter positions start at 1, not 0. Only this one position is ever
              // bound, so any further placeholders in the query stay unbound.
              var _argIndex: Int = 1
              // The key goes through the same converter that turns the LOCAL_ID column back into a
              // FileLocalId further down, so the bound text has the stored form. If the converter
              // yields null, the parameter is bound as SQL NULL. If the query tests LOCAL_ID with
              // "=", a NULL argument matches no row under SQL comparison rules, and the method
              // ends in the empty-result exception.
              val _tmp: String? = dao.fileLocalIdConverter.convertToDatabaseValue(localId)
              if (_tmp == null) {
                _cursor.bindNull(_argIndex)
              } else {
                // A non-null key is bound as text, which matches how LOCAL_ID is read back with
                // getText below.
                _cursor.bindText(_argIndex, _tmp)
              }
              // All positions are resolved by name once, before the row is stepped. The order of
              // columns in the SELECT therefore does not matter; only the names must match. Each
              // position is reused by exactly one read block below.
              val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "_id")
              val _cursorIndexOfLocalId: Int = getColumnIndexOrThrow(_cursor, "LOCAL_ID")
              val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "NAME")
              val _cursorIndexOfLink: Int = getColumnIndexOrThrow(_cursor, "LINK")
              val _cursorIndexOfType: Int = getColumnIndexOrThrow(_cursor, "TYPE")
              val _cursorIndexOfEndDate: Int = getColumnIndexOrThrow(_cursor, "END_DATE")
              val _cursorIndexOfStartDate: Int = getColumnIndexOrThrow(_cursor, "START_DATE")
              val _cursorIndexOfMimeType: Int = getColumnIndexOrThrow(_cursor, "MIME_TYPE")
              val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "DESCRIPTION")
              val _cursorIndexOfLastModified: Int = getColumnIndexOrThrow(_cursor, "LAST_MODIFIED")
              val _cursorIndexOfIsFavorite: Int = getColumnIndexOrThrow(_cursor, "IS_FAVORITE")
              val _cursorIndexOfLastOpened: Int = getColumnIndexOrThrow(_cursor, "LAST_OPENED")
              val _cursorIndexOfVersionId: Int = getColumnIndexOrThrow(_cursor, "VERSION_ID")
              val _cursorIndexOfHash: Int = getColumnIndexOrThrow(_cursor, "HASH")
              val _cursorIndexOfSize: Int = getColumnIndexOrThrow(_cursor, "SIZE")
              val _cursorIndexOfNotes: Int = getColumnIndexOrThrow(_cursor, "NOTES")
              val _cursorIndexOfOwner: Int = getColumnIndexOrThrow(_cursor, "OWNER")
              val _cursorIndexOfVersion: Int = getColumnIndexOrThrow(_cursor, "VERSION")
              val _cursorIndexOfAuthor: Int = getColumnIndexOrThrow(_cursor, "AUTHOR")
              val _cursorIndexOfSubject: Int = getColumnIndexOrThrow(_cursor, "SUBJECT")
              val _cursorIndexOfKeywords: Int = getColumnIndexOrThrow(_cursor, "KEYWORDS")
              val _cursorIndexOfFolderId: Int = getColumnIndexOrThrow(_cursor, "FOLDER_ID")
              val _cursorIndexOfRepositoryId: Int = getColumnIndexOrThrow(_cursor, "REPOSITORY_ID")
              val _cursorIndexOfPermissions: Int = getColumnIndexOrThrow(_cursor, "PERMISSIONS")
              val _cursorIndexOfCanEmail: Int = getColumnIndexOrThrow(_cursor, "CAN_EMAIL")
              val _cursorIndexOfCanPrint: Int = getColumnIndexOrThrow(_cursor, "CAN_PRINT")
              val _cursorIndexOfCanAnnotate: Int = getColumnIndexOrThrow(_cursor, "CAN_ANNOTATE")
              val _cursorIndexOfExportable: Int = getColumnIndexOrThrow(_cursor, "EXPORTABLE")
              val _cursorIndexOfEditable: Int = getColumnIndexOrThrow(_cursor, "EDITABLE")
              val _cursorIndexOfCheckedOutUser: Int = getColumnIndexOrThrow(_cursor, "CHECKED_OUT_USER")
              val _cursorIndexOfIsDownloaded: Int = getColumnIndexOrThrow(_cursor, "IS_DOWNLOADED")
              val _cursorIndexOfLogicalFilePath: Int = getColumnIndexOrThrow(_cursor, "LOGICAL_FILE_PATH")
              val _cursorIndexOfEntityType: Int = getColumnIndexOrThrow(_cursor, "ENTITY_TYPE")
              val _cursorIndexOfRoaming: Int = getColumnIndexOrThrow(_cursor, "ROAMING")
              val _cursorIndexOfCategories: Int = getColumnIndexOrThrow(_cursor, "CATEGORIES")
              val _cursorIndexOfTransferMethod: Int = getColumnIndexOrThrow(_cursor, "TRANSFER_METHOD")
              val _cursorIndexOfHashAlgorithm: Int = getColumnIndexOrThrow(_cursor, "HASH_ALGORITHM")
              val _cursorIndexOfPriority: Int = getColumnIndexOrThrow(_cursor, "PRIORITY")
              val _cursorIndexOfLatestVersionId: Int = getColumnIndexOrThrow(_cursor, "LATEST_VERSIOND_ID")
              val _cursorIndexOfCreated: Int = getColumnIndexOrThrow(_cursor, "CREATED")
              val _cursorIndexOfCreatedBy: Int = getColumnIndexOrThrow(_cursor, "CREATED_BY")
              val _cursorIndexOfImportance: Int = getColumnIndexOrThrow(_cursor, "IMPORTANCE")
              val _cursorIndexOfOnlineOnly: Int = getColumnIndexOrThrow(_cursor, "ONLINE_ONLY")
              val _cursorIndexOfForce: Int = getColumnIndexOrThrow(_cursor, "FORCE")
              val _cursorIndexOfContentExternalId: Int = getColumnIndexOrThrow(_cursor, "CONTENT_EXTERNAL_ID")
              val _cursorIndexOfRequired: Int = getColumnIndexOrThrow(_cursor, "REQUIRED")
              val _cursorIndexOfAcknowledgementRequired: Int = getColumnIndexOrThrow(_cursor, "ACKNOWLEDGEMENT_REQUIRED")
              val _cursorIndexOfWatermark: Int = getColumnIndexOrThrow(_cursor, "WATERMARK")
              val _cursorIndexOfCanShareLink: Int = getColumnIndexOrThrow(_cursor, "CAN_SHARE_LINK")
              val _cursorIndexOfIsSharedLink: Int = getColumnIndexOrThrow(_cursor, "IS_SHARED_LINK")
              val _cursorIndexOfTotalComments: Int = getColumnIndexOrThrow(_cursor, "TOTAL_COMMENTS")
              val _cursorIndexOfHasNewComments: Int = getColumnIndexOrThrow(_cursor, "HAS_NEW_COMMENTS")
              val _cursorIndexOfAllowRepoExport: Int = getColumnIndexOrThrow(_cursor, "ALLOW_REPO_EXPORT")
              val _cursorIndexOfEncrypt: Int = getColumnIndexOrThrow(_cursor, "ENCRYPT")
              val _cursorIndexOfTag: Int = getColumnIndexOrThrow(_cursor, "TAG")
              val _cursorIndexOfAcknowledgementInfo: Int = getColumnIndexOrThrow(_cursor, "ACKNOWLEDGEMENT_INFO")
              // This is the last name resolved. Every name from _id to LAST_DOWNLOADED has a
              // matching read block and a constructor argument below.
              val _cursorIndexOfLastDownloaded: Int = getColumnIndexOrThrow(_cursor, "LAST_DOWNLOADED")
              // The result is declared without a value. It is assigned only inside the branch
              // where a row exists. The other branch throws, so the return after the if always has
              // an assigned value.
              val _result: FileEntity
              // step() moves to the first result row and returns false when there is none. Only
              // that first row is read: if the query matches several rows, the rest are ignored
              // and the entity reflects whichever row SQLite returns first.
              if (_cursor.step()) {
                // The id is nullable, so a row whose _id is NULL still produces an entity. The
                // value is read as a Long and narrowed with toInt, which keeps only the low 32
                // bits. For example, a stored 4294967297 (2^32 + 1) becomes 1.
                val _tmpId: Int?
                if (_cursor.isNull(_cursorIndexOfId)) {
                  _tmpId = null
                } else {
                  _tmpId = _cursor.getLong(_cursorIndexOfId).toInt()
                }
                // The local id goes through the converter even when the column is NULL. The
                // converter's result is declared non-null, so how a missing LOCAL_ID is
                // represented is decided by the converter, not here.
                val _tmpLocalId: FileLocalId
                val _tmpLocalId_1: String?
                if (_cursor.isNull(_cursorIndexOfLocalId)) {
                  _tmpLocalId_1 = null
                } else {
                  _tmpLocalId_1 = _cursor.getText(_cursorIndexOfLocalId)
                }
                _tmpLocalId = dao.fileLocalIdConverter.convertToEntityProperty(_tmpLocalId_1)
                // Plain text columns are copied unchanged. The isNull check keeps SQL NULL as
                // Kotlin null, separate from an empty string.
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                  _tmpName = null
                } else {
                  _tmpName = _cursor.getText(_cursorIndexOfName)
                }
                val _tmpLink: String?
                if (_cursor.isNull(_cursorIndexOfLink)) {
                  _tmpLink = null
                } else {
                  _tmpLink = _cursor.getText(_cursorIndexOfLink)
                }
                // TYPE is stored as an integer, narrowed to Int, and mapped by the file type
                // converter into a non-null FileTypeX. A NULL column is passed on as null and left
                // for the converter to resolve.
                val _tmpType: FileTypeX
                val _tmp_1: Int?
                if (_cursor.isNull(_cursorIndexOfType)) {
                  _tmp_1 = null
                } else {
                  _tmp_1 = _cursor.getLong(_cursorIndexOfType).toInt()
                }
                _tmpType = dao.fileTypeXConverter.toFileTypeX(_tmp_1)
                // Dates are stored as Long values and turned into Date objects by the shared date
                // converter. A NULL column is passed to the converter as null, and the result is
                // nullable. The same pattern is repeated for START_DATE, LAST_MODIFIED,
                // LAST_OPENED, CREATED and LAST_DOWNLOADED.
                val _tmpEndDate: Date?
                val _tmp_2: Long?
                if (_cursor.isNull(_cursorIndexOfEndDate)) {
                  _tmp_2 = null
                } else {
                  _tmp_2 = _cursor.getLong(_cursorIndexOfEndDate)
                }
                _tmpEndDate = dao.dateLongConverter.toDate(_tmp_2)
                val _tmpStartDate: Date?
                val _tmp_3: Long?
                if (_cursor.isNull(_cursorIndexOfStartDate)) {
                  _tmp_3 = null
                } else {
                  _tmp_3 = _cursor.getLong(_cursorIndexOfStartDate)
                }
                _tmpStartDate = dao.dateLongConverter.toDate(_tmp_3)
                val _tmpMimeType: String?
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                  _tmpMimeType = null
                } else {
                  _tmpMimeType = _cursor.getText(_cursorIndexOfMimeType)
                }
                val _tmpDescription: String?
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                  _tmpDescription = null
                } else {
                  _tmpDescription = _cursor.getText(_cursorIndexOfDescription)
                }
                val _tmpLastModified: Date?
                val _tmp_4: Long?
                if (_cursor.isNull(_cursorIndexOfLastModified)) {
                  _tmp_4 = null
                } else {
                  _tmp_4 = _cursor.getLong(_cursorIndexOfLastModified)
                }
                _tmpLastModified = dao.dateLongConverter.toDate(_tmp_4)
                // Flags have three states. NULL gives null, 0 gives false, and any other value
                // gives true: 1, 2 and -1 all read as true. The Long is narrowed to Int before the
                // test, so a stored 4294967296 (2^32) narrows to 0 and reads as false.
                val _tmpIsFavorite: Boolean?
                val _tmp_5: Int?
                if (_cursor.isNull(_cursorIndexOfIsFavorite)) {
                  _tmp_5 = null
                } else {
                  _tmp_5 = _cursor.getLong(_cursorIndexOfIsFavorite).toInt()
                }
                _tmpIsFavorite = if (_tmp_5 == null) {
                  null
                } else {
                  _tmp_5 != 0
                }
                val _tmpLastOpened: Date?
                val _tmp_6: Long?
                if (_cursor.isNull(_cursorIndexOfLastOpened)) {
                  _tmp_6 = null
                } else {
                  _tmp_6 = _cursor.getLong(_cursorIndexOfLastOpened)
                }
                _tmpLastOpened = dao.dateLongConverter.toDate(_tmp_6)
                // VERSION_ID is kept as a full Long with no narrowing, unlike _id and
                // TOTAL_COMMENTS.
                val _tmpVersionId: Long?
                if (_cursor.isNull(_cursorIndexOfVersionId)) {
                  _tmpVersionId = null
                } else {
                  _tmpVersionId = _cursor.getLong(_cursorIndexOfVersionId)
                }
                val _tmpHash: String?
                if (_cursor.isNull(_cursorIndexOfHash)) {
                  _tmpHash = null
                } else {
                  _tmpHash = _cursor.getText(_cursorIndexOfHash)
                }
                // SIZE stays a Long, so values above the Int range, such as 3000000000, come
                // through unchanged.
                val _tmpSize: Long?
                if (_cursor.isNull(_cursorIndexOfSize)) {
                  _tmpSize = null
                } else {
                  _tmpSize = _cursor.getLong(_cursorIndexOfSize)
                }
                val _tmpNotes: String?
                if (_cursor.isNull(_cursorIndexOfNotes)) {
                  _tmpNotes = null
                } else {
                  _tmpNotes = _cursor.getText(_cursorIndexOfNotes)
                }
                val _tmpOwner: String?
                if (_cursor.isNull(_cursorIndexOfOwner)) {
                  _tmpOwner = null
                } else {
                  _tmpOwner = _cursor.getText(_cursorIndexOfOwner)
                }
                val _tmpVersion: String?
                if (_cursor.isNull(_cursorIndexOfVersion)) {
                  _tmpVersion = null
                } else {
                  _tmpVersion = _cursor.getText(_cursorIndexOfVersion)
                }
                val _tmpAuthor: String?
                if (_cursor.isNull(_cursorIndexOfAuthor)) {
                  _tmpAuthor = null
                } else {
                  _tmpAuthor = _cursor.getText(_cursorIndexOfAuthor)
                }
                val _tmpSubject: String?
                if (_cursor.isNull(_cursorIndexOfSubject)) {
                  _tmpSubject = null
                } else {
                  _tmpSubject = _cursor.getText(_cursorIndexOfSubject)
                }
                val _tmpKeywords: String?
                if (_cursor.isNull(_cursorIndexOfKeywords)) {
                  _tmpKeywords = null
                } else {
                  _tmpKeywords = _cursor.getText(_cursorIndexOfKeywords)
                }
                // FOLDER_ID and REPOSITORY_ID are kept as Long values. Nothing here checks that
                // they refer to existing rows.
                val _tmpFolderId: Long?
                if (_cursor.isNull(_cursorIndexOfFolderId)) {
                  _tmpFolderId = null
                } else {
                  _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId)
                }
                val _tmpRepositoryId: Long?
                if (_cursor.isNull(_cursorIndexOfRepositoryId)) {
                  _tmpRepositoryId = null
                } else {
                  _tmpRepositoryId = _cursor.getLong(_cursorIndexOfRepositoryId)
                }
                // PERMISSIONS is passed through as a raw Long. No bits are decoded at this point,
                // so the meaning of the number depends on whoever reads it from the entity.
                val _tmpPermissions: Long?
                if (_cursor.isNull(_cursorIndexOfPermissions)) {
                  _tmpPermissions = null
                } else {
                  _tmpPermissions = _cursor.getLong(_cursorIndexOfPermissions)
                }
                // CAN_EMAIL follows the same null/zero/non-zero rule as IS_FAVORITE. The same
                // holds for CAN_PRINT, CAN_ANNOTATE, EXPORTABLE and EDITABLE in the next blocks.
                val _tmpCanEmail: Boolean?
                val _tmp_7: Int?
                if (_cursor.isNull(_cursorIndexOfCanEmail)) {
                  _tmp_7 = null
                } else {
                  _tmp_7 = _cursor.getLong(_cursorIndexOfCanEmail).toInt()
                }
                _tmpCanEmail = if (_tmp_7 == null) {
                  null
                } else {
                  _tmp_7 != 0
                }
                val _tmpCanPrint: Boolean?
                val _tmp_8: Int?
                if (_cursor.isNull(_cursorIndexOfCanPrint)) {
                  _tmp_8 = null
                } else {
                  _tmp_8 = _cursor.getLong(_cursorIndexOfCanPrint).toInt()
                }
                _tmpCanPrint = if (_tmp_8 == null) {
                  null
                } else {
                  _tmp_8 != 0
                }
                val _tmpCanAnnotate: Boolean?
                val _tmp_9: Int?
                if (_cursor.isNull(_cursorIndexOfCanAnnotate)) {
                  _tmp_9 = null
                } else {
                  _tmp_9 = _cursor.getLong(_cursorIndexOfCanAnnotate).toInt()
                }
                _tmpCanAnnotate = if (_tmp_9 == null) {
                  null
                } else {
                  _tmp_9 != 0
                }
                val _tmpExportable: Boolean?
                val _tmp_10: Int?
                if (_cursor.isNull(_cursorIndexOfExportable)) {
                  _tmp_10 = null
                } else {
                  _tmp_10 = _cursor.getLong(_cursorIndexOfExportable).toInt()
                }
                _tmpExportable = if (_tmp_10 == null) {
                  null
                } else {
                  _tmp_10 != 0
                }
                val _tmpEditable: Boolean?
                val _tmp_11: Int?
                if (_cursor.isNull(_cursorIndexOfEditable)) {
                  _tmp_11 = null
                } else {
                  _tmp_11 = _cursor.getLong(_cursorIndexOfEditable).toInt()
                }
                _tmpEditable = if (_tmp_11 == null) {
                  null
                } else {
                  _tmp_11 != 0
                }
                // CHECKED_OUT_USER is read as text. NULL stays null and is not replaced with an
                // empty value.
                val _tmpCheckedOutUser: String?
                if (_cursor.isNull(_cursorIndexOfCheckedOutUser)) {
                  _tmpCheckedOutUser = null
                } else {
                  _tmpCheckedOutUser = _cursor.getText(_cursorIndexOfCheckedOutUser)
                }
                // IS_DOWNLOADED uses the same three-state flag rule. A NULL here stays null rather
                // than becoming false.
                val _tmpIsDownloaded: Boolean?
                val _tmp_12: Int?
                if (_cursor.isNull(_cursorIndexOfIsDownloaded)) {
                  _tmp_12 = null
                } else {
                  _tmp_12 = _cursor.getLong(_cursorIndexOfIsDownloaded).toInt()
                }
                _tmpIsDownloaded = if (_tmp_12 == null) {
                  null
                } else {
                  _tmp_12 != 0
                }
                val _tmpLogicalFilePath: String?
                if (_cursor.isNull(_cursorIndexOfLogicalFilePath)) {
                  _tmpLogicalFilePath = null
                } else {
                  _tmpLogicalFilePath = _cursor.getText(_cursorIndexOfLogicalFilePath)
                }
                // ENTITY_TYPE is stored as text, unlike TYPE, which is stored as an integer. Its
                // converter takes a nullable String and returns a non-null EntityType, so a NULL
                // column reaches the converter as null.
                val _tmpEntityType: EntityType
                val _tmp_13: String?
                if (_cursor.isNull(_cursorIndexOfEntityType)) {
                  _tmp_13 = null
                } else {
                  _tmp_13 = _cursor.getText(_cursorIndexOfEntityType)
                }
                _tmpEntityType = dao.entityTypeConverter.convertToEntityProperty(_tmp_13)
                val _tmpRoaming: Boolean?
                val _tmp_14: Int?
                if (_cursor.isNull(_cursorIndexOfRoaming)) {
                  _tmp_14 = null
                } else {
                  _tmp_14 = _cursor.getLong(_cursorIndexOfRoaming).toInt()
                }
                _tmpRoaming = if (_tmp_14 == null) {
                  null
                } else {
                  _tmp_14 != 0
                }
                // CATEGORIES is held in one text column and expanded into a Categories value by
                // its converter. The stored format of that text is defined by the converter, not
                // by this method.
                val _tmpCategories: Categories
                val _tmp_15: String?
                if (_cursor.isNull(_cursorIndexOfCategories)) {
                  _tmp_15 = null
                } else {
                  _tmp_15 = _cursor.getText(_cursorIndexOfCategories)
                }
                _tmpCategories = dao.categoryTypeConverter.convertToEntityProperty(_tmp_15)
                // TRANSFER_METHOD is an integer narrowed to Int and mapped to a non-null
                // TransferMethod. A NULL column reaches the converter as null.
                val _tmpTransferMethod: TransferMethod
                val _tmp_16: Int?
                if (_cursor.isNull(_cursorIndexOfTransferMethod)) {
                  _tmp_16 = null
                } else {
                  _tmp_16 = _cursor.getLong(_cursorIndexOfTransferMethod).toInt()
                }
                _tmpTransferMethod = dao.transferMethodConverter.convertToEntityProperty(_tmp_16)
                // HASH_ALGORITHM is kept as plain text next to HASH. Nothing here checks that the
                // two agree.
                val _tmpHashAlgorithm: String?
                if (_cursor.isNull(_cursorIndexOfHashAlgorithm)) {
                  _tmpHashAlgorithm = null
                } else {
                  _tmpHashAlgorithm = _cursor.getText(_cursorIndexOfHashAlgorithm)
                }
                // PRIORITY is stored as an integer and mapped by the transfer priority converter
                // to a non-null TransferPriority, in the same way as TRANSFER_METHOD.
                val _tmpPriority: TransferPriority
                val _tmp_17: Int?
                if (_cursor.isNull(_cursorIndexOfPriority)) {
                  _tmp_17 = null
                } else {
                  _tmp_17 = _cursor.getLong(_cursorIndexOfPriority).toInt()
                }
                _tmpPriority = dao.transferPriorityConverter.convertToEntityProperty(_tmp_17)
                // The latest version id is read as a Long from the column resolved at the matching
                // index lookup above.
                val _tmpLatestVersionId: Long?
                if (_cursor.isNull(_cursorIndexOfLatestVersionId)) {
                  _tmpLatestVersionId = null
                } else {
                  _tmpLatestVersionId = _cursor.getLong(_cursorIndexOfLatestVersionId)
                }
                val _tmpCreated: Date?
                val _tmp_18: Long?
                if (_cursor.isNull(_cursorIndexOfCreated)) {
                  _tmp_18 = null
                } else {
                  _tmp_18 = _cursor.getLong(_cursorIndexOfCreated)
                }
                _tmpCreated = dao.dateLongConverter.toDate(_tmp_18)
                val _tmpCreatedBy: String?
                if (_cursor.isNull(_cursorIndexOfCreatedBy)) {
                  _tmpCreatedBy = null
                } else {
                  _tmpCreatedBy = _cursor.getText(_cursorIndexOfCreatedBy)
                }
                // IMPORTANCE is read as text, not as an integer or enum, and is passed through
                // unchanged.
                val _tmpImportance: String?
                if (_cursor.isNull(_cursorIndexOfImportance)) {
                  _tmpImportance = null
                } else {
                  _tmpImportance = _cursor.getText(_cursorIndexOfImportance)
                }
                // ONLINE_ONLY, FORCE, REQUIRED, ACKNOWLEDGEMENT_REQUIRED, WATERMARK,
                // CAN_SHARE_LINK, IS_SHARED_LINK, HAS_NEW_COMMENTS, ALLOW_REPO_EXPORT and ENCRYPT
                // all use the same rule: NULL gives null, 0 gives false, any other narrowed value
                // gives true.
                val _tmpOnlineOnly: Boolean?
                val _tmp_19: Int?
                if (_cursor.isNull(_cursorIndexOfOnlineOnly)) {
                  _tmp_19 = null
                } else {
                  _tmp_19 = _cursor.getLong(_cursorIndexOfOnlineOnly).toInt()
                }
                _tmpOnlineOnly = if (_tmp_19 == null) {
                  null
                } else {
                  _tmp_19 != 0
                }
                val _tmpForce: Boolean?
                val _tmp_20: Int?
                if (_cursor.isNull(_cursorIndexOfForce)) {
                  _tmp_20 = null
                } else {
                  _tmp_20 = _cursor.getLong(_cursorIndexOfForce).toInt()
                }
                _tmpForce = if (_tmp_20 == null) {
                  null
                } else {
                  _tmp_20 != 0
                }
                val _tmpContentExternalId: String?
                if (_cursor.isNull(_cursorIndexOfContentExternalId)) {
                  _tmpContentExternalId = null
                } else {
                  _tmpContentExternalId = _cursor.getText(_cursorIndexOfContentExternalId)
                }
                val _tmpRequired: Boolean?
                val _tmp_21: Int?
                if (_cursor.isNull(_cursorIndexOfRequired)) {
                  _tmp_21 = null
                } else {
                  _tmp_21 = _cursor.getLong(_cursorIndexOfRequired).toInt()
                }
                _tmpRequired = if (_tmp_21 == null) {
                  null
                } else {
                  _tmp_21 != 0
                }
                val _tmpAcknowledgementRequired: Boolean?
                val _tmp_22: Int?
                if (_cursor.isNull(_cursorIndexOfAcknowledgementRequired)) {
                  _tmp_22 = null
                } else {
                  _tmp_22 = _cursor.getLong(_cursorIndexOfAcknowledgementRequired).toInt()
                }
                _tmpAcknowledgementRequired = if (_tmp_22 == null) {
                  null
                } else {
                  _tmp_22 != 0
                }
                val _tmpWatermark: Boolean?
                val _tmp_23: Int?
                if (_cursor.isNull(_cursorIndexOfWatermark)) {
                  _tmp_23 = null
                } else {
                  _tmp_23 = _cursor.getLong(_cursorIndexOfWatermark).toInt()
                }
                _tmpWatermark = if (_tmp_23 == null) {
                  null
                } else {
                  _tmp_23 != 0
                }
                val _tmpCanShareLink: Boolean?
                val _tmp_24: Int?
                if (_cursor.isNull(_cursorIndexOfCanShareLink)) {
                  _tmp_24 = null
                } else {
                  _tmp_24 = _cursor.getLong(_cursorIndexOfCanShareLink).toInt()
                }
                _tmpCanShareLink = if (_tmp_24 == null) {
                  null
                } else {
                  _tmp_24 != 0
                }
                val _tmpIsSharedLink: Boolean?
                val _tmp_25: Int?
                if (_cursor.isNull(_cursorIndexOfIsSharedLink)) {
                  _tmp_25 = null
                } else {
                  _tmp_25 = _cursor.getLong(_cursorIndexOfIsSharedLink).toInt()
                }
                _tmpIsSharedLink = if (_tmp_25 == null) {
                  null
                } else {
                  _tmp_25 != 0
                }
                // TOTAL_COMMENTS is narrowed from Long to Int, so only the low 32 bits survive. A
                // count above 2147483647 would come out negative.
                val _tmpTotalComments: Int?
                if (_cursor.isNull(_cursorIndexOfTotalComments)) {
                  _tmpTotalComments = null
                } else {
                  _tmpTotalComments = _cursor.getLong(_cursorIndexOfTotalComments).toInt()
                }
                val _tmpHasNewComments: Boolean?
                val _tmp_26: Int?
                if (_cursor.isNull(_cursorIndexOfHasNewComments)) {
                  _tmp_26 = null
                } else {
                  _tmp_26 = _cursor.getLong(_cursorIndexOfHasNewComments).toInt()
                }
                _tmpHasNewComments = if (_tmp_26 == null) {
                  null
                } else {
                  _tmp_26 != 0
                }
                val _tmpAllowRepoExport: Boolean?
                val _tmp_27: Int?
                if (_cursor.isNull(_cursorIndexOfAllowRepoExport)) {
                  _tmp_27 = null
                } else {
                  _tmp_27 = _cursor.getLong(_cursorIndexOfAllowRepoExport).toInt()
                }
                _tmpAllowRepoExport = if (_tmp_27 == null) {
                  null
                } else {
                  _tmp_27 != 0
                }
                val _tmpEncrypt: Boolean?
                val _tmp_28: Int?
                if (_cursor.isNull(_cursorIndexOfEncrypt)) {
                  _tmp_28 = null
                } else {
                  _tmp_28 = _cursor.getLong(_cursorIndexOfEncrypt).toInt()
                }
                _tmpEncrypt = if (_tmp_28 == null) {
                  null
                } else {
                  _tmp_28 != 0
                }
                // TAG is copied as text, with NULL kept as null.
                val _tmpTag: String?
                if (_cursor.isNull(_cursorIndexOfTag)) {
                  _tmpTag = null
                } else {
                  _tmpTag = _cursor.getText(_cursorIndexOfTag)
                }
                // ACKNOWLEDGEMENT_INFO is a text column expanded into a non-null EventInfo by its
                // converter. A NULL column is passed to the converter as null.
                val _tmpAcknowledgementInfo: EventInfo
                val _tmp_29: String?
                if (_cursor.isNull(_cursorIndexOfAcknowledgementInfo)) {
                  _tmp_29 = null
                } else {
                  _tmp_29 = _cursor.getText(_cursorIndexOfAcknowledgementInfo)
                }
                _tmpAcknowledgementInfo = dao.eventInfoConverter.convertToEntityProperty(_tmp_29)
                // LAST_DOWNLOADED is the final date column and goes through the same date
                // converter as the others.
                val _tmpLastDownloaded: Date?
                val _tmp_30: Long?
                if (_cursor.isNull(_cursorIndexOfLastDownloaded)) {
                  _tmp_30 = null
                } else {
                  _tmp_30 = _cursor.getLong(_cursorIndexOfLastDownloaded)
                }
                _tmpLastDownloaded = dao.dateLongConverter.toDate(_tmp_30)
                // The entity is built from positional arguments, so their order must match
                // FileEntity's parameter order exactly. Neighbouring arguments of the same type,
                // such as the many String? or Boolean? values, would compile if swapped but land
                // in the wrong fields. Adding a column means adding an index lookup, a read block
                // and an argument in the matching position.
                _result = FileEntity(_tmpId,_tmpLocalId,_tmpName,_tmpLink,_tmpType,_tmpEndDate,_tmpStartDate,_tmpMimeType,_tmpDescription,_tmpLastModified,_tmpIsFavorite,_tmpLastOpened,_tmpVersionId,_tmpHash,_tmpSize,_tmpNotes,_tmpOwner,_tmpVersion,_tmpAuthor,_tmpSubject,_tmpKeywords,_tmpFolderId,_tmpRepositoryId,_tmpPermissions,_tmpCanEmail,_tmpCanPrint,_tmpCanAnnotate,_tmpExportable,_tmpEditable,_tmpCheckedOutUser,_tmpIsDownloaded,_tmpLogicalFilePath,_tmpEntityType,_tmpRoaming,_tmpCategories,_tmpTransferMethod,_tmpHashAlgorithm,_tmpPriority,_tmpLatestVersionId,_tmpCreated,_tmpCreatedBy,_tmpImportance,_tmpOnlineOnly,_tmpForce,_tmpContentExternalId,_tmpRequired,_tmpAcknowledgementRequired,_tmpWatermark,_tmpCanShareLink,_tmpIsSharedLink,_tmpTotalComments,_tmpHasNewComments,_tmpAllowRepoExport,_tmpEncrypt,_tmpTag,_tmpAcknowledgementInfo,_tmpLastDownloaded)
              } else {
                // When no row is found, the method throws instead of returning null, because the
                // return type is a non-null FileEntity. Callers that need to handle a missing id
                // must catch this exception or check for the row first.
                throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <com.vmware.contentsdk.db.entities.FileEntity>.")
              }
              // The return sits inside the try block, so the finally block still closes the
              // statement before the value reaches the caller.
              return _result
            } finally {
              // The statement is closed on every exit: a normal return, the empty-result throw, a
              // failed column lookup, or an exception from any converter.
              _cursor.close()
            }
        }
    }

}
