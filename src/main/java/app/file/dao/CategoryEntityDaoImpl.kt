/*
 * Reads and writes category rows of CATEGORY_ENTITY and reads file rows of FILE_ENTITY through
 * Room, converting each column between SQLite values and the fields of CategoryEntity2 and
 * FileEntity2. Writes hand a category to one of three statement adapters built once in init, each
 * run through performSuspending inside a read-write transaction; update and delete return the
 * number of changed rows. The observe and search methods give createFlow a block that prepares a
 * statement, binds arguments, steps every row into a list and closes the statement, and Room runs
 * that block again whenever the named table is invalidated. The two get methods run the same kind
 * of block once, read-only, and throw when no row matches. All adapters and queries share the
 * single converter instances held as fields, so a converter change affects reads and writes alike.
 */
package app.file.dao

import ae.d
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.data.CategoryEntity2
import app.data.FileEntity2
import com.lanrilor.contentsdk.entities.Categories
import com.lanrilor.contentsdk.entities.CategoryLocalId
import com.lanrilor.contentsdk.entities.FileLocalId
import com.lanrilor.contentsdk.entities.entityfields.EventInfo
import com.lanrilor.contentsdk.entities.typeConverter.CategoryLocalIdConverter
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
import com.lanrilor.contentsdk.enums.SortType
import com.lanrilor.contentsdk.transfers.enums.TransferMethod
import com.lanrilor.contentsdk.transfers.enums.TransferPriority
import java.util.Date
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room implementation of [CategoryEntityDao] over the CATEGORY_ENTITY and FILE_ENTITY tables.
 */
@Suppress("UNCHECKED_CAST")
public class CategoryEntityDaoImpl(
  __db: RoomDatabase,
) : CategoryEntityDao {
  /**
   * Database handle passed to every createFlow and performSuspending call in this class; it is
   * assigned first in init, before the adapters that are later executed against its connections
   * are built.
   */
  private val __db: RoomDatabase

  /**
   * Shared by insertCategory and insertCategories, so any change to its SQL or to its binding
   * order affects single and bulk inserts alike.
   */
  private val __insertAdapterOfCategoryEntity2: EntityInsertAdapter<CategoryEntity2>

  /**
   * Runs the DELETE keyed on _id alone; used by deleteCategory and deleteCategories, so every
   * field of the passed entity other than id has no effect on which row is removed.
   */
  private val __deleteAdapterOfCategoryEntity2: EntityDeleteOrUpdateAdapter<CategoryEntity2>

  /**
   * Runs the full-row UPDATE keyed on _id; every column is overwritten with the entity's current
   * values, so a field left null in the entity becomes NULL in the stored row.
   */
  private val __updateAdapterOfCategoryEntity2: EntityDeleteOrUpdateAdapter<CategoryEntity2>

  /**
   * Turns CategoryLocalId into the text stored in LOCAL_ID and back; used when binding inserts and
   * updates, when reading every category row, and when binding the argument of
   * getCategoryByLocalId, so all four paths must agree on the encoding.
   */
  private val __categoryLocalIdConverter: CategoryLocalIdConverter = CategoryLocalIdConverter()

  /**
   * Used for the ENTITY_TYPE column of both tables, so the text it produces when categories are
   * written is the same form it must decode when file rows are read.
   */
  private val __entityTypeConverter: EntityTypeConverter = EntityTypeConverter()

  /**
   * Used only on the read path, for the LOCAL_ID column of FILE_ENTITY; no method here writes file
   * rows.
   */
  private val __fileLocalIdConverter: FileLocalIdConverter = FileLocalIdConverter()

  /**
   * Applied through toFileTypeX to the integer read from the TYPE column; unlike the other
   * converters it is not called through convertToEntityProperty.
   */
  private val __fileTypeXConverter: FileTypeXConverter = FileTypeXConverter()

  /**
   * Turns the integer read from each of the six date columns of FILE_ENTITY (END_DATE, START_DATE,
   * LAST_MODIFIED, LAST_OPENED, CREATED, LAST_DOWNLOADED) into a Date; the raw value handed to it
   * may be null.
   */
  private val __dateLongConverter: DateLongConverter = DateLongConverter()

  /**
   * Turns the text of the CATEGORIES column into a Categories value whenever file rows are read.
   */
  private val __categoryTypeConverter: CategoryTypeConverter = CategoryTypeConverter()

  /**
   * Turns the integer TRANSFER_METHOD column into a TransferMethod whenever file rows are read.
   */
  private val __transferMethodConverter: TransferMethodConverter = TransferMethodConverter()

  /**
   * Turns the integer PRIORITY column into a TransferPriority whenever file rows are read.
   */
  private val __transferPriorityConverter: TransferPriorityConverter = TransferPriorityConverter()

  /**
   * Turns the text of the ACKNOWLEDGEMENT_INFO column into an EventInfo whenever file rows are
   * read.
   */
  private val __eventInfoConverter: EventInfoConverter = EventInfoConverter()
  /**
   * Runs after the converter initializers above, since Kotlin initializes properties and init
   * blocks in declaration order; the adapters built here only reach those converters when their
   * bind methods run at write time.
   */
  init {
    this.__db = __db
    // Each placeholder index in bind matches the position of its column in the INSERT list: 1 is
    // _id, 2 LOCAL_ID and so on up to 8 for ENTITY_TYPE, so adding a column means editing both the
    // SQL text and the bind sequence in step.
    this.__insertAdapterOfCategoryEntity2 = object : EntityInsertAdapter<CategoryEntity2>() {
      // With OR ABORT, a constraint conflict such as an _id that already exists makes the
      // statement fail with an exception and undoes only that statement's change; the surrounding
      // transaction opened by performSuspending then unwinds as the exception propagates.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `CATEGORY_ENTITY` (`_id`,`LOCAL_ID`,`PARENT_CATEGORY_ID`,`NAME`,`HAS_SUB_CATEGORIES`,`ETAG`,`LOGICAL_PATH`,`ENTITY_TYPE`) VALUES (?,?,?,?,?,?,?,?)"

      // Every property is nullable, so each is tested first and bound either as NULL or as a typed
      // value; for example an entity with id 5 and a null name binds 5 to index 1 and NULL to
      // index 4.
      protected override fun bind(statement: SQLiteStatement, entity: CategoryEntity2) {
        val _id: Long? = entity.id
        if (_id == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _id)
        }
        // The converter's result, not the property itself, decides the binding: a null result
        // binds NULL even when localId was set, and whatever string it returns is bound as text.
        val tmp: CategoryLocalId? = entity.localId
        val _tmp: String? = __categoryLocalIdConverter.convertToDatabaseValue(tmp)
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmp)
        }
        // A null parent is stored as NULL, and the parent queries below compare with =, which
        // never matches NULL, so such a category cannot later be found by any parentId.
        val _tmpParentCategoryId: Long? = entity.parentCategoryId
        if (_tmpParentCategoryId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpParentCategoryId)
        }
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpName)
        }
        // SQLiteStatement binds integers only as Long, so the Int is widened; for example 1 is
        // stored as 1L and the read paths narrow it back with toInt() to 1.
        val _tmpHasSubCategories: Int? = entity.hasSubCategories
        if (_tmpHasSubCategories == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpHasSubCategories.toLong())
        }
        val _tmpEtag: String? = entity.etag
        if (_tmpEtag == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpEtag)
        }
        val _tmpLogicalPath: String? = entity.logicalPath
        if (_tmpLogicalPath == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpLogicalPath)
        }
        // The enum goes through the converter to text; as with LOCAL_ID, a null result from the
        // converter binds NULL instead of text.
        val _tmp_1: EntityType? = entity.entityType
        val _tmp_2: String? = __entityTypeConverter.convertToDatabaseValue(_tmp_1)
        if (_tmp_2 == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmp_2)
        }
      }
    }
    // The delete adapter is a separately declared class, whereas the insert and update adapters
    // are anonymous objects created inline here.
    this.__deleteAdapterOfCategoryEntity2 = CategoryEntityDeletionAdapter()
    // Binds nine parameters: 1 to 8 are the new column values in SET order and 9 is the _id tested
    // by the WHERE clause.
    this.__updateAdapterOfCategoryEntity2 = object : EntityDeleteOrUpdateAdapter<CategoryEntity2>() {
      // OR REPLACE means that if the new values collide with a unique constraint held by another
      // row, SQLite deletes that other row and lets this update proceed instead of failing.
      protected override fun createQuery(): String = "UPDATE OR REPLACE `CATEGORY_ENTITY` SET `_id` = ?,`LOCAL_ID` = ?,`PARENT_CATEGORY_ID` = ?,`NAME` = ?,`HAS_SUB_CATEGORIES` = ?,`ETAG` = ?,`LOGICAL_PATH` = ?,`ENTITY_TYPE` = ? WHERE `_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CategoryEntity2) {
        // Index 1 writes _id back from the same entity.id that is bound to index 9 for the WHERE
        // clause, so a matched row keeps its key.
        val _id: Long? = entity.id
        if (_id == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _id)
        }
        // Uses the same converter instance as the insert adapter, so an updated row stores exactly
        // the LOCAL_ID text an insert of the same entity would have stored.
        val tmp: CategoryLocalId? = entity.localId
        val _tmp: String? = __categoryLocalIdConverter.convertToDatabaseValue(tmp)
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmp)
        }
        val _tmpParentCategoryId: Long? = entity.parentCategoryId
        if (_tmpParentCategoryId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpParentCategoryId)
        }
        val _tmpName: String? = entity.name
        if (_tmpName == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpName)
        }
        val _tmpHasSubCategories: Int? = entity.hasSubCategories
        if (_tmpHasSubCategories == null) {
          statement.bindNull(5)
        } else {
          // Same widening as in the insert adapter: the Int becomes a Long before binding.
          statement.bindLong(5, _tmpHasSubCategories.toLong())
        }
        val _tmpEtag: String? = entity.etag
        if (_tmpEtag == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpEtag)
        }
        val _tmpLogicalPath: String? = entity.logicalPath
        if (_tmpLogicalPath == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpLogicalPath)
        }
        val _tmp_1: EntityType? = entity.entityType
        val _tmp_2: String? = __entityTypeConverter.convertToDatabaseValue(_tmp_1)
        if (_tmp_2 == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmp_2)
        }
        // entity.id is read a second time for the WHERE clause; if it is null, WHERE `_id` = NULL
        // matches no row, so handle reports 0 changed rows instead of raising an error.
        val _id_1: Long? = entity.id
        if (_id_1 == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _id_1)
        }
      }
    }
  }

  /**
   * Returns a Flow of every category row; the SQL has no ORDER BY, so list order is whatever
   * SQLite produces and should not be relied on by callers.
   */
  public override fun observeAllCategories(): Flow<List<CategoryEntity2>> {
    val _sql: String = "SELECT * FROM CATEGORY_ENTITY"
    // false requests no transaction around the read; the table array tells Room which
    // invalidations re-run the block, so any write to CATEGORY_ENTITY emits a fresh list while
    // FILE_ENTITY changes do not.
    return createFlow(__db, false, arrayOf("CATEGORY_ENTITY"), { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally closes the prepared statement even when a read or a converter throws, so a
      // failing row does not leave the statement open; each re-run prepares a new one.
      try {
        // These d calls run once per execution of the block, before any row is stepped, and their
        // results are reused for every row rather than recomputed inside the loop.
        val _columnIndexOfId: Int = d(_stmt, "_id")
        val _columnIndexOfLocalId: Int = d(_stmt, "LOCAL_ID")
        val _columnIndexOfParentCategoryId: Int = d(_stmt, "PARENT_CATEGORY_ID")
        val _columnIndexOfName: Int = d(_stmt, "NAME")
        val _columnIndexOfHasSubCategories: Int = d(_stmt, "HAS_SUB_CATEGORIES")
        val _columnIndexOfEtag: Int = d(_stmt, "ETAG")
        val _columnIndexOfLogicalPath: Int = d(_stmt, "LOGICAL_PATH")
        val _columnIndexOfEntityType: Int = d(_stmt, "ENTITY_TYPE")
        // If the table is empty the loop adds nothing, so the flow emits an empty list, never
        // null.
        val _result: MutableList<CategoryEntity2> = ArrayList<CategoryEntity2>()
        // step() moves to the next row and returns false after the last one, which ends the loop.
        while (_stmt.step()) {
          val _item: CategoryEntity2
          // isNull is tested before getLong because SQLite returns 0 when a NULL column is read as
          // an integer; without the test a missing id would turn into 0 instead of null.
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          // LOCAL_ID is first read as raw text and only then decoded, so the converter receives
          // either the stored string or null.
          val _tmpLocalId: CategoryLocalId?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfLocalId)
          }
          // The converter is called even when the column was NULL, so the entity's localId is
          // whatever the converter returns for a null input.
          _tmpLocalId = __categoryLocalIdConverter.convertToEntityProperty(_tmp)
          val _tmpParentCategoryId: Long?
          if (_stmt.isNull(_columnIndexOfParentCategoryId)) {
            _tmpParentCategoryId = null
          } else {
            _tmpParentCategoryId = _stmt.getLong(_columnIndexOfParentCategoryId)
          }
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpHasSubCategories: Int?
          if (_stmt.isNull(_columnIndexOfHasSubCategories)) {
            _tmpHasSubCategories = null
          } else {
            // The column is read as a Long and narrowed with toInt(), mirroring the widening done
            // when the value was bound.
            _tmpHasSubCategories = _stmt.getLong(_columnIndexOfHasSubCategories).toInt()
          }
          val _tmpEtag: String?
          if (_stmt.isNull(_columnIndexOfEtag)) {
            _tmpEtag = null
          } else {
            _tmpEtag = _stmt.getText(_columnIndexOfEtag)
          }
          val _tmpLogicalPath: String?
          if (_stmt.isNull(_columnIndexOfLogicalPath)) {
            _tmpLogicalPath = null
          } else {
            _tmpLogicalPath = _stmt.getText(_columnIndexOfLogicalPath)
          }
          val _tmpEntityType: EntityType?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfEntityType)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfEntityType)
          }
          _tmpEntityType = __entityTypeConverter.convertToEntityProperty(_tmp_1)
          // Arguments are positional in CategoryEntity2's constructor order, which matches the
          // column order used by the INSERT and UPDATE adapters.
          _item =
              CategoryEntity2(_tmpId,_tmpLocalId,_tmpParentCategoryId,_tmpName,_tmpHasSubCategories,_tmpEtag,_tmpLogicalPath,_tmpEntityType)
          // Rows are appended in the order step() delivers them, which is the order the SQL
          // defines, if any.
          _result.add(_item)
        }
        // The list is the lambda's value, so it becomes the flow's next emission.
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * isReadOnly false and inTransaction true make performSuspending run the insert on a writable
   * connection inside a transaction, suspending the caller instead of blocking it; a conflict
   * exception from INSERT OR ABORT propagates out of this call.
   */
  public override suspend fun insertCategory(category: CategoryEntity2): Unit =
      performSuspending(__db, false, true, { _connection: SQLiteConnection ->
    __insertAdapterOfCategoryEntity2.insert(_connection, category)
  })

  /**
   * Returns the number of rows the UPDATE changed as reported by handle; it is 0 when no row has
   * the entity's _id, including when id is null.
   */
  public override suspend fun updateCategory(category: CategoryEntity2): Int =
      performSuspending(__db, false, true, { _connection: SQLiteConnection ->
    val _result: Int = __updateAdapterOfCategoryEntity2.handle(_connection, category)
    _result
  })

  /**
   * Returns how many rows the DELETE removed; a category whose id is null or absent from the table
   * gives 0 and no exception.
   */
  public override suspend fun deleteCategory(category: CategoryEntity2): Int =
      performSuspending(__db, false, true, { _connection: SQLiteConnection ->
    val _result: Int = __deleteAdapterOfCategoryEntity2.handle(_connection, category)
    _result
  })

  /**
   * All categories go into one transaction, so if any element fails with a conflict, the rows
   * inserted before it in the same call are rolled back as well; an empty list inserts nothing.
   */
  public override suspend fun insertCategories(categories: List<CategoryEntity2>): Unit =
      performSuspending(__db, false, true, { _connection: SQLiteConnection ->
    __insertAdapterOfCategoryEntity2.insert(_connection, categories)
  })

  /**
   * handleMultiple runs the UPDATE once per element and adds the changed-row counts; for three
   * categories where one id is missing from the table, the result is 2.
   */
  public override suspend fun updateCategories(categories: List<CategoryEntity2>): Int =
      performSuspending(__db, false, true, { _connection: SQLiteConnection ->
    val _result: Int = __updateAdapterOfCategoryEntity2.handleMultiple(_connection, categories)
    _result
  })

  /**
   * As with updateCategories, the result is the sum of per-element counts and the whole batch runs
   * in one transaction, so a failure part way leaves none of the deletions applied.
   */
  public override suspend fun deleteCategories(categories: List<CategoryEntity2>): Int =
      performSuspending(__db, false, true, { _connection: SQLiteConnection ->
    val _result: Int = __deleteAdapterOfCategoryEntity2.handleMultiple(_connection, categories)
    _result
  })

  /**
   * Emits every file row whose FOLDER_ID equals folderId, in no defined order; files with a NULL
   * FOLDER_ID never match any folderId.
   */
  public override fun observeFilesByFolder(folderId: Long): Flow<List<FileEntity2>> {
    val _sql: String = "SELECT * FROM FILE_ENTITY WHERE FOLDER_ID = ?"
    // Only FILE_ENTITY is observed, so changes to categories do not re-run this query even though
    // folderId is a category id on the caller's side.
    return createFlow(__db, false, arrayOf("FILE_ENTITY"), { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The single placeholder is bound on every run of the block, so each re-query after an
        // invalidation reuses the folderId captured by the lambda.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, folderId)
        // All 57 lookups happen before the first step; each string must equal a FILE_ENTITY column
        // name, and the same list appears again in observeFilesByFolderSorted.
        val _columnIndexOfId: Int = d(_stmt, "_id")
        val _columnIndexOfLocalId: Int = d(_stmt, "LOCAL_ID")
        val _columnIndexOfName: Int = d(_stmt, "NAME")
        val _columnIndexOfLink: Int = d(_stmt, "LINK")
        val _columnIndexOfType: Int = d(_stmt, "TYPE")
        val _columnIndexOfEndDate: Int = d(_stmt, "END_DATE")
        val _columnIndexOfStartDate: Int = d(_stmt, "START_DATE")
        val _columnIndexOfMimeType: Int = d(_stmt, "MIME_TYPE")
        val _columnIndexOfDescription: Int = d(_stmt, "DESCRIPTION")
        val _columnIndexOfLastModified: Int = d(_stmt, "LAST_MODIFIED")
        val _columnIndexOfIsFavorite: Int = d(_stmt, "IS_FAVORITE")
        val _columnIndexOfLastOpened: Int = d(_stmt, "LAST_OPENED")
        val _columnIndexOfVersionId: Int = d(_stmt, "VERSION_ID")
        val _columnIndexOfHash: Int = d(_stmt, "HASH")
        val _columnIndexOfSize: Int = d(_stmt, "SIZE")
        val _columnIndexOfNotes: Int = d(_stmt, "NOTES")
        val _columnIndexOfOwner: Int = d(_stmt, "OWNER")
        val _columnIndexOfVersion: Int = d(_stmt, "VERSION")
        val _columnIndexOfAuthor: Int = d(_stmt, "AUTHOR")
        val _columnIndexOfSubject: Int = d(_stmt, "SUBJECT")
        val _columnIndexOfKeywords: Int = d(_stmt, "KEYWORDS")
        val _columnIndexOfFolderId: Int = d(_stmt, "FOLDER_ID")
        val _columnIndexOfRepositoryId: Int = d(_stmt, "REPOSITORY_ID")
        val _columnIndexOfPermissions: Int = d(_stmt, "PERMISSIONS")
        val _columnIndexOfCanEmail: Int = d(_stmt, "CAN_EMAIL")
        val _columnIndexOfCanPrint: Int = d(_stmt, "CAN_PRINT")
        val _columnIndexOfCanAnnotate: Int = d(_stmt, "CAN_ANNOTATE")
        val _columnIndexOfExportable: Int = d(_stmt, "EXPORTABLE")
        val _columnIndexOfEditable: Int = d(_stmt, "EDITABLE")
        val _columnIndexOfCheckedOutUser: Int = d(_stmt, "CHECKED_OUT_USER")
        val _columnIndexOfIsDownloaded: Int = d(_stmt, "IS_DOWNLOADED")
        val _columnIndexOfLogicalFilePath: Int = d(_stmt, "LOGICAL_FILE_PATH")
        val _columnIndexOfEntityType: Int = d(_stmt, "ENTITY_TYPE")
        val _columnIndexOfRoaming: Int = d(_stmt, "ROAMING")
        val _columnIndexOfCategories: Int = d(_stmt, "CATEGORIES")
        val _columnIndexOfTransferMethod: Int = d(_stmt, "TRANSFER_METHOD")
        val _columnIndexOfHashAlgorithm: Int = d(_stmt, "HASH_ALGORITHM")
        val _columnIndexOfPriority: Int = d(_stmt, "PRIORITY")
        val _columnIndexOfLatestVersiondId: Int = d(_stmt, "LATEST_VERSIOND_ID")
        val _columnIndexOfCreated: Int = d(_stmt, "CREATED")
        val _columnIndexOfCreatedBy: Int = d(_stmt, "CREATED_BY")
        val _columnIndexOfImportance: Int = d(_stmt, "IMPORTANCE")
        val _columnIndexOfOnlineOnly: Int = d(_stmt, "ONLINE_ONLY")
        val _columnIndexOfForce: Int = d(_stmt, "FORCE")
        val _columnIndexOfContentExternalId: Int = d(_stmt, "CONTENT_EXTERNAL_ID")
        val _columnIndexOfRequired: Int = d(_stmt, "REQUIRED")
        val _columnIndexOfAcknowledgementRequired: Int = d(_stmt, "ACKNOWLEDGEMENT_REQUIRED")
        val _columnIndexOfWatermark: Int = d(_stmt, "WATERMARK")
        val _columnIndexOfCanShareLink: Int = d(_stmt, "CAN_SHARE_LINK")
        val _columnIndexOfIsSharedLink: Int = d(_stmt, "IS_SHARED_LINK")
        val _columnIndexOfTotalComments: Int = d(_stmt, "TOTAL_COMMENTS")
        val _columnIndexOfHasNewComments: Int = d(_stmt, "HAS_NEW_COMMENTS")
        val _columnIndexOfAllowRepoExport: Int = d(_stmt, "ALLOW_REPO_EXPORT")
        val _columnIndexOfEncrypt: Int = d(_stmt, "ENCRYPT")
        val _columnIndexOfTag: Int = d(_stmt, "TAG")
        val _columnIndexOfAcknowledgementInfo: Int = d(_stmt, "ACKNOWLEDGEMENT_INFO")
        val _columnIndexOfLastDownloaded: Int = d(_stmt, "LAST_DOWNLOADED")
        // Collects one FileEntity2 per matching row; a folder with no files gives an empty list.
        val _result: MutableList<FileEntity2> = ArrayList<FileEntity2>()
        while (_stmt.step()) {
          val _item: FileEntity2
          // FileEntity2 takes its id as Int?, so the stored integer is read as Long and converted
          // with toInt(), unlike the Long id used for CategoryEntity2.
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpLocalId: FileLocalId?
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
          // TYPE is stored as an integer; the raw Int?, null included, is handed to toFileTypeX to
          // produce the FileTypeX.
          val _tmpTypeX: FileTypeX?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfType).toInt()
          }
          _tmpTypeX = __fileTypeXConverter.toFileTypeX(_tmp_1)
          // Dates are stored as integers; each is read as Long? and decoded by the shared
          // DateLongConverter, so all six date columns use one encoding.
          val _tmpEndDate: Date?
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfEndDate)
          }
          _tmpEndDate = __dateLongConverter.toDate(_tmp_2)
          val _tmpStartDate: Date?
          val _tmp_3: Long?
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfStartDate)
          }
          _tmpStartDate = __dateLongConverter.toDate(_tmp_3)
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
          val _tmpLastModified: Date?
          val _tmp_4: Long?
          if (_stmt.isNull(_columnIndexOfLastModified)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfLastModified)
          }
          _tmpLastModified = __dateLongConverter.toDate(_tmp_4)
          // Booleans are stored as integers: the column is read as Int? and mapped with it != 0,
          // so 0 gives false, 1 or any other non-zero value such as 2 gives true, and NULL stays
          // null because the lambda is skipped.
          val _tmpIsFavorite: Boolean?
          val _tmp_5: Int?
          if (_stmt.isNull(_columnIndexOfIsFavorite)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          }
          _tmpIsFavorite = _tmp_5?.let { it -> it != 0 }
          val _tmpLastOpened: Date?
          val _tmp_6: Long?
          if (_stmt.isNull(_columnIndexOfLastOpened)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfLastOpened)
          }
          _tmpLastOpened = __dateLongConverter.toDate(_tmp_6)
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
          // PERMISSIONS stays a raw Long with no converter applied, so whatever integer is stored
          // reaches FileEntity2 unchanged.
          val _tmpPermissions: Long?
          if (_stmt.isNull(_columnIndexOfPermissions)) {
            _tmpPermissions = null
          } else {
            _tmpPermissions = _stmt.getLong(_columnIndexOfPermissions)
          }
          val _tmpCanEmail: Boolean?
          val _tmp_7: Int?
          if (_stmt.isNull(_columnIndexOfCanEmail)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfCanEmail).toInt()
          }
          _tmpCanEmail = _tmp_7?.let { it -> it != 0 }
          val _tmpCanPrint: Boolean?
          val _tmp_8: Int?
          if (_stmt.isNull(_columnIndexOfCanPrint)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getLong(_columnIndexOfCanPrint).toInt()
          }
          _tmpCanPrint = _tmp_8?.let { it -> it != 0 }
          val _tmpCanAnnotate: Boolean?
          val _tmp_9: Int?
          if (_stmt.isNull(_columnIndexOfCanAnnotate)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getLong(_columnIndexOfCanAnnotate).toInt()
          }
          _tmpCanAnnotate = _tmp_9?.let { it -> it != 0 }
          val _tmpExportable: Boolean?
          val _tmp_10: Int?
          if (_stmt.isNull(_columnIndexOfExportable)) {
            _tmp_10 = null
          } else {
            _tmp_10 = _stmt.getLong(_columnIndexOfExportable).toInt()
          }
          _tmpExportable = _tmp_10?.let { it -> it != 0 }
          val _tmpEditable: Boolean?
          val _tmp_11: Int?
          if (_stmt.isNull(_columnIndexOfEditable)) {
            _tmp_11 = null
          } else {
            _tmp_11 = _stmt.getLong(_columnIndexOfEditable).toInt()
          }
          _tmpEditable = _tmp_11?.let { it -> it != 0 }
          val _tmpCheckedOutUser: String?
          if (_stmt.isNull(_columnIndexOfCheckedOutUser)) {
            _tmpCheckedOutUser = null
          } else {
            _tmpCheckedOutUser = _stmt.getText(_columnIndexOfCheckedOutUser)
          }
          // IS_DOWNLOADED follows the same integer-to-boolean rule, so a NULL column is reported
          // as null rather than as false.
          val _tmpIsDownloaded: Boolean?
          val _tmp_12: Int?
          if (_stmt.isNull(_columnIndexOfIsDownloaded)) {
            _tmp_12 = null
          } else {
            _tmp_12 = _stmt.getLong(_columnIndexOfIsDownloaded).toInt()
          }
          _tmpIsDownloaded = _tmp_12?.let { it -> it != 0 }
          val _tmpLogicalFilePath: String?
          if (_stmt.isNull(_columnIndexOfLogicalFilePath)) {
            _tmpLogicalFilePath = null
          } else {
            _tmpLogicalFilePath = _stmt.getText(_columnIndexOfLogicalFilePath)
          }
          // ENTITY_TYPE is decoded with the same converter instance that the category queries use.
          val _tmpEntityType: EntityType?
          val _tmp_13: String?
          if (_stmt.isNull(_columnIndexOfEntityType)) {
            _tmp_13 = null
          } else {
            _tmp_13 = _stmt.getText(_columnIndexOfEntityType)
          }
          _tmpEntityType = __entityTypeConverter.convertToEntityProperty(_tmp_13)
          val _tmpRoaming: Boolean?
          val _tmp_14: Int?
          if (_stmt.isNull(_columnIndexOfRoaming)) {
            _tmp_14 = null
          } else {
            _tmp_14 = _stmt.getLong(_columnIndexOfRoaming).toInt()
          }
          _tmpRoaming = _tmp_14?.let { it -> it != 0 }
          // CATEGORIES holds text that the category-type converter turns into a Categories value;
          // a NULL column still reaches the converter, as null.
          val _tmpCategories: Categories?
          val _tmp_15: String?
          if (_stmt.isNull(_columnIndexOfCategories)) {
            _tmp_15 = null
          } else {
            _tmp_15 = _stmt.getText(_columnIndexOfCategories)
          }
          _tmpCategories = __categoryTypeConverter.convertToEntityProperty(_tmp_15)
          // TRANSFER_METHOD and PRIORITY are integers decoded by their own converters rather than
          // by the it != 0 rule used for flags.
          val _tmpTransferMethod: TransferMethod?
          val _tmp_16: Int?
          if (_stmt.isNull(_columnIndexOfTransferMethod)) {
            _tmp_16 = null
          } else {
            _tmp_16 = _stmt.getLong(_columnIndexOfTransferMethod).toInt()
          }
          _tmpTransferMethod = __transferMethodConverter.convertToEntityProperty(_tmp_16)
          val _tmpHashAlgorithm: String?
          if (_stmt.isNull(_columnIndexOfHashAlgorithm)) {
            _tmpHashAlgorithm = null
          } else {
            _tmpHashAlgorithm = _stmt.getText(_columnIndexOfHashAlgorithm)
          }
          val _tmpPriority: TransferPriority?
          val _tmp_17: Int?
          if (_stmt.isNull(_columnIndexOfPriority)) {
            _tmp_17 = null
          } else {
            _tmp_17 = _stmt.getLong(_columnIndexOfPriority).toInt()
          }
          _tmpPriority = __transferPriorityConverter.convertToEntityProperty(_tmp_17)
          val _tmpLatestVersiondId: Long?
          if (_stmt.isNull(_columnIndexOfLatestVersiondId)) {
            _tmpLatestVersiondId = null
          } else {
            _tmpLatestVersiondId = _stmt.getLong(_columnIndexOfLatestVersiondId)
          }
          val _tmpCreated: Date?
          val _tmp_18: Long?
          if (_stmt.isNull(_columnIndexOfCreated)) {
            _tmp_18 = null
          } else {
            _tmp_18 = _stmt.getLong(_columnIndexOfCreated)
          }
          _tmpCreated = __dateLongConverter.toDate(_tmp_18)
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
          val _tmp_19: Int?
          if (_stmt.isNull(_columnIndexOfOnlineOnly)) {
            _tmp_19 = null
          } else {
            _tmp_19 = _stmt.getLong(_columnIndexOfOnlineOnly).toInt()
          }
          _tmpOnlineOnly = _tmp_19?.let { it -> it != 0 }
          val _tmpForce: Boolean?
          val _tmp_20: Int?
          if (_stmt.isNull(_columnIndexOfForce)) {
            _tmp_20 = null
          } else {
            _tmp_20 = _stmt.getLong(_columnIndexOfForce).toInt()
          }
          _tmpForce = _tmp_20?.let { it -> it != 0 }
          val _tmpContentExternalId: String?
          if (_stmt.isNull(_columnIndexOfContentExternalId)) {
            _tmpContentExternalId = null
          } else {
            _tmpContentExternalId = _stmt.getText(_columnIndexOfContentExternalId)
          }
          val _tmpRequired: Boolean?
          val _tmp_21: Int?
          if (_stmt.isNull(_columnIndexOfRequired)) {
            _tmp_21 = null
          } else {
            _tmp_21 = _stmt.getLong(_columnIndexOfRequired).toInt()
          }
          _tmpRequired = _tmp_21?.let { it -> it != 0 }
          val _tmpAcknowledgementRequired: Boolean?
          val _tmp_22: Int?
          if (_stmt.isNull(_columnIndexOfAcknowledgementRequired)) {
            _tmp_22 = null
          } else {
            _tmp_22 = _stmt.getLong(_columnIndexOfAcknowledgementRequired).toInt()
          }
          _tmpAcknowledgementRequired = _tmp_22?.let { it -> it != 0 }
          val _tmpWatermark: Boolean?
          val _tmp_23: Int?
          if (_stmt.isNull(_columnIndexOfWatermark)) {
            _tmp_23 = null
          } else {
            _tmp_23 = _stmt.getLong(_columnIndexOfWatermark).toInt()
          }
          _tmpWatermark = _tmp_23?.let { it -> it != 0 }
          val _tmpCanShareLink: Boolean?
          val _tmp_24: Int?
          if (_stmt.isNull(_columnIndexOfCanShareLink)) {
            _tmp_24 = null
          } else {
            _tmp_24 = _stmt.getLong(_columnIndexOfCanShareLink).toInt()
          }
          _tmpCanShareLink = _tmp_24?.let { it -> it != 0 }
          val _tmpIsSharedLink: Boolean?
          val _tmp_25: Int?
          if (_stmt.isNull(_columnIndexOfIsSharedLink)) {
            _tmp_25 = null
          } else {
            _tmp_25 = _stmt.getLong(_columnIndexOfIsSharedLink).toInt()
          }
          _tmpIsSharedLink = _tmp_25?.let { it -> it != 0 }
          // TOTAL_COMMENTS is a count kept as Int?, narrowed from Long in the same way as the id.
          val _tmpTotalComments: Int?
          if (_stmt.isNull(_columnIndexOfTotalComments)) {
            _tmpTotalComments = null
          } else {
            _tmpTotalComments = _stmt.getLong(_columnIndexOfTotalComments).toInt()
          }
          val _tmpHasNewComments: Boolean?
          val _tmp_26: Int?
          if (_stmt.isNull(_columnIndexOfHasNewComments)) {
            _tmp_26 = null
          } else {
            _tmp_26 = _stmt.getLong(_columnIndexOfHasNewComments).toInt()
          }
          _tmpHasNewComments = _tmp_26?.let { it -> it != 0 }
          val _tmpAllowRepoExport: Boolean?
          val _tmp_27: Int?
          if (_stmt.isNull(_columnIndexOfAllowRepoExport)) {
            _tmp_27 = null
          } else {
            _tmp_27 = _stmt.getLong(_columnIndexOfAllowRepoExport).toInt()
          }
          _tmpAllowRepoExport = _tmp_27?.let { it -> it != 0 }
          val _tmpEncrypt: Boolean?
          val _tmp_28: Int?
          if (_stmt.isNull(_columnIndexOfEncrypt)) {
            _tmp_28 = null
          } else {
            _tmp_28 = _stmt.getLong(_columnIndexOfEncrypt).toInt()
          }
          _tmpEncrypt = _tmp_28?.let { it -> it != 0 }
          val _tmpTag: String?
          if (_stmt.isNull(_columnIndexOfTag)) {
            _tmpTag = null
          } else {
            _tmpTag = _stmt.getText(_columnIndexOfTag)
          }
          // ACKNOWLEDGEMENT_INFO is text decoded into an EventInfo; its structure is defined by
          // the converter, not here.
          val _tmpAcknowledgementInfo: EventInfo?
          val _tmp_29: String?
          if (_stmt.isNull(_columnIndexOfAcknowledgementInfo)) {
            _tmp_29 = null
          } else {
            _tmp_29 = _stmt.getText(_columnIndexOfAcknowledgementInfo)
          }
          _tmpAcknowledgementInfo = __eventInfoConverter.convertToEntityProperty(_tmp_29)
          val _tmpLastDownloaded: Date?
          val _tmp_30: Long?
          if (_stmt.isNull(_columnIndexOfLastDownloaded)) {
            _tmp_30 = null
          } else {
            _tmp_30 = _stmt.getLong(_columnIndexOfLastDownloaded)
          }
          _tmpLastDownloaded = __dateLongConverter.toDate(_tmp_30)
          // The 57 values are passed positionally in FileEntity2's constructor order; many
          // neighbours share a type, such as consecutive Boolean? or String? fields, so reordering
          // them would still compile and silently put values in the wrong fields.
          _item =
              FileEntity2(_tmpId,_tmpLocalId,_tmpName,_tmpLink,_tmpTypeX,_tmpEndDate,_tmpStartDate,_tmpMimeType,_tmpDescription,_tmpLastModified,_tmpIsFavorite,_tmpLastOpened,_tmpVersionId,_tmpHash,_tmpSize,_tmpNotes,_tmpOwner,_tmpVersion,_tmpAuthor,_tmpSubject,_tmpKeywords,_tmpFolderId,_tmpRepositoryId,_tmpPermissions,_tmpCanEmail,_tmpCanPrint,_tmpCanAnnotate,_tmpExportable,_tmpEditable,_tmpCheckedOutUser,_tmpIsDownloaded,_tmpLogicalFilePath,_tmpEntityType,_tmpRoaming,_tmpCategories,_tmpTransferMethod,_tmpHashAlgorithm,_tmpPriority,_tmpLatestVersiondId,_tmpCreated,_tmpCreatedBy,_tmpImportance,_tmpOnlineOnly,_tmpForce,_tmpContentExternalId,_tmpRequired,_tmpAcknowledgementRequired,_tmpWatermark,_tmpCanShareLink,_tmpIsSharedLink,_tmpTotalComments,_tmpHasNewComments,_tmpAllowRepoExport,_tmpEncrypt,_tmpTag,_tmpAcknowledgementInfo,_tmpLastDownloaded)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Emits the categories whose PARENT_CATEGORY_ID equals parentId, without ordering, re-running on
   * each CATEGORY_ENTITY invalidation.
   */
  public override fun observeChildCategories(parentId: Long): Flow<List<CategoryEntity2>> {
    // The parent is compared with =, so categories whose PARENT_CATEGORY_ID is NULL never match
    // any parentId and cannot be listed through this query.
    val _sql: String = "SELECT * FROM CATEGORY_ENTITY WHERE PARENT_CATEGORY_ID = ?"
    return createFlow(__db, false, arrayOf("CATEGORY_ENTITY"), { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // parentId is the only argument and fills placeholder 1.
        _stmt.bindLong(_argIndex, parentId)
        val _columnIndexOfId: Int = d(_stmt, "_id")
        val _columnIndexOfLocalId: Int = d(_stmt, "LOCAL_ID")
        val _columnIndexOfParentCategoryId: Int = d(_stmt, "PARENT_CATEGORY_ID")
        val _columnIndexOfName: Int = d(_stmt, "NAME")
        val _columnIndexOfHasSubCategories: Int = d(_stmt, "HAS_SUB_CATEGORIES")
        val _columnIndexOfEtag: Int = d(_stmt, "ETAG")
        val _columnIndexOfLogicalPath: Int = d(_stmt, "LOGICAL_PATH")
        val _columnIndexOfEntityType: Int = d(_stmt, "ENTITY_TYPE")
        val _result: MutableList<CategoryEntity2> = ArrayList<CategoryEntity2>()
        while (_stmt.step()) {
          val _item: CategoryEntity2
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpLocalId: CategoryLocalId?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfLocalId)
          }
          _tmpLocalId = __categoryLocalIdConverter.convertToEntityProperty(_tmp)
          val _tmpParentCategoryId: Long?
          if (_stmt.isNull(_columnIndexOfParentCategoryId)) {
            _tmpParentCategoryId = null
          } else {
            _tmpParentCategoryId = _stmt.getLong(_columnIndexOfParentCategoryId)
          }
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpHasSubCategories: Int?
          if (_stmt.isNull(_columnIndexOfHasSubCategories)) {
            _tmpHasSubCategories = null
          } else {
            _tmpHasSubCategories = _stmt.getLong(_columnIndexOfHasSubCategories).toInt()
          }
          val _tmpEtag: String?
          if (_stmt.isNull(_columnIndexOfEtag)) {
            _tmpEtag = null
          } else {
            _tmpEtag = _stmt.getText(_columnIndexOfEtag)
          }
          val _tmpLogicalPath: String?
          if (_stmt.isNull(_columnIndexOfLogicalPath)) {
            _tmpLogicalPath = null
          } else {
            _tmpLogicalPath = _stmt.getText(_columnIndexOfLogicalPath)
          }
          val _tmpEntityType: EntityType?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfEntityType)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfEntityType)
          }
          _tmpEntityType = __entityTypeConverter.convertToEntityProperty(_tmp_1)
          _item =
              CategoryEntity2(_tmpId,_tmpLocalId,_tmpParentCategoryId,_tmpName,_tmpHasSubCategories,_tmpEtag,_tmpLogicalPath,_tmpEntityType)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Its SQL, binding and row mapping are the same as observeChildCategories, so both return the
   * same rows and a schema change has to be applied to both blocks.
   */
  public override fun observeCategoriesByParentId(parentId: Long): Flow<List<CategoryEntity2>> {
    val _sql: String = "SELECT * FROM CATEGORY_ENTITY WHERE PARENT_CATEGORY_ID = ?"
    return createFlow(__db, false, arrayOf("CATEGORY_ENTITY"), { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, parentId)
        val _columnIndexOfId: Int = d(_stmt, "_id")
        val _columnIndexOfLocalId: Int = d(_stmt, "LOCAL_ID")
        val _columnIndexOfParentCategoryId: Int = d(_stmt, "PARENT_CATEGORY_ID")
        val _columnIndexOfName: Int = d(_stmt, "NAME")
        val _columnIndexOfHasSubCategories: Int = d(_stmt, "HAS_SUB_CATEGORIES")
        val _columnIndexOfEtag: Int = d(_stmt, "ETAG")
        val _columnIndexOfLogicalPath: Int = d(_stmt, "LOGICAL_PATH")
        val _columnIndexOfEntityType: Int = d(_stmt, "ENTITY_TYPE")
        val _result: MutableList<CategoryEntity2> = ArrayList<CategoryEntity2>()
        while (_stmt.step()) {
          val _item: CategoryEntity2
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpLocalId: CategoryLocalId?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfLocalId)
          }
          _tmpLocalId = __categoryLocalIdConverter.convertToEntityProperty(_tmp)
          val _tmpParentCategoryId: Long?
          if (_stmt.isNull(_columnIndexOfParentCategoryId)) {
            _tmpParentCategoryId = null
          } else {
            _tmpParentCategoryId = _stmt.getLong(_columnIndexOfParentCategoryId)
          }
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpHasSubCategories: Int?
          if (_stmt.isNull(_columnIndexOfHasSubCategories)) {
            _tmpHasSubCategories = null
          } else {
            _tmpHasSubCategories = _stmt.getLong(_columnIndexOfHasSubCategories).toInt()
          }
          val _tmpEtag: String?
          if (_stmt.isNull(_columnIndexOfEtag)) {
            _tmpEtag = null
          } else {
            _tmpEtag = _stmt.getText(_columnIndexOfEtag)
          }
          val _tmpLogicalPath: String?
          if (_stmt.isNull(_columnIndexOfLogicalPath)) {
            _tmpLogicalPath = null
          } else {
            _tmpLogicalPath = _stmt.getText(_columnIndexOfLogicalPath)
          }
          val _tmpEntityType: EntityType?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfEntityType)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfEntityType)
          }
          _tmpEntityType = __entityTypeConverter.convertToEntityProperty(_tmp_1)
          _item =
              CategoryEntity2(_tmpId,_tmpLocalId,_tmpParentCategoryId,_tmpName,_tmpHasSubCategories,_tmpEtag,_tmpLogicalPath,_tmpEntityType)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Emits the children of parentId ordered by NAME, ascending or descending according to the flag,
   * refreshed on every CATEGORY_ENTITY invalidation.
   */
  public override fun observeCategoriesByParentSorted(parentId: Long, ascending: Boolean):
      Flow<List<CategoryEntity2>> {
    // Two CASE keys choose the direction at run time, since ASC or DESC cannot be bound as
    // parameters. With ascending true, ? = 1 holds, so the first key is NAME and the second is
    // NULL for every row, giving NAME ascending; with false the first key is always NULL and the
    // second gives NAME descending. SQLite sorts NULL names first ascending and last descending.
    val _sql: String =
        "SELECT * FROM CATEGORY_ENTITY WHERE PARENT_CATEGORY_ID = ? ORDER BY \n        CASE WHEN ? = 1 THEN NAME END ASC, \n        CASE WHEN ? = 0 THEN NAME END DESC"
    return createFlow(__db, false, arrayOf("CATEGORY_ENTITY"), { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholders are bound in text order: 1 is parentId, then 2 and 3 both receive the
        // ascending flag as 1 or 0.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, parentId)
        _argIndex = 2
        val _tmp: Int = if (ascending) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 3
        // The flag is bound a second time because each ? is a separate parameter; an unbound
        // parameter is NULL in SQLite, so leaving index 3 unset would make the descending key NULL
        // for every row and drop the ordering when ascending is false.
        val _tmp_1: Int = if (ascending) 1 else 0
        _stmt.bindLong(_argIndex, _tmp_1.toLong())
        val _columnIndexOfId: Int = d(_stmt, "_id")
        val _columnIndexOfLocalId: Int = d(_stmt, "LOCAL_ID")
        val _columnIndexOfParentCategoryId: Int = d(_stmt, "PARENT_CATEGORY_ID")
        val _columnIndexOfName: Int = d(_stmt, "NAME")
        val _columnIndexOfHasSubCategories: Int = d(_stmt, "HAS_SUB_CATEGORIES")
        val _columnIndexOfEtag: Int = d(_stmt, "ETAG")
        val _columnIndexOfLogicalPath: Int = d(_stmt, "LOGICAL_PATH")
        val _columnIndexOfEntityType: Int = d(_stmt, "ENTITY_TYPE")
        val _result: MutableList<CategoryEntity2> = ArrayList<CategoryEntity2>()
        while (_stmt.step()) {
          val _item: CategoryEntity2
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpLocalId: CategoryLocalId?
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfLocalId)
          }
          _tmpLocalId = __categoryLocalIdConverter.convertToEntityProperty(_tmp_2)
          val _tmpParentCategoryId: Long?
          if (_stmt.isNull(_columnIndexOfParentCategoryId)) {
            _tmpParentCategoryId = null
          } else {
            _tmpParentCategoryId = _stmt.getLong(_columnIndexOfParentCategoryId)
          }
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpHasSubCategories: Int?
          if (_stmt.isNull(_columnIndexOfHasSubCategories)) {
            _tmpHasSubCategories = null
          } else {
            _tmpHasSubCategories = _stmt.getLong(_columnIndexOfHasSubCategories).toInt()
          }
          val _tmpEtag: String?
          if (_stmt.isNull(_columnIndexOfEtag)) {
            _tmpEtag = null
          } else {
            _tmpEtag = _stmt.getText(_columnIndexOfEtag)
          }
          val _tmpLogicalPath: String?
          if (_stmt.isNull(_columnIndexOfLogicalPath)) {
            _tmpLogicalPath = null
          } else {
            _tmpLogicalPath = _stmt.getText(_columnIndexOfLogicalPath)
          }
          val _tmpEntityType: EntityType?
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfEntityType)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfEntityType)
          }
          _tmpEntityType = __entityTypeConverter.convertToEntityProperty(_tmp_3)
          _item =
              CategoryEntity2(_tmpId,_tmpLocalId,_tmpParentCategoryId,_tmpName,_tmpHasSubCategories,_tmpEtag,_tmpLogicalPath,_tmpEntityType)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Emits the files of folderId from FILE_ENTITY, with sortTypeField and the ascending flag passed
   * into the ORDER BY as bound values rather than as SQL text.
   */
  public override fun observeFilesByFolderSorted(
    folderId: Long,
    sortTypeField: String,
    ascending: Boolean,
  ): Flow<List<FileEntity2>> {
    // The statement has five placeholders: FOLDER_ID, then a flag and a value for the ascending
    // CASE key, then a flag and a value for the descending one.
    val _sql: String =
        "SELECT * FROM FILE_ENTITY WHERE FOLDER_ID = ? ORDER BY \n        CASE WHEN ? = 1 THEN ? END ASC, \n        CASE WHEN ? = 0 THEN ? END DESC"
    return createFlow(__db, false, arrayOf("FILE_ENTITY"), { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, folderId)
        // Binding must follow the placeholder order: 2 and 4 get the ascending flag as 1 or 0, 3
        // and 5 get sortTypeField as text.
        _argIndex = 2
        val _tmp: Int = if (ascending) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 3
        _stmt.bindText(_argIndex, sortTypeField)
        _argIndex = 4
        val _tmp_1: Int = if (ascending) 1 else 0
        _stmt.bindLong(_argIndex, _tmp_1.toLong())
        _argIndex = 5
        _stmt.bindText(_argIndex, sortTypeField)
        val _columnIndexOfId: Int = d(_stmt, "_id")
        val _columnIndexOfLocalId: Int = d(_stmt, "LOCAL_ID")
        val _columnIndexOfName: Int = d(_stmt, "NAME")
        val _columnIndexOfLink: Int = d(_stmt, "LINK")
        val _columnIndexOfType: Int = d(_stmt, "TYPE")
        val _columnIndexOfEndDate: Int = d(_stmt, "END_DATE")
        val _columnIndexOfStartDate: Int = d(_stmt, "START_DATE")
        val _columnIndexOfMimeType: Int = d(_stmt, "MIME_TYPE")
        val _columnIndexOfDescription: Int = d(_stmt, "DESCRIPTION")
        val _columnIndexOfLastModified: Int = d(_stmt, "LAST_MODIFIED")
        val _columnIndexOfIsFavorite: Int = d(_stmt, "IS_FAVORITE")
        val _columnIndexOfLastOpened: Int = d(_stmt, "LAST_OPENED")
        val _columnIndexOfVersionId: Int = d(_stmt, "VERSION_ID")
        val _columnIndexOfHash: Int = d(_stmt, "HASH")
        val _columnIndexOfSize: Int = d(_stmt, "SIZE")
        val _columnIndexOfNotes: Int = d(_stmt, "NOTES")
        val _columnIndexOfOwner: Int = d(_stmt, "OWNER")
        val _columnIndexOfVersion: Int = d(_stmt, "VERSION")
        val _columnIndexOfAuthor: Int = d(_stmt, "AUTHOR")
        val _columnIndexOfSubject: Int = d(_stmt, "SUBJECT")
        val _columnIndexOfKeywords: Int = d(_stmt, "KEYWORDS")
        val _columnIndexOfFolderId: Int = d(_stmt, "FOLDER_ID")
        val _columnIndexOfRepositoryId: Int = d(_stmt, "REPOSITORY_ID")
        val _columnIndexOfPermissions: Int = d(_stmt, "PERMISSIONS")
        val _columnIndexOfCanEmail: Int = d(_stmt, "CAN_EMAIL")
        val _columnIndexOfCanPrint: Int = d(_stmt, "CAN_PRINT")
        val _columnIndexOfCanAnnotate: Int = d(_stmt, "CAN_ANNOTATE")
        val _columnIndexOfExportable: Int = d(_stmt, "EXPORTABLE")
        val _columnIndexOfEditable: Int = d(_stmt, "EDITABLE")
        val _columnIndexOfCheckedOutUser: Int = d(_stmt, "CHECKED_OUT_USER")
        val _columnIndexOfIsDownloaded: Int = d(_stmt, "IS_DOWNLOADED")
        val _columnIndexOfLogicalFilePath: Int = d(_stmt, "LOGICAL_FILE_PATH")
        val _columnIndexOfEntityType: Int = d(_stmt, "ENTITY_TYPE")
        val _columnIndexOfRoaming: Int = d(_stmt, "ROAMING")
        val _columnIndexOfCategories: Int = d(_stmt, "CATEGORIES")
        val _columnIndexOfTransferMethod: Int = d(_stmt, "TRANSFER_METHOD")
        val _columnIndexOfHashAlgorithm: Int = d(_stmt, "HASH_ALGORITHM")
        val _columnIndexOfPriority: Int = d(_stmt, "PRIORITY")
        val _columnIndexOfLatestVersiondId: Int = d(_stmt, "LATEST_VERSIOND_ID")
        val _columnIndexOfCreated: Int = d(_stmt, "CREATED")
        val _columnIndexOfCreatedBy: Int = d(_stmt, "CREATED_BY")
        val _columnIndexOfImportance: Int = d(_stmt, "IMPORTANCE")
        val _columnIndexOfOnlineOnly: Int = d(_stmt, "ONLINE_ONLY")
        val _columnIndexOfForce: Int = d(_stmt, "FORCE")
        val _columnIndexOfContentExternalId: Int = d(_stmt, "CONTENT_EXTERNAL_ID")
        val _columnIndexOfRequired: Int = d(_stmt, "REQUIRED")
        val _columnIndexOfAcknowledgementRequired: Int = d(_stmt, "ACKNOWLEDGEMENT_REQUIRED")
        val _columnIndexOfWatermark: Int = d(_stmt, "WATERMARK")
        val _columnIndexOfCanShareLink: Int = d(_stmt, "CAN_SHARE_LINK")
        val _columnIndexOfIsSharedLink: Int = d(_stmt, "IS_SHARED_LINK")
        val _columnIndexOfTotalComments: Int = d(_stmt, "TOTAL_COMMENTS")
        val _columnIndexOfHasNewComments: Int = d(_stmt, "HAS_NEW_COMMENTS")
        val _columnIndexOfAllowRepoExport: Int = d(_stmt, "ALLOW_REPO_EXPORT")
        val _columnIndexOfEncrypt: Int = d(_stmt, "ENCRYPT")
        val _columnIndexOfTag: Int = d(_stmt, "TAG")
        val _columnIndexOfAcknowledgementInfo: Int = d(_stmt, "ACKNOWLEDGEMENT_INFO")
        val _columnIndexOfLastDownloaded: Int = d(_stmt, "LAST_DOWNLOADED")
        // The row mapping below matches observeFilesByFolder, with temporaries numbered from
        // _tmp_2 because _tmp and _tmp_1 hold the sort flags.
        val _result: MutableList<FileEntity2> = ArrayList<FileEntity2>()
        while (_stmt.step()) {
          val _item: FileEntity2
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpLocalId: FileLocalId?
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfLocalId)
          }
          _tmpLocalId = __fileLocalIdConverter.convertToEntityProperty(_tmp_2)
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
          val _tmpTypeX: FileTypeX?
          val _tmp_3: Int?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfType).toInt()
          }
          _tmpTypeX = __fileTypeXConverter.toFileTypeX(_tmp_3)
          val _tmpEndDate: Date?
          val _tmp_4: Long?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfEndDate)
          }
          _tmpEndDate = __dateLongConverter.toDate(_tmp_4)
          val _tmpStartDate: Date?
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfStartDate)
          }
          _tmpStartDate = __dateLongConverter.toDate(_tmp_5)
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
          val _tmpLastModified: Date?
          val _tmp_6: Long?
          if (_stmt.isNull(_columnIndexOfLastModified)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfLastModified)
          }
          _tmpLastModified = __dateLongConverter.toDate(_tmp_6)
          val _tmpIsFavorite: Boolean?
          val _tmp_7: Int?
          if (_stmt.isNull(_columnIndexOfIsFavorite)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          }
          _tmpIsFavorite = _tmp_7?.let { it -> it != 0 }
          val _tmpLastOpened: Date?
          val _tmp_8: Long?
          if (_stmt.isNull(_columnIndexOfLastOpened)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getLong(_columnIndexOfLastOpened)
          }
          _tmpLastOpened = __dateLongConverter.toDate(_tmp_8)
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
          val _tmpPermissions: Long?
          if (_stmt.isNull(_columnIndexOfPermissions)) {
            _tmpPermissions = null
          } else {
            _tmpPermissions = _stmt.getLong(_columnIndexOfPermissions)
          }
          val _tmpCanEmail: Boolean?
          val _tmp_9: Int?
          if (_stmt.isNull(_columnIndexOfCanEmail)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getLong(_columnIndexOfCanEmail).toInt()
          }
          _tmpCanEmail = _tmp_9?.let { it -> it != 0 }
          val _tmpCanPrint: Boolean?
          val _tmp_10: Int?
          if (_stmt.isNull(_columnIndexOfCanPrint)) {
            _tmp_10 = null
          } else {
            _tmp_10 = _stmt.getLong(_columnIndexOfCanPrint).toInt()
          }
          _tmpCanPrint = _tmp_10?.let { it -> it != 0 }
          val _tmpCanAnnotate: Boolean?
          val _tmp_11: Int?
          if (_stmt.isNull(_columnIndexOfCanAnnotate)) {
            _tmp_11 = null
          } else {
            _tmp_11 = _stmt.getLong(_columnIndexOfCanAnnotate).toInt()
          }
          _tmpCanAnnotate = _tmp_11?.let { it -> it != 0 }
          val _tmpExportable: Boolean?
          val _tmp_12: Int?
          if (_stmt.isNull(_columnIndexOfExportable)) {
            _tmp_12 = null
          } else {
            _tmp_12 = _stmt.getLong(_columnIndexOfExportable).toInt()
          }
          _tmpExportable = _tmp_12?.let { it -> it != 0 }
          val _tmpEditable: Boolean?
          val _tmp_13: Int?
          if (_stmt.isNull(_columnIndexOfEditable)) {
            _tmp_13 = null
          } else {
            _tmp_13 = _stmt.getLong(_columnIndexOfEditable).toInt()
          }
          _tmpEditable = _tmp_13?.let { it -> it != 0 }
          val _tmpCheckedOutUser: String?
          if (_stmt.isNull(_columnIndexOfCheckedOutUser)) {
            _tmpCheckedOutUser = null
          } else {
            _tmpCheckedOutUser = _stmt.getText(_columnIndexOfCheckedOutUser)
          }
          val _tmpIsDownloaded: Boolean?
          val _tmp_14: Int?
          if (_stmt.isNull(_columnIndexOfIsDownloaded)) {
            _tmp_14 = null
          } else {
            _tmp_14 = _stmt.getLong(_columnIndexOfIsDownloaded).toInt()
          }
          _tmpIsDownloaded = _tmp_14?.let { it -> it != 0 }
          val _tmpLogicalFilePath: String?
          if (_stmt.isNull(_columnIndexOfLogicalFilePath)) {
            _tmpLogicalFilePath = null
          } else {
            _tmpLogicalFilePath = _stmt.getText(_columnIndexOfLogicalFilePath)
          }
          // ENTITY_TYPE text goes through the same converter instance used for categories, so both
          // tables must store it in one format.
          val _tmpEntityType: EntityType?
          val _tmp_15: String?
          if (_stmt.isNull(_columnIndexOfEntityType)) {
            _tmp_15 = null
          } else {
            _tmp_15 = _stmt.getText(_columnIndexOfEntityType)
          }
          _tmpEntityType = __entityTypeConverter.convertToEntityProperty(_tmp_15)
          val _tmpRoaming: Boolean?
          val _tmp_16: Int?
          if (_stmt.isNull(_columnIndexOfRoaming)) {
            _tmp_16 = null
          } else {
            _tmp_16 = _stmt.getLong(_columnIndexOfRoaming).toInt()
          }
          _tmpRoaming = _tmp_16?.let { it -> it != 0 }
          val _tmpCategories: Categories?
          val _tmp_17: String?
          if (_stmt.isNull(_columnIndexOfCategories)) {
            _tmp_17 = null
          } else {
            _tmp_17 = _stmt.getText(_columnIndexOfCategories)
          }
          _tmpCategories = __categoryTypeConverter.convertToEntityProperty(_tmp_17)
          val _tmpTransferMethod: TransferMethod?
          val _tmp_18: Int?
          if (_stmt.isNull(_columnIndexOfTransferMethod)) {
            _tmp_18 = null
          } else {
            _tmp_18 = _stmt.getLong(_columnIndexOfTransferMethod).toInt()
          }
          _tmpTransferMethod = __transferMethodConverter.convertToEntityProperty(_tmp_18)
          val _tmpHashAlgorithm: String?
          if (_stmt.isNull(_columnIndexOfHashAlgorithm)) {
            _tmpHashAlgorithm = null
          } else {
            _tmpHashAlgorithm = _stmt.getText(_columnIndexOfHashAlgorithm)
          }
          val _tmpPriority: TransferPriority?
          val _tmp_19: Int?
          if (_stmt.isNull(_columnIndexOfPriority)) {
            _tmp_19 = null
          } else {
            _tmp_19 = _stmt.getLong(_columnIndexOfPriority).toInt()
          }
          _tmpPriority = __transferPriorityConverter.convertToEntityProperty(_tmp_19)
          val _tmpLatestVersiondId: Long?
          if (_stmt.isNull(_columnIndexOfLatestVersiondId)) {
            _tmpLatestVersiondId = null
          } else {
            _tmpLatestVersiondId = _stmt.getLong(_columnIndexOfLatestVersiondId)
          }
          val _tmpCreated: Date?
          val _tmp_20: Long?
          if (_stmt.isNull(_columnIndexOfCreated)) {
            _tmp_20 = null
          } else {
            _tmp_20 = _stmt.getLong(_columnIndexOfCreated)
          }
          _tmpCreated = __dateLongConverter.toDate(_tmp_20)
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
          val _tmp_21: Int?
          if (_stmt.isNull(_columnIndexOfOnlineOnly)) {
            _tmp_21 = null
          } else {
            _tmp_21 = _stmt.getLong(_columnIndexOfOnlineOnly).toInt()
          }
          _tmpOnlineOnly = _tmp_21?.let { it -> it != 0 }
          val _tmpForce: Boolean?
          val _tmp_22: Int?
          if (_stmt.isNull(_columnIndexOfForce)) {
            _tmp_22 = null
          } else {
            _tmp_22 = _stmt.getLong(_columnIndexOfForce).toInt()
          }
          _tmpForce = _tmp_22?.let { it -> it != 0 }
          val _tmpContentExternalId: String?
          if (_stmt.isNull(_columnIndexOfContentExternalId)) {
            _tmpContentExternalId = null
          } else {
            _tmpContentExternalId = _stmt.getText(_columnIndexOfContentExternalId)
          }
          val _tmpRequired: Boolean?
          val _tmp_23: Int?
          if (_stmt.isNull(_columnIndexOfRequired)) {
            _tmp_23 = null
          } else {
            _tmp_23 = _stmt.getLong(_columnIndexOfRequired).toInt()
          }
          _tmpRequired = _tmp_23?.let { it -> it != 0 }
          val _tmpAcknowledgementRequired: Boolean?
          val _tmp_24: Int?
          if (_stmt.isNull(_columnIndexOfAcknowledgementRequired)) {
            _tmp_24 = null
          } else {
            _tmp_24 = _stmt.getLong(_columnIndexOfAcknowledgementRequired).toInt()
          }
          _tmpAcknowledgementRequired = _tmp_24?.let { it -> it != 0 }
          val _tmpWatermark: Boolean?
          val _tmp_25: Int?
          if (_stmt.isNull(_columnIndexOfWatermark)) {
            _tmp_25 = null
          } else {
            _tmp_25 = _stmt.getLong(_columnIndexOfWatermark).toInt()
          }
          _tmpWatermark = _tmp_25?.let { it -> it != 0 }
          val _tmpCanShareLink: Boolean?
          val _tmp_26: Int?
          if (_stmt.isNull(_columnIndexOfCanShareLink)) {
            _tmp_26 = null
          } else {
            _tmp_26 = _stmt.getLong(_columnIndexOfCanShareLink).toInt()
          }
          _tmpCanShareLink = _tmp_26?.let { it -> it != 0 }
          val _tmpIsSharedLink: Boolean?
          val _tmp_27: Int?
          if (_stmt.isNull(_columnIndexOfIsSharedLink)) {
            _tmp_27 = null
          } else {
            _tmp_27 = _stmt.getLong(_columnIndexOfIsSharedLink).toInt()
          }
          _tmpIsSharedLink = _tmp_27?.let { it -> it != 0 }
          val _tmpTotalComments: Int?
          if (_stmt.isNull(_columnIndexOfTotalComments)) {
            _tmpTotalComments = null
          } else {
            _tmpTotalComments = _stmt.getLong(_columnIndexOfTotalComments).toInt()
          }
          val _tmpHasNewComments: Boolean?
          val _tmp_28: Int?
          if (_stmt.isNull(_columnIndexOfHasNewComments)) {
            _tmp_28 = null
          } else {
            _tmp_28 = _stmt.getLong(_columnIndexOfHasNewComments).toInt()
          }
          _tmpHasNewComments = _tmp_28?.let { it -> it != 0 }
          val _tmpAllowRepoExport: Boolean?
          val _tmp_29: Int?
          if (_stmt.isNull(_columnIndexOfAllowRepoExport)) {
            _tmp_29 = null
          } else {
            _tmp_29 = _stmt.getLong(_columnIndexOfAllowRepoExport).toInt()
          }
          _tmpAllowRepoExport = _tmp_29?.let { it -> it != 0 }
          val _tmpEncrypt: Boolean?
          val _tmp_30: Int?
          if (_stmt.isNull(_columnIndexOfEncrypt)) {
            _tmp_30 = null
          } else {
            _tmp_30 = _stmt.getLong(_columnIndexOfEncrypt).toInt()
          }
          _tmpEncrypt = _tmp_30?.let { it -> it != 0 }
          val _tmpTag: String?
          if (_stmt.isNull(_columnIndexOfTag)) {
            _tmpTag = null
          } else {
            _tmpTag = _stmt.getText(_columnIndexOfTag)
          }
          val _tmpAcknowledgementInfo: EventInfo?
          val _tmp_31: String?
          if (_stmt.isNull(_columnIndexOfAcknowledgementInfo)) {
            _tmp_31 = null
          } else {
            _tmp_31 = _stmt.getText(_columnIndexOfAcknowledgementInfo)
          }
          _tmpAcknowledgementInfo = __eventInfoConverter.convertToEntityProperty(_tmp_31)
          val _tmpLastDownloaded: Date?
          val _tmp_32: Long?
          if (_stmt.isNull(_columnIndexOfLastDownloaded)) {
            _tmp_32 = null
          } else {
            _tmp_32 = _stmt.getLong(_columnIndexOfLastDownloaded)
          }
          _tmpLastDownloaded = __dateLongConverter.toDate(_tmp_32)
          // Same 57-argument positional constructor call as in observeFilesByFolder; both must be
          // kept in step with FileEntity2's parameter list.
          _item =
              FileEntity2(_tmpId,_tmpLocalId,_tmpName,_tmpLink,_tmpTypeX,_tmpEndDate,_tmpStartDate,_tmpMimeType,_tmpDescription,_tmpLastModified,_tmpIsFavorite,_tmpLastOpened,_tmpVersionId,_tmpHash,_tmpSize,_tmpNotes,_tmpOwner,_tmpVersion,_tmpAuthor,_tmpSubject,_tmpKeywords,_tmpFolderId,_tmpRepositoryId,_tmpPermissions,_tmpCanEmail,_tmpCanPrint,_tmpCanAnnotate,_tmpExportable,_tmpEditable,_tmpCheckedOutUser,_tmpIsDownloaded,_tmpLogicalFilePath,_tmpEntityType,_tmpRoaming,_tmpCategories,_tmpTransferMethod,_tmpHashAlgorithm,_tmpPriority,_tmpLatestVersiondId,_tmpCreated,_tmpCreatedBy,_tmpImportance,_tmpOnlineOnly,_tmpForce,_tmpContentExternalId,_tmpRequired,_tmpAcknowledgementRequired,_tmpWatermark,_tmpCanShareLink,_tmpIsSharedLink,_tmpTotalComments,_tmpHasNewComments,_tmpAllowRepoExport,_tmpEncrypt,_tmpTag,_tmpAcknowledgementInfo,_tmpLastDownloaded)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Emits categories whose NAME matches searchTerm with LIKE, ordered by NAME in the direction
   * given by ascending, and re-runs on every CATEGORY_ENTITY invalidation.
   */
  public override fun searchCategories(searchTerm: String, ascending: Boolean):
      Flow<List<CategoryEntity2>> {
    // searchTerm is bound unchanged, so a caller wanting partial matches must supply the % or _
    // wildcards itself; for example "%doc%" finds "My Docs", since SQLite's LIKE ignores ASCII
    // case by default, while "doc" matches only a name equal to it apart from case. NULL names
    // never match.
    val _sql: String =
        "SELECT * FROM CATEGORY_ENTITY WHERE NAME LIKE ?  ORDER BY \n        CASE WHEN ? = 1 THEN NAME END ASC, \n        CASE WHEN ? = 0 THEN NAME END DESC"
    return createFlow(__db, false, arrayOf("CATEGORY_ENTITY"), { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholder 1 is the LIKE pattern, and 2 and 3 are the direction flags, using the same
        // CASE ordering scheme as observeCategoriesByParentSorted.
        _stmt.bindText(_argIndex, searchTerm)
        _argIndex = 2
        val _tmp: Int = if (ascending) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 3
        val _tmp_1: Int = if (ascending) 1 else 0
        _stmt.bindLong(_argIndex, _tmp_1.toLong())
        val _columnIndexOfId: Int = d(_stmt, "_id")
        val _columnIndexOfLocalId: Int = d(_stmt, "LOCAL_ID")
        val _columnIndexOfParentCategoryId: Int = d(_stmt, "PARENT_CATEGORY_ID")
        val _columnIndexOfName: Int = d(_stmt, "NAME")
        val _columnIndexOfHasSubCategories: Int = d(_stmt, "HAS_SUB_CATEGORIES")
        val _columnIndexOfEtag: Int = d(_stmt, "ETAG")
        val _columnIndexOfLogicalPath: Int = d(_stmt, "LOGICAL_PATH")
        val _columnIndexOfEntityType: Int = d(_stmt, "ENTITY_TYPE")
        val _result: MutableList<CategoryEntity2> = ArrayList<CategoryEntity2>()
        while (_stmt.step()) {
          val _item: CategoryEntity2
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpLocalId: CategoryLocalId?
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfLocalId)
          }
          _tmpLocalId = __categoryLocalIdConverter.convertToEntityProperty(_tmp_2)
          val _tmpParentCategoryId: Long?
          if (_stmt.isNull(_columnIndexOfParentCategoryId)) {
            _tmpParentCategoryId = null
          } else {
            _tmpParentCategoryId = _stmt.getLong(_columnIndexOfParentCategoryId)
          }
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpHasSubCategories: Int?
          if (_stmt.isNull(_columnIndexOfHasSubCategories)) {
            _tmpHasSubCategories = null
          } else {
            _tmpHasSubCategories = _stmt.getLong(_columnIndexOfHasSubCategories).toInt()
          }
          val _tmpEtag: String?
          if (_stmt.isNull(_columnIndexOfEtag)) {
            _tmpEtag = null
          } else {
            _tmpEtag = _stmt.getText(_columnIndexOfEtag)
          }
          val _tmpLogicalPath: String?
          if (_stmt.isNull(_columnIndexOfLogicalPath)) {
            _tmpLogicalPath = null
          } else {
            _tmpLogicalPath = _stmt.getText(_columnIndexOfLogicalPath)
          }
          val _tmpEntityType: EntityType?
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfEntityType)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfEntityType)
          }
          _tmpEntityType = __entityTypeConverter.convertToEntityProperty(_tmp_3)
          _item =
              CategoryEntity2(_tmpId,_tmpLocalId,_tmpParentCategoryId,_tmpName,_tmpHasSubCategories,_tmpEtag,_tmpLogicalPath,_tmpEntityType)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Reads one category by _id once, without a Flow; performSuspending runs the block read-only
   * (true) and without wrapping it in a transaction (false).
   */
  public override suspend fun getCategoryById(id: Long): CategoryEntity2 {
    val _sql: String = "SELECT * FROM CATEGORY_ENTITY WHERE _id = ?"
    // Unlike the observe methods, the block runs exactly once and its value becomes the return
    // value of this suspend call.
    return performSuspending(__db, true, false, { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = d(_stmt, "_id")
        val _columnIndexOfLocalId: Int = d(_stmt, "LOCAL_ID")
        val _columnIndexOfParentCategoryId: Int = d(_stmt, "PARENT_CATEGORY_ID")
        val _columnIndexOfName: Int = d(_stmt, "NAME")
        val _columnIndexOfHasSubCategories: Int = d(_stmt, "HAS_SUB_CATEGORIES")
        val _columnIndexOfEtag: Int = d(_stmt, "ETAG")
        val _columnIndexOfLogicalPath: Int = d(_stmt, "LOGICAL_PATH")
        val _columnIndexOfEntityType: Int = d(_stmt, "ENTITY_TYPE")
        val _result: CategoryEntity2
        // Only the first row is read; when none matches, the method throws IllegalStateException
        // instead of returning null, so callers must know the id exists or catch the exception.
        if (_stmt.step()) {
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpLocalId: CategoryLocalId?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfLocalId)
          }
          _tmpLocalId = __categoryLocalIdConverter.convertToEntityProperty(_tmp)
          val _tmpParentCategoryId: Long?
          if (_stmt.isNull(_columnIndexOfParentCategoryId)) {
            _tmpParentCategoryId = null
          } else {
            _tmpParentCategoryId = _stmt.getLong(_columnIndexOfParentCategoryId)
          }
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpHasSubCategories: Int?
          if (_stmt.isNull(_columnIndexOfHasSubCategories)) {
            _tmpHasSubCategories = null
          } else {
            _tmpHasSubCategories = _stmt.getLong(_columnIndexOfHasSubCategories).toInt()
          }
          val _tmpEtag: String?
          if (_stmt.isNull(_columnIndexOfEtag)) {
            _tmpEtag = null
          } else {
            _tmpEtag = _stmt.getText(_columnIndexOfEtag)
          }
          val _tmpLogicalPath: String?
          if (_stmt.isNull(_columnIndexOfLogicalPath)) {
            _tmpLogicalPath = null
          } else {
            _tmpLogicalPath = _stmt.getText(_columnIndexOfLogicalPath)
          }
          val _tmpEntityType: EntityType?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfEntityType)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfEntityType)
          }
          _tmpEntityType = __entityTypeConverter.convertToEntityProperty(_tmp_1)
          _result =
              CategoryEntity2(_tmpId,_tmpLocalId,_tmpParentCategoryId,_tmpName,_tmpHasSubCategories,_tmpEtag,_tmpLogicalPath,_tmpEntityType)
        } else {
          // Thrown inside the try, so the finally still closes the statement before the exception
          // leaves performSuspending.
          throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <com.vmware.contentsdk.db.entities.CategoryEntity>.")
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Looks a category up by its LOCAL_ID text, encoding the argument with the same converter used
   * when rows were written, so a match needs the conversion to give the same string both times.
   */
  public override suspend fun getCategoryByLocalId(localId: CategoryLocalId): CategoryEntity2 {
    val _sql: String = "SELECT * FROM CATEGORY_ENTITY WHERE LOCAL_ID = ?"
    return performSuspending(__db, true, false, { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: CategoryLocalId? = localId
        // If the converter yields null, the argument is bound as NULL and LOCAL_ID = NULL matches
        // nothing, so the call ends in the IllegalStateException below rather than returning a row
        // whose LOCAL_ID is NULL.
        val _tmp_1: String? = __categoryLocalIdConverter.convertToDatabaseValue(_tmp)
        if (_tmp_1 == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmp_1)
        }
        val _columnIndexOfId: Int = d(_stmt, "_id")
        val _columnIndexOfLocalId: Int = d(_stmt, "LOCAL_ID")
        val _columnIndexOfParentCategoryId: Int = d(_stmt, "PARENT_CATEGORY_ID")
        val _columnIndexOfName: Int = d(_stmt, "NAME")
        val _columnIndexOfHasSubCategories: Int = d(_stmt, "HAS_SUB_CATEGORIES")
        val _columnIndexOfEtag: Int = d(_stmt, "ETAG")
        val _columnIndexOfLogicalPath: Int = d(_stmt, "LOGICAL_PATH")
        val _columnIndexOfEntityType: Int = d(_stmt, "ENTITY_TYPE")
        // As in getCategoryById, only the first matching row is returned; if several rows share
        // the LOCAL_ID, which one comes first is not fixed by the SQL.
        val _result: CategoryEntity2
        if (_stmt.step()) {
          val _tmpId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpLocalId: CategoryLocalId?
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfLocalId)
          }
          _tmpLocalId = __categoryLocalIdConverter.convertToEntityProperty(_tmp_2)
          val _tmpParentCategoryId: Long?
          if (_stmt.isNull(_columnIndexOfParentCategoryId)) {
            _tmpParentCategoryId = null
          } else {
            _tmpParentCategoryId = _stmt.getLong(_columnIndexOfParentCategoryId)
          }
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpHasSubCategories: Int?
          if (_stmt.isNull(_columnIndexOfHasSubCategories)) {
            _tmpHasSubCategories = null
          } else {
            _tmpHasSubCategories = _stmt.getLong(_columnIndexOfHasSubCategories).toInt()
          }
          val _tmpEtag: String?
          if (_stmt.isNull(_columnIndexOfEtag)) {
            _tmpEtag = null
          } else {
            _tmpEtag = _stmt.getText(_columnIndexOfEtag)
          }
          val _tmpLogicalPath: String?
          if (_stmt.isNull(_columnIndexOfLogicalPath)) {
            _tmpLogicalPath = null
          } else {
            _tmpLogicalPath = _stmt.getText(_columnIndexOfLogicalPath)
          }
          val _tmpEntityType: EntityType?
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfEntityType)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfEntityType)
          }
          _tmpEntityType = __entityTypeConverter.convertToEntityProperty(_tmp_3)
          _result =
              CategoryEntity2(_tmpId,_tmpLocalId,_tmpParentCategoryId,_tmpName,_tmpHasSubCategories,_tmpEtag,_tmpLogicalPath,_tmpEntityType)
        } else {
          throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <com.vmware.contentsdk.db.entities.CategoryEntity>.")
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  /**
   * Adds no SQL of its own; folder, sortType and ascending are passed unchanged to the default
   * body declared in CategoryEntityDao.
   */
  public override fun observeSortedFiles(
    folder: CategoryEntity2,
    sortType: SortType,
    ascending: Boolean,
  ): Flow<List<FileEntity2>> = super.observeSortedFiles(folder, sortType, ascending)

  /**
   * getRequiredConverters reports no converters that must be supplied from outside; every
   * converter used above is constructed directly as a field of this class.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
