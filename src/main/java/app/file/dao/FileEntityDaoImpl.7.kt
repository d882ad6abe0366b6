/*
 * Runs one prepared SQL query and turns every result row into a FileEntity2, using the injected
 * converters for columns that hold encoded values. The query takes a folder id, a text query, one
 * value per requested file type, then a favourite flag and a name query that are each passed
 * twice. Column positions are looked up by name once, then reused for every row. The statement is
 * closed when reading ends, whether it finishes normally or throws.
 */
package app.file.dao

import ae.p_2

import com.lanrilor.contentsdk.entities.typeConverter.CategoryTypeConverter
import com.lanrilor.contentsdk.entities.typeConverter.DateLongConverter
import com.lanrilor.contentsdk.entities.typeConverter.EntityTypeConverter
import com.lanrilor.contentsdk.entities.typeConverter.EventInfoConverter
import com.lanrilor.contentsdk.entities.typeConverter.FileLocalIdConverter
import com.lanrilor.contentsdk.entities.typeConverter.FileTypeXConverter
import com.lanrilor.contentsdk.entities.typeConverter.TransferMethodConverter
import com.lanrilor.contentsdk.entities.typeConverter.TransferPriorityConverter
import com.lanrilor.contentsdk.enums.FileType

import app.data.FileEntity2

import le.c_2

/**
 * Holds one converter for each column kind that is stored in a different form from its entity
 * property: local ids, file types, dates as long values, entity types, categories, transfer
 * methods, priorities and acknowledgement info. The same dateLongConverter serves all six date
 * columns.
 */
class FileEntityDaoImpl(
    val fileLocalIdConverter: FileLocalIdConverter,
    val fileTypeXConverter: FileTypeXConverter,
    val dateLongConverter: DateLongConverter,
    val entityTypeConverter: EntityTypeConverter,
    val categoryTypeConverter: CategoryTypeConverter,
    val transferMethodConverter: TransferMethodConverter,
    val transferPriorityConverter: TransferPriorityConverter,
    val eventInfoConverter: EventInfoConverter
) : FileEntityDao2 {

    /**
     * Builds the result eagerly into a list, so the statement can be closed before returning. The
     * sql must declare its placeholders in the order bound below: position 1 for folderId, 2 for
     * query, one per entry of fileTypes, then four more placed relative to extraBinds.
     */
    private fun queryFiles(
        sql: String,
        folderId: Long,
        query: String,
        fileTypes: List<FileType>,
        extraBinds: Int,
        isFavouriteSearch: Boolean,
        nameQuery: String,
        connection: c_2
    ): List<FileEntity2> {
        // The statement obtained here is owned by this method and is released only in the finally
        // block below.
        val stmt = connection.w3(sql)
        // The try expression's value is the list built inside it, so the finally block runs after
        // the list is complete but before the caller receives it.
        return try {
            // Placeholder positions start at 1, not 0, so folderId takes the first slot and query
            // the second.
            var index = 1
            stmt.bindLong(index, folderId)
            index++
            stmt.Z3(index, query)
            index++
            for (type in fileTypes) {
                stmt.Z3(index, fileTypeName(type))
                index++
            }
            // The remaining arguments are placed after the file type placeholders.
            val favFlag = if (isFavouriteSearch) 1L else 0L
            // These four positions do not use the running index, so they line up after the type
            // placeholders only when extraBinds equals fileTypes.size. With two types, the types
            // sit at 3 and 4, and then the flag goes to 5, the name query to 6, the flag again to
            // 7 and the name query again to 8. A favourite search passes 1, any other search
            // passes 0.
            stmt.bindLong(extraBinds + 3, favFlag)
            stmt.Z3(extraBinds + 4, nameQuery)
            stmt.bindLong(extraBinds + 5, favFlag)
            stmt.Z3(extraBinds + 6, nameQuery)
            // Column positions are resolved by column name once, before any row is read, so the
            // sql may return the columns in any order as long as each named column is present.
            val idIndex = p_2.d(stmt, "_id")
            val localIdIndex = p_2.d(stmt, "LOCAL_ID")
            val nameIndex = p_2.d(stmt, "NAME")
            val linkIndex = p_2.d(stmt, "LINK")
            val typeIndex = p_2.d(stmt, "TYPE")
            val endDateIndex = p_2.d(stmt, "END_DATE")
            val startDateIndex = p_2.d(stmt, "START_DATE")
            val mimeTypeIndex = p_2.d(stmt, "MIME_TYPE")
            val descriptionIndex = p_2.d(stmt, "DESCRIPTION")
            val lastModifiedIndex = p_2.d(stmt, "LAST_MODIFIED")
            val isFavoriteIndex = p_2.d(stmt, "IS_FAVORITE")
            val lastOpenedIndex = p_2.d(stmt, "LAST_OPENED")
            val versionIdIndex = p_2.d(stmt, "VERSION_ID")
            val hashIndex = p_2.d(stmt, "HASH")
            val sizeIndex = p_2.d(stmt, "SIZE")
            val notesIndex = p_2.d(stmt, "NOTES")
            val ownerIndex = p_2.d(stmt, "OWNER")
            val versionIndex = p_2.d(stmt, "VERSION")
            val authorIndex = p_2.d(stmt, "AUTHOR")
            val subjectIndex = p_2.d(stmt, "SUBJECT")
            val keywordsIndex = p_2.d(stmt, "KEYWORDS")
            val folderIdIndex = p_2.d(stmt, "FOLDER_ID")
            val repositoryIdIndex = p_2.d(stmt, "REPOSITORY_ID")
            val permissionsIndex = p_2.d(stmt, "PERMISSIONS")
            val canEmailIndex = p_2.d(stmt, "CAN_EMAIL")
            val canPrintIndex = p_2.d(stmt, "CAN_PRINT")
            val canAnnotateIndex = p_2.d(stmt, "CAN_ANNOTATE")
            val exportableIndex = p_2.d(stmt, "EXPORTABLE")
            val editableIndex = p_2.d(stmt, "EDITABLE")
            val checkedOutUserIndex = p_2.d(stmt, "CHECKED_OUT_USER")
            val isDownloadedIndex = p_2.d(stmt, "IS_DOWNLOADED")
            val logicalFilePathIndex = p_2.d(stmt, "LOGICAL_FILE_PATH")
            val entityTypeIndex = p_2.d(stmt, "ENTITY_TYPE")
            val roamingIndex = p_2.d(stmt, "ROAMING")
            val categoriesIndex = p_2.d(stmt, "CATEGORIES")
            val transferMethodIndex = p_2.d(stmt, "TRANSFER_METHOD")
            val hashAlgorithmIndex = p_2.d(stmt, "HASH_ALGORITHM")
            val priorityIndex = p_2.d(stmt, "PRIORITY")
            val latestVersionIdIndex = p_2.d(stmt, "LATEST_VERSIOND_ID")
            val createdIndex = p_2.d(stmt, "CREATED")
            val createdByIndex = p_2.d(stmt, "CREATED_BY")
            val importanceIndex = p_2.d(stmt, "IMPORTANCE")
            val onlineOnlyIndex = p_2.d(stmt, "ONLINE_ONLY")
            val forceIndex = p_2.d(stmt, "FORCE")
            val contentExternalIdIndex = p_2.d(stmt, "CONTENT_EXTERNAL_ID")
            val requiredIndex = p_2.d(stmt, "REQUIRED")
            val acknowledgementRequiredIndex = p_2.d(stmt, "ACKNOWLEDGEMENT_REQUIRED")
            val watermarkIndex = p_2.d(stmt, "WATERMARK")
            val canShareLinkIndex = p_2.d(stmt, "CAN_SHARE_LINK")
            val isSharedLinkIndex = p_2.d(stmt, "IS_SHARED_LINK")
            val totalCommentsIndex = p_2.d(stmt, "TOTAL_COMMENTS")
            val hasNewCommentsIndex = p_2.d(stmt, "HAS_NEW_COMMENTS")
            val allowRepoExportIndex = p_2.d(stmt, "ALLOW_REPO_EXPORT")
            val encryptIndex = p_2.d(stmt, "ENCRYPT")
            val tagIndex = p_2.d(stmt, "TAG")
            val acknowledgementInfoIndex = p_2.d(stmt, "ACKNOWLEDGEMENT_INFO")
            val lastDownloadedIndex = p_2.d(stmt, "LAST_DOWNLOADED")
            // Stays empty when the query returns no rows, so callers get an empty list rather than
            // null.
            val results = mutableListOf<FileEntity2>()
            // Each pass of the loop reads the current row and appends exactly one entity, so the
            // result keeps the row order of the query.
            while (stmt.p3()) {
                // The stored id is read as a Long and narrowed to Int for the entity; a NULL
                // column gives a null id instead of 0.
                val id = if (stmt.isNull(idIndex)) null else stmt.getLong(idIndex).toInt()
                val localIdText = if (stmt.isNull(localIdIndex)) null else stmt.e6(localIdIndex)
                // The converter is always called, and it receives null when the LOCAL_ID column is
                // NULL, so null handling is left to the converter.
                val localId = fileLocalIdConverter.convertToEntityProperty(localIdText)
                val name = if (stmt.isNull(nameIndex)) null else stmt.e6(nameIndex)
                val link = if (stmt.isNull(linkIndex)) null else stmt.e6(linkIndex)
                val typeValue = if (stmt.isNull(typeIndex)) null else stmt.getLong(typeIndex).toInt()
                // The file type is stored as an integer and only becomes a typed value through
                // fileTypeXConverter.
                val fileTypeX = fileTypeXConverter.toFileTypeX(typeValue)
                val endDateValue = if (stmt.isNull(endDateIndex)) null else stmt.getLong(endDateIndex)
                // Dates are stored as long values; NULL reaches the converter as null, not as 0.
                val endDate = dateLongConverter.toDate(endDateValue)
                val startDateValue = if (stmt.isNull(startDateIndex)) null else stmt.getLong(startDateIndex)
                val startDate = dateLongConverter.toDate(startDateValue)
                val mimeType = if (stmt.isNull(mimeTypeIndex)) null else stmt.e6(mimeTypeIndex)
                val description = if (stmt.isNull(descriptionIndex)) null else stmt.e6(descriptionIndex)
                val lastModifiedValue = if (stmt.isNull(lastModifiedIndex)) null else stmt.getLong(lastModifiedIndex)
                val lastModified = dateLongConverter.toDate(lastModifiedValue)
                // Flags stored as integers keep three states. NULL stays null, 0 becomes false and
                // any other value becomes true, so a stored 1 gives true.
                val isFavorite = if (stmt.isNull(isFavoriteIndex)) null else stmt.getLong(isFavoriteIndex).toInt() != 0
                val lastOpenedValue = if (stmt.isNull(lastOpenedIndex)) null else stmt.getLong(lastOpenedIndex)
                val lastOpened = dateLongConverter.toDate(lastOpenedValue)
                val versionId = if (stmt.isNull(versionIdIndex)) null else stmt.getLong(versionIdIndex)
                val hash = if (stmt.isNull(hashIndex)) null else stmt.e6(hashIndex)
                val size = if (stmt.isNull(sizeIndex)) null else stmt.getLong(sizeIndex)
                val notes = if (stmt.isNull(notesIndex)) null else stmt.e6(notesIndex)
                val owner = if (stmt.isNull(ownerIndex)) null else stmt.e6(ownerIndex)
                val version = if (stmt.isNull(versionIndex)) null else stmt.e6(versionIndex)
                val author = if (stmt.isNull(authorIndex)) null else stmt.e6(authorIndex)
                val subject = if (stmt.isNull(subjectIndex)) null else stmt.e6(subjectIndex)
                val keywords = if (stmt.isNull(keywordsIndex)) null else stmt.e6(keywordsIndex)
                // Named apart from the folderId parameter, because this is the folder read from
                // each row, not the folder bound to the query.
                val rowFolderId = if (stmt.isNull(folderIdIndex)) null else stmt.getLong(folderIdIndex)
                val repositoryId = if (stmt.isNull(repositoryIdIndex)) null else stmt.getLong(repositoryIdIndex)
                val permissions = if (stmt.isNull(permissionsIndex)) null else stmt.getLong(permissionsIndex)
                val canEmail = if (stmt.isNull(canEmailIndex)) null else stmt.getLong(canEmailIndex).toInt() != 0
                val canPrint = if (stmt.isNull(canPrintIndex)) null else stmt.getLong(canPrintIndex).toInt() != 0
                val canAnnotate = if (stmt.isNull(canAnnotateIndex)) null else stmt.getLong(canAnnotateIndex).toInt() != 0
                val exportable = if (stmt.isNull(exportableIndex)) null else stmt.getLong(exportableIndex).toInt() != 0
                val editable = if (stmt.isNull(editableIndex)) null else stmt.getLong(editableIndex).toInt() != 0
                val checkedOutUser = if (stmt.isNull(checkedOutUserIndex)) null else stmt.e6(checkedOutUserIndex)
                val isDownloaded = if (stmt.isNull(isDownloadedIndex)) null else stmt.getLong(isDownloadedIndex).toInt() != 0
                val logicalFilePath = if (stmt.isNull(logicalFilePathIndex)) null else stmt.e6(logicalFilePathIndex)
                val entityTypeText = if (stmt.isNull(entityTypeIndex)) null else stmt.e6(entityTypeIndex)
                // The entity type is stored as text and converted in the same way as the local id.
                val entityType = entityTypeConverter.convertToEntityProperty(entityTypeText)
                val roaming = if (stmt.isNull(roamingIndex)) null else stmt.getLong(roamingIndex).toInt() != 0
                val categoriesText = if (stmt.isNull(categoriesIndex)) null else stmt.e6(categoriesIndex)
                // All categories of a file come from a single text column that
                // categoryTypeConverter turns into the categories property.
                val categories = categoryTypeConverter.convertToEntityProperty(categoriesText)
                val transferMethodValue = if (stmt.isNull(transferMethodIndex)) null else stmt.getLong(transferMethodIndex).toInt()
                // Transfer method and priority (below) are both stored as integers and each has
                // its own converter.
                val transferMethod = transferMethodConverter.convertToEntityProperty(transferMethodValue)
                val hashAlgorithm = if (stmt.isNull(hashAlgorithmIndex)) null else stmt.e6(hashAlgorithmIndex)
                val priorityValue = if (stmt.isNull(priorityIndex)) null else stmt.getLong(priorityIndex).toInt()
                val priority = transferPriorityConverter.convertToEntityProperty(priorityValue)
                val latestVersionId = if (stmt.isNull(latestVersionIdIndex)) null else stmt.getLong(latestVersionIdIndex)
                val createdValue = if (stmt.isNull(createdIndex)) null else stmt.getLong(createdIndex)
                val created = dateLongConverter.toDate(createdValue)
                val createdBy = if (stmt.isNull(createdByIndex)) null else stmt.e6(createdByIndex)
                val importance = if (stmt.isNull(importanceIndex)) null else stmt.e6(importanceIndex)
                val onlineOnly = if (stmt.isNull(onlineOnlyIndex)) null else stmt.getLong(onlineOnlyIndex).toInt() != 0
                val force = if (stmt.isNull(forceIndex)) null else stmt.getLong(forceIndex).toInt() != 0
                val contentExternalId = if (stmt.isNull(contentExternalIdIndex)) null else stmt.e6(contentExternalIdIndex)
                val required = if (stmt.isNull(requiredIndex)) null else stmt.getLong(requiredIndex).toInt() != 0
                val acknowledgementRequired = if (stmt.isNull(acknowledgementRequiredIndex)) null else stmt.getLong(acknowledgementRequiredIndex).toInt() != 0
                val watermark = if (stmt.isNull(watermarkIndex)) null else stmt.getLong(watermarkIndex).toInt() != 0
                val canShareLink = if (stmt.isNull(canShareLinkIndex)) null else stmt.getLong(canShareLinkIndex).toInt() != 0
                val isSharedLink = if (stmt.isNull(isSharedLinkIndex)) null else stmt.getLong(isSharedLinkIndex).toInt() != 0
                // Unlike the neighbouring flags, the comment count is kept as a plain number and
                // not compared with 0.
                val totalComments = if (stmt.isNull(totalCommentsIndex)) null else stmt.getLong(totalCommentsIndex).toInt()
                val hasNewComments = if (stmt.isNull(hasNewCommentsIndex)) null else stmt.getLong(hasNewCommentsIndex).toInt() != 0
                val allowRepoExport = if (stmt.isNull(allowRepoExportIndex)) null else stmt.getLong(allowRepoExportIndex).toInt() != 0
                val encrypt = if (stmt.isNull(encryptIndex)) null else stmt.getLong(encryptIndex).toInt() != 0
                val tag = if (stmt.isNull(tagIndex)) null else stmt.e6(tagIndex)
                val acknowledgementInfoText = if (stmt.isNull(acknowledgementInfoIndex)) null else stmt.e6(acknowledgementInfoIndex)
                // Acknowledgement info is stored as text and converted by eventInfoConverter, like
                // the other text-encoded columns.
                val acknowledgementInfo = eventInfoConverter.convertToEntityProperty(acknowledgementInfoText)
                val lastDownloadedValue = if (stmt.isNull(lastDownloadedIndex)) null else stmt.getLong(lastDownloadedIndex)
                val lastDownloaded = dateLongConverter.toDate(lastDownloadedValue)
                // Arguments are passed by position, so their order must match FileEntity2's
                // constructor parameter order exactly. Adding a column means reading it above and
                // inserting it at the matching place here.
                val entity = FileEntity2(
                    id, localId, name, link, fileTypeX, endDate, startDate, mimeType, description, lastModified, isFavorite, lastOpened, versionId,
                    hash, size, notes, owner, version, author, subject, keywords, rowFolderId, repositoryId, permissions, canEmail,
                    canPrint, canAnnotate, exportable, editable, checkedOutUser, isDownloaded, logicalFilePath, entityType, roaming, categories, transferMethod, hashAlgorithm,
                    priority, latestVersionId, created, createdBy, importance, onlineOnly, force, contentExternalId, required, acknowledgementRequired, watermark, canShareLink,
                    isSharedLink, totalComments, hasNewComments, allowRepoExport, encrypt, tag, acknowledgementInfo, lastDownloaded
                )
                results.add(entity)
            }
            // Returned as the value of the try expression, after every row has been read.
            results
        } finally {
            // Runs even if binding, a column lookup, a converter or the entity constructor throws,
            // so the statement is released on every path out of the method.
            stmt.close()
        }
    }
}
