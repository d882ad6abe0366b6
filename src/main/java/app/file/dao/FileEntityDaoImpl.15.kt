/*
 * Runs one file-search query and turns each result row into a FileEntity. The static
 * PreQueryFilesByName prepares the given SQL on the connection and binds the name, each requested
 * file type, a favorites flag and a sort text. It then reads the rows one at a time and maps each
 * column, looked up by name, into a typed, nullable constructor argument. Enum, date and
 * structured columns get their types through converter instances held on the FileEntityDaoImpl
 * passed in as dao, so that object must exist before the query runs. The statement is closed in a
 * finally block whether reading finishes or throws.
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
import com.lanrilor.contentsdk.enums.FileType
import com.lanrilor.contentsdk.enums.FileTypeX
import com.lanrilor.contentsdk.transfers.enums.TransferMethod
import com.lanrilor.contentsdk.transfers.enums.TransferPriority
import le.c_2
import le.f_2
import java.util.Date

/**
 * Implements FileEntityDao and owns one instance of each column converter. The companion query
 * reads these fields through its dao argument instead of creating converters per row, so every row
 * of one query shares the same converter objects.
 */
class FileEntityDaoImpl : FileEntityDao {
  @JvmField
  val fileLocalIdConverter: FileLocalIdConverter = FileLocalIdConverter()

  /**
   * Maps the integer TYPE column, after narrowing to Int, to a FileTypeX through toFileTypeX.
   */
  @JvmField
  val fileTypeXConverter: FileTypeXConverter = FileTypeXConverter()

  /**
   * Shared by six date columns (END_DATE, START_DATE, LAST_MODIFIED, LAST_OPENED, CREATED and
   * LAST_DOWNLOADED), each read as a Long and passed to toDate.
   */
  @JvmField
  val dateLongConverter: DateLongConverter = DateLongConverter()

  /**
   * Turns the ENTITY_TYPE text into an EntityType; that column is read as text, unlike the integer
   * TYPE column.
   */
  @JvmField
  val entityTypeConverter: EntityTypeConverter = EntityTypeConverter()

  /**
   * Turns the CATEGORIES text into a Categories value.
   */
  @JvmField
  val categoryTypeConverter: CategoryTypeConverter = CategoryTypeConverter()

  /**
   * Turns the integer TRANSFER_METHOD column into a TransferMethod.
   */
  @JvmField
  val transferMethodConverter: TransferMethodConverter = TransferMethodConverter()

  /**
   * Turns the integer PRIORITY column into a TransferPriority.
   */
  @JvmField
  val transferPriorityConverter: TransferPriorityConverter = TransferPriorityConverter()

  /**
   * Turns the ACKNOWLEDGEMENT_INFO text into an EventInfo.
   */
  @JvmField
  val eventInfoConverter: EventInfoConverter = EventInfoConverter()

  /**
   * Holds the query as a static member. It has no implicit instance, so it takes the dao
   * explicitly for the converters and for fileTypeToString.
   */
  companion object {
    // Binds the search values into _sql on _connection and returns one FileEntity per row, in the
    // order the rows are read; no matching rows gives an empty list. _inputSize must equal
    // fileTypes.size, because every index after the type list is computed from it. Example with
    // two types: the name goes to 1 and 2, the types to 3 and 4, the flag to 5 and 7, and sort to
    // 6 and 8.
    @JvmStatic
    fun PreQueryFilesByName(
      _sql: String,
      name: String,
      fileTypes: List<FileType>,
      dao: FileEntityDaoImpl,
      _inputSize: Int,
      includeFavorites: Boolean,
      sort: String,
      _connection: c_2,
    ): List<FileEntity> {
      // The statement that w3 returns for _sql is closed in the finally block below, also when a
      // bind, a column lookup or a conversion throws.
      val _stmt: f_2 = _connection.w3(_sql)
      try {
        // The name fills arguments 1 and 2, the file types follow from index 3,
        // then the flag and the text are bound twice after them.
        var _argIndex: Int = 1
        // Bind indexes start at 1, not 0, and the same name text is given to both of the first two
        // slots.
        _stmt.Z3(_argIndex, name)
        _argIndex = 2
        _stmt.Z3(_argIndex, name)
        _argIndex = 3
        // Each file type is turned into text by dao.fileTypeToString and bound in list order. An
        // empty list binds nothing here, and the next index is still 3 plus _inputSize.
        for(_item in fileTypes) {
          _stmt.Z3(_argIndex, dao.fileTypeToString(_item))
          _argIndex++
        }
        // This index comes from _inputSize, not from the loop counter. If _inputSize were smaller
        // than fileTypes.size, these binds would overwrite type slots; if it were larger, slots
        // between the types and the flag would stay unbound.
        _argIndex = 3 + _inputSize
        // The Boolean is bound as an integer: true becomes 1 and false becomes 0.
        _stmt.bindLong(_argIndex, (if (includeFavorites) 1 else 0).toLong())
        _argIndex = 4 + _inputSize
        // The sort text is passed as a bound value rather than joined into _sql, so how it is used
        // is decided by the SQL's own placeholders.
        _stmt.Z3(_argIndex, sort)
        _argIndex = 5 + _inputSize
        // Second copy of the flag and sort text, bound in the same order as the first pair, two
        // slots later.
        _stmt.bindLong(_argIndex, (if (includeFavorites) 1 else 0).toLong())
        _argIndex = 6 + _inputSize
        _stmt.Z3(_argIndex, sort)
        // Each result column name is resolved once through p_2.d before any row is read, and that
        // index is what every isNull, getLong and e6 call below uses. Some names differ from the
        // fields they fill, for example OWNER, CHECKED_OUT_USER and IS_SHARED_LINK.
        val _cursorIndexOfId: Int = p_2.d(_stmt, "_id")
        val _cursorIndexOfLocalId: Int = p_2.d(_stmt, "LOCAL_ID")
        val _cursorIndexOfName: Int = p_2.d(_stmt, "NAME")
        val _cursorIndexOfLink: Int = p_2.d(_stmt, "LINK")
        val _cursorIndexOfType: Int = p_2.d(_stmt, "TYPE")
        val _cursorIndexOfEndDate: Int = p_2.d(_stmt, "END_DATE")
        val _cursorIndexOfStartDate: Int = p_2.d(_stmt, "START_DATE")
        val _cursorIndexOfMimeType: Int = p_2.d(_stmt, "MIME_TYPE")
        val _cursorIndexOfDescription: Int = p_2.d(_stmt, "DESCRIPTION")
        val _cursorIndexOfLastModifiedDate: Int = p_2.d(_stmt, "LAST_MODIFIED")
        val _cursorIndexOfFavorite: Int = p_2.d(_stmt, "IS_FAVORITE")
        val _cursorIndexOfLastOpened: Int = p_2.d(_stmt, "LAST_OPENED")
        val _cursorIndexOfVersionId: Int = p_2.d(_stmt, "VERSION_ID")
        val _cursorIndexOfHash: Int = p_2.d(_stmt, "HASH")
        val _cursorIndexOfSize: Int = p_2.d(_stmt, "SIZE")
        val _cursorIndexOfNotes: Int = p_2.d(_stmt, "NOTES")
        val _cursorIndexOfOwners: Int = p_2.d(_stmt, "OWNER")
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
        val _cursorIndexOfCheckedOutBy: Int = p_2.d(_stmt, "CHECKED_OUT_USER")
        val _cursorIndexOfIsDownloaded: Int = p_2.d(_stmt, "IS_DOWNLOADED")
        val _cursorIndexOfLogicalFilePath: Int = p_2.d(_stmt, "LOGICAL_FILE_PATH")
        val _cursorIndexOfEntityType: Int = p_2.d(_stmt, "ENTITY_TYPE")
        val _cursorIndexOfRoaming: Int = p_2.d(_stmt, "ROAMING")
        val _cursorIndexOfCategories: Int = p_2.d(_stmt, "CATEGORIES")
        val _cursorIndexOfTransferMethod: Int = p_2.d(_stmt, "TRANSFER_METHOD")
        val _cursorIndexOfHashAlgorithm: Int = p_2.d(_stmt, "HASH_ALGORITHM")
        val _cursorIndexOfPriority: Int = p_2.d(_stmt, "PRIORITY")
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
        val _cursorIndexOfShared: Int = p_2.d(_stmt, "IS_SHARED_LINK")
        val _cursorIndexOfTotalComments: Int = p_2.d(_stmt, "TOTAL_COMMENTS")
        val _cursorIndexOfHasNewComments: Int = p_2.d(_stmt, "HAS_NEW_COMMENTS")
        val _cursorIndexOfAllowRepoExport: Int = p_2.d(_stmt, "ALLOW_REPO_EXPORT")
        val _cursorIndexOfEncrypt: Int = p_2.d(_stmt, "ENCRYPT")
        val _cursorIndexOfTag: Int = p_2.d(_stmt, "TAG")
        val _cursorIndexOfAcknowledgementInfo: Int = p_2.d(_stmt, "ACKNOWLEDGEMENT_INFO")
        val _cursorIndexOfLastDownloaded: Int = p_2.d(_stmt, "LAST_DOWNLOADED")
        // Rows are appended in the order the loop reads them; if the loop never runs, this empty
        // list is returned.
        val _result: MutableList<FileEntity> = mutableListOf()
        // p3 is called once before each pass and the loop ends when it returns false. Each pass
        // builds exactly one FileEntity from the current row.
        while (_stmt.p3()) {
          val _item_1: FileEntity
          val _tmpId: Int?
          if (_stmt.isNull(_cursorIndexOfId)) {
            _tmpId = null
          } else {
            // _id is read as a Long and narrowed with toInt. A value outside Int range keeps only
            // its low 32 bits, for example 4294967297 becomes 1.
            _tmpId = _stmt.getLong(_cursorIndexOfId).toInt()
          }
          val _tmpLocalId: String?
          if (_stmt.isNull(_cursorIndexOfLocalId)) {
            _tmpLocalId = null
          } else {
            _tmpLocalId = _stmt.e6(_cursorIndexOfLocalId)
          }
          // The converter is handed the text even when it is null, so how a missing LOCAL_ID is
          // represented is left to FileLocalIdConverter.
          val _tmpLocalId_1: FileLocalId? = dao.fileLocalIdConverter.convertToEntityProperty(_tmpLocalId)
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
          val _tmp: Int?
          if (_stmt.isNull(_cursorIndexOfType)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_cursorIndexOfType).toInt()
          }
          // toFileTypeX is also handed null when TYPE is NULL, rather than being skipped.
          _tmpType = dao.fileTypeXConverter.toFileTypeX(_tmp)
          val _tmpEndDate: Date?
          val _tmp_1: Long?
          if (_stmt.isNull(_cursorIndexOfEndDate)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_cursorIndexOfEndDate)
          }
          // A date is read as a Long and becomes a Date only through the shared converter. The
          // same two-step read repeats for START_DATE, LAST_MODIFIED, LAST_OPENED, CREATED and
          // LAST_DOWNLOADED.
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
            _tmpMimeType = _stmt.e6(_cursorIndexOfMimeType)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.e6(_cursorIndexOfDescription)
          }
          val _tmpLastModifiedDate: Date?
          val _tmp_3: Long?
          if (_stmt.isNull(_cursorIndexOfLastModifiedDate)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_cursorIndexOfLastModifiedDate)
          }
          _tmpLastModifiedDate = dao.dateLongConverter.toDate(_tmp_3)
          val _tmpFavorite: Boolean?
          val _tmp_4: Int?
          if (_stmt.isNull(_cursorIndexOfFavorite)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_cursorIndexOfFavorite).toInt()
          }
          // Flag columns hold integers, and any nonzero value means true: 1 or 2 give true, 0
          // gives false, and NULL stays null. The same rule applies to every Boolean field below.
          _tmpFavorite = _tmp_4?.let{ it != 0 }
          val _tmpLastOpened: Date?
          val _tmp_5: Long?
          if (_stmt.isNull(_cursorIndexOfLastOpened)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_cursorIndexOfLastOpened)
          }
          _tmpLastOpened = dao.dateLongConverter.toDate(_tmp_5)
          val _tmpVersionId: Long?
          if (_stmt.isNull(_cursorIndexOfVersionId)) {
            _tmpVersionId = null
          } else {
            // VERSION_ID keeps its full Long value, unlike _id, which is narrowed to Int.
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
          if (_stmt.isNull(_cursorIndexOfOwners)) {
            _tmpOwner = null
          } else {
            _tmpOwner = _stmt.e6(_cursorIndexOfOwners)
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
            // FOLDER_ID and REPOSITORY_ID are also kept as Long with no narrowing.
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
            // PERMISSIONS is passed on as the raw Long from the column, with no converter or flag
            // mapping.
            _tmpPermissions = _stmt.getLong(_cursorIndexOfPermissions)
          }
          val _tmpCanEmail: Boolean?
          val _tmp_6: Int?
          if (_stmt.isNull(_cursorIndexOfCanEmail)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_cursorIndexOfCanEmail).toInt()
          }
          _tmpCanEmail = _tmp_6?.let{ it != 0 }
          val _tmpCanPrint: Boolean?
          val _tmp_7: Int?
          if (_stmt.isNull(_cursorIndexOfCanPrint)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_cursorIndexOfCanPrint).toInt()
          }
          _tmpCanPrint = _tmp_7?.let{ it != 0 }
          val _tmpCanAnnotate: Boolean?
          val _tmp_8: Int?
          if (_stmt.isNull(_cursorIndexOfCanAnnotate)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getLong(_cursorIndexOfCanAnnotate).toInt()
          }
          _tmpCanAnnotate = _tmp_8?.let{ it != 0 }
          val _tmpExportable: Boolean?
          val _tmp_9: Int?
          if (_stmt.isNull(_cursorIndexOfExportable)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getLong(_cursorIndexOfExportable).toInt()
          }
          _tmpExportable = _tmp_9?.let{ it != 0 }
          val _tmpEditable: Boolean?
          val _tmp_10: Int?
          if (_stmt.isNull(_cursorIndexOfEditable)) {
            _tmp_10 = null
          } else {
            _tmp_10 = _stmt.getLong(_cursorIndexOfEditable).toInt()
          }
          _tmpEditable = _tmp_10?.let{ it != 0 }
          val _tmpCheckedOutBy: String?
          if (_stmt.isNull(_cursorIndexOfCheckedOutBy)) {
            _tmpCheckedOutBy = null
          } else {
            _tmpCheckedOutBy = _stmt.e6(_cursorIndexOfCheckedOutBy)
          }
          val _tmpIsDownloaded: Boolean?
          val _tmp_11: Int?
          if (_stmt.isNull(_cursorIndexOfIsDownloaded)) {
            _tmp_11 = null
          } else {
            _tmp_11 = _stmt.getLong(_cursorIndexOfIsDownloaded).toInt()
          }
          _tmpIsDownloaded = _tmp_11?.let{ it != 0 }
          val _tmpLogicalFilePath: String?
          if (_stmt.isNull(_cursorIndexOfLogicalFilePath)) {
            _tmpLogicalFilePath = null
          } else {
            _tmpLogicalFilePath = _stmt.e6(_cursorIndexOfLogicalFilePath)
          }
          val _tmpEntityType: EntityType?
          val _tmp_12: String?
          if (_stmt.isNull(_cursorIndexOfEntityType)) {
            _tmp_12 = null
          } else {
            _tmp_12 = _stmt.e6(_cursorIndexOfEntityType)
          }
          // The entity type converter gets the text or null, with the same null handling as the
          // other converters.
          _tmpEntityType = dao.entityTypeConverter.convertToEntityProperty(_tmp_12)
          val _tmpRoaming: Boolean?
          val _tmp_13: Int?
          if (_stmt.isNull(_cursorIndexOfRoaming)) {
            _tmp_13 = null
          } else {
            _tmp_13 = _stmt.getLong(_cursorIndexOfRoaming).toInt()
          }
          _tmpRoaming = _tmp_13?.let{ it != 0 }
          val _tmpCategories: Categories?
          val _tmp_14: String?
          if (_stmt.isNull(_cursorIndexOfCategories)) {
            _tmp_14 = null
          } else {
            _tmp_14 = _stmt.e6(_cursorIndexOfCategories)
          }
          // CATEGORIES is stored as text and becomes a Categories value only here.
          _tmpCategories = dao.categoryTypeConverter.convertToEntityProperty(_tmp_14)
          val _tmpTransferMethod: TransferMethod?
          val _tmp_15: Int?
          if (_stmt.isNull(_cursorIndexOfTransferMethod)) {
            _tmp_15 = null
          } else {
            _tmp_15 = _stmt.getLong(_cursorIndexOfTransferMethod).toInt()
          }
          // TRANSFER_METHOD is narrowed to Int before conversion, like TYPE and PRIORITY.
          _tmpTransferMethod = dao.transferMethodConverter.convertToEntityProperty(_tmp_15)
          val _tmpHashAlgorithm: String?
          if (_stmt.isNull(_cursorIndexOfHashAlgorithm)) {
            _tmpHashAlgorithm = null
          } else {
            _tmpHashAlgorithm = _stmt.e6(_cursorIndexOfHashAlgorithm)
          }
          val _tmpPriority: TransferPriority?
          val _tmp_16: Int?
          if (_stmt.isNull(_cursorIndexOfPriority)) {
            _tmp_16 = null
          } else {
            _tmp_16 = _stmt.getLong(_cursorIndexOfPriority).toInt()
          }
          // PRIORITY follows the same narrow-then-convert path as TRANSFER_METHOD.
          _tmpPriority = dao.transferPriorityConverter.convertToEntityProperty(_tmp_16)
          val _tmpLatestVersionId: Long?
          if (_stmt.isNull(_cursorIndexOfLatestVersionId)) {
            _tmpLatestVersionId = null
          } else {
            // LATEST_VERSIOND_ID is read under that exact column name, so the lookup above must
            // keep the name the SQL uses.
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
            _tmpCreatedBy = _stmt.e6(_cursorIndexOfCreatedBy)
          }
          val _tmpImportance: String?
          if (_stmt.isNull(_cursorIndexOfImportance)) {
            _tmpImportance = null
          } else {
            _tmpImportance = _stmt.e6(_cursorIndexOfImportance)
          }
          val _tmpOnlineOnly: Boolean?
          val _tmp_18: Int?
          if (_stmt.isNull(_cursorIndexOfOnlineOnly)) {
            _tmp_18 = null
          } else {
            _tmp_18 = _stmt.getLong(_cursorIndexOfOnlineOnly).toInt()
          }
          _tmpOnlineOnly = _tmp_18?.let{ it != 0 }
          val _tmpForce: Boolean?
          val _tmp_19: Int?
          if (_stmt.isNull(_cursorIndexOfForce)) {
            _tmp_19 = null
          } else {
            _tmp_19 = _stmt.getLong(_cursorIndexOfForce).toInt()
          }
          _tmpForce = _tmp_19?.let{ it != 0 }
          val _tmpContentExternalId: String?
          if (_stmt.isNull(_cursorIndexOfContentExternalId)) {
            _tmpContentExternalId = null
          } else {
            _tmpContentExternalId = _stmt.e6(_cursorIndexOfContentExternalId)
          }
          val _tmpRequired: Boolean?
          val _tmp_20: Int?
          if (_stmt.isNull(_cursorIndexOfRequired)) {
            _tmp_20 = null
          } else {
            _tmp_20 = _stmt.getLong(_cursorIndexOfRequired).toInt()
          }
          _tmpRequired = _tmp_20?.let{ it != 0 }
          val _tmpAcknowledgementRequired: Boolean?
          val _tmp_21: Int?
          if (_stmt.isNull(_cursorIndexOfAcknowledgementRequired)) {
            _tmp_21 = null
          } else {
            _tmp_21 = _stmt.getLong(_cursorIndexOfAcknowledgementRequired).toInt()
          }
          _tmpAcknowledgementRequired = _tmp_21?.let{ it != 0 }
          val _tmpWatermark: Boolean?
          val _tmp_22: Int?
          if (_stmt.isNull(_cursorIndexOfWatermark)) {
            _tmp_22 = null
          } else {
            _tmp_22 = _stmt.getLong(_cursorIndexOfWatermark).toInt()
          }
          _tmpWatermark = _tmp_22?.let{ it != 0 }
          val _tmpCanShareLink: Boolean?
          val _tmp_23: Int?
          if (_stmt.isNull(_cursorIndexOfCanShareLink)) {
            _tmp_23 = null
          } else {
            _tmp_23 = _stmt.getLong(_cursorIndexOfCanShareLink).toInt()
          }
          _tmpCanShareLink = _tmp_23?.let{ it != 0 }
          val _tmpShared: Boolean?
          val _tmp_24: Int?
          if (_stmt.isNull(_cursorIndexOfShared)) {
            _tmp_24 = null
          } else {
            _tmp_24 = _stmt.getLong(_cursorIndexOfShared).toInt()
          }
          _tmpShared = _tmp_24?.let{ it != 0 }
          val _tmpTotalComments: Int?
          if (_stmt.isNull(_cursorIndexOfTotalComments)) {
            _tmpTotalComments = null
          } else {
            // TOTAL_COMMENTS is narrowed to Int the same way as _id, keeping only the low 32 bits
            // of a larger value.
            _tmpTotalComments = _stmt.getLong(_cursorIndexOfTotalComments).toInt()
          }
          val _tmpHasNewComments: Boolean?
          val _tmp_25: Int?
          if (_stmt.isNull(_cursorIndexOfHasNewComments)) {
            _tmp_25 = null
          } else {
            _tmp_25 = _stmt.getLong(_cursorIndexOfHasNewComments).toInt()
          }
          _tmpHasNewComments = _tmp_25?.let{ it != 0 }
          val _tmpAllowRepoExport: Boolean?
          val _tmp_26: Int?
          if (_stmt.isNull(_cursorIndexOfAllowRepoExport)) {
            _tmp_26 = null
          } else {
            _tmp_26 = _stmt.getLong(_cursorIndexOfAllowRepoExport).toInt()
          }
          _tmpAllowRepoExport = _tmp_26?.let{ it != 0 }
          val _tmpEncrypt: Boolean?
          val _tmp_27: Int?
          if (_stmt.isNull(_cursorIndexOfEncrypt)) {
            _tmp_27 = null
          } else {
            _tmp_27 = _stmt.getLong(_cursorIndexOfEncrypt).toInt()
          }
          _tmpEncrypt = _tmp_27?.let{ it != 0 }
          val _tmpTag: String?
          if (_stmt.isNull(_cursorIndexOfTag)) {
            _tmpTag = null
          } else {
            _tmpTag = _stmt.e6(_cursorIndexOfTag)
          }
          val _tmpAcknowledgementInfo: EventInfo?
          val _tmp_28: String?
          if (_stmt.isNull(_cursorIndexOfAcknowledgementInfo)) {
            _tmp_28 = null
          } else {
            _tmp_28 = _stmt.e6(_cursorIndexOfAcknowledgementInfo)
          }
          // ACKNOWLEDGEMENT_INFO is kept as text in the row and becomes an EventInfo through the
          // converter.
          _tmpAcknowledgementInfo = dao.eventInfoConverter.convertToEntityProperty(_tmp_28)
          val _tmpLastDownloaded: Date?
          val _tmp_29: Long?
          if (_stmt.isNull(_cursorIndexOfLastDownloaded)) {
            _tmp_29 = null
          } else {
            _tmp_29 = _stmt.getLong(_cursorIndexOfLastDownloaded)
          }
          // LAST_DOWNLOADED is the last column read. Its date conversion uses the same converter
          // instance as the other five date columns.
          _tmpLastDownloaded = dao.dateLongConverter.toDate(_tmp_29)
          // Arguments are positional, so their order must match the FileEntity constructor
          // exactly. Adding or moving a column means changing the index lookup, the read block and
          // this position together.
          _item_1 = FileEntity(_tmpId,_tmpLocalId_1,_tmpName,_tmpLink,_tmpType,_tmpEndDate,_tmpStartDate,_tmpMimeType,_tmpDescription,_tmpLastModifiedDate,_tmpFavorite,_tmpLastOpened,_tmpVersionId,_tmpHash,_tmpSize,_tmpNotes,_tmpOwner,_tmpVersion,_tmpAuthor,_tmpSubject,_tmpKeywords,_tmpFolderId,_tmpRepositoryId,_tmpPermissions,_tmpCanEmail,_tmpCanPrint,_tmpCanAnnotate,_tmpExportable,_tmpEditable,_tmpCheckedOutBy,_tmpIsDownloaded,_tmpLogicalFilePath,_tmpEntityType,_tmpRoaming,_tmpCategories,_tmpTransferMethod,_tmpHashAlgorithm,_tmpPriority,_tmpLatestVersionId,_tmpCreated,_tmpCreatedBy,_tmpImportance,_tmpOnlineOnly,_tmpForce,_tmpContentExternalId,_tmpRequired,_tmpAcknowledgementRequired,_tmpWatermark,_tmpCanShareLink,_tmpShared,_tmpTotalComments,_tmpHasNewComments,_tmpAllowRepoExport,_tmpEncrypt,_tmpTag,_tmpAcknowledgementInfo,_tmpLastDownloaded)
          _result.add(_item_1)
        }
        // The list is returned from inside try, and the finally block still closes the statement
        // before control leaves the method.
        return _result
      } finally {
        // Closing here releases the statement on both the normal path and any exception thrown
        // while binding or reading.
        _stmt.close()
      }
    }
  }
}
