/*
 * Looks up one stored file record by repository id, folder id and name and rebuilds it as a
 * FileEntity2. The single query method runs its SQL through Room's performBlocking on a read-only
 * connection. It binds the three keys, resolves each column's position by name, steps to the first
 * row and reads every column with an explicit null check. Columns whose stored form differs from
 * the entity's field type pass through converter objects held as fields, so one set of converters
 * serves every call. When no row matches, the method throws instead of returning, and the prepared
 * statement is closed either way.
 */
package app.file.dao

import ae.CursorUtil.getColumnIndexOrThrow
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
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
import java.util.Date
import le.SQLiteConnection2
import le.SQLiteStatement2

/**
 * Implements FileEntityDao over a RoomDatabase passed in at construction; apart from that database
 * and the converter objects, none of which change after construction, it keeps no state between
 * calls.
 */
@Suppress("unchecked_cast", "LocalVariableName", "RedundantVisibilityModifier")
public class FileEntityDaoImpl(
  __db: RoomDatabase,
) : FileEntityDao {
  /**
   * Database that supplies the connection for every query in this class; it is assigned once in
   * the init block and only handed to performBlocking.
   */
  private val __db: RoomDatabase

  /**
   * Turns the LOCAL_ID text column into a FileLocalId; like the other converters it is exposed as
   * a plain Java field through JvmField and is reused across calls rather than created per row.
   */
  @JvmField
  public val __fileLocalIdConverter: FileLocalIdConverter = FileLocalIdConverter()

  /**
   * Shared by six columns: END_DATE, START_DATE, LAST_MODIFIED, LAST_OPENED, CREATED and
   * LAST_DOWNLOADED. Each is read as a nullable Long and turned into a nullable Date.
   */
  @JvmField
  public val __dateLongConverter: DateLongConverter = DateLongConverter()

  /**
   * Maps the integer TYPE column, or null when it is NULL, to a FileTypeX.
   */
  @JvmField
  public val __fileTypeXConverter: FileTypeXConverter = FileTypeXConverter()

  /**
   * Maps the ENTITY_TYPE text column to an EntityType.
   */
  @JvmField
  public val __entityTypeConverter: EntityTypeConverter = EntityTypeConverter()

  /**
   * Maps the CATEGORIES text column to a Categories value.
   */
  @JvmField
  public val __categoryTypeConverter: CategoryTypeConverter = CategoryTypeConverter()

  /**
   * Maps the integer TRANSFER_METHOD column to a TransferMethod.
   */
  @JvmField
  public val __transferMethodConverter: TransferMethodConverter = TransferMethodConverter()

  /**
   * Maps the integer PRIORITY column to a TransferPriority.
   */
  @JvmField
  public val __transferPriorityConverter: TransferPriorityConverter = TransferPriorityConverter()

  /**
   * Maps the ACKNOWLEDGEMENT_INFO text column to an EventInfo.
   */
  @JvmField
  public val __eventInfoConverter: EventInfoConverter = EventInfoConverter()

  init {
    // The constructor parameter shadows the property of the same name, so the explicit this is
    // what stores the database in the field.
    this.__db = __db
  }

  /**
   * Returns the file whose REPOSITORY_ID, FOLDER_ID and NAME all equal the arguments. The return
   * type is non-null, so a missing match surfaces as an IllegalStateException rather than null. If
   * several rows match, only the first row SQLite yields is read, and with no ORDER BY the query
   * does not fix which row that is.
   */
  public override fun getFileByRepositoryIdFolderIdAndFileName(
    repositoryId: Long,
    folderId: Long,
    name: String,
  ): FileEntity2 {
    // SELECT * leaves column order to the table definition, which is why each column's position is
    // looked up by name below instead of being fixed in advance.
    val _sql: String = "SELECT * FROM FILE_ENTITY WHERE REPOSITORY_ID = ? AND FOLDER_ID = ? AND NAME = ?"
    // The true and false arguments ask for a read-only connection and no enclosing transaction.
    // The calling thread blocks until the lambda finishes, either returning the built entity or
    // throwing.
    return performBlocking(__db, true, false) { _connection: SQLiteConnection2 ->
      val _stmt: SQLiteStatement2 = _connection.prepare(_sql)
      try {
        // SQLite parameter indexes start at 1 and follow the order of the question marks: 1 is
        // REPOSITORY_ID, 2 is FOLDER_ID and 3 is NAME.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, repositoryId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, folderId)
        _argIndex = 3
        // name is non-nullable, so text is always bound. An equality test against a NULL NAME
        // never matches, so rows without a name can't be found through this method.
        _stmt.bindText(_argIndex, name)
        // All positions are resolved once, before the row is stepped, so the reads that follow
        // only use the integers computed here. Each name has to match the table's column name
        // exactly as written, including LATEST_VERSIOND_ID.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "LOCAL_ID")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "NAME")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "LINK")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "TYPE")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "END_DATE")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "START_DATE")
        val _columnIndexOfMimeType: Int = getColumnIndexOrThrow(_stmt, "MIME_TYPE")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "DESCRIPTION")
        val _columnIndexOfLastModified: Int = getColumnIndexOrThrow(_stmt, "LAST_MODIFIED")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "IS_FAVORITE")
        val _columnIndexOfLastOpened: Int = getColumnIndexOrThrow(_stmt, "LAST_OPENED")
        val _columnIndexOfVersionId: Int = getColumnIndexOrThrow(_stmt, "VERSION_ID")
        val _columnIndexOfHash: Int = getColumnIndexOrThrow(_stmt, "HASH")
        val _columnIndexOfSize: Int = getColumnIndexOrThrow(_stmt, "SIZE")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "NOTES")
        val _columnIndexOfOwner: Int = getColumnIndexOrThrow(_stmt, "OWNER")
        val _columnIndexOfVersion: Int = getColumnIndexOrThrow(_stmt, "VERSION")
        val _columnIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "AUTHOR")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "SUBJECT")
        val _columnIndexOfKeywords: Int = getColumnIndexOrThrow(_stmt, "KEYWORDS")
        val _columnIndexOfFolderId: Int = getColumnIndexOrThrow(_stmt, "FOLDER_ID")
        val _columnIndexOfRepositoryId: Int = getColumnIndexOrThrow(_stmt, "REPOSITORY_ID")
        val _columnIndexOfPermissions: Int = getColumnIndexOrThrow(_stmt, "PERMISSIONS")
        val _columnIndexOfCanEmail: Int = getColumnIndexOrThrow(_stmt, "CAN_EMAIL")
        val _columnIndexOfCanPrint: Int = getColumnIndexOrThrow(_stmt, "CAN_PRINT")
        val _columnIndexOfCanAnnotate: Int = getColumnIndexOrThrow(_stmt, "CAN_ANNOTATE")
        val _columnIndexOfExportable: Int = getColumnIndexOrThrow(_stmt, "EXPORTABLE")
        val _columnIndexOfEditable: Int = getColumnIndexOrThrow(_stmt, "EDITABLE")
        val _columnIndexOfCheckedOutUser: Int = getColumnIndexOrThrow(_stmt, "CHECKED_OUT_USER")
        val _columnIndexOfIsDownloaded: Int = getColumnIndexOrThrow(_stmt, "IS_DOWNLOADED")
        val _columnIndexOfLogicalFilePath: Int = getColumnIndexOrThrow(_stmt, "LOGICAL_FILE_PATH")
        val _columnIndexOfEntityType: Int = getColumnIndexOrThrow(_stmt, "ENTITY_TYPE")
        val _columnIndexOfRoaming: Int = getColumnIndexOrThrow(_stmt, "ROAMING")
        val _columnIndexOfCategories: Int = getColumnIndexOrThrow(_stmt, "CATEGORIES")
        val _columnIndexOfTransferMethod: Int = getColumnIndexOrThrow(_stmt, "TRANSFER_METHOD")
        val _columnIndexOfHashAlgorithm: Int = getColumnIndexOrThrow(_stmt, "HASH_ALGORITHM")
        val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "PRIORITY")
        val _columnIndexOfLatestVersiondId: Int = getColumnIndexOrThrow(_stmt, "LATEST_VERSIOND_ID")
        val _columnIndexOfCreated: Int = getColumnIndexOrThrow(_stmt, "CREATED")
        val _columnIndexOfCreatedBy: Int = getColumnIndexOrThrow(_stmt, "CREATED_BY")
        val _columnIndexOfImportance: Int = getColumnIndexOrThrow(_stmt, "IMPORTANCE")
        val _columnIndexOfOnlineOnly: Int = getColumnIndexOrThrow(_stmt, "ONLINE_ONLY")
        val _columnIndexOfForce: Int = getColumnIndexOrThrow(_stmt, "FORCE")
        val _columnIndexOfContentExternalId: Int = getColumnIndexOrThrow(_stmt, "CONTENT_EXTERNAL_ID")
        val _columnIndexOfRequired: Int = getColumnIndexOrThrow(_stmt, "REQUIRED")
        val _columnIndexOfAcknowledgementRequired: Int = getColumnIndexOrThrow(_stmt,
            "ACKNOWLEDGEMENT_REQUIRED")
        val _columnIndexOfWatermark: Int = getColumnIndexOrThrow(_stmt, "WATERMARK")
        val _columnIndexOfCanShareLink: Int = getColumnIndexOrThrow(_stmt, "CAN_SHARE_LINK")
        val _columnIndexOfIsSharedLink: Int = getColumnIndexOrThrow(_stmt, "IS_SHARED_LINK")
        val _columnIndexOfTotalComments: Int = getColumnIndexOrThrow(_stmt, "TOTAL_COMMENTS")
        val _columnIndexOfHasNewComments: Int = getColumnIndexOrThrow(_stmt, "HAS_NEW_COMMENTS")
        val _columnIndexOfAllowRepoExport: Int = getColumnIndexOrThrow(_stmt, "ALLOW_REPO_EXPORT")
        val _columnIndexOfEncrypt: Int = getColumnIndexOrThrow(_stmt, "ENCRYPT")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "TAG")
        val _columnIndexOfAcknowledgementInfo: Int = getColumnIndexOrThrow(_stmt,
            "ACKNOWLEDGEMENT_INFO")
        val _columnIndexOfLastDownloaded: Int = getColumnIndexOrThrow(_stmt, "LAST_DOWNLOADED")
        // _result is assigned only on the row-found branch, and the other branch throws, which is
        // why it can be declared without an initial value.
        val _result: FileEntity2
        // step advances to the first result row and returns false when the query matched nothing.
        // It is called only once, so any further matching rows are never read.
        if (_stmt.step()) {
          // The id is read as a 64-bit Long and narrowed with toInt, which keeps only the low 32
          // bits: 2147483648 becomes -2147483648. A NULL id stays null.
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          // The raw text, or null for a NULL column, goes through the converter, and the result is
          // kept as a non-null FileLocalId; how a null input is mapped is up to the converter.
          val _tmpLocalId: FileLocalId
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfLocalId)
          }
          _tmpLocalId = __fileLocalIdConverter.convertToEntityProperty(_tmp)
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
          // TYPE is narrowed to Int and then handed to toFileTypeX as a nullable Int. _tmpType_1
          // holds the converted value that goes into the entity.
          val _tmpType: Int?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          }
          val _tmpType_1: FileTypeX = __fileTypeXConverter.toFileTypeX(_tmpType)
          // Every date column follows the same two steps: a nullable Long read from the row, then
          // DateLongConverter.toDate, whose result may be null.
          val _tmp_3: Long?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfEndDate)
          }
          val _tmpEndDate: Date? = __dateLongConverter.toDate(_tmp_3)
          val _tmp_4: Long?
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfStartDate)
          }
          val _tmpStartDate: Date? = __dateLongConverter.toDate(_tmp_4)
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
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfLastModified)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfLastModified)
          }
          val _tmpLastModified: Date? = __dateLongConverter.toDate(_tmp_5)
          // Flags are stored as integers and restored as three-valued Booleans: NULL stays null, 0
          // becomes false and any other value becomes true, so both 1 and -1 give true. The same
          // rule applies to every Boolean? column below.
          val _tmpIsFavorite: Boolean?
          val _tmp_6: Int?
          if (_stmt.isNull(_columnIndexOfIsFavorite)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          }
          _tmpIsFavorite = _tmp_6?.let { it != 0 }
          val _tmp_7: Long?
          if (_stmt.isNull(_columnIndexOfLastOpened)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfLastOpened)
          }
          val _tmpLastOpened: Date? = __dateLongConverter.toDate(_tmp_7)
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
          // FOLDER_ID and REPOSITORY_ID are read back from the row even though the WHERE clause
          // fixed them, so the entity carries the stored values, which equal the bound arguments.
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
          // PERMISSIONS stays a raw Long; no converter interprets it here.
          val _tmpPermissions: Long?
          if (_stmt.isNull(_columnIndexOfPermissions)) {
            _tmpPermissions = null
          } else {
            _tmpPermissions = _stmt.getLong(_columnIndexOfPermissions)
          }
          val _tmpCanEmail: Boolean?
          val _tmp_8: Int?
          if (_stmt.isNull(_columnIndexOfCanEmail)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getLong(_columnIndexOfCanEmail).toInt()
          }
          _tmpCanEmail = _tmp_8?.let { it != 0 }
          val _tmpCanPrint: Boolean?
          val _tmp_9: Int?
          if (_stmt.isNull(_columnIndexOfCanPrint)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getLong(_columnIndexOfCanPrint).toInt()
          }
          _tmpCanPrint = _tmp_9?.let { it != 0 }
          val _tmpCanAnnotate: Boolean?
          val _tmp_10: Int?
          if (_stmt.isNull(_columnIndexOfCanAnnotate)) {
            _tmp_10 = null
          } else {
            _tmp_10 = _stmt.getLong(_columnIndexOfCanAnnotate).toInt()
          }
          _tmpCanAnnotate = _tmp_10?.let { it != 0 }
          val _tmpExportable: Boolean?
          val _tmp_11: Int?
          if (_stmt.isNull(_columnIndexOfExportable)) {
            _tmp_11 = null
          } else {
            _tmp_11 = _stmt.getLong(_columnIndexOfExportable).toInt()
          }
          _tmpExportable = _tmp_11?.let { it != 0 }
          val _tmpEditable: Boolean?
          val _tmp_12: Int?
          if (_stmt.isNull(_columnIndexOfEditable)) {
            _tmp_12 = null
          } else {
            _tmp_12 = _stmt.getLong(_columnIndexOfEditable).toInt()
          }
          _tmpEditable = _tmp_12?.let { it != 0 }
          val _tmpCheckedOutUser: String?
          if (_stmt.isNull(_columnIndexOfCheckedOutUser)) {
            _tmpCheckedOutUser = null
          } else {
            _tmpCheckedOutUser = _stmt.getText(_columnIndexOfCheckedOutUser)
          }
          val _tmpIsDownloaded: Boolean?
          val _tmp_13: Int?
          if (_stmt.isNull(_columnIndexOfIsDownloaded)) {
            _tmp_13 = null
          } else {
            _tmp_13 = _stmt.getLong(_columnIndexOfIsDownloaded).toInt()
          }
          _tmpIsDownloaded = _tmp_13?.let { it != 0 }
          val _tmpLogicalFilePath: String?
          if (_stmt.isNull(_columnIndexOfLogicalFilePath)) {
            _tmpLogicalFilePath = null
          } else {
            _tmpLogicalFilePath = _stmt.getText(_columnIndexOfLogicalFilePath)
          }
          // Like LOCAL_ID, the ENTITY_TYPE, CATEGORIES, TRANSFER_METHOD, PRIORITY and
          // ACKNOWLEDGEMENT_INFO columns pass a possibly null raw value to a converter and store
          // its result in a non-null typed local.
          val _tmpEntityType: EntityType
          val _tmp_14: String?
          if (_stmt.isNull(_columnIndexOfEntityType)) {
            _tmp_14 = null
          } else {
            _tmp_14 = _stmt.getText(_columnIndexOfEntityType)
          }
          _tmpEntityType = __entityTypeConverter.convertToEntityProperty(_tmp_14)
          val _tmpRoaming: Boolean?
          val _tmp_15: Int?
          if (_stmt.isNull(_columnIndexOfRoaming)) {
            _tmp_15 = null
          } else {
            _tmp_15 = _stmt.getLong(_columnIndexOfRoaming).toInt()
          }
          _tmpRoaming = _tmp_15?.let { it != 0 }
          val _tmpCategories: Categories
          val _tmp_16: String?
          if (_stmt.isNull(_columnIndexOfCategories)) {
            _tmp_16 = null
          } else {
            _tmp_16 = _stmt.getText(_columnIndexOfCategories)
          }
          _tmpCategories = __categoryTypeConverter.convertToEntityProperty(_tmp_16)
          // TRANSFER_METHOD and PRIORITY are narrowed to Int before conversion, so their
          // converters receive only the low 32 bits of the stored value.
          val _tmpTransferMethod: TransferMethod
          val _tmp_17: Int?
          if (_stmt.isNull(_columnIndexOfTransferMethod)) {
            _tmp_17 = null
          } else {
            _tmp_17 = _stmt.getLong(_columnIndexOfTransferMethod).toInt()
          }
          _tmpTransferMethod =
              __transferMethodConverter.convertToEntityProperty(_tmp_17)
          val _tmpHashAlgorithm: String?
          if (_stmt.isNull(_columnIndexOfHashAlgorithm)) {
            _tmpHashAlgorithm = null
          } else {
            _tmpHashAlgorithm = _stmt.getText(_columnIndexOfHashAlgorithm)
          }
          val _tmpPriority: TransferPriority
          val _tmp_18: Int?
          if (_stmt.isNull(_columnIndexOfPriority)) {
            _tmp_18 = null
          } else {
            _tmp_18 = _stmt.getLong(_columnIndexOfPriority).toInt()
          }
          _tmpPriority = __transferPriorityConverter.convertToEntityProperty(_tmp_18)
          val _tmpLatestVersiondId: Long?
          if (_stmt.isNull(_columnIndexOfLatestVersiondId)) {
            _tmpLatestVersiondId = null
          } else {
            _tmpLatestVersiondId = _stmt.getLong(_columnIndexOfLatestVersiondId)
          }
          val _tmp_19: Long?
          if (_stmt.isNull(_columnIndexOfCreated)) {
            _tmp_19 = null
          } else {
            _tmp_19 = _stmt.getLong(_columnIndexOfCreated)
          }
          val _tmpCreated: Date? = __dateLongConverter.toDate(_tmp_19)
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
          val _tmpOnlineOnly: Boolean?
          val _tmp_20: Int?
          if (_stmt.isNull(_columnIndexOfOnlineOnly)) {
            _tmp_20 = null
          } else {
            _tmp_20 = _stmt.getLong(_columnIndexOfOnlineOnly).toInt()
          }
          _tmpOnlineOnly = _tmp_20?.let { it != 0 }
          val _tmpForce: Boolean?
          val _tmp_21: Int?
          if (_stmt.isNull(_columnIndexOfForce)) {
            _tmp_21 = null
          } else {
            _tmp_21 = _stmt.getLong(_columnIndexOfForce).toInt()
          }
          _tmpForce = _tmp_21?.let { it != 0 }
          val _tmpContentExternalId: String?
          if (_stmt.isNull(_columnIndexOfContentExternalId)) {
            _tmpContentExternalId = null
          } else {
            _tmpContentExternalId = _stmt.getText(_columnIndexOfContentExternalId)
          }
          val _tmpRequired: Boolean?
          val _tmp_22: Int?
          if (_stmt.isNull(_columnIndexOfRequired)) {
            _tmp_22 = null
          } else {
            _tmp_22 = _stmt.getLong(_columnIndexOfRequired).toInt()
          }
          _tmpRequired = _tmp_22?.let { it != 0 }
          val _tmpAcknowledgementRequired: Boolean?
          val _tmp_23: Int?
          if (_stmt.isNull(_columnIndexOfAcknowledgementRequired)) {
            _tmp_23 = null
          } else {
            _tmp_23 = _stmt.getLong(_columnIndexOfAcknowledgementRequired).toInt()
          }
          _tmpAcknowledgementRequired = _tmp_23?.let { it != 0 }
          val _tmpWatermark: Boolean?
          val _tmp_24: Int?
          if (_stmt.isNull(_columnIndexOfWatermark)) {
            _tmp_24 = null
          } else {
            _tmp_24 = _stmt.getLong(_columnIndexOfWatermark).toInt()
          }
          _tmpWatermark = _tmp_24?.let { it != 0 }
          val _tmpCanShareLink: Boolean?
          val _tmp_25: Int?
          if (_stmt.isNull(_columnIndexOfCanShareLink)) {
            _tmp_25 = null
          } else {
            _tmp_25 = _stmt.getLong(_columnIndexOfCanShareLink).toInt()
          }
          _tmpCanShareLink = _tmp_25?.let { it != 0 }
          val _tmpIsSharedLink: Boolean?
          val _tmp_26: Int?
          if (_stmt.isNull(_columnIndexOfIsSharedLink)) {
            _tmp_26 = null
          } else {
            _tmp_26 = _stmt.getLong(_columnIndexOfIsSharedLink).toInt()
          }
          _tmpIsSharedLink = _tmp_26?.let { it != 0 }
          // TOTAL_COMMENTS is narrowed to Int like the id, so values past Int.MAX_VALUE wrap
          // around in the same way.
          val _tmpTotalComments: Int?
          if (_stmt.isNull(_columnIndexOfTotalComments)) {
            _tmpTotalComments = null
          } else {
            _tmpTotalComments = _stmt.getLong(_columnIndexOfTotalComments).toInt()
          }
          val _tmpHasNewComments: Boolean?
          val _tmp_27: Int?
          if (_stmt.isNull(_columnIndexOfHasNewComments)) {
            _tmp_27 = null
          } else {
            _tmp_27 = _stmt.getLong(_columnIndexOfHasNewComments).toInt()
          }
          _tmpHasNewComments = _tmp_27?.let { it != 0 }
          val _tmpAllowRepoExport: Boolean?
          val _tmp_28: Int?
          if (_stmt.isNull(_columnIndexOfAllowRepoExport)) {
            _tmp_28 = null
          } else {
            _tmp_28 = _stmt.getLong(_columnIndexOfAllowRepoExport).toInt()
          }
          _tmpAllowRepoExport = _tmp_28?.let { it != 0 }
          val _tmpEncrypt: Boolean?
          val _tmp_29: Int?
          if (_stmt.isNull(_columnIndexOfEncrypt)) {
            _tmp_29 = null
          } else {
            _tmp_29 = _stmt.getLong(_columnIndexOfEncrypt).toInt()
          }
          _tmpEncrypt = _tmp_29?.let { it != 0 }
          val _tmpTag: String?
          if (_stmt.isNull(_columnIndexOfTag)) {
            _tmpTag = null
          } else {
            _tmpTag = _stmt.getText(_columnIndexOfTag)
          }
          val _tmpAcknowledgementInfo: EventInfo
          val _tmp_30: String?
          if (_stmt.isNull(_columnIndexOfAcknowledgementInfo)) {
            _tmp_30 = null
          } else {
            _tmp_30 = _stmt.getText(_columnIndexOfAcknowledgementInfo)
          }
          _tmpAcknowledgementInfo =
              __eventInfoConverter.convertToEntityProperty(_tmp_30)
          val _tmp_31: Long?
          if (_stmt.isNull(_columnIndexOfLastDownloaded)) {
            _tmp_31 = null
          } else {
            _tmp_31 = _stmt.getLong(_columnIndexOfLastDownloaded)
          }
          // This is the last column read, and every local now holds a value in the entity's field
          // type.
          val _tmpLastDownloaded: Date? = __dateLongConverter.toDate(_tmp_31)
          // Arguments are passed by position, so their order has to match FileEntity2's
          // constructor exactly. Adding a column means adding its index lookup, its read and its
          // argument at the matching place; otherwise values shift into the wrong parameters.
          _result = FileEntity2(_tmpId,_tmpLocalId,_tmpName,_tmpLink,_tmpType_1,_tmpEndDate,_tmpStartDate,_tmpMimeType,_tmpDescription,_tmpLastModified,_tmpIsFavorite,_tmpLastOpened,_tmpVersionId,_tmpHash,_tmpSize,_tmpNotes,_tmpOwner,_tmpVersion,_tmpAuthor,_tmpSubject,_tmpKeywords,_tmpFolderId,_tmpRepositoryId,_tmpPermissions,_tmpCanEmail,_tmpCanPrint,_tmpCanAnnotate,_tmpExportable,_tmpEditable,_tmpCheckedOutUser,_tmpIsDownloaded,_tmpLogicalFilePath,_tmpEntityType,_tmpRoaming,_tmpCategories,_tmpTransferMethod,_tmpHashAlgorithm,_tmpPriority,_tmpLatestVersiondId,_tmpCreated,_tmpCreatedBy,_tmpImportance,_tmpOnlineOnly,_tmpForce,_tmpContentExternalId,_tmpRequired,_tmpAcknowledgementRequired,_tmpWatermark,_tmpCanShareLink,_tmpIsSharedLink,_tmpTotalComments,_tmpHasNewComments,_tmpAllowRepoExport,_tmpEncrypt,_tmpTag,_tmpAcknowledgementInfo,_tmpLastDownloaded)
        } else {
          // error throws an IllegalStateException with this message and leaves the lambda before
          // _result is used. Callers that treat a missing file as a normal case have to catch it.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.vmware.contentsdk.db.entities.FileEntity>.")
        }
        // The try block's value, and so the lambda's, is the built entity, which performBlocking
        // then returns.
        _result
      } finally {
        // Runs after the entity is built and also when error or a column lookup throws, so the
        // statement is released on every path.
        _stmt.close()
      }
    }
  }
}
