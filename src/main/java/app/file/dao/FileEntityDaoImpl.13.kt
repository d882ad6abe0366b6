/*
 * Loads every row of the file_entity table as FileEntity2 objects for the FileEntityDao2
 * interface. getAll hands a block to Room's performSuspending, which supplies a connection. The
 * block prepares the SELECT and resolves one Int per named column before any row is read. Then, on
 * each pass of the row loop, it reads the nullable values, routes the typed ones through the
 * injected converters and builds one entity in constructor order. The database handle and the
 * converters are set once at construction; the statement lives only inside one call and is closed
 * in a finally block.
 */
package app.file.dao

import ae.p_2

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending

import app.file.entity.FileEntity2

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

import le.f_2

/**
 * Each converter is used only in getAll. fileLocalIdConverter, entityTypeConverter,
 * categoryTypeConverter and eventInfoConverter receive a nullable String. fileTypeXConverter,
 * transferMethodConverter and transferPriorityConverter receive a nullable Int. dateLongConverter
 * receives a nullable Long. Changing a column's stored form means changing both the read call and
 * the converter input type.
 */
public class FileEntityDaoImpl(
    __db: RoomDatabase,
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
   * Holds the database passed to the constructor. It is declared without an initializer, assigned
   * in the init block at the end of the class, and passed to performSuspending on every getAll
   * call.
   */
  private val __db: RoomDatabase

  /**
   * Returns a new list on every call, in the order the rows come back; the SQL has no ORDER BY, so
   * the query does not fix that order. performSuspending is called with isReadOnly true and
   * inTransaction false, so the read is marked read-only and is not wrapped in an explicit
   * transaction. An empty table gives an empty list. An exception from reading or from a converter
   * propagates after the statement is closed.
   */
  public override suspend fun getAll(): List<FileEntity2> {
    // SELECT * returns whatever columns file_entity has, but only the names listed below are read.
    // A column added to the table reaches the entity only if a lookup, a read and a constructor
    // argument are added for it too.
    val _sql: String = "SELECT * FROM file_entity"
    // Reads every row of the query result into a file entity; nullable flags stay null when the column is null.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: f_2 = _connection.w3(_sql)
      // The try opens right after the statement is prepared, so the finally block closes it on
      // every exit, whether the loop finishes or a read or conversion throws.
      try {
        // Each position is computed once, before the first row, from the statement and the
        // column's name string. The same Int is then passed to isNull, getLong and e6 for every
        // row, so the lookup is not repeated per row.
        val _columnIndexOfId: Int = p_2.d(_stmt, "_id")
        val _columnIndexOfLocalid: Int = p_2.d(_stmt, "LOCAL_ID")
        val _columnIndexOfName: Int = p_2.d(_stmt, "NAME")
        val _columnIndexOfLink: Int = p_2.d(_stmt, "LINK")
        val _columnIndexOfType: Int = p_2.d(_stmt, "TYPE")
        val _columnIndexOfEnddate: Int = p_2.d(_stmt, "END_DATE")
        val _columnIndexOfStartdate: Int = p_2.d(_stmt, "START_DATE")
        val _columnIndexOfMimetype: Int = p_2.d(_stmt, "MIME_TYPE")
        val _columnIndexOfDescription: Int = p_2.d(_stmt, "DESCRIPTION")
        val _columnIndexOfLastmodified: Int = p_2.d(_stmt, "LAST_MODIFIED")
        val _columnIndexOfIsfavorite: Int = p_2.d(_stmt, "IS_FAVORITE")
        val _columnIndexOfLastopened: Int = p_2.d(_stmt, "LAST_OPENED")
        val _columnIndexOfVersionid: Int = p_2.d(_stmt, "VERSION_ID")
        val _columnIndexOfHash: Int = p_2.d(_stmt, "HASH")
        val _columnIndexOfSize: Int = p_2.d(_stmt, "SIZE")
        val _columnIndexOfNotes: Int = p_2.d(_stmt, "NOTES")
        val _columnIndexOfOwner: Int = p_2.d(_stmt, "OWNER")
        val _columnIndexOfVersion: Int = p_2.d(_stmt, "VERSION")
        val _columnIndexOfAuthor: Int = p_2.d(_stmt, "AUTHOR")
        val _columnIndexOfSubject: Int = p_2.d(_stmt, "SUBJECT")
        val _columnIndexOfKeywords: Int = p_2.d(_stmt, "KEYWORDS")
        val _columnIndexOfFolderid: Int = p_2.d(_stmt, "FOLDER_ID")
        val _columnIndexOfRepositoryid: Int = p_2.d(_stmt, "REPOSITORY_ID")
        val _columnIndexOfPermissions: Int = p_2.d(_stmt, "PERMISSIONS")
        val _columnIndexOfCanemail: Int = p_2.d(_stmt, "CAN_EMAIL")
        val _columnIndexOfCanprint: Int = p_2.d(_stmt, "CAN_PRINT")
        val _columnIndexOfCanannotate: Int = p_2.d(_stmt, "CAN_ANNOTATE")
        val _columnIndexOfExportable: Int = p_2.d(_stmt, "EXPORTABLE")
        val _columnIndexOfEditable: Int = p_2.d(_stmt, "EDITABLE")
        val _columnIndexOfCheckedoutuser: Int = p_2.d(_stmt, "CHECKED_OUT_USER")
        val _columnIndexOfIsdownloaded: Int = p_2.d(_stmt, "IS_DOWNLOADED")
        // The LOGICAL_FILE_PATH column is read into _tmpLocalFilePath, so the variable name and
        // the column name differ; the string, not the variable name, decides which column is read.
        val _columnIndexOfLocalfilepath: Int = p_2.d(_stmt, "LOGICAL_FILE_PATH")
        val _columnIndexOfEntityType: Int = p_2.d(_stmt, "ENTITY_TYPE")
        val _columnIndexOfRoaming: Int = p_2.d(_stmt, "ROAMING")
        val _columnIndexOfCategories: Int = p_2.d(_stmt, "CATEGORIES")
        val _columnIndexOfTransferMethod: Int = p_2.d(_stmt, "TRANSFER_METHOD")
        val _columnIndexOfHashalgorithm: Int = p_2.d(_stmt, "HASH_ALGORITHM")
        // PRIORITY is read into _tmpTransferPriority and later goes through
        // transferPriorityConverter, the same Int-based pattern as TRANSFER_METHOD.
        val _columnIndexOfTransferpriority: Int = p_2.d(_stmt, "PRIORITY")
        // The string here, not the variable name, decides which column is read; its value ends up
        // in _tmpLatestVersionId.
        val _columnIndexOfLatestVersionId: Int = p_2.d(_stmt, "LATEST_VERSIOND_ID")
        val _columnIndexOfCreated: Int = p_2.d(_stmt, "CREATED")
        val _columnIndexOfCreatedby: Int = p_2.d(_stmt, "CREATED_BY")
        val _columnIndexOfImportance: Int = p_2.d(_stmt, "IMPORTANCE")
        val _columnIndexOfIsonlineonly: Int = p_2.d(_stmt, "ONLINE_ONLY")
        // FORCE, CONTENT_EXTERNAL_ID and REQUIRED are read into _tmpIsForceUpdate, _tmpCdnRefId
        // and _tmpIsRequired respectively, so column and property names do not line up word for
        // word.
        val _columnIndexOfForceupdate: Int = p_2.d(_stmt, "FORCE")
        val _columnIndexOfCdnRefId: Int = p_2.d(_stmt, "CONTENT_EXTERNAL_ID")
        val _columnIndexOfIsrequired: Int = p_2.d(_stmt, "REQUIRED")
        val _columnIndexOfAcknowledgementRequired: Int = p_2.d(_stmt,
            "ACKNOWLEDGEMENT_REQUIRED")
        val _columnIndexOfWatermark: Int = p_2.d(_stmt, "WATERMARK")
        val _columnIndexOfCanShareLink: Int = p_2.d(_stmt, "CAN_SHARE_LINK")
        val _columnIndexOfIsSharedLink: Int = p_2.d(_stmt, "IS_SHARED_LINK")
        val _columnIndexOfTotalComments: Int = p_2.d(_stmt, "TOTAL_COMMENTS")
        // HAS_NEW_COMMENTS is a column of its own; the Boolean is read from it directly, not
        // computed from TOTAL_COMMENTS.
        val _columnIndexOfHasNewComments: Int = p_2.d(_stmt, "HAS_NEW_COMMENTS")
        val _columnIndexOfAllowRepoExport: Int = p_2.d(_stmt, "ALLOW_REPO_EXPORT")
        val _columnIndexOfEncrypt: Int = p_2.d(_stmt, "ENCRYPT")
        // TAG is read into _tmpTagId and passed to the entity as a String with no converter.
        val _columnIndexOfTag: Int = p_2.d(_stmt, "TAG")
        val _columnIndexOfAcknowledgementInfo: Int = p_2.d(_stmt, "ACKNOWLEDGEMENT_INFO")
        val _columnIndexOfLastDownloaded: Int = p_2.d(_stmt, "LAST_DOWNLOADED")
        // Rows are appended in loop order; if the loop never runs, this empty list is what getAll
        // returns.
        val _result: MutableList<FileEntity2> = mutableListOf<FileEntity2>()
        // The loop runs as long as _stmt.p3() returns true. Each pass builds exactly one
        // FileEntity2 from the values at the precomputed positions.
        while (_stmt.p3()) {
          val _item: FileEntity2
          // Every column follows the same pattern: isNull is checked first and, if true, the
          // temporary is set to null. Only otherwise is the value read, so SQL NULL reaches the
          // entity or its converter as null rather than as a value read from the column.
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            // The value is read as a Long and narrowed with toInt, which keeps only the low 32
            // bits. The id therefore carries its stored value only while that value is within Int
            // range.
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpLocalid: FileLocalId?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfLocalid)) {
            _tmp = null
          } else {
            _tmp = _stmt.e6(_columnIndexOfLocalid)
          }
          // The converter is called whether or not the column was null, so whatever it returns for
          // a null input becomes the entity's local id. The same holds for every converter call
          // below.
          _tmpLocalid = fileLocalIdConverter.convertToEntityProperty(_tmp)
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.e6(_columnIndexOfName)
          }
          val _tmpLink: String?
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null
          } else {
            _tmpLink = _stmt.e6(_columnIndexOfLink)
          }
          val _tmpType: FileTypeX?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfType).toInt()
          }
          // TYPE is narrowed to Int before toFileTypeX sees it, so this converter works on the
          // stored number, not on text.
          _tmpType = fileTypeXConverter.toFileTypeX(_tmp_1)
          val _tmpEndDate: Date?
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfEnddate)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfEnddate)
          }
          // END_DATE stays a Long until dateLongConverter.toDate. START_DATE, LAST_MODIFIED,
          // LAST_OPENED, CREATED and LAST_DOWNLOADED go through the same converter, so all six
          // date columns are interpreted the same way.
          _tmpEndDate = dateLongConverter.toDate(_tmp_2)
          val _tmpStartDate: Date?
          val _tmp_3: Long?
          if (_stmt.isNull(_columnIndexOfStartdate)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfStartdate)
          }
          _tmpStartDate = dateLongConverter.toDate(_tmp_3)
          val _tmpMimeType: String?
          if (_stmt.isNull(_columnIndexOfMimetype)) {
            _tmpMimeType = null
          } else {
            _tmpMimeType = _stmt.e6(_columnIndexOfMimetype)
          }
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.e6(_columnIndexOfDescription)
          }
          val _tmpLastModified: Date?
          val _tmp_4: Long?
          if (_stmt.isNull(_columnIndexOfLastmodified)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfLastmodified)
          }
          _tmpLastModified = dateLongConverter.toDate(_tmp_4)
          val _tmpIsFavorite: Boolean?
          val _tmp_5: Int?
          if (_stmt.isNull(_columnIndexOfIsfavorite)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfIsfavorite).toInt()
          }
          // Flags are narrowed to Int and turned into Boolean? with it != 0. A stored 0 gives
          // false, 1 or any other nonzero value such as 2 or -1 gives true, and NULL stays null.
          // Every flag column below uses the same mapping.
          _tmpIsFavorite = _tmp_5?.let { it != 0 }
          val _tmpLastOpened: Date?
          val _tmp_6: Long?
          if (_stmt.isNull(_columnIndexOfLastopened)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfLastopened)
          }
          _tmpLastOpened = dateLongConverter.toDate(_tmp_6)
          // VERSION_ID is kept as a Long with no narrowing, unlike _id and the Int-coded columns,
          // so its full 64-bit value reaches the entity. SIZE, FOLDER_ID, REPOSITORY_ID,
          // PERMISSIONS and LATEST_VERSIOND_ID are handled the same way.
          val _tmpVersionId: Long?
          if (_stmt.isNull(_columnIndexOfVersionid)) {
            _tmpVersionId = null
          } else {
            _tmpVersionId = _stmt.getLong(_columnIndexOfVersionid)
          }
          val _tmpHash: String?
          if (_stmt.isNull(_columnIndexOfHash)) {
            _tmpHash = null
          } else {
            _tmpHash = _stmt.e6(_columnIndexOfHash)
          }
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
            _tmpNotes = _stmt.e6(_columnIndexOfNotes)
          }
          val _tmpOwner: String?
          if (_stmt.isNull(_columnIndexOfOwner)) {
            _tmpOwner = null
          } else {
            _tmpOwner = _stmt.e6(_columnIndexOfOwner)
          }
          val _tmpVersion: String?
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null
          } else {
            _tmpVersion = _stmt.e6(_columnIndexOfVersion)
          }
          val _tmpAuthor: String?
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null
          } else {
            _tmpAuthor = _stmt.e6(_columnIndexOfAuthor)
          }
          val _tmpSubject: String?
          if (_stmt.isNull(_columnIndexOfSubject)) {
            _tmpSubject = null
          } else {
            _tmpSubject = _stmt.e6(_columnIndexOfSubject)
          }
          val _tmpKeywords: String?
          if (_stmt.isNull(_columnIndexOfKeywords)) {
            _tmpKeywords = null
          } else {
            _tmpKeywords = _stmt.e6(_columnIndexOfKeywords)
          }
          val _tmpFolderId: Long?
          if (_stmt.isNull(_columnIndexOfFolderid)) {
            _tmpFolderId = null
          } else {
            _tmpFolderId = _stmt.getLong(_columnIndexOfFolderid)
          }
          val _tmpRepositoryId: Long?
          if (_stmt.isNull(_columnIndexOfRepositoryid)) {
            _tmpRepositoryId = null
          } else {
            _tmpRepositoryId = _stmt.getLong(_columnIndexOfRepositoryid)
          }
          // PERMISSIONS is passed on as a raw Long; nothing here interprets its value.
          val _tmpPermissions: Long?
          if (_stmt.isNull(_columnIndexOfPermissions)) {
            _tmpPermissions = null
          } else {
            _tmpPermissions = _stmt.getLong(_columnIndexOfPermissions)
          }
          // CAN_EMAIL, CAN_PRINT, CAN_ANNOTATE, EXPORTABLE and EDITABLE are five separate columns,
          // each read on its own with the 0/nonzero rule; none of them is derived from
          // PERMISSIONS.
          val _tmpCanEmail: Boolean?
          val _tmp_7: Int?
          if (_stmt.isNull(_columnIndexOfCanemail)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfCanemail).toInt()
          }
          _tmpCanEmail = _tmp_7?.let { it != 0 }
          val _tmpCanPrint: Boolean?
          val _tmp_8: Int?
          if (_stmt.isNull(_columnIndexOfCanprint)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getLong(_columnIndexOfCanprint).toInt()
          }
          _tmpCanPrint = _tmp_8?.let { it != 0 }
          val _tmpCanAnnotate: Boolean?
          val _tmp_9: Int?
          if (_stmt.isNull(_columnIndexOfCanannotate)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getLong(_columnIndexOfCanannotate).toInt()
          }
          _tmpCanAnnotate = _tmp_9?.let { it != 0 }
          val _tmpExportable: Boolean?
          val _tmp_10: Int?
          if (_stmt.isNull(_columnIndexOfExportable)) {
            _tmp_10 = null
          } else {
            _tmp_10 = _stmt.getLong(_columnIndexOfExportable).toInt()
          }
          _tmpExportable = _tmp_10?.let { it != 0 }
          val _tmpEditable: Boolean?
          val _tmp_11: Int?
          if (_stmt.isNull(_columnIndexOfEditable)) {
            _tmp_11 = null
          } else {
            _tmp_11 = _stmt.getLong(_columnIndexOfEditable).toInt()
          }
          _tmpEditable = _tmp_11?.let { it != 0 }
          val _tmpCheckedOutUser: String?
          if (_stmt.isNull(_columnIndexOfCheckedoutuser)) {
            _tmpCheckedOutUser = null
          } else {
            _tmpCheckedOutUser = _stmt.e6(_columnIndexOfCheckedoutuser)
          }
          val _tmpIsDownloaded: Boolean?
          val _tmp_12: Int?
          if (_stmt.isNull(_columnIndexOfIsdownloaded)) {
            _tmp_12 = null
          } else {
            _tmp_12 = _stmt.getLong(_columnIndexOfIsdownloaded).toInt()
          }
          _tmpIsDownloaded = _tmp_12?.let { it != 0 }
          val _tmpLocalFilePath: String?
          if (_stmt.isNull(_columnIndexOfLocalfilepath)) {
            _tmpLocalFilePath = null
          } else {
            _tmpLocalFilePath = _stmt.e6(_columnIndexOfLocalfilepath)
          }
          val _tmpEntityType: EntityType?
          val _tmp_13: String?
          if (_stmt.isNull(_columnIndexOfEntityType)) {
            _tmp_13 = null
          } else {
            _tmp_13 = _stmt.e6(_columnIndexOfEntityType)
          }
          // ENTITY_TYPE is read through e6 and kept as String? before entityTypeConverter turns it
          // into an EntityType?, whereas TYPE above is read with getLong.
          _tmpEntityType = entityTypeConverter.convertToEntityProperty(_tmp_13)
          val _tmpRoaming: Boolean?
          val _tmp_14: Int?
          if (_stmt.isNull(_columnIndexOfRoaming)) {
            _tmp_14 = null
          } else {
            _tmp_14 = _stmt.getLong(_columnIndexOfRoaming).toInt()
          }
          _tmpRoaming = _tmp_14?.let { it != 0 }
          val _tmpCategories: Categories?
          val _tmp_15: String?
          if (_stmt.isNull(_columnIndexOfCategories)) {
            _tmp_15 = null
          } else {
            _tmp_15 = _stmt.e6(_columnIndexOfCategories)
          }
          // CATEGORIES arrives as a single String and categoryTypeConverter builds the Categories
          // value from it, so any structure inside that column is handled by the converter, not by
          // this method.
          _tmpCategories = categoryTypeConverter.convertToEntityProperty(_tmp_15)
          val _tmpTransferMethod: TransferMethod?
          val _tmp_16: Int?
          if (_stmt.isNull(_columnIndexOfTransferMethod)) {
            _tmp_16 = null
          } else {
            _tmp_16 = _stmt.getLong(_columnIndexOfTransferMethod).toInt()
          }
          // TRANSFER_METHOD is narrowed to Int before conversion; HASH_ALGORITHM, read next, stays
          // a plain String.
          _tmpTransferMethod = transferMethodConverter.convertToEntityProperty(_tmp_16)
          val _tmpHashAlgorithm: String?
          if (_stmt.isNull(_columnIndexOfHashalgorithm)) {
            _tmpHashAlgorithm = null
          } else {
            _tmpHashAlgorithm = _stmt.e6(_columnIndexOfHashalgorithm)
          }
          val _tmpTransferPriority: TransferPriority?
          val _tmp_17: Int?
          if (_stmt.isNull(_columnIndexOfTransferpriority)) {
            _tmp_17 = null
          } else {
            _tmp_17 = _stmt.getLong(_columnIndexOfTransferpriority).toInt()
          }
          _tmpTransferPriority = transferPriorityConverter.convertToEntityProperty(_tmp_17)
          val _tmpLatestVersionId: Long?
          if (_stmt.isNull(_columnIndexOfLatestVersionId)) {
            _tmpLatestVersionId = null
          } else {
            _tmpLatestVersionId = _stmt.getLong(_columnIndexOfLatestVersionId)
          }
          val _tmpCreated: Date?
          val _tmp_18: Long?
          if (_stmt.isNull(_columnIndexOfCreated)) {
            _tmp_18 = null
          } else {
            _tmp_18 = _stmt.getLong(_columnIndexOfCreated)
          }
          _tmpCreated = dateLongConverter.toDate(_tmp_18)
          val _tmpCreatedby: String?
          if (_stmt.isNull(_columnIndexOfCreatedby)) {
            _tmpCreatedby = null
          } else {
            _tmpCreatedby = _stmt.e6(_columnIndexOfCreatedby)
          }
          val _tmpImportance: String?
          if (_stmt.isNull(_columnIndexOfImportance)) {
            _tmpImportance = null
          } else {
            _tmpImportance = _stmt.e6(_columnIndexOfImportance)
          }
          val _tmpIsOnlineOnly: Boolean?
          val _tmp_19: Int?
          if (_stmt.isNull(_columnIndexOfIsonlineonly)) {
            _tmp_19 = null
          } else {
            _tmp_19 = _stmt.getLong(_columnIndexOfIsonlineonly).toInt()
          }
          _tmpIsOnlineOnly = _tmp_19?.let { it != 0 }
          val _tmpIsForceUpdate: Boolean?
          val _tmp_20: Int?
          if (_stmt.isNull(_columnIndexOfForceupdate)) {
            _tmp_20 = null
          } else {
            _tmp_20 = _stmt.getLong(_columnIndexOfForceupdate).toInt()
          }
          _tmpIsForceUpdate = _tmp_20?.let { it != 0 }
          val _tmpCdnRefId: String?
          if (_stmt.isNull(_columnIndexOfCdnRefId)) {
            _tmpCdnRefId = null
          } else {
            _tmpCdnRefId = _stmt.e6(_columnIndexOfCdnRefId)
          }
          val _tmpIsRequired: Boolean?
          val _tmp_21: Int?
          if (_stmt.isNull(_columnIndexOfIsrequired)) {
            _tmp_21 = null
          } else {
            _tmp_21 = _stmt.getLong(_columnIndexOfIsrequired).toInt()
          }
          _tmpIsRequired = _tmp_21?.let { it != 0 }
          val _tmpAcknowledgementRequired: Boolean?
          val _tmp_22: Int?
          if (_stmt.isNull(_columnIndexOfAcknowledgementRequired)) {
            _tmp_22 = null
          } else {
            _tmp_22 = _stmt.getLong(_columnIndexOfAcknowledgementRequired).toInt()
          }
          _tmpAcknowledgementRequired = _tmp_22?.let { it != 0 }
          val _tmpWatermark: Boolean?
          val _tmp_23: Int?
          if (_stmt.isNull(_columnIndexOfWatermark)) {
            _tmp_23 = null
          } else {
            _tmp_23 = _stmt.getLong(_columnIndexOfWatermark).toInt()
          }
          _tmpWatermark = _tmp_23?.let { it != 0 }
          val _tmpCanShareLink: Boolean?
          val _tmp_24: Int?
          if (_stmt.isNull(_columnIndexOfCanShareLink)) {
            _tmp_24 = null
          } else {
            _tmp_24 = _stmt.getLong(_columnIndexOfCanShareLink).toInt()
          }
          _tmpCanShareLink = _tmp_24?.let { it != 0 }
          val _tmpIsSharedLink: Boolean?
          val _tmp_25: Int?
          if (_stmt.isNull(_columnIndexOfIsSharedLink)) {
            _tmp_25 = null
          } else {
            _tmp_25 = _stmt.getLong(_columnIndexOfIsSharedLink).toInt()
          }
          _tmpIsSharedLink = _tmp_25?.let { it != 0 }
          val _tmpTotalComments: Int?
          if (_stmt.isNull(_columnIndexOfTotalComments)) {
            _tmpTotalComments = null
          } else {
            // TOTAL_COMMENTS is a count. It gets the same toInt narrowing as _id but is not mapped
            // to a Boolean, so a stored 3 stays 3.
            _tmpTotalComments = _stmt.getLong(_columnIndexOfTotalComments).toInt()
          }
          val _tmpHasNewComments: Boolean?
          val _tmp_26: Int?
          if (_stmt.isNull(_columnIndexOfHasNewComments)) {
            _tmp_26 = null
          } else {
            _tmp_26 = _stmt.getLong(_columnIndexOfHasNewComments).toInt()
          }
          _tmpHasNewComments = _tmp_26?.let { it != 0 }
          val _tmpAllowRepoExport: Boolean?
          val _tmp_27: Int?
          if (_stmt.isNull(_columnIndexOfAllowRepoExport)) {
            _tmp_27 = null
          } else {
            _tmp_27 = _stmt.getLong(_columnIndexOfAllowRepoExport).toInt()
          }
          _tmpAllowRepoExport = _tmp_27?.let { it != 0 }
          val _tmpEncrypt: Boolean?
          val _tmp_28: Int?
          if (_stmt.isNull(_columnIndexOfEncrypt)) {
            _tmp_28 = null
          } else {
            _tmp_28 = _stmt.getLong(_columnIndexOfEncrypt).toInt()
          }
          _tmpEncrypt = _tmp_28?.let { it != 0 }
          val _tmpTagId: String?
          if (_stmt.isNull(_columnIndexOfTag)) {
            _tmpTagId = null
          } else {
            _tmpTagId = _stmt.e6(_columnIndexOfTag)
          }
          val _tmpAcknowledgementInfo: EventInfo?
          val _tmp_29: String?
          if (_stmt.isNull(_columnIndexOfAcknowledgementInfo)) {
            _tmp_29 = null
          } else {
            _tmp_29 = _stmt.e6(_columnIndexOfAcknowledgementInfo)
          }
          // ACKNOWLEDGEMENT_INFO is stored as one String and eventInfoConverter rebuilds the
          // EventInfo from it; this is the last String-based converter call in the row.
          _tmpAcknowledgementInfo = eventInfoConverter.convertToEntityProperty(_tmp_29)
          val _tmpLastDownloaded: Date?
          val _tmp_30: Long?
          if (_stmt.isNull(_columnIndexOfLastDownloaded)) {
            _tmp_30 = null
          } else {
            _tmp_30 = _stmt.getLong(_columnIndexOfLastDownloaded)
          }
          _tmpLastDownloaded = dateLongConverter.toDate(_tmp_30)
          // Arguments are positional and must stay in the exact order of the FileEntity2
          // constructor; all 57 values read above are passed. Many neighbours share a type, such
          // as the runs of Boolean? flags and String? fields, so a swapped pair would still
          // compile and put data in the wrong property.
          _item = FileEntity2(_tmpId,_tmpLocalid,_tmpName,_tmpLink,_tmpType,_tmpEndDate,_tmpStartDate,_tmpMimeType,_tmpDescription,_tmpLastModified,_tmpIsFavorite,_tmpLastOpened,_tmpVersionId,_tmpHash,_tmpSize,_tmpNotes,_tmpOwner,_tmpVersion,_tmpAuthor,_tmpSubject,_tmpKeywords,_tmpFolderId,_tmpRepositoryId,_tmpPermissions,_tmpCanEmail,_tmpCanPrint,_tmpCanAnnotate,_tmpExportable,_tmpEditable,_tmpCheckedOutUser,_tmpIsDownloaded,_tmpLocalFilePath,_tmpEntityType,_tmpRoaming,_tmpCategories,_tmpTransferMethod,_tmpHashAlgorithm,_tmpTransferPriority,_tmpLatestVersionId,_tmpCreated,_tmpCreatedby,_tmpImportance,_tmpIsOnlineOnly,_tmpIsForceUpdate,_tmpCdnRefId,_tmpIsRequired,_tmpAcknowledgementRequired,_tmpWatermark,_tmpCanShareLink,_tmpIsSharedLink,_tmpTotalComments,_tmpHasNewComments,_tmpAllowRepoExport,_tmpEncrypt,_tmpTagId,_tmpAcknowledgementInfo,_tmpLastDownloaded)
          // Each entity is added as soon as it is built, so the list order matches the order in
          // which the loop visited the rows.
          _result.add(_item)
        }
        // The list is the block's result, which getAll returns through performSuspending; it is
        // returned only after the whole loop has finished.
        _result
      } finally {
        // This runs after the result expression is evaluated and also when an exception escapes
        // the loop, so the statement is closed before getAll returns or throws.
        _stmt.close()
      }
    }
  }

  /**
   * The constructor parameter has the same name but no val, so this.__db is needed to reach the
   * property. The init block runs during construction, so the field is set before any getAll call
   * can use it.
   */
  init {
    this.__db = __db
  }
}
