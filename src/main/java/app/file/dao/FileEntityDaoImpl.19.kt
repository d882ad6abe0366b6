/*
 * Turns rows of a SQLite file table into FileEntity2 objects. The private queryFiles helper
 * prepares a caller-supplied SQL string and binds its arguments: the search text, the file-type
 * names produced by fileTypeName, a flag and a second text value. It then steps through the result
 * set and decodes every column into a nullable value. Enums, dates, categories and event info pass
 * through converter objects that are held as fields and shared by every row. The statement is
 * closed in a finally block whether mapping ends normally or throws, and observeFiles adds no
 * logic of its own.
 */
package app.file.dao

import app.data.FileEntity2
import app.db.SQLiteConnection2
import app.db.SQLiteStatement2
import app.dbutil.getColumnIndexOrThrow
import app.flow.Flow2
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
import com.lanrilor.contentsdk.enums.DocumentTypeFilterOptions
import com.lanrilor.contentsdk.enums.EntityType
import com.lanrilor.contentsdk.enums.FileType
import com.lanrilor.contentsdk.enums.FileTypeX
import com.lanrilor.contentsdk.enums.SortType
import com.lanrilor.contentsdk.transfers.enums.TransferMethod
import com.lanrilor.contentsdk.transfers.enums.TransferPriority
import java.util.Date

/**
 * FileEntityDao2 is listed without a constructor call, so it is an interface. This class supplies
 * the row-mapping helper and passes observeFiles through to the interface's default body.
 */
internal class FileEntityDaoImpl : FileEntityDao2 {
  /**
   * Turns the LOCAL_ID text column into a FileLocalId. Like the other converter fields below, it
   * is created once per DAO and reused for every row of every query rather than built anew per
   * row.
   */
  private val fileLocalIdConverter: FileLocalIdConverter = FileLocalIdConverter()

  /**
   * Decodes the integer TYPE column into FileTypeX, a different enum from the FileType values
   * bound as query arguments.
   */
  private val fileTypeXConverter: FileTypeXConverter = FileTypeXConverter()

  /**
   * Shared by the six date columns (END_DATE, START_DATE, LAST_MODIFIED, LAST_OPENED, CREATED,
   * LAST_DOWNLOADED). Each one is read as a nullable Long and handed to toDate.
   */
  private val dateLongConverter: DateLongConverter = DateLongConverter()

  /**
   * Decodes ENTITY_TYPE, which the mapping reads as text.
   */
  private val entityTypeConverter: EntityTypeConverter = EntityTypeConverter()

  /**
   * Rebuilds a Categories value from the CATEGORIES text column.
   */
  private val categoryTypeConverter: CategoryTypeConverter = CategoryTypeConverter()

  /**
   * Decodes TRANSFER_METHOD, which the mapping reads as an integer code.
   */
  private val transferMethodConverter: TransferMethodConverter = TransferMethodConverter()

  /**
   * Decodes the integer PRIORITY column into TransferPriority.
   */
  private val transferPriorityConverter: TransferPriorityConverter = TransferPriorityConverter()

  /**
   * Rebuilds an EventInfo from the ACKNOWLEDGEMENT_INFO text column.
   */
  private val eventInfoConverter: EventInfoConverter = EventInfoConverter()

  // Binds the query arguments (the file types start at index 3) and maps every result row to an entity.
  private fun FileEntityDaoImpl.queryFiles(
    _sql: String,
    query: String,
    fileTypes: List<FileType>,
    _inputSize: Int,
    flag: Boolean,
    text: String,
    _connection: SQLiteConnection2,
  ): List<FileEntity2> {
    // The statement opened here is released only by the finally block at the end, which also
    // covers failures during binding and column lookup.
    val _stmt: SQLiteStatement2 = _connection.prepare(_sql)
    try {
      // Parameter slots are 1-based. Slots 1 and 2 both receive query, so the SQL is expected to
      // use the search text in two places.
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, query)
      _argIndex = 2
      _stmt.bindText(_argIndex, query)
      _argIndex = 3
      // Each file type is bound as the string from fileTypeName, one slot per element in list
      // order. An empty list binds nothing here, and the next slot is then 3 + _inputSize.
      for (fileType in fileTypes) {
        _stmt.bindText(_argIndex, fileTypeName(fileType))
        _argIndex++
      }
      // The trailing slots are computed from _inputSize, not from the loop counter, so _inputSize
      // must equal fileTypes.size for the flag and text to land right after the last file type.
      // Example: with [PDF, WORD] and _inputSize 2, "PDF" goes to 3, "WORD" to 4, the flag to 5,
      // text to 6, the flag to 7 and text to 8. The SQL must then hold 8 placeholders.
      _argIndex = 3 + _inputSize
      // SQLite has no boolean storage class, so the flag is bound as 1 or 0. The same value is
      // bound again at 5 + _inputSize.
      _stmt.bindLong(_argIndex, if (flag) 1L else 0L)
      _argIndex = 4 + _inputSize
      // text fills two slots, 4 + _inputSize and 6 + _inputSize, interleaved with the two flag
      // slots.
      _stmt.bindText(_argIndex, text)
      _argIndex = 5 + _inputSize
      _stmt.bindLong(_argIndex, if (flag) 1L else 0L)
      _argIndex = 6 + _inputSize
      _stmt.bindText(_argIndex, text)
      // Every column position is looked up by name once, before stepping. Row reads then use plain
      // indexes, and the SELECT may list the columns in any order as long as each name here is
      // present.
      val _columnIndexOfRowId: Int = getColumnIndexOrThrow(_stmt, "_id")
      val _columnIndexOfLOCALID: Int = getColumnIndexOrThrow(_stmt, "LOCAL_ID")
      val _columnIndexOfNAME: Int = getColumnIndexOrThrow(_stmt, "NAME")
      val _columnIndexOfLINK: Int = getColumnIndexOrThrow(_stmt, "LINK")
      val _columnIndexOfTYPE: Int = getColumnIndexOrThrow(_stmt, "TYPE")
      val _columnIndexOfENDDATE: Int = getColumnIndexOrThrow(_stmt, "END_DATE")
      val _columnIndexOfSTARTDATE: Int = getColumnIndexOrThrow(_stmt, "START_DATE")
      val _columnIndexOfMIMETYPE: Int = getColumnIndexOrThrow(_stmt, "MIME_TYPE")
      val _columnIndexOfDESCRIPTION: Int = getColumnIndexOrThrow(_stmt, "DESCRIPTION")
      val _columnIndexOfLASTMODIFIED: Int = getColumnIndexOrThrow(_stmt, "LAST_MODIFIED")
      val _columnIndexOfISFAVORITE: Int = getColumnIndexOrThrow(_stmt, "IS_FAVORITE")
      val _columnIndexOfLASTOPENED: Int = getColumnIndexOrThrow(_stmt, "LAST_OPENED")
      val _columnIndexOfVERSIONID: Int = getColumnIndexOrThrow(_stmt, "VERSION_ID")
      val _columnIndexOfHASH: Int = getColumnIndexOrThrow(_stmt, "HASH")
      val _columnIndexOfSIZE: Int = getColumnIndexOrThrow(_stmt, "SIZE")
      val _columnIndexOfNOTES: Int = getColumnIndexOrThrow(_stmt, "NOTES")
      val _columnIndexOfOWNER: Int = getColumnIndexOrThrow(_stmt, "OWNER")
      val _columnIndexOfVERSION: Int = getColumnIndexOrThrow(_stmt, "VERSION")
      val _columnIndexOfAUTHOR: Int = getColumnIndexOrThrow(_stmt, "AUTHOR")
      val _columnIndexOfSUBJECT: Int = getColumnIndexOrThrow(_stmt, "SUBJECT")
      val _columnIndexOfKEYWORDS: Int = getColumnIndexOrThrow(_stmt, "KEYWORDS")
      val _columnIndexOfFOLDERID: Int = getColumnIndexOrThrow(_stmt, "FOLDER_ID")
      val _columnIndexOfREPOSITORYID: Int = getColumnIndexOrThrow(_stmt, "REPOSITORY_ID")
      val _columnIndexOfPERMISSIONS: Int = getColumnIndexOrThrow(_stmt, "PERMISSIONS")
      val _columnIndexOfCANEMAIL: Int = getColumnIndexOrThrow(_stmt, "CAN_EMAIL")
      val _columnIndexOfCANPRINT: Int = getColumnIndexOrThrow(_stmt, "CAN_PRINT")
      val _columnIndexOfCANANNOTATE: Int = getColumnIndexOrThrow(_stmt, "CAN_ANNOTATE")
      val _columnIndexOfEXPORTABLE: Int = getColumnIndexOrThrow(_stmt, "EXPORTABLE")
      val _columnIndexOfEDITABLE: Int = getColumnIndexOrThrow(_stmt, "EDITABLE")
      val _columnIndexOfCHECKEDOUTUSER: Int = getColumnIndexOrThrow(_stmt, "CHECKED_OUT_USER")
      val _columnIndexOfISDOWNLOADED: Int = getColumnIndexOrThrow(_stmt, "IS_DOWNLOADED")
      val _columnIndexOfLOGICALFILEPATH: Int = getColumnIndexOrThrow(_stmt, "LOGICAL_FILE_PATH")
      val _columnIndexOfENTITYTYPE: Int = getColumnIndexOrThrow(_stmt, "ENTITY_TYPE")
      val _columnIndexOfROAMING: Int = getColumnIndexOrThrow(_stmt, "ROAMING")
      val _columnIndexOfCATEGORIES: Int = getColumnIndexOrThrow(_stmt, "CATEGORIES")
      val _columnIndexOfTRANSFERMETHOD: Int = getColumnIndexOrThrow(_stmt, "TRANSFER_METHOD")
      val _columnIndexOfHASHALGORITHM: Int = getColumnIndexOrThrow(_stmt, "HASH_ALGORITHM")
      val _columnIndexOfPRIORITY: Int = getColumnIndexOrThrow(_stmt, "PRIORITY")
      val _columnIndexOfLATESTVERSIONID: Int = getColumnIndexOrThrow(_stmt, "LATEST_VERSIOND_ID")
      val _columnIndexOfCREATED: Int = getColumnIndexOrThrow(_stmt, "CREATED")
      val _columnIndexOfCREATEDBY: Int = getColumnIndexOrThrow(_stmt, "CREATED_BY")
      val _columnIndexOfIMPORTANCE: Int = getColumnIndexOrThrow(_stmt, "IMPORTANCE")
      val _columnIndexOfONLINEONLY: Int = getColumnIndexOrThrow(_stmt, "ONLINE_ONLY")
      val _columnIndexOfFORCE: Int = getColumnIndexOrThrow(_stmt, "FORCE")
      val _columnIndexOfCONTENTEXTERNALID: Int = getColumnIndexOrThrow(_stmt, "CONTENT_EXTERNAL_ID")
      val _columnIndexOfREQUIRED: Int = getColumnIndexOrThrow(_stmt, "REQUIRED")
      val _columnIndexOfACKNOWLEDGEMENTREQUIRED: Int = getColumnIndexOrThrow(_stmt, "ACKNOWLEDGEMENT_REQUIRED")
      val _columnIndexOfWATERMARK: Int = getColumnIndexOrThrow(_stmt, "WATERMARK")
      val _columnIndexOfCANSHARELINK: Int = getColumnIndexOrThrow(_stmt, "CAN_SHARE_LINK")
      val _columnIndexOfISSHAREDLINK: Int = getColumnIndexOrThrow(_stmt, "IS_SHARED_LINK")
      val _columnIndexOfTOTALCOMMENTS: Int = getColumnIndexOrThrow(_stmt, "TOTAL_COMMENTS")
      val _columnIndexOfHASNEWCOMMENTS: Int = getColumnIndexOrThrow(_stmt, "HAS_NEW_COMMENTS")
      val _columnIndexOfALLOWREPOEXPORT: Int = getColumnIndexOrThrow(_stmt, "ALLOW_REPO_EXPORT")
      val _columnIndexOfENCRYPT: Int = getColumnIndexOrThrow(_stmt, "ENCRYPT")
      val _columnIndexOfTAG: Int = getColumnIndexOrThrow(_stmt, "TAG")
      val _columnIndexOfACKNOWLEDGEMENTINFO: Int = getColumnIndexOrThrow(_stmt, "ACKNOWLEDGEMENT_INFO")
      val _columnIndexOfLASTDOWNLOADED: Int = getColumnIndexOrThrow(_stmt, "LAST_DOWNLOADED")
      // Rows are appended in the order the statement yields them, so any sort order comes from the
      // SQL. A query matching nothing returns an empty list, not null.
      val _result: MutableList<FileEntity2> = mutableListOf()
      // Each step() call advances one row, and the loop ends when it returns false.
      while (_stmt.step()) {
        val _item: FileEntity2
        val _tmpRowId: Int?
        if (_stmt.isNull(_columnIndexOfRowId)) {
          _tmpRowId = null
        } else {
          // _id is read as a Long and narrowed with toInt(), which keeps only the low 32 bits. For
          // example, 2147483648 would become -2147483648.
          _tmpRowId = _stmt.getLong(_columnIndexOfRowId).toInt()
        }
        val _tmpLocalId: FileLocalId?
        val _tmp: String?
        if (_stmt.isNull(_columnIndexOfLOCALID)) {
          _tmp = null
        } else {
          // LOCAL_ID is read as text, and null or not, it goes to the converter on the next line.
          _tmp = _stmt.getText(_columnIndexOfLOCALID)
        }
        // The nullable text is passed as is, so how a missing LOCAL_ID is represented is decided
        // by FileLocalIdConverter.
        _tmpLocalId = fileLocalIdConverter.convertToEntityProperty(_tmp)
        val _tmpName: String?
        if (_stmt.isNull(_columnIndexOfNAME)) {
          _tmpName = null
        } else {
          _tmpName = _stmt.getText(_columnIndexOfNAME)
        }
        val _tmpLink: String?
        if (_stmt.isNull(_columnIndexOfLINK)) {
          _tmpLink = null
        } else {
          _tmpLink = _stmt.getText(_columnIndexOfLINK)
        }
        val _tmpType: FileTypeX?
        val _tmp_1: Int?
        if (_stmt.isNull(_columnIndexOfTYPE)) {
          _tmp_1 = null
        } else {
          // TYPE holds an integer code that is narrowed to Int before conversion to FileTypeX.
          _tmp_1 = _stmt.getLong(_columnIndexOfTYPE).toInt()
        }
        _tmpType = fileTypeXConverter.toFileTypeX(_tmp_1)
        val _tmpEndDate: Date?
        val _tmp_2: Long?
        if (_stmt.isNull(_columnIndexOfENDDATE)) {
          _tmp_2 = null
        } else {
          _tmp_2 = _stmt.getLong(_columnIndexOfENDDATE)
        }
        // Dates are stored as Long values. A NULL column reaches toDate as a null Long rather than
        // being skipped.
        _tmpEndDate = dateLongConverter.toDate(_tmp_2)
        val _tmpStartDate: Date?
        val _tmp_3: Long?
        if (_stmt.isNull(_columnIndexOfSTARTDATE)) {
          _tmp_3 = null
        } else {
          _tmp_3 = _stmt.getLong(_columnIndexOfSTARTDATE)
        }
        _tmpStartDate = dateLongConverter.toDate(_tmp_3)
        val _tmpMimeType: String?
        if (_stmt.isNull(_columnIndexOfMIMETYPE)) {
          _tmpMimeType = null
        } else {
          _tmpMimeType = _stmt.getText(_columnIndexOfMIMETYPE)
        }
        val _tmpDescription: String?
        if (_stmt.isNull(_columnIndexOfDESCRIPTION)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _stmt.getText(_columnIndexOfDESCRIPTION)
        }
        val _tmpLastModified: Date?
        val _tmp_4: Long?
        if (_stmt.isNull(_columnIndexOfLASTMODIFIED)) {
          _tmp_4 = null
        } else {
          _tmp_4 = _stmt.getLong(_columnIndexOfLASTMODIFIED)
        }
        _tmpLastModified = dateLongConverter.toDate(_tmp_4)
        val _tmpIsFavorite: Boolean?
        val _tmp_5: Int?
        if (_stmt.isNull(_columnIndexOfISFAVORITE)) {
          _tmp_5 = null
        } else {
          _tmp_5 = _stmt.getLong(_columnIndexOfISFAVORITE).toInt()
        }
        // Flag columns are stored as integers. Any nonzero value reads as true and 0 as false, so
        // 2 maps to true, while NULL stays null rather than becoming false. The same rule is
        // repeated for every boolean column below.
        _tmpIsFavorite = _tmp_5?.let { it != 0 }
        val _tmpLastOpened: Date?
        val _tmp_6: Long?
        if (_stmt.isNull(_columnIndexOfLASTOPENED)) {
          _tmp_6 = null
        } else {
          _tmp_6 = _stmt.getLong(_columnIndexOfLASTOPENED)
        }
        _tmpLastOpened = dateLongConverter.toDate(_tmp_6)
        val _tmpVersionId: Long?
        if (_stmt.isNull(_columnIndexOfVERSIONID)) {
          _tmpVersionId = null
        } else {
          // VERSION_ID keeps the full 64-bit value, unlike the columns that are narrowed to Int.
          _tmpVersionId = _stmt.getLong(_columnIndexOfVERSIONID)
        }
        val _tmpHash: String?
        if (_stmt.isNull(_columnIndexOfHASH)) {
          _tmpHash = null
        } else {
          _tmpHash = _stmt.getText(_columnIndexOfHASH)
        }
        val _tmpSize: Long?
        if (_stmt.isNull(_columnIndexOfSIZE)) {
          _tmpSize = null
        } else {
          // SIZE is also kept as a full Long, so sizes above the Int range survive unchanged.
          _tmpSize = _stmt.getLong(_columnIndexOfSIZE)
        }
        val _tmpNotes: String?
        if (_stmt.isNull(_columnIndexOfNOTES)) {
          _tmpNotes = null
        } else {
          _tmpNotes = _stmt.getText(_columnIndexOfNOTES)
        }
        val _tmpOwner: String?
        if (_stmt.isNull(_columnIndexOfOWNER)) {
          _tmpOwner = null
        } else {
          _tmpOwner = _stmt.getText(_columnIndexOfOWNER)
        }
        val _tmpVersion: String?
        if (_stmt.isNull(_columnIndexOfVERSION)) {
          _tmpVersion = null
        } else {
          _tmpVersion = _stmt.getText(_columnIndexOfVERSION)
        }
        val _tmpAuthor: String?
        if (_stmt.isNull(_columnIndexOfAUTHOR)) {
          _tmpAuthor = null
        } else {
          _tmpAuthor = _stmt.getText(_columnIndexOfAUTHOR)
        }
        val _tmpSubject: String?
        if (_stmt.isNull(_columnIndexOfSUBJECT)) {
          _tmpSubject = null
        } else {
          _tmpSubject = _stmt.getText(_columnIndexOfSUBJECT)
        }
        val _tmpKeywords: String?
        if (_stmt.isNull(_columnIndexOfKEYWORDS)) {
          _tmpKeywords = null
        } else {
          _tmpKeywords = _stmt.getText(_columnIndexOfKEYWORDS)
        }
        val _tmpFolderId: Long?
        if (_stmt.isNull(_columnIndexOfFOLDERID)) {
          _tmpFolderId = null
        } else {
          _tmpFolderId = _stmt.getLong(_columnIndexOfFOLDERID)
        }
        val _tmpRepositoryId: Long?
        if (_stmt.isNull(_columnIndexOfREPOSITORYID)) {
          _tmpRepositoryId = null
        } else {
          _tmpRepositoryId = _stmt.getLong(_columnIndexOfREPOSITORYID)
        }
        val _tmpPermissions: Long?
        if (_stmt.isNull(_columnIndexOfPERMISSIONS)) {
          _tmpPermissions = null
        } else {
          // PERMISSIONS is read as a raw Long, and this method applies no decoding to it.
          _tmpPermissions = _stmt.getLong(_columnIndexOfPERMISSIONS)
        }
        val _tmpCanEmail: Boolean?
        val _tmp_7: Int?
        if (_stmt.isNull(_columnIndexOfCANEMAIL)) {
          _tmp_7 = null
        } else {
          _tmp_7 = _stmt.getLong(_columnIndexOfCANEMAIL).toInt()
        }
        _tmpCanEmail = _tmp_7?.let { it != 0 }
        val _tmpCanPrint: Boolean?
        val _tmp_8: Int?
        if (_stmt.isNull(_columnIndexOfCANPRINT)) {
          _tmp_8 = null
        } else {
          _tmp_8 = _stmt.getLong(_columnIndexOfCANPRINT).toInt()
        }
        _tmpCanPrint = _tmp_8?.let { it != 0 }
        val _tmpCanAnnotate: Boolean?
        val _tmp_9: Int?
        if (_stmt.isNull(_columnIndexOfCANANNOTATE)) {
          _tmp_9 = null
        } else {
          _tmp_9 = _stmt.getLong(_columnIndexOfCANANNOTATE).toInt()
        }
        _tmpCanAnnotate = _tmp_9?.let { it != 0 }
        val _tmpExportable: Boolean?
        val _tmp_10: Int?
        if (_stmt.isNull(_columnIndexOfEXPORTABLE)) {
          _tmp_10 = null
        } else {
          _tmp_10 = _stmt.getLong(_columnIndexOfEXPORTABLE).toInt()
        }
        _tmpExportable = _tmp_10?.let { it != 0 }
        val _tmpEditable: Boolean?
        val _tmp_11: Int?
        if (_stmt.isNull(_columnIndexOfEDITABLE)) {
          _tmp_11 = null
        } else {
          _tmp_11 = _stmt.getLong(_columnIndexOfEDITABLE).toInt()
        }
        _tmpEditable = _tmp_11?.let { it != 0 }
        val _tmpCheckedOutUser: String?
        if (_stmt.isNull(_columnIndexOfCHECKEDOUTUSER)) {
          _tmpCheckedOutUser = null
        } else {
          _tmpCheckedOutUser = _stmt.getText(_columnIndexOfCHECKEDOUTUSER)
        }
        val _tmpIsDownloaded: Boolean?
        val _tmp_12: Int?
        if (_stmt.isNull(_columnIndexOfISDOWNLOADED)) {
          _tmp_12 = null
        } else {
          _tmp_12 = _stmt.getLong(_columnIndexOfISDOWNLOADED).toInt()
        }
        // IS_DOWNLOADED follows the same integer-to-boolean rule, so a NULL here yields null, not
        // false.
        _tmpIsDownloaded = _tmp_12?.let { it != 0 }
        val _tmpLogicalFilePath: String?
        if (_stmt.isNull(_columnIndexOfLOGICALFILEPATH)) {
          _tmpLogicalFilePath = null
        } else {
          _tmpLogicalFilePath = _stmt.getText(_columnIndexOfLOGICALFILEPATH)
        }
        val _tmpEntityType: EntityType?
        val _tmp_13: String?
        if (_stmt.isNull(_columnIndexOfENTITYTYPE)) {
          _tmp_13 = null
        } else {
          _tmp_13 = _stmt.getText(_columnIndexOfENTITYTYPE)
        }
        // ENTITY_TYPE is read as text, unlike TYPE, TRANSFER_METHOD and PRIORITY, which are
        // integer codes.
        _tmpEntityType = entityTypeConverter.convertToEntityProperty(_tmp_13)
        val _tmpRoaming: Boolean?
        val _tmp_14: Int?
        if (_stmt.isNull(_columnIndexOfROAMING)) {
          _tmp_14 = null
        } else {
          _tmp_14 = _stmt.getLong(_columnIndexOfROAMING).toInt()
        }
        _tmpRoaming = _tmp_14?.let { it != 0 }
        val _tmpCategories: Categories?
        val _tmp_15: String?
        if (_stmt.isNull(_columnIndexOfCATEGORIES)) {
          _tmp_15 = null
        } else {
          _tmp_15 = _stmt.getText(_columnIndexOfCATEGORIES)
        }
        // The whole CATEGORIES string is handed to the converter, and any splitting or parsing
        // happens there.
        _tmpCategories = categoryTypeConverter.convertToEntityProperty(_tmp_15)
        val _tmpTransferMethod: TransferMethod?
        val _tmp_16: Int?
        if (_stmt.isNull(_columnIndexOfTRANSFERMETHOD)) {
          _tmp_16 = null
        } else {
          _tmp_16 = _stmt.getLong(_columnIndexOfTRANSFERMETHOD).toInt()
        }
        // The transfer-method code is narrowed from Long to Int before decoding, the same way as
        // TYPE and PRIORITY.
        _tmpTransferMethod = transferMethodConverter.convertToEntityProperty(_tmp_16)
        val _tmpHashAlgorithm: String?
        if (_stmt.isNull(_columnIndexOfHASHALGORITHM)) {
          _tmpHashAlgorithm = null
        } else {
          _tmpHashAlgorithm = _stmt.getText(_columnIndexOfHASHALGORITHM)
        }
        val _tmpPriority: TransferPriority?
        val _tmp_17: Int?
        if (_stmt.isNull(_columnIndexOfPRIORITY)) {
          _tmp_17 = null
        } else {
          _tmp_17 = _stmt.getLong(_columnIndexOfPRIORITY).toInt()
        }
        _tmpPriority = transferPriorityConverter.convertToEntityProperty(_tmp_17)
        val _tmpLatestVersionId: Long?
        if (_stmt.isNull(_columnIndexOfLATESTVERSIONID)) {
          _tmpLatestVersionId = null
        } else {
          _tmpLatestVersionId = _stmt.getLong(_columnIndexOfLATESTVERSIONID)
        }
        val _tmpCreated: Date?
        val _tmp_18: Long?
        if (_stmt.isNull(_columnIndexOfCREATED)) {
          _tmp_18 = null
        } else {
          _tmp_18 = _stmt.getLong(_columnIndexOfCREATED)
        }
        // CREATED goes through the same shared date converter as the other five date columns.
        _tmpCreated = dateLongConverter.toDate(_tmp_18)
        val _tmpCreatedBy: String?
        if (_stmt.isNull(_columnIndexOfCREATEDBY)) {
          _tmpCreatedBy = null
        } else {
          _tmpCreatedBy = _stmt.getText(_columnIndexOfCREATEDBY)
        }
        val _tmpImportance: String?
        if (_stmt.isNull(_columnIndexOfIMPORTANCE)) {
          _tmpImportance = null
        } else {
          _tmpImportance = _stmt.getText(_columnIndexOfIMPORTANCE)
        }
        val _tmpOnlineOnly: Boolean?
        val _tmp_19: Int?
        if (_stmt.isNull(_columnIndexOfONLINEONLY)) {
          _tmp_19 = null
        } else {
          _tmp_19 = _stmt.getLong(_columnIndexOfONLINEONLY).toInt()
        }
        _tmpOnlineOnly = _tmp_19?.let { it != 0 }
        val _tmpForce: Boolean?
        val _tmp_20: Int?
        if (_stmt.isNull(_columnIndexOfFORCE)) {
          _tmp_20 = null
        } else {
          _tmp_20 = _stmt.getLong(_columnIndexOfFORCE).toInt()
        }
        _tmpForce = _tmp_20?.let { it != 0 }
        val _tmpContentExternalId: String?
        if (_stmt.isNull(_columnIndexOfCONTENTEXTERNALID)) {
          _tmpContentExternalId = null
        } else {
          _tmpContentExternalId = _stmt.getText(_columnIndexOfCONTENTEXTERNALID)
        }
        val _tmpRequired: Boolean?
        val _tmp_21: Int?
        if (_stmt.isNull(_columnIndexOfREQUIRED)) {
          _tmp_21 = null
        } else {
          _tmp_21 = _stmt.getLong(_columnIndexOfREQUIRED).toInt()
        }
        _tmpRequired = _tmp_21?.let { it != 0 }
        val _tmpAcknowledgementRequired: Boolean?
        val _tmp_22: Int?
        if (_stmt.isNull(_columnIndexOfACKNOWLEDGEMENTREQUIRED)) {
          _tmp_22 = null
        } else {
          _tmp_22 = _stmt.getLong(_columnIndexOfACKNOWLEDGEMENTREQUIRED).toInt()
        }
        _tmpAcknowledgementRequired = _tmp_22?.let { it != 0 }
        val _tmpWatermark: Boolean?
        val _tmp_23: Int?
        if (_stmt.isNull(_columnIndexOfWATERMARK)) {
          _tmp_23 = null
        } else {
          _tmp_23 = _stmt.getLong(_columnIndexOfWATERMARK).toInt()
        }
        _tmpWatermark = _tmp_23?.let { it != 0 }
        val _tmpCanShareLink: Boolean?
        val _tmp_24: Int?
        if (_stmt.isNull(_columnIndexOfCANSHARELINK)) {
          _tmp_24 = null
        } else {
          _tmp_24 = _stmt.getLong(_columnIndexOfCANSHARELINK).toInt()
        }
        _tmpCanShareLink = _tmp_24?.let { it != 0 }
        val _tmpIsSharedLink: Boolean?
        val _tmp_25: Int?
        if (_stmt.isNull(_columnIndexOfISSHAREDLINK)) {
          _tmp_25 = null
        } else {
          _tmp_25 = _stmt.getLong(_columnIndexOfISSHAREDLINK).toInt()
        }
        _tmpIsSharedLink = _tmp_25?.let { it != 0 }
        val _tmpTotalComments: Int?
        if (_stmt.isNull(_columnIndexOfTOTALCOMMENTS)) {
          _tmpTotalComments = null
        } else {
          // TOTAL_COMMENTS is narrowed to Int the same way as _id, so values outside the Int range
          // wrap.
          _tmpTotalComments = _stmt.getLong(_columnIndexOfTOTALCOMMENTS).toInt()
        }
        val _tmpHasNewComments: Boolean?
        val _tmp_26: Int?
        if (_stmt.isNull(_columnIndexOfHASNEWCOMMENTS)) {
          _tmp_26 = null
        } else {
          _tmp_26 = _stmt.getLong(_columnIndexOfHASNEWCOMMENTS).toInt()
        }
        _tmpHasNewComments = _tmp_26?.let { it != 0 }
        val _tmpAllowRepoExport: Boolean?
        val _tmp_27: Int?
        if (_stmt.isNull(_columnIndexOfALLOWREPOEXPORT)) {
          _tmp_27 = null
        } else {
          _tmp_27 = _stmt.getLong(_columnIndexOfALLOWREPOEXPORT).toInt()
        }
        _tmpAllowRepoExport = _tmp_27?.let { it != 0 }
        val _tmpEncrypt: Boolean?
        val _tmp_28: Int?
        if (_stmt.isNull(_columnIndexOfENCRYPT)) {
          _tmp_28 = null
        } else {
          _tmp_28 = _stmt.getLong(_columnIndexOfENCRYPT).toInt()
        }
        _tmpEncrypt = _tmp_28?.let { it != 0 }
        val _tmpTag: String?
        if (_stmt.isNull(_columnIndexOfTAG)) {
          _tmpTag = null
        } else {
          _tmpTag = _stmt.getText(_columnIndexOfTAG)
        }
        val _tmpAcknowledgementInfo: EventInfo?
        val _tmp_29: String?
        if (_stmt.isNull(_columnIndexOfACKNOWLEDGEMENTINFO)) {
          _tmp_29 = null
        } else {
          _tmp_29 = _stmt.getText(_columnIndexOfACKNOWLEDGEMENTINFO)
        }
        // ACKNOWLEDGEMENT_INFO is stored as text and rebuilt into EventInfo by the converter.
        _tmpAcknowledgementInfo = eventInfoConverter.convertToEntityProperty(_tmp_29)
        val _tmpLastDownloaded: Date?
        val _tmp_30: Long?
        if (_stmt.isNull(_columnIndexOfLASTDOWNLOADED)) {
          _tmp_30 = null
        } else {
          _tmp_30 = _stmt.getLong(_columnIndexOfLASTDOWNLOADED)
        }
        // LAST_DOWNLOADED is the last column read, and it must be decoded before the constructor
        // call below uses it.
        _tmpLastDownloaded = dateLongConverter.toDate(_tmp_30)
        // Arguments are positional, so their order must match the FileEntity2 constructor
        // parameter by parameter. Adding a column means adding its index lookup, its read block
        // and its argument at the matching position.
        _item = FileEntity2(_tmpRowId,_tmpLocalId,_tmpName,_tmpLink,_tmpType,_tmpEndDate,_tmpStartDate,_tmpMimeType,_tmpDescription,_tmpLastModified,_tmpIsFavorite,_tmpLastOpened,_tmpVersionId,_tmpHash,_tmpSize,_tmpNotes,_tmpOwner,_tmpVersion,_tmpAuthor,_tmpSubject,_tmpKeywords,_tmpFolderId,_tmpRepositoryId,_tmpPermissions,_tmpCanEmail,_tmpCanPrint,_tmpCanAnnotate,_tmpExportable,_tmpEditable,_tmpCheckedOutUser,_tmpIsDownloaded,_tmpLogicalFilePath,_tmpEntityType,_tmpRoaming,_tmpCategories,_tmpTransferMethod,_tmpHashAlgorithm,_tmpPriority,_tmpLatestVersionId,_tmpCreated,_tmpCreatedBy,_tmpImportance,_tmpOnlineOnly,_tmpForce,_tmpContentExternalId,_tmpRequired,_tmpAcknowledgementRequired,_tmpWatermark,_tmpCanShareLink,_tmpIsSharedLink,_tmpTotalComments,_tmpHasNewComments,_tmpAllowRepoExport,_tmpEncrypt,_tmpTag,_tmpAcknowledgementInfo,_tmpLastDownloaded)
        _result.add(_item)
      }
      // The finally block runs before control leaves the method. Since the list is already fully
      // built, nothing reads from the statement after it is closed.
      return _result
    } finally {
      // Runs on the normal return and on any exception from binding, column lookup or conversion,
      // so the statement is closed on every path.
      _stmt.close()
    }
  }

  /**
   * Produces the text bound for each file-type placeholder in queryFiles. The when is an
   * expression over an enum, so Kotlin requires a branch for every FileType constant, and adding a
   * constant fails compilation until it is handled here. Each branch returns the constant's own
   * identifier, so whatever the SQL compares these arguments against must use the same spelling.
   */
  fun fileTypeName(type: FileType): String = when (type) {
    FileType.UNKNOWN -> "UNKNOWN"
    FileType.PDF -> "PDF"
    FileType.WORD -> "WORD"
    FileType.EXCEL -> "EXCEL"
    FileType.POWERPOINT -> "POWERPOINT"
    FileType.TEXT -> "TEXT"
    FileType.XML -> "XML"
    FileType.HTML -> "HTML"
    FileType.KEYNOTE -> "KEYNOTE"
    FileType.NUMBERS -> "NUMBERS"
    FileType.PAGES -> "PAGES"
    FileType.RTF -> "RTF"
    FileType.PNG -> "PNG"
    FileType.GIF -> "GIF"
    FileType.JPEG -> "JPEG"
    FileType.JPG -> "JPG"
    FileType.EPUB -> "EPUB"
    FileType.AAC -> "AAC"
    FileType.ALAC -> "ALAC"
    FileType.MPEG3 -> "MPEG3"
    FileType.QUICKTIME -> "QUICKTIME"
    FileType.MPEG4 -> "MPEG4"
    // The leading underscore is kept in the bound text, so FileType._3GP binds "_3GP", not "3GP".
    FileType._3GP -> "_3GP"
    FileType.CSV -> "CSV"
    FileType.MP3 -> "MP3"
    FileType.IBOOKS -> "IBOOKS"
    FileType.XLS -> "XLS"
    FileType.XLSX -> "XLSX"
    FileType.PPT -> "PPT"
    FileType.PPTX -> "PPTX"
    FileType.DOC -> "DOC"
    FileType.DOCX -> "DOCX"
    FileType.XLM -> "XLM"
    FileType.XLSM -> "XLSM"
    FileType.PPM -> "PPM"
    FileType.PPTM -> "PPTM"
    FileType.TXT -> "TXT"
    FileType.ZIP -> "ZIP"
    FileType.TAR -> "TAR"
    FileType.BZ2 -> "BZ2"
    FileType.TBZ2 -> "TBZ2"
    FileType.GZ -> "GZ"
    FileType.TGZ -> "TGZ"
    FileType.TBZ -> "TBZ"
    FileType.HTM -> "HTM"
    FileType.BMP -> "BMP"
    FileType.WAV -> "WAV"
    FileType.MP4 -> "MP4"
    FileType.MPG -> "MPG"
    FileType.OGG -> "OGG"
    // The two 3GPP variants also keep their leading underscore, as "_3GPP" and "_3GPP2".
    FileType._3GPP -> "_3GPP"
    FileType._3GPP2 -> "_3GPP2"
    FileType.TIF -> "TIF"
    FileType.TIFF -> "TIFF"
    FileType.DOTX -> "DOTX"
    FileType.XLTX -> "XLTX"
    FileType.POTX -> "POTX"
    FileType.PPSX -> "PPSX"
    FileType.MOV -> "MOV"
    FileType.QT -> "QT"
    FileType.M4V -> "M4V"
    FileType.XDW -> "XDW"
    FileType.EASM -> "EASM"
    FileType.XBD -> "XBD"
    FileType.XCT -> "XCT"
    FileType.DOCM -> "DOCM"
    // Each P-prefixed constant binds its own distinct string. For example, PPDF binds "PPDF", and
    // a match on "PDF" does not cover it.
    FileType.PPDF -> "PPDF"
    FileType.PDOCX -> "PDOCX"
    FileType.PPPT -> "PPPT"
    FileType.PPPTX -> "PPPTX"
    FileType.PJPG -> "PJPG"
    FileType.PTXT -> "PTXT"
    FileType.PGIF -> "PGIF"
    FileType.PTIFF -> "PTIFF"
    FileType.PTIF -> "PTIF"
    FileType.PBMP -> "PBMP"
    FileType.PPNG -> "PPNG"
    FileType.PDOTX -> "PDOTX"
    FileType.PDOCM -> "PDOCM"
    FileType.PXLS -> "PXLS"
    FileType.PXLSM -> "PXLSM"
    FileType.PXLSX -> "PXLSX"
    FileType.PXLTX -> "PXLTX"
    FileType.PPPTM -> "PPPTM"
    FileType.PPOTX -> "PPOTX"
    FileType.PXML -> "PXML"
    FileType.PJPEG -> "PJPEG"
    FileType.PDOC -> "PDOC"
    FileType.PPPM -> "PPPM"
    FileType.WMV -> "WMV"
    FileType.WMA -> "WMA"
    FileType.M4A -> "M4A"
    // EML is the final branch, and the when has no else fallback.
    FileType.EML -> "EML"
  }

  /**
   * Overriding only to call super keeps the interface's default behaviour, and all four arguments
   * pass through unchanged. The parameters are DocumentTypeFilterOptions and SortType rather than
   * FileType values or SQL, and nothing in this class converts them.
   */
  override fun observeFiles(
    query: String,
    documentTypes: List<DocumentTypeFilterOptions>,
    sortType: SortType,
    flag: Boolean,
  ): Flow2<List<FileEntity2>> = super.observeFiles(query, documentTypes, sortType, flag)
}
