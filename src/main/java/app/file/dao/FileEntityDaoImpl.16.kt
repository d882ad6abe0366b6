/*
 * Reads file records from a database query into FileEntity2 objects. The class holds the
 * converters that turn stored column values into entity property types. Its companion function
 * queryFiles takes an instance of the class so it can reach those private converters and
 * fileTypeName. queryFiles fills the query's parameters in a fixed positional order: patterns
 * twice, the parent id, one value per file type, then a flag and pattern pair given twice. It then
 * finds each column's index by name and walks the rows, turning every column into a nullable value
 * and building one entity per row. The statement is closed whether the function returns or throws.
 */
package app.file.dao

import ae.p_2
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
import le.c_2
import java.util.ArrayList

/**
 * Each constructor parameter is a converter that queryFiles uses to turn a raw column value (text
 * or a 64-bit integer) into a typed entity property. Because they are private, code outside the
 * class can only use them through an instance passed to the companion function, which is why
 * queryFiles takes a dao argument.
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
) : FileEntityDao {

    companion object {
        // Runs the query, binding its arguments, and maps every result row to a file entity.
        @JvmStatic
        fun queryFiles(
            _query: String,
            patterns: String,
            parentId: Long,
            fileTypes: List<FileType>,
            dao: FileEntityDaoImpl,
            mimeArrSize: Int,
            useLike: Boolean,
            mimeLike: String,
            _connection: c_2
        ): List<FileEntity2> {
            // The statement object is built from the caller's connection and query text. Every
            // later binding and read works on this one object, and the finally block releases it,
            // so nothing opened here outlives the call.
            val _stmt = _connection.w3(_query)
            // try/finally and not catch: a failure while binding, finding columns or reading rows
            // still closes the statement, and the exception reaches the caller unchanged.
            try {
                // bind the fixed leading values (patterns, parentId)
                _stmt.Z3(1, patterns)
                // The same patterns value goes into positions 1 and 2, so the query text must hold
                // two placeholders that both take it, ahead of the parent id at position 3.
                _stmt.Z3(2, patterns)
                // Parameter positions start at 1, so the three fixed values take 1, 2 and 3. The
                // variable part of the list therefore begins at 4.
                _stmt.bindLong(3, parentId)

                // index starts just after the three fixed positions and moves up by one per file
                // type. With types [A, B], A goes to 4 and B to 5.
                var index = 4
                // The file types are bound in list order, each as the name returned by
                // dao.fileTypeName. An empty list binds nothing here, and the trailing values then
                // begin at position 4.
                for (ft in fileTypes) {
                    _stmt.Z3(index, dao.fileTypeName(ft))
                    index++
                }

                // after the file type list, the flag and the pattern are each bound twice
                val likeFlag = if (useLike) 1L else 0L

                // The trailing positions are computed from mimeArrSize and not from index. They
                // follow straight after the file type values only when mimeArrSize equals
                // fileTypes.size. With 2 types and mimeArrSize 2, the flag goes to 6, the pattern
                // to 7, the flag again to 8 and the pattern again to 9.
                _stmt.bindLong(4 + mimeArrSize, likeFlag)
                // The pattern sits one position after its flag. This offset gives the mimeLike
                // value that pairs with each occurrence of the flag in the query text.
                _stmt.Z3(5 + mimeArrSize, mimeLike)
                // The second flag and pattern pair repeats the first at offsets 6 and 7. The query
                // text therefore needs two flag/pattern placeholder pairs after the file type
                // list, four placeholders in all.
                _stmt.bindLong(6 + mimeArrSize, likeFlag)
                // This is the last bound position, 7 + mimeArrSize. With an empty type list and
                // mimeArrSize 0, the full parameter count is 7.
                _stmt.Z3(7 + mimeArrSize, mimeLike)

                // column indexes
                val _columnIndexOfId     = p_2.d(_stmt, "_id")
                // Column indexes are looked up once, by the result's column names, before any row
                // is read. Each row then reads by index, so the order of columns in the query's
                // SELECT does not matter, but every name listed here must match a column the query
                // returns.
                val _columnIndexOfLocalId = p_2.d(_stmt, "LOCAL_ID")
                val _columnIndexOfName   = p_2.d(_stmt, "NAME")
                val _columnIndexOfLink   = p_2.d(_stmt, "LINK")
                val _columnIndexOfFileType = p_2.d(_stmt, "TYPE")
                val _columnIndexOfEndTime = p_2.d(_stmt, "END_DATE")
                val _columnIndexOfStartTime = p_2.d(_stmt, "START_DATE")
                val _columnIndexOfMimeType = p_2.d(_stmt, "MIME_TYPE")
                val _columnIndexOfDescription = p_2.d(_stmt, "DESCRIPTION")
                val _columnIndexOfLastModifiedDate = p_2.d(_stmt, "LAST_MODIFIED")
                val _columnIndexOfFavorite = p_2.d(_stmt, "IS_FAVORITE")
                val _columnIndexOfLastOpened = p_2.d(_stmt, "LAST_OPENED")
                val _columnIndexOfVersionId = p_2.d(_stmt, "VERSION_ID")
                val _columnIndexOfHash = p_2.d(_stmt, "HASH")
                val _columnIndexOfSize = p_2.d(_stmt, "SIZE")
                val _columnIndexOfNotes = p_2.d(_stmt, "NOTES")
                val _columnIndexOfOwner = p_2.d(_stmt, "OWNER")
                val _columnIndexOfVersion = p_2.d(_stmt, "VERSION")
                val _columnIndexOfAuthor = p_2.d(_stmt, "AUTHOR")
                val _columnIndexOfSubject = p_2.d(_stmt, "SUBJECT")
                val _columnIndexOfKeywords = p_2.d(_stmt, "KEYWORDS")
                val _columnIndexOfFolderId = p_2.d(_stmt, "FOLDER_ID")
                val _columnIndexOfRepositoryId = p_2.d(_stmt, "REPOSITORY_ID")
                val _columnIndexOfPermissions = p_2.d(_stmt, "PERMISSIONS")
                val _columnIndexOfCanEmail = p_2.d(_stmt, "CAN_EMAIL")
                val _columnIndexOfCanPrint = p_2.d(_stmt, "CAN_PRINT")
                val _columnIndexOfCanAnnotate = p_2.d(_stmt, "CAN_ANNOTATE")
                val _columnIndexOfExportable = p_2.d(_stmt, "EXPORTABLE")
                val _columnIndexOfEditable = p_2.d(_stmt, "EDITABLE")
                val _columnIndexOfCheckedOutUser = p_2.d(_stmt, "CHECKED_OUT_USER")
                val _columnIndexOfIsDownloaded = p_2.d(_stmt, "IS_DOWNLOADED")
                val _columnIndexOfLogicalFilePath = p_2.d(_stmt, "LOGICAL_FILE_PATH")
                val _columnIndexOfEntityType = p_2.d(_stmt, "ENTITY_TYPE")
                val _columnIndexOfRoaming = p_2.d(_stmt, "ROAMING")
                val _columnIndexOfCategories = p_2.d(_stmt, "CATEGORIES")
                val _columnIndexOfTransferMethod = p_2.d(_stmt, "TRANSFER_METHOD")
                val _columnIndexOfHashAlgorithm = p_2.d(_stmt, "HASH_ALGORITHM")
                val _columnIndexOfPriority = p_2.d(_stmt, "PRIORITY")
                val _columnIndexOfLatestVersionId = p_2.d(_stmt, "LATEST_VERSIOND_ID")
                val _columnIndexOfCreated = p_2.d(_stmt, "CREATED")
                val _columnIndexOfCreatedBy = p_2.d(_stmt, "CREATED_BY")
                val _columnIndexOfImportance = p_2.d(_stmt, "IMPORTANCE")
                val _columnIndexOfOnlineOnly = p_2.d(_stmt, "ONLINE_ONLY")
                val _columnIndexOfForce = p_2.d(_stmt, "FORCE")
                val _columnIndexOfContentExternalId = p_2.d(_stmt, "CONTENT_EXTERNAL_ID")
                val _columnIndexOfRequired = p_2.d(_stmt, "REQUIRED")
                val _columnIndexOfAcknowledgementRequired = p_2.d(_stmt, "ACKNOWLEDGEMENT_REQUIRED")
                val _columnIndexOfWatermark = p_2.d(_stmt, "WATERMARK")
                val _columnIndexOfCanShareLink = p_2.d(_stmt, "CAN_SHARE_LINK")
                val _columnIndexOfSharedLink = p_2.d(_stmt, "IS_SHARED_LINK")
                val _columnIndexOfTotalComments = p_2.d(_stmt, "TOTAL_COMMENTS")
                val _columnIndexOfHasNewComments = p_2.d(_stmt, "HAS_NEW_COMMENTS")
                val _columnIndexOfAllowRepoExport = p_2.d(_stmt, "ALLOW_REPO_EXPORT")
                val _columnIndexOfEncrypt = p_2.d(_stmt, "ENCRYPT")
                val _columnIndexOfTag = p_2.d(_stmt, "TAG")
                val _columnIndexOfAcknowledgementInfo = p_2.d(_stmt, "ACKNOWLEDGEMENT_INFO")
                val _columnIndexOfLastDownloaded = p_2.d(_stmt, "LAST_DOWNLOADED")

                // Starts empty. If the query returns no rows, the loop body never runs and the
                // caller gets an empty list rather than null.
                val _result = ArrayList<FileEntity2>()
                // Each pass of this loop produces exactly one FileEntity2 from the current row and
                // appends it. The list keeps the row order the query returns.
                while (_stmt.p3()) {
                    // Every column read below follows the same rule: a SQL NULL becomes a Kotlin
                    // null, and the typed getter is called only when the column holds a value.
                    // Here the id is stored as a 64-bit integer and narrowed with toInt to fit the
                    // entity's Int id.
                    val _id = if (_stmt.isNull(_columnIndexOfId)) {
                        null
                    } else {
                        _stmt.getLong(_columnIndexOfId).toInt()
                    }

                    // Converter columns get the raw value, or null when the column is NULL. The
                    // converter decides the property value, so how a missing value shows up in the
                    // entity depends on that converter.
                    val _localId = dao.fileLocalIdConverter.convertToEntityProperty(
                        if (_stmt.isNull(_columnIndexOfLocalId)) null else _stmt.e6(_columnIndexOfLocalId)
                    )
                    val _name = if (_stmt.isNull(_columnIndexOfName)) null else _stmt.e6(_columnIndexOfName)
                    val _link = if (_stmt.isNull(_columnIndexOfLink)) null else _stmt.e6(_columnIndexOfLink)
                    // The file type is stored as an integer, narrowed to Int before it reaches
                    // fileTypeXConverter.toFileTypeX.
                    val _fileType = dao.fileTypeXConverter.toFileTypeX(
                        if (_stmt.isNull(_columnIndexOfFileType)) null else _stmt.getLong(_columnIndexOfFileType).toInt()
                    )
                    // Date columns are read as 64-bit integers and handed to
                    // dateLongConverter.toDate. The same pattern repeats for start, last modified,
                    // last opened, created and last downloaded.
                    val _endTime = dao.dateLongConverter.toDate(
                        if (_stmt.isNull(_columnIndexOfEndTime)) null else _stmt.getLong(_columnIndexOfEndTime)
                    )
                    val _startTime = dao.dateLongConverter.toDate(
                        if (_stmt.isNull(_columnIndexOfStartTime)) null else _stmt.getLong(_columnIndexOfStartTime)
                    )
                    val _mimeType = if (_stmt.isNull(_columnIndexOfMimeType)) null else _stmt.e6(_columnIndexOfMimeType)
                    val _description = if (_stmt.isNull(_columnIndexOfDescription)) null else _stmt.e6(_columnIndexOfDescription)
                    val _lastModifiedDate = dao.dateLongConverter.toDate(
                        if (_stmt.isNull(_columnIndexOfLastModifiedDate)) null else _stmt.getLong(_columnIndexOfLastModifiedDate)
                    )
                    // Flag columns are stored as integers and kept three-state: NULL gives null, 0
                    // gives false, and 1 gives true. Every other Boolean column in this loop
                    // follows the same rule.
                    val _isFavorite = if (_stmt.isNull(_columnIndexOfFavorite)) null else (_stmt.getLong(_columnIndexOfFavorite).toInt() != 0)
                    val _lastOpened = dao.dateLongConverter.toDate(
                        if (_stmt.isNull(_columnIndexOfLastOpened)) null else _stmt.getLong(_columnIndexOfLastOpened)
                    )
                    // Identifier, size and permission columns stay as 64-bit Long values with no
                    // narrowing, unlike the row id and total comments.
                    val _versionId = if (_stmt.isNull(_columnIndexOfVersionId)) null else _stmt.getLong(_columnIndexOfVersionId)
                    val _hash = if (_stmt.isNull(_columnIndexOfHash)) null else _stmt.e6(_columnIndexOfHash)
                    val _size = if (_stmt.isNull(_columnIndexOfSize)) null else _stmt.getLong(_columnIndexOfSize)
                    val _notes = if (_stmt.isNull(_columnIndexOfNotes)) null else _stmt.e6(_columnIndexOfNotes)
                    val _owner = if (_stmt.isNull(_columnIndexOfOwner)) null else _stmt.e6(_columnIndexOfOwner)
                    val _version = if (_stmt.isNull(_columnIndexOfVersion)) null else _stmt.e6(_columnIndexOfVersion)
                    val _author = if (_stmt.isNull(_columnIndexOfAuthor)) null else _stmt.e6(_columnIndexOfAuthor)
                    val _subject = if (_stmt.isNull(_columnIndexOfSubject)) null else _stmt.e6(_columnIndexOfSubject)
                    val _keywords = if (_stmt.isNull(_columnIndexOfKeywords)) null else _stmt.e6(_columnIndexOfKeywords)
                    val _folderId = if (_stmt.isNull(_columnIndexOfFolderId)) null else _stmt.getLong(_columnIndexOfFolderId)
                    val _repositoryId = if (_stmt.isNull(_columnIndexOfRepositoryId)) null else _stmt.getLong(_columnIndexOfRepositoryId)
                    val _permissions = if (_stmt.isNull(_columnIndexOfPermissions)) null else _stmt.getLong(_columnIndexOfPermissions)
                    val _canEmail = if (_stmt.isNull(_columnIndexOfCanEmail)) null else (_stmt.getLong(_columnIndexOfCanEmail).toInt() != 0)
                    val _canPrint = if (_stmt.isNull(_columnIndexOfCanPrint)) null else (_stmt.getLong(_columnIndexOfCanPrint).toInt() != 0)
                    val _canAnnotate = if (_stmt.isNull(_columnIndexOfCanAnnotate)) null else (_stmt.getLong(_columnIndexOfCanAnnotate).toInt() != 0)
                    val _exportable = if (_stmt.isNull(_columnIndexOfExportable)) null else (_stmt.getLong(_columnIndexOfExportable).toInt() != 0)
                    val _editable = if (_stmt.isNull(_columnIndexOfEditable)) null else (_stmt.getLong(_columnIndexOfEditable).toInt() != 0)
                    val _checkedOutUser = if (_stmt.isNull(_columnIndexOfCheckedOutUser)) null else _stmt.e6(_columnIndexOfCheckedOutUser)
                    val _downloaded = if (_stmt.isNull(_columnIndexOfIsDownloaded)) null else (_stmt.getLong(_columnIndexOfIsDownloaded).toInt() != 0)
                    val _logicalFilePath = if (_stmt.isNull(_columnIndexOfLogicalFilePath)) null else _stmt.e6(_columnIndexOfLogicalFilePath)
                    // Entity type, categories and acknowledgement info are stored as text and
                    // rebuilt into typed values by their converters.
                    val _entityType = dao.entityTypeConverter.convertToEntityProperty(
                        if (_stmt.isNull(_columnIndexOfEntityType)) null else _stmt.e6(_columnIndexOfEntityType)
                    )
                    val _roaming = if (_stmt.isNull(_columnIndexOfRoaming)) null else (_stmt.getLong(_columnIndexOfRoaming).toInt() != 0)
                    // A single text column holds all the categories. Turning that text into the
                    // categories property is entirely up to categoryTypeConverter.
                    val _categories = dao.categoryTypeConverter.convertToEntityProperty(
                        if (_stmt.isNull(_columnIndexOfCategories)) null else _stmt.e6(_columnIndexOfCategories)
                    )
                    // Transfer method and priority are stored as integers and narrowed to Int
                    // before their converters map them to typed values.
                    val _transferMethod = dao.transferMethodConverter.convertToEntityProperty(
                        if (_stmt.isNull(_columnIndexOfTransferMethod)) null else _stmt.getLong(_columnIndexOfTransferMethod).toInt()
                    )
                    val _hashAlgorithm = if (_stmt.isNull(_columnIndexOfHashAlgorithm)) null else _stmt.e6(_columnIndexOfHashAlgorithm)
                    val _transferPriority = dao.transferPriorityConverter.convertToEntityProperty(
                        if (_stmt.isNull(_columnIndexOfPriority)) null else _stmt.getLong(_columnIndexOfPriority).toInt()
                    )
                    val _latestVersionId = if (_stmt.isNull(_columnIndexOfLatestVersionId)) null else _stmt.getLong(_columnIndexOfLatestVersionId)
                    val _created = dao.dateLongConverter.toDate(if (_stmt.isNull(_columnIndexOfCreated)) null else _stmt.getLong(_columnIndexOfCreated))
                    val _createdBy = if (_stmt.isNull(_columnIndexOfCreatedBy)) null else _stmt.e6(_columnIndexOfCreatedBy)
                    val _importance = if (_stmt.isNull(_columnIndexOfImportance)) null else _stmt.e6(_columnIndexOfImportance)
                    val _onlineOnly = if (_stmt.isNull(_columnIndexOfOnlineOnly)) null else (_stmt.getLong(_columnIndexOfOnlineOnly).toInt() != 0)
                    val _force = if (_stmt.isNull(_columnIndexOfForce)) null else (_stmt.getLong(_columnIndexOfForce).toInt() != 0)
                    val _contentExternalId = if (_stmt.isNull(_columnIndexOfContentExternalId)) null else _stmt.e6(_columnIndexOfContentExternalId)
                    val _required = if (_stmt.isNull(_columnIndexOfRequired)) null else (_stmt.getLong(_columnIndexOfRequired).toInt() != 0)
                    val _acknowledgementRequired = if (_stmt.isNull(_columnIndexOfAcknowledgementRequired)) null else (_stmt.getLong(_columnIndexOfAcknowledgementRequired).toInt() != 0)
                    val _watermark = if (_stmt.isNull(_columnIndexOfWatermark)) null else (_stmt.getLong(_columnIndexOfWatermark).toInt() != 0)
                    val _canShareLink = if (_stmt.isNull(_columnIndexOfCanShareLink)) null else (_stmt.getLong(_columnIndexOfCanShareLink).toInt() != 0)
                    val _isSharedLink = if (_stmt.isNull(_columnIndexOfSharedLink)) null else (_stmt.getLong(_columnIndexOfSharedLink).toInt() != 0)
                    // The comment count is the one plain numeric column narrowed to Int here. It
                    // stays null when the column is NULL, not 0.
                    val _totalComments = if (_stmt.isNull(_columnIndexOfTotalComments)) null else _stmt.getLong(_columnIndexOfTotalComments).toInt()
                    val _hasNewComments = if (_stmt.isNull(_columnIndexOfHasNewComments)) null else (_stmt.getLong(_columnIndexOfHasNewComments).toInt() != 0)
                    val _allowRepoExport = if (_stmt.isNull(_columnIndexOfAllowRepoExport)) null else (_stmt.getLong(_columnIndexOfAllowRepoExport).toInt() != 0)
                    val _encrypt = if (_stmt.isNull(_columnIndexOfEncrypt)) null else (_stmt.getLong(_columnIndexOfEncrypt).toInt() != 0)
                    val _tag = if (_stmt.isNull(_columnIndexOfTag)) null else _stmt.e6(_columnIndexOfTag)
                    // The acknowledgement info column is text, passed to eventInfoConverter as it
                    // is read.
                    val _ackInfo = dao.eventInfoConverter.convertToEntityProperty(
                        if (_stmt.isNull(_columnIndexOfAcknowledgementInfo)) null else _stmt.e6(_columnIndexOfAcknowledgementInfo)
                    )
                    val _lastDownloaded = dao.dateLongConverter.toDate(
                        if (_stmt.isNull(_columnIndexOfLastDownloaded)) null else _stmt.getLong(_columnIndexOfLastDownloaded)
                    )

                    // FileEntity2 is built from positional arguments, so this order must match its
                    // constructor exactly. The numbers beside each argument give its position (57
                    // in all). Swapping two arguments of the same type, such as two Boolean flags,
                    // would still compile but would put values into the wrong properties.
                    _result.add(
                        FileEntity2(
                            _id,                                      // 1
                            _localId,                                // 2
                            _name,                                   // 3
                            _link,                                   // 4
                            _fileType,                               // 5
                            _endTime,                                // 6
                            _startTime,                              // 7
                            _mimeType,                               // 8
                            _description,                            // 9
                            _lastModifiedDate,                       // 10
                            _isFavorite,                             // 11
                            _lastOpened,                             // 12
                            _versionId,                              // 13
                            _hash,                                   // 14
                            _size,                                   // 15
                            _notes,                                  // 16
                            _owner,                                  // 17
                            _version,                                // 18
                            _author,                                 // 19
                            _subject,                                // 20
                            _keywords,                               // 21
                            _folderId,                               // 22
                            _repositoryId,                           // 23
                            _permissions,                            // 24
                            _canEmail,                               // 25
                            _canPrint,                               // 26
                            _canAnnotate,                            // 27
                            _exportable,                             // 28
                            _editable,                               // 29
                            _checkedOutUser,                         // 30
                            _downloaded,                             // 31
                            _logicalFilePath,                        // 32
                            _entityType,                             // 33
                            _roaming,                                // 34
                            _categories,                             // 35
                            _transferMethod,                         // 36
                            _hashAlgorithm,                          // 37
                            _transferPriority,                       // 38
                            _latestVersionId,                        // 39
                            _created,                                // 40
                            _createdBy,                              // 41
                            _importance,                             // 42
                            _onlineOnly,                             // 43
                            _force,                                  // 44
                            _contentExternalId,                      // 45
                            _required,                               // 46
                            _acknowledgementRequired,                // 47
                            _watermark,                              // 48
                            _canShareLink,                           // 49
                            _isSharedLink,                           // 50
                            _totalComments,                          // 51
                            _hasNewComments,                         // 52
                            _allowRepoExport,                        // 53
                            _encrypt,                                // 54
                            _tag,                                    // 55
                            _ackInfo,                                // 56
                            _lastDownloaded                          // 57
                        )
                    )
                }
                // The return happens inside try, so the finally block still closes the statement
                // before the list reaches the caller. The list holds only built entities, with no
                // link back to the statement.
                return _result
            } finally {
                // Runs on both normal return and exception. The statement is used only inside this
                // call, so closing it here ends its use.
                _stmt.close()
            }
        }
    }
}
