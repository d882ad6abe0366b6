/*
 * Maps the rows of a file query onto FileEntity2 objects. FileEntityDaoImpl holds one converter
 * per kind of non-primitive column, and its companion function takes that instance as dao so it
 * can reach those converters and its fileTypeName method while reading rows. Control runs in one
 * pass: prepare the SQL on the given connection, bind the search text, the file-type names and two
 * flag-and-tag pairs, resolve every column position by name, then step through the rows and build
 * one entity per row from its converted, nullable columns. A finally block closes the statement
 * whether the pass returns or throws.
 */
package app.file.dao

import dbutil.StatementUtil
import entity.FileEntity2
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
import sqlite.SQLiteConnection2
import sqlite.SQLiteStatement2
import java.util.Date

/**
 * Implements FileEntityDao2 and holds converters for local ids, FileTypeX values, dates, entity
 * types, categories, transfer methods, transfer priorities and event info. They are public vals,
 * and the companion function reads them through its dao parameter rather than through an implicit
 * this. The companion also calls fileTypeName on this instance while binding the file-type list.
 * Every entity field that is not a plain string, number or flag gets its value from one of these
 * converters.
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
) : FileEntityDao2 {

    companion object {
        // Runs the prepared file query and maps every result row to a FileEntity2.
        @JvmStatic
        fun queryFilesByTag(sql: String, query: String, fileType: List<FileType>, dao: FileEntityDaoImpl,
                            fileTypeCount: Int, flag: Boolean, tag: String, _connection: SQLiteConnection2
        ): List<FileEntity2> {
            // prepare runs before the try, so a failure inside prepare leaves no statement to
            // close. From the next line on, the finally block closes the statement on a normal
            // return and on any exception thrown while binding, stepping or converting.
            val _stmt: SQLiteStatement2 = _connection.prepare(sql)
            try {
                // Parameter positions are 1-based. The search text always takes position 1, and
                // the file-type names begin at position 2.
                _stmt.bindString(1, query)
                var _argIndex = 2
                // Each FileType is bound as the string that fileTypeName returns for it, one
                // position per list entry and in list order. The SQL therefore needs as many
                // placeholders there as the list has entries. An empty list binds nothing and
                // leaves _argIndex at 2.
                for (_item: FileType in fileType) {
                    _stmt.bindString(_argIndex, dao.fileTypeName(_item))
                    _argIndex++
                }
                // The trailing positions are computed from fileTypeCount, not from _argIndex, so
                // they follow the type names directly only when fileTypeCount equals
                // fileType.size. Example with three types and fileTypeCount 3: the query goes to
                // 1, the types to 2, 3 and 4, the flag to 5, the tag to 6, the flag again to 7 and
                // the tag again to 8. The flag is bound as the integer 1 for true and 0 for false.
                _stmt.bindLong(fileTypeCount + 2, if(flag) 1 else 0 )
                _stmt.bindString(fileTypeCount + 3, tag)
                // The same flag and tag are bound a second time, four and five positions past the
                // type count. The SQL text therefore needs two flag-then-tag placeholder pairs
                // after the type placeholders, and both pairs receive identical values.
                _stmt.bindLong(fileTypeCount + 4, if(flag) 1 else 0 )
                _stmt.bindString(fileTypeCount + 5, tag)
                // Column positions are resolved by name once, before any row is read, and then
                // reused for every row. The mapping therefore depends on these names appearing in
                // the result, not on the order in which the query lists its columns.
                val _cursorIndexOfId: Int = StatementUtil.columnIndexOf(_stmt, "_id")
                val _cursorIndexOfLocalid: Int = StatementUtil.columnIndexOf(_stmt, "LOCAL_ID")
                val _cursorIndexOfName: Int = StatementUtil.columnIndexOf(_stmt, "NAME")
                val _cursorIndexOfLink: Int = StatementUtil.columnIndexOf(_stmt, "LINK")
                val _cursorIndexOfType: Int = StatementUtil.columnIndexOf(_stmt, "TYPE")
                val _cursorIndexOfEnddate: Int = StatementUtil.columnIndexOf(_stmt, "END_DATE")
                val _cursorIndexOfStartdate: Int = StatementUtil.columnIndexOf(_stmt, "START_DATE")
                val _cursorIndexOfMimetype: Int = StatementUtil.columnIndexOf(_stmt, "MIME_TYPE")
                val _cursorIndexOfDescription: Int = StatementUtil.columnIndexOf(_stmt, "DESCRIPTION")
                val _cursorIndexOfLastmodified: Int = StatementUtil.columnIndexOf(_stmt, "LAST_MODIFIED")
                val _cursorIndexOfIsfavorite: Int = StatementUtil.columnIndexOf(_stmt, "IS_FAVORITE")
                val _cursorIndexOfLastopened: Int = StatementUtil.columnIndexOf(_stmt, "LAST_OPENED")
                val _cursorIndexOfVersionid: Int = StatementUtil.columnIndexOf(_stmt, "VERSION_ID")
                val _cursorIndexOfHash: Int = StatementUtil.columnIndexOf(_stmt, "HASH")
                val _cursorIndexOfSize: Int = StatementUtil.columnIndexOf(_stmt, "SIZE")
                val _cursorIndexOfNotes: Int = StatementUtil.columnIndexOf(_stmt, "NOTES")
                val _cursorIndexOfOwner: Int = StatementUtil.columnIndexOf(_stmt, "OWNER")
                val _cursorIndexOfVersion: Int = StatementUtil.columnIndexOf(_stmt, "VERSION")
                val _cursorIndexOfAuthor: Int = StatementUtil.columnIndexOf(_stmt, "AUTHOR")
                val _cursorIndexOfSubject: Int = StatementUtil.columnIndexOf(_stmt, "SUBJECT")
                val _cursorIndexOfKeywords: Int = StatementUtil.columnIndexOf(_stmt, "KEYWORDS")
                val _cursorIndexOfFolderid: Int = StatementUtil.columnIndexOf(_stmt, "FOLDER_ID")
                val _cursorIndexOfRepositoryid: Int = StatementUtil.columnIndexOf(_stmt, "REPOSITORY_ID")
                val _cursorIndexOfPermissions: Int = StatementUtil.columnIndexOf(_stmt, "PERMISSIONS")
                val _cursorIndexOfCanemail: Int = StatementUtil.columnIndexOf(_stmt, "CAN_EMAIL")
                val _cursorIndexOfCanprint: Int = StatementUtil.columnIndexOf(_stmt, "CAN_PRINT")
                val _cursorIndexOfCanannotate: Int = StatementUtil.columnIndexOf(_stmt, "CAN_ANNOTATE")
                val _cursorIndexOfExportable: Int = StatementUtil.columnIndexOf(_stmt, "EXPORTABLE")
                val _cursorIndexOfEditable: Int = StatementUtil.columnIndexOf(_stmt, "EDITABLE")
                val _cursorIndexOfCheckedoutuser: Int = StatementUtil.columnIndexOf(_stmt, "CHECKED_OUT_USER")
                val _cursorIndexOfIsdownloaded: Int = StatementUtil.columnIndexOf(_stmt, "IS_DOWNLOADED")
                val _cursorIndexOfLogicalfilepath: Int = StatementUtil.columnIndexOf(_stmt, "LOGICAL_FILE_PATH")
                val _cursorIndexOfEntitytype: Int = StatementUtil.columnIndexOf(_stmt, "ENTITY_TYPE")
                val _cursorIndexOfRoaming: Int = StatementUtil.columnIndexOf(_stmt, "ROAMING")
                val _cursorIndexOfCategories: Int = StatementUtil.columnIndexOf(_stmt, "CATEGORIES")
                val _cursorIndexOfTransfermethod: Int = StatementUtil.columnIndexOf(_stmt, "TRANSFER_METHOD")
                val _cursorIndexOfHashalgorithm: Int = StatementUtil.columnIndexOf(_stmt, "HASH_ALGORITHM")
                val _cursorIndexOfPriority: Int = StatementUtil.columnIndexOf(_stmt, "PRIORITY")
                // This lookup string, like the others, must match the result column name character
                // for character. Otherwise the position found here will not point at the intended
                // value.
                val _cursorIndexOfLatestversiondid: Int = StatementUtil.columnIndexOf(_stmt, "LATEST_VERSIOND_ID")
                val _cursorIndexOfCreated: Int = StatementUtil.columnIndexOf(_stmt, "CREATED")
                val _cursorIndexOfCreatedby: Int = StatementUtil.columnIndexOf(_stmt, "CREATED_BY")
                val _cursorIndexOfImportance: Int = StatementUtil.columnIndexOf(_stmt, "IMPORTANCE")
                val _cursorIndexOfOnlineonly: Int = StatementUtil.columnIndexOf(_stmt, "ONLINE_ONLY")
                val _cursorIndexOfForce: Int = StatementUtil.columnIndexOf(_stmt, "FORCE")
                val _cursorIndexOfContentexternalid: Int = StatementUtil.columnIndexOf(_stmt, "CONTENT_EXTERNAL_ID")
                val _cursorIndexOfRequired: Int = StatementUtil.columnIndexOf(_stmt, "REQUIRED")
                val _cursorIndexOfAcknowledgementrequired: Int = StatementUtil.columnIndexOf(_stmt, "ACKNOWLEDGEMENT_REQUIRED")
                val _cursorIndexOfWatermark: Int = StatementUtil.columnIndexOf(_stmt, "WATERMARK")
                val _cursorIndexOfCanshareLink: Int = StatementUtil.columnIndexOf(_stmt, "CAN_SHARE_LINK")
                val _cursorIndexOfIssharedLink: Int = StatementUtil.columnIndexOf(_stmt, "IS_SHARED_LINK")
                val _cursorIndexOfTotalcomments: Int = StatementUtil.columnIndexOf(_stmt, "TOTAL_COMMENTS")
                val _cursorIndexOfHasnewcomments: Int = StatementUtil.columnIndexOf(_stmt, "HAS_NEW_COMMENTS")
                val _cursorIndexOfAllowrepoexport: Int = StatementUtil.columnIndexOf(_stmt, "ALLOW_REPO_EXPORT")
                val _cursorIndexOfEncrypt: Int = StatementUtil.columnIndexOf(_stmt, "ENCRYPT")
                val _cursorIndexOfTag: Int = StatementUtil.columnIndexOf(_stmt, "TAG")
                val _cursorIndexOfAcknowledgementinfo: Int = StatementUtil.columnIndexOf(_stmt, "ACKNOWLEDGEMENT_INFO")
                val _cursorIndexOfLastdownloaded: Int = StatementUtil.columnIndexOf(_stmt, "LAST_DOWNLOADED")
                // Rows are added in the order the statement yields them. If the query matches
                // nothing, the loop body never runs and an empty list is returned.
                val _result: MutableList<FileEntity2> = mutableListOf()
                // Each iteration reads every column of the current row before step moves to the
                // next one. The loop ends when step returns false.
                while (_stmt.step()) {
                    val _item_1: FileEntity2
                    val _tmpId: Int?
                    if (_stmt.isNull(_cursorIndexOfId)) {
                        _tmpId = null
                    } else {
                        // The id is read as a Long and narrowed with toInt, which keeps only the
                        // low 32 bits. Any stored value from Int.MIN_VALUE to Int.MAX_VALUE comes
                        // through unchanged.
                        _tmpId = _stmt.getLong(_cursorIndexOfId).toInt()
                    }
                    val _tmpLocalid: FileLocalId?
                    val _tmp: String?
                    if (_stmt.isNull(_cursorIndexOfLocalid)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getText(_cursorIndexOfLocalid)
                    }
                    // LOCAL_ID is read as text, and that raw string, or null for a NULL column, is
                    // handed to fileLocalIdConverter. The converter produces the FileLocalId
                    // stored on the entity.
                    _tmpLocalid = dao.fileLocalIdConverter.convertToEntityProperty(_tmp)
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
                    val _tmpType: FileTypeX?
                    val _tmp_1: Int?
                    if (_stmt.isNull(_cursorIndexOfType)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getLong(_cursorIndexOfType).toInt()
                    }
                    // TYPE is stored as an integer, narrowed to Int, and turned into a FileTypeX
                    // by toFileTypeX. A NULL column passes null to the converter, and whatever the
                    // converter returns for null becomes the field.
                    _tmpType = dao.fileTypeXConverter.toFileTypeX(_tmp_1)
                    val _tmpEnddate: Date?
                    val _tmp_2: Long?
                    if (_stmt.isNull(_cursorIndexOfEnddate)) {
                        _tmp_2 = null
                    } else {
                        _tmp_2 = _stmt.getLong(_cursorIndexOfEnddate)
                    }
                    // Date columns are stored as integers, and each raw Long, or null, goes
                    // through dateLongConverter.toDate. The reads follow the constructor's
                    // argument order, which places END_DATE before START_DATE.
                    _tmpEnddate = dao.dateLongConverter.toDate(_tmp_2)
                    val _tmpStartdate: Date?
                    val _tmp_3: Long?
                    if (_stmt.isNull(_cursorIndexOfStartdate)) {
                        _tmp_3 = null
                    } else {
                        _tmp_3 = _stmt.getLong(_cursorIndexOfStartdate)
                    }
                    _tmpStartdate = dao.dateLongConverter.toDate(_tmp_3)
                    val _tmpMimetype: String?
                    if (_stmt.isNull(_cursorIndexOfMimetype)) {
                        _tmpMimetype = null
                    } else {
                        _tmpMimetype = _stmt.getText(_cursorIndexOfMimetype)
                    }
                    val _tmpDescription: String?
                    if (_stmt.isNull(_cursorIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.getText(_cursorIndexOfDescription)
                    }
                    val _tmpLastmodified: Date?
                    val _tmp_4: Long?
                    if (_stmt.isNull(_cursorIndexOfLastmodified)) {
                        _tmp_4 = null
                    } else {
                        _tmp_4 = _stmt.getLong(_cursorIndexOfLastmodified)
                    }
                    _tmpLastmodified = dao.dateLongConverter.toDate(_tmp_4)
                    val _tmpIsfavorite: Boolean?
                    val _tmp_5: Int?
                    if (_stmt.isNull(_cursorIndexOfIsfavorite)) {
                        _tmp_5 = null
                    } else {
                        _tmp_5 = _stmt.getLong(_cursorIndexOfIsfavorite).toInt()
                    }
                    // Flags are stored as integers: 0 maps to false and any other value maps to
                    // true, so 1 and 2 both give true. A NULL column stays null instead of
                    // becoming false, which gives callers three states. Because the Long is
                    // narrowed with toInt before the comparison, only its low 32 bits count, so
                    // 4294967296 becomes 0 and reads as false.
                    _tmpIsfavorite = _tmp_5?.let { it != 0 }
                    val _tmpLastopened: Date?
                    val _tmp_6: Long?
                    if (_stmt.isNull(_cursorIndexOfLastopened)) {
                        _tmp_6 = null
                    } else {
                        _tmp_6 = _stmt.getLong(_cursorIndexOfLastopened)
                    }
                    // LAST_OPENED uses the same date converter as the other date columns. Its null
                    // handling is therefore decided by toDate, the same as for them.
                    _tmpLastopened = dao.dateLongConverter.toDate(_tmp_6)
                    val _tmpVersionid: Long?
                    if (_stmt.isNull(_cursorIndexOfVersionid)) {
                        _tmpVersionid = null
                    } else {
                        // VERSION_ID is kept as a full Long with no narrowing and no converter.
                        // Any stored integer passes through as it is.
                        _tmpVersionid = _stmt.getLong(_cursorIndexOfVersionid)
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
                        // SIZE is also kept as a full Long, unlike the id. Values beyond the Int
                        // range are not truncated.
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
                    val _tmpFolderid: Long?
                    if (_stmt.isNull(_cursorIndexOfFolderid)) {
                        _tmpFolderid = null
                    } else {
                        _tmpFolderid = _stmt.getLong(_cursorIndexOfFolderid)
                    }
                    val _tmpRepositoryid: Long?
                    if (_stmt.isNull(_cursorIndexOfRepositoryid)) {
                        _tmpRepositoryid = null
                    } else {
                        _tmpRepositoryid = _stmt.getLong(_cursorIndexOfRepositoryid)
                    }
                    // PERMISSIONS is passed through as the raw Long. Nothing here interprets its
                    // bits, and that is left to whoever reads the entity.
                    val _tmpPermissions: Long?
                    if (_stmt.isNull(_cursorIndexOfPermissions)) {
                        _tmpPermissions = null
                    } else {
                        _tmpPermissions = _stmt.getLong(_cursorIndexOfPermissions)
                    }
                    val _tmpCanemail: Boolean?
                    val _tmp_7: Int?
                    if (_stmt.isNull(_cursorIndexOfCanemail)) {
                        _tmp_7 = null
                    } else {
                        _tmp_7 = _stmt.getLong(_cursorIndexOfCanemail).toInt()
                    }
                    // CAN_EMAIL, CAN_PRINT, CAN_ANNOTATE, EXPORTABLE and EDITABLE are each
                    // separate integer columns. Each is narrowed to Int and compared with 0 in the
                    // same way as IS_FAVORITE, keeping NULL as null.
                    _tmpCanemail = _tmp_7?.let { it != 0 }
                    val _tmpCanprint: Boolean?
                    val _tmp_8: Int?
                    if (_stmt.isNull(_cursorIndexOfCanprint)) {
                        _tmp_8 = null
                    } else {
                        _tmp_8 = _stmt.getLong(_cursorIndexOfCanprint).toInt()
                    }
                    _tmpCanprint = _tmp_8?.let { it != 0 }
                    val _tmpCanannotate: Boolean?
                    val _tmp_9: Int?
                    if (_stmt.isNull(_cursorIndexOfCanannotate)) {
                        _tmp_9 = null
                    } else {
                        _tmp_9 = _stmt.getLong(_cursorIndexOfCanannotate).toInt()
                    }
                    _tmpCanannotate = _tmp_9?.let { it != 0 }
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
                    val _tmpCheckedoutuser: String?
                    if (_stmt.isNull(_cursorIndexOfCheckedoutuser)) {
                        _tmpCheckedoutuser = null
                    } else {
                        // CHECKED_OUT_USER stays a plain String with no conversion. A NULL column
                        // means the field is null rather than an empty string.
                        _tmpCheckedoutuser = _stmt.getText(_cursorIndexOfCheckedoutuser)
                    }
                    val _tmpIsdownloaded: Boolean?
                    val _tmp_12: Int?
                    if (_stmt.isNull(_cursorIndexOfIsdownloaded)) {
                        _tmp_12 = null
                    } else {
                        _tmp_12 = _stmt.getLong(_cursorIndexOfIsdownloaded).toInt()
                    }
                    // IS_DOWNLOADED uses the same integer-to-Boolean rule as the other flags, so a
                    // NULL column gives null rather than false.
                    _tmpIsdownloaded = _tmp_12?.let { it != 0 }
                    val _tmpLogicalfilepath: String?
                    if (_stmt.isNull(_cursorIndexOfLogicalfilepath)) {
                        _tmpLogicalfilepath = null
                    } else {
                        _tmpLogicalfilepath = _stmt.getText(_cursorIndexOfLogicalfilepath)
                    }
                    val _tmpEntitytype: EntityType?
                    val _tmp_13: String?
                    if (_stmt.isNull(_cursorIndexOfEntitytype)) {
                        _tmp_13 = null
                    } else {
                        _tmp_13 = _stmt.getText(_cursorIndexOfEntitytype)
                    }
                    // ENTITY_TYPE is text, and entityTypeConverter receives the raw string, or
                    // null, to produce the EntityType.
                    _tmpEntitytype = dao.entityTypeConverter.convertToEntityProperty(_tmp_13)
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
                        _tmp_15 = _stmt.getText(_cursorIndexOfCategories)
                    }
                    // CATEGORIES comes from a single text column that categoryTypeConverter turns
                    // into one Categories value. Changing how categories are stored therefore
                    // means changing that converter, not this loop.
                    _tmpCategories = dao.categoryTypeConverter.convertToEntityProperty(_tmp_15)
                    val _tmpTransfermethod: TransferMethod?
                    val _tmp_16: Int?
                    if (_stmt.isNull(_cursorIndexOfTransfermethod)) {
                        _tmp_16 = null
                    } else {
                        _tmp_16 = _stmt.getLong(_cursorIndexOfTransfermethod).toInt()
                    }
                    // TRANSFER_METHOD is an integer column narrowed to Int before
                    // transferMethodConverter maps it to a TransferMethod. A NULL column passes
                    // null through to the converter.
                    _tmpTransfermethod = dao.transferMethodConverter.convertToEntityProperty(_tmp_16)
                    val _tmpHashalgorithm: String?
                    if (_stmt.isNull(_cursorIndexOfHashalgorithm)) {
                        _tmpHashalgorithm = null
                    } else {
                        _tmpHashalgorithm = _stmt.getText(_cursorIndexOfHashalgorithm)
                    }
                    val _tmpPriority: TransferPriority?
                    val _tmp_17: Int?
                    if (_stmt.isNull(_cursorIndexOfPriority)) {
                        _tmp_17 = null
                    } else {
                        _tmp_17 = _stmt.getLong(_cursorIndexOfPriority).toInt()
                    }
                    // PRIORITY follows the same integer path and becomes a TransferPriority,
                    // whereas IMPORTANCE further down stays a raw String with no converter.
                    _tmpPriority = dao.transferPriorityConverter.convertToEntityProperty(_tmp_17)
                    val _tmpLatestversiondid: Long?
                    if (_stmt.isNull(_cursorIndexOfLatestversiondid)) {
                        _tmpLatestversiondid = null
                    } else {
                        // The latest version id stays a nullable Long, read from the column name
                        // exactly as it was looked up above.
                        _tmpLatestversiondid = _stmt.getLong(_cursorIndexOfLatestversiondid)
                    }
                    val _tmpCreated: Date?
                    val _tmp_18: Long?
                    if (_stmt.isNull(_cursorIndexOfCreated)) {
                        _tmp_18 = null
                    } else {
                        _tmp_18 = _stmt.getLong(_cursorIndexOfCreated)
                    }
                    // CREATED goes through the same date converter. CREATED_BY, read next, remains
                    // plain text.
                    _tmpCreated = dao.dateLongConverter.toDate(_tmp_18)
                    val _tmpCreatedby: String?
                    if (_stmt.isNull(_cursorIndexOfCreatedby)) {
                        _tmpCreatedby = null
                    } else {
                        _tmpCreatedby = _stmt.getText(_cursorIndexOfCreatedby)
                    }
                    val _tmpImportance: String?
                    if (_stmt.isNull(_cursorIndexOfImportance)) {
                        _tmpImportance = null
                    } else {
                        _tmpImportance = _stmt.getText(_cursorIndexOfImportance)
                    }
                    val _tmpOnlineonly: Boolean?
                    val _tmp_19: Int?
                    if (_stmt.isNull(_cursorIndexOfOnlineonly)) {
                        _tmp_19 = null
                    } else {
                        _tmp_19 = _stmt.getLong(_cursorIndexOfOnlineonly).toInt()
                    }
                    // ONLINE_ONLY and FORCE are integer flags converted by the same nonzero test,
                    // and a NULL column keeps its field null.
                    _tmpOnlineonly = _tmp_19?.let { it != 0 }
                    val _tmpForce: Boolean?
                    val _tmp_20: Int?
                    if (_stmt.isNull(_cursorIndexOfForce)) {
                        _tmp_20 = null
                    } else {
                        _tmp_20 = _stmt.getLong(_cursorIndexOfForce).toInt()
                    }
                    _tmpForce = _tmp_20?.let { it != 0 }
                    val _tmpContentexternalid: String?
                    if (_stmt.isNull(_cursorIndexOfContentexternalid)) {
                        _tmpContentexternalid = null
                    } else {
                        _tmpContentexternalid = _stmt.getText(_cursorIndexOfContentexternalid)
                    }
                    val _tmpRequired: Boolean?
                    val _tmp_21: Int?
                    if (_stmt.isNull(_cursorIndexOfRequired)) {
                        _tmp_21 = null
                    } else {
                        _tmp_21 = _stmt.getLong(_cursorIndexOfRequired).toInt()
                    }
                    // REQUIRED and ACKNOWLEDGEMENT_REQUIRED are separate flag columns, each read
                    // and tested against 0 on its own.
                    _tmpRequired = _tmp_21?.let { it != 0 }
                    val _tmpAcknowledgementrequired: Boolean?
                    val _tmp_22: Int?
                    if (_stmt.isNull(_cursorIndexOfAcknowledgementrequired)) {
                        _tmp_22 = null
                    } else {
                        _tmp_22 = _stmt.getLong(_cursorIndexOfAcknowledgementrequired).toInt()
                    }
                    _tmpAcknowledgementrequired = _tmp_22?.let { it != 0 }
                    val _tmpWatermark: Boolean?
                    val _tmp_23: Int?
                    if (_stmt.isNull(_cursorIndexOfWatermark)) {
                        _tmp_23 = null
                    } else {
                        _tmp_23 = _stmt.getLong(_cursorIndexOfWatermark).toInt()
                    }
                    _tmpWatermark = _tmp_23?.let { it != 0 }
                    val _tmpCanshareLink: Boolean?
                    val _tmp_24: Int?
                    if (_stmt.isNull(_cursorIndexOfCanshareLink)) {
                        _tmp_24 = null
                    } else {
                        _tmp_24 = _stmt.getLong(_cursorIndexOfCanshareLink).toInt()
                    }
                    // CAN_SHARE_LINK and IS_SHARED_LINK are two distinct flags read from their own
                    // columns. One does not imply the other here.
                    _tmpCanshareLink = _tmp_24?.let { it != 0 }
                    val _tmpIssharedLink: Boolean?
                    val _tmp_25: Int?
                    if (_stmt.isNull(_cursorIndexOfIssharedLink)) {
                        _tmp_25 = null
                    } else {
                        _tmp_25 = _stmt.getLong(_cursorIndexOfIssharedLink).toInt()
                    }
                    _tmpIssharedLink = _tmp_25?.let { it != 0 }
                    val _tmpTotalcomments: Int?
                    if (_stmt.isNull(_cursorIndexOfTotalcomments)) {
                        _tmpTotalcomments = null
                    } else {
                        // TOTAL_COMMENTS is a count held as a nullable Int narrowed from the Long.
                        // A NULL count stays null instead of 0, so an unknown count stays distinct
                        // from zero comments.
                        _tmpTotalcomments = _stmt.getLong(_cursorIndexOfTotalcomments).toInt()
                    }
                    val _tmpHasnewcomments: Boolean?
                    val _tmp_26: Int?
                    if (_stmt.isNull(_cursorIndexOfHasnewcomments)) {
                        _tmp_26 = null
                    } else {
                        _tmp_26 = _stmt.getLong(_cursorIndexOfHasnewcomments).toInt()
                    }
                    _tmpHasnewcomments = _tmp_26?.let { it != 0 }
                    val _tmpAllowrepoexport: Boolean?
                    val _tmp_27: Int?
                    if (_stmt.isNull(_cursorIndexOfAllowrepoexport)) {
                        _tmp_27 = null
                    } else {
                        _tmp_27 = _stmt.getLong(_cursorIndexOfAllowrepoexport).toInt()
                    }
                    _tmpAllowrepoexport = _tmp_27?.let { it != 0 }
                    val _tmpEncrypt: Boolean?
                    val _tmp_28: Int?
                    if (_stmt.isNull(_cursorIndexOfEncrypt)) {
                        _tmp_28 = null
                    } else {
                        _tmp_28 = _stmt.getLong(_cursorIndexOfEncrypt).toInt()
                    }
                    // ENCRYPT is the last flag column and uses the same nonzero test as the
                    // others.
                    _tmpEncrypt = _tmp_28?.let { it != 0 }
                    val _tmpTag: String?
                    if (_stmt.isNull(_cursorIndexOfTag)) {
                        _tmpTag = null
                    } else {
                        // The TAG column is read from each row independently of the tag bound as a
                        // query parameter. Any match between the two is decided by the SQL, not by
                        // this loop.
                        _tmpTag = _stmt.getText(_cursorIndexOfTag)
                    }
                    val _tmpAcknowledgementinfo: EventInfo?
                    val _tmp_29: String?
                    if (_stmt.isNull(_cursorIndexOfAcknowledgementinfo)) {
                        _tmp_29 = null
                    } else {
                        _tmp_29 = _stmt.getText(_cursorIndexOfAcknowledgementinfo)
                    }
                    // ACKNOWLEDGEMENT_INFO is text that eventInfoConverter turns into an
                    // EventInfo, with the raw string or null passed in.
                    _tmpAcknowledgementinfo = dao.eventInfoConverter.convertToEntityProperty(_tmp_29)
                    val _tmpLastdownloaded: Date?
                    val _tmp_30: Long?
                    if (_stmt.isNull(_cursorIndexOfLastdownloaded)) {
                        _tmp_30 = null
                    } else {
                        _tmp_30 = _stmt.getLong(_cursorIndexOfLastdownloaded)
                    }
                    // LAST_DOWNLOADED is the final column and again goes through
                    // dateLongConverter.toDate.
                    _tmpLastdownloaded = dao.dateLongConverter.toDate(_tmp_30)
                    // Arguments are positional, so their order must match the FileEntity2
                    // constructor's parameter order exactly. There is one argument per looked-up
                    // column, in the order of the lookups. Swapping two values of the same type,
                    // such as two Date or two Boolean fields, would still compile but would put
                    // data into the wrong field.
                    _item_1 = FileEntity2(_tmpId,_tmpLocalid,_tmpName,_tmpLink,_tmpType,_tmpEnddate,_tmpStartdate,_tmpMimetype,_tmpDescription,_tmpLastmodified,_tmpIsfavorite,_tmpLastopened,_tmpVersionid,_tmpHash,_tmpSize,_tmpNotes,_tmpOwner,_tmpVersion,_tmpAuthor,_tmpSubject,_tmpKeywords,_tmpFolderid,_tmpRepositoryid,_tmpPermissions,_tmpCanemail,_tmpCanprint,_tmpCanannotate,_tmpExportable,_tmpEditable,_tmpCheckedoutuser,_tmpIsdownloaded,_tmpLogicalfilepath,_tmpEntitytype,_tmpRoaming,_tmpCategories,_tmpTransfermethod,_tmpHashalgorithm,_tmpPriority,_tmpLatestversiondid,_tmpCreated,_tmpCreatedby,_tmpImportance,_tmpOnlineonly,_tmpForce,_tmpContentexternalid,_tmpRequired,_tmpAcknowledgementrequired,_tmpWatermark,_tmpCanshareLink,_tmpIssharedLink,_tmpTotalcomments,_tmpHasnewcomments,_tmpAllowrepoexport,_tmpEncrypt,_tmpTag,_tmpAcknowledgementinfo,_tmpLastdownloaded)
                    // An entity is added only after every column of its row has been read. If a
                    // converter throws partway through a row, the exception leaves the function
                    // through the finally block, and the partly filled list is never returned.
                    _result.add(_item_1)
                }
                // Returning from inside the try still runs the finally block. The statement is
                // therefore closed before the caller receives the list.
                return _result
            } finally {
                // Closing here releases the prepared statement on every exit path, including
                // failures during binding. The connection stays open and remains the caller's to
                // manage.
                _stmt.close()
            }
        }
    }
}
