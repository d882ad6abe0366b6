/*
 * Writes FileEntity2 objects into the FILE_ENTITY table through Room by preparing an INSERT
 * statement and an UPDATE statement, each with a bind step that copies the entity's properties
 * into positional SQLite parameters. Both bind steps share one set of converter instances held as
 * fields, which turn dates, enums and composite values into longs or text before binding. Nullable
 * plain values become SQL NULL, and nullable booleans become 1, 0 or NULL. The update statement
 * binds the same 57 values in the same order as the insert, then binds the entity's id again as
 * parameter 58 for its WHERE clause.
 */
package app.file.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteStatement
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
import kotlin.reflect.KClass
import model.FileEntity2

// Room-backed data access for the FILE_ENTITY table.
public class FileEntityDaoImpl(
  __db: RoomDatabase,
) : FileEntityDao {
  /**
   * Turns a FileLocalId into nullable text for the LOCAL_ID column; this one instance serves both
   * the insert and the update binding.
   */
  private val fileLocalIdConverter: FileLocalIdConverter = FileLocalIdConverter()

  /**
   * Turns a FileTypeX into the value bound to TYPE; its result goes straight to bindLong, so it
   * yields a non-null Long even when the entity's type is null.
   */
  private val fileTypeXConverter: FileTypeXConverter = FileTypeXConverter()

  /**
   * Converts every Date column (END_DATE, START_DATE, LAST_MODIFIED, LAST_OPENED, CREATED,
   * LAST_DOWNLOADED) to a Long. Because bindLong takes a non-null Long, these six columns are
   * never bound as SQL NULL by this class, whatever the converter returns for a missing date.
   */
  private val dateLongConverter: DateLongConverter = DateLongConverter()

  /**
   * Produces the nullable text stored in ENTITY_TYPE; a null result is bound as SQL NULL.
   */
  private val entityTypeConverter: EntityTypeConverter = EntityTypeConverter()

  /**
   * Flattens a Categories value into one nullable text value for the CATEGORIES column.
   */
  private val categoryTypeConverter: CategoryTypeConverter = CategoryTypeConverter()

  /**
   * Maps a TransferMethod to a nullable Int, which the bind code widens to Long for
   * TRANSFER_METHOD.
   */
  private val transferMethodConverter: TransferMethodConverter = TransferMethodConverter()

  /**
   * Maps a TransferPriority to a nullable Int, widened to Long for the PRIORITY column.
   */
  private val transferPriorityConverter: TransferPriorityConverter = TransferPriorityConverter()

  /**
   * Serializes the acknowledgement EventInfo to nullable text for ACKNOWLEDGEMENT_INFO.
   */
  private val eventInfoConverter: EventInfoConverter = EventInfoConverter()

  /**
   * Holds the database handed to the constructor; the constructor parameter is not declared as a
   * property, so init copies it here.
   */
  private val __db: RoomDatabase

  /**
   * Set once in init; supplies the INSERT OR ABORT text and the binding for one entity.
   */
  private val __insertAdapterOfFileEntity: EntityInsertAdapter<FileEntity2>

  /**
   * Set once in init from a FileEntityDeletionAdapter instance.
   */
  private val __deleteAdapterOfFileEntity: EntityDeleteOrUpdateAdapter<FileEntity2>

  /**
   * Set once in init; supplies the UPDATE OR REPLACE text keyed on `_id` and its binding.
   */
  private val __updateAdapterOfFileEntity: EntityDeleteOrUpdateAdapter<FileEntity2>

  /**
   * Assigns every val above that has no initializer. Kotlin runs property initializers and init
   * blocks in declaration order, so the converter fields already exist when the adapters that use
   * them are created here.
   */
  init {
    // Inside init, `this.__db` names the property while the bare `__db` names the constructor
    // parameter, so this line copies the parameter into the property.
    this.__db = __db
    // The anonymous adapter provides only the SQL text and the binding. The EntityInsertAdapter
    // base class prepares the statement from createQuery and calls bind for each entity it
    // inserts.
    this.__insertAdapterOfFileEntity = object : EntityInsertAdapter<FileEntity2>() {
      // Lists 57 backtick-quoted columns and 57 placeholders. bind must fill positions 1 through
      // 57 in exactly this column order, or values land in the wrong columns. With OR ABORT, a row
      // that breaks a UNIQUE, NOT NULL or primary-key constraint makes SQLite stop the statement
      // and report an error, which reaches the caller as an exception. Changes already made by
      // that statement are undone.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `FILE_ENTITY` (`_id`,`LOCAL_ID`,`NAME`,`LINK`,`TYPE`,`END_DATE`,`START_DATE`,`MIME_TYPE`,`DESCRIPTION`,`LAST_MODIFIED`,`IS_FAVORITE`,`LAST_OPENED`,`VERSION_ID`,`HASH`,`SIZE`,`NOTES`,`OWNER`,`VERSION`,`AUTHOR`,`SUBJECT`,`KEYWORDS`,`FOLDER_ID`,`REPOSITORY_ID`,`PERMISSIONS`,`CAN_EMAIL`,`CAN_PRINT`,`CAN_ANNOTATE`,`EXPORTABLE`,`EDITABLE`,`CHECKED_OUT_USER`,`IS_DOWNLOADED`,`LOGICAL_FILE_PATH`,`ENTITY_TYPE`,`ROAMING`,`CATEGORIES`,`TRANSFER_METHOD`,`HASH_ALGORITHM`,`PRIORITY`,`LATEST_VERSIOND_ID`,`CREATED`,`CREATED_BY`,`IMPORTANCE`,`ONLINE_ONLY`,`FORCE`,`CONTENT_EXTERNAL_ID`,`REQUIRED`,`ACKNOWLEDGEMENT_REQUIRED`,`WATERMARK`,`CAN_SHARE_LINK`,`IS_SHARED_LINK`,`TOTAL_COMMENTS`,`HAS_NEW_COMMENTS`,`ALLOW_REPO_EXPORT`,`ENCRYPT`,`TAG`,`ACKNOWLEDGEMENT_INFO`,`LAST_DOWNLOADED`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds each property at its column's 1-based position in the query. Every nullable value
      // that is not a date follows one pattern: null goes to bindNull, and anything else is bound
      // as text or as a long.
      protected override fun bind(statement: SQLiteStatement, entity: FileEntity2) {
        // A null idAlt is stored as NULL in `_id`; an Int such as 42 is widened to 42L before
        // binding.
        val _tmpId: Int? = entity.idAlt
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId.toLong())
        }
        // A FileLocalId cannot be bound directly, so the converter turns it into text first; a
        // null from the converter is stored as NULL.
        val _tmpLocalId: FileLocalId? = entity.localId
        val _tmp: String? = fileLocalIdConverter.convertToDatabaseValue(_tmpLocalId)
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmp)
        }
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpName)
        }
        val _tmpLink: String? = entity.linkAlt
        if (_tmpLink == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpLink)
        }
        // Unlike most columns here, TYPE has no null branch, because the converter's Long result
        // is bound directly.
        val _tmpType: FileTypeX? = entity.typeAlt
        statement.bindLong(5, fileTypeXConverter.fromFileTypeX(_tmpType))
        // Dates are bound through dateLongConverter with no null check, so the converter alone
        // decides which number a missing date is stored as.
        val _tmpEndDate: Date? = entity.endDateAlt
        statement.bindLong(6, dateLongConverter.fromDate(_tmpEndDate))
        val _tmpStartDate: Date? = entity.startDate
        statement.bindLong(7, dateLongConverter.fromDate(_tmpStartDate))
        val _tmpMimeType: String? = entity.mimeType
        if (_tmpMimeType == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpMimeType)
        }
        val _tmpDescription: String? = entity.descriptionAlt
        if (_tmpDescription == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpDescription)
        }
        val _tmpLastModified: Date? = entity.lastModified
        statement.bindLong(10, dateLongConverter.fromDate(_tmpLastModified))
        // Booleans become integers: true binds 1 and false binds 0. A null property skips the
        // mapping through the safe call and binds NULL. Every Boolean column below uses the same
        // three-way mapping.
        val _tmpFavorite: Boolean? = entity.favoriteAlt
        val _tmp_4: Int? = _tmpFavorite?.let { if (it) 1 else 0 }
        if (_tmp_4 == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmp_4.toLong())
        }
        val _tmpLastOpened: Date? = entity.lastOpened
        statement.bindLong(12, dateLongConverter.fromDate(_tmpLastOpened))
        // Long values such as VERSION_ID are bound unchanged, with NULL when absent.
        val _tmpVersionId: Long? = entity.versionIdAlt
        if (_tmpVersionId == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpVersionId)
        }
        val _tmpHash: String? = entity.hash
        if (_tmpHash == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpHash)
        }
        // A zero SIZE binds 0, which stays distinct from the NULL bound for an unknown size.
        val _tmpSize: Long? = entity.size
        if (_tmpSize == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpSize)
        }
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpNotes)
        }
        val _tmpOwner: String? = entity.owner
        if (_tmpOwner == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpOwner)
        }
        val _tmpVersion: String? = entity.version
        if (_tmpVersion == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpVersion)
        }
        val _tmpAuthor: String? = entity.authorAlt
        if (_tmpAuthor == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpAuthor)
        }
        val _tmpSubject: String? = entity.subject
        if (_tmpSubject == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpSubject)
        }
        val _tmpKeywords: String? = entity.keywords
        if (_tmpKeywords == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpKeywords)
        }
        // FOLDER_ID, REPOSITORY_ID and PERMISSIONS follow the same Long-or-NULL rule, with no
        // conversion.
        val _tmpFolderId: Long? = entity.folderId
        if (_tmpFolderId == null) {
          statement.bindNull(22)
        } else {
          statement.bindLong(22, _tmpFolderId)
        }
        val _tmpRepositoryId: Long? = entity.repositoryId
        if (_tmpRepositoryId == null) {
          statement.bindNull(23)
        } else {
          statement.bindLong(23, _tmpRepositoryId)
        }
        val _tmpPermissions: Long? = entity.permissions
        if (_tmpPermissions == null) {
          statement.bindNull(24)
        } else {
          statement.bindLong(24, _tmpPermissions)
        }
        val _tmpCanEmail: Boolean? = entity.canEmail
        val _tmp_6: Int? = _tmpCanEmail?.let { if (it) 1 else 0 }
        if (_tmp_6 == null) {
          statement.bindNull(25)
        } else {
          statement.bindLong(25, _tmp_6.toLong())
        }
        val _tmpCanPrint: Boolean? = entity.canPrint
        val _tmp_7: Int? = _tmpCanPrint?.let { if (it) 1 else 0 }
        if (_tmp_7 == null) {
          statement.bindNull(26)
        } else {
          statement.bindLong(26, _tmp_7.toLong())
        }
        val _tmpCanAnnotate: Boolean? = entity.canAnnotate
        val _tmp_8: Int? = _tmpCanAnnotate?.let { if (it) 1 else 0 }
        if (_tmp_8 == null) {
          statement.bindNull(27)
        } else {
          statement.bindLong(27, _tmp_8.toLong())
        }
        val _tmpExportable: Boolean? = entity.exportableAlt
        val _tmp_9: Int? = _tmpExportable?.let { if (it) 1 else 0 }
        if (_tmp_9 == null) {
          statement.bindNull(28)
        } else {
          statement.bindLong(28, _tmp_9.toLong())
        }
        val _tmpEditable: Boolean? = entity.editableAlt
        val _tmp_10: Int? = _tmpEditable?.let { if (it) 1 else 0 }
        if (_tmp_10 == null) {
          statement.bindNull(29)
        } else {
          statement.bindLong(29, _tmp_10.toLong())
        }
        // Text columns such as CHECKED_OUT_USER store the string unchanged. An empty string is
        // stored as empty text, not NULL, because only null takes the bindNull branch.
        val _tmpCheckedOutUser: String? = entity.checkedOutUser
        if (_tmpCheckedOutUser == null) {
          statement.bindNull(30)
        } else {
          statement.bindText(30, _tmpCheckedOutUser)
        }
        val _tmpDownloaded: Boolean? = entity.downloaded
        val _tmp_11: Int? = _tmpDownloaded?.let { if (it) 1 else 0 }
        if (_tmp_11 == null) {
          statement.bindNull(31)
        } else {
          statement.bindLong(31, _tmp_11.toLong())
        }
        val _tmpLogicalFilePath: String? = entity.logicalFilePath
        if (_tmpLogicalFilePath == null) {
          statement.bindNull(32)
        } else {
          statement.bindText(32, _tmpLogicalFilePath)
        }
        // The entity type goes through its converter to text, and a null converter result is
        // stored as NULL.
        val _tmpEntityType: EntityType? = entity.entityTypeAlt
        val _tmp_12: String? = entityTypeConverter.convertToDatabaseValue(_tmpEntityType)
        if (_tmp_12 == null) {
          statement.bindNull(33)
        } else {
          statement.bindText(33, _tmp_12)
        }
        val _tmpRoaming: Boolean? = entity.roamingAlt
        val _tmp_13: Int? = _tmpRoaming?.let { if (it) 1 else 0 }
        if (_tmp_13 == null) {
          statement.bindNull(34)
        } else {
          statement.bindLong(34, _tmp_13.toLong())
        }
        // Categories is flattened to a single text value by categoryTypeConverter, so the column
        // holds whatever encoding that converter produces.
        val _tmpCategories: Categories? = entity.categoriesAlt
        val _tmp_14: String? = categoryTypeConverter.convertToDatabaseValue(_tmpCategories)
        if (_tmp_14 == null) {
          statement.bindNull(35)
        } else {
          statement.bindText(35, _tmp_14)
        }
        // TRANSFER_METHOD and PRIORITY are stored as integers: the converter's Int? is widened
        // with toLong, so a result of 3 binds as 3L and a null result binds NULL.
        val _tmpTransferMethod: TransferMethod? = entity.transferMethodAlt
        val _tmp_15: Int? = transferMethodConverter.convertToDatabaseValue(_tmpTransferMethod)
        if (_tmp_15 == null) {
          statement.bindNull(36)
        } else {
          statement.bindLong(36, _tmp_15.toLong())
        }
        val _tmpHashAlgorithm: String? = entity.hashAlgorithmAlt
        if (_tmpHashAlgorithm == null) {
          statement.bindNull(37)
        } else {
          statement.bindText(37, _tmpHashAlgorithm)
        }
        val _tmpPriority: TransferPriority? = entity.priorityAlt
        val _tmp_16: Int? = transferPriorityConverter.convertToDatabaseValue(_tmpPriority)
        if (_tmp_16 == null) {
          statement.bindNull(38)
        } else {
          statement.bindLong(38, _tmp_16.toLong())
        }
        val _tmpLatestVersionId: Long? = entity.latestVersionIdAlt
        if (_tmpLatestVersionId == null) {
          statement.bindNull(39)
        } else {
          statement.bindLong(39, _tmpLatestVersionId)
        }
        // CREATED is the fifth date column bound without a null branch.
        val _tmpCreated: Date? = entity.createdAlt
        statement.bindLong(40, dateLongConverter.fromDate(_tmpCreated))
        val _tmpCreatedBy: String? = entity.createdByAlt
        if (_tmpCreatedBy == null) {
          statement.bindNull(41)
        } else {
          statement.bindText(41, _tmpCreatedBy)
        }
        val _tmpImportance: String? = entity.importance
        if (_tmpImportance == null) {
          statement.bindNull(42)
        } else {
          statement.bindText(42, _tmpImportance)
        }
        val _tmpOnlineOnly: Boolean? = entity.onlineOnlyAlt
        val _tmp_18: Int? = _tmpOnlineOnly?.let { if (it) 1 else 0 }
        if (_tmp_18 == null) {
          statement.bindNull(43)
        } else {
          statement.bindLong(43, _tmp_18.toLong())
        }
        val _tmpForce: Boolean? = entity.force
        val _tmp_19: Int? = _tmpForce?.let { if (it) 1 else 0 }
        if (_tmp_19 == null) {
          statement.bindNull(44)
        } else {
          statement.bindLong(44, _tmp_19.toLong())
        }
        // The external content id is plain nullable text with no conversion.
        val _tmpContentExternalId: String? = entity.contentExternalIdAlt
        if (_tmpContentExternalId == null) {
          statement.bindNull(45)
        } else {
          statement.bindText(45, _tmpContentExternalId)
        }
        val _tmpRequired: Boolean? = entity.requiredAlt
        val _tmp_20: Int? = _tmpRequired?.let { if (it) 1 else 0 }
        if (_tmp_20 == null) {
          statement.bindNull(46)
        } else {
          statement.bindLong(46, _tmp_20.toLong())
        }
        val _tmpAcknowledgementRequired: Boolean? = entity.acknowledgementRequiredAlt
        val _tmp_21: Int? = _tmpAcknowledgementRequired?.let { if (it) 1 else 0 }
        if (_tmp_21 == null) {
          statement.bindNull(47)
        } else {
          statement.bindLong(47, _tmp_21.toLong())
        }
        val _tmpWatermark: Boolean? = entity.watermarkAlt
        val _tmp_22: Int? = _tmpWatermark?.let { if (it) 1 else 0 }
        if (_tmp_22 == null) {
          statement.bindNull(48)
        } else {
          statement.bindLong(48, _tmp_22.toLong())
        }
        val _tmpCanShareLink: Boolean? = entity.canShareLinkAlt
        val _tmp_23: Int? = _tmpCanShareLink?.let { if (it) 1 else 0 }
        if (_tmp_23 == null) {
          statement.bindNull(49)
        } else {
          statement.bindLong(49, _tmp_23.toLong())
        }
        val _tmpSharedLink: Boolean? = entity.sharedLinkAlt
        val _tmp_24: Int? = _tmpSharedLink?.let { if (it) 1 else 0 }
        if (_tmp_24 == null) {
          statement.bindNull(50)
        } else {
          statement.bindLong(50, _tmp_24.toLong())
        }
        // TOTAL_COMMENTS is an Int? widened to Long. For example, 7 comments bind as 7L and an
        // unknown count binds NULL.
        val _tmpTotalComments: Int? = entity.totalCommentsAlt
        if (_tmpTotalComments == null) {
          statement.bindNull(51)
        } else {
          statement.bindLong(51, _tmpTotalComments.toLong())
        }
        val _tmpHasNewComments: Boolean? = entity.hasNewComments
        val _tmp_25: Int? = _tmpHasNewComments?.let { if (it) 1 else 0 }
        if (_tmp_25 == null) {
          statement.bindNull(52)
        } else {
          statement.bindLong(52, _tmp_25.toLong())
        }
        val _tmpAllowRepoExport: Boolean? = entity.allowRepoExportAlt
        val _tmp_26: Int? = _tmpAllowRepoExport?.let { if (it) 1 else 0 }
        if (_tmp_26 == null) {
          statement.bindNull(53)
        } else {
          statement.bindLong(53, _tmp_26.toLong())
        }
        val _tmpEncrypt: Boolean? = entity.encryptAlt
        val _tmp_27: Int? = _tmpEncrypt?.let { if (it) 1 else 0 }
        if (_tmp_27 == null) {
          statement.bindNull(54)
        } else {
          statement.bindLong(54, _tmp_27.toLong())
        }
        val _tmpTag: String? = entity.tagAlt
        if (_tmpTag == null) {
          statement.bindNull(55)
        } else {
          statement.bindText(55, _tmpTag)
        }
        // The acknowledgement EventInfo is reduced to nullable text by eventInfoConverter before
        // binding.
        val _tmpAcknowledgementInfo: EventInfo? = entity.acknowledgementInfoAlt
        val _tmp_28: String? =
            eventInfoConverter.convertToDatabaseValue(_tmpAcknowledgementInfo)
        if (_tmp_28 == null) {
          statement.bindNull(56)
        } else {
          statement.bindText(56, _tmp_28)
        }
        // LAST_DOWNLOADED fills the last placeholder, position 57. Adding a column means appending
        // its name and a placeholder to the query and adding a bind here at the matching index.
        val _tmpLastDownloaded: Date? = entity.lastDownloadedAlt
        statement.bindLong(57, dateLongConverter.fromDate(_tmpLastDownloaded))
      }
    }
    // Unlike the insert and update adapters, the delete adapter is an instance of a named class,
    // and its SQL and binding are not written in this init block.
    this.__deleteAdapterOfFileEntity = FileEntityDeletionAdapter()
    // Rewrites all 57 columns, `_id` included, of the row whose `_id` equals the entity's id.
    this.__updateAdapterOfFileEntity = object : EntityDeleteOrUpdateAdapter<FileEntity2>() {
      // OR REPLACE changes how conflicts are handled. If the new values clash with another row on
      // a UNIQUE or primary-key constraint, SQLite deletes the conflicting row and then applies
      // the update instead of failing. The SET list must stay in the same order as the insert's
      // column list for the shared bind positions to match.
      protected override fun createQuery(): String = "UPDATE OR REPLACE `FILE_ENTITY` SET `_id` = ?,`LOCAL_ID` = ?,`NAME` = ?,`LINK` = ?,`TYPE` = ?,`END_DATE` = ?,`START_DATE` = ?,`MIME_TYPE` = ?,`DESCRIPTION` = ?,`LAST_MODIFIED` = ?,`IS_FAVORITE` = ?,`LAST_OPENED` = ?,`VERSION_ID` = ?,`HASH` = ?,`SIZE` = ?,`NOTES` = ?,`OWNER` = ?,`VERSION` = ?,`AUTHOR` = ?,`SUBJECT` = ?,`KEYWORDS` = ?,`FOLDER_ID` = ?,`REPOSITORY_ID` = ?,`PERMISSIONS` = ?,`CAN_EMAIL` = ?,`CAN_PRINT` = ?,`CAN_ANNOTATE` = ?,`EXPORTABLE` = ?,`EDITABLE` = ?,`CHECKED_OUT_USER` = ?,`IS_DOWNLOADED` = ?,`LOGICAL_FILE_PATH` = ?,`ENTITY_TYPE` = ?,`ROAMING` = ?,`CATEGORIES` = ?,`TRANSFER_METHOD` = ?,`HASH_ALGORITHM` = ?,`PRIORITY` = ?,`LATEST_VERSIOND_ID` = ?,`CREATED` = ?,`CREATED_BY` = ?,`IMPORTANCE` = ?,`ONLINE_ONLY` = ?,`FORCE` = ?,`CONTENT_EXTERNAL_ID` = ?,`REQUIRED` = ?,`ACKNOWLEDGEMENT_REQUIRED` = ?,`WATERMARK` = ?,`CAN_SHARE_LINK` = ?,`IS_SHARED_LINK` = ?,`TOTAL_COMMENTS` = ?,`HAS_NEW_COMMENTS` = ?,`ALLOW_REPO_EXPORT` = ?,`ENCRYPT` = ?,`TAG` = ?,`ACKNOWLEDGEMENT_INFO` = ?,`LAST_DOWNLOADED` = ? WHERE `_id` = ?"

      // Binds positions 1 to 57 exactly as the insert adapter does, so one entity stores the same
      // values through either path. A change to one binding has to be repeated in the other to
      // keep them in step.
      protected override fun bind(statement: SQLiteStatement, entity: FileEntity2) {
        // Position 1 sets the new `_id`, and the same idAlt is read again at the end for the WHERE
        // clause, so the row keeps its key. For example, idAlt 42 binds 42 at position 1 and at
        // position 58, rewriting row 42 in place.
        val _tmpId: Int? = entity.idAlt
        if (_tmpId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpId.toLong())
        }
        // Uses the same fileLocalIdConverter instance as the insert, so LOCAL_ID text is identical
        // whichever statement wrote it.
        val _tmpLocalId: FileLocalId? = entity.localId
        val _tmp: String? = fileLocalIdConverter.convertToDatabaseValue(_tmpLocalId)
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmp)
        }
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpName)
        }
        val _tmpLink: String? = entity.linkAlt
        if (_tmpLink == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpLink)
        }
        // As in the insert path, TYPE and the date columns that follow are bound without null
        // branches.
        val _tmpType: FileTypeX? = entity.typeAlt
        statement.bindLong(5, fileTypeXConverter.fromFileTypeX(_tmpType))
        val _tmpEndDate: Date? = entity.endDateAlt
        statement.bindLong(6, dateLongConverter.fromDate(_tmpEndDate))
        val _tmpStartDate: Date? = entity.startDate
        statement.bindLong(7, dateLongConverter.fromDate(_tmpStartDate))
        val _tmpMimeType: String? = entity.mimeType
        if (_tmpMimeType == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpMimeType)
        }
        val _tmpDescription: String? = entity.descriptionAlt
        if (_tmpDescription == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpDescription)
        }
        val _tmpLastModified: Date? = entity.lastModified
        statement.bindLong(10, dateLongConverter.fromDate(_tmpLastModified))
        // Same Boolean mapping as the insert: true 1, false 0, null NULL.
        val _tmpFavorite: Boolean? = entity.favoriteAlt
        val _tmp_4: Int? = _tmpFavorite?.let { if (it) 1 else 0 }
        if (_tmp_4 == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmp_4.toLong())
        }
        val _tmpLastOpened: Date? = entity.lastOpened
        statement.bindLong(12, dateLongConverter.fromDate(_tmpLastOpened))
        val _tmpVersionId: Long? = entity.versionIdAlt
        if (_tmpVersionId == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmpVersionId)
        }
        val _tmpHash: String? = entity.hash
        if (_tmpHash == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpHash)
        }
        val _tmpSize: Long? = entity.size
        if (_tmpSize == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpSize)
        }
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpNotes)
        }
        val _tmpOwner: String? = entity.owner
        if (_tmpOwner == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpOwner)
        }
        val _tmpVersion: String? = entity.version
        if (_tmpVersion == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpVersion)
        }
        val _tmpAuthor: String? = entity.authorAlt
        if (_tmpAuthor == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpAuthor)
        }
        val _tmpSubject: String? = entity.subject
        if (_tmpSubject == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpSubject)
        }
        val _tmpKeywords: String? = entity.keywords
        if (_tmpKeywords == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpKeywords)
        }
        val _tmpFolderId: Long? = entity.folderId
        if (_tmpFolderId == null) {
          statement.bindNull(22)
        } else {
          statement.bindLong(22, _tmpFolderId)
        }
        val _tmpRepositoryId: Long? = entity.repositoryId
        if (_tmpRepositoryId == null) {
          statement.bindNull(23)
        } else {
          statement.bindLong(23, _tmpRepositoryId)
        }
        val _tmpPermissions: Long? = entity.permissions
        if (_tmpPermissions == null) {
          statement.bindNull(24)
        } else {
          statement.bindLong(24, _tmpPermissions)
        }
        val _tmpCanEmail: Boolean? = entity.canEmail
        val _tmp_6: Int? = _tmpCanEmail?.let { if (it) 1 else 0 }
        if (_tmp_6 == null) {
          statement.bindNull(25)
        } else {
          statement.bindLong(25, _tmp_6.toLong())
        }
        val _tmpCanPrint: Boolean? = entity.canPrint
        val _tmp_7: Int? = _tmpCanPrint?.let { if (it) 1 else 0 }
        if (_tmp_7 == null) {
          statement.bindNull(26)
        } else {
          statement.bindLong(26, _tmp_7.toLong())
        }
        val _tmpCanAnnotate: Boolean? = entity.canAnnotate
        val _tmp_8: Int? = _tmpCanAnnotate?.let { if (it) 1 else 0 }
        if (_tmp_8 == null) {
          statement.bindNull(27)
        } else {
          statement.bindLong(27, _tmp_8.toLong())
        }
        val _tmpExportable: Boolean? = entity.exportableAlt
        val _tmp_9: Int? = _tmpExportable?.let { if (it) 1 else 0 }
        if (_tmp_9 == null) {
          statement.bindNull(28)
        } else {
          statement.bindLong(28, _tmp_9.toLong())
        }
        val _tmpEditable: Boolean? = entity.editableAlt
        val _tmp_10: Int? = _tmpEditable?.let { if (it) 1 else 0 }
        if (_tmp_10 == null) {
          statement.bindNull(29)
        } else {
          statement.bindLong(29, _tmp_10.toLong())
        }
        val _tmpCheckedOutUser: String? = entity.checkedOutUser
        if (_tmpCheckedOutUser == null) {
          statement.bindNull(30)
        } else {
          statement.bindText(30, _tmpCheckedOutUser)
        }
        val _tmpDownloaded: Boolean? = entity.downloaded
        val _tmp_11: Int? = _tmpDownloaded?.let { if (it) 1 else 0 }
        if (_tmp_11 == null) {
          statement.bindNull(31)
        } else {
          statement.bindLong(31, _tmp_11.toLong())
        }
        val _tmpLogicalFilePath: String? = entity.logicalFilePath
        if (_tmpLogicalFilePath == null) {
          statement.bindNull(32)
        } else {
          statement.bindText(32, _tmpLogicalFilePath)
        }
        // Uses the shared entityTypeConverter, so inserts and updates store identical text for the
        // same EntityType.
        val _tmpEntityType: EntityType? = entity.entityTypeAlt
        val _tmp_12: String? = entityTypeConverter.convertToDatabaseValue(_tmpEntityType)
        if (_tmp_12 == null) {
          statement.bindNull(33)
        } else {
          statement.bindText(33, _tmp_12)
        }
        val _tmpRoaming: Boolean? = entity.roamingAlt
        val _tmp_13: Int? = _tmpRoaming?.let { if (it) 1 else 0 }
        if (_tmp_13 == null) {
          statement.bindNull(34)
        } else {
          statement.bindLong(34, _tmp_13.toLong())
        }
        val _tmpCategories: Categories? = entity.categoriesAlt
        val _tmp_14: String? = categoryTypeConverter.convertToDatabaseValue(_tmpCategories)
        if (_tmp_14 == null) {
          statement.bindNull(35)
        } else {
          statement.bindText(35, _tmp_14)
        }
        val _tmpTransferMethod: TransferMethod? = entity.transferMethodAlt
        val _tmp_15: Int? = transferMethodConverter.convertToDatabaseValue(_tmpTransferMethod)
        if (_tmp_15 == null) {
          statement.bindNull(36)
        } else {
          statement.bindLong(36, _tmp_15.toLong())
        }
        val _tmpHashAlgorithm: String? = entity.hashAlgorithmAlt
        if (_tmpHashAlgorithm == null) {
          statement.bindNull(37)
        } else {
          statement.bindText(37, _tmpHashAlgorithm)
        }
        // Priority goes through the same converter and Int-to-Long widening as in the insert.
        val _tmpPriority: TransferPriority? = entity.priorityAlt
        val _tmp_16: Int? = transferPriorityConverter.convertToDatabaseValue(_tmpPriority)
        if (_tmp_16 == null) {
          statement.bindNull(38)
        } else {
          statement.bindLong(38, _tmp_16.toLong())
        }
        val _tmpLatestVersionId: Long? = entity.latestVersionIdAlt
        if (_tmpLatestVersionId == null) {
          statement.bindNull(39)
        } else {
          statement.bindLong(39, _tmpLatestVersionId)
        }
        val _tmpCreated: Date? = entity.createdAlt
        statement.bindLong(40, dateLongConverter.fromDate(_tmpCreated))
        val _tmpCreatedBy: String? = entity.createdByAlt
        if (_tmpCreatedBy == null) {
          statement.bindNull(41)
        } else {
          statement.bindText(41, _tmpCreatedBy)
        }
        val _tmpImportance: String? = entity.importance
        if (_tmpImportance == null) {
          statement.bindNull(42)
        } else {
          statement.bindText(42, _tmpImportance)
        }
        val _tmpOnlineOnly: Boolean? = entity.onlineOnlyAlt
        val _tmp_18: Int? = _tmpOnlineOnly?.let { if (it) 1 else 0 }
        if (_tmp_18 == null) {
          statement.bindNull(43)
        } else {
          statement.bindLong(43, _tmp_18.toLong())
        }
        val _tmpForce: Boolean? = entity.force
        val _tmp_19: Int? = _tmpForce?.let { if (it) 1 else 0 }
        if (_tmp_19 == null) {
          statement.bindNull(44)
        } else {
          statement.bindLong(44, _tmp_19.toLong())
        }
        val _tmpContentExternalId: String? = entity.contentExternalIdAlt
        if (_tmpContentExternalId == null) {
          statement.bindNull(45)
        } else {
          statement.bindText(45, _tmpContentExternalId)
        }
        val _tmpRequired: Boolean? = entity.requiredAlt
        val _tmp_20: Int? = _tmpRequired?.let { if (it) 1 else 0 }
        if (_tmp_20 == null) {
          statement.bindNull(46)
        } else {
          statement.bindLong(46, _tmp_20.toLong())
        }
        val _tmpAcknowledgementRequired: Boolean? = entity.acknowledgementRequiredAlt
        val _tmp_21: Int? = _tmpAcknowledgementRequired?.let { if (it) 1 else 0 }
        if (_tmp_21 == null) {
          statement.bindNull(47)
        } else {
          statement.bindLong(47, _tmp_21.toLong())
        }
        val _tmpWatermark: Boolean? = entity.watermarkAlt
        val _tmp_22: Int? = _tmpWatermark?.let { if (it) 1 else 0 }
        if (_tmp_22 == null) {
          statement.bindNull(48)
        } else {
          statement.bindLong(48, _tmp_22.toLong())
        }
        val _tmpCanShareLink: Boolean? = entity.canShareLinkAlt
        val _tmp_23: Int? = _tmpCanShareLink?.let { if (it) 1 else 0 }
        if (_tmp_23 == null) {
          statement.bindNull(49)
        } else {
          statement.bindLong(49, _tmp_23.toLong())
        }
        val _tmpSharedLink: Boolean? = entity.sharedLinkAlt
        val _tmp_24: Int? = _tmpSharedLink?.let { if (it) 1 else 0 }
        if (_tmp_24 == null) {
          statement.bindNull(50)
        } else {
          statement.bindLong(50, _tmp_24.toLong())
        }
        val _tmpTotalComments: Int? = entity.totalCommentsAlt
        if (_tmpTotalComments == null) {
          statement.bindNull(51)
        } else {
          statement.bindLong(51, _tmpTotalComments.toLong())
        }
        val _tmpHasNewComments: Boolean? = entity.hasNewComments
        val _tmp_25: Int? = _tmpHasNewComments?.let { if (it) 1 else 0 }
        if (_tmp_25 == null) {
          statement.bindNull(52)
        } else {
          statement.bindLong(52, _tmp_25.toLong())
        }
        val _tmpAllowRepoExport: Boolean? = entity.allowRepoExportAlt
        val _tmp_26: Int? = _tmpAllowRepoExport?.let { if (it) 1 else 0 }
        if (_tmp_26 == null) {
          statement.bindNull(53)
        } else {
          statement.bindLong(53, _tmp_26.toLong())
        }
        val _tmpEncrypt: Boolean? = entity.encryptAlt
        val _tmp_27: Int? = _tmpEncrypt?.let { if (it) 1 else 0 }
        if (_tmp_27 == null) {
          statement.bindNull(54)
        } else {
          statement.bindLong(54, _tmp_27.toLong())
        }
        val _tmpTag: String? = entity.tagAlt
        if (_tmpTag == null) {
          statement.bindNull(55)
        } else {
          statement.bindText(55, _tmpTag)
        }
        val _tmpAcknowledgementInfo: EventInfo? = entity.acknowledgementInfoAlt
        val _tmp_28: String? =
            eventInfoConverter.convertToDatabaseValue(_tmpAcknowledgementInfo)
        if (_tmp_28 == null) {
          statement.bindNull(56)
        } else {
          statement.bindText(56, _tmp_28)
        }
        // Position 57 is the last SET value, and the WHERE parameter follows it.
        val _tmpLastDownloaded: Date? = entity.lastDownloadedAlt
        statement.bindLong(57, dateLongConverter.fromDate(_tmpLastDownloaded))
        // Parameter 58 is the `_id` in the WHERE clause.
        val _tmpId_1: Int? = entity.idAlt
        // A null id binds NULL here. Because `_id` = NULL is never true in SQL, the statement then
        // matches no row and changes nothing.
        if (_tmpId_1 == null) {
          statement.bindNull(58)
        } else {
          statement.bindLong(58, _tmpId_1.toLong())
        }
      }
    }
  }

  /**
   * Holds only a static-style accessor; no state lives in the companion.
   */
  public companion object {
    /**
     * Returns an empty list on every call, so callers receive no KClass entries from this DAO.
     */
    public fun getDependencies(): List<KClass<*>> = emptyList()
  }
}
