/*
 * Reads and writes folder rows of the FOLDER_ENTITY table, plus file rows of FILE_ENTITY,
 * converting them to and from FolderEntity2 and FileEntity2 objects through Room's
 * connection-based API. The constructor builds three statement adapters once, for insert, delete
 * and update, and the write methods here pass their entities to one of them inside a writable
 * transaction opened by performSuspending or performBlocking. Each read method prepares a SELECT,
 * binds its arguments starting at index 1, and resolves every column index by name. It then steps
 * through the rows, decoding each column through null checks and the shared converter fields, and
 * closes the statement in a finally block. The methods that return Flow wrap the same kind of read
 * in createFlow, which runs it again whenever the named table changes.
 */
package app.file.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.data.FileEntity2
import app.data.FolderEntity2
import com.lanrilor.contentsdk.entities.Categories
import com.lanrilor.contentsdk.entities.FileLocalId
import com.lanrilor.contentsdk.entities.FolderLocalId
import com.lanrilor.contentsdk.entities.entityfields.EventInfo
import com.lanrilor.contentsdk.entities.typeConverter.CategoryTypeConverter
import com.lanrilor.contentsdk.entities.typeConverter.DateLongConverter
import com.lanrilor.contentsdk.entities.typeConverter.EntityTypeConverter
import com.lanrilor.contentsdk.entities.typeConverter.EventInfoConverter
import com.lanrilor.contentsdk.entities.typeConverter.FileLocalIdConverter
import com.lanrilor.contentsdk.entities.typeConverter.FileTypeXConverter
import com.lanrilor.contentsdk.entities.typeConverter.FolderLocalIdConverter
import com.lanrilor.contentsdk.entities.typeConverter.TransferMethodConverter
import com.lanrilor.contentsdk.entities.typeConverter.TransferPriorityConverter
import com.lanrilor.contentsdk.enums.EntityType
import com.lanrilor.contentsdk.enums.FileTypeX
import com.lanrilor.contentsdk.transfers.enums.TransferMethod
import com.lanrilor.contentsdk.transfers.enums.TransferPriority
import java.util.Date
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implementation of the DAO
 */
class FolderEntityDaoImpl(
  db: RoomDatabase
) : FolderEntityDao2 {
  /**
   * Turns a FolderLocalId into the text stored in LOCAL_ID and back again. The insert and update
   * bindings use it to write that column, and the LOCAL_ID lookups use it to encode their
   * argument, so any change to its encoding changes what those lookups can match.
   */
  private val folderLocalIdConverter: FolderLocalIdConverter = FolderLocalIdConverter()

  /**
   * One instance serves every Date column in both tables. fromDate gives the Long that is bound on
   * writes, and toDate rebuilds a Date on reads. When the column is NULL, toDate receives null,
   * because the read code checks isNull before calling getLong.
   */
  private val dateLongConverter: DateLongConverter = DateLongConverter()

  /**
   * Encodes EntityType as the text held in ENTITY_TYPE. Folder writes and reads use it, and so do
   * the file reads, so both tables share one textual form for that column.
   */
  private val entityTypeConverter: EntityTypeConverter = EntityTypeConverter()

  /**
   * Used only to decode LOCAL_ID of FILE_ENTITY rows into FileLocalId. No method in this class
   * writes file rows, so its convertToDatabaseValue side is never called here.
   */
  private val fileLocalIdConverter: FileLocalIdConverter = FileLocalIdConverter()

  /**
   * Decodes the integer TYPE column of file rows. Unlike the other decoders in this class, its
   * result is kept as a nullable FileTypeX.
   */
  private val fileTypeXConverter: FileTypeXConverter = FileTypeXConverter()

  /**
   * Rebuilds the non-null Categories property from the text in the CATEGORIES column. It is passed
   * null when that column is NULL.
   */
  private val categoryTypeConverter: CategoryTypeConverter = CategoryTypeConverter()

  /**
   * Maps the integer TRANSFER_METHOD column to TransferMethod. It receives null when the column is
   * NULL and must still yield a value, because the property is declared non-null.
   */
  private val transferMethodConverter: TransferMethodConverter = TransferMethodConverter()

  /**
   * Maps the integer PRIORITY column of file rows to TransferPriority. As with TRANSFER_METHOD, a
   * NULL column reaches it as a null Int.
   */
  private val transferPriorityConverter: TransferPriorityConverter = TransferPriorityConverter()

  /**
   * Rebuilds the EventInfo held in the text column ACKNOWLEDGEMENT_INFO. It is the last converter
   * used in the file-row decoding.
   */
  private val eventInfoConverter: EventInfoConverter = EventInfoConverter()

  /**
   * The database every operation runs against. performSuspending and performBlocking take it to
   * get a connection and open transactions, and createFlow takes it to register table observers.
   */
  private val __db: RoomDatabase

  /**
   * Holds the INSERT statement and how to bind its 22 values. insertFolder and insertFolders both
   * write through it, so the column order is defined in one place.
   */
  private val __insertionAdapter: EntityInsertAdapter<FolderEntity2>

  /**
   * The delete adapter, whose SQL and binding are defined in FolderEntityDeletionAdapter.
   * deleteFolder and deleteFoldersBlocking call it and return the change counts it reports.
   */
  private val __deleteAdapter: EntityDeleteOrUpdateAdapter<FolderEntity2>

  /**
   * Holds the UPDATE OR REPLACE statement. Its handle and handleMultiple calls return how many
   * rows the statement changed.
   */
  private val __updateAdapter: EntityDeleteOrUpdateAdapter<FolderEntity2>

  /**
   * The adapters are built once per DAO instance and then reused by every call. Each adapter's
   * createQuery supplies the SQL it prepares, so the placeholder order in that SQL must match the
   * bind indexes used in its bind method.
   */
  init {
    __db = db
    __insertionAdapter = object : EntityInsertAdapter<FolderEntity2>() {
      // OR ABORT makes a constraint failure, for example an _id that already exists, stop this
      // statement and throw. Because the callers run inside a transaction, the whole write is then
      // rolled back. The 22 placeholders follow the column list in order, so bind index n fills
      // the n-th listed column.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `FOLDER_ENTITY` (`_id`,`LOCAL_ID`,`NAME`,`LINK`,`EXTERNAL_ID`,`PARENT`,`IS_PRIVATE`,`FOLDER_TYPE`,`CREATED_BY_NAME`,`MODIFIED_BY`,`CREATED_ON`,`MODIFIED_ON`,`REPO_ID`,`IS_SHARED`,`OWNER_USER_ID`,`PERMISSIONS`,`SYNCED_ON`,`ETAG`,`LOGICAL_PATH`,`ENTITY_TYPE`,`HAS_FORCE_DOWNLOAD`,`OWNER_DISPLAY_NAME`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Each nullable property is checked for null first, so a missing value is stored as SQL NULL
      // rather than a default. For example, a folder with rowId null and name "Docs" binds NULL at
      // index 1 and the text "Docs" at index 3.
      protected override fun bind(statement: SQLiteStatement, entity: FolderEntity2) {
        // A null rowId is bound as NULL for _id, which leaves the stored key to the column's rules
        // in the table schema.
        var _tmp: Long?
        _tmp = entity.rowId
        if (_tmp == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmp)
        }
        // The id wrapper is turned into text before binding. If the converter returns null,
        // LOCAL_ID is stored as NULL, and the LOCAL_ID lookups below can never find that row
        // again.
        val _tmp_1: String? = folderLocalIdConverter.convertToDatabaseValue(entity.localId)
        if (_tmp_1 == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmp_1)
        }
        // NAME is stored as given. The LIKE searches further down match against this column, and a
        // NULL name never matches any pattern.
        val _tmp_2: String? = entity.name
        if (_tmp_2 == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmp_2)
        }
        // LINK and EXTERNAL_ID are plain optional strings, each stored as NULL when absent.
        val _tmp_3: String? = entity.link
        if (_tmp_3 == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmp_3)
        }
        val _tmp_4: String? = entity.externalId
        if (_tmp_4 == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmp_4)
        }
        // PARENT holds the parent folder's row id. A null parent is stored as NULL, and the PARENT
        // = ? queries below never return that row, whatever id they are given.
        val _tmp_5: Long? = entity.parent
        if (_tmp_5 == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmp_5)
        }
        // Booleans are stored as integers: true becomes 1, false becomes 0, and null stays NULL.
        // This keeps three distinct states, which the read side restores with a nonzero test.
        val _tmp_6: Boolean? = entity.isPrivate
        val _tmp_7: Int? = _tmp_6?.let { if (it) 1 else 0 }
        if (_tmp_7 == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmp_7.toLong())
        }
        // FOLDER_TYPE is stored as free text; nothing in this class converts it or checks its
        // values.
        val _tmp_8: String? = entity.folderType
        if (_tmp_8 == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmp_8)
        }
        // CREATED_BY_NAME and MODIFIED_BY are plain optional text columns, each stored as NULL
        // when the property is null.
        val _tmp_9: String? = entity.createdByName
        if (_tmp_9 == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmp_9)
        }
        val _tmp_10: String? = entity.modifiedBy
        if (_tmp_10 == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmp_10)
        }
        // createdOn is declared non-null, so no null branch is needed and it is always converted
        // and bound with bindLong. The same applies to modifiedOn and syncedOn below.
        val _tmp_11: Date = entity.createdOn
        statement.bindLong(11, dateLongConverter.fromDate(_tmp_11))
        val _tmp_13: Date = entity.modifiedOn
        statement.bindLong(12, dateLongConverter.fromDate(_tmp_13))
        // REPO_ID is stored as a raw Long when present, and as NULL otherwise.
        val _tmp_15: Long? = entity.repoId
        if (_tmp_15 == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmp_15)
        }
        // isShared uses the same 1, 0 or NULL encoding as isPrivate, at placeholder 14.
        val _tmp_16: Boolean? = entity.isShared
        val _tmp_17: Int? = _tmp_16?.let { if (it) 1 else 0 }
        if (_tmp_17 == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmp_17.toLong())
        }
        // OWNER_USER_ID and PERMISSIONS are bound as raw Long values, without any conversion.
        val _tmp_18: Long? = entity.ownerUserId
        if (_tmp_18 == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmp_18)
        }
        val _tmp_19: Long? = entity.permissions
        if (_tmp_19 == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, _tmp_19)
        }
        // syncedOn goes to placeholder 17 through the same converter as the other two dates.
        val _tmp_20: Date = entity.syncedOn
        statement.bindLong(17, dateLongConverter.fromDate(_tmp_20))
        // ETAG and LOGICAL_PATH are plain optional strings at placeholders 18 and 19.
        val _tmp_22: String? = entity.etag
        if (_tmp_22 == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmp_22)
        }
        val _tmp_23: String? = entity.logicalPath
        if (_tmp_23 == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmp_23)
        }
        // entityType is encoded to text first. If the encoding is null, ENTITY_TYPE is stored as
        // NULL.
        val _tmp_24: String? =
            entityTypeConverter.convertToDatabaseValue(entity.entityType)
        if (_tmp_24 == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmp_24)
        }
        // hasForceDownload is the last boolean flag and uses the same 1, 0 or NULL encoding.
        val _tmp_25: Boolean? = entity.hasForceDownload
        val _tmp_26: Int? = _tmp_25?.let { if (it) 1 else 0 }
        if (_tmp_26 == null) {
          statement.bindNull(21)
        } else {
          statement.bindLong(21, _tmp_26.toLong())
        }
        // OWNER_DISPLAY_NAME fills placeholder 22, the last one. Adding a column means extending
        // both the SQL column list and this binding sequence.
        val _tmp_27: String? = entity.ownerDisplayName
        if (_tmp_27 == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmp_27)
        }
      }
    }
    // Deletion uses a separate adapter class instead of an inline object; that class defines the
    // statement's SQL and binding.
    this.__deleteAdapter =
        FolderEntityDeletionAdapter()
    this.__updateAdapter = object : EntityDeleteOrUpdateAdapter<FolderEntity2>() {
      // Every column, _id included, is reassigned from the entity, and the 23rd placeholder
      // selects the target row by _id. OR REPLACE means that if the new values break a uniqueness
      // constraint held by another row, SQLite deletes that other row and the update goes ahead
      // instead of failing.
      protected override fun createQuery(): String =
          "UPDATE OR REPLACE `FOLDER_ENTITY` SET `_id` = ?,`LOCAL_ID` = ?,`NAME` = ?,`LINK` = ?,`EXTERNAL_ID` = ?,`PARENT` = ?,`IS_PRIVATE` = ?,`FOLDER_TYPE` = ?,`CREATED_BY_NAME` = ?,`MODIFIED_BY` = ?,`CREATED_ON` = ?,`MODIFIED_ON` = ?,`REPO_ID` = ?,`IS_SHARED` = ?,`OWNER_USER_ID` = ?,`PERMISSIONS` = ?,`SYNCED_ON` = ?,`ETAG` = ?,`LOGICAL_PATH` = ?,`ENTITY_TYPE` = ?,`HAS_FORCE_DOWNLOAD` = ?,`OWNER_DISPLAY_NAME` = ? WHERE `_id` = ?"
      // Indexes 1 to 22 repeat the insert binding exactly, so the two methods must stay in step
      // whenever a column is added or reordered. Only index 23 is new.
      protected override fun bind(statement: SQLiteStatement, entity: FolderEntity2) {
        // The SET clause writes rowId back into _id, so the key is rewritten with its own value
        // and left unchanged.
        var _tmp: Long?
        _tmp = entity.rowId
        if (_tmp == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmp)
        }
        // LOCAL_ID is re-encoded on each update. A folder whose local id has changed therefore
        // keeps the same row but gets a new LOCAL_ID text.
        val _tmp_1: String? = folderLocalIdConverter.convertToDatabaseValue(entity.localId)
        if (_tmp_1 == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmp_1)
        }
        val _tmp_2: String? = entity.name
        if (_tmp_2 == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmp_2)
        }
        val _tmp_3: String? = entity.link
        if (_tmp_3 == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmp_3)
        }
        val _tmp_4: String? = entity.externalId
        if (_tmp_4 == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmp_4)
        }
        // Setting parent to null here stores NULL in PARENT, which removes the folder from every
        // PARENT = ? result below.
        val _tmp_5: Long? = entity.parent
        if (_tmp_5 == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmp_5)
        }
        // The boolean encoding for updates is identical to the one for inserts: true is 1, false
        // is 0, and null is NULL.
        val _tmp_6: Boolean? = entity.isPrivate
        val _tmp_7: Int? = _tmp_6?.let { if (it) 1 else 0 }
        if (_tmp_7 == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmp_7.toLong())
        }
        val _tmp_8: String? = entity.folderType
        if (_tmp_8 == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmp_8)
        }
        val _tmp_9: String? = entity.createdByName
        if (_tmp_9 == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmp_9)
        }
        val _tmp_10: String? = entity.modifiedBy
        if (_tmp_10 == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmp_10)
        }
        // All three dates are overwritten on every update, so a caller that wants to keep
        // createdOn must pass the stored value back in.
        val _tmp_11: Date = entity.createdOn
        statement.bindLong(11, dateLongConverter.fromDate(_tmp_11))
        val _tmp_13: Date = entity.modifiedOn
        statement.bindLong(12, dateLongConverter.fromDate(_tmp_13))
        val _tmp_15: Long? = entity.repoId
        if (_tmp_15 == null) {
          statement.bindNull(13)
        } else {
          statement.bindLong(13, _tmp_15)
        }
        val _tmp_16: Boolean? = entity.isShared
        val _tmp_17: Int? = _tmp_16?.let { if (it) 1 else 0 }
        if (_tmp_17 == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmp_17.toLong())
        }
        val _tmp_18: Long? = entity.ownerUserId
        if (_tmp_18 == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmp_18)
        }
        val _tmp_19: Long? = entity.permissions
        if (_tmp_19 == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, _tmp_19)
        }
        val _tmp_20: Date = entity.syncedOn
        statement.bindLong(17, dateLongConverter.fromDate(_tmp_20))
        val _tmp_22: String? = entity.etag
        if (_tmp_22 == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmp_22)
        }
        val _tmp_23: String? = entity.logicalPath
        if (_tmp_23 == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmp_23)
        }
        // ENTITY_TYPE goes through the same converter as in the insert, at index 20.
        val _tmp_24: String? =
            entityTypeConverter.convertToDatabaseValue(entity.entityType)
        if (_tmp_24 == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmp_24)
        }
        val _tmp_25: Boolean? = entity.hasForceDownload
        val _tmp_26: Int? = _tmp_25?.let { if (it) 1 else 0 }
        if (_tmp_26 == null) {
          statement.bindNull(21)
        } else {
          statement.bindLong(21, _tmp_26.toLong())
        }
        // Index 22 is the last SET value; the WHERE argument follows it.
        val _tmp_27: String? = entity.ownerDisplayName
        if (_tmp_27 == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmp_27)
        }
        // The WHERE value comes from the same rowId as index 1. If rowId is null, this binds NULL,
        // _id = NULL is never true, and the update changes 0 rows.
        val _tmp_28: Long? = entity.rowId
        if (_tmp_28 == null) {
          statement.bindNull(23)
        } else {
          statement.bindLong(23, _tmp_28)
        }
      }
    }
  }

  /**
   * Runs on a writable connection (isReadOnly false) inside a transaction (inTransaction true). A
   * conflict throws out of this suspend call and nothing is returned, so success shows only as the
   * absence of an exception.
   */
  public override suspend fun insertFolder(entity: FolderEntity2) {
    performSuspending(__db, false, true) { _connection: SQLiteConnection ->
      __insertionAdapter.insert(_connection, entity)
    }
  }

  /**
   * Inserts the whole list inside one transaction. If the third of five entities aborts, the
   * exception rolls back the two already inserted, leaving the table as it was. An empty list runs
   * no statement.
   */
  public override suspend fun insertFolders(entities: List<FolderEntity2>) {
    performSuspending(__db, false, true) { _connection: SQLiteConnection ->
      __insertionAdapter.insert(_connection, entities)
    }
  }

  /**
   * Returns the change count reported by the delete adapter; 0 means no stored row matched the
   * entity.
   */
  public override suspend fun deleteFolder(entity: FolderEntity2): Int {
    return performSuspending(__db, false, true) { _connection: SQLiteConnection ->
      var _result: Int = 0
      // _result starts at 0 and receives one adapter call, so the value returned is exactly that
      // call's count.
      _result += __deleteAdapter.handle(_connection, entity)
      _result
    }
  }

  public override suspend fun deleteFolders(entities: List<FolderEntity2>): Int {
    return performSuspending(__db, false, true) { _connection: SQLiteConnection ->
      var _result: Int = 0
      _result += __updateAdapter.handleMultiple(_connection, entities)
      _result
    }
  }

  /**
   * Blocking form of a list write: performBlocking holds the calling thread until the transaction
   * finishes. handleMultiple runs the statement once per entity and returns the total, so three
   * entities of which two exist give 2.
   */
  public override fun deleteFoldersBlocking(entities: List<FolderEntity2>): Int {
    return performBlocking(__db, false, true) { _connection: SQLiteConnection ->
      var _result: Int = 0
      // An empty list adds nothing, and the method returns 0.
      _result += __deleteAdapter.handleMultiple(_connection, entities)
      _result
    }
  }

  /**
   * Returns the number of rows the update changed. It is 0 when no row has that _id or when rowId
   * is null. SQLite does not count rows removed by the REPLACE conflict rule.
   */
  public override suspend fun updateFolder(entity: FolderEntity2): Int {
    return performSuspending(__db, false, true) { _connection: SQLiteConnection ->
      var _result: Int = 0
      // A single handle call on the update adapter, run inside its own writable transaction.
      _result += __updateAdapter.handle(_connection, entity)
      _result
    }
  }

  /**
   * Emits the whole table as a list, then emits again after each write Room reports on
   * FOLDER_ENTITY, including writes made through this DAO's adapters. An empty table emits an
   * empty list; the flow does not stay silent.
   */
  public override fun observeAllFolders(): Flow<List<FolderEntity2>> {
    // SELECT * returns columns in the table's order, which is why each index below is looked up by
    // name rather than assumed.
    val _sql: String = "SELECT * FROM FOLDER_ENTITY"
    // The false argument runs each query without a transaction. The array names the tables whose
    // changes make the lambda run again.
    return createFlow(__db, false, arrayOf("FOLDER_ENTITY")) { _connection:
        SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // getColumnIndexOrThrow throws when the result has no such column, so a renamed or dropped
        // column breaks this query at once instead of reading wrong data. The lookups run once per
        // query, before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "LOCAL_ID")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "NAME")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "LINK")
        val _columnIndexOfExternalId: Int = getColumnIndexOrThrow(_stmt, "EXTERNAL_ID")
        val _columnIndexOfParent: Int = getColumnIndexOrThrow(_stmt, "PARENT")
        val _columnIndexOfIsPrivate: Int = getColumnIndexOrThrow(_stmt, "IS_PRIVATE")
        val _columnIndexOfFolderType: Int = getColumnIndexOrThrow(_stmt, "FOLDER_TYPE")
        val _columnIndexOfCreatedByName: Int = getColumnIndexOrThrow(_stmt, "CREATED_BY_NAME")
        val _columnIndexOfModifiedBy: Int = getColumnIndexOrThrow(_stmt, "MODIFIED_BY")
        val _columnIndexOfCreatedOn: Int = getColumnIndexOrThrow(_stmt, "CREATED_ON")
        val _columnIndexOfModifiedOn: Int = getColumnIndexOrThrow(_stmt, "MODIFIED_ON")
        val _columnIndexOfRepoId: Int = getColumnIndexOrThrow(_stmt, "REPO_ID")
        val _columnIndexOfIsShared: Int = getColumnIndexOrThrow(_stmt, "IS_SHARED")
        val _columnIndexOfOwnerUserId: Int = getColumnIndexOrThrow(_stmt, "OWNER_USER_ID")
        val _columnIndexOfPermissions: Int = getColumnIndexOrThrow(_stmt, "PERMISSIONS")
        val _columnIndexOfSyncedOn: Int = getColumnIndexOrThrow(_stmt, "SYNCED_ON")
        val _columnIndexOfEtag: Int = getColumnIndexOrThrow(_stmt, "ETAG")
        val _columnIndexOfLogicalPath: Int = getColumnIndexOrThrow(_stmt, "LOGICAL_PATH")
        val _columnIndexOfEntityType: Int = getColumnIndexOrThrow(_stmt, "ENTITY_TYPE")
        val _columnIndexOfHasForceDownload: Int = getColumnIndexOrThrow(_stmt, "HAS_FORCE_DOWNLOAD")
        val _columnIndexOfOwnerDisplayName: Int = getColumnIndexOrThrow(_stmt, "OWNER_DISPLAY_NAME")
        // A new list is built on each run, so each emission is a separate list object.
        val _result: MutableList<FolderEntity2> = mutableListOf<FolderEntity2>()
        // step() moves to the next row and returns false after the last one, which ends the loop.
        // A query with no matching rows never enters the loop.
        while (_stmt.step()) {
          val _item: FolderEntity2
          // A NULL _id is read back as a null rowId, the reverse of the insert binding.
          val _tmpRowId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpRowId = null
          } else {
            _tmpRowId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpLocalId: FolderLocalId
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfLocalId)
          }
          // The converter is called even when LOCAL_ID is NULL, passing null. Its result is
          // assigned to a non-null FolderLocalId.
          _tmpLocalId = folderLocalIdConverter.convertToEntityProperty(_tmp)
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
          val _tmpExternalId: String?
          if (_stmt.isNull(_columnIndexOfExternalId)) {
            _tmpExternalId = null
          } else {
            _tmpExternalId = _stmt.getText(_columnIndexOfExternalId)
          }
          val _tmpParent: Long?
          if (_stmt.isNull(_columnIndexOfParent)) {
            _tmpParent = null
          } else {
            _tmpParent = _stmt.getLong(_columnIndexOfParent)
          }
          val _tmpIsPrivate: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfIsPrivate)) {
            _tmp_1 = null
          } else {
            // The integer is read with getLong and narrowed with toInt before the nonzero test.
            _tmp_1 = _stmt.getLong(_columnIndexOfIsPrivate).toInt()
          }
          // A stored 1 reads as true, 0 as false, and NULL as null. Any other nonzero value, such
          // as 5, also reads as true.
          _tmpIsPrivate = _tmp_1?.let { it -> it != 0 }
          val _tmpFolderType: String?
          if (_stmt.isNull(_columnIndexOfFolderType)) {
            _tmpFolderType = null
          } else {
            _tmpFolderType = _stmt.getText(_columnIndexOfFolderType)
          }
          val _tmpCreatedByName: String?
          if (_stmt.isNull(_columnIndexOfCreatedByName)) {
            _tmpCreatedByName = null
          } else {
            _tmpCreatedByName = _stmt.getText(_columnIndexOfCreatedByName)
          }
          val _tmpModifiedBy: String?
          if (_stmt.isNull(_columnIndexOfModifiedBy)) {
            _tmpModifiedBy = null
          } else {
            _tmpModifiedBy = _stmt.getText(_columnIndexOfModifiedBy)
          }
          val _tmpCreatedOn: Date
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfCreatedOn)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfCreatedOn)
          }
          // A NULL CREATED_ON still reaches toDate, as null. The Date assigned is whatever that
          // converter returns, since the property cannot be null.
          _tmpCreatedOn = dateLongConverter.toDate(_tmp_2)
          val _tmpModifiedOn: Date
          val _tmp_3: Long?
          if (_stmt.isNull(_columnIndexOfModifiedOn)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfModifiedOn)
          }
          _tmpModifiedOn = dateLongConverter.toDate(_tmp_3)
          val _tmpRepoId: Long?
          if (_stmt.isNull(_columnIndexOfRepoId)) {
            _tmpRepoId = null
          } else {
            _tmpRepoId = _stmt.getLong(_columnIndexOfRepoId)
          }
          val _tmpIsShared: Boolean?
          val _tmp_4: Int?
          if (_stmt.isNull(_columnIndexOfIsShared)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfIsShared).toInt()
          }
          _tmpIsShared = _tmp_4?.let { it -> it != 0 }
          val _tmpOwnerUserId: Long?
          if (_stmt.isNull(_columnIndexOfOwnerUserId)) {
            _tmpOwnerUserId = null
          } else {
            _tmpOwnerUserId = _stmt.getLong(_columnIndexOfOwnerUserId)
          }
          val _tmpPermissions: Long?
          if (_stmt.isNull(_columnIndexOfPermissions)) {
            _tmpPermissions = null
          } else {
            _tmpPermissions = _stmt.getLong(_columnIndexOfPermissions)
          }
          val _tmpSyncedOn: Date
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfSyncedOn)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfSyncedOn)
          }
          _tmpSyncedOn = dateLongConverter.toDate(_tmp_5)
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
          val _tmpEntityType: EntityType
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfEntityType)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfEntityType)
          }
          // The ENTITY_TYPE text, or null, is decoded into a non-null EntityType.
          _tmpEntityType = entityTypeConverter.convertToEntityProperty(_tmp_6)
          val _tmpHasForceDownload: Boolean?
          val _tmp_7: Int?
          if (_stmt.isNull(_columnIndexOfHasForceDownload)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfHasForceDownload).toInt()
          }
          _tmpHasForceDownload = _tmp_7?.let { it -> it != 0 }
          val _tmpOwnerDisplayName: String?
          if (_stmt.isNull(_columnIndexOfOwnerDisplayName)) {
            _tmpOwnerDisplayName = null
          } else {
            _tmpOwnerDisplayName = _stmt.getText(_columnIndexOfOwnerDisplayName)
          }
          // Constructor arguments are positional, so their order must match the FolderEntity2
          // constructor exactly. Swapping two String? values would still compile and would
          // silently mix up fields.
          _item =
              FolderEntity2(_tmpRowId, _tmpLocalId, _tmpName, _tmpLink, _tmpExternalId,
                  _tmpParent, _tmpIsPrivate, _tmpFolderType, _tmpCreatedByName, _tmpModifiedBy,
                  _tmpCreatedOn, _tmpModifiedOn, _tmpRepoId, _tmpIsShared, _tmpOwnerUserId,
                  _tmpPermissions, _tmpSyncedOn, _tmpEtag, _tmpLogicalPath, _tmpEntityType,
                  _tmpHasForceDownload, _tmpOwnerDisplayName)
          _result.add(_item)
        }
        // The list is the lambda's value, and createFlow emits it as the next element of the flow.
        _result
      } finally {
        // Closing in finally releases the prepared statement even when a converter or a column
        // lookup throws partway through.
        _stmt.close()
      }
    }
  }

  /**
   * Runs on a read-only connection without a transaction, and blocks the calling thread until the
   * row has been decoded.
   */
  public override fun getFolderById(id: Long): FolderEntity2 {
    val _sql: String = "SELECT * FROM FOLDER_ENTITY WHERE _id = ?"
    return performBlocking(__db, true, false) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Statement parameters are numbered from 1, and this query has a single placeholder, the
        // _id in the WHERE clause.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // The column lookups rely on the statement's result description, which exists before
        // step() is called, so they succeed even when no row matches.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "LOCAL_ID")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "NAME")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "LINK")
        val _columnIndexOfExternalId: Int = getColumnIndexOrThrow(_stmt, "EXTERNAL_ID")
        val _columnIndexOfParent: Int = getColumnIndexOrThrow(_stmt, "PARENT")
        val _columnIndexOfIsPrivate: Int = getColumnIndexOrThrow(_stmt, "IS_PRIVATE")
        val _columnIndexOfFolderType: Int = getColumnIndexOrThrow(_stmt, "FOLDER_TYPE")
        val _columnIndexOfCreatedByName: Int = getColumnIndexOrThrow(_stmt, "CREATED_BY_NAME")
        val _columnIndexOfModifiedBy: Int = getColumnIndexOrThrow(_stmt, "MODIFIED_BY")
        val _columnIndexOfCreatedOn: Int = getColumnIndexOrThrow(_stmt, "CREATED_ON")
        val _columnIndexOfModifiedOn: Int = getColumnIndexOrThrow(_stmt, "MODIFIED_ON")
        val _columnIndexOfRepoId: Int = getColumnIndexOrThrow(_stmt, "REPO_ID")
        val _columnIndexOfIsShared: Int = getColumnIndexOrThrow(_stmt, "IS_SHARED")
        val _columnIndexOfOwnerUserId: Int = getColumnIndexOrThrow(_stmt, "OWNER_USER_ID")
        val _columnIndexOfPermissions: Int = getColumnIndexOrThrow(_stmt, "PERMISSIONS")
        val _columnIndexOfSyncedOn: Int = getColumnIndexOrThrow(_stmt, "SYNCED_ON")
        val _columnIndexOfEtag: Int = getColumnIndexOrThrow(_stmt, "ETAG")
        val _columnIndexOfLogicalPath: Int = getColumnIndexOrThrow(_stmt, "LOGICAL_PATH")
        val _columnIndexOfEntityType: Int = getColumnIndexOrThrow(_stmt, "ENTITY_TYPE")
        val _columnIndexOfHasForceDownload: Int = getColumnIndexOrThrow(_stmt, "HAS_FORCE_DOWNLOAD")
        val _columnIndexOfOwnerDisplayName: Int = getColumnIndexOrThrow(_stmt, "OWNER_DISPLAY_NAME")
        val _result: FolderEntity2
        // Only the first row is decoded. A second row with the same _id, if the schema allowed
        // one, would be ignored.
        if (_stmt.step()) {
          val _tmpRowId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpRowId = null
          } else {
            _tmpRowId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpLocalId: FolderLocalId
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfLocalId)
          }
          // The decoding of each column below is identical to observeAllFolders, so a schema
          // change must be repeated in every read method.
          _tmpLocalId = folderLocalIdConverter.convertToEntityProperty(_tmp)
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
          val _tmpExternalId: String?
          if (_stmt.isNull(_columnIndexOfExternalId)) {
            _tmpExternalId = null
          } else {
            _tmpExternalId = _stmt.getText(_columnIndexOfExternalId)
          }
          val _tmpParent: Long?
          if (_stmt.isNull(_columnIndexOfParent)) {
            _tmpParent = null
          } else {
            _tmpParent = _stmt.getLong(_columnIndexOfParent)
          }
          val _tmpIsPrivate: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfIsPrivate)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfIsPrivate).toInt()
          }
          // Nonzero reads as true and NULL as null, which keeps the three states written by the
          // adapters.
          _tmpIsPrivate = _tmp_1?.let { it -> it != 0 }
          val _tmpFolderType: String?
          if (_stmt.isNull(_columnIndexOfFolderType)) {
            _tmpFolderType = null
          } else {
            _tmpFolderType = _stmt.getText(_columnIndexOfFolderType)
          }
          val _tmpCreatedByName: String?
          if (_stmt.isNull(_columnIndexOfCreatedByName)) {
            _tmpCreatedByName = null
          } else {
            _tmpCreatedByName = _stmt.getText(_columnIndexOfCreatedByName)
          }
          val _tmpModifiedBy: String?
          if (_stmt.isNull(_columnIndexOfModifiedBy)) {
            _tmpModifiedBy = null
          } else {
            _tmpModifiedBy = _stmt.getText(_columnIndexOfModifiedBy)
          }
          val _tmpCreatedOn: Date
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfCreatedOn)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfCreatedOn)
          }
          _tmpCreatedOn = dateLongConverter.toDate(_tmp_2)
          val _tmpModifiedOn: Date
          val _tmp_3: Long?
          if (_stmt.isNull(_columnIndexOfModifiedOn)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfModifiedOn)
          }
          _tmpModifiedOn = dateLongConverter.toDate(_tmp_3)
          val _tmpRepoId: Long?
          if (_stmt.isNull(_columnIndexOfRepoId)) {
            _tmpRepoId = null
          } else {
            _tmpRepoId = _stmt.getLong(_columnIndexOfRepoId)
          }
          val _tmpIsShared: Boolean?
          val _tmp_4: Int?
          if (_stmt.isNull(_columnIndexOfIsShared)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfIsShared).toInt()
          }
          _tmpIsShared = _tmp_4?.let { it -> it != 0 }
          val _tmpOwnerUserId: Long?
          if (_stmt.isNull(_columnIndexOfOwnerUserId)) {
            _tmpOwnerUserId = null
          } else {
            _tmpOwnerUserId = _stmt.getLong(_columnIndexOfOwnerUserId)
          }
          val _tmpPermissions: Long?
          if (_stmt.isNull(_columnIndexOfPermissions)) {
            _tmpPermissions = null
          } else {
            _tmpPermissions = _stmt.getLong(_columnIndexOfPermissions)
          }
          val _tmpSyncedOn: Date
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfSyncedOn)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfSyncedOn)
          }
          _tmpSyncedOn = dateLongConverter.toDate(_tmp_5)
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
          val _tmpEntityType: EntityType
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfEntityType)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfEntityType)
          }
          _tmpEntityType = entityTypeConverter.convertToEntityProperty(_tmp_6)
          val _tmpHasForceDownload: Boolean?
          val _tmp_7: Int?
          if (_stmt.isNull(_columnIndexOfHasForceDownload)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfHasForceDownload).toInt()
          }
          _tmpHasForceDownload = _tmp_7?.let { it -> it != 0 }
          val _tmpOwnerDisplayName: String?
          if (_stmt.isNull(_columnIndexOfOwnerDisplayName)) {
            _tmpOwnerDisplayName = null
          } else {
            _tmpOwnerDisplayName = _stmt.getText(_columnIndexOfOwnerDisplayName)
          }
          // The single decoded folder becomes the result, in the same positional argument order as
          // the other reads.
          _result =
              FolderEntity2(_tmpRowId, _tmpLocalId, _tmpName, _tmpLink, _tmpExternalId,
                  _tmpParent, _tmpIsPrivate, _tmpFolderType, _tmpCreatedByName, _tmpModifiedBy,
                  _tmpCreatedOn, _tmpModifiedOn, _tmpRepoId, _tmpIsShared, _tmpOwnerUserId,
                  _tmpPermissions, _tmpSyncedOn, _tmpEtag, _tmpLogicalPath, _tmpEntityType,
                  _tmpHasForceDownload, _tmpOwnerDisplayName)
        } else {
          // Reached when no row has that _id. error() throws an IllegalStateException with this
          // message, so callers that may look up a missing id have to catch it.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.vmware.contentsdk.db.entities.FolderEntity>.")
        }
        // Only reached after a row was decoded, because the empty case has already thrown.
        _result
      } finally {
        // Runs on both the success path and the throwing path.
        _stmt.close()
      }
    }
  }

  // Returns the single folder matching the given localId; throws if no folder is found
  public override suspend fun getFolderByLocalId(localId: FolderLocalId): FolderEntity2 {
    // Suspending read on a read-only connection. The localId is encoded with the same converter
    // the insert uses, so the lookup matches only rows written with that encoding.
    val _sql: String = "SELECT * FROM FOLDER_ENTITY WHERE LOCAL_ID = ?"
    return performSuspending(__db, true, false) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: String? = folderLocalIdConverter.convertToDatabaseValue(localId)
        // If the converter maps the id to null, the argument is bound as NULL. LOCAL_ID = NULL is
        // never true, so no row comes back and the method throws below.
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmp)
        }
        // The columns are resolved after binding and before the first step; the order of those two
        // steps does not affect the result.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "LOCAL_ID")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "NAME")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "LINK")
        val _columnIndexOfExternalId: Int = getColumnIndexOrThrow(_stmt, "EXTERNAL_ID")
        val _columnIndexOfParent: Int = getColumnIndexOrThrow(_stmt, "PARENT")
        val _columnIndexOfIsPrivate: Int = getColumnIndexOrThrow(_stmt, "IS_PRIVATE")
        val _columnIndexOfFolderType: Int = getColumnIndexOrThrow(_stmt, "FOLDER_TYPE")
        val _columnIndexOfCreatedByName: Int = getColumnIndexOrThrow(_stmt, "CREATED_BY_NAME")
        val _columnIndexOfModifiedBy: Int = getColumnIndexOrThrow(_stmt, "MODIFIED_BY")
        val _columnIndexOfCreatedOn: Int = getColumnIndexOrThrow(_stmt, "CREATED_ON")
        val _columnIndexOfModifiedOn: Int = getColumnIndexOrThrow(_stmt, "MODIFIED_ON")
        val _columnIndexOfRepoId: Int = getColumnIndexOrThrow(_stmt, "REPO_ID")
        val _columnIndexOfIsShared: Int = getColumnIndexOrThrow(_stmt, "IS_SHARED")
        val _columnIndexOfOwnerUserId: Int = getColumnIndexOrThrow(_stmt, "OWNER_USER_ID")
        val _columnIndexOfPermissions: Int = getColumnIndexOrThrow(_stmt, "PERMISSIONS")
        val _columnIndexOfSyncedOn: Int = getColumnIndexOrThrow(_stmt, "SYNCED_ON")
        val _columnIndexOfEtag: Int = getColumnIndexOrThrow(_stmt, "ETAG")
        val _columnIndexOfLogicalPath: Int = getColumnIndexOrThrow(_stmt, "LOGICAL_PATH")
        val _columnIndexOfEntityType: Int = getColumnIndexOrThrow(_stmt, "ENTITY_TYPE")
        val _columnIndexOfHasForceDownload: Int = getColumnIndexOrThrow(_stmt, "HAS_FORCE_DOWNLOAD")
        val _columnIndexOfOwnerDisplayName: Int = getColumnIndexOrThrow(_stmt, "OWNER_DISPLAY_NAME")
        val _result: FolderEntity2
        // Only the first matching row is decoded. If several folders share a LOCAL_ID, the query
        // has no ORDER BY, so which one is returned is not fixed.
        if (_stmt.step()) {
          val _tmpRowId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpRowId = null
          } else {
            _tmpRowId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpLocalId: FolderLocalId
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfLocalId)
          }
          // _tmp_1 holds the column text here, because _tmp is already used for the bound
          // argument.
          _tmpLocalId = folderLocalIdConverter.convertToEntityProperty(_tmp_1)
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
          val _tmpExternalId: String?
          if (_stmt.isNull(_columnIndexOfExternalId)) {
            _tmpExternalId = null
          } else {
            _tmpExternalId = _stmt.getText(_columnIndexOfExternalId)
          }
          val _tmpParent: Long?
          if (_stmt.isNull(_columnIndexOfParent)) {
            _tmpParent = null
          } else {
            _tmpParent = _stmt.getLong(_columnIndexOfParent)
          }
          val _tmpIsPrivate: Boolean?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfIsPrivate)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfIsPrivate).toInt()
          }
          // Same boolean rule as the other reads: nonzero is true and NULL is null.
          _tmpIsPrivate = _tmp_2?.let { it -> it != 0 }
          val _tmpFolderType: String?
          if (_stmt.isNull(_columnIndexOfFolderType)) {
            _tmpFolderType = null
          } else {
            _tmpFolderType = _stmt.getText(_columnIndexOfFolderType)
          }
          val _tmpCreatedByName: String?
          if (_stmt.isNull(_columnIndexOfCreatedByName)) {
            _tmpCreatedByName = null
          } else {
            _tmpCreatedByName = _stmt.getText(_columnIndexOfCreatedByName)
          }
          val _tmpModifiedBy: String?
          if (_stmt.isNull(_columnIndexOfModifiedBy)) {
            _tmpModifiedBy = null
          } else {
            _tmpModifiedBy = _stmt.getText(_columnIndexOfModifiedBy)
          }
          val _tmpCreatedOn: Date
          val _tmp_3: Long?
          if (_stmt.isNull(_columnIndexOfCreatedOn)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfCreatedOn)
          }
          _tmpCreatedOn = dateLongConverter.toDate(_tmp_3)
          val _tmpModifiedOn: Date
          val _tmp_4: Long?
          if (_stmt.isNull(_columnIndexOfModifiedOn)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfModifiedOn)
          }
          _tmpModifiedOn = dateLongConverter.toDate(_tmp_4)
          val _tmpRepoId: Long?
          if (_stmt.isNull(_columnIndexOfRepoId)) {
            _tmpRepoId = null
          } else {
            _tmpRepoId = _stmt.getLong(_columnIndexOfRepoId)
          }
          val _tmpIsShared: Boolean?
          val _tmp_5: Int?
          if (_stmt.isNull(_columnIndexOfIsShared)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfIsShared).toInt()
          }
          _tmpIsShared = _tmp_5?.let { it -> it != 0 }
          val _tmpOwnerUserId: Long?
          if (_stmt.isNull(_columnIndexOfOwnerUserId)) {
            _tmpOwnerUserId = null
          } else {
            _tmpOwnerUserId = _stmt.getLong(_columnIndexOfOwnerUserId)
          }
          val _tmpPermissions: Long?
          if (_stmt.isNull(_columnIndexOfPermissions)) {
            _tmpPermissions = null
          } else {
            _tmpPermissions = _stmt.getLong(_columnIndexOfPermissions)
          }
          val _tmpSyncedOn: Date
          val _tmp_6: Long?
          if (_stmt.isNull(_columnIndexOfSyncedOn)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfSyncedOn)
          }
          _tmpSyncedOn = dateLongConverter.toDate(_tmp_6)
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
          val _tmpEntityType: EntityType
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfEntityType)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfEntityType)
          }
          _tmpEntityType = entityTypeConverter.convertToEntityProperty(_tmp_7)
          val _tmpHasForceDownload: Boolean?
          val _tmp_8: Int?
          if (_stmt.isNull(_columnIndexOfHasForceDownload)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getLong(_columnIndexOfHasForceDownload).toInt()
          }
          _tmpHasForceDownload = _tmp_8?.let { it -> it != 0 }
          val _tmpOwnerDisplayName: String?
          if (_stmt.isNull(_columnIndexOfOwnerDisplayName)) {
            _tmpOwnerDisplayName = null
          } else {
            _tmpOwnerDisplayName = _stmt.getText(_columnIndexOfOwnerDisplayName)
          }
          // The first matching row becomes the result.
          _result =
              FolderEntity2(_tmpRowId, _tmpLocalId, _tmpName, _tmpLink, _tmpExternalId,
                  _tmpParent, _tmpIsPrivate, _tmpFolderType, _tmpCreatedByName, _tmpModifiedBy,
                  _tmpCreatedOn, _tmpModifiedOn, _tmpRepoId, _tmpIsShared, _tmpOwnerUserId,
                  _tmpPermissions, _tmpSyncedOn, _tmpEtag, _tmpLogicalPath, _tmpEntityType,
                  _tmpHasForceDownload, _tmpOwnerDisplayName)
        } else {
          // Thrown when no folder has the given LOCAL_ID, including the case where the argument
          // was encoded as null.
          error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.vmware.contentsdk.db.entities.FolderEntity>.")
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * List form of the LOCAL_ID lookup. It returns every matching row, and an empty list rather than
   * an exception when none match. It blocks the calling thread.
   */
  public override fun getFoldersByLocalId(localId: FolderLocalId): List<FolderEntity2> {
    val _sql: String = "SELECT * FROM FOLDER_ENTITY where LOCAL_ID = ?"
    // Read-only and without a transaction, like the other non-Flow reads.
    return performBlocking(__db, true, false) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: String? = folderLocalIdConverter.convertToDatabaseValue(localId)
        // A null encoding binds NULL, which matches nothing and gives an empty list.
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmp)
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "LOCAL_ID")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "NAME")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "LINK")
        val _columnIndexOfExternalId: Int = getColumnIndexOrThrow(_stmt, "EXTERNAL_ID")
        val _columnIndexOfParent: Int = getColumnIndexOrThrow(_stmt, "PARENT")
        val _columnIndexOfIsPrivate: Int = getColumnIndexOrThrow(_stmt, "IS_PRIVATE")
        val _columnIndexOfFolderType: Int = getColumnIndexOrThrow(_stmt, "FOLDER_TYPE")
        val _columnIndexOfCreatedByName: Int = getColumnIndexOrThrow(_stmt, "CREATED_BY_NAME")
        val _columnIndexOfModifiedBy: Int = getColumnIndexOrThrow(_stmt, "MODIFIED_BY")
        val _columnIndexOfCreatedOn: Int = getColumnIndexOrThrow(_stmt, "CREATED_ON")
        val _columnIndexOfModifiedOn: Int = getColumnIndexOrThrow(_stmt, "MODIFIED_ON")
        val _columnIndexOfRepoId: Int = getColumnIndexOrThrow(_stmt, "REPO_ID")
        val _columnIndexOfIsShared: Int = getColumnIndexOrThrow(_stmt, "IS_SHARED")
        val _columnIndexOfOwnerUserId: Int = getColumnIndexOrThrow(_stmt, "OWNER_USER_ID")
        val _columnIndexOfPermissions: Int = getColumnIndexOrThrow(_stmt, "PERMISSIONS")
        val _columnIndexOfSyncedOn: Int = getColumnIndexOrThrow(_stmt, "SYNCED_ON")
        val _columnIndexOfEtag: Int = getColumnIndexOrThrow(_stmt, "ETAG")
        val _columnIndexOfLogicalPath: Int = getColumnIndexOrThrow(_stmt, "LOGICAL_PATH")
        val _columnIndexOfEntityType: Int = getColumnIndexOrThrow(_stmt, "ENTITY_TYPE")
        val _columnIndexOfHasForceDownload: Int = getColumnIndexOrThrow(_stmt, "HAS_FORCE_DOWNLOAD")
        val _columnIndexOfOwnerDisplayName: Int = getColumnIndexOrThrow(_stmt, "OWNER_DISPLAY_NAME")
        // An empty list is returned as is when no row matches.
        val _result: MutableList<FolderEntity2> = mutableListOf<FolderEntity2>()
        // Rows are collected in the order SQLite returns them; no ORDER BY is given.
        while (_stmt.step()) {
          val _item: FolderEntity2
          val _tmpRowId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpRowId = null
          } else {
            _tmpRowId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpLocalId: FolderLocalId
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfLocalId)
          }
          // Each row's LOCAL_ID is decoded back through the converter rather than reused from the
          // argument.
          _tmpLocalId = folderLocalIdConverter.convertToEntityProperty(_tmp_1)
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
          val _tmpExternalId: String?
          if (_stmt.isNull(_columnIndexOfExternalId)) {
            _tmpExternalId = null
          } else {
            _tmpExternalId = _stmt.getText(_columnIndexOfExternalId)
          }
          val _tmpParent: Long?
          if (_stmt.isNull(_columnIndexOfParent)) {
            _tmpParent = null
          } else {
            _tmpParent = _stmt.getLong(_columnIndexOfParent)
          }
          val _tmpIsPrivate: Boolean?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfIsPrivate)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfIsPrivate).toInt()
          }
          _tmpIsPrivate = _tmp_2?.let { it -> it != 0 }
          val _tmpFolderType: String?
          if (_stmt.isNull(_columnIndexOfFolderType)) {
            _tmpFolderType = null
          } else {
            _tmpFolderType = _stmt.getText(_columnIndexOfFolderType)
          }
          val _tmpCreatedByName: String?
          if (_stmt.isNull(_columnIndexOfCreatedByName)) {
            _tmpCreatedByName = null
          } else {
            _tmpCreatedByName = _stmt.getText(_columnIndexOfCreatedByName)
          }
          val _tmpModifiedBy: String?
          if (_stmt.isNull(_columnIndexOfModifiedBy)) {
            _tmpModifiedBy = null
          } else {
            _tmpModifiedBy = _stmt.getText(_columnIndexOfModifiedBy)
          }
          val _tmpCreatedOn: Date
          val _tmp_3: Long?
          if (_stmt.isNull(_columnIndexOfCreatedOn)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfCreatedOn)
          }
          _tmpCreatedOn = dateLongConverter.toDate(_tmp_3)
          val _tmpModifiedOn: Date
          val _tmp_4: Long?
          if (_stmt.isNull(_columnIndexOfModifiedOn)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfModifiedOn)
          }
          _tmpModifiedOn = dateLongConverter.toDate(_tmp_4)
          val _tmpRepoId: Long?
          if (_stmt.isNull(_columnIndexOfRepoId)) {
            _tmpRepoId = null
          } else {
            _tmpRepoId = _stmt.getLong(_columnIndexOfRepoId)
          }
          val _tmpIsShared: Boolean?
          val _tmp_5: Int?
          if (_stmt.isNull(_columnIndexOfIsShared)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfIsShared).toInt()
          }
          _tmpIsShared = _tmp_5?.let { it -> it != 0 }
          val _tmpOwnerUserId: Long?
          if (_stmt.isNull(_columnIndexOfOwnerUserId)) {
            _tmpOwnerUserId = null
          } else {
            _tmpOwnerUserId = _stmt.getLong(_columnIndexOfOwnerUserId)
          }
          val _tmpPermissions: Long?
          if (_stmt.isNull(_columnIndexOfPermissions)) {
            _tmpPermissions = null
          } else {
            _tmpPermissions = _stmt.getLong(_columnIndexOfPermissions)
          }
          val _tmpSyncedOn: Date
          val _tmp_6: Long?
          if (_stmt.isNull(_columnIndexOfSyncedOn)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfSyncedOn)
          }
          _tmpSyncedOn = dateLongConverter.toDate(_tmp_6)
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
          val _tmpEntityType: EntityType
          val _tmp_7: String?
          if (_stmt.isNull(_columnIndexOfEntityType)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getText(_columnIndexOfEntityType)
          }
          _tmpEntityType = entityTypeConverter.convertToEntityProperty(_tmp_7)
          val _tmpHasForceDownload: Boolean?
          val _tmp_8: Int?
          if (_stmt.isNull(_columnIndexOfHasForceDownload)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getLong(_columnIndexOfHasForceDownload).toInt()
          }
          _tmpHasForceDownload = _tmp_8?.let { it -> it != 0 }
          val _tmpOwnerDisplayName: String?
          if (_stmt.isNull(_columnIndexOfOwnerDisplayName)) {
            _tmpOwnerDisplayName = null
          } else {
            _tmpOwnerDisplayName = _stmt.getText(_columnIndexOfOwnerDisplayName)
          }
          // The row is decoded into a new FolderEntity2 with the positional argument order shared
          // by every folder read.
          _item =
              FolderEntity2(_tmpRowId, _tmpLocalId, _tmpName, _tmpLink, _tmpExternalId,
                  _tmpParent, _tmpIsPrivate, _tmpFolderType, _tmpCreatedByName, _tmpModifiedBy,
                  _tmpCreatedOn, _tmpModifiedOn, _tmpRepoId, _tmpIsShared, _tmpOwnerUserId,
                  _tmpPermissions, _tmpSyncedOn, _tmpEtag, _tmpLogicalPath, _tmpEntityType,
                  _tmpHasForceDownload, _tmpOwnerDisplayName)
          _result.add(_item)
        }
        // The finished list is returned from performBlocking to the caller.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  // Returns a list of FolderEntity objects representing subfolders
  public override suspend fun getFoldersByParent(parentId: Long): List<FolderEntity2> {
    // Matches on PARENT equal to parentId. Folders whose PARENT is NULL are never returned,
    // whatever id is passed, and with no ORDER BY the list order is not fixed.
    val _sql: String = "SELECT * FROM FOLDER_ENTITY where PARENT = ?"
    // A suspending, read-only call without a transaction.
    return performSuspending(__db, true, false) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is bound as a plain Long; a parentId with no children gives an empty list.
        _stmt.bindLong(_argIndex, parentId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "LOCAL_ID")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "NAME")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "LINK")
        val _columnIndexOfExternalId: Int = getColumnIndexOrThrow(_stmt, "EXTERNAL_ID")
        val _columnIndexOfParent: Int = getColumnIndexOrThrow(_stmt, "PARENT")
        val _columnIndexOfIsPrivate: Int = getColumnIndexOrThrow(_stmt, "IS_PRIVATE")
        val _columnIndexOfFolderType: Int = getColumnIndexOrThrow(_stmt, "FOLDER_TYPE")
        val _columnIndexOfCreatedByName: Int = getColumnIndexOrThrow(_stmt, "CREATED_BY_NAME")
        val _columnIndexOfModifiedBy: Int = getColumnIndexOrThrow(_stmt, "MODIFIED_BY")
        val _columnIndexOfCreatedOn: Int = getColumnIndexOrThrow(_stmt, "CREATED_ON")
        val _columnIndexOfModifiedOn: Int = getColumnIndexOrThrow(_stmt, "MODIFIED_ON")
        val _columnIndexOfRepoId: Int = getColumnIndexOrThrow(_stmt, "REPO_ID")
        val _columnIndexOfIsShared: Int = getColumnIndexOrThrow(_stmt, "IS_SHARED")
        val _columnIndexOfOwnerUserId: Int = getColumnIndexOrThrow(_stmt, "OWNER_USER_ID")
        val _columnIndexOfPermissions: Int = getColumnIndexOrThrow(_stmt, "PERMISSIONS")
        val _columnIndexOfSyncedOn: Int = getColumnIndexOrThrow(_stmt, "SYNCED_ON")
        val _columnIndexOfEtag: Int = getColumnIndexOrThrow(_stmt, "ETAG")
        val _columnIndexOfLogicalPath: Int = getColumnIndexOrThrow(_stmt, "LOGICAL_PATH")
        val _columnIndexOfEntityType: Int = getColumnIndexOrThrow(_stmt, "ENTITY_TYPE")
        val _columnIndexOfHasForceDownload: Int = getColumnIndexOrThrow(_stmt, "HAS_FORCE_DOWNLOAD")
        val _columnIndexOfOwnerDisplayName: Int = getColumnIndexOrThrow(_stmt, "OWNER_DISPLAY_NAME")
        val _result: MutableList<FolderEntity2> = mutableListOf<FolderEntity2>()
        // Each matching child folder adds one entry to the list.
        while (_stmt.step()) {
          val _item: FolderEntity2
          val _tmpRowId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpRowId = null
          } else {
            _tmpRowId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpLocalId: FolderLocalId
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfLocalId)
          }
          _tmpLocalId = folderLocalIdConverter.convertToEntityProperty(_tmp)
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
          val _tmpExternalId: String?
          if (_stmt.isNull(_columnIndexOfExternalId)) {
            _tmpExternalId = null
          } else {
            _tmpExternalId = _stmt.getText(_columnIndexOfExternalId)
          }
          val _tmpParent: Long?
          if (_stmt.isNull(_columnIndexOfParent)) {
            _tmpParent = null
          } else {
            // The decoded PARENT of each row equals parentId, because that is the filter.
            _tmpParent = _stmt.getLong(_columnIndexOfParent)
          }
          val _tmpIsPrivate: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfIsPrivate)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfIsPrivate).toInt()
          }
          _tmpIsPrivate = _tmp_1?.let { it -> it != 0 }
          val _tmpFolderType: String?
          if (_stmt.isNull(_columnIndexOfFolderType)) {
            _tmpFolderType = null
          } else {
            _tmpFolderType = _stmt.getText(_columnIndexOfFolderType)
          }
          val _tmpCreatedByName: String?
          if (_stmt.isNull(_columnIndexOfCreatedByName)) {
            _tmpCreatedByName = null
          } else {
            _tmpCreatedByName = _stmt.getText(_columnIndexOfCreatedByName)
          }
          val _tmpModifiedBy: String?
          if (_stmt.isNull(_columnIndexOfModifiedBy)) {
            _tmpModifiedBy = null
          } else {
            _tmpModifiedBy = _stmt.getText(_columnIndexOfModifiedBy)
          }
          val _tmpCreatedOn: Date
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfCreatedOn)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfCreatedOn)
          }
          _tmpCreatedOn = dateLongConverter.toDate(_tmp_2)
          val _tmpModifiedOn: Date
          val _tmp_3: Long?
          if (_stmt.isNull(_columnIndexOfModifiedOn)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfModifiedOn)
          }
          _tmpModifiedOn = dateLongConverter.toDate(_tmp_3)
          val _tmpRepoId: Long?
          if (_stmt.isNull(_columnIndexOfRepoId)) {
            _tmpRepoId = null
          } else {
            _tmpRepoId = _stmt.getLong(_columnIndexOfRepoId)
          }
          val _tmpIsShared: Boolean?
          val _tmp_4: Int?
          if (_stmt.isNull(_columnIndexOfIsShared)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfIsShared).toInt()
          }
          _tmpIsShared = _tmp_4?.let { it -> it != 0 }
          val _tmpOwnerUserId: Long?
          if (_stmt.isNull(_columnIndexOfOwnerUserId)) {
            _tmpOwnerUserId = null
          } else {
            _tmpOwnerUserId = _stmt.getLong(_columnIndexOfOwnerUserId)
          }
          val _tmpPermissions: Long?
          if (_stmt.isNull(_columnIndexOfPermissions)) {
            _tmpPermissions = null
          } else {
            _tmpPermissions = _stmt.getLong(_columnIndexOfPermissions)
          }
          val _tmpSyncedOn: Date
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfSyncedOn)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfSyncedOn)
          }
          _tmpSyncedOn = dateLongConverter.toDate(_tmp_5)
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
          val _tmpEntityType: EntityType
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfEntityType)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfEntityType)
          }
          _tmpEntityType = entityTypeConverter.convertToEntityProperty(_tmp_6)
          val _tmpHasForceDownload: Boolean?
          val _tmp_7: Int?
          if (_stmt.isNull(_columnIndexOfHasForceDownload)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfHasForceDownload).toInt()
          }
          _tmpHasForceDownload = _tmp_7?.let { it -> it != 0 }
          val _tmpOwnerDisplayName: String?
          if (_stmt.isNull(_columnIndexOfOwnerDisplayName)) {
            _tmpOwnerDisplayName = null
          } else {
            _tmpOwnerDisplayName = _stmt.getText(_columnIndexOfOwnerDisplayName)
          }
          _item =
              FolderEntity2(_tmpRowId, _tmpLocalId, _tmpName, _tmpLink, _tmpExternalId,
                  _tmpParent, _tmpIsPrivate, _tmpFolderType, _tmpCreatedByName, _tmpModifiedBy,
                  _tmpCreatedOn, _tmpModifiedOn, _tmpRepoId, _tmpIsShared, _tmpOwnerUserId,
                  _tmpPermissions, _tmpSyncedOn, _tmpEtag, _tmpLogicalPath, _tmpEntityType,
                  _tmpHasForceDownload, _tmpOwnerDisplayName)
          _result.add(_item)
        }
        // The list of children, possibly empty, is the method's result.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  // Observe folders whose PARENT matches a given id
  public override fun observeFoldersByParent(folderId: Long): Flow<List<FolderEntity2>> {
    // The same query as getFoldersByParent, but as a Flow. A change to any FOLDER_ENTITY row, even
    // one in another folder, runs the query again and emits a new list.
    val _sql: String = "SELECT * FROM FOLDER_ENTITY where PARENT = ?"
    // Only FOLDER_ENTITY is observed, so changes to file rows do not trigger an emission here.
    return createFlow(__db, false, arrayOf("FOLDER_ENTITY")) { _connection: SQLiteConnection
      ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The id is bound inside the lambda, so each run after a change binds it again on a new
        // statement.
        _stmt.bindLong(_argIndex, folderId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "LOCAL_ID")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "NAME")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "LINK")
        val _columnIndexOfExternalId: Int = getColumnIndexOrThrow(_stmt, "EXTERNAL_ID")
        val _columnIndexOfParent: Int = getColumnIndexOrThrow(_stmt, "PARENT")
        val _columnIndexOfIsPrivate: Int = getColumnIndexOrThrow(_stmt, "IS_PRIVATE")
        val _columnIndexOfFolderType: Int = getColumnIndexOrThrow(_stmt, "FOLDER_TYPE")
        val _columnIndexOfCreatedByName: Int = getColumnIndexOrThrow(_stmt, "CREATED_BY_NAME")
        val _columnIndexOfModifiedBy: Int = getColumnIndexOrThrow(_stmt, "MODIFIED_BY")
        val _columnIndexOfCreatedOn: Int = getColumnIndexOrThrow(_stmt, "CREATED_ON")
        val _columnIndexOfModifiedOn: Int = getColumnIndexOrThrow(_stmt, "MODIFIED_ON")
        val _columnIndexOfRepoId: Int = getColumnIndexOrThrow(_stmt, "REPO_ID")
        val _columnIndexOfIsShared: Int = getColumnIndexOrThrow(_stmt, "IS_SHARED")
        val _columnIndexOfOwnerUserId: Int = getColumnIndexOrThrow(_stmt, "OWNER_USER_ID")
        val _columnIndexOfPermissions: Int = getColumnIndexOrThrow(_stmt, "PERMISSIONS")
        val _columnIndexOfSyncedOn: Int = getColumnIndexOrThrow(_stmt, "SYNCED_ON")
        val _columnIndexOfEtag: Int = getColumnIndexOrThrow(_stmt, "ETAG")
        val _columnIndexOfLogicalPath: Int = getColumnIndexOrThrow(_stmt, "LOGICAL_PATH")
        val _columnIndexOfEntityType: Int = getColumnIndexOrThrow(_stmt, "ENTITY_TYPE")
        val _columnIndexOfHasForceDownload: Int = getColumnIndexOrThrow(_stmt, "HAS_FORCE_DOWNLOAD")
        val _columnIndexOfOwnerDisplayName: Int = getColumnIndexOrThrow(_stmt, "OWNER_DISPLAY_NAME")
        val _result: MutableList<FolderEntity2> = mutableListOf<FolderEntity2>()
        // An empty list is emitted when the folder has no children.
        while (_stmt.step()) {
          val _item: FolderEntity2
          val _tmpRowId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpRowId = null
          } else {
            _tmpRowId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpLocalId: FolderLocalId
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfLocalId)
          }
          _tmpLocalId = folderLocalIdConverter.convertToEntityProperty(_tmp)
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
          val _tmpExternalId: String?
          if (_stmt.isNull(_columnIndexOfExternalId)) {
            _tmpExternalId = null
          } else {
            _tmpExternalId = _stmt.getText(_columnIndexOfExternalId)
          }
          val _tmpParent: Long?
          if (_stmt.isNull(_columnIndexOfParent)) {
            _tmpParent = null
          } else {
            _tmpParent = _stmt.getLong(_columnIndexOfParent)
          }
          val _tmpIsPrivate: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfIsPrivate)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfIsPrivate).toInt()
          }
          _tmpIsPrivate = _tmp_1?.let { it -> it != 0 }
          val _tmpFolderType: String?
          if (_stmt.isNull(_columnIndexOfFolderType)) {
            _tmpFolderType = null
          } else {
            _tmpFolderType = _stmt.getText(_columnIndexOfFolderType)
          }
          val _tmpCreatedByName: String?
          if (_stmt.isNull(_columnIndexOfCreatedByName)) {
            _tmpCreatedByName = null
          } else {
            _tmpCreatedByName = _stmt.getText(_columnIndexOfCreatedByName)
          }
          val _tmpModifiedBy: String?
          if (_stmt.isNull(_columnIndexOfModifiedBy)) {
            _tmpModifiedBy = null
          } else {
            _tmpModifiedBy = _stmt.getText(_columnIndexOfModifiedBy)
          }
          val _tmpCreatedOn: Date
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfCreatedOn)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfCreatedOn)
          }
          _tmpCreatedOn = dateLongConverter.toDate(_tmp_2)
          val _tmpModifiedOn: Date
          val _tmp_3: Long?
          if (_stmt.isNull(_columnIndexOfModifiedOn)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfModifiedOn)
          }
          _tmpModifiedOn = dateLongConverter.toDate(_tmp_3)
          val _tmpRepoId: Long?
          if (_stmt.isNull(_columnIndexOfRepoId)) {
            _tmpRepoId = null
          } else {
            _tmpRepoId = _stmt.getLong(_columnIndexOfRepoId)
          }
          val _tmpIsShared: Boolean?
          val _tmp_4: Int?
          if (_stmt.isNull(_columnIndexOfIsShared)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfIsShared).toInt()
          }
          _tmpIsShared = _tmp_4?.let { it -> it != 0 }
          val _tmpOwnerUserId: Long?
          if (_stmt.isNull(_columnIndexOfOwnerUserId)) {
            _tmpOwnerUserId = null
          } else {
            _tmpOwnerUserId = _stmt.getLong(_columnIndexOfOwnerUserId)
          }
          val _tmpPermissions: Long?
          if (_stmt.isNull(_columnIndexOfPermissions)) {
            _tmpPermissions = null
          } else {
            _tmpPermissions = _stmt.getLong(_columnIndexOfPermissions)
          }
          val _tmpSyncedOn: Date
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfSyncedOn)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfSyncedOn)
          }
          _tmpSyncedOn = dateLongConverter.toDate(_tmp_5)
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
          val _tmpEntityType: EntityType
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfEntityType)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfEntityType)
          }
          _tmpEntityType = entityTypeConverter.convertToEntityProperty(_tmp_6)
          val _tmpHasForceDownload: Boolean?
          val _tmp_7: Int?
          if (_stmt.isNull(_columnIndexOfHasForceDownload)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfHasForceDownload).toInt()
          }
          _tmpHasForceDownload = _tmp_7?.let { it -> it != 0 }
          val _tmpOwnerDisplayName: String?
          if (_stmt.isNull(_columnIndexOfOwnerDisplayName)) {
            _tmpOwnerDisplayName = null
          } else {
            _tmpOwnerDisplayName = _stmt.getText(_columnIndexOfOwnerDisplayName)
          }
          _item =
              FolderEntity2(_tmpRowId, _tmpLocalId, _tmpName, _tmpLink, _tmpExternalId,
                  _tmpParent, _tmpIsPrivate, _tmpFolderType, _tmpCreatedByName, _tmpModifiedBy,
                  _tmpCreatedOn, _tmpModifiedOn, _tmpRepoId, _tmpIsShared, _tmpOwnerUserId,
                  _tmpPermissions, _tmpSyncedOn, _tmpEtag, _tmpLogicalPath, _tmpEntityType,
                  _tmpHasForceDownload, _tmpOwnerDisplayName)
          _result.add(_item)
        }
        // Each run's list becomes the next value of the flow.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  // Delegates to the default implementation declared in the DAO interface
  public override suspend fun findFoldersByParent(parentId: Long, onlyPrivate: Boolean):
      List<FolderEntity2> = super.findFoldersByParent(parentId, onlyPrivate)

  // Sorts by name, ascending or descending
  public override fun observeFoldersByNameSorted(searchTerm: String, ascending: Boolean):
      Flow<List<FolderEntity2>> {
    // The first CASE yields NAME only when its flag is 1, and the second only when its flag is 0.
    // The inactive one is NULL for every row and has no effect on order. For example, ascending
    // true binds 1 to both, giving ORDER BY NAME ASC, NULL DESC. NAME LIKE ? uses searchTerm as
    // given, so the caller must supply any % or _ wildcards.
    val _sql: String = "SELECT * FROM FOLDER_ENTITY WHERE NAME LIKE ? ORDER BY \n" +
        "        CASE WHEN ? = 1 THEN NAME END ASC, \n" +
        "        CASE WHEN ? = 0 THEN NAME END DESC"
    // Runs again after every FOLDER_ENTITY change, keeping the same term and direction.
    return createFlow(__db, false, arrayOf("FOLDER_ENTITY")) { _connection: SQLiteConnection
      ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The search term is bound unchanged. With no wildcard, "docs" matches only names equal to
        // it, ignoring ASCII letter case as SQLite's LIKE does by default.
        _stmt.bindText(_argIndex, searchTerm)
        _argIndex = 2
        // Placeholder 2 receives the flag as 1 or 0 and drives the ascending branch.
        val _tmp: Int = if (ascending) 1 else 0
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 3
        // Placeholder 3 is bound from the same boolean. With ascending false, both get 0, the
        // first CASE becomes NULL and the second orders by NAME DESC.
        val _tmp_1: Int = if (ascending) 1 else 0
        _stmt.bindLong(_argIndex, _tmp_1.toLong())
        // The column lookups follow the three bindings, exactly as in the unsorted search.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "LOCAL_ID")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "NAME")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "LINK")
        val _columnIndexOfExternalId: Int = getColumnIndexOrThrow(_stmt, "EXTERNAL_ID")
        val _columnIndexOfParent: Int = getColumnIndexOrThrow(_stmt, "PARENT")
        val _columnIndexOfIsPrivate: Int = getColumnIndexOrThrow(_stmt, "IS_PRIVATE")
        val _columnIndexOfFolderType: Int = getColumnIndexOrThrow(_stmt, "FOLDER_TYPE")
        val _columnIndexOfCreatedByName: Int = getColumnIndexOrThrow(_stmt, "CREATED_BY_NAME")
        val _columnIndexOfModifiedBy: Int = getColumnIndexOrThrow(_stmt, "MODIFIED_BY")
        val _columnIndexOfCreatedOn: Int = getColumnIndexOrThrow(_stmt, "CREATED_ON")
        val _columnIndexOfModifiedOn: Int = getColumnIndexOrThrow(_stmt, "MODIFIED_ON")
        val _columnIndexOfRepoId: Int = getColumnIndexOrThrow(_stmt, "REPO_ID")
        val _columnIndexOfIsShared: Int = getColumnIndexOrThrow(_stmt, "IS_SHARED")
        val _columnIndexOfOwnerUserId: Int = getColumnIndexOrThrow(_stmt, "OWNER_USER_ID")
        val _columnIndexOfPermissions: Int = getColumnIndexOrThrow(_stmt, "PERMISSIONS")
        val _columnIndexOfSyncedOn: Int = getColumnIndexOrThrow(_stmt, "SYNCED_ON")
        val _columnIndexOfEtag: Int = getColumnIndexOrThrow(_stmt, "ETAG")
        val _columnIndexOfLogicalPath: Int = getColumnIndexOrThrow(_stmt, "LOGICAL_PATH")
        val _columnIndexOfEntityType: Int = getColumnIndexOrThrow(_stmt, "ENTITY_TYPE")
        val _columnIndexOfHasForceDownload: Int = getColumnIndexOrThrow(_stmt, "HAS_FORCE_DOWNLOAD")
        val _columnIndexOfOwnerDisplayName: Int = getColumnIndexOrThrow(_stmt, "OWNER_DISPLAY_NAME")
        val _result: MutableList<FolderEntity2> = mutableListOf<FolderEntity2>()
        // Rows arrive already ordered by SQLite, so appending them keeps the requested order.
        while (_stmt.step()) {
          val _item: FolderEntity2
          val _tmpRowId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpRowId = null
          } else {
            _tmpRowId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpLocalId: FolderLocalId
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfLocalId)
          }
          // The temporary names are offset here because _tmp and _tmp_1 hold the sort flags; the
          // LOCAL_ID decoding is otherwise the same as elsewhere.
          _tmpLocalId = folderLocalIdConverter.convertToEntityProperty(_tmp_2)
          val _tmpName: String?
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null
          } else {
            // In ascending order, NULL names come first, since SQLite sorts NULL before any text
            // in ascending order.
            _tmpName = _stmt.getText(_columnIndexOfName)
          }
          val _tmpLink: String?
          if (_stmt.isNull(_columnIndexOfLink)) {
            _tmpLink = null
          } else {
            _tmpLink = _stmt.getText(_columnIndexOfLink)
          }
          val _tmpExternalId: String?
          if (_stmt.isNull(_columnIndexOfExternalId)) {
            _tmpExternalId = null
          } else {
            _tmpExternalId = _stmt.getText(_columnIndexOfExternalId)
          }
          val _tmpParent: Long?
          if (_stmt.isNull(_columnIndexOfParent)) {
            _tmpParent = null
          } else {
            _tmpParent = _stmt.getLong(_columnIndexOfParent)
          }
          val _tmpIsPrivate: Boolean?
          val _tmp_3: Int?
          if (_stmt.isNull(_columnIndexOfIsPrivate)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfIsPrivate).toInt()
          }
          _tmpIsPrivate = _tmp_3?.let { it -> it != 0 }
          val _tmpFolderType: String?
          if (_stmt.isNull(_columnIndexOfFolderType)) {
            _tmpFolderType = null
          } else {
            _tmpFolderType = _stmt.getText(_columnIndexOfFolderType)
          }
          val _tmpCreatedByName: String?
          if (_stmt.isNull(_columnIndexOfCreatedByName)) {
            _tmpCreatedByName = null
          } else {
            _tmpCreatedByName = _stmt.getText(_columnIndexOfCreatedByName)
          }
          val _tmpModifiedBy: String?
          if (_stmt.isNull(_columnIndexOfModifiedBy)) {
            _tmpModifiedBy = null
          } else {
            _tmpModifiedBy = _stmt.getText(_columnIndexOfModifiedBy)
          }
          val _tmpCreatedOn: Date
          val _tmp_4: Long?
          if (_stmt.isNull(_columnIndexOfCreatedOn)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfCreatedOn)
          }
          _tmpCreatedOn = dateLongConverter.toDate(_tmp_4)
          val _tmpModifiedOn: Date
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfModifiedOn)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfModifiedOn)
          }
          _tmpModifiedOn = dateLongConverter.toDate(_tmp_5)
          val _tmpRepoId: Long?
          if (_stmt.isNull(_columnIndexOfRepoId)) {
            _tmpRepoId = null
          } else {
            _tmpRepoId = _stmt.getLong(_columnIndexOfRepoId)
          }
          val _tmpIsShared: Boolean?
          val _tmp_6: Int?
          if (_stmt.isNull(_columnIndexOfIsShared)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfIsShared).toInt()
          }
          _tmpIsShared = _tmp_6?.let { it -> it != 0 }
          val _tmpOwnerUserId: Long?
          if (_stmt.isNull(_columnIndexOfOwnerUserId)) {
            _tmpOwnerUserId = null
          } else {
            _tmpOwnerUserId = _stmt.getLong(_columnIndexOfOwnerUserId)
          }
          val _tmpPermissions: Long?
          if (_stmt.isNull(_columnIndexOfPermissions)) {
            _tmpPermissions = null
          } else {
            _tmpPermissions = _stmt.getLong(_columnIndexOfPermissions)
          }
          val _tmpSyncedOn: Date
          val _tmp_7: Long?
          if (_stmt.isNull(_columnIndexOfSyncedOn)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfSyncedOn)
          }
          _tmpSyncedOn = dateLongConverter.toDate(_tmp_7)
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
          val _tmpEntityType: EntityType
          val _tmp_8: String?
          if (_stmt.isNull(_columnIndexOfEntityType)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfEntityType)
          }
          _tmpEntityType = entityTypeConverter.convertToEntityProperty(_tmp_8)
          val _tmpHasForceDownload: Boolean?
          val _tmp_9: Int?
          if (_stmt.isNull(_columnIndexOfHasForceDownload)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getLong(_columnIndexOfHasForceDownload).toInt()
          }
          _tmpHasForceDownload = _tmp_9?.let { it -> it != 0 }
          val _tmpOwnerDisplayName: String?
          if (_stmt.isNull(_columnIndexOfOwnerDisplayName)) {
            _tmpOwnerDisplayName = null
          } else {
            _tmpOwnerDisplayName = _stmt.getText(_columnIndexOfOwnerDisplayName)
          }
          _item =
              FolderEntity2(_tmpRowId, _tmpLocalId, _tmpName, _tmpLink, _tmpExternalId,
                  _tmpParent, _tmpIsPrivate, _tmpFolderType, _tmpCreatedByName, _tmpModifiedBy,
                  _tmpCreatedOn, _tmpModifiedOn, _tmpRepoId, _tmpIsShared, _tmpOwnerUserId,
                  _tmpPermissions, _tmpSyncedOn, _tmpEtag, _tmpLogicalPath, _tmpEntityType,
                  _tmpHasForceDownload, _tmpOwnerDisplayName)
          _result.add(_item)
        }
        // The ordered list becomes the next emission.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Unordered form of the name search: rows whose NAME matches the LIKE pattern, emitted again
   * after every FOLDER_ENTITY change. A NULL NAME never matches, and with no ORDER BY the list
   * order is not fixed.
   */
  public override fun searchFolders(searchTerm: String): Flow<List<FolderEntity2>> {
    // No wildcards are added, so "%rep%" matches names containing "rep", while "rep" matches only
    // that exact name, ignoring ASCII case.
    val _sql: String = "SELECT * FROM FOLDER_ENTITY WHERE NAME LIKE ?"
    return createFlow(__db, false, arrayOf("FOLDER_ENTITY")) { _connection: SQLiteConnection
      ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The term is the only bound value.
        _stmt.bindText(_argIndex, searchTerm)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "_id")
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "LOCAL_ID")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "NAME")
        val _columnIndexOfLink: Int = getColumnIndexOrThrow(_stmt, "LINK")
        val _columnIndexOfExternalId: Int = getColumnIndexOrThrow(_stmt, "EXTERNAL_ID")
        val _columnIndexOfParent: Int = getColumnIndexOrThrow(_stmt, "PARENT")
        val _columnIndexOfIsPrivate: Int = getColumnIndexOrThrow(_stmt, "IS_PRIVATE")
        val _columnIndexOfFolderType: Int = getColumnIndexOrThrow(_stmt, "FOLDER_TYPE")
        val _columnIndexOfCreatedByName: Int = getColumnIndexOrThrow(_stmt, "CREATED_BY_NAME")
        val _columnIndexOfModifiedBy: Int = getColumnIndexOrThrow(_stmt, "MODIFIED_BY")
        val _columnIndexOfCreatedOn: Int = getColumnIndexOrThrow(_stmt, "CREATED_ON")
        val _columnIndexOfModifiedOn: Int = getColumnIndexOrThrow(_stmt, "MODIFIED_ON")
        val _columnIndexOfRepoId: Int = getColumnIndexOrThrow(_stmt, "REPO_ID")
        val _columnIndexOfIsShared: Int = getColumnIndexOrThrow(_stmt, "IS_SHARED")
        val _columnIndexOfOwnerUserId: Int = getColumnIndexOrThrow(_stmt, "OWNER_USER_ID")
        val _columnIndexOfPermissions: Int = getColumnIndexOrThrow(_stmt, "PERMISSIONS")
        val _columnIndexOfSyncedOn: Int = getColumnIndexOrThrow(_stmt, "SYNCED_ON")
        val _columnIndexOfEtag: Int = getColumnIndexOrThrow(_stmt, "ETAG")
        val _columnIndexOfLogicalPath: Int = getColumnIndexOrThrow(_stmt, "LOGICAL_PATH")
        val _columnIndexOfEntityType: Int = getColumnIndexOrThrow(_stmt, "ENTITY_TYPE")
        val _columnIndexOfHasForceDownload: Int = getColumnIndexOrThrow(_stmt, "HAS_FORCE_DOWNLOAD")
        val _columnIndexOfOwnerDisplayName: Int = getColumnIndexOrThrow(_stmt, "OWNER_DISPLAY_NAME")
        val _result: MutableList<FolderEntity2> = mutableListOf<FolderEntity2>()
        // Each matching folder adds one entry to the list.
        while (_stmt.step()) {
          val _item: FolderEntity2
          val _tmpRowId: Long?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpRowId = null
          } else {
            _tmpRowId = _stmt.getLong(_columnIndexOfId)
          }
          val _tmpLocalId: FolderLocalId
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfLocalId)
          }
          _tmpLocalId = folderLocalIdConverter.convertToEntityProperty(_tmp)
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
          val _tmpExternalId: String?
          if (_stmt.isNull(_columnIndexOfExternalId)) {
            _tmpExternalId = null
          } else {
            _tmpExternalId = _stmt.getText(_columnIndexOfExternalId)
          }
          val _tmpParent: Long?
          if (_stmt.isNull(_columnIndexOfParent)) {
            _tmpParent = null
          } else {
            _tmpParent = _stmt.getLong(_columnIndexOfParent)
          }
          val _tmpIsPrivate: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfIsPrivate)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfIsPrivate).toInt()
          }
          _tmpIsPrivate = _tmp_1?.let { it -> it != 0 }
          val _tmpFolderType: String?
          if (_stmt.isNull(_columnIndexOfFolderType)) {
            _tmpFolderType = null
          } else {
            _tmpFolderType = _stmt.getText(_columnIndexOfFolderType)
          }
          val _tmpCreatedByName: String?
          if (_stmt.isNull(_columnIndexOfCreatedByName)) {
            _tmpCreatedByName = null
          } else {
            _tmpCreatedByName = _stmt.getText(_columnIndexOfCreatedByName)
          }
          val _tmpModifiedBy: String?
          if (_stmt.isNull(_columnIndexOfModifiedBy)) {
            _tmpModifiedBy = null
          } else {
            _tmpModifiedBy = _stmt.getText(_columnIndexOfModifiedBy)
          }
          val _tmpCreatedOn: Date
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfCreatedOn)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfCreatedOn)
          }
          _tmpCreatedOn = dateLongConverter.toDate(_tmp_2)
          val _tmpModifiedOn: Date
          val _tmp_3: Long?
          if (_stmt.isNull(_columnIndexOfModifiedOn)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfModifiedOn)
          }
          _tmpModifiedOn = dateLongConverter.toDate(_tmp_3)
          val _tmpRepoId: Long?
          if (_stmt.isNull(_columnIndexOfRepoId)) {
            _tmpRepoId = null
          } else {
            _tmpRepoId = _stmt.getLong(_columnIndexOfRepoId)
          }
          val _tmpIsShared: Boolean?
          val _tmp_4: Int?
          if (_stmt.isNull(_columnIndexOfIsShared)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfIsShared).toInt()
          }
          _tmpIsShared = _tmp_4?.let { it -> it != 0 }
          val _tmpOwnerUserId: Long?
          if (_stmt.isNull(_columnIndexOfOwnerUserId)) {
            _tmpOwnerUserId = null
          } else {
            _tmpOwnerUserId = _stmt.getLong(_columnIndexOfOwnerUserId)
          }
          val _tmpPermissions: Long?
          if (_stmt.isNull(_columnIndexOfPermissions)) {
            _tmpPermissions = null
          } else {
            _tmpPermissions = _stmt.getLong(_columnIndexOfPermissions)
          }
          val _tmpSyncedOn: Date
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfSyncedOn)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfSyncedOn)
          }
          _tmpSyncedOn = dateLongConverter.toDate(_tmp_5)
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
          val _tmpEntityType: EntityType
          val _tmp_6: String?
          if (_stmt.isNull(_columnIndexOfEntityType)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getText(_columnIndexOfEntityType)
          }
          _tmpEntityType = entityTypeConverter.convertToEntityProperty(_tmp_6)
          val _tmpHasForceDownload: Boolean?
          val _tmp_7: Int?
          if (_stmt.isNull(_columnIndexOfHasForceDownload)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfHasForceDownload).toInt()
          }
          _tmpHasForceDownload = _tmp_7?.let { it -> it != 0 }
          val _tmpOwnerDisplayName: String?
          if (_stmt.isNull(_columnIndexOfOwnerDisplayName)) {
            _tmpOwnerDisplayName = null
          } else {
            _tmpOwnerDisplayName = _stmt.getText(_columnIndexOfOwnerDisplayName)
          }
          _item =
              FolderEntity2(_tmpRowId, _tmpLocalId, _tmpName, _tmpLink, _tmpExternalId,
                  _tmpParent, _tmpIsPrivate, _tmpFolderType, _tmpCreatedByName, _tmpModifiedBy,
                  _tmpCreatedOn, _tmpModifiedOn, _tmpRepoId, _tmpIsShared, _tmpOwnerUserId,
                  _tmpPermissions, _tmpSyncedOn, _tmpEtag, _tmpLogicalPath, _tmpEntityType,
                  _tmpHasForceDownload, _tmpOwnerDisplayName)
          _result.add(_item)
        }
        // The list of matches, possibly empty, is emitted.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  //get File by LocalId
  public override fun getFilesByLocalId(localId: FolderLocalId): List<FileEntity2> {
    // Reads FILE_ENTITY, not the folder table, returns every matching file row, and blocks the
    // caller. It returns an empty list when nothing matches.
    val _sql: String = "SELECT * FROM FILE_ENTITY WHERE LOCAL_ID = ?"
    // A read-only connection and no transaction, as for the other blocking reads.
    return performBlocking(__db, true, false) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp: String? = folderLocalIdConverter.convertToDatabaseValue(localId)
        // A null encoding binds NULL, which matches no row.
        if (_tmp == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, _tmp)
        }
        // Each FILE_ENTITY column that FileEntity2 needs is resolved by name. A missing one throws
        // before any row is read.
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
        // The repoId value comes from the REPOSITORY_ID column, not REPO_ID as in the folder
        // table.
        val _columnIndexOfRepoId: Int = getColumnIndexOrThrow(_stmt, "REPOSITORY_ID")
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
        // The lookup name is spelled exactly as the column is named; changing the spelling here
        // alone would make every file read throw.
        val _columnIndexOfLatestVersionId: Int = getColumnIndexOrThrow(_stmt, "LATEST_VERSIOND_ID")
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
        // IS_SHARED_LINK is read into the isShared value, so the column name and the variable name
        // differ here.
        val _columnIndexOfIsShared: Int = getColumnIndexOrThrow(_stmt, "IS_SHARED_LINK")
        val _columnIndexOfTotalComments: Int = getColumnIndexOrThrow(_stmt, "TOTAL_COMMENTS")
        val _columnIndexOfHasNewComments: Int = getColumnIndexOrThrow(_stmt, "HAS_NEW_COMMENTS")
        val _columnIndexOfAllowRepoExport: Int = getColumnIndexOrThrow(_stmt, "ALLOW_REPO_EXPORT")
        val _columnIndexOfEncrypt: Int = getColumnIndexOrThrow(_stmt, "ENCRYPT")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "TAG")
        val _columnIndexOfAcknowledgementInfo: Int = getColumnIndexOrThrow(_stmt,
            "ACKNOWLEDGEMENT_INFO")
        val _columnIndexOfLastDownloaded: Int = getColumnIndexOrThrow(_stmt, "LAST_DOWNLOADED")
        val _result: MutableList<FileEntity2> = mutableListOf<FileEntity2>()
        // Each file row is decoded into one FileEntity2 and added to the list.
        while (_stmt.step()) {
          val _item: FileEntity2
          val _tmpRowId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpRowId = null
          } else {
            // The file row id is read as a Long and narrowed to Int, since FileEntity2 receives an
            // Int? in this position.
            _tmpRowId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpLocalId: FileLocalId
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfLocalId)
          }
          // File local ids are decoded with fileLocalIdConverter, a different type from the
          // folder's FolderLocalId.
          _tmpLocalId = fileLocalIdConverter.convertToEntityProperty(_tmp_1)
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
          val _tmpType: FileTypeX?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfType).toInt()
          }
          // TYPE is read as an Int, or null when NULL, and passed to toFileTypeX, whose nullable
          // result is kept as is.
          _tmpType = fileTypeXConverter.toFileTypeX(_tmp_2)
          val _tmpEndDate: Date
          val _tmp_3: Long?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfEndDate)
          }
          // END_DATE and START_DATE go into non-null Date values through toDate, which receives
          // null when the column is NULL.
          _tmpEndDate = dateLongConverter.toDate(_tmp_3)
          val _tmpStartDate: Date
          val _tmp_4: Long?
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfStartDate)
          }
          _tmpStartDate = dateLongConverter.toDate(_tmp_4)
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
          val _tmpLastModified: Date
          val _tmp_5: Long?
          if (_stmt.isNull(_columnIndexOfLastModified)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfLastModified)
          }
          // LAST_MODIFIED is decoded the same way into a non-null Date.
          _tmpLastModified = dateLongConverter.toDate(_tmp_5)
          val _tmpIsFavorite: Boolean?
          val _tmp_6: Int?
          if (_stmt.isNull(_columnIndexOfIsFavorite)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          }
          // IS_FAVORITE uses the nonzero rule: 0 is false, any other value is true, and NULL is
          // null.
          _tmpIsFavorite = _tmp_6?.let { it -> it != 0 }
          val _tmpLastOpened: Date
          val _tmp_7: Long?
          if (_stmt.isNull(_columnIndexOfLastOpened)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfLastOpened)
          }
          // LAST_OPENED is another non-null Date decoded through the shared converter.
          _tmpLastOpened = dateLongConverter.toDate(_tmp_7)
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
            // SIZE stays a raw Long, or null when the column is NULL.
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
            // FOLDER_ID is the column observeFilesInFolder filters on.
            _tmpFolderId = _stmt.getLong(_columnIndexOfFolderId)
          }
          val _tmpRepoId: Long?
          if (_stmt.isNull(_columnIndexOfRepoId)) {
            _tmpRepoId = null
          } else {
            _tmpRepoId = _stmt.getLong(_columnIndexOfRepoId)
          }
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
          // Every permission flag from here on follows one rule: NULL stays null, 0 is false, and
          // any other value is true. An unknown permission therefore stays distinct from a denied
          // one.
          _tmpCanEmail = _tmp_8?.let { it -> it != 0 }
          val _tmpCanPrint: Boolean?
          val _tmp_9: Int?
          if (_stmt.isNull(_columnIndexOfCanPrint)) {
            _tmp_9 = null
          } else {
            _tmp_9 = _stmt.getLong(_columnIndexOfCanPrint).toInt()
          }
          _tmpCanPrint = _tmp_9?.let { it -> it != 0 }
          val _tmpCanAnnotate: Boolean?
          val _tmp_10: Int?
          if (_stmt.isNull(_columnIndexOfCanAnnotate)) {
            _tmp_10 = null
          } else {
            _tmp_10 = _stmt.getLong(_columnIndexOfCanAnnotate).toInt()
          }
          _tmpCanAnnotate = _tmp_10?.let { it -> it != 0 }
          val _tmpExportable: Boolean?
          val _tmp_11: Int?
          if (_stmt.isNull(_columnIndexOfExportable)) {
            _tmp_11 = null
          } else {
            _tmp_11 = _stmt.getLong(_columnIndexOfExportable).toInt()
          }
          _tmpExportable = _tmp_11?.let { it -> it != 0 }
          val _tmpEditable: Boolean?
          val _tmp_12: Int?
          if (_stmt.isNull(_columnIndexOfEditable)) {
            _tmp_12 = null
          } else {
            _tmp_12 = _stmt.getLong(_columnIndexOfEditable).toInt()
          }
          _tmpEditable = _tmp_12?.let { it -> it != 0 }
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
          // IS_DOWNLOADED follows the same three-state boolean rule.
          _tmpIsDownloaded = _tmp_13?.let { it -> it != 0 }
          val _tmpLogicalFilePath: String?
          if (_stmt.isNull(_columnIndexOfLogicalFilePath)) {
            _tmpLogicalFilePath = null
          } else {
            _tmpLogicalFilePath = _stmt.getText(_columnIndexOfLogicalFilePath)
          }
          val _tmpEntityType: EntityType
          val _tmp_14: String?
          if (_stmt.isNull(_columnIndexOfEntityType)) {
            _tmp_14 = null
          } else {
            _tmp_14 = _stmt.getText(_columnIndexOfEntityType)
          }
          // ENTITY_TYPE of file rows goes through the same converter as folder rows.
          _tmpEntityType = entityTypeConverter.convertToEntityProperty(_tmp_14)
          val _tmpRoaming: Boolean?
          val _tmp_15: Int?
          if (_stmt.isNull(_columnIndexOfRoaming)) {
            _tmp_15 = null
          } else {
            _tmp_15 = _stmt.getLong(_columnIndexOfRoaming).toInt()
          }
          _tmpRoaming = _tmp_15?.let { it -> it != 0 }
          val _tmpCategories: Categories
          val _tmp_16: String?
          if (_stmt.isNull(_columnIndexOfCategories)) {
            _tmp_16 = null
          } else {
            _tmp_16 = _stmt.getText(_columnIndexOfCategories)
          }
          // CATEGORIES text, or null, is rebuilt into a non-null Categories value.
          _tmpCategories = categoryTypeConverter.convertToEntityProperty(_tmp_16)
          val _tmpTransferMethod: TransferMethod
          val _tmp_17: Int?
          if (_stmt.isNull(_columnIndexOfTransferMethod)) {
            _tmp_17 = null
          } else {
            _tmp_17 = _stmt.getLong(_columnIndexOfTransferMethod).toInt()
          }
          // TRANSFER_METHOD is read as an Int, or null, before the converter maps it to a non-null
          // TransferMethod.
          _tmpTransferMethod = transferMethodConverter.convertToEntityProperty(_tmp_17)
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
          // PRIORITY is handled the same way, producing a non-null TransferPriority.
          _tmpPriority = transferPriorityConverter.convertToEntityProperty(_tmp_18)
          val _tmpLatestVersionId: Long?
          if (_stmt.isNull(_columnIndexOfLatestVersionId)) {
            _tmpLatestVersionId = null
          } else {
            _tmpLatestVersionId = _stmt.getLong(_columnIndexOfLatestVersionId)
          }
          val _tmpCreated: Date
          val _tmp_19: Long?
          if (_stmt.isNull(_columnIndexOfCreated)) {
            _tmp_19 = null
          } else {
            _tmp_19 = _stmt.getLong(_columnIndexOfCreated)
          }
          // CREATED is a non-null Date decoded from a Long, or from null when the column is NULL.
          _tmpCreated = dateLongConverter.toDate(_tmp_19)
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
          _tmpOnlineOnly = _tmp_20?.let { it -> it != 0 }
          val _tmpForce: Boolean?
          val _tmp_21: Int?
          if (_stmt.isNull(_columnIndexOfForce)) {
            _tmp_21 = null
          } else {
            _tmp_21 = _stmt.getLong(_columnIndexOfForce).toInt()
          }
          _tmpForce = _tmp_21?.let { it -> it != 0 }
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
          _tmpRequired = _tmp_22?.let { it -> it != 0 }
          val _tmpAcknowledgementRequired: Boolean?
          val _tmp_23: Int?
          if (_stmt.isNull(_columnIndexOfAcknowledgementRequired)) {
            _tmp_23 = null
          } else {
            _tmp_23 = _stmt.getLong(_columnIndexOfAcknowledgementRequired).toInt()
          }
          _tmpAcknowledgementRequired = _tmp_23?.let { it -> it != 0 }
          val _tmpWatermark: Boolean?
          val _tmp_24: Int?
          if (_stmt.isNull(_columnIndexOfWatermark)) {
            _tmp_24 = null
          } else {
            _tmp_24 = _stmt.getLong(_columnIndexOfWatermark).toInt()
          }
          _tmpWatermark = _tmp_24?.let { it -> it != 0 }
          val _tmpCanShareLink: Boolean?
          val _tmp_25: Int?
          if (_stmt.isNull(_columnIndexOfCanShareLink)) {
            _tmp_25 = null
          } else {
            _tmp_25 = _stmt.getLong(_columnIndexOfCanShareLink).toInt()
          }
          _tmpCanShareLink = _tmp_25?.let { it -> it != 0 }
          val _tmpIsShared: Boolean?
          val _tmp_26: Int?
          if (_stmt.isNull(_columnIndexOfIsShared)) {
            _tmp_26 = null
          } else {
            _tmp_26 = _stmt.getLong(_columnIndexOfIsShared).toInt()
          }
          _tmpIsShared = _tmp_26?.let { it -> it != 0 }
          val _tmpTotalComments: Int?
          if (_stmt.isNull(_columnIndexOfTotalComments)) {
            _tmpTotalComments = null
          } else {
            // TOTAL_COMMENTS is the one count in this row kept as an Int? rather than turned into
            // a Boolean.
            _tmpTotalComments = _stmt.getLong(_columnIndexOfTotalComments).toInt()
          }
          val _tmpHasNewComments: Boolean?
          val _tmp_27: Int?
          if (_stmt.isNull(_columnIndexOfHasNewComments)) {
            _tmp_27 = null
          } else {
            _tmp_27 = _stmt.getLong(_columnIndexOfHasNewComments).toInt()
          }
          _tmpHasNewComments = _tmp_27?.let { it -> it != 0 }
          val _tmpAllowRepoExport: Boolean?
          val _tmp_28: Int?
          if (_stmt.isNull(_columnIndexOfAllowRepoExport)) {
            _tmp_28 = null
          } else {
            _tmp_28 = _stmt.getLong(_columnIndexOfAllowRepoExport).toInt()
          }
          _tmpAllowRepoExport = _tmp_28?.let { it -> it != 0 }
          val _tmpEncrypt: Boolean?
          val _tmp_29: Int?
          if (_stmt.isNull(_columnIndexOfEncrypt)) {
            _tmp_29 = null
          } else {
            _tmp_29 = _stmt.getLong(_columnIndexOfEncrypt).toInt()
          }
          _tmpEncrypt = _tmp_29?.let { it -> it != 0 }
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
          // The acknowledgement text, or null, becomes a non-null EventInfo.
          _tmpAcknowledgementInfo = eventInfoConverter.convertToEntityProperty(_tmp_30)
          val _tmpLastDownloaded: Date
          val _tmp_31: Long?
          if (_stmt.isNull(_columnIndexOfLastDownloaded)) {
            _tmp_31 = null
          } else {
            _tmp_31 = _stmt.getLong(_columnIndexOfLastDownloaded)
          }
          // LAST_DOWNLOADED is the last column decoded for each row.
          _tmpLastDownloaded = dateLongConverter.toDate(_tmp_31)
          // FileEntity2 takes its many values positionally, so a new column must be inserted at
          // the matching position in every file read below as well.
          _item =
              FileEntity2(_tmpRowId, _tmpLocalId, _tmpName, _tmpLink, _tmpType, _tmpEndDate,
                  _tmpStartDate, _tmpMimeType, _tmpDescription, _tmpLastModified, _tmpIsFavorite,
                  _tmpLastOpened, _tmpVersionId, _tmpHash, _tmpSize, _tmpNotes, _tmpOwner,
                  _tmpVersion, _tmpAuthor, _tmpSubject, _tmpKeywords, _tmpFolderId, _tmpRepoId,
                  _tmpPermissions, _tmpCanEmail, _tmpCanPrint, _tmpCanAnnotate, _tmpExportable,
                  _tmpEditable, _tmpCheckedOutUser, _tmpIsDownloaded, _tmpLogicalFilePath,
                  _tmpEntityType, _tmpRoaming, _tmpCategories, _tmpTransferMethod, _tmpHashAlgorithm,
                  _tmpPriority, _tmpLatestVersionId, _tmpCreated, _tmpCreatedBy, _tmpImportance,
                  _tmpOnlineOnly, _tmpForce, _tmpContentExternalId, _tmpRequired,
                  _tmpAcknowledgementRequired, _tmpWatermark, _tmpCanShareLink, _tmpIsShared,
                  _tmpTotalComments, _tmpHasNewComments, _tmpAllowRepoExport, _tmpEncrypt, _tmpTag,
                  _tmpAcknowledgementInfo, _tmpLastDownloaded)
          _result.add(_item)
        }
        // The list of files, possibly empty, is returned to the caller.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Observes FILE_ENTITY only, so folder changes do not run it again. Files whose FOLDER_ID is
   * NULL never match, and with no ORDER BY the order of the emitted list is not fixed.
   */
  public override fun observeFilesInFolder(folderId: Long): Flow<List<FileEntity2>> {
    val _sql: String = "SELECT * FROM FILE_ENTITY WHERE FOLDER_ID = ?"
    // A write to any file row, even in another folder, runs the query again.
    return createFlow(__db, false, arrayOf("FILE_ENTITY")) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The folder's row id is the only argument, bound fresh on each run.
        _stmt.bindLong(_argIndex, folderId)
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
        val _columnIndexOfRepoId: Int = getColumnIndexOrThrow(_stmt, "REPOSITORY_ID")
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
        val _columnIndexOfLatestVersionId: Int = getColumnIndexOrThrow(_stmt, "LATEST_VERSIOND_ID")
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
        val _columnIndexOfIsShared: Int = getColumnIndexOrThrow(_stmt, "IS_SHARED_LINK")
        val _columnIndexOfTotalComments: Int = getColumnIndexOrThrow(_stmt, "TOTAL_COMMENTS")
        val _columnIndexOfHasNewComments: Int = getColumnIndexOrThrow(_stmt, "HAS_NEW_COMMENTS")
        val _columnIndexOfAllowRepoExport: Int = getColumnIndexOrThrow(_stmt, "ALLOW_REPO_EXPORT")
        val _columnIndexOfEncrypt: Int = getColumnIndexOrThrow(_stmt, "ENCRYPT")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "TAG")
        val _columnIndexOfAcknowledgementInfo: Int = getColumnIndexOrThrow(_stmt,
            "ACKNOWLEDGEMENT_INFO")
        val _columnIndexOfLastDownloaded: Int = getColumnIndexOrThrow(_stmt, "LAST_DOWNLOADED")
        val _result: MutableList<FileEntity2> = mutableListOf<FileEntity2>()
        // An empty folder emits an empty list.
        while (_stmt.step()) {
          val _item: FileEntity2
          val _tmpRowId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpRowId = null
          } else {
            _tmpRowId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpLocalId: FileLocalId
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfLocalId)
          }
          // The row decoding from here on matches getFilesByLocalId column for column.
          _tmpLocalId = fileLocalIdConverter.convertToEntityProperty(_tmp)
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
          val _tmpType: FileTypeX?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfType).toInt()
          }
          _tmpType = fileTypeXConverter.toFileTypeX(_tmp_1)
          val _tmpEndDate: Date
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfEndDate)
          }
          _tmpEndDate = dateLongConverter.toDate(_tmp_2)
          val _tmpStartDate: Date
          val _tmp_3: Long?
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfStartDate)
          }
          _tmpStartDate = dateLongConverter.toDate(_tmp_3)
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
          val _tmpLastModified: Date
          val _tmp_4: Long?
          if (_stmt.isNull(_columnIndexOfLastModified)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfLastModified)
          }
          _tmpLastModified = dateLongConverter.toDate(_tmp_4)
          val _tmpIsFavorite: Boolean?
          val _tmp_5: Int?
          if (_stmt.isNull(_columnIndexOfIsFavorite)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          }
          _tmpIsFavorite = _tmp_5?.let { it -> it != 0 }
          val _tmpLastOpened: Date
          val _tmp_6: Long?
          if (_stmt.isNull(_columnIndexOfLastOpened)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfLastOpened)
          }
          _tmpLastOpened = dateLongConverter.toDate(_tmp_6)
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
          val _tmpRepoId: Long?
          if (_stmt.isNull(_columnIndexOfRepoId)) {
            _tmpRepoId = null
          } else {
            _tmpRepoId = _stmt.getLong(_columnIndexOfRepoId)
          }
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
          val _tmpEntityType: EntityType
          val _tmp_13: String?
          if (_stmt.isNull(_columnIndexOfEntityType)) {
            _tmp_13 = null
          } else {
            _tmp_13 = _stmt.getText(_columnIndexOfEntityType)
          }
          _tmpEntityType = entityTypeConverter.convertToEntityProperty(_tmp_13)
          val _tmpRoaming: Boolean?
          val _tmp_14: Int?
          if (_stmt.isNull(_columnIndexOfRoaming)) {
            _tmp_14 = null
          } else {
            _tmp_14 = _stmt.getLong(_columnIndexOfRoaming).toInt()
          }
          _tmpRoaming = _tmp_14?.let { it -> it != 0 }
          val _tmpCategories: Categories
          val _tmp_15: String?
          if (_stmt.isNull(_columnIndexOfCategories)) {
            _tmp_15 = null
          } else {
            _tmp_15 = _stmt.getText(_columnIndexOfCategories)
          }
          _tmpCategories = categoryTypeConverter.convertToEntityProperty(_tmp_15)
          val _tmpTransferMethod: TransferMethod
          val _tmp_16: Int?
          if (_stmt.isNull(_columnIndexOfTransferMethod)) {
            _tmp_16 = null
          } else {
            _tmp_16 = _stmt.getLong(_columnIndexOfTransferMethod).toInt()
          }
          _tmpTransferMethod = transferMethodConverter.convertToEntityProperty(_tmp_16)
          val _tmpHashAlgorithm: String?
          if (_stmt.isNull(_columnIndexOfHashAlgorithm)) {
            _tmpHashAlgorithm = null
          } else {
            _tmpHashAlgorithm = _stmt.getText(_columnIndexOfHashAlgorithm)
          }
          val _tmpPriority: TransferPriority
          val _tmp_17: Int?
          if (_stmt.isNull(_columnIndexOfPriority)) {
            _tmp_17 = null
          } else {
            _tmp_17 = _stmt.getLong(_columnIndexOfPriority).toInt()
          }
          _tmpPriority = transferPriorityConverter.convertToEntityProperty(_tmp_17)
          val _tmpLatestVersionId: Long?
          if (_stmt.isNull(_columnIndexOfLatestVersionId)) {
            _tmpLatestVersionId = null
          } else {
            _tmpLatestVersionId = _stmt.getLong(_columnIndexOfLatestVersionId)
          }
          val _tmpCreated: Date
          val _tmp_18: Long?
          if (_stmt.isNull(_columnIndexOfCreated)) {
            _tmp_18 = null
          } else {
            _tmp_18 = _stmt.getLong(_columnIndexOfCreated)
          }
          _tmpCreated = dateLongConverter.toDate(_tmp_18)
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
          val _tmpIsShared: Boolean?
          val _tmp_25: Int?
          if (_stmt.isNull(_columnIndexOfIsShared)) {
            _tmp_25 = null
          } else {
            _tmp_25 = _stmt.getLong(_columnIndexOfIsShared).toInt()
          }
          _tmpIsShared = _tmp_25?.let { it -> it != 0 }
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
          val _tmpAcknowledgementInfo: EventInfo
          val _tmp_29: String?
          if (_stmt.isNull(_columnIndexOfAcknowledgementInfo)) {
            _tmp_29 = null
          } else {
            _tmp_29 = _stmt.getText(_columnIndexOfAcknowledgementInfo)
          }
          _tmpAcknowledgementInfo = eventInfoConverter.convertToEntityProperty(_tmp_29)
          val _tmpLastDownloaded: Date
          val _tmp_30: Long?
          if (_stmt.isNull(_columnIndexOfLastDownloaded)) {
            _tmp_30 = null
          } else {
            _tmp_30 = _stmt.getLong(_columnIndexOfLastDownloaded)
          }
          _tmpLastDownloaded = dateLongConverter.toDate(_tmp_30)
          _item =
              FileEntity2(_tmpRowId, _tmpLocalId, _tmpName, _tmpLink, _tmpType, _tmpEndDate,
                  _tmpStartDate, _tmpMimeType, _tmpDescription, _tmpLastModified, _tmpIsFavorite,
                  _tmpLastOpened, _tmpVersionId, _tmpHash, _tmpSize, _tmpNotes, _tmpOwner,
                  _tmpVersion, _tmpAuthor, _tmpSubject, _tmpKeywords, _tmpFolderId, _tmpRepoId,
                  _tmpPermissions, _tmpCanEmail, _tmpCanPrint, _tmpCanAnnotate, _tmpExportable,
                  _tmpEditable, _tmpCheckedOutUser, _tmpIsDownloaded, _tmpLogicalFilePath,
                  _tmpEntityType, _tmpRoaming, _tmpCategories, _tmpTransferMethod, _tmpHashAlgorithm,
                  _tmpPriority, _tmpLatestVersionId, _tmpCreated, _tmpCreatedBy, _tmpImportance,
                  _tmpOnlineOnly, _tmpForce, _tmpContentExternalId, _tmpRequired,
                  _tmpAcknowledgementRequired, _tmpWatermark, _tmpCanShareLink, _tmpIsShared,
                  _tmpTotalComments, _tmpHasNewComments, _tmpAllowRepoExport, _tmpEncrypt, _tmpTag,
                  _tmpAcknowledgementInfo, _tmpLastDownloaded)
          _result.add(_item)
        }
        // Each run's list of files becomes the next emission.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  // Delegates to the default implementation declared in the DAO interface
  public override suspend fun removeFolder(entity: FolderEntity2): Int =
      super.removeFolder(entity)

  /**
   * Both conditions must hold: FOLDER_ID equals folderId and NAME equals fileName. = is plain
   * equality rather than pattern matching, so % and _ in fileName are literal characters. The flow
   * runs again after every FILE_ENTITY change.
   */
  public override fun observeFilesByFolderAndName(folderId: Long, fileName: String):
      Flow<List<FileEntity2>> {
    // With no ORDER BY, several files sharing a folder and a name come back in an order that is
    // not fixed.
    val _sql: String = "SELECT * FROM FILE_ENTITY WHERE FOLDER_ID = ? AND NAME = ?"
    return createFlow(__db, false, arrayOf("FILE_ENTITY")) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholder 1 is the folder id.
        _stmt.bindLong(_argIndex, folderId)
        _argIndex = 2
        // Placeholder 2 is the exact file name, bound as text.
        _stmt.bindText(_argIndex, fileName)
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
        val _columnIndexOfRepoId: Int = getColumnIndexOrThrow(_stmt, "REPOSITORY_ID")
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
        val _columnIndexOfLatestVersionId: Int = getColumnIndexOrThrow(_stmt, "LATEST_VERSIOND_ID")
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
        val _columnIndexOfIsShared: Int = getColumnIndexOrThrow(_stmt, "IS_SHARED_LINK")
        val _columnIndexOfTotalComments: Int = getColumnIndexOrThrow(_stmt, "TOTAL_COMMENTS")
        val _columnIndexOfHasNewComments: Int = getColumnIndexOrThrow(_stmt, "HAS_NEW_COMMENTS")
        val _columnIndexOfAllowRepoExport: Int = getColumnIndexOrThrow(_stmt, "ALLOW_REPO_EXPORT")
        val _columnIndexOfEncrypt: Int = getColumnIndexOrThrow(_stmt, "ENCRYPT")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "TAG")
        val _columnIndexOfAcknowledgementInfo: Int = getColumnIndexOrThrow(_stmt,
            "ACKNOWLEDGEMENT_INFO")
        val _columnIndexOfLastDownloaded: Int = getColumnIndexOrThrow(_stmt, "LAST_DOWNLOADED")
        val _result: MutableList<FileEntity2> = mutableListOf<FileEntity2>()
        // Usually this yields zero or one file, but every matching row is kept.
        while (_stmt.step()) {
          val _item: FileEntity2
          val _tmpRowId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpRowId = null
          } else {
            _tmpRowId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpLocalId: FileLocalId
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfLocalId)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfLocalId)
          }
          _tmpLocalId = fileLocalIdConverter.convertToEntityProperty(_tmp)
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
          val _tmpType: FileTypeX?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfType).toInt()
          }
          _tmpType = fileTypeXConverter.toFileTypeX(_tmp_1)
          val _tmpEndDate: Date
          val _tmp_2: Long?
          if (_stmt.isNull(_columnIndexOfEndDate)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfEndDate)
          }
          _tmpEndDate = dateLongConverter.toDate(_tmp_2)
          val _tmpStartDate: Date
          val _tmp_3: Long?
          if (_stmt.isNull(_columnIndexOfStartDate)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getLong(_columnIndexOfStartDate)
          }
          _tmpStartDate = dateLongConverter.toDate(_tmp_3)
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
          val _tmpLastModified: Date
          val _tmp_4: Long?
          if (_stmt.isNull(_columnIndexOfLastModified)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfLastModified)
          }
          _tmpLastModified = dateLongConverter.toDate(_tmp_4)
          val _tmpIsFavorite: Boolean?
          val _tmp_5: Int?
          if (_stmt.isNull(_columnIndexOfIsFavorite)) {
            _tmp_5 = null
          } else {
            _tmp_5 = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          }
          _tmpIsFavorite = _tmp_5?.let { it -> it != 0 }
          val _tmpLastOpened: Date
          val _tmp_6: Long?
          if (_stmt.isNull(_columnIndexOfLastOpened)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfLastOpened)
          }
          _tmpLastOpened = dateLongConverter.toDate(_tmp_6)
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
          val _tmpRepoId: Long?
          if (_stmt.isNull(_columnIndexOfRepoId)) {
            _tmpRepoId = null
          } else {
            _tmpRepoId = _stmt.getLong(_columnIndexOfRepoId)
          }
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
          val _tmpEntityType: EntityType
          val _tmp_13: String?
          if (_stmt.isNull(_columnIndexOfEntityType)) {
            _tmp_13 = null
          } else {
            _tmp_13 = _stmt.getText(_columnIndexOfEntityType)
          }
          _tmpEntityType = entityTypeConverter.convertToEntityProperty(_tmp_13)
          val _tmpRoaming: Boolean?
          val _tmp_14: Int?
          if (_stmt.isNull(_columnIndexOfRoaming)) {
            _tmp_14 = null
          } else {
            _tmp_14 = _stmt.getLong(_columnIndexOfRoaming).toInt()
          }
          _tmpRoaming = _tmp_14?.let { it -> it != 0 }
          val _tmpCategories: Categories
          val _tmp_15: String?
          if (_stmt.isNull(_columnIndexOfCategories)) {
            _tmp_15 = null
          } else {
            _tmp_15 = _stmt.getText(_columnIndexOfCategories)
          }
          _tmpCategories = categoryTypeConverter.convertToEntityProperty(_tmp_15)
          val _tmpTransferMethod: TransferMethod
          val _tmp_16: Int?
          if (_stmt.isNull(_columnIndexOfTransferMethod)) {
            _tmp_16 = null
          } else {
            _tmp_16 = _stmt.getLong(_columnIndexOfTransferMethod).toInt()
          }
          _tmpTransferMethod = transferMethodConverter.convertToEntityProperty(_tmp_16)
          val _tmpHashAlgorithm: String?
          if (_stmt.isNull(_columnIndexOfHashAlgorithm)) {
            _tmpHashAlgorithm = null
          } else {
            _tmpHashAlgorithm = _stmt.getText(_columnIndexOfHashAlgorithm)
          }
          val _tmpPriority: TransferPriority
          val _tmp_17: Int?
          if (_stmt.isNull(_columnIndexOfPriority)) {
            _tmp_17 = null
          } else {
            _tmp_17 = _stmt.getLong(_columnIndexOfPriority).toInt()
          }
          _tmpPriority = transferPriorityConverter.convertToEntityProperty(_tmp_17)
          val _tmpLatestVersionId: Long?
          if (_stmt.isNull(_columnIndexOfLatestVersionId)) {
            _tmpLatestVersionId = null
          } else {
            _tmpLatestVersionId = _stmt.getLong(_columnIndexOfLatestVersionId)
          }
          val _tmpCreated: Date
          val _tmp_18: Long?
          if (_stmt.isNull(_columnIndexOfCreated)) {
            _tmp_18 = null
          } else {
            _tmp_18 = _stmt.getLong(_columnIndexOfCreated)
          }
          _tmpCreated = dateLongConverter.toDate(_tmp_18)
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
          val _tmpIsShared: Boolean?
          val _tmp_25: Int?
          if (_stmt.isNull(_columnIndexOfIsShared)) {
            _tmp_25 = null
          } else {
            _tmp_25 = _stmt.getLong(_columnIndexOfIsShared).toInt()
          }
          _tmpIsShared = _tmp_25?.let { it -> it != 0 }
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
          val _tmpAcknowledgementInfo: EventInfo
          val _tmp_29: String?
          if (_stmt.isNull(_columnIndexOfAcknowledgementInfo)) {
            _tmp_29 = null
          } else {
            _tmp_29 = _stmt.getText(_columnIndexOfAcknowledgementInfo)
          }
          _tmpAcknowledgementInfo = eventInfoConverter.convertToEntityProperty(_tmp_29)
          val _tmpLastDownloaded: Date
          val _tmp_30: Long?
          if (_stmt.isNull(_columnIndexOfLastDownloaded)) {
            _tmp_30 = null
          } else {
            _tmp_30 = _stmt.getLong(_columnIndexOfLastDownloaded)
          }
          _tmpLastDownloaded = dateLongConverter.toDate(_tmp_30)
          // The decoded values are passed in the same positional order as in the other two file
          // reads.
          _item =
              FileEntity2(_tmpRowId, _tmpLocalId, _tmpName, _tmpLink, _tmpType, _tmpEndDate,
                  _tmpStartDate, _tmpMimeType, _tmpDescription, _tmpLastModified, _tmpIsFavorite,
                  _tmpLastOpened, _tmpVersionId, _tmpHash, _tmpSize, _tmpNotes, _tmpOwner,
                  _tmpVersion, _tmpAuthor, _tmpSubject, _tmpKeywords, _tmpFolderId, _tmpRepoId,
                  _tmpPermissions, _tmpCanEmail, _tmpCanPrint, _tmpCanAnnotate, _tmpExportable,
                  _tmpEditable, _tmpCheckedOutUser, _tmpIsDownloaded, _tmpLogicalFilePath,
                  _tmpEntityType, _tmpRoaming, _tmpCategories, _tmpTransferMethod, _tmpHashAlgorithm,
                  _tmpPriority, _tmpLatestVersionId, _tmpCreated, _tmpCreatedBy, _tmpImportance,
                  _tmpOnlineOnly, _tmpForce, _tmpContentExternalId, _tmpRequired,
                  _tmpAcknowledgementRequired, _tmpWatermark, _tmpCanShareLink, _tmpIsShared,
                  _tmpTotalComments, _tmpHasNewComments, _tmpAllowRepoExport, _tmpEncrypt, _tmpTag,
                  _tmpAcknowledgementInfo, _tmpLastDownloaded)
          _result.add(_item)
        }
        // The list becomes the next emission of the flow.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Holds no state. It only reports, at class level, which converters this DAO needs supplied from
   * outside.
   */
  public companion object {
    /**
     * The list is empty because every converter is constructed directly in the fields of this
     * class, so the database does not need to supply any converter instances for it.
     */
    public fun getRequiredTypeConverters(): List<KClass<*>> = emptyList()
  }
}
