/*
 * Reads file rows from a SQL query into FileEntity objects, and passes FileEntity updates and
 * deletes to two adapter fields. The class holds one converter per typed column. Companion
 * functions receive the instance as `dao` together with an open SQLiteConnection2, and reach the
 * converters and adapters through it. queryFiles binds its arguments, looks up each named column
 * once, then steps through the rows, turning each into a FileEntity with nullable reads,
 * integer-to-Boolean mapping and converter calls. The update, delete and accessor functions
 * forward straight to the instance's fields.
 */
package app.file.dao

import androidx.room.w_2
import app.data.FileEntity
import com.lanrilor.contentsdk.entities.typeConverter.CategoryTypeConverter
import com.lanrilor.contentsdk.entities.typeConverter.DateLongConverter
import com.lanrilor.contentsdk.entities.typeConverter.EntityTypeConverter
import com.lanrilor.contentsdk.entities.typeConverter.EventInfoConverter
import com.lanrilor.contentsdk.entities.typeConverter.FileLocalIdConverter
import com.lanrilor.contentsdk.entities.typeConverter.FileTypeXConverter
import com.lanrilor.contentsdk.entities.typeConverter.TransferMethodConverter
import com.lanrilor.contentsdk.entities.typeConverter.TransferPriorityConverter
import com.lanrilor.contentsdk.enums.FileType
import dbutil.CursorUtil
import sqldriver.SQLiteConnection2
import sqldriver.SQLiteStatement2

/**
 * Holds the converters and adapters that the static companion functions use. None of those
 * functions keeps its own state, so every call must be given the instance and a connection.
 */
public class FileEntityDaoImpl : FileEntityDao {
  /**
   * Turns the LOCAL_ID text column into the entity's local id while rows are read.
   */
  public val fileLocalIdConverter: FileLocalIdConverter

  public val fileTypeXConverter: FileTypeXConverter

  /**
   * One converter serves all seven millisecond columns: END_DATE, START_DATE, LAST_MODIFIED,
   * LAST_OPENED, CREATED and LAST_DOWNLOADED, each passed through toDate.
   */
  public val dateLongConverter: DateLongConverter

  public val entityTypeConverter: EntityTypeConverter

  public val categoryTypeConverter: CategoryTypeConverter

  public val transferMethodConverter: TransferMethodConverter

  public val transferPriorityConverter: TransferPriorityConverter

  public val eventInfoConverter: EventInfoConverter

  /**
   * Receives the connection with one entity in deleteEntity or with a list in deleteEntities. The
   * Int from its c or d call is returned unchanged.
   */
  public val deleteAdapterOfFileEntity: w_2<FileEntity>

  /**
   * Shared by updateEntity, updateEntityAlt and updateEntities. Those functions call c for a
   * single entity and d for a list.
   */
  public val updateAdapterOfFileEntity: w_2<FileEntity>

  /**
   * Static helpers, so callers that hold only a FileEntityDaoImpl and a connection can run the
   * query and adapter calls without extra wiring.
   */
  public companion object {
    // Runs `_sql` on `_connection` and returns one FileEntity per result row, in the order the
    // rows are stepped. The SQL must declare 7 + fileTypeCount positional parameters, in the
    // layout bound below. The result must contain every column looked up by name, or the lookup
    // throws before any row is read. A query with no matching rows gives an empty list.
    @JvmStatic
    public fun queryFiles(
      _sql: String,
      boundId: Long,
      boundText: String,
      fileTypes: List<FileType>,
      dao: FileEntityDaoImpl,
      fileTypeCount: Int,
      boundFlag: Boolean,
      boundFilter: String,
      _connection: SQLiteConnection2,
    ): List<FileEntity> {
      // The statement is prepared before the try. If prepare fails there is nothing to close; from
      // here on, the finally block closes the statement on every exit.
      val _stmt: SQLiteStatement2 = _connection.prepare(_sql)
      try {
        // Parameter 1 takes the id.
        _stmt.bindLong(1, boundId)
        // The same text is bound to both parameters 2 and 3, so the SQL uses that value in two
        // places.
        _stmt.bindText(2, boundText)
        _stmt.bindText(3, boundText)
        // File type arguments start at index 4; the remaining indexes follow the given count.
        var _argIndex: Int = 4
        // Each type is bound as the text that dao.fileTypeName gives for it, one index per list
        // element. An empty list binds nothing here and leaves index 4 for the flag.
        for (_fileType in fileTypes) {
          _stmt.bindText(_argIndex, dao.fileTypeName(_fileType))
          _argIndex++
        }
        // The later indexes come from fileTypeCount, not from `_argIndex`. They follow straight
        // after the type arguments only when fileTypeCount equals fileTypes.size. Example with two
        // types: types at 4 and 5, flag at 6, filter at 7, flag again at 8, filter again at 9.
        _stmt.bindLong(fileTypeCount + 4, (if (boundFlag) 1 else 0).toLong())
        // The filter text is bound twice, at fileTypeCount + 5 and fileTypeCount + 7, each time
        // after a copy of the flag. The SQL therefore pairs flag and filter in two places.
        _stmt.bindText(fileTypeCount + 5, boundFilter)
        _stmt.bindLong(fileTypeCount + 6, (if (boundFlag) 1 else 0).toLong())
        _stmt.bindText(fileTypeCount + 7, boundFilter)
        // Every column index is resolved once, before stepping, and reused for all rows.
        // getColumnIndexOrThrow fails on a missing name, so a query that leaves out any of these
        // columns throws instead of returning partial entities.
        val _columnIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfLocalId: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "LOCAL_ID")
        val _columnIndexOfName: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "NAME")
        val _columnIndexOfLink: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "LINK")
        val _columnIndexOfType: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "TYPE")
        val _columnIndexOfEndDate: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "END_DATE")
        val _columnIndexOfStartDate: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "START_DATE")
        val _columnIndexOfMimeType: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "MIME_TYPE")
        val _columnIndexOfDescription: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "DESCRIPTION")
        val _columnIndexOfLastModified: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "LAST_MODIFIED")
        val _columnIndexOfIsFavorite: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "IS_FAVORITE")
        val _columnIndexOfLastOpened: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "LAST_OPENED")
        val _columnIndexOfVersionId: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "VERSION_ID")
        val _columnIndexOfHash: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "HASH")
        val _columnIndexOfSize: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "SIZE")
        val _columnIndexOfNotes: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "NOTES")
        val _columnIndexOfOwner: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "OWNER")
        val _columnIndexOfVersion: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "VERSION")
        val _columnIndexOfAuthor: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "AUTHOR")
        val _columnIndexOfSubject: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "SUBJECT")
        val _columnIndexOfKeywords: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "KEYWORDS")
        val _columnIndexOfFolderId: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "FOLDER_ID")
        val _columnIndexOfRepositoryId: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "REPOSITORY_ID")
        val _columnIndexOfPermissions: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "PERMISSIONS")
        val _columnIndexOfCanEmail: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "CAN_EMAIL")
        val _columnIndexOfCanPrint: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "CAN_PRINT")
        val _columnIndexOfCanAnnotate: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "CAN_ANNOTATE")
        val _columnIndexOfExportable: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "EXPORTABLE")
        val _columnIndexOfEditable: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "EDITABLE")
        val _columnIndexOfCheckedOutUser: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "CHECKED_OUT_USER")
        val _columnIndexOfIsDownloaded: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "IS_DOWNLOADED")
        val _columnIndexOfLogicalFilePath: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "LOGICAL_FILE_PATH")
        val _columnIndexOfEntityType: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "ENTITY_TYPE")
        val _columnIndexOfRoaming: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "ROAMING")
        val _columnIndexOfCategories: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "CATEGORIES")
        val _columnIndexOfTransferMethod: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "TRANSFER_METHOD")
        val _columnIndexOfHashAlgorithm: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "HASH_ALGORITHM")
        val _columnIndexOfPriority: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "PRIORITY")
        val _columnIndexOfLatestVersionId: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "LATEST_VERSIOND_ID")
        val _columnIndexOfCreated: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "CREATED")
        val _columnIndexOfCreatedBy: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "CREATED_BY")
        val _columnIndexOfImportance: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "IMPORTANCE")
        val _columnIndexOfOnlineOnly: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "ONLINE_ONLY")
        val _columnIndexOfForce: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "FORCE")
        val _columnIndexOfContentExternalId: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "CONTENT_EXTERNAL_ID")
        val _columnIndexOfRequired: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "REQUIRED")
        val _columnIndexOfAcknowledgementRequired: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "ACKNOWLEDGEMENT_REQUIRED")
        val _columnIndexOfWatermark: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "WATERMARK")
        val _columnIndexOfCanShareLink: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "CAN_SHARE_LINK")
        val _columnIndexOfIsSharedLink: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "IS_SHARED_LINK")
        val _columnIndexOfTotalComments: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "TOTAL_COMMENTS")
        val _columnIndexOfHasNewComments: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "HAS_NEW_COMMENTS")
        val _columnIndexOfAllowRepoExport: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "ALLOW_REPO_EXPORT")
        val _columnIndexOfEncrypt: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "ENCRYPT")
        val _columnIndexOfTag: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "TAG")
        val _columnIndexOfAcknowledgementInfo: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "ACKNOWLEDGEMENT_INFO")
        val _columnIndexOfLastDownloaded: Int = CursorUtil.getColumnIndexOrThrow(_stmt, "LAST_DOWNLOADED")
        // Starts empty, so zero rows give an empty list rather than null.
        val _result: MutableList<FileEntity> = ArrayList()
        // step() advances one row at a time and returns false after the last row, which ends the
        // loop.
        while (_stmt.step()) {
          // Each column is first checked with isNull, so SQL NULL becomes Kotlin null instead of a
          // default value. The id is read as a Long and narrowed with toInt, which keeps only the
          // low 32 bits of values outside the Int range.
          val _tmpId: Int? = if (_stmt.isNull(_columnIndexOfId)) null else _stmt.getLong(_columnIndexOfId).toInt()
          // The raw text, or null, is handed to the converter. Its result type is whatever
          // FileLocalIdConverter returns.
          val _tmpLocalIdText: String? = if (_stmt.isNull(_columnIndexOfLocalId)) null else _stmt.getText(_columnIndexOfLocalId)
          val _tmpLocalId = dao.fileLocalIdConverter.convertToEntityProperty(_tmpLocalIdText)
          val _tmpName: String? = if (_stmt.isNull(_columnIndexOfName)) null else _stmt.getText(_columnIndexOfName)
          val _tmpLink: String? = if (_stmt.isNull(_columnIndexOfLink)) null else _stmt.getText(_columnIndexOfLink)
          // TYPE is stored as an integer and narrowed to Int before fileTypeXConverter maps it.
          val _tmpTypeValue: Int? = if (_stmt.isNull(_columnIndexOfType)) null else _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpType = dao.fileTypeXConverter.toFileTypeX(_tmpTypeValue)
          // Dates are stored as Long milliseconds and turned into date objects by
          // dateLongConverter.toDate. The null case is passed through for the converter to handle.
          val _tmpEndDateMillis: Long? = if (_stmt.isNull(_columnIndexOfEndDate)) null else _stmt.getLong(_columnIndexOfEndDate)
          val _tmpEndDate = dao.dateLongConverter.toDate(_tmpEndDateMillis)
          val _tmpStartDateMillis: Long? = if (_stmt.isNull(_columnIndexOfStartDate)) null else _stmt.getLong(_columnIndexOfStartDate)
          val _tmpStartDate = dao.dateLongConverter.toDate(_tmpStartDateMillis)
          val _tmpMimeType: String? = if (_stmt.isNull(_columnIndexOfMimeType)) null else _stmt.getText(_columnIndexOfMimeType)
          val _tmpDescription: String? = if (_stmt.isNull(_columnIndexOfDescription)) null else _stmt.getText(_columnIndexOfDescription)
          val _tmpLastModifiedMillis: Long? = if (_stmt.isNull(_columnIndexOfLastModified)) null else _stmt.getLong(_columnIndexOfLastModified)
          val _tmpLastModified = dao.dateLongConverter.toDate(_tmpLastModifiedMillis)
          // Integer flag columns become Boolean? values. Any non-zero value is true, so 1 and 2
          // both give true, 0 gives false, and NULL stays null. The same pattern repeats for every
          // `_tmp_n` flag below.
          val _tmp: Int? = if (_stmt.isNull(_columnIndexOfIsFavorite)) null else _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          val _tmpIsFavorite: Boolean? = _tmp?.let { it != 0 }
          val _tmpLastOpenedMillis: Long? = if (_stmt.isNull(_columnIndexOfLastOpened)) null else _stmt.getLong(_columnIndexOfLastOpened)
          val _tmpLastOpened = dao.dateLongConverter.toDate(_tmpLastOpenedMillis)
          // VERSION_ID, SIZE, FOLDER_ID, REPOSITORY_ID and PERMISSIONS keep the full Long. None of
          // them is narrowed to Int.
          val _tmpVersionId: Long? = if (_stmt.isNull(_columnIndexOfVersionId)) null else _stmt.getLong(_columnIndexOfVersionId)
          val _tmpHash: String? = if (_stmt.isNull(_columnIndexOfHash)) null else _stmt.getText(_columnIndexOfHash)
          val _tmpSize: Long? = if (_stmt.isNull(_columnIndexOfSize)) null else _stmt.getLong(_columnIndexOfSize)
          val _tmpNotes: String? = if (_stmt.isNull(_columnIndexOfNotes)) null else _stmt.getText(_columnIndexOfNotes)
          val _tmpOwner: String? = if (_stmt.isNull(_columnIndexOfOwner)) null else _stmt.getText(_columnIndexOfOwner)
          val _tmpVersion: String? = if (_stmt.isNull(_columnIndexOfVersion)) null else _stmt.getText(_columnIndexOfVersion)
          val _tmpAuthor: String? = if (_stmt.isNull(_columnIndexOfAuthor)) null else _stmt.getText(_columnIndexOfAuthor)
          val _tmpSubject: String? = if (_stmt.isNull(_columnIndexOfSubject)) null else _stmt.getText(_columnIndexOfSubject)
          val _tmpKeywords: String? = if (_stmt.isNull(_columnIndexOfKeywords)) null else _stmt.getText(_columnIndexOfKeywords)
          val _tmpFolderId: Long? = if (_stmt.isNull(_columnIndexOfFolderId)) null else _stmt.getLong(_columnIndexOfFolderId)
          val _tmpRepositoryId: Long? = if (_stmt.isNull(_columnIndexOfRepositoryId)) null else _stmt.getLong(_columnIndexOfRepositoryId)
          val _tmpPermissions: Long? = if (_stmt.isNull(_columnIndexOfPermissions)) null else _stmt.getLong(_columnIndexOfPermissions)
          val _tmp_1: Int? = if (_stmt.isNull(_columnIndexOfCanEmail)) null else _stmt.getLong(_columnIndexOfCanEmail).toInt()
          val _tmpCanEmail: Boolean? = _tmp_1?.let { it != 0 }
          val _tmp_2: Int? = if (_stmt.isNull(_columnIndexOfCanPrint)) null else _stmt.getLong(_columnIndexOfCanPrint).toInt()
          val _tmpCanPrint: Boolean? = _tmp_2?.let { it != 0 }
          val _tmp_3: Int? = if (_stmt.isNull(_columnIndexOfCanAnnotate)) null else _stmt.getLong(_columnIndexOfCanAnnotate).toInt()
          val _tmpCanAnnotate: Boolean? = _tmp_3?.let { it != 0 }
          val _tmp_4: Int? = if (_stmt.isNull(_columnIndexOfExportable)) null else _stmt.getLong(_columnIndexOfExportable).toInt()
          val _tmpExportable: Boolean? = _tmp_4?.let { it != 0 }
          val _tmp_5: Int? = if (_stmt.isNull(_columnIndexOfEditable)) null else _stmt.getLong(_columnIndexOfEditable).toInt()
          val _tmpEditable: Boolean? = _tmp_5?.let { it != 0 }
          val _tmpCheckedOutUser: String? = if (_stmt.isNull(_columnIndexOfCheckedOutUser)) null else _stmt.getText(_columnIndexOfCheckedOutUser)
          val _tmp_6: Int? = if (_stmt.isNull(_columnIndexOfIsDownloaded)) null else _stmt.getLong(_columnIndexOfIsDownloaded).toInt()
          val _tmpIsDownloaded: Boolean? = _tmp_6?.let { it != 0 }
          val _tmpLogicalFilePath: String? = if (_stmt.isNull(_columnIndexOfLogicalFilePath)) null else _stmt.getText(_columnIndexOfLogicalFilePath)
          // ENTITY_TYPE and CATEGORIES are stored as text and decoded by their own converters.
          // TRANSFER_METHOD and PRIORITY are stored as integers and narrowed to Int before
          // conversion.
          val _tmpEntityTypeText: String? = if (_stmt.isNull(_columnIndexOfEntityType)) null else _stmt.getText(_columnIndexOfEntityType)
          val _tmpEntityType = dao.entityTypeConverter.convertToEntityProperty(_tmpEntityTypeText)
          val _tmp_7: Int? = if (_stmt.isNull(_columnIndexOfRoaming)) null else _stmt.getLong(_columnIndexOfRoaming).toInt()
          val _tmpRoaming: Boolean? = _tmp_7?.let { it != 0 }
          val _tmpCategoriesText: String? = if (_stmt.isNull(_columnIndexOfCategories)) null else _stmt.getText(_columnIndexOfCategories)
          val _tmpCategories = dao.categoryTypeConverter.convertToEntityProperty(_tmpCategoriesText)
          val _tmpTransferMethodValue: Int? = if (_stmt.isNull(_columnIndexOfTransferMethod)) null else _stmt.getLong(_columnIndexOfTransferMethod).toInt()
          val _tmpTransferMethod = dao.transferMethodConverter.convertToEntityProperty(_tmpTransferMethodValue)
          val _tmpHashAlgorithm: String? = if (_stmt.isNull(_columnIndexOfHashAlgorithm)) null else _stmt.getText(_columnIndexOfHashAlgorithm)
          val _tmpPriorityValue: Int? = if (_stmt.isNull(_columnIndexOfPriority)) null else _stmt.getLong(_columnIndexOfPriority).toInt()
          val _tmpPriority = dao.transferPriorityConverter.convertToEntityProperty(_tmpPriorityValue)
          val _tmpLatestVersionId: Long? = if (_stmt.isNull(_columnIndexOfLatestVersionId)) null else _stmt.getLong(_columnIndexOfLatestVersionId)
          val _tmpCreatedMillis: Long? = if (_stmt.isNull(_columnIndexOfCreated)) null else _stmt.getLong(_columnIndexOfCreated)
          val _tmpCreated = dao.dateLongConverter.toDate(_tmpCreatedMillis)
          val _tmpCreatedBy: String? = if (_stmt.isNull(_columnIndexOfCreatedBy)) null else _stmt.getText(_columnIndexOfCreatedBy)
          val _tmpImportance: String? = if (_stmt.isNull(_columnIndexOfImportance)) null else _stmt.getText(_columnIndexOfImportance)
          val _tmp_8: Int? = if (_stmt.isNull(_columnIndexOfOnlineOnly)) null else _stmt.getLong(_columnIndexOfOnlineOnly).toInt()
          val _tmpOnlineOnly: Boolean? = _tmp_8?.let { it != 0 }
          val _tmp_9: Int? = if (_stmt.isNull(_columnIndexOfForce)) null else _stmt.getLong(_columnIndexOfForce).toInt()
          val _tmpForce: Boolean? = _tmp_9?.let { it != 0 }
          val _tmpContentExternalId: String? = if (_stmt.isNull(_columnIndexOfContentExternalId)) null else _stmt.getText(_columnIndexOfContentExternalId)
          val _tmp_10: Int? = if (_stmt.isNull(_columnIndexOfRequired)) null else _stmt.getLong(_columnIndexOfRequired).toInt()
          val _tmpRequired: Boolean? = _tmp_10?.let { it != 0 }
          val _tmp_11: Int? = if (_stmt.isNull(_columnIndexOfAcknowledgementRequired)) null else _stmt.getLong(_columnIndexOfAcknowledgementRequired).toInt()
          val _tmpAcknowledgementRequired: Boolean? = _tmp_11?.let { it != 0 }
          val _tmp_12: Int? = if (_stmt.isNull(_columnIndexOfWatermark)) null else _stmt.getLong(_columnIndexOfWatermark).toInt()
          val _tmpWatermark: Boolean? = _tmp_12?.let { it != 0 }
          val _tmp_13: Int? = if (_stmt.isNull(_columnIndexOfCanShareLink)) null else _stmt.getLong(_columnIndexOfCanShareLink).toInt()
          val _tmpCanShareLink: Boolean? = _tmp_13?.let { it != 0 }
          val _tmp_14: Int? = if (_stmt.isNull(_columnIndexOfIsSharedLink)) null else _stmt.getLong(_columnIndexOfIsSharedLink).toInt()
          val _tmpIsSharedLink: Boolean? = _tmp_14?.let { it != 0 }
          // TOTAL_COMMENTS is a plain count narrowed to Int. Unlike the flags around it, it is not
          // mapped to a Boolean.
          val _tmpTotalComments: Int? = if (_stmt.isNull(_columnIndexOfTotalComments)) null else _stmt.getLong(_columnIndexOfTotalComments).toInt()
          val _tmp_15: Int? = if (_stmt.isNull(_columnIndexOfHasNewComments)) null else _stmt.getLong(_columnIndexOfHasNewComments).toInt()
          val _tmpHasNewComments: Boolean? = _tmp_15?.let { it != 0 }
          val _tmp_16: Int? = if (_stmt.isNull(_columnIndexOfAllowRepoExport)) null else _stmt.getLong(_columnIndexOfAllowRepoExport).toInt()
          val _tmpAllowRepoExport: Boolean? = _tmp_16?.let { it != 0 }
          val _tmp_17: Int? = if (_stmt.isNull(_columnIndexOfEncrypt)) null else _stmt.getLong(_columnIndexOfEncrypt).toInt()
          val _tmpEncrypt: Boolean? = _tmp_17?.let { it != 0 }
          val _tmpTag: String? = if (_stmt.isNull(_columnIndexOfTag)) null else _stmt.getText(_columnIndexOfTag)
          // ACKNOWLEDGEMENT_INFO is text that eventInfoConverter turns into the entity's typed
          // value. A NULL column reaches the converter as null.
          val _tmpAcknowledgementInfoText: String? = if (_stmt.isNull(_columnIndexOfAcknowledgementInfo)) null else _stmt.getText(_columnIndexOfAcknowledgementInfo)
          val _tmpAcknowledgementInfo = dao.eventInfoConverter.convertToEntityProperty(_tmpAcknowledgementInfoText)
          val _tmpLastDownloadedMillis: Long? = if (_stmt.isNull(_columnIndexOfLastDownloaded)) null else _stmt.getLong(_columnIndexOfLastDownloaded)
          val _tmpLastDownloaded = dao.dateLongConverter.toDate(_tmpLastDownloadedMillis)
          // The arguments are positional. Their order must match FileEntity's constructor
          // parameters exactly; swapping two values of the same type would compile but store the
          // wrong field.
          _result.add(FileEntity(_tmpId, _tmpLocalId, _tmpName, _tmpLink, _tmpType, _tmpEndDate,
              _tmpStartDate, _tmpMimeType, _tmpDescription, _tmpLastModified, _tmpIsFavorite,
              _tmpLastOpened, _tmpVersionId, _tmpHash, _tmpSize, _tmpNotes, _tmpOwner, _tmpVersion,
              _tmpAuthor, _tmpSubject, _tmpKeywords, _tmpFolderId, _tmpRepositoryId, _tmpPermissions,
              _tmpCanEmail, _tmpCanPrint, _tmpCanAnnotate, _tmpExportable, _tmpEditable,
              _tmpCheckedOutUser, _tmpIsDownloaded, _tmpLogicalFilePath, _tmpEntityType, _tmpRoaming,
              _tmpCategories, _tmpTransferMethod, _tmpHashAlgorithm, _tmpPriority, _tmpLatestVersionId,
              _tmpCreated, _tmpCreatedBy, _tmpImportance, _tmpOnlineOnly, _tmpForce,
              _tmpContentExternalId, _tmpRequired, _tmpAcknowledgementRequired, _tmpWatermark,
              _tmpCanShareLink, _tmpIsSharedLink, _tmpTotalComments, _tmpHasNewComments,
              _tmpAllowRepoExport, _tmpEncrypt, _tmpTag, _tmpAcknowledgementInfo, _tmpLastDownloaded))
        }
        // The return runs inside the try, so the finally block still closes the statement after
        // the list is built.
        return _result
      } finally {
        // Runs on success and on any exception from binding, column lookup, stepping or a
        // converter, so the prepared statement is released in every case.
        _stmt.close()
      }
    }

    // Forwards the whole list to the update adapter's d in one call, together with the connection.
    // The Int comes back from that call unchanged.
    @JvmStatic
    public fun updateEntities(dao: FileEntityDaoImpl, entities: List<FileEntity>, _connection: SQLiteConnection2): Int =
        dao.updateAdapterOfFileEntity.d(_connection, entities)

    // Forwards a single entity to the update adapter's c and returns its Int.
    @JvmStatic
    public fun updateEntity(dao: FileEntityDaoImpl, entity: FileEntity, _connection: SQLiteConnection2): Int =
        dao.updateAdapterOfFileEntity.c(_connection, entity)

    // Same body as updateEntity: both call c on the update adapter with the same arguments, so
    // they behave identically.
    @JvmStatic
    public fun updateEntityAlt(dao: FileEntityDaoImpl, entity: FileEntity, _connection: SQLiteConnection2): Int =
        dao.updateAdapterOfFileEntity.c(_connection, entity)

    // Exposes the instance's FileTypeXConverter, so callers holding only the dao can convert TYPE
    // values the same way queryFiles does.
    @JvmStatic
    public fun fileTypeXConverterOf(dao: FileEntityDaoImpl): FileTypeXConverter = dao.fileTypeXConverter

    // Returns the same TransferMethodConverter instance that queryFiles uses for TRANSFER_METHOD.
    @JvmStatic
    public fun transferMethodConverterOf(dao: FileEntityDaoImpl): TransferMethodConverter = dao.transferMethodConverter

    // Returns the same TransferPriorityConverter instance that queryFiles uses for PRIORITY.
    @JvmStatic
    public fun transferPriorityConverterOf(dao: FileEntityDaoImpl): TransferPriorityConverter = dao.transferPriorityConverter

    // Forwards the list to the delete adapter's d with the connection and returns its Int
    // unchanged.
    @JvmStatic
    public fun deleteEntities(dao: FileEntityDaoImpl, entities: List<FileEntity>, _connection: SQLiteConnection2): Int =
        dao.deleteAdapterOfFileEntity.d(_connection, entities)

    // Forwards one entity to the delete adapter's c. This mirrors updateEntity, but runs against
    // the delete adapter.
    @JvmStatic
    public fun deleteEntity(dao: FileEntityDaoImpl, entity: FileEntity, _connection: SQLiteConnection2): Int =
        dao.deleteAdapterOfFileEntity.c(_connection, entity)
  }
}
