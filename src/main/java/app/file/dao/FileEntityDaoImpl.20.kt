/*
 * Implements FileEntityDao2 over a Room database for the FILE_ENTITY table. Queries whose results
 * should stay current return observable results from Room's FlowUtil.createFlow, while single-row
 * lookups and writes are suspend functions routed through c_2.j. Each method only builds the SQL
 * text and collects its arguments, then passes them, this DAO and the connection to a named helper
 * function that binds and runs the statement. Filters over a list of folders, repositories or file
 * types write their IN (...) section at call time from the list size, so the statement text can
 * differ from call to call. The last group of overrides calls the interface's own default bodies.
 */
package app.file.dao

import ae.c_2
import ae.t_2
import androidx.room.RoomDatabase
import androidx.room.coroutines.FlowUtil
import androidx.room.w_2
import app.data.FileEntity2
import app.data.FolderEntity2
import app.data.RepositoryEntity2
import com.lanrilor.contentsdk.entities.FileLocalId
import com.lanrilor.contentsdk.entities.typeConverter.CategoryTypeConverter
import com.lanrilor.contentsdk.entities.typeConverter.EventInfoConverter
import com.lanrilor.contentsdk.entities.typeConverter.FileLocalIdConverter
import com.lanrilor.contentsdk.entities.typeConverter.TransferMethodConverter
import com.lanrilor.contentsdk.entities.typeConverter.TransferPriorityConverter
import com.lanrilor.contentsdk.enums.DocumentTypeFilterOptions
import com.lanrilor.contentsdk.enums.EntityType
import com.lanrilor.contentsdk.enums.FileType
import com.lanrilor.contentsdk.enums.SortType
import app.flow.i_2
import sellaza.d_2

/**
 * Takes the database and five type converters from the caller; none are created here, and the
 * converters are exposed as public fields on the instance that every helper receives.
 */
class FileEntityDaoImpl(
    __db: RoomDatabase,
    fileLocalIdConverter: FileLocalIdConverter,
    categoryTypeConverter: CategoryTypeConverter,
    transferMethodConverter: TransferMethodConverter,
    transferPriorityConverter: TransferPriorityConverter,
    eventInfoConverter: EventInfoConverter,
) : FileEntityDao2 {
  /**
   * Declared without an initializer and assigned in the init block, so it cannot be read before
   * init runs.
   */
  val __db: RoomDatabase

  /**
   * Built in the init block from this DAO, so it exists only after every field declared above the
   * init block has been assigned.
   */
  val __updateAdapterOfFileEntity: w_2<FileEntity2>

  /**
   * Kotlin runs property initializers and init blocks in textual order, so all converter fields
   * are already set when the init block passes this to FileEntityDaoImpl_InstanceOld; moving the
   * init block above these declarations would hand over an instance whose converters are still
   * null.
   */
  val fileLocalIdConverter: FileLocalIdConverter =  fileLocalIdConverter

  val categoryTypeConverter: CategoryTypeConverter =  categoryTypeConverter

  val transferMethodConverter: TransferMethodConverter =  transferMethodConverter

  val transferPriorityConverter: TransferPriorityConverter =
      transferPriorityConverter

  val eventInfoConverter: EventInfoConverter =  eventInfoConverter

  init {
    this.__db = __db
    // Passes the partly built instance; only __db and the converters are guaranteed set at this
    // point.
    this.__updateAdapterOfFileEntity = FileEntityDaoImpl_InstanceOld(this)
  }

  /**
   * Returns every row with no filter and no ORDER BY, so row order is whatever SQLite returns.
   */
  override fun getAllFiles(): i_2<List<FileEntity2>> {
    val _sql: String = "SELECT * FROM FILE_ENTITY"
    // The false argument runs the query outside a transaction, and listing FILE_ENTITY makes Room
    // re-run the block whenever that table is written, so observers get a fresh list after every
    // insert, update or delete.
    return FlowUtil.createFlow(__db, false, arrayOf<String>("FILE_ENTITY")) { _connection ->
      queryAllFiles(_sql, this, _connection)
    }
  }

  /**
   * The only placeholder takes repositoryId; the statement text is a fixed constant, unlike the
   * list-based queries below.
   */
  override fun getFilesByRepository(repositoryId: Long): i_2<List<FileEntity2>> {
    val _sql: String = "SELECT * FROM FILE_ENTITY where REPOSITORY_ID = ?"
    return FlowUtil.createFlow(__db, false, arrayOf<String>("FILE_ENTITY")) { _connection ->
      queryFiles(_sql, repositoryId, this, _connection)
    }
  }

  /**
   * Returns files whose FOLDER_ID is in parentEntityIdsList and whose type is in fileTypes. The
   * statement text holds the folder list section, the type list section, then four ORDER BY
   * placeholders, so the helper needs both list sizes to find where each argument group begins.
   */
  override fun getFilesByFolderIds(
    parentEntityIdsList: List<Long>,
    fileTypes: List<FileType>,
    sortTypeField: String,
    ascending: Boolean,
  ): i_2<List<FileEntity2>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM FILE_ENTITY WHERE FOLDER_ID IN (")
    // The size is read once here and captured by the flow block, which re-runs on every table
    // change with the same list references; changing a list's size after this call would leave the
    // captured size out of step with the list.
    val _inputSize: Int = parentEntityIdsList.size
    // The builder and the folder count go to t_2.a between the opening and closing parentheses of
    // the first IN list.
    t_2.a(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND type IN (")
    val _inputSize_1: Int = fileTypes.size
    // Same step for the type list; an empty fileTypes still reaches t_2.a with a size of zero.
    t_2.a(_stringBuilder, _inputSize_1)
    // Each CASE pair compares a flag placeholder with a constant. If the first placeholder of a
    // pair receives 1, the ASC branch yields its value and the DESC branch yields NULL; if it
    // receives 0, the reverse. Any other value makes both branches NULL.
    _stringBuilder.append(") ORDER BY ")
    // The line breaks and leading spaces are whitespace inside the SQL text and do not change the
    // statement.
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 THEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" END ASC, ")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 THEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" END DESC")
    val _sql: String = _stringBuilder.toString()
    // The helper receives ascending and sortTypeField for the four ORDER BY placeholders after
    // both list sizes.
    return FlowUtil.createFlow(__db, false, arrayOf<String>("FILE_ENTITY")) { _connection ->
      queryFilesByFolderIds(_sql, parentEntityIdsList, _inputSize, fileTypes, this, _inputSize_1,
          ascending, sortTypeField, _connection)
    }
  }

  /**
   * Writes go through c_2.j with the arguments false, true; the reads further down pass true,
   * false instead.
   */
  override suspend fun insertFile(fileEntity: FileEntity2) {
    return c_2.j(__db, false, true) { _connection -> insert(this, fileEntity, _connection) }
  }

  /**
   * Passes the whole list to one helper call inside a single c_2.j call rather than one call per
   * entity.
   */
  override suspend fun insertFiles(fileEntities: List<FileEntity2>) {
    return c_2.j(__db, false, true) { _connection -> insertAll(this, fileEntities, _connection) }
  }

  /**
   * Returns the Int the helper produces for the list.
   */
  override suspend fun updateFiles(fileEntities: List<FileEntity2>): Int {
    return c_2.j(__db, false, true) { _connection ->
      updateFileEntities(this, fileEntities, _connection)
    }
  }

  /**
   * Single-entity form of updateFiles; the Int comes straight from the helper.
   */
  override suspend fun updateFileEntity(fileEntity: FileEntity2): Int {
    return c_2.j(__db, false, true) { _connection ->
      updateFileEntityInternal(this, fileEntity, _connection)
    }
  }

  override suspend fun updateFileEntityFields(fileEntity: FileEntity2): Int {
    return c_2.j(__db, false, true) { _connection -> deleteFile(this, fileEntity, _connection) }
  }

  /**
   * Returns the Int the helper produces; an empty list is passed through unchanged.
   */
  override suspend fun deleteFiles(fileEntities: List<FileEntity2>): Int {
    return c_2.j(__db, false, true) { _connection ->
      deleteFileEntities(this, fileEntities, _connection)
    }
  }

  /**
   * Not a suspend function: it goes through c_2.h with the same false, true arguments the writes
   * use and returns the Int directly to a caller outside a coroutine.
   */
  override fun deleteFileEntity(fileEntity: FileEntity2): Int {
    return c_2.h(__db, false, true) { _connection ->
      deleteFileEntityInternal(this, fileEntity, _connection)
    }
  }

  /**
   * Declared to return a non-null FileEntity2; what happens when no row has this _id is decided by
   * the helper.
   */
  override suspend fun getFileById(id: Long): FileEntity2 {
    val _sql: String = "SELECT * FROM FILE_ENTITY where _id = ?"
    return c_2.j(__db, true, false) { _connection ->
      loadFileEntity(_sql, id, this, _connection)
    }
  }

  /**
   * The FileLocalId value is handed to the helper as is for the LOCAL_ID placeholder.
   */
  override suspend fun getFileByLocalId(id: FileLocalId): FileEntity2 {
    val _sql: String = "SELECT * FROM FILE_ENTITY where LOCAL_ID = ?"
    return c_2.j(__db, true, false) { _connection ->
      findByLocalId(_sql, this, id, _connection)
    }
  }

  /**
   * Matches LOGICAL_FILE_PATH exactly with = rather than LIKE, so wildcard characters in
   * logicalPath carry no special meaning.
   */
  override suspend fun getFileByLogicalPath(logicalPath: String): FileEntity2 {
    val _sql: String = "SELECT * FROM FILE_ENTITY where LOGICAL_FILE_PATH = ?"
    return c_2.j(__db, true, false) { _connection ->
      queryFileByLogicalPath(_sql, logicalPath, this, _connection)
    }
  }

  /**
   * Three placeholders, passed to the helper in the order repositoryId, folderId, name, matching
   * their order in the WHERE clause.
   */
  override suspend fun findByRepositoryFolderAndName(
    repositoryId: Long,
    folderId: Long,
    name: String,
  ): FileEntity2 {
    val _sql: String = "SELECT * FROM FILE_ENTITY where REPOSITORY_ID = ? AND FOLDER_ID = ? AND NAME = ?"
    return c_2.j(__db, true, false) { _connection ->
      queryFileByRepositoryFolderAndName(_sql, repositoryId, folderId, name, this, _connection)
    }
  }

  /**
   * Placeholder order is tag, then the type list, then the four ORDER BY placeholders; only the
   * type list size varies, so one size is passed on.
   */
  override fun getFilesByTag(
    tag: String,
    fileTypes: List<FileType>,
    sortTypeField: String,
    ascending: Boolean,
  ): i_2<List<FileEntity2>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM FILE_ENTITY WHERE TAG = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND type IN (")
    val _inputSize: Int = fileTypes.size
    t_2.a(_stringBuilder, _inputSize)
    _stringBuilder.append(") ORDER BY ")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 THEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" END ASC, ")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 THEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" END DESC")
    val _sql: String = _stringBuilder.toString()
    return FlowUtil.createFlow(__db, false, arrayOf<String>("FILE_ENTITY")) { _connection ->
      queryFilesByTag(_sql, tag, fileTypes, this, _inputSize, ascending, sortTypeField, _connection)
    }
  }

  /**
   * Same statement shape as getFilesByFolderIds except the first IN list filters REPOSITORY_ID.
   */
  override fun observeFilesByRepositoryIds(
    parentEntityIdsList: List<Long>,
    fileTypes: List<FileType>,
    sortTypeField: String,
    ascending: Boolean,
  ): i_2<List<FileEntity2>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM FILE_ENTITY WHERE REPOSITORY_ID IN (")
    val _inputSize: Int = parentEntityIdsList.size
    t_2.a(_stringBuilder, _inputSize)
    _stringBuilder.append(") AND type IN (")
    val _inputSize_1: Int = fileTypes.size
    t_2.a(_stringBuilder, _inputSize_1)
    _stringBuilder.append(") ORDER BY ")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 THEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" END ASC, ")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 THEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" END DESC")
    val _sql: String = _stringBuilder.toString()
    return FlowUtil.createFlow(__db, false, arrayOf<String>("FILE_ENTITY")) { _connection ->
      queryFileEntities(_sql, parentEntityIdsList, _inputSize, fileTypes, this, _inputSize_1,
          ascending, sortTypeField, _connection)
    }
  }

  /**
   * No ORDER BY, so it takes no sort arguments and row order is not fixed by the statement.
   */
  override fun getFilesInFolderByType(folderId: Long, fileTypes: List<FileType>):
      i_2<List<FileEntity2>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM FILE_ENTITY WHERE FOLDER_ID = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND type IN (")
    val _inputSize: Int = fileTypes.size
    t_2.a(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    return FlowUtil.createFlow(__db, false, arrayOf<String>("FILE_ENTITY")) { _connection ->
      queryFilesByIdAndTypes(_sql, folderId, fileTypes, this, _connection)
    }
  }

  /**
   * Single-folder form of getFilesByFolderIds: FOLDER_ID uses one placeholder, so only the type
   * list size is passed on.
   */
  override fun getFilesByFolder(
    folderId: Long,
    fileTypes: List<FileType>,
    sortTypeField: String,
    ascending: Boolean,
  ): i_2<List<FileEntity2>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM FILE_ENTITY WHERE FOLDER_ID = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND type IN (")
    val _inputSize: Int = fileTypes.size
    t_2.a(_stringBuilder, _inputSize)
    _stringBuilder.append(") ORDER BY ")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 THEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" END ASC, ")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 THEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" END DESC")
    val _sql: String = _stringBuilder.toString()
    return FlowUtil.createFlow(__db, false, arrayOf<String>("FILE_ENTITY")) { _connection ->
      queryFilesByFolder(_sql, folderId, fileTypes, this, _inputSize, ascending, sortTypeField,
          _connection)
    }
  }

  /**
   * The flag value 1 is written into the statement text, so it takes no arguments.
   */
  override fun getFavoriteFiles(): i_2<List<FileEntity2>> {
    val _sql: String = "SELECT * FROM FILE_ENTITY where IS_FAVORITE = 1"
    return FlowUtil.createFlow(__db, false, arrayOf<String>("FILE_ENTITY")) { _connection ->
      queryFavoriteFiles(_sql, this, _connection)
    }
  }

  /**
   * Same fixed form as getFavoriteFiles, on the REQUIRED column.
   */
  override fun getRequiredFiles(): i_2<List<FileEntity2>> {
    val _sql: String = "SELECT * FROM FILE_ENTITY where REQUIRED = 1"
    return FlowUtil.createFlow(__db, false, arrayOf<String>("FILE_ENTITY")) { _connection ->
      queryRequiredFiles(_sql, this, _connection)
    }
  }

  /**
   * The statement has two LIKE placeholders but searchTerm is passed only once, so the helper
   * decides what both placeholders receive.
   */
  override fun searchFiles(
    searchTerm: String,
    fileTypes: List<FileType>,
    sortTypeField: String,
    ascending: Boolean,
  ): i_2<List<FileEntity2>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM FILE_ENTITY WHERE NAME LIKE ")
    _stringBuilder.append("?")
    _stringBuilder.append(" OR KEYWORDS LIKE ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND type IN (")
    val _inputSize: Int = fileTypes.size
    t_2.a(_stringBuilder, _inputSize)
    _stringBuilder.append(") ORDER BY ")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 THEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" END ASC, ")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 THEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" END DESC")
    val _sql: String = _stringBuilder.toString()
    return FlowUtil.createFlow(__db, false, arrayOf<String>("FILE_ENTITY")) { _connection ->
      queryFilesByNameOrKeywords(_sql, searchTerm, fileTypes, this, _inputSize, ascending,
          sortTypeField, _connection)
    }
  }

  /**
   * Builds exactly the same statement text as searchFiles; the two methods differ only in which
   * helper runs it.
   */
  override fun searchFilesByKeyword(
    searchTerm: String,
    fileTypes: List<FileType>,
    sortTypeField: String,
    ascending: Boolean,
  ): i_2<List<FileEntity2>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM FILE_ENTITY WHERE NAME LIKE ")
    _stringBuilder.append("?")
    _stringBuilder.append(" OR KEYWORDS LIKE ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND type IN (")
    val _inputSize: Int = fileTypes.size
    t_2.a(_stringBuilder, _inputSize)
    _stringBuilder.append(") ORDER BY ")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 THEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" END ASC, ")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 THEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" END DESC")
    val _sql: String = _stringBuilder.toString()
    return FlowUtil.createFlow(__db, false, arrayOf<String>("FILE_ENTITY")) { _connection ->
      queryFilesByKeyword(_sql, searchTerm, fileTypes, this, _inputSize, ascending, sortTypeField,
          _connection)
    }
  }

  /**
   * Placeholder order in the text is the two LIKE terms, folderId, the type list, then the four
   * ORDER BY placeholders; the helper receives searchTerm before folderId, which matches this
   * order.
   */
  override fun searchFilesInFolder(
    folderId: Long,
    fileTypes: List<FileType>,
    sortTypeField: String,
    ascending: Boolean,
    searchTerm: String,
  ): i_2<List<FileEntity2>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM FILE_ENTITY WHERE NAME LIKE ")
    _stringBuilder.append("?")
    _stringBuilder.append(" OR KEYWORDS LIKE ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND")
    _stringBuilder.append("\n")
    _stringBuilder.append("             FOLDER_ID = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND type IN (")
    val _inputSize: Int = fileTypes.size
    t_2.a(_stringBuilder, _inputSize)
    _stringBuilder.append(") ORDER BY ")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 THEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" END ASC, ")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 THEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" END DESC")
    val _sql: String = _stringBuilder.toString()
    return FlowUtil.createFlow(__db, false, arrayOf<String>("FILE_ENTITY")) { _connection ->
      queryFilesInFolderByKeyword(_sql, searchTerm, folderId, fileTypes, this, _inputSize,
          ascending, sortTypeField, _connection)
    }
  }

  /**
   * Placeholder order is repositoryId, the two LIKE terms, the type list, then the ORDER BY
   * placeholders.
   */
  override fun searchFilesInRepository(
    repositoryId: Long,
    searchTerm: String,
    fileTypes: List<FileType>,
    sortTypeField: String,
    ascending: Boolean,
  ): i_2<List<FileEntity2>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM FILE_ENTITY WHERE REPOSITORY_ID = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND NAME LIKE ")
    _stringBuilder.append("?")
    _stringBuilder.append(" OR KEYWORDS LIKE ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND type IN (")
    val _inputSize: Int = fileTypes.size
    t_2.a(_stringBuilder, _inputSize)
    _stringBuilder.append(") ORDER BY ")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 THEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" END ASC, ")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 THEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" END DESC")
    val _sql: String = _stringBuilder.toString()
    return FlowUtil.createFlow(__db, false, arrayOf<String>("FILE_ENTITY")) { _connection ->
      queryFiles2(_sql, repositoryId, searchTerm, fileTypes, this, _inputSize, ascending,
          sortTypeField, _connection)
    }
  }

  /**
   * Placeholder order is repositoryId, tag, the type list, then the ORDER BY placeholders; both
   * leading filters are exact = matches.
   */
  override fun getFilesByRepositoryAndTag(
    repositoryId: Long,
    tag: String,
    fileTypes: List<FileType>,
    sortTypeField: String,
    ascending: Boolean,
  ): i_2<List<FileEntity2>> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM FILE_ENTITY WHERE REPOSITORY_ID = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND TAG = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" AND type IN (")
    val _inputSize: Int = fileTypes.size
    t_2.a(_stringBuilder, _inputSize)
    _stringBuilder.append(") ORDER BY ")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 1 THEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" END ASC, ")
    _stringBuilder.append("\n")
    _stringBuilder.append("        CASE WHEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" = 0 THEN ")
    _stringBuilder.append("?")
    _stringBuilder.append(" END DESC")
    val _sql: String = _stringBuilder.toString()
    return FlowUtil.createFlow(__db, false, arrayOf<String>("FILE_ENTITY")) { _connection ->
      queryFilesByRepositoryAndTag(_sql, repositoryId, tag, fileTypes, this, _inputSize, ascending,
          sortTypeField, _connection)
    }
  }

  // The following queries use the default implementations declared in FileEntityDao2.
  override fun getFilesByDocumentTypes(
    id: Long,
    documentTypes: List<DocumentTypeFilterOptions>,
  ): i_2<List<FileEntity2>> {
    return super.getFilesByDocumentTypes(id, documentTypes)
  }

  override fun getFolderFiles(
    folder: FolderEntity2,
    documentTypes: List<DocumentTypeFilterOptions>,
    sortType: SortType,
    ascending: Boolean,
  ): i_2<List<FileEntity2>> {
    // Forwards all four arguments unchanged.
    return super.getFolderFiles(folder, documentTypes, sortType, ascending)
  }

  override fun searchFolderFiles(
    folder: FolderEntity2,
    documentTypes: List<DocumentTypeFilterOptions>,
    sortType: SortType,
    ascending: Boolean,
    searchTerm: String,
  ): i_2<List<FileEntity2>> {
    // Forwards all five arguments unchanged; searchTerm is last here, as in the interface
    // signature.
    return super.searchFolderFiles(folder, documentTypes, sortType, ascending, searchTerm)
  }

  /**
   * repository may be null and is forwarded as is, so null handling belongs to the default body.
   */
  override fun searchRepositoryFiles(
    repository: RepositoryEntity2?,
    searchTerm: String,
    documentTypes: List<DocumentTypeFilterOptions>,
    sortType: SortType,
    ascending: Boolean,
  ): i_2<List<FileEntity2>> {
    return super.searchRepositoryFiles(repository, searchTerm, documentTypes, sortType, ascending)
  }

  /**
   * Same arguments as searchRepositoryFiles but with searchTerm moved to the end, so positional
   * calls to the two methods are not interchangeable.
   */
  override fun filterRepositoryFiles(
    repository: RepositoryEntity2?,
    documentTypes: List<DocumentTypeFilterOptions>,
    sortType: SortType,
    ascending: Boolean,
    searchTerm: String,
  ): i_2<List<FileEntity2>> {
    return super.filterRepositoryFiles(repository, documentTypes, sortType, ascending, searchTerm)
  }

  override fun getFilesByParentIds(
    parentIds: List<Long>,
    entityType: EntityType,
    documentTypes: List<DocumentTypeFilterOptions>,
    sortType: SortType,
    ascending: Boolean,
    searchTerm: String,
  ): i_2<List<FileEntity2>> {
    // Forwards all six arguments unchanged, including entityType.
    return super.getFilesByParentIds(parentIds, entityType, documentTypes, sortType, ascending,
        searchTerm)
  }

  companion object {
    /**
     * Always returns an empty list.
     */
    public fun getDependencies(): List<d_2<*>> = emptyList()
  }
}
