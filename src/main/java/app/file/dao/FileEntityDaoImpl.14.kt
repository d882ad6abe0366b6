/*
 * Reads rows from a caller-supplied SQL statement into FileEntity objects, and sends single or
 * bulk inserts to a stored insertion adapter, all on an SQLiteConnection passed in by the caller.
 * The class holds one instance of each type converter. The companion functions reach those
 * converters, and the adapter, through an explicit instance argument, because a companion has no
 * implicit access to instance members. Reading looks up every column index once and then walks the
 * rows. On each row, NULL becomes null, integer flags become Booleans, and stored longs, strings
 * and ints become dates, enums and value objects through the converters. The adapter is lateinit,
 * so it must be assigned before either insert function runs.
 */
package app.file.dao

import androidx.room.RoomDatabase
import androidx.room.y_2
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
import com.lanrilor.contentsdk.enums.FileTypeX
import com.lanrilor.contentsdk.transfers.enums.TransferMethod
import com.lanrilor.contentsdk.transfers.enums.TransferPriority
import dbutil.CursorUtil
import java.util.Date
import sqlite.SQLiteConnection
import sqlite.SQLiteStatement

// Room DAO implementation for file entities: type converters, the database and the insert adapter,
// plus helpers that run on a database connection.
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class FileEntityDaoImpl() : FileEntityDao {
  /**
   * Late-initialised handle to the Room database. Reading it before it is assigned throws
   * UninitializedPropertyAccessException. None of the companion functions read it, because they
   * work only on the connection handed to them.
   */
  lateinit var __db: RoomDatabase

  /**
   * Turns LOCAL_ID text into a FileLocalId. Like every converter field here, one instance per DAO
   * is reused for every row of every query run through this instance.
   */
  val fileLocalIdConverter: FileLocalIdConverter = FileLocalIdConverter()

  /**
   * Maps the integer TYPE column to a FileTypeX through toFileTypeX, rather than through the
   * convertToEntityProperty name that most of the other converters use.
   */
  val fileTypeXConverter: FileTypeXConverter = FileTypeXConverter()

  /**
   * Shared by all six date columns: END_DATE, START_DATE, LAST_MODIFIED, LAST_OPENED, CREATED and
   * LAST_DOWNLOADED. Each column is read as a nullable Long and passed through toDate, which
   * returns a nullable Date.
   */
  val dateLongConverter: DateLongConverter = DateLongConverter()

  /**
   * Converts ENTITY_TYPE text into an EntityType. The result is declared non-null even when the
   * column is NULL.
   */
  val entityTypeConverter: EntityTypeConverter = EntityTypeConverter()

  /**
   * Converts CATEGORIES text into a Categories value. The read path below passes it null when the
   * column is NULL.
   */
  val categoryTypeConverter: CategoryTypeConverter = CategoryTypeConverter()

  /**
   * Converts the integer TRANSFER_METHOD column into a TransferMethod.
   */
  val transferMethodConverter: TransferMethodConverter = TransferMethodConverter()

  /**
   * Converts the integer PRIORITY column into a TransferPriority. The result is declared non-null,
   * so the converter must also handle a null input.
   */
  val transferPriorityConverter: TransferPriorityConverter = TransferPriorityConverter()

  /**
   * Converts ACKNOWLEDGEMENT_INFO text into an EventInfo, the only structured value built from a
   * text column besides categories and local id.
   */
  val eventInfoConverter: EventInfoConverter = EventInfoConverter()

  /**
   * Both insert and insertAll delegate to this object. It must be assigned before either of them
   * is called, or the lateinit read throws UninitializedPropertyAccessException.
   */
  lateinit var __insertionAdapterFileEntity: y_2<FileEntity>

  companion object {
    // Runs the given query and maps every result row to a file entity.
    fun queryFavoriteFiles(_sql: String, _self: FileEntityDaoImpl, _connection: SQLiteConnection):
        List<FileEntity> {
      // Prepares the caller's SQL exactly as given and binds no arguments, so the string must be
      // complete. Which rows come back depends entirely on _sql; this function adds no filter of
      // its own.
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The try/finally closes the statement on every exit: after the last row, or when step, a
      // column read or a converter throws.
      try {
        // Each column index is looked up by name once, before the loop. The reads on each row then
        // go by position instead of repeating the name lookup for every column of every row.
        val _columnIndexOfId: Int = CursorUtil.getColumnIndex(_stmt, "_id")
        val _columnIndexOfLocalId: Int = CursorUtil.getColumnIndex(_stmt, "LOCAL_ID")
        val _columnIndexOfName: Int = CursorUtil.getColumnIndex(_stmt, "NAME")
        val _columnIndexOfLink: Int = CursorUtil.getColumnIndex(_stmt, "LINK")
        val _columnIndexOfType: Int = CursorUtil.getColumnIndex(_stmt, "TYPE")
        val _columnIndexOfEndDate: Int = CursorUtil.getColumnIndex(_stmt, "END_DATE")
        val _columnIndexOfStartDate: Int = CursorUtil.getColumnIndex(_stmt, "START_DATE")
        val _columnIndexOfMimeType: Int = CursorUtil.getColumnIndex(_stmt, "MIME_TYPE")
        val _columnIndexOfDescription: Int = CursorUtil.getColumnIndex(_stmt, "DESCRIPTION")
        val _columnIndexOfLastModified: Int = CursorUtil.getColumnIndex(_stmt, "LAST_MODIFIED")
        val _columnIndexOfIsFavorite: Int = CursorUtil.getColumnIndex(_stmt, "IS_FAVORITE")
        val _columnIndexOfLastOpened: Int = CursorUtil.getColumnIndex(_stmt, "LAST_OPENED")
        val _columnIndexOfVersionId: Int = CursorUtil.getColumnIndex(_stmt, "VERSION_ID")
        val _columnIndexOfHash: Int = CursorUtil.getColumnIndex(_stmt, "HASH")
        val _columnIndexOfSize: Int = CursorUtil.getColumnIndex(_stmt, "SIZE")
        val _columnIndexOfNotes: Int = CursorUtil.getColumnIndex(_stmt, "NOTES")
        val _columnIndexOfOwner: Int = CursorUtil.getColumnIndex(_stmt, "OWNER")
        val _columnIndexOfVersion: Int = CursorUtil.getColumnIndex(_stmt, "VERSION")
        val _columnIndexOfAuthor: Int = CursorUtil.getColumnIndex(_stmt, "AUTHOR")
        val _columnIndexOfSubject: Int = CursorUtil.getColumnIndex(_stmt, "SUBJECT")
        val _columnIndexOfKeywords: Int = CursorUtil.getColumnIndex(_stmt, "KEYWORDS")
        val _columnIndexOfFolderId: Int = CursorUtil.getColumnIndex(_stmt, "FOLDER_ID")
        val _columnIndexOfRepositoryId: Int = CursorUtil.getColumnIndex(_stmt, "REPOSITORY_ID")
        val _columnIndexOfPermissions: Int = CursorUtil.getColumnIndex(_stmt, "PERMISSIONS")
        val _columnIndexOfCanEmail: Int = CursorUtil.getColumnIndex(_stmt, "CAN_EMAIL")
        val _columnIndexOfCanPrint: Int = CursorUtil.getColumnIndex(_stmt, "CAN_PRINT")
        val _columnIndexOfCanAnnotate: Int = CursorUtil.getColumnIndex(_stmt, "CAN_ANNOTATE")
        val _columnIndexOfExportable: Int = CursorUtil.getColumnIndex(_stmt, "EXPORTABLE")
        val _columnIndexOfEditable: Int = CursorUtil.getColumnIndex(_stmt, "EDITABLE")
        val _columnIndexOfCheckedOutUser: Int = CursorUtil.getColumnIndex(_stmt, "CHECKED_OUT_USER")
        val _columnIndexOfIsDownloaded: Int = CursorUtil.getColumnIndex(_stmt, "IS_DOWNLOADED")
        val _columnIndexOfLogicalFilePath: Int = CursorUtil.getColumnIndex(_stmt, "LOGICAL_FILE_PATH")
        val _columnIndexOfEntityType: Int = CursorUtil.getColumnIndex(_stmt, "ENTITY_TYPE")
        val _columnIndexOfRoaming: Int = CursorUtil.getColumnIndex(_stmt, "ROAMING")
        val _columnIndexOfCategories: Int = CursorUtil.getColumnIndex(_stmt, "CATEGORIES")
        val _columnIndexOfTransferMethod: Int = CursorUtil.getColumnIndex(_stmt, "TRANSFER_METHOD")
        val _columnIndexOfHashAlgorithm: Int = CursorUtil.getColumnIndex(_stmt, "HASH_ALGORITHM")
        val _columnIndexOfPriority: Int = CursorUtil.getColumnIndex(_stmt, "PRIORITY")
        // The lookup uses the exact spelling LATEST_VERSIOND_ID, and it must match the column name
        // the query returns. Renaming either side alone breaks this field's mapping.
        val _columnIndexOfLatestVersionId: Int = CursorUtil.getColumnIndex(_stmt, "LATEST_VERSIOND_ID")
        val _columnIndexOfCreated: Int = CursorUtil.getColumnIndex(_stmt, "CREATED")
        val _columnIndexOfCreatedBy: Int = CursorUtil.getColumnIndex(_stmt, "CREATED_BY")
        val _columnIndexOfImportance: Int = CursorUtil.getColumnIndex(_stmt, "IMPORTANCE")
        val _columnIndexOfOnlineOnly: Int = CursorUtil.getColumnIndex(_stmt, "ONLINE_ONLY")
        val _columnIndexOfForce: Int = CursorUtil.getColumnIndex(_stmt, "FORCE")
        val _columnIndexOfContentExternalId: Int = CursorUtil.getColumnIndex(_stmt, "CONTENT_EXTERNAL_ID")
        val _columnIndexOfRequired: Int = CursorUtil.getColumnIndex(_stmt, "REQUIRED")
        val _columnIndexOfAcknowledgementRequired: Int = CursorUtil.getColumnIndex(_stmt,
            "ACKNOWLEDGEMENT_REQUIRED")
        val _columnIndexOfWatermark: Int = CursorUtil.getColumnIndex(_stmt, "WATERMARK")
        val _columnIndexOfCanShareLink: Int = CursorUtil.getColumnIndex(_stmt, "CAN_SHARE_LINK")
        val _columnIndexOfIsSharedLink: Int = CursorUtil.getColumnIndex(_stmt, "IS_SHARED_LINK")
        val _columnIndexOfTotalComments: Int = CursorUtil.getColumnIndex(_stmt, "TOTAL_COMMENTS")
        val _columnIndexOfHasNewComments: Int = CursorUtil.getColumnIndex(_stmt, "HAS_NEW_COMMENTS")
        val _columnIndexOfAllowRepoExport: Int = CursorUtil.getColumnIndex(_stmt, "ALLOW_REPO_EXPORT")
        val _columnIndexOfEncrypt: Int = CursorUtil.getColumnIndex(_stmt, "ENCRYPT")
        val _columnIndexOfTag: Int = CursorUtil.getColumnIndex(_stmt, "TAG")
        // ACKNOWLEDGEMENT_INFO holds text that eventInfoConverter later turns into an EventInfo,
        // unlike most text columns, which are kept as plain strings.
        val _columnIndexOfAcknowledgementInfo: Int = CursorUtil.getColumnIndex(_stmt, "ACKNOWLEDGEMENT_INFO")
        val _columnIndexOfLastDownloaded: Int = CursorUtil.getColumnIndex(_stmt, "LAST_DOWNLOADED")
        // Entities are added in the order step yields rows, so any ORDER BY in _sql carries
        // through to the list. If no rows match, the loop never runs and an empty list is
        // returned.
        val _result: MutableList<FileEntity> = mutableListOf()
        // step advances to the next row and returns false after the last one, which ends the loop.
        while (_stmt.step()) {
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            // _id is read as a Long and narrowed with toInt, which keeps only the low 32 bits. For
            // example, 4294967297 would become 1.
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpLocalId: String?
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmpLocalId = null
          } else {
            _tmpLocalId = _stmt.getText(_columnIndexOfLocalId)
          }
          // The converter is called even when LOCAL_ID is NULL, with null as its input. Because
          // FileLocalId is declared non-null, the converter has to return some value for that case
          // too.
          val _tmpLocalId_1: FileLocalId = _self.fileLocalIdConverter.convertToEntityProperty(_tmpLocalId)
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
          // A NULL TYPE is passed on as null, and the declared non-null FileTypeX result means
          // toFileTypeX supplies a value for it.
          val _tmpType_1: FileTypeX = _self.fileTypeXConverter.toFileTypeX(_tmpType)
          val _tmpEndDate: Long?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmpEndDate = null
          } else {
            _tmpEndDate = _stmt.getLong(_columnIndexOfEndDate)
          }
          // Unlike the enum converters, the date result is nullable, so a missing END_DATE can
          // stay absent on the entity.
          val _tmpEndDate_1: Date? = _self.dateLongConverter.toDate(_tmpEndDate)
          val _tmpStartDate: Long?
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmpStartDate = null
          } else {
            _tmpStartDate = _stmt.getLong(_columnIndexOfStartDate)
          }
          val _tmpStartDate_1: Date? = _self.dateLongConverter.toDate(_tmpStartDate)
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
          val _tmpLastModified_1: Date? = _self.dateLongConverter.toDate(_tmpLastModified)
          // Boolean columns take two steps: first read the column as an Int?, then map it. NULL
          // stays null, 0 becomes false, and any other value becomes true, so stored 1 and stored
          // 5 both read as true.
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfIsFavorite)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          }
          val _tmpIsFavorite: Boolean?
          if (_tmp == null) {
            _tmpIsFavorite = null
          } else {
            _tmpIsFavorite = _tmp != 0
          }
          val _tmpLastOpened: Long?
          if (_stmt.isNull(_columnIndexOfLastOpened)) {
            _tmpLastOpened = null
          } else {
            _tmpLastOpened = _stmt.getLong(_columnIndexOfLastOpened)
          }
          val _tmpLastOpened_1: Date? = _self.dateLongConverter.toDate(_tmpLastOpened)
          // VERSION_ID stays a raw Long with no converter, unlike the date columns, which share
          // the same Long read but then go through toDate.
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
          // SIZE is kept as a full Long without narrowing, so values above the Int range survive
          // intact.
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
          // PERMISSIONS is passed through as a raw Long. Nothing here interprets its bits.
          val _tmpPermissions: Long?
          if (_stmt.isNull(_columnIndexOfPermissions)) {
            _tmpPermissions = null
          } else {
            _tmpPermissions = _stmt.getLong(_columnIndexOfPermissions)
          }
          // The numbered temporaries _tmp_1 to _tmp_17 follow the column order of the Boolean
          // flags. Each one feeds only the flag declared right after it.
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfCanEmail)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfCanEmail).toInt()
          }
          val _tmpCanEmail: Boolean?
          if (_tmp_1 == null) {
            _tmpCanEmail = null
          } else {
            _tmpCanEmail = _tmp_1 != 0
          }
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfCanPrint)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfCanPrint).toInt()
          }
          val _tmpCanPrint: Boolean?
          if (_tmp_2 == null) {
            _tmpCanPrint = null
          } else {
            _tmpCanPrint = _tmp_2 != 0
          }
          val _tmp_3: Int?
          if (_stmt.isNull(_columnIndexOfCanAnnotate)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfCanAnnotate).toInt()
          }
          val _tmpCanAnnotate: Boolean?
          if (_tmp_3 == null) {
            _tmpCanAnnotate = null
          } else {
            _tmpCanAnnotate = _tmp_3 != 0
          }
          val _tmp_4: Int?
          if (_stmt.isNull(_columnIndexOfExportable)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfExportable).toInt()
          }
          val _tmpExportable: Boolean?
          if (_tmp_4 == null) {
            _tmpExportable = null
          } else {
            _tmpExportable = _tmp_4 != 0
          }
          val _tmp_5: Int?
          if (_stmt.isNull(_columnIndexOfEditable)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfEditable).toInt()
          }
          val _tmpEditable: Boolean?
          if (_tmp_5 == null) {
            _tmpEditable = null
          } else {
            _tmpEditable = _tmp_5 != 0
          }
          val _tmpCheckedOutUser: String?
          if (_stmt.isNull(_columnIndexOfCheckedOutUser)) {
            _tmpCheckedOutUser = null
          } else {
            _tmpCheckedOutUser = _stmt.getText(_columnIndexOfCheckedOutUser)
          }
          val _tmp_6: Int?
          if (_stmt.isNull(_columnIndexOfIsDownloaded)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfIsDownloaded).toInt()
          }
          val _tmpIsDownloaded: Boolean?
          if (_tmp_6 == null) {
            _tmpIsDownloaded = null
          } else {
            _tmpIsDownloaded = _tmp_6 != 0
          }
          val _tmpLogicalFilePath: String?
          if (_stmt.isNull(_columnIndexOfLogicalFilePath)) {
            _tmpLogicalFilePath = null
          } else {
            _tmpLogicalFilePath = _stmt.getText(_columnIndexOfLogicalFilePath)
          }
          val _tmpEntityType: String?
          if (_stmt.isNull(_columnIndexOfEntityType)) {
            _tmpEntityType = null
          } else {
            _tmpEntityType = _stmt.getText(_columnIndexOfEntityType)
          }
          // ENTITY_TYPE is read as text and converted. As with the local id, a NULL column still
          // yields a non-null EntityType from the converter.
          val _tmpEntityType_1: EntityType = _self.entityTypeConverter.convertToEntityProperty(_tmpEntityType)
          val _tmp_7: Int?
          if (_stmt.isNull(_columnIndexOfRoaming)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfRoaming).toInt()
          }
          val _tmpRoaming: Boolean?
          if (_tmp_7 == null) {
            _tmpRoaming = null
          } else {
            _tmpRoaming = _tmp_7 != 0
          }
          val _tmpCategories: String?
          if (_stmt.isNull(_columnIndexOfCategories)) {
            _tmpCategories = null
          } else {
            _tmpCategories = _stmt.getText(_columnIndexOfCategories)
          }
          // CATEGORIES text, or null, becomes a non-null Categories object.
          val _tmpCategories_1: Categories = _self.categoryTypeConverter.convertToEntityProperty(_tmpCategories)
          val _tmpTransferMethod: Int?
          if (_stmt.isNull(_columnIndexOfTransferMethod)) {
            _tmpTransferMethod = null
          } else {
            _tmpTransferMethod = _stmt.getLong(_columnIndexOfTransferMethod).toInt()
          }
          // TRANSFER_METHOD is read as an Int?, and the converter maps it, including null, to a
          // non-null TransferMethod.
          val _tmpTransferMethod_1: TransferMethod =
              _self.transferMethodConverter.convertToEntityProperty(_tmpTransferMethod)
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
          // PRIORITY goes through the same Int?-to-enum pattern as the transfer method, using its
          // own converter.
          val _tmpPriority_1: TransferPriority =
              _self.transferPriorityConverter.convertToEntityProperty(_tmpPriority)
          // LATEST_VERSIOND_ID is read as a raw Long, like VERSION_ID, with no conversion.
          val _tmpLatestVersionId: Long?
          if (_stmt.isNull(_columnIndexOfLatestVersionId)) {
            _tmpLatestVersionId = null
          } else {
            _tmpLatestVersionId = _stmt.getLong(_columnIndexOfLatestVersionId)
          }
          val _tmpCreated: Long?
          if (_stmt.isNull(_columnIndexOfCreated)) {
            _tmpCreated = null
          } else {
            _tmpCreated = _stmt.getLong(_columnIndexOfCreated)
          }
          val _tmpCreated_1: Date? = _self.dateLongConverter.toDate(_tmpCreated)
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
          val _tmp_8: Int?
          if (_stmt.isNull(_columnIndexOfOnlineOnly)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getLong(_columnIndexOfOnlineOnly).toInt()
          }
          val _tmpOnlineOnly: Boolean?
          if (_tmp_8 == null) {
            _tmpOnlineOnly = null
          } else {
            _tmpOnlineOnly = _tmp_8 != 0
          }
          val _tmp_9: Int?
          if (_stmt.isNull(_columnIndexOfForce)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getLong(_columnIndexOfForce).toInt()
          }
          val _tmpForce: Boolean?
          if (_tmp_9 == null) {
            _tmpForce = null
          } else {
            _tmpForce = _tmp_9 != 0
          }
          val _tmpContentExternalId: String?
          if (_stmt.isNull(_columnIndexOfContentExternalId)) {
            _tmpContentExternalId = null
          } else {
            _tmpContentExternalId = _stmt.getText(_columnIndexOfContentExternalId)
          }
          val _tmp_10: Int?
          if (_stmt.isNull(_columnIndexOfRequired)) {
            _tmp_10 = null
          } else {
            _tmp_10 = _stmt.getLong(_columnIndexOfRequired).toInt()
          }
          val _tmpRequired: Boolean?
          if (_tmp_10 == null) {
            _tmpRequired = null
          } else {
            _tmpRequired = _tmp_10 != 0
          }
          val _tmp_11: Int?
          if (_stmt.isNull(_columnIndexOfAcknowledgementRequired)) {
            _tmp_11 = null
          } else {
            _tmp_11 = _stmt.getLong(_columnIndexOfAcknowledgementRequired).toInt()
          }
          val _tmpAcknowledgementRequired: Boolean?
          if (_tmp_11 == null) {
            _tmpAcknowledgementRequired = null
          } else {
            _tmpAcknowledgementRequired = _tmp_11 != 0
          }
          val _tmp_12: Int?
          if (_stmt.isNull(_columnIndexOfWatermark)) {
            _tmp_12 = null
          } else {
            _tmp_12 = _stmt.getLong(_columnIndexOfWatermark).toInt()
          }
          val _tmpWatermark: Boolean?
          if (_tmp_12 == null) {
            _tmpWatermark = null
          } else {
            _tmpWatermark = _tmp_12 != 0
          }
          val _tmp_13: Int?
          if (_stmt.isNull(_columnIndexOfCanShareLink)) {
            _tmp_13 = null
          } else {
            _tmp_13 = _stmt.getLong(_columnIndexOfCanShareLink).toInt()
          }
          val _tmpCanShareLink: Boolean?
          if (_tmp_13 == null) {
            _tmpCanShareLink = null
          } else {
            _tmpCanShareLink = _tmp_13 != 0
          }
          val _tmp_14: Int?
          if (_stmt.isNull(_columnIndexOfIsSharedLink)) {
            _tmp_14 = null
          } else {
            _tmp_14 = _stmt.getLong(_columnIndexOfIsSharedLink).toInt()
          }
          val _tmpIsSharedLink: Boolean?
          if (_tmp_14 == null) {
            _tmpIsSharedLink = null
          } else {
            _tmpIsSharedLink = _tmp_14 != 0
          }
          // TOTAL_COMMENTS is a count kept as an Int?, not a flag, so a stored 0 stays 0 rather
          // than becoming false.
          val _tmpTotalComments: Int?
          if (_stmt.isNull(_columnIndexOfTotalComments)) {
            _tmpTotalComments = null
          } else {
            _tmpTotalComments = _stmt.getLong(_columnIndexOfTotalComments).toInt()
          }
          val _tmp_15: Int?
          if (_stmt.isNull(_columnIndexOfHasNewComments)) {
            _tmp_15 = null
          } else {
            _tmp_15 = _stmt.getLong(_columnIndexOfHasNewComments).toInt()
          }
          val _tmpHasNewComments: Boolean?
          if (_tmp_15 == null) {
            _tmpHasNewComments = null
          } else {
            _tmpHasNewComments = _tmp_15 != 0
          }
          val _tmp_16: Int?
          if (_stmt.isNull(_columnIndexOfAllowRepoExport)) {
            _tmp_16 = null
          } else {
            _tmp_16 = _stmt.getLong(_columnIndexOfAllowRepoExport).toInt()
          }
          val _tmpAllowRepoExport: Boolean?
          if (_tmp_16 == null) {
            _tmpAllowRepoExport = null
          } else {
            _tmpAllowRepoExport = _tmp_16 != 0
          }
          val _tmp_17: Int?
          if (_stmt.isNull(_columnIndexOfEncrypt)) {
            _tmp_17 = null
          } else {
            _tmp_17 = _stmt.getLong(_columnIndexOfEncrypt).toInt()
          }
          // The branches are in the opposite order to the other flags but give the same mapping: a
          // non-null value becomes true unless it is 0, and NULL stays null.
          val _tmpEncrypt: Boolean?
          if (_tmp_17 != null) {
            _tmpEncrypt = _tmp_17 != 0
          } else {
            _tmpEncrypt = null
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
          // ACKNOWLEDGEMENT_INFO text, or null, becomes a non-null EventInfo through the shared
          // converter.
          val _tmpAcknowledgementInfo_1: EventInfo =
              _self.eventInfoConverter.convertToEntityProperty(_tmpAcknowledgementInfo)
          val _tmpLastDownloaded: Long?
          if (_stmt.isNull(_columnIndexOfLastDownloaded)) {
            _tmpLastDownloaded = null
          } else {
            _tmpLastDownloaded = _stmt.getLong(_columnIndexOfLastDownloaded)
          }
          // LAST_DOWNLOADED is the last of the six date columns handled by the one shared
          // dateLongConverter.
          val _tmpLastDownloaded_1: Date? = _self.dateLongConverter.toDate(_tmpLastDownloaded)
          // Arguments are positional and must follow FileEntity's constructor order exactly. Many
          // neighbours share a type, such as the runs of Boolean? flags and String? fields, so
          // swapping two would still compile but put values in the wrong fields. Adding a column
          // means adding its index lookup, its read and its argument, each in the matching
          // position.
          val _item: FileEntity = FileEntity(_tmpId,_tmpLocalId_1,_tmpName,_tmpLink,_tmpType_1,_tmpEndDate_1,_tmpStartDate_1,_tmpMimeType,_tmpDescription,_tmpLastModified_1,_tmpIsFavorite,_tmpLastOpened_1,_tmpVersionId,_tmpHash,_tmpSize,_tmpNotes,_tmpOwner,_tmpVersion,_tmpAuthor,_tmpSubject,_tmpKeywords,_tmpFolderId,_tmpRepositoryId,_tmpPermissions,_tmpCanEmail,_tmpCanPrint,_tmpCanAnnotate,_tmpExportable,_tmpEditable,_tmpCheckedOutUser,_tmpIsDownloaded,_tmpLogicalFilePath,_tmpEntityType_1,_tmpRoaming,_tmpCategories_1,_tmpTransferMethod_1,_tmpHashAlgorithm,_tmpPriority_1,_tmpLatestVersionId,_tmpCreated_1,_tmpCreatedBy,_tmpImportance,_tmpOnlineOnly,_tmpForce,_tmpContentExternalId,_tmpRequired,_tmpAcknowledgementRequired,_tmpWatermark,_tmpCanShareLink,_tmpIsSharedLink,_tmpTotalComments,_tmpHasNewComments,_tmpAllowRepoExport,_tmpEncrypt,_tmpTag,_tmpAcknowledgementInfo_1,_tmpLastDownloaded_1)
          _result.add(_item)
        }
        // The list is returned before the finally block closes the statement. It holds fully built
        // entities, so it stays usable after the statement is closed.
        return _result
      } finally {
        _stmt.close()
      }
    }

    // Takes the DAO instance explicitly because this lives in the companion object and needs it to
    // reach the adapter field.
    fun insertAll(
      `$self`: FileEntityDaoImpl,
      entities: List<FileEntity>,
      _connection: SQLiteConnection,
    ) {
      // The list and the connection go to the adapter unchanged in a single call. This function
      // adds no loop, transaction or result of its own.
      `$self`.__insertionAdapterFileEntity.c(_connection, entities)
    }

    // Single-entity counterpart of insertAll. It uses the same adapter and connection, so it has
    // the same lateinit precondition.
    fun insert(
      `$self`: FileEntityDaoImpl,
      entity: FileEntity,
      _connection: SQLiteConnection,
    ) {
      // The entity is passed straight through. Nothing is returned to the caller, so no generated
      // id or row count comes back from this function.
      `$self`.__insertionAdapterFileEntity.d(_connection, entity)
    }
  }
}
