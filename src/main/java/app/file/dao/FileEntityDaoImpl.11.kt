/*
 * Reads file rows from a SQLite connection and turns each row into a FileEntity2. The class holds
 * type converters supplied at construction. The companion function takes a DAO instance as an
 * argument and uses those converters, plus dao.fileTypeName, to turn bound arguments and column
 * values into their stored and entity forms. It prepares the statement and binds positional
 * arguments in a fixed order: ids, file types, then the favorite flag and name pattern twice. It
 * then looks up each column index by name, builds one entity per row and closes the statement in a
 * finally block.
 */
package app.file.dao

import ae.StatementUtil
import androidx.sqlite.SQLiteConnection
import app.data.FileEntity2
import com.lanrilor.contentsdk.entities.typeConverter.CategoryTypeConverter
import com.lanrilor.contentsdk.entities.typeConverter.DateLongConverter
import com.lanrilor.contentsdk.entities.typeConverter.EntityTypeConverter
import com.lanrilor.contentsdk.entities.typeConverter.EventInfoConverter
import com.lanrilor.contentsdk.entities.typeConverter.FileLocalIdConverter
import com.lanrilor.contentsdk.entities.typeConverter.FileTypeXConverter
import com.lanrilor.contentsdk.entities.typeConverter.TransferMethodConverter
import com.lanrilor.contentsdk.entities.typeConverter.TransferPriorityConverter
import com.lanrilor.contentsdk.enums.FileType

/**
 * Each converter maps one stored column form, text or integer, to an entity property type. They
 * are private, yet the companion function reaches them through its dao argument, because a
 * companion object may use private members of its enclosing class. Any instance used for reading
 * must therefore be built with all eight converters.
 */
class FileEntityDaoImpl(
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
     * Keeping queryFileEntities in the companion lets it run with a connection and a DAO passed
     * in, rather than being tied to the instance it is called on.
     */
    companion object {
        // Binds the id and file type placeholders, then the favorite flag and the name pattern twice,
        // and reads every matching row into a file entity.
        fun queryFileEntities(query: String, idList: List<Int>, idCount: Int, fileTypeList: List<FileType>, dao: FileEntityDaoImpl, fileTypeCount: Int, isFavorite: Boolean, likePattern: String, conn: SQLiteConnection): List<FileEntity2?> {
            // The statement is prepared before the try, so the finally block only ever closes a
            // statement that was actually created. If prepare throws, there is nothing to close.
            val st = conn.prepare(query)
            try {
                // SQLite placeholders are numbered from 1, so binding starts there. Each id fills
                // the next slot in list order, so the query's id placeholders must line up one for
                // one with idList.
                var parameterNumber = 1
                for (itemId in idList) {
                    // Ids arrive as Int but are widened to Long, because bindLong is the integer
                    // binder this code uses for every numeric argument.
                    st.bindLong(parameterNumber, itemId.toLong())
                    parameterNumber++
                }
                // The file type slots start after idCount, not after the loop's own counter.
                // idCount must therefore equal both idList.size and the number of id placeholders
                // in the query. With an empty idList and idCount 0, file types start at slot 1.
                parameterNumber = idCount + 1
                for (itemFileType in fileTypeList) {
                    // File types are bound as the text that dao.fileTypeName produces, so the
                    // query matches stored names rather than any numeric form of the enum.
                    st.bindText(parameterNumber, dao.fileTypeName(itemFileType))
                    parameterNumber++
                }
                // The position is recomputed from the two counts again. With idCount 3 and
                // fileTypeCount 2, ids take slots 1 to 3, file types 4 and 5, the favorite flag 6,
                // the pattern 7, the flag again 8 and the pattern again 9.
                parameterNumber = idCount + 1 + fileTypeCount
                // The Boolean is bound as integer 1 or 0. This matches the row reader below, which
                // treats any nonzero integer in a flag column as true.
                st.bindLong(parameterNumber, (if (isFavorite) 1 else 0).toLong())
                parameterNumber++
                st.bindText(parameterNumber, likePattern)
                // The flag and pattern are bound a second time because the query holds two such
                // placeholder pairs. Both copies receive identical values, so the two conditions
                // always see the same inputs.
                parameterNumber++
                st.bindLong(parameterNumber, (if (isFavorite) 1 else 0).toLong())
                parameterNumber++
                st.bindText(parameterNumber, likePattern)
                // Holds one entity per row and stays empty when no row matches, so the caller gets
                // an empty list, not null. The element type allows null, yet each element added is
                // a newly built entity.
                val fileEntities: MutableList<FileEntity2?> = ArrayList()
                // Indexes are looked up once by column name before stepping, so the result columns
                // may come in any order. Each name here must match a result column name exactly,
                // including LATEST_VERSIOND_ID.
                val indexId = StatementUtil.getColumnIndex(st, "_id")
                val indexLocalId = StatementUtil.getColumnIndex(st, "LOCAL_ID")
                val indexName = StatementUtil.getColumnIndex(st, "NAME")
                val indexLink = StatementUtil.getColumnIndex(st, "LINK")
                val indexType = StatementUtil.getColumnIndex(st, "TYPE")
                val indexEndDate = StatementUtil.getColumnIndex(st, "END_DATE")
                val indexStartDate = StatementUtil.getColumnIndex(st, "START_DATE")
                val indexMimeType = StatementUtil.getColumnIndex(st, "MIME_TYPE")
                val indexDescription = StatementUtil.getColumnIndex(st, "DESCRIPTION")
                val indexLastModified = StatementUtil.getColumnIndex(st, "LAST_MODIFIED")
                val indexIsFavorite = StatementUtil.getColumnIndex(st, "IS_FAVORITE")
                val indexLastOpened = StatementUtil.getColumnIndex(st, "LAST_OPENED")
                val indexVersionId = StatementUtil.getColumnIndex(st, "VERSION_ID")
                val indexHash = StatementUtil.getColumnIndex(st, "HASH")
                val indexSize = StatementUtil.getColumnIndex(st, "SIZE")
                val indexNotes = StatementUtil.getColumnIndex(st, "NOTES")
                val indexOwner = StatementUtil.getColumnIndex(st, "OWNER")
                val indexVersion = StatementUtil.getColumnIndex(st, "VERSION")
                val indexAuthor = StatementUtil.getColumnIndex(st, "AUTHOR")
                val indexSubject = StatementUtil.getColumnIndex(st, "SUBJECT")
                val indexKeywords = StatementUtil.getColumnIndex(st, "KEYWORDS")
                val indexFolderId = StatementUtil.getColumnIndex(st, "FOLDER_ID")
                val indexRepositoryId = StatementUtil.getColumnIndex(st, "REPOSITORY_ID")
                val indexPermissions = StatementUtil.getColumnIndex(st, "PERMISSIONS")
                val indexCanEmail = StatementUtil.getColumnIndex(st, "CAN_EMAIL")
                val indexCanPrint = StatementUtil.getColumnIndex(st, "CAN_PRINT")
                val indexCanAnnotate = StatementUtil.getColumnIndex(st, "CAN_ANNOTATE")
                val indexExportable = StatementUtil.getColumnIndex(st, "EXPORTABLE")
                val indexEditable = StatementUtil.getColumnIndex(st, "EDITABLE")
                // CHECKED_OUT_USER is text and fills the _checkedOut property, so this flag-like
                // name holds a string, not a Boolean.
                val indexCheckedOutUser = StatementUtil.getColumnIndex(st, "CHECKED_OUT_USER")
                val indexIsDownloaded = StatementUtil.getColumnIndex(st, "IS_DOWNLOADED")
                val indexLogicalFilePath = StatementUtil.getColumnIndex(st, "LOGICAL_FILE_PATH")
                val indexEntityType = StatementUtil.getColumnIndex(st, "ENTITY_TYPE")
                val indexRoaming = StatementUtil.getColumnIndex(st, "ROAMING")
                val indexCategories = StatementUtil.getColumnIndex(st, "CATEGORIES")
                val indexTransferMethod = StatementUtil.getColumnIndex(st, "TRANSFER_METHOD")
                val indexHashAlgorithm = StatementUtil.getColumnIndex(st, "HASH_ALGORITHM")
                val indexPriority = StatementUtil.getColumnIndex(st, "PRIORITY")
                val indexLatestVersionId = StatementUtil.getColumnIndex(st, "LATEST_VERSIOND_ID")
                val indexCreated = StatementUtil.getColumnIndex(st, "CREATED")
                val indexCreatedBy = StatementUtil.getColumnIndex(st, "CREATED_BY")
                val indexImportance = StatementUtil.getColumnIndex(st, "IMPORTANCE")
                val indexOnlineOnly = StatementUtil.getColumnIndex(st, "ONLINE_ONLY")
                // FORCE is read like the other integer flags, so a stored 0 gives false and any
                // other integer gives true.
                val indexForce = StatementUtil.getColumnIndex(st, "FORCE")
                val indexContentExternalId = StatementUtil.getColumnIndex(st, "CONTENT_EXTERNAL_ID")
                val indexRequired = StatementUtil.getColumnIndex(st, "REQUIRED")
                val indexAcknowledgementRequired = StatementUtil.getColumnIndex(st, "ACKNOWLEDGEMENT_REQUIRED")
                val indexWatermark = StatementUtil.getColumnIndex(st, "WATERMARK")
                val indexCanShareLink = StatementUtil.getColumnIndex(st, "CAN_SHARE_LINK")
                val indexIsSharedLink = StatementUtil.getColumnIndex(st, "IS_SHARED_LINK")
                val indexTotalComments = StatementUtil.getColumnIndex(st, "TOTAL_COMMENTS")
                val indexHasNewComments = StatementUtil.getColumnIndex(st, "HAS_NEW_COMMENTS")
                val indexAllowRepoExport = StatementUtil.getColumnIndex(st, "ALLOW_REPO_EXPORT")
                val indexEncrypt = StatementUtil.getColumnIndex(st, "ENCRYPT")
                val indexTag = StatementUtil.getColumnIndex(st, "TAG")
                // ACKNOWLEDGEMENT_INFO feeds the _eventInfo property through eventInfoConverter,
                // so this column and its property carry different names.
                val indexAcknowledgementInfo = StatementUtil.getColumnIndex(st, "ACKNOWLEDGEMENT_INFO")
                val indexLastDownloaded = StatementUtil.getColumnIndex(st, "LAST_DOWNLOADED")
                // step moves to the next row and returns false after the last one, which ends the
                // loop. Each pass reads only the current row through the indexes found above.
                while (st.step()) {
                    // Every column is checked with isNull before it is read, so a SQL NULL becomes
                    // a Kotlin null rather than zero or an empty string. Integer flags become
                    // Booleans by comparing with zero, so 2 gives true and 0 gives false. Date
                    // columns are read as Long and passed to dateLongConverter.toDate. Every
                    // converter also receives null when its column is NULL, so each converter
                    // decides what a missing value becomes. _id and the comment count are narrowed
                    // from Long with toInt.
                    val fileEntity = FileEntity2(
                            _id = if (st.isNull(indexId)) null else st.getLong(indexId).toInt(),
                            _localId = dao.fileLocalIdConverter.convertToEntityProperty(if (st.isNull(indexLocalId)) null else st.getText(indexLocalId)),
                            _name = if (st.isNull(indexName)) null else st.getText(indexName),
                            _link = if (st.isNull(indexLink)) null else st.getText(indexLink),
                            _type = dao.fileTypeXConverter.toFileTypeX(if (st.isNull(indexType)) null else st.getLong(indexType).toInt()), _endDate = dao.dateLongConverter.toDate(if (st.isNull(indexEndDate)) null else st.getLong(indexEndDate)), _startDate = dao.dateLongConverter.toDate(if (st.isNull(indexStartDate)) null else st.getLong(indexStartDate)), _mimeType = if (st.isNull(indexMimeType)) null else st.getText(indexMimeType),
                            _description = if (st.isNull(indexDescription)) null else st.getText(indexDescription),
                            _lastModifiedDate = dao.dateLongConverter.toDate(if (st.isNull(indexLastModified)) null else st.getLong(indexLastModified)), _isFavorite = if (st.isNull(indexIsFavorite)) null else st.getLong(indexIsFavorite).toInt() != 0,
                            _lastOpenedDate = dao.dateLongConverter.toDate(if (st.isNull(indexLastOpened)) null else st.getLong(indexLastOpened)), _versionId = if (st.isNull(indexVersionId)) null else st.getLong(indexVersionId),
                            _hash = if (st.isNull(indexHash)) null else st.getText(indexHash),
                            _size = if (st.isNull(indexSize)) null else st.getLong(indexSize),
                            _notes = if (st.isNull(indexNotes)) null else st.getText(indexNotes),
                            _owner = if (st.isNull(indexOwner)) null else st.getText(indexOwner),
                            _version = if (st.isNull(indexVersion)) null else st.getText(indexVersion),
                            _author = if (st.isNull(indexAuthor)) null else st.getText(indexAuthor),
                            _subject = if (st.isNull(indexSubject)) null else st.getText(indexSubject),
                            _keywords = if (st.isNull(indexKeywords)) null else st.getText(indexKeywords),
                            _folderId = if (st.isNull(indexFolderId)) null else st.getLong(indexFolderId),
                            _repositoryId = if (st.isNull(indexRepositoryId)) null else st.getLong(indexRepositoryId),
                            _permissions = if (st.isNull(indexPermissions)) null else st.getLong(indexPermissions),
                            _canEmail = if (st.isNull(indexCanEmail)) null else st.getLong(indexCanEmail).toInt() != 0,
                            _canPrint = if (st.isNull(indexCanPrint)) null else st.getLong(indexCanPrint).toInt() != 0,
                            _canAnnotate = if (st.isNull(indexCanAnnotate)) null else st.getLong(indexCanAnnotate).toInt() != 0,
                            _isExportable = if (st.isNull(indexExportable)) null else st.getLong(indexExportable).toInt() != 0,
                            _isEditable = if (st.isNull(indexEditable)) null else st.getLong(indexEditable).toInt() != 0,
                            _checkedOut = if (st.isNull(indexCheckedOutUser)) null else st.getText(indexCheckedOutUser),
                            _isDownloaded = if (st.isNull(indexIsDownloaded)) null else st.getLong(indexIsDownloaded).toInt() != 0,
                            _logicalFilePath = if (st.isNull(indexLogicalFilePath)) null else st.getText(indexLogicalFilePath),
                            _entityType = dao.entityTypeConverter.convertToEntityProperty(if (st.isNull(indexEntityType)) null else st.getText(indexEntityType)), _isRoamingEnabled = if (st.isNull(indexRoaming)) null else st.getLong(indexRoaming).toInt() != 0,
                            _categories = dao.categoryTypeConverter.convertToEntityProperty(if (st.isNull(indexCategories)) null else st.getText(indexCategories)), _transferMethod = dao.transferMethodConverter.convertToEntityProperty(if (st.isNull(indexTransferMethod)) null else st.getLong(indexTransferMethod).toInt()), _hashingAlgorithm = if (st.isNull(indexHashAlgorithm)) null else st.getText(indexHashAlgorithm),
                            _priority = dao.transferPriorityConverter.convertToEntityProperty(if (st.isNull(indexPriority)) null else st.getLong(indexPriority).toInt()), _latestVersionId = if (st.isNull(indexLatestVersionId)) null else st.getLong(indexLatestVersionId)
                            , _createdDate = dao.dateLongConverter.toDate(if (st.isNull(indexCreated)) null else st.getLong(indexCreated)), _createdBy = if (st.isNull(indexCreatedBy)) null else st.getText(indexCreatedBy),
                            _importance = if(st.isNull(indexImportance)) null else st.getText(indexImportance),
                            _isOnlineOnly = if (st.isNull(indexOnlineOnly)) null else st.getLong(indexOnlineOnly).toInt() != 0,
                            _force = if (st.isNull(indexForce)) null else st.getLong(indexForce).toInt() != 0,
                            _contentExternalId = if (st.isNull(indexContentExternalId)) null else st.getText(indexContentExternalId),
                            _isRequired = if (st.isNull(indexRequired)) null else st.getLong(indexRequired).toInt() != 0,
                            _isAcknowledgementRequired = if (st.isNull(indexAcknowledgementRequired)) null else st.getLong(indexAcknowledgementRequired).toInt() != 0,
                            _watermarkEnabled = if (st.isNull(indexWatermark)) null else st.getLong(indexWatermark).toInt() != 0,
                            _canShareLink = if (st.isNull(indexCanShareLink)) null else st.getLong(indexCanShareLink).toInt() != 0,
                            _isSharedLink = if (st.isNull(indexIsSharedLink)) null else st.getLong(indexIsSharedLink).toInt() != 0,
                            _commentsCount = if (st.isNull(indexTotalComments)) null else st.getLong(indexTotalComments).toInt(),
                            _hasNewComments = if (st.isNull(indexHasNewComments)) null else st.getLong(indexHasNewComments).toInt() != 0,
                            _allowRepoExport = if (st.isNull(indexAllowRepoExport)) null else st.getLong(indexAllowRepoExport).toInt() != 0,
                            _encrypted = if (st.isNull(indexEncrypt)) null else st.getLong(indexEncrypt).toInt() != 0,
                            _tag = if (st.isNull(indexTag)) null else st.getText(indexTag),
                            _eventInfo = dao.eventInfoConverter.convertToEntityProperty(if (st.isNull(indexAcknowledgementInfo)) null else st.getText(indexAcknowledgementInfo)), _lastDownloadedDate = dao.dateLongConverter.toDate(if (st.isNull(indexLastDownloaded)) null else st.getLong(indexLastDownloaded))
                    )
                    // Entities are appended in the order the statement returns rows, so any
                    // ordering comes from the query itself.
                    fileEntities.add(fileEntity)
                }
                // Returning inside the try still runs the finally block, so the statement is
                // closed after the full list is built and before the caller receives it.
                return fileEntities
            } finally {
                // Closing here runs on success and on failure alike, including an exception thrown
                // by a converter partway through a row. The prepared statement is therefore
                // released on every path out of the function.
                st.close()
            }
        }
    }
}
