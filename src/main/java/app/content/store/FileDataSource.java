/*
 * Stores and queries file rows and their category links in a greenDAO database, building filtered
 * and sorted queries for folders, repositories, categories and free-text search. The constructor
 * takes both DAOs from one DaoSession and precomputes, per document-type group, an array of
 * Type-equals conditions; addFilterConditions copies these into a list that applyConditions ORs
 * onto a query, while every other clause on the same builder is ANDed. Category queries first read
 * CategoryFileEntityMapping rows, turn each file id into an Id-equals condition and pass them
 * through buildMappingQuery. Sort order comes either from method arguments or from the sortType
 * and sortAscending fields, which the category and sorted-folder entry points set before the
 * shared helpers read them. Writes to file rows are followed by applyMappingOperation, which
 * inserts, reconciles or deletes link rows per category id of each file.
 */
package app.content.store;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.comm.exception.ContentModule;
import com.lanrilor.contentsdk.comm.exception.ErrorCode;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.entities.Categories;
import com.lanrilor.contentsdk.entities.CategoryEntity;
import com.lanrilor.contentsdk.entities.CategoryFileEntityMapping;
import com.lanrilor.contentsdk.entities.CategoryFileEntityMappingDao;
import com.lanrilor.contentsdk.entities.DaoSession;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FileEntityDao;
import com.lanrilor.contentsdk.entities.FileLocalId;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.FolderEntityDao;
import com.lanrilor.contentsdk.entities.FolderLocalId;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.enums.DocumentTypeFilterOptions;
import com.lanrilor.contentsdk.enums.EntityPropertiesFilterOptions;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.FileType;
import com.lanrilor.contentsdk.enums.OperationType;
import com.lanrilor.contentsdk.enums.SortType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import annotation2.Annotated;

import app.NonNull2;
import app.content4.FileDao;
import app.logging.Logger2;
import app.ui.FileTypeFilter;
import common.delivery.StringResources;
import filter.EntityFilter;

/**
 * Holds mutable sort state in sortType and sortAscending, shared across calls on one instance;
 * sortType starts null, so any path that sorts from the fields relies on an entry point having set
 * it first.
 */
@VisibleForTesting(otherwise = 3)
public class FileDataSource implements FileDao {

    /**
     * Log tag passed to every logger call in this class.
     */
    public static final String TAG = "FileDbOperation";
    /**
     * Slot counts set the length of each per-type condition array built in the init methods; the
     * loop there writes one condition per file type at indices from 0 upward, so each count bounds
     * how many file types that group can hold.
     */
    public static final int PDF_SLOTS = 2;
    public static final int IMAGE_SLOTS = 6;
    public static final int DOCUMENT_SLOTS = 9;
    public static final int SPREADSHEET_SLOTS = 7;
    public static final int PRESENTATION_SLOTS = 8;
    public static final int BOOK_SLOTS = 2;
    public static final int AUDIO_SLOTS = 6;
    public static final int ARCHIVE_SLOTS = 7;
    public static final int VIDEO_SLOTS = 13;


    /**
     * Both DAOs come from the session given to the constructor; fileDao serves the FileEntity
     * queries and writes except the raw SQL in updateFileTransfer, and mappingDao serves the
     * category-to-file link rows.
     */
    public AbstractDao<FileEntity, Long> fileDao = null;
    @VisibleForTesting
    public AbstractDao<CategoryFileEntityMapping, Long> mappingDao = null;
    public Logger2 logger;

    /**
     * One array per document-type group, filled once by initFilterArrays from the constructor;
     * addFilterConditions reads them without changing them, so the same condition objects are
     * reused across queries.
     */
    public WhereCondition[] pdfTypeFilters;
    public WhereCondition[] imageTypeFilters;
    public WhereCondition[] documentTypeFilters;
    public WhereCondition[] spreadsheetTypeFilters;
    public WhereCondition[] presentationTypeFilters;
    public WhereCondition[] bookTypeFilters;
    public WhereCondition[] audioTypeFilters;
    public WhereCondition[] archiveTypeFilters;
    public WhereCondition[] videoTypeFilters;
    /**
     * Sort settings read by applySort and buildMappingQuery; searchFilesInCategory,
     * getFilesInCategorySorted, searchFilesInCategories and getFilesInFolderSorted overwrite both
     * before querying, so a later call with requiresSort true that goes through none of them
     * reuses the last values written.
     */
    public SortType sortType;
    public boolean sortAscending = true;

    /**
     * Takes the file and mapping DAOs from one session, then builds the type-filter arrays; the
     * arrays must exist before any query that calls addFilterConditions, which is why they are
     * built here.
     */
    public FileDataSource(@NonNull2 DaoSession session,
                          @NonNull2 Logger2 logger) {
        fileDao = session.getFileEntityDao();
        mappingDao = session.getCategoryFileEntityMappingDao();
        this.logger = logger;
        initFilterArrays();
    }

    /**
     * Called once per category id from the Update case of applyMappingOperation: adds the
     * file-category link if findMapping sees none, then drops links to categories absent from the
     * file's list. Because the stale sweep runs for every category in that loop, only the first
     * pass has anything to delete; later passes find the set already reconciled, since links they
     * insert belong to the incoming list.
     */
    @VisibleForTesting
    public void updateCategoryMappings(@NonNull FileEntity incomingFile,
                                       @NonNull Long catId) {
        if (!hasMapping(incomingFile.getId(), catId)) {
            logger.debug(TAG,
                    "handleCategoryUpdates: Inserting mapping " + incomingFile.getId() + "-"
                            + catId);
            insertMapping(incomingFile.getId(), catId);
        }
        removeStaleMappings(incomingFile);
    }

    /**
     * Being final, it cannot be overridden, which matters because the constructor calls it before
     * any subclass fields are set. Order between the groups does not matter, as each method fills
     * only its own array.
     */
    public final void initFilterArrays() {
        initImageFilters();
        initPdfFilters();
        initDocumentFilters();
        initSpreadsheetFilters();
        initPresentationFilters();
        initBooksFilters();
        initAudioFilters();
        initArchiveFilters();
        initVideoFilters();
    }

    /**
     * Builds the link row with a random id taken from a UUID's high 64 bits, ANDed with
     * Long.MAX_VALUE to clear the sign bit so the key is never negative; for example high bits
     * 0xF000000000000000 become 0x7000000000000000. No check for an existing link happens here:
     * updateCategoryMappings tests hasMapping first, while the Insert path of
     * applyMappingOperation calls this directly.
     */
    @VisibleForTesting
    public void insertMapping(@NonNull Long id,
                              @NonNull Long catId) {
        CategoryFileEntityMapping mapping = new CategoryFileEntityMapping(
                UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE,
                catId,
                id);
        mappingDao.insert(mapping);
        logger.debug(TAG,
                "insertMapping: " + id + "-" + catId);
    }

    /**
     * Runs one operation per category id in the file's list; a null categories holder, a null list
     * or an empty list make it a no-op. Insert adds a link per category, Update reconciles through
     * updateCategoryMappings, and an operation value without a case only logs a warning.
     */
    @VisibleForTesting
    public void applyMappingOperation(FileEntity fileEntity,
                                      OperationType operationType) {
        if (fileEntity.getCategories() != null && fileEntity.getCategoriesList() != null && !fileEntity.getCategoriesList().isEmpty()) {
            for (Long category : fileEntity.getCategoriesList()) {
                // A fresh non-negative id is drawn for each category; this mapping object is used
                // only by the Delete case, while Insert draws its own id inside insertMapping.
                Long id = UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
                CategoryFileEntityMapping categoryFileEntityMapping = new CategoryFileEntityMapping(id, category, fileEntity.getId());
                switch (operationType) {
                    case Insert:
                        insertMapping(fileEntity.getId(), category);
                        break;
                    case Update:
                        updateCategoryMappings(fileEntity, category);
                        break;
                    case Delete:
                        mappingDao.delete(categoryFileEntityMapping);
                        break;
                    default:
                        logger.warn(TAG,
                                "Invalid operation with " + operationType);
                }
            }
        }
    }

    /**
     * Apply mapping operations to the mappings of files.
     *
     * @param files         List of files to apply changes of.
     * @param operationType Operation to apply (insert, delete, update)
     */
    public final void applyMappingOperations(
            List<FileEntity> files,
            OperationType operationType) {
        // A null or empty list does nothing; otherwise each file is handled in list order with the
        // same operation, one mapping call at a time.
        if (files != null && !files.isEmpty()) {
            for (FileEntity entity : files) {
                applyMappingOperation(entity,
                        operationType);
            }
        }
    }

    /**
     * Every init method follows this pattern: a fresh array of the group's slot count, then one
     * Type-equals condition on each FileType's value, in the order FileTypeFilter returns them.
     * Calling one again replaces that group's array, and later queries pick up the new conditions.
     */
    public final void initArchiveFilters() {
        archiveTypeFilters = new WhereCondition[ARCHIVE_SLOTS];
        List<FileType> types = getFileTypes(DocumentTypeFilterOptions.ARCHIVE);
        for (int i = 0;
             i < types.size();
             i++) {
            archiveTypeFilters[i] = FileEntityDao.Properties.Type.eq(
                    types.get(i)
                            .getValue());
        }
    }

    public final void initAudioFilters() {
        audioTypeFilters = new WhereCondition[AUDIO_SLOTS];
        List<FileType> types = getFileTypes(DocumentTypeFilterOptions.AUDIO);
        for (int i = 0;
             i < types.size();
             i++) {
            audioTypeFilters[i] = FileEntityDao.Properties.Type.eq(
                    types.get(i)
                            .getValue());
        }
    }

    public final void initBooksFilters() {
        bookTypeFilters = new WhereCondition[BOOK_SLOTS];
        List<FileType> types = getFileTypes(DocumentTypeFilterOptions.BOOKS);
        for (int i = 0;
             i < types.size();
             i++) {
            bookTypeFilters[i] = FileEntityDao.Properties.Type.eq(
                    types.get(i)
                            .getValue());
        }
    }

    /**
     * Unsorted category listing: requiresSort false means the sort fields are neither read nor
     * written, and a null filter query leaves only link membership and type options to narrow the
     * result.
     */
    @Override
    public List<FileEntity> getFilesOfCategoryFiltered(CategoryEntity category,
                                                       List<DocumentTypeFilterOptions> typeFilter) {
        return getFilesByCategoryId(category,
                typeFilter,
                false,
                null);
    }

    public final void initDocumentFilters() {
        documentTypeFilters = new WhereCondition[DOCUMENT_SLOTS];
        List<FileType> types = getFileTypes(DocumentTypeFilterOptions.DOCUMENTS);
        for (int i = 0;
             i < types.size();
             i++) {
            documentTypeFilters[i] = FileEntityDao.Properties.Type.eq(
                    types.get(i)
                            .getValue());
        }
    }

    /**
     * Matches the text as a substring of Name or Keywords with SQL LIKE; blank or null text adds
     * no clause here. queryFiles then receives the same text as its optional query and adds its
     * own Name-or-Keywords clause before the type filters and sorting.
     */
    @NonNull
    @Override
    @Annotated
    public List<FileEntity> searchFilesByName(@Nullable String files,
                                              @Nullable List<DocumentTypeFilterOptions> typeFilter,
                                              @Nullable SortType sortType,
                                              boolean sortAscending) {
        QueryBuilder<FileEntity> queryBuilder = this.fileDao.queryBuilder();
        if (files != null && !files.trim()
                .isEmpty()) {
            queryBuilder.whereOr(
                    FileEntityDao.Properties.Name.like(
                            "%" + files + "%"),
                    FileEntityDao.Properties.Keywords.like(
                            "%" + files + "%"));
        }
        return queryFiles(queryBuilder,
                typeFilter,
                sortType,
                sortAscending,
                files);
    }

    /**
     * Joins FolderEntity on its Id property and keeps files whose joined folder row has a LocalId
     * equal to the given one; no type filter or sort is applied.
     */
    @Override
    public List<FileEntity> getFilesByFolderLocalId(FolderLocalId folderLocalId) {
        QueryBuilder<FileEntity> queryBuilder = fileDao.queryBuilder();
        queryBuilder.join(
                FolderEntity.class,
                FolderEntityDao.Properties.Id)
                .where(FolderEntityDao.Properties.LocalId.eq(folderLocalId));
        return queryBuilder.list();
    }

    public final void initImageFilters() {
        imageTypeFilters = new WhereCondition[IMAGE_SLOTS];
        List<FileType> types = getFileTypes(DocumentTypeFilterOptions.IMAGES);
        for (int i = 0;
             i < types.size();
             i++) {
            imageTypeFilters[i] = FileEntityDao.Properties.Type.eq(
                    types.get(i)
                            .getValue());
        }
    }

    /**
     * With PDF_SLOTS at 2 and two PDF types t0 and t1, this yields the array [Type = t0 value,
     * Type = t1 value].
     */
    public final void initPdfFilters() {
        pdfTypeFilters = new WhereCondition[PDF_SLOTS];
        List<FileType> types = getFileTypes(DocumentTypeFilterOptions.PDF);
        for (int i = 0;
             i < types.size();
             i++) {
            pdfTypeFilters[i] = FileEntityDao.Properties.Type.eq(
                    types.get(i)
                            .getValue());
        }
    }

    public final void initPresentationFilters() {
        presentationTypeFilters = new WhereCondition[PRESENTATION_SLOTS];
        List<FileType> types = getFileTypes(DocumentTypeFilterOptions.PRESENTATIONS);
        for (int i = 0;
             i < types.size();
             i++) {
            presentationTypeFilters[i] = FileEntityDao.Properties.Type.eq(
                    types.get(i)
                            .getValue());
        }
    }

    /**
     * Writes the given entity over its stored row through greenDAO update, keyed by its primary
     * key, then reconciles link rows through the Update path so the links match the entity's
     * category list.
     */
    @Override
    public void deleteFile(@NonNull FileEntity file) {
        fileDao.update(file);
        applyMappingOperation(file,
                OperationType.Update);
    }

    public final void initSpreadsheetFilters() {
        spreadsheetTypeFilters = new WhereCondition[SPREADSHEET_SLOTS];
        List<FileType> types = getFileTypes(DocumentTypeFilterOptions.SPREADSHEETS);
        for (int i = 0;
             i < types.size();
             i++) {
            spreadsheetTypeFilters[i] = FileEntityDao.Properties.Type.eq(
                    types.get(i)
                            .getValue());
        }
    }

    /**
     * Runs raw SQL on the passed session's database instead of through fileDao, setting the Id
     * column to the new value on the row whose LocalId column equals fileLocalId.getValue();
     * column names come from the generated properties while the table name FILE_ENTITY is written
     * out. Objects already loaded in memory keep their old Id.
     */
    @Override
    public void updateFileTransfer(@NonNull DaoSession session,
                                   @NonNull Long id,
                                   @NonNull FileLocalId fileLocalId) {
        String sql = " UPDATE FILE_ENTITY SET " + FileEntityDao.Properties.Id.columnName + " =? " + " WHERE " + FileEntityDao.Properties.LocalId.columnName + " =? ";
        session.getDatabase()
                .execSQL(sql,
                        new Object[]{id, fileLocalId.getValue()});
    }

    public final void initVideoFilters() {
        videoTypeFilters = new WhereCondition[VIDEO_SLOTS];
        List<FileType> types = getFileTypes(DocumentTypeFilterOptions.VIDEO);
        for (int i = 0;
             i < types.size();
             i++) {
            videoTypeFilters[i] = FileEntityDao.Properties.Type.eq(
                    types.get(i)
                            .getValue());
        }
    }

    /**
     * Inserts all rows in one transaction with insertInTx, then adds a link row per category of
     * each file; if the insert throws, for example on an existing key, no link is written.
     */
    @Override
    public void deleteFiles(List<FileEntity> resultList) {
        fileDao.insertInTx(resultList);
        applyMappingOperations(resultList,
                OperationType.Insert);
    }

    /**
     * Reads the sortAscending and sortType fields rather than arguments; sortRequired false leaves
     * the builder's order untouched.
     */
    public final void applySort(boolean sortRequired,
                                @NonNull QueryBuilder<FileEntity> queryBuilder) {
        if (sortRequired) {
            if (sortAscending) {
                queryBuilder.orderAsc(sortProperty(sortType));
            } else {
                queryBuilder.orderDesc(sortProperty(sortType));
            }
        }
    }

    /**
     * Appends the whole precomputed array for one group, so several groups accumulate into one
     * list that applyConditions ORs. Options with no case here, such as ALL and DOWNLOADED_ONLY,
     * append nothing, which is how ALL ends up applying no type restriction; DOWNLOADED_ONLY
     * becomes an IsDownloaded clause in queryFiles, buildFolderQuery and buildMappingQuery.
     */
    public final void addFilterConditions(@NonNull DocumentTypeFilterOptions option,
                                          @NonNull List<WhereCondition> categoryFileEntityMappingListWhereConditions) {
        switch (option) {
            case PDF:
                categoryFileEntityMappingListWhereConditions.addAll(Arrays.asList(pdfTypeFilters));
                break;
            case DOCUMENTS:
                categoryFileEntityMappingListWhereConditions.addAll(Arrays.asList(documentTypeFilters));
                break;
            case SPREADSHEETS:
                categoryFileEntityMappingListWhereConditions.addAll(Arrays.asList(spreadsheetTypeFilters));
                break;
            case PRESENTATIONS:
                categoryFileEntityMappingListWhereConditions.addAll(Arrays.asList(presentationTypeFilters));
                break;
            case IMAGES:
                categoryFileEntityMappingListWhereConditions.addAll(Arrays.asList(imageTypeFilters));
                break;
            case BOOKS:
                categoryFileEntityMappingListWhereConditions.addAll(Arrays.asList(bookTypeFilters));
                break;
            case AUDIO:
                categoryFileEntityMappingListWhereConditions.addAll(Arrays.asList(audioTypeFilters));
                break;
            case ARCHIVE:
                categoryFileEntityMappingListWhereConditions.addAll(Arrays.asList(archiveTypeFilters));
                break;
            case VIDEO:
                categoryFileEntityMappingListWhereConditions.addAll(Arrays.asList(videoTypeFilters));
                break;
        }
    }

    /**
     * isRecursive true matches every file tagged with the repository's server id; false matches
     * only files whose FolderId equals the repository's root folder id, that is files directly in
     * the root. Type, text and sort handling then follow queryFiles.
     */
    @NonNull
    @Override
    public List<FileEntity> searchFilesInRepository(@NonNull RepositoryEntity repository,
                                                    @Nullable List<DocumentTypeFilterOptions> typeFilter,
                                                    @Nullable SortType sortType,
                                                    boolean sortAscending,
                                                    @Nullable String searchString,
                                                    boolean isRecursive) {
        QueryBuilder<FileEntity> queryBuilder;
        if (isRecursive) {
            queryBuilder = this.fileDao.queryBuilder()
                    .where(FileEntityDao.Properties.RepositoryId.eq(repository.getServerId()));
        } else {
            queryBuilder = this.fileDao.queryBuilder()
                    .where(FileEntityDao.Properties.FolderId.eq(repository.getRootFolderId()));
        }
        return queryFiles(queryBuilder,
                typeFilter,
                sortType,
                sortAscending,
                searchString);
    }

    /**
     * Deletes the entity's row by key, then runs the Delete mapping path for each of its
     * categories.
     */
    @Override
    public void saveFile(FileEntity inputFileEntity) {
        fileDao.delete(inputFileEntity);
        applyMappingOperation(inputFileEntity,
                OperationType.Delete);
    }

    /**
     * Writes all rows in one transaction, inserting new keys and replacing existing ones, then
     * reconciles links per file through the Update path, which adds missing links and removes
     * stale ones. The link writes happen after that transaction, one file at a time.
     */
    @Override
    public void saveFiles(List<FileEntity> resultList) {
        this.fileDao.insertOrReplaceInTx(resultList);
        applyMappingOperations(resultList,
                OperationType.Update);
    }

    /**
     * Inserts the entity as a new row and then one link per category; if the insert throws, for
     * example because the key is already present, no link is written.
     */
    @Override
    public void updateFile(FileEntity file) {
        fileDao.insert(file);
        applyMappingOperation(file,
                OperationType.Insert);
    }

    /**
     * unique() returns null when no row has this Id and throws DaoException if more than one does.
     */
    @Override
    public FileEntity getFileById(long fileId) {
        return fileDao.queryBuilder()
                .where(FileEntityDao.Properties.Id.eq(fileId))
                .unique();
    }

    /**
     * True only when findMapping returns a row; because findMapping also yields null when several
     * links match, such duplicates report false here.
     */
    @VisibleForTesting
    public boolean hasMapping(@NonNull Long id,
                              @NonNull Long catId) {
        final CategoryFileEntityMapping categoryFileEntityMapping = findMapping(id,
                catId);
        return categoryFileEntityMapping != null;
    }

    /**
     * Method removes all previous mappings which are not included
     * in incomingFile entity mappings.
     *
     * @param incomingFile File entity incoming from the server.
     */
    @VisibleForTesting
    public void removeStaleMappings(@NonNull FileEntity incomingFile) {
        // Collects the category ids currently linked to this file in local storage.
        List<Long> mappedCategoryIds = new ArrayList<>();
        final List<CategoryFileEntityMapping> mappingsList = findMappingsByFile(incomingFile.getId());
        for (CategoryFileEntityMapping entity : mappingsList) {
            mappedCategoryIds.add(entity.getCategoryId());
        }

        // The entity's own category list is the reference set; any locally linked id not in it
        // gets its link deleted.
        List<Long> incomingIds = incomingFile.getCategoriesList();
        for (Long id : mappedCategoryIds) {
            if (!incomingIds.contains(id)) {
                logger.debug(TAG,
                        "Mapping " + id + "-" + incomingFile.getId() + " is removed in server response.");
                // The link is looked up again by file and category, since only category ids were
                // kept from the first query.
                final CategoryFileEntityMapping categoryFileEntityMapping = findMapping(incomingFile.getId(),
                        id);
                mappingDao.delete(categoryFileEntityMapping);
                logger.debug(TAG,
                        "Mapping " + id + "-" + incomingFile.getId() + " is removed locally.");
            }
        }
    }

    /**
     * Returns files whose Required column is true, unfiltered by type and unsorted.
     */
    @Override
    public List<FileEntity> getAvailableFiles() {
        return fileDao.queryBuilder()
                .where(FileEntityDao.Properties.Required.eq(true))
                .list();
    }

    /**
     * Stores the sort choice in the shared fields, turning null into Alphabetical, because
     * getFilesByCategoryId sorts from the fields rather than from arguments; the optional query
     * then narrows by Name only, not Keywords, inside queryFilesByMappings.
     */
    @NonNull
    @Override
    @Annotated
    public List<FileEntity> searchFilesInCategory(@NonNull CategoryEntity category,
                                                  @Nullable List<DocumentTypeFilterOptions> typeFilterOption,
                                                  @Nullable SortType sortType,
                                                  boolean sortAscending,
                                                  @Nullable String optionalQuery) {
        this.sortType = (sortType == null) ? SortType.Alphabetical : sortType;
        this.sortAscending = sortAscending;
        return getFilesByCategoryId(category,
                typeFilterOption,
                true,
                optionalQuery);
    }

    /**
     * A negative day count is rejected before the clock is read, with a message from the app's
     * string resources. Zero days puts the cutoff at the current instant, so only timestamps later
     * than now pass.
     */
    public final void addTimeConstraint(@NonNull List<WhereCondition> queryList,
                                        @NonNull EntityPropertiesFilterOptions option,
                                        int days) throws IllegalConfigException {

        if (days < 0) {
            throw new IllegalConfigException(ContentApplication.getAppContext()
                    .getResources()
                    .getString(
                            StringResources.StringIds.sort_filter_time_constraint_invalid),
                    ErrorCode.SORT_FILTER_TIME_CONSTRAINT_INVALID,
                    ContentModule.FILTER);
        }

        // The cutoff is now minus whole days (7 days subtracts 604,800,000 ms); rows after it
        // pass. Only LastModified and LastOpened are accepted, and other options throw.
        Date date = new Date();
        long now = date.getTime();
        switch (option) {
            case LastModified:
                queryList.add(
                        FileEntityDao.Properties.LastModified.gt(
                                new Date(
                                        now - daysToMillis(days))));
                break;
            case LastOpened:
                queryList.add(
                        FileEntityDao.Properties.LastOpened.gt(
                                new Date(
                                        now - daysToMillis(days))));
                break;

            default:
                throw new IllegalConfigException(ContentApplication.getAppContext()
                        .getResources()
                        .getString(
                                StringResources.StringIds.sort_filter_time_entity_invalid),
                        ErrorCode.SORT_FILTER_TIME_ENTITY_INVALID,
                        ContentModule.FILTER);
        }
    }

    /**
     * All three clauses are ANDed: repository, direct parent folder and exact Name. unique() gives
     * null for no match and throws DaoException for several.
     */
    @Override
    public FileEntity getFileByRepositoryAndPath(long repositoryId,
                                                 long parentId,
                                                 String logicalName) {
        return fileDao.queryBuilder()
                .where(
                        FileEntityDao.Properties.RepositoryId.eq(repositoryId),
                        FileEntityDao.Properties.FolderId.eq(parentId),
                        FileEntityDao.Properties.Name.eq(logicalName))
                .unique();
    }

    /**
     * TimeUnit converts by multiplying by 86,400,000; the largest int day count gives about
     * 1.86e17 ms, far below the long range, so no saturation occurs.
     */
    private long daysToMillis(int days) {
        return TimeUnit.MILLISECONDS.convert(
                days,
                TimeUnit.DAYS);
    }

    /**
     * Starts a builder restricted to files directly in parentFolder and, when DOWNLOADED_ONLY is
     * in the option list, to downloaded files; type conditions and sorting are added afterwards by
     * getFilesByFolder.
     */
    public final QueryBuilder<FileEntity> buildFolderQuery(
            FolderEntity parentFolder,
            List<DocumentTypeFilterOptions> option) {
        QueryBuilder<FileEntity> queryBuilder = this.fileDao.queryBuilder();
        queryBuilder.where(FileEntityDao.Properties.FolderId.eq(parentFolder.getId()));
        if (option.contains(DocumentTypeFilterOptions.DOWNLOADED_ONLY)) {
            queryBuilder.where(FileEntityDao.Properties.IsDownloaded.eq(true));
        }
        return queryBuilder;
    }

    /**
     * Builds a file query restricted by the given mapping conditions (any of them may match).
     *
     * @param typeFilterOption                            Filter option as Audio,Image,PDFs,Document.
     * @param categoryFileEntityMappingListWhereConditions Conditions on the mapped file IDs.
     * @param requiresSort        If true Sort conditions are applied to the query.
     * @return Filtered and optionally sorted query
     */
    public final QueryBuilder<FileEntity> buildMappingQuery(
            List<DocumentTypeFilterOptions> typeFilterOption,
            WhereCondition[] categoryFileEntityMappingListWhereConditions,
            boolean requiresSort) {
        QueryBuilder<FileEntity> queryBuilder = fileDao
                .queryBuilder();

        if (categoryFileEntityMappingListWhereConditions != null) {
            // greenDAO's whereOr takes two fixed conditions plus varargs, so the first two are
            // passed directly and the rest copied from index 2; for three mapped ids the call is
            // whereOr(c0, c1, [c2]), and for exactly two the copied range is empty.
            if (categoryFileEntityMappingListWhereConditions.length >= 2) {
                queryBuilder
                        .whereOr(
                                categoryFileEntityMappingListWhereConditions[0],
                                categoryFileEntityMappingListWhereConditions[1], Arrays
                                        .copyOfRange(
                                                categoryFileEntityMappingListWhereConditions, 2,
                                                categoryFileEntityMappingListWhereConditions.length));
            } else if (categoryFileEntityMappingListWhereConditions.length > 0) {
                // A single mapped id cannot use whereOr, so it becomes a plain where clause.
                queryBuilder
                        .where(
                                categoryFileEntityMappingListWhereConditions[0]);
            }
        }

        // Sorts from the shared fields, not arguments, so the category entry points write sortType
        // before reaching here with requiresSort true.
        if (requiresSort) {
            if (sortAscending) {
                queryBuilder.orderAsc(
                        sortProperty(sortType));
            } else {
                queryBuilder.orderDesc(
                        sortProperty(sortType));
            }
        }
        // This clause and the id OR group are ANDed, since each where call on the builder adds a
        // separate conjunct.
        if (typeFilterOption.contains(DocumentTypeFilterOptions.DOWNLOADED_ONLY)) {
            queryBuilder.where(FileEntityDao.Properties.IsDownloaded.eq(true));
        }
        return queryBuilder;
    }

    /**
     * Selects rows whose IsFavorite column is true.
     */
    @Override
    public List<FileEntity> getDownloadedFiles() {
        return fileDao.queryBuilder()
                .where(FileEntityDao.Properties.IsFavorite.eq(true))
                .list();
    }

    /**
     * Runs the query in full and tells three outcomes apart: no rows gives null, one row is
     * returned, and two or more raise IllegalConfigException with MULTIPLE_ENTITIES instead of
     * picking one.
     */
    @Nullable
    public final FileEntity getSingleFile(
            @NonNull QueryBuilder<FileEntity> queryBuilder) throws IllegalConfigException {
        List<FileEntity> list = queryBuilder.list();

        if (list == null || list.size() == 0) {
            return null;
        }

        if (list.size() > 1) {
            throw new IllegalConfigException(ContentApplication.getAppContext()
                    .getResources()
                    .getString(
                            StringResources.StringIds.multiple_entities),
                    ErrorCode.MULTIPLE_ENTITIES,
                    ContentModule.DATA_PROVIDER);
        } else {
            return list.get(0);
        }
    }

    /**
     * Both where calls are ANDed, so this matches the link for one file and one category. unique()
     * throws DaoException when more than one row matches; that is logged and reported as null, the
     * same as no match.
     */
    @VisibleForTesting
    @Nullable
    public CategoryFileEntityMapping findMapping(@NonNull Long id,
                                                 @NonNull Long catId) {
        final QueryBuilder<CategoryFileEntityMapping> queryBuilder = mappingDao.queryBuilder()
                .where(CategoryFileEntityMappingDao.Properties.FileId.eq(id))
                .where(CategoryFileEntityMappingDao.Properties.CategoryId.eq(catId));
        try {
            return queryBuilder.unique();
        } catch (DaoException e) {
            logger.warn(TAG,
                    "Couldn't fetch unique result.");
        }
        return null;
    }

    /**
     * Deletes all rows in one transaction, then runs the Delete mapping path for each file.
     */
    @Override
    public void updateFiles(List<FileEntity> files) {
        fileDao.deleteInTx(files);
        applyMappingOperations(files,
                OperationType.Delete);
    }

    /**
     * ORs all type conditions into one clause that is ANDed with whatever the builder already
     * holds; with an empty list the builder runs unchanged. Every array added by
     * addFilterConditions has at least two slots, the smallest slot count being 2, so a non-empty
     * list from the callers in this class holds the two entries whereOr takes as fixed arguments.
     */
    @Annotated
    @NonNull
    public final List<FileEntity> applyConditions(
            @NonNull QueryBuilder<FileEntity> queryBuilder,
            @NonNull List<WhereCondition> whereConditions) {
        if (!whereConditions.isEmpty()) {
            queryBuilder
                    .whereOr(
                            whereConditions.get(0),
                            whereConditions.get(1), Arrays
                                    .copyOfRange(
                                            whereConditions.toArray(new WhereCondition[0]), 2,
                                            whereConditions.size()));
        } else {
            return queryBuilder.list();
        }

        return queryBuilder.list();
    }

    /**
     * Loads every file row with no filter and no specified order.
     */
    @Override
    @Annotated
    @NonNull
    public List<FileEntity> getAllFiles() {
        return fileDao.loadAll();
    }

    /**
     * All links of one file, in no specified order; an empty list when none exist.
     */
    @VisibleForTesting
    @NonNull
    public List<CategoryFileEntityMapping> findMappingsByFile(@NonNull Long id) {
        final QueryBuilder<CategoryFileEntityMapping> queryBuilder = mappingDao.queryBuilder()
                .where(CategoryFileEntityMappingDao.Properties.FileId.eq(id));
        return queryBuilder.list();
    }

    /**
     * Loads at most one row, the one with the smallest Id, and returns that Id; returns 0 when
     * there are no file rows.
     */
    @Override
    public long countFiles() {
        FileEntity fileEntity = fileDao.queryBuilder()
                .limit(1)
                .orderAsc(
                        FileEntityDao.Properties.Id)
                .unique();
        if (fileEntity != null) {
            return fileEntity.getId();
        }
        return 0;
    }

    /**
     * Delegates to the FileTypeFilter singleton; the init methods index its result into fixed
     * arrays, so its size for each group must not exceed that group's slot count.
     */
    @NonNull
    public final List<FileType> getFileTypes(@NonNull DocumentTypeFilterOptions type) {
        return FileTypeFilter.INSTANCE.getFileTypes(type);
    }

    /**
     * Reads every link of the category first, then hands the list to getFilesByMappings, so the
     * file query is built from ids rather than a SQL join.
     */
    @NonNull
    public final List<FileEntity> getFilesByCategoryId(
            @NonNull CategoryEntity parentCategory,
            @Nullable List<DocumentTypeFilterOptions> types,
            boolean requiresSort,
            @Nullable String filterQuery) {
        final List<CategoryFileEntityMapping> categoryFileEntityMappingList = mappingDao.queryBuilder()
                .where(CategoryFileEntityMappingDao.Properties.CategoryId.eq(parentCategory.getId()))
                .list();
        return getFilesByMappings(categoryFileEntityMappingList,
                types,
                requiresSort,
                filterQuery);
    }

    /**
     * Null or empty options become [ALL], and duplicates are dropped through a HashSet, so [PDF,
     * PDF] is handled as [PDF].
     */
    public final List<FileEntity> getFilesByFolder(
            @NonNull FolderEntity folder,
            @Nullable List<DocumentTypeFilterOptions> typeFilterOption,
            boolean requiresSort) {
        List<DocumentTypeFilterOptions> option;
        if (typeFilterOption == null || typeFilterOption.isEmpty()) {
            option = new ArrayList<>();
            option.add(DocumentTypeFilterOptions.ALL);
        } else {
            option = new ArrayList<>(new HashSet<>(typeFilterOption));
        }

        // Exactly [DOWNLOADED_ONLY] takes a short path: folder and download clauses, an optional
        // sort from the fields, and no type conditions.
        if (option.size() == 1 && option.contains(DocumentTypeFilterOptions.DOWNLOADED_ONLY)) {
            QueryBuilder<FileEntity> queryBuilder = this.fileDao.queryBuilder();
            queryBuilder.where(FileEntityDao.Properties.FolderId.eq(folder.getId()));
            queryBuilder.where(FileEntityDao.Properties.IsDownloaded.eq(true));
            applySort(requiresSort,
                    queryBuilder);
            return queryBuilder.list();
        }

        QueryBuilder<FileEntity> queryBuilder = buildFolderQuery(folder,
                option);

        // Add sort and query filters if required.
        List<WhereCondition> whereConditions = new ArrayList<>();

        for (DocumentTypeFilterOptions filterOption : option) {
            addFilterConditions(filterOption,
                    whereConditions);
        }
        // applySort can run before applyConditions because greenDAO keeps ordering and where
        // clauses apart and combines them only when list() builds the SQL.
        applySort(requiresSort,
                queryBuilder);
        return applyConditions(queryBuilder,
                whereConditions);
    }

    /**
     * Matches files whose Tag equals eTag and, when a repository is given, whose RepositoryId
     * equals its server id; a null repository searches across all repositories.
     */
    @NonNull
    @Override
    public List<FileEntity> findFilesInRepository(@Nullable RepositoryEntity repository,
                                                  @NonNull String eTag,
                                                  @Nullable List<DocumentTypeFilterOptions> typeFilter,
                                                  @Nullable SortType sortType,
                                                  boolean sortAscending) {
        List<DocumentTypeFilterOptions> option;
        if (typeFilter == null || typeFilter.isEmpty()) {
            option = new ArrayList<>();
            option.add(DocumentTypeFilterOptions.ALL);
        } else {
            option = new ArrayList<>(new HashSet<>(typeFilter));
        }
        QueryBuilder<FileEntity> queryBuilder = this.fileDao.queryBuilder();
        queryBuilder = queryBuilder.where(FileEntityDao.Properties.Tag.eq(eTag));
        // The Alphabetical default is applied to a local value, leaving the shared sort fields
        // untouched.
        SortType sort = (sortType == null) ? SortType.Alphabetical : sortType;
        if (repository != null) {
            queryBuilder.where(FileEntityDao.Properties.RepositoryId.eq(repository.getServerId()));
        }
        List<WhereCondition> whereConditions = new ArrayList<>();

        for (DocumentTypeFilterOptions filterOption : option) {
            addFilterConditions(filterOption,
                    whereConditions);
        }
        // A sort is applied on every call; sortAscending only picks the direction.
        final boolean sortRequired = sortAscending;
        if (sortRequired) {
            queryBuilder.orderAsc(sortProperty(sort));
        } else {
            queryBuilder.orderDesc(sortProperty(sort));
        }
        return applyConditions(queryBuilder,
                whereConditions);
    }

    /**
     * Builds the id OR group through buildMappingQuery, narrows by Name substring when filterQuery
     * is not blank, then ORs the type conditions as a further conjunct. For ids 5 and 9, option
     * [PDF] and query q, rows must satisfy (Id = 5 OR Id = 9) AND Name LIKE %q% AND one of the two
     * PDF type conditions. typeFilterOption is iterated, so it must be non-null;
     * getFilesByMappings passes its normalized list.
     */
    @NonNull
    public final List<FileEntity> queryFilesByMappings(@Nullable List<DocumentTypeFilterOptions> typeFilterOption,
                                                       @NonNull WhereCondition[] categoryFileEntityMappingListWhereConditions,
                                                       boolean requiresSort,
                                                       @Nullable String filterQuery) {
        QueryBuilder<FileEntity> queryBuilder = buildMappingQuery(typeFilterOption,
                categoryFileEntityMappingListWhereConditions,
                requiresSort);

        if (filterQuery != null && !filterQuery.trim()
                .isEmpty()) {
            queryBuilder.where(FileEntityDao.Properties.Name.like(
                    "%" + filterQuery + "%"));
        }
        // Add sort and query filters if required.
        List<WhereCondition> whereConditions = new ArrayList<>();

        for (DocumentTypeFilterOptions filterOption : typeFilterOption) {
            addFilterConditions(filterOption,
                    whereConditions);
        }
        return applyConditions(queryBuilder,
                whereConditions);
    }

    /**
     * Looks up by LogicalFilePath, not Name; TextUtils.isEmpty rejects null and empty strings
     * before any query, and getSingleFile turns several matches into an exception.
     */
    @Override
    @Annotated
    @Nullable
    public FileEntity getFileByName(@NonNull String filter) throws IllegalConfigException {
        if (TextUtils.isEmpty(filter)) {
            throw new IllegalConfigException(ContentApplication.getAppContext()
                    .getResources()
                    .getString(
                            StringResources.StringIds.logical_file_path_empty),
                    ErrorCode.LOGICAL_FILE_PATH_EMPTY,
                    ContentModule.FILTER);
        }
        return getSingleFile(
                fileDao
                        .queryBuilder()
                        .where(FileEntityDao.Properties.LogicalFilePath.eq(filter)));
    }

    /**
     * Works like searchFilesInCategory without a name filter: writes the sort fields, then queries
     * the category's links with sorting enabled.
     */
    @Override
    @Annotated
    @NonNull
    public List<FileEntity> getFilesInCategorySorted(@NonNull CategoryEntity parentCategory,
                                                     @Nullable List<DocumentTypeFilterOptions> typeFilterOption,
                                                     @Nullable SortType sortType,
                                                     boolean sortAscending) {
        this.sortType = (sortType == null) ? SortType.Alphabetical : sortType;
        this.sortAscending = sortAscending;
        return getFilesByCategoryId(parentCategory,
                typeFilterOption,
                true,
                null);
    }

    /**
     * Folder ids match FolderId and repository ids match RepositoryId, each through an IN clause;
     * any other entity type throws ContentException before a query runs.
     */
    @NonNull
    @Override
    public List<FileEntity> searchFilesByIds(@NonNull List<Long> entityIds,
                                             @NonNull EntityType entityType,
                                             @Nullable List<DocumentTypeFilterOptions> filters,
                                             @Nullable SortType sortType,
                                             boolean sortAscending,
                                             @Nullable String optionalQuery) throws ContentException {
        QueryBuilder<FileEntity> queryBuilder = fileDao
                .queryBuilder();

        if (entityType == EntityType.Folder) {
            queryBuilder
                    .where(FileEntityDao.Properties.FolderId.in(entityIds));
        } else if (entityType == EntityType.Repository) {
            queryBuilder
                    .where(FileEntityDao.Properties.RepositoryId.in(entityIds));
        } else {
            throw new ContentException(StringResources.StringIds.invalid_search_parameter,
                    ErrorCode.INVALID_SEARCH_PARAMETER,
                    ContentModule.SEARCH);
        }

        return queryFiles(queryBuilder,
                filters,
                sortType,
                sortAscending,
                optionalQuery);
    }

    /**
     * Each filter adds one time cutoff; one cutoff becomes a plain where and two are ORed, so a
     * file passes if either timestamp is recent enough. Other counts of conditions add no time
     * clause. An invalid day count or option in any filter throws from addTimeConstraint before
     * the query runs.
     */
    @Size(max = 2, min = 1)
    @Override
    @NonNull
    public List<FileEntity> getFilesByCriteria(@NonNull List<EntityFilter> filters,
                                               @NonNull SortType sortType,
                                               boolean sortAscending) throws IllegalConfigException {
        QueryBuilder<FileEntity> queryBuilder = fileDao
                .queryBuilder();
        List<WhereCondition> whereConditions = new ArrayList<>();
        for (EntityFilter filter : filters) {
            addTimeConstraint(whereConditions,
                    filter.getFilterOption(),
                    filter.getTimeConstraint());
        }
        if (whereConditions.size() == 1) {
            queryBuilder.where(whereConditions.get(0));
        } else if (whereConditions.size() == 2) {
            queryBuilder.whereOr(
                    whereConditions.get(0),
                    whereConditions.get(1));
        }

        if (sortAscending) {
            queryBuilder.orderAsc(sortProperty(sortType));
        } else {
            queryBuilder.orderDesc(sortProperty(sortType));
        }

        return queryBuilder.list();
    }

    /**
     * Shared tail for the name, repository, id and folder searches: normalizes options as
     * getFilesByFolder does, adds IsDownloaded for DOWNLOADED_ONLY, a Name-or-Keywords substring
     * clause for non-blank text, and a sort from the sortType argument with Alphabetical as
     * default, leaving the shared fields untouched. For options [IMAGES, DOWNLOADED_ONLY] and text
     * a, rows must be downloaded, match one image type and contain a in Name or Keywords.
     */
    @NonNull
    @VisibleForTesting
    public List<FileEntity> queryFiles(@NonNull QueryBuilder queryBuilder,
                                       @Nullable List<DocumentTypeFilterOptions> typeFilterOption,
                                       @Nullable SortType sortType,
                                       boolean sortAscending,
                                       @Nullable String optionalQuery) {
        sortType = (sortType == null) ? SortType.Alphabetical : sortType;

        // Add sort and query filters if required.
        List<WhereCondition> whereConditions = new ArrayList<>();
        List<DocumentTypeFilterOptions> option;
        if (typeFilterOption != null && !typeFilterOption.isEmpty()) {
            option = new ArrayList<>(new HashSet<>(typeFilterOption));
        } else {
            option = new ArrayList<>();
            option.add(DocumentTypeFilterOptions.ALL);
        }
        if (option.contains(DocumentTypeFilterOptions.DOWNLOADED_ONLY)) {
            queryBuilder.where(FileEntityDao.Properties.IsDownloaded.eq(true));
        }
        for (DocumentTypeFilterOptions filterOption : option) {
            addFilterConditions(filterOption,
                    whereConditions);
        }

        if (optionalQuery != null && !optionalQuery.trim()
                .isEmpty()) {
            queryBuilder.whereOr(
                    FileEntityDao.Properties.Name.like(
                            "%" + optionalQuery + "%"),
                    FileEntityDao.Properties.Keywords.like(
                            "%" + optionalQuery + "%"));
        }

        if (sortAscending) {
            queryBuilder.orderAsc(sortProperty(sortType));
        } else {
            queryBuilder.orderDesc(sortProperty(sortType));
        }
        return applyConditions(queryBuilder,
                whereConditions);
    }

    /**
     * Restricts to files whose FolderId is this folder, so only direct children are searched, then
     * defers to queryFiles.
     */
    @NonNull
    @Override
    public List<FileEntity> searchFilesInFolder(@NonNull FolderEntity folder,
                                                @Nullable List<DocumentTypeFilterOptions> typeFilterOption,
                                                @Nullable SortType sortType,
                                                boolean sortAscending,
                                                @Nullable String optionalQuery) {
        return queryFiles(
                fileDao
                        .queryBuilder()
                        .where(FileEntityDao.Properties.FolderId.eq(folder.getId())),
                typeFilterOption,
                sortType,
                sortAscending,
                optionalQuery);
    }

    /**
     * Unsorted listing: requiresSort false means the sort fields are neither read nor changed.
     */
    @Override
    public List<FileEntity> getFilesInFolderFiltered(FolderEntity parentFolder,
                                                     List<DocumentTypeFilterOptions> typeFilterOption) {
        return getFilesByFolder(parentFolder,
                typeFilterOption,
                false);
    }

    /**
     * unique() gives null when no row has this LocalId and throws DaoException if several do.
     */
    @Override
    @Annotated
    @Nullable
    public FileEntity getFileByLocalId2(@NonNull FileLocalId fileLocalId) {
        return fileDao.queryBuilder()
                .where(FileEntityDao.Properties.LocalId.eq(fileLocalId))
                .unique();
    }

    /**
     * Matches on the repository's server id, the same key searchFilesInRepository uses for
     * recursive searches.
     */
    @Override
    public List<FileEntity> getFilesOfRepository(RepositoryEntity repo) {
        return fileDao.queryBuilder()
                .where(FileEntityDao.Properties.RepositoryId.eq(repo.getServerId()))
                .list();
    }

    @NonNull
    public final List<FileEntity> getFilesByMappings(
            @NonNull List<CategoryFileEntityMapping> categoryFileEntityMappingList,
            @Nullable List<DocumentTypeFilterOptions> types,
            boolean requiresSort,
            @Nullable String filterQuery) {

        // Options are normalized here so queryFilesByMappings and buildMappingQuery can call
        // contains and iterate without null checks.
        List<DocumentTypeFilterOptions> option;
        if (types == null || types.isEmpty()) {
            option = new ArrayList<>();
            option.add(DocumentTypeFilterOptions.ALL);
        } else {
            option = new ArrayList<>(new HashSet<>(types));
        }
        List<FileEntity> fileEntityList = new ArrayList<>();
        List<WhereCondition> categoryFileEntityMappingListWhereConditions = new ArrayList<>();
        // One Id-equals condition per link; a file linked to two requested categories yields two
        // equal conditions, yet the OR still returns its row once because the query reads only the
        // file table.
        for (CategoryFileEntityMapping mapping : categoryFileEntityMappingList) {
            categoryFileEntityMappingListWhereConditions.add(FileEntityDao.Properties.Id.eq(
                    mapping.getFileId()));
        }

        // Query only if there are mapped files, prevents an empty call.
        if (categoryFileEntityMappingListWhereConditions.size() > 0) {
            fileEntityList.addAll(
                    queryFilesByMappings(option,
                            categoryFileEntityMappingListWhereConditions.toArray(
                                    new WhereCondition[categoryFileEntityMappingListWhereConditions.size()]),
                            requiresSort,
                            filterQuery));
        }
        // A new list is returned even when no links exist, so callers get an empty list, not null.
        return fileEntityList;
    }

    /**
     * Collects links for every listed category id with one IN query, then filters and sorts as
     * searchFilesInCategory does; the sort fields are written first because buildMappingQuery
     * reads them.
     */
    @NonNull
    @Override
    @Annotated
    public List<FileEntity> searchFilesInCategories(@NonNull Categories categories,
                                                    @Nullable List<DocumentTypeFilterOptions> typeFilters,
                                                    @Nullable SortType sortType,
                                                    boolean sortAscending,
                                                    @Nullable String optionalQuery) {
        this.sortAscending = sortAscending;
        this.sortType = (sortType == null) ? SortType.Alphabetical : sortType;
        final List<CategoryFileEntityMapping> categoryFileEntityMappings = mappingDao.queryBuilder()
                .where(CategoryFileEntityMappingDao.Properties.CategoryId.in(
                        categories.getCategoryList()))
                .list();
        return getFilesByMappings(categoryFileEntityMappings,
                typeFilters,
                true,
                optionalQuery);
    }

    /**
     * Writes the sort fields, then lists the folder with requiresSort true, since applySort reads
     * only the fields.
     */
    @Override
    public List<FileEntity> getFilesInFolderSorted(FolderEntity parentFolder,
                                                   List<DocumentTypeFilterOptions> typeFilterOption,
                                                   SortType sortType,
                                                   boolean sortAscending) {
        this.sortType = (sortType == null) ? SortType.Alphabetical : sortType;
        this.sortAscending = sortAscending;
        return getFilesByFolder(parentFolder,
                typeFilterOption,
                true);
    }

    /**
     * Maps each sort choice to a column; LastAccessed sorts by LastOpened, and any value without a
     * case falls back to Name.
     */
    private Property sortProperty(SortType sort) {
        switch (sort) {
            case Alphabetical:
                return FileEntityDao.Properties.Name;
            case Size:
                return FileEntityDao.Properties.Size;
            case Created:
                return FileEntityDao.Properties.Created;
            case LastAccessed:
                return FileEntityDao.Properties.LastOpened;
            case LastModified:
                return FileEntityDao.Properties.LastModified;
            case LAST_DOWNLOADED:
                return FileEntityDao.Properties.LastDownloaded;
            default:
                return FileEntityDao.Properties.Name;

        }
    }
}
