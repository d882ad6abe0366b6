/*
 * Backs the ContentService interface with a local database: most methods forward straight to one
 * of seven DAO objects for files, folders, repositories, categories, transfers, server events and
 * featured content. Each DAO is reached through an accessor that first calls ensureDatabase. That
 * method opens the database and builds all seven DAOs over one DaoSession, but only once the SDK
 * reports a ready profile; until then the session stays null and is retried on the next access.
 * The constructor starts that open on an RxJava io thread, and dispose wipes the content tables
 * and drops the session so a later access reopens it. The remaining logic picks a DAO by entity
 * type, checks filter lists, fills in default sorts and merges several searches into one list.
 */
package app.content.store;

import android.content.Context;
import android.content.res.Resources;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.comm.exception.ContentModule;
import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.comm.exception.ErrorCode;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.entities.Categories;
import com.lanrilor.contentsdk.entities.CategoryEntity;
import com.lanrilor.contentsdk.entities.CategoryLocalId;
import com.lanrilor.contentsdk.entities.DaoMaster;
import com.lanrilor.contentsdk.entities.DaoSession;
import com.lanrilor.contentsdk.entities.FeaturedContent;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FileLocalId;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.FolderLocalId;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.entities.RepositoryLocalId;
import com.lanrilor.contentsdk.entities.ServerEvent;
import com.lanrilor.contentsdk.entities.TransferEntity;
import com.lanrilor.contentsdk.enums.DocumentTypeFilterOptions;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.EventType;
import com.lanrilor.contentsdk.enums.RepoType;
import com.lanrilor.contentsdk.enums.SortType;
import com.lanrilor.sdk.context.SDKContext;

import app.content4.CategoryDao;
import app.content4.ContentService;
import app.content4.FeaturedContentDao2;
import app.content4.FileDao;
import app.content4.FolderDao;
import app.content4.RepositoryDao;
import app.content4.ServerEventDao2;
import app.content4.TransferDao;

import app.logging.Logger2;

import annotation2.Annotated;
import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable2;

import app.preferences.secure.SDKContextHolder;

import callbacks.ETag;

import common.delivery.StringResources;

import filter.EntityFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import nullness.NeverNull;

import org.greenrobot.greendao.database.Database;

import io.reactivex.Single;

import io.reactivex.schedulers.Schedulers;

public class ContentDataStore implements ContentService {

    /**
     * Static, so it is shared by every instance: two stores open their sessions one after another,
     * never at once. refreshAll synchronizes on the instance instead, so it does not wait for this
     * lock.
     */
    public static final Object LOCK = new Object();
    /**
     * An instance field holding the simple class name, used as the tag for every log call in this
     * class.
     */
    public final String TAG = ContentDataStore.class.getSimpleName();

    /**
     * Fixed at 4 by the constructor. onUpgrade compares against the literal 4 rather than reading
     * this field, so the two have to be kept in step by hand.
     */
    public final int dbVersion;

    /**
     * Stays null until ensureDatabase has seen a ready SDK and an existing database file; dispose
     * sets it back to null. Both ensureDatabase null checks and refreshAll read it to decide
     * whether the database is open.
     */
    @Keep2
    public DaoSession daoSession;

    /**
     * Like the six DAO fields below it, this is overwritten each time ensureDatabase builds a new
     * session, and a setter can replace it in between. Code that reads the field directly, instead
     * of calling fileOps(), skips the open attempt and can see null before the first successful
     * open.
     */
    @Keep2
    public FileDao fileOps;
    @Keep2
    public FolderDao folderOps;
    @Keep2
    public RepositoryDao repositoryOps;
    @Keep2
    public CategoryDao categoryOps;
    @Keep2
    public TransferDao transferOps;
    @Keep2
    public ServerEventDao2 serverEventOps;
    @Keep2
    public FeaturedContentDao2 featuredOps;

    /**
     * Used to build DbOpenHelper and to check whether the database file exists. Resource lookups
     * elsewhere in this class go through ContentApplication.getAppContext() instead.
     */
    public Context context;
    /**
     * Marked never-null and used without checks in every path, including the failure branches of
     * ensureDatabase and dispose.
     */
    public Logger2 logger;

    /**
     * The background open begins as the last step, so the caller gets the object before the
     * database is ready. If a DAO accessor runs on another thread first, that thread opens the
     * database itself, and LOCK makes the later background attempt see the session and do nothing.
     */
    public ContentDataStore(@NonNull2 Context context, @NeverNull Logger2 logger) {
        dbVersion = 4;
        this.context = context;
        this.logger = logger;
        initDatabaseAsync();
    }

    @Override
    @NonNull2
    public List<FolderEntity> getFoldersOfRepository(@NonNull2 RepositoryEntity repositoryEntity) {
        // Like most methods here, it forwards unchanged. Going through the accessor gives the
        // store a chance to open the database before the DAO is used.
        return repositoryOps().getFoldersOfRepository(repositoryEntity);
    }

    @Override
    public FolderEntity getFolderByLocalId2(FolderLocalId folderLocalId) {
        return folderOps().getFolderByLocalId2(folderLocalId);
    }

    @Override
    public List<FolderEntity> getFoldersOfRepositorySorted(RepositoryEntity repo, SortType sortType, boolean sortAscending) {
        return repositoryOps().getFoldersOfRepositorySorted(repo, sortType, sortAscending);
    }

    @Override
    @Annotated
    @NonNull2
    public List<CategoryEntity> findCategories(@Nullable2 String searchTerm, boolean sortAscending) {
        return categoryOps().findCategories(searchTerm, sortAscending);
    }

    @Override
    public void insertCategories(List<CategoryEntity> entities) {
        categoryOps().insertCategories(entities);
    }

    @Override
    public String getFolderPath(FolderEntity folder) throws EntityNotFoundException {
        return folderOps().getFolderPath(folder);
    }

    @Override
    public void updateCategories(List<CategoryEntity> entities) {
        categoryOps().updateCategories(entities);
    }

    @Override
    @Annotated
    @NonNull2
    public List<IEntity> searchContentInFolder(@NonNull2 FolderEntity parentEntity,
                                               @Nullable2 List<DocumentTypeFilterOptions> filterOptions,
                                               @Nullable2 SortType sortType,
                                               boolean sortAscending,
                                               @Nullable2 String searchTerm,
                                               boolean isSearchRecursive) throws ContentException {
        return folderOps().searchContentInFolder(parentEntity, filterOptions, sortType, sortAscending, searchTerm, isSearchRecursive);
    }

    @Override
    public List<IEntity> getContentByFolderId(long folderId, SortType sortType, boolean sortAscending) {
        // Null filter options are passed, so getContentByTypeAndId goes to the folder branch with
        // only the sort settings applied.
        return getContentByTypeAndId(EntityType.Folder, folderId, null, sortType, sortAscending);
    }

    @Override
    public List<IEntity> getContentOfRepositorySorted(RepositoryEntity repository, SortType sortType, boolean sortAscending) {
        // Goes through getFilteredContentOfRepository rather than the DAO, so AwContent
        // repositories are answered from the category root as well.
        return getFilteredContentOfRepository(repository, null, sortType, sortAscending);
    }

    @Override
    @NonNull2
    public List<IEntity> searchContentInRepository(@NonNull2 RepositoryEntity parentEntity,
                                                   @Nullable2 List<DocumentTypeFilterOptions> filterOptions,
                                                   @Nullable2 SortType sortType,
                                                   boolean sortAscending,
                                                   @Nullable2 String searchTerm,
                                                   boolean isSearchRecursive) {
        return repositoryOps().searchContentInRepository(parentEntity, filterOptions, sortType,
                sortAscending, searchTerm, isSearchRecursive);
    }

    @Override
    public void deleteTransfers(List<TransferEntity> transfers) {
        transferOps().deleteTransfers(transfers);
    }

    @Override
    public List<IEntity> getContentByFolderLocalId(FolderLocalId localId) {
        // No filters, no sort type and descending order. The choice of sort order when the type is
        // null is left to the folder DAO.
        return getFilteredContentByLocalId(localId, null, null, false);
    }

    @Override
    public void renameFolder(FolderEntity folder, String newEtag) throws EntityNotFoundException {
        folderOps().renameFolder(folder, newEtag);
    }

    @Override
    @Annotated
    @NonNull2
    public List<IEntity> getFilteredContentByLocalId(@NonNull2 FolderLocalId parentFolderLocalId,
                                                     @Nullable2 List<DocumentTypeFilterOptions> filterOptions,
                                                     @Nullable2 SortType sortType,
                                                     boolean sortAscending) {
        return folderOps().getFilteredContentByLocalId(parentFolderLocalId, filterOptions, sortType, sortAscending);
    }

    @Override
    @Annotated
    @NonNull2
    public List<FolderEntity> searchFoldersByName(@Nullable2 String searchTerm) {
        // Always asks for ascending order. searchFolders returns FolderEntity only, unlike
        // searchFoldersAndCategories, which also adds categories.
        return searchFolders(searchTerm, true);
    }

    /**
     * Accessor pattern shared by all seven DAOs: try to open the database, then return the field.
     * If the SDK is not ready yet, ensureDatabase returns early and this gives whatever the field
     * holds, which is null unless a setter or an earlier session filled it.
     */
    @NonNull2
    public final CategoryDao categoryOps() {
        ensureDatabase();
        return this.categoryOps;
    }

    @NonNull2
    public final ServerEventDao2 serverEventOps() {
        ensureDatabase();
        return this.serverEventOps;
    }

    @NonNull2
    public final TransferDao transferOps() {
        ensureDatabase();
        return this.transferOps;
    }

    @Override
    public void deleteFolders(List<FolderEntity> entities) {
        folderOps().deleteFolders(entities);
    }

    @Override
    public void deleteRepository(RepositoryEntity entity) {
        repositoryOps().deleteRepository(entity);
    }

    @Override
    public List<FileEntity> getFilesOfCategoryFiltered(CategoryEntity parent,
                                                       List<DocumentTypeFilterOptions> filterOptions) throws IllegalConfigException {
        // A null or empty filter list is rejected before any database work. The message comes from
        // the app's string resources, and the error code and module name let callers tell this
        // case apart from other IllegalConfigExceptions.
        if (filterOptions == null || filterOptions.size() == 0)
            throw new IllegalConfigException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.sortFilterOptionEmpty),
                    ErrorCode.SORT_FILTER_OPTION_EMPTY, ContentModule.DATA_PROVIDER);
        return fileOps().getFilesOfCategoryFiltered(parent, filterOptions);
    }

    @Override
    @NonNull2
    public List<IEntity> getContentByCategoryLocalId(@NonNull2 CategoryLocalId parentLocalId,
                                                     @Nullable2 List<DocumentTypeFilterOptions> filterOptions,
                                                     @Nullable2 SortType sortType,
                                                     boolean sortAscending) {
        return categoryOps().getContentByCategoryLocalId(parentLocalId, filterOptions, sortType, sortAscending);
    }

    @Override
    public List<IEntity> getContentById(long folderId) {
        // Same folder branch as getContentByFolderId, but with no sort type and descending order.
        return getContentByTypeAndId(EntityType.Folder, folderId, null, null, false);
    }

    @Override
    public List<TransferEntity> getTransfersById(Long folderId) {
        // The id is a boxed Long, so null can reach the transfer DAO here; what it does with null
        // is up to that DAO.
        return transferOps().getTransfersById(folderId);
    }

    @Override
    @Annotated
    @NonNull2
    public List<FileEntity> searchFilesByName(@Nullable2 String searchTerm,
                                              @Nullable2 List<DocumentTypeFilterOptions> filterOptions,
                                              @Nullable2 SortType sortType,
                                              boolean sortAscending) {
        return fileOps().searchFilesByName(searchTerm, filterOptions, sortType, sortAscending);
    }

    @Override
    public List<FileEntity> getFilesByFolderLocalId(FolderLocalId localId) {
        return fileOps().getFilesByFolderLocalId(localId);
    }

    @Override
    public void deleteCategories(List<CategoryEntity> entities) {
        categoryOps().deleteCategories(entities);
    }

    @Override
    public CategoryEntity getCategoryByLocalId(CategoryLocalId localId) {
        // Both this method and getCategoryByLocalId2 call the same DAO method, so the two names
        // return the same entity.
        return categoryOps().getCategoryByLocalId2(localId);
    }

    @Override
    public void saveFolder(FolderEntity entity) {
        folderOps().saveFolder(entity);
    }

    @Override
    public void deleteCategory(CategoryEntity entity) {
        categoryOps().deleteCategory(entity);
    }

    @Override
    public List<IEntity> getContentOfCategory(CategoryEntity parentCategory, SortType sortType, boolean sortAscending) {
        return getFilteredContentOfCategory(parentCategory, null, sortType, sortAscending);
    }

    @Override
    public void saveServerEvent(@NonNull2 ServerEvent serverEvent) {
        serverEventOps().saveServerEvent(serverEvent);
    }

    @Override
    public List<FileEntity> getFilesByFolderId(long folderId) {
        return folderOps().getFilesByFolderId(folderId);
    }

    @Override
    @Nullable2
    public ServerEvent getServerEventById(long id) {
        // Nullable: callers must handle a missing event.
        return serverEventOps().getServerEventById(id);
    }

    @Override
    public TransferEntity getTransferById(Long id) {
        return transferOps().getTransferById(id);
    }

    @Override
    public RepositoryEntity getRepositoryById(long dbId) {
        return repositoryOps().getRepositoryById(dbId);
    }

    @Override
    public void updateFolder(FolderEntity entity) {
        folderOps().updateFolder(entity);
    }

    @Override
    public String getFolderEtag(FolderEntity folder) throws EntityNotFoundException {
        return folderOps().getFolderEtag(folder);
    }

    @Override
    public void saveFolderEtag(FolderEntity folder, String etag) throws EntityNotFoundException {
        folderOps().saveFolderEtag(folder, etag);
    }

    @Override
    public FileEntity getFileByLocalId(FileLocalId fileLocalId) {
        return fileOps().getFileByLocalId2(fileLocalId);
    }

    @Override
    public void updateFileTransfer(@NonNull2 DaoSession daoSession, @NonNull2 Long id, @NonNull2 FileLocalId fileLocalId) {
        // The session comes from the caller, not from this store. updateFileDownloadId is the
        // variant that supplies the store's own session.
        fileOps().updateFileTransfer(daoSession, id, fileLocalId);
    }

    @Override
    public TransferEntity getTransferByFileLocalId(FileLocalId localId) {
        return transferOps().getTransferByFileLocalId(localId);
    }

    @Override
    public void deleteFiles(List<FileEntity> entities) {
        fileOps().deleteFiles(entities);
    }

    @Override
    @NonNull2
    public List<RepositoryEntity> searchRepositoriesByName(String searchTerm, boolean sortAscending) {
        return repositoryOps().searchRepositoriesByName(searchTerm, sortAscending);
    }

    @Override
    public List<CategoryEntity> getAllCategories() {
        return categoryOps().getAllCategories();
    }

    @Override
    public List<CategoryEntity> getSubCategories(CategoryEntity parentCategory, boolean sortAscending) {
        return categoryOps().getSubCategories(parentCategory, sortAscending);
    }

    @Override
    @Nullable2
    public IEntity getEntityByTypeAndId(@NonNull2 EntityType entityType, long entityId) {
        // Only three entity types are handled; any other type, such as a file, gets null rather
        // than an exception. Category and folder lookups use the DAOs' "2" variants, the same ones
        // getCategoryById and getFolderById call.
        if (entityType == EntityType.Repository) {
            return repositoryOps().getRepositoryById(entityId);
        }
        if (entityType == EntityType.Category) {
            return categoryOps().getCategoryById2(entityId);
        }
        if (entityType == EntityType.Folder) {
            return folderOps().getFolderById2(entityId);
        }
        return null;
    }

    @Override
    public List<IEntity> getContentOfFolder(FolderEntity parentFolder) {
        return getFilteredContentOfFolder(parentFolder, null, null, false);
    }

    @Override
    @Annotated
    @NonNull2
    public List<FolderEntity> searchFoldersInRepository(@NonNull2 RepositoryEntity repository,
                                                        @NonNull2 String searchTerm,
                                                        boolean isSearchRecursive,
                                                        @NonNull2 SortType sortType,
                                                        boolean sortAscending) {
        return folderOps().searchFoldersInRepository(repository, searchTerm, isSearchRecursive, sortType, sortAscending);
    }

    @Override
    @NonNull2
    public List<RepositoryEntity> getRepositoriesByType(@NonNull2 RepoType repoType) {
        return repositoryOps().getRepositoriesByType(repoType);
    }

    @Override
    @Annotated
    @NonNull2
    public List<IEntity> searchContent(@Nullable2 String searchTerm) {
        // Global search with every type, sorted alphabetically ascending; see searchContentByName
        // for how the groups are built.
        return searchContentByName(searchTerm, Collections.singletonList(DocumentTypeFilterOptions.ALL),
                SortType.Alphabetical, true);
    }

    @Override
    public FileEntity getFileById(long id) {
        return fileOps().getFileById(id);
    }

    @Override
    public void saveFiles(List<FileEntity> entities) {
        fileOps().saveFiles(entities);
    }

    @Override
    public List<RepositoryEntity> getAllRepositories() {
        return repositoryOps().getAllRepositories();
    }

    @Override
    public List<TransferEntity> getAllTransfers() {
        return transferOps().getAllTransfers();
    }

    @Override
    @Annotated
    @NonNull2
    public List<IEntity> getContentByCategoryId(long parentFolderId,
                                                @Nullable2 List<DocumentTypeFilterOptions> filterOptions,
                                                @Nullable2 SortType sortType,
                                                boolean sortAscending) {
        return folderOps().getContentByCategoryId(parentFolderId, filterOptions, sortType, sortAscending);
    }

    @Override
    public FolderEntity getFolderById(long folderId) {
        return folderOps().getFolderById2(folderId);
    }

    @Override
    public void deleteFolder(FolderEntity entity) {
        folderOps().deleteFolder(entity);
    }

    @Override
    public List<FileEntity> getAllFiles() {
        return fileOps().getAllFiles();
    }

    @Override
    public void updateRepositories(List<RepositoryEntity> entities) {
        repositoryOps().updateRepositories(entities);
    }

    @Override
    public List<IEntity> getContentSortedByFolder(FolderEntity parentFolder, SortType sortType, boolean sortAscending) {
        return getFilteredContentOfFolder(parentFolder, null, sortType, sortAscending);
    }

    @Override
    @NonNull2
    public List<TransferEntity> getTransfersByFilters(@Nullable2 List<DocumentTypeFilterOptions> filterOptions) {
        return transferOps().getTransfersByFilters(filterOptions);
    }

    @Override
    @Annotated
    @NonNull2
    public List<FileEntity> searchFilesInCategory(@NonNull2 CategoryEntity parentCategory,
                                                  @Nullable2 List<DocumentTypeFilterOptions> filterOptions,
                                                  @Nullable2 SortType sortType,
                                                  boolean sortAscending,
                                                  @Nullable2 String searchTerm) {
        return fileOps().searchFilesInCategory(parentCategory, filterOptions, sortType, sortAscending, searchTerm);
    }

    @Override
    public List<FolderEntity> getSubFolders(FolderLocalId localId) {
        return folderOps().getSubFolders(localId);
    }

    /**
     * Synchronized on this instance, so two clears on the same store do not overlap, though it can
     * still overlap ensureDatabase, which locks LOCK. It first tries to open the database, so a
     * clear before the SDK is ready does nothing.
     */
    @Override
    public synchronized void refreshAll() {
        ensureDatabase();

        if (daoSession != null) {
            // Six tables are emptied in this order: files, folders, repositories, categories, the
            // category-to-file mapping and featured content. Transfers and server events are not
            // touched, so they survive a clear.
            daoSession.getFileEntityDao().deleteAll();
            daoSession.getFolderEntityDao().deleteAll();
            daoSession.getRepositoryEntityDao().deleteAll();
            daoSession.getCategoryEntityDao().deleteAll();
            daoSession.getCategoryFileEntityMappingDao().deleteAll();
            daoSession.getFeaturedContentDao().deleteAll();
            // Clears the greenDAO session's cached entities as well, so later loads do not return
            // objects for rows just deleted.
            daoSession.clear();
            logger.info(TAG, "Cleared database");
        }
    }

    @Override
    public FileEntity getFileByRepositoryAndPath(long repoId, long folderId, String fileName) {
        return fileOps().getFileByRepositoryAndPath(repoId, folderId, fileName);
    }

    @Override
    public void dispose() {
        // Runs a full clear first. A failure is logged and swallowed so the session is still
        // dropped afterwards.
        boolean exists;
        try {
            refreshAll();
        } catch (Exception ex) {
            logger.error(TAG, "Unable to clear data", ex);
        }

        // Only feeds the log line. The result does not change what dispose does.
        exists = DbOpenHelper.Companion.databaseExists(context);
        // Dropping the session makes the next DAO accessor run ensureDatabase again, which builds
        // a new session and new DAO objects if the SDK is still ready.
        daoSession = null;
        logger.info(TAG, "dispose " + exists);
    }

    @Override
    public void saveFile(@NonNull2 FileEntity entity) {
        fileOps().saveFile(entity);
    }

    @Override
    @NonNull2
    public List<FileEntity> searchFilesByIds(@NonNull2 List<Long> parentEntityIdsList,
                                             @NonNull2 EntityType parentEntityType,
                                             @Nullable2 List<DocumentTypeFilterOptions> filterOptions,
                                             @Nullable2 SortType sortType,
                                             boolean sortAscending,
                                             @Nullable2 String searchTerm) throws ContentException {
        return fileOps().searchFilesByIds(parentEntityIdsList, parentEntityType, filterOptions,
                                         sortType, sortAscending, searchTerm);
    }

    @Override
    public List<CategoryEntity> listCategories() {
        return categoryOps().listCategories();
    }

    @Override
    public void updateFileDownloadId(@NonNull2 Long id, @NonNull2 FileLocalId fileLocalId) {
        // fileOps() is evaluated before the arguments, so ensureDatabase has already run when
        // daoSession is read and the session passed is the one that run may have opened.
        fileOps().updateFileTransfer(daoSession, id, fileLocalId);
    }

    @Override
    @Annotated
    @NonNull2
    public List<FileEntity> getFilesByFolderIdAndName(long folderId, @NonNull2 String fileName) {
        return folderOps().getFilesByFolderIdAndName(folderId, fileName);
    }

    @Override
    @NonNull2
    public List<FeaturedContent> getFeaturedContents(@Nullable2 List<? extends DocumentTypeFilterOptions> filterOptions) {
        // The wildcard type lets callers pass a list of any subtype of the filter enum type. A
        // null list is handed on to the DAO as it is.
        return featuredOps().getFeaturedContents(filterOptions);
    }

    /**
     * Same accessor pattern as categoryOps(), for featured content.
     */
    @NonNull2
    public final FeaturedContentDao2 featuredOps() {
        ensureDatabase();
        return this.featuredOps;
    }

    @Override
    @NonNull2
    public List<FileEntity> getDownloadedFiles() {
        return fileOps().getDownloadedFiles();
    }

    @Override
    @NonNull2
    public List<IEntity> getFilteredContentOfCategory(@NonNull2 CategoryEntity parentCategory,
                                                      @Nullable2 List<DocumentTypeFilterOptions> filterOptions,
                                                      @Nullable2 SortType sortType,
                                                      boolean sortAscending) {
        return categoryOps().getFilteredContentOfCategory(parentCategory, filterOptions, sortType, sortAscending);
    }

    @NonNull2
    public final FolderDao folderOps() {
        ensureDatabase();
        return this.folderOps;
    }

    @Override
    public List<FileEntity> getFilesInFolderByLocalId(FolderLocalId localId) throws EntityNotFoundException {
        return folderOps().getFilesInFolderByLocalId(localId);
    }

    @Override
    public CategoryEntity getCategoryByLocalId2(CategoryLocalId localId) {
        return categoryOps().getCategoryByLocalId2(localId);
    }

    @Override
    public void removeFeaturedContents(@NonNull2 List<FeaturedContent> featuredContents) {
        featuredOps().removeFeaturedContents(featuredContents);
    }

    @NonNull2
    public final RepositoryDao repositoryOps() {
        ensureDatabase();
        return this.repositoryOps;
    }

    @Override
    @Annotated
    @NonNull2
    public List<FileEntity> getAvailableFiles() {
        return fileOps().getAvailableFiles();
    }

    @Override
    @Annotated
    @NonNull2
    public List<FileEntity> searchFilesInCategories(@NonNull2 Categories categories,
                                                    @Nullable2 List<DocumentTypeFilterOptions> filterOptions,
                                                    @Nullable2 SortType sortType,
                                                    boolean sortAscending,
                                                    @Nullable2 String searchTerm) {

        return fileOps().searchFilesInCategories(categories, filterOptions, sortType,
                sortAscending, searchTerm);
    }

    @NonNull2
    public final List<IEntity> searchFoldersAndCategories(@Nullable2 String searchTerm, boolean sortAscending) {
        // Folders come first, then categories, each sorted on its own by name direction. The
        // combined list is not sorted again, so a category never appears before a folder even when
        // its name sorts earlier.
        List<IEntity> results = new ArrayList<>();
        results.addAll(searchFolders(searchTerm, sortAscending));
        results.addAll(findCategories(searchTerm, sortAscending));
        return results;
    }

    @Override
    public List<FolderEntity> getAllFolders() {
        return folderOps().getAllFolders();
    }

    @Override
    public void updateFiles(List<FileEntity> entities) {
        fileOps().updateFiles(entities);
    }

    @Override
    public void refreshCategory(CategoryEntity entity) {
        categoryOps().refreshCategory(entity);
    }

    /**
     * The DAO result is passed straight through; the never-null promise rests on the server event
     * DAO.
     */
    @Override
    @NeverNull
    public List<ServerEvent> getPendingServerEvents() {
        return serverEventOps().getPendingServerEvents();
    }

    @Override
    public List<FolderEntity> getFoldersByRepositoryId(long folderId) {
        // Despite the parameter name, the value is passed as a repository id to the folder DAO.
        return folderOps().getFoldersByRepositoryId(folderId);
    }

    @Override
    public CategoryEntity getCategoryById2(long id) {
        return categoryOps().getCategoryById2(id);
    }

    @Override
    public void updateRepository(RepositoryEntity entity) {
        repositoryOps().updateRepository(entity);
    }

    @Override
    @NonNull2
    public List<FolderEntity> searchFolders(@Nullable2 String searchTerm, boolean sortAscending) {
        return folderOps().searchFolders(searchTerm, sortAscending);
    }

    @Override
    public ETag getRepositoryObserver(RepositoryEntity repository) throws EntityNotFoundException {
        return repositoryOps().getRepositoryObserver(repository);
    }

    @Override
    @NonNull2
    public List<IEntity> getContentByRepositoryLocalId(@NonNull2 RepositoryLocalId parentRepoLocalId,
                                                       @Nullable2 List<DocumentTypeFilterOptions> filterOptions,
                                                       @Nullable2 SortType sortType,
                                                       boolean sortAscending) {
        return repositoryOps().getContentByRepositoryLocalId(parentRepoLocalId, filterOptions, sortType, sortAscending);
    }

    @Override
    @Annotated
    @NonNull2
    public List<FolderEntity> getSubFoldersById(long folderId, boolean isRecursive) {
        return folderOps().getSubFoldersById(folderId, isRecursive);
    }

    @Override
    public long countFiles() {
        return fileOps().countFiles();
    }

    public final void initDatabaseAsync() {
        // Skipped if a session already exists. The Single's result is ignored, and if the SDK is
        // not ready the background run opens nothing, so the database is opened later by the first
        // accessor call that finds the SDK ready.
        if (daoSession == null) {
            // RxJava's io scheduler is the background one, as the repository presenters use it.
            Single.fromCallable(() -> openDatabaseInBackground())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe();
        }
    }

    @Override
    public FolderEntity getFolderById2(long id) {
        return folderOps().getFolderById2(id);
    }

    @Override
    @NonNull2
    public List<IEntity> getContentOfEntity(@NonNull2 IEntity parentEntity,
                                            @Nullable2 List<DocumentTypeFilterOptions> filterOptions,
                                            @Nullable2 SortType sortType,
                                            boolean sortAscending) {
        // Dispatches on the runtime class of the parent and copies the result into a new list. A
        // parent that is none of the three classes gives an empty list. The repository branch also
        // goes through the AwContent check in getFilteredContentOfRepository.
        List<IEntity> entities = new ArrayList<>();
        if (parentEntity instanceof RepositoryEntity) {
            entities.addAll(getFilteredContentOfRepository((RepositoryEntity) parentEntity,
                    filterOptions, sortType,
                    sortAscending));

        } else if (parentEntity instanceof FolderEntity) {
            entities.addAll(getFilteredContentOfFolder((FolderEntity) parentEntity,
                    filterOptions, sortType,
                    sortAscending));

        } else if (parentEntity instanceof CategoryEntity) {
            entities.addAll(getFilteredContentOfCategory((CategoryEntity) parentEntity,
                    filterOptions, sortType,
                    sortAscending));

        }

        return entities;
    }

    @Override
    public void updateTransfer(TransferEntity transfer) {
        transferOps().updateTransfer(transfer);
    }

    @Keep2
    public boolean isSdkReady() {
        // Ready means three things at once: the SDK state is not IDLE, a profile exists, and that
        // profile reports itself initialized. The checks short-circuit left to right, so a null
        // profile stops before isInitialized is called. The result is logged on every call, and
        // ensureDatabase calls this each time it finds no session.
        boolean sdkReady = SDKContextHolder.getSDKContext().getState() != SDKContext.State.IDLE &&
                SDKContextHolder.getSDKContext().getProfile() != null &&
                SDKContextHolder.getSDKContext().getProfile().isInitialized();
        logger.info(TAG, "SDK initialization status: " + sdkReady);
        return sdkReady;
    }

    @Override
    public void saveFolders(List<FolderEntity> entities) {
        folderOps().saveFolders(entities);
    }

    @Override
    public List<FolderEntity> getFoldersInRepository(RepositoryEntity repo) {
        // Fixed to alphabetical ascending order.
        return getFoldersOfRepositorySorted(repo, SortType.Alphabetical, true);
    }

    @Override
    public List<FileEntity> getFilesInCategory(CategoryEntity parentCategory) {
        return categoryOps().getFilesInCategory(parentCategory);
    }

    @Override
    @Nullable2
    public RepositoryEntity getRepositoryByName(@NonNull2 String name) {
        return repositoryOps().getRepositoryByName(name);
    }

    /**
     * RxJava's fromCallable does not accept a null result, so a constant TRUE is returned whatever
     * ensureDatabase managed to do.
     */
    public final Boolean openDatabaseInBackground() throws Exception {
        ensureDatabase();
        return Boolean.TRUE;
    }

    @Override
    public List<IEntity> getContentsOfCategory(CategoryEntity parentCategory) {
        return getFilteredContentOfCategory(parentCategory, null, null, false);
    }

    @Override
    @NonNull2
    public List<FileEntity> findFilesInRepository(@Nullable2 RepositoryEntity repositoryEntity,
                                                   @NonNull2 String tag,
                                                   @Nullable2 List<DocumentTypeFilterOptions> filterOptions,
                                                   @Nullable2 SortType sortType,
                                                   boolean sortAscending) {
        return fileOps().findFilesInRepository(repositoryEntity, tag, filterOptions, sortType, sortAscending);
    }

    @Override
    public void deleteRepositories(List<RepositoryEntity> entities) {
        repositoryOps().deleteRepositories(entities);
    }

    /**
     * Replaces the category DAO directly, without opening the database. The next session that
     * ensureDatabase builds overwrites it, so a replacement only lasts while daoSession stays
     * non-null or the SDK stays not ready.
     */
    @Keep2(otherwise = 2)
    public void setCategoryOps(ContentDbOperation categoryDbOperation) {
        this.categoryOps = categoryDbOperation;
    }

    @Override
    public void observeRepository(RepositoryEntity repository, ETag newEtag) throws EntityNotFoundException {
        repositoryOps().observeRepository(repository, newEtag);
    }

    @Override
    public void onUpgrade(int oldVersion, int newVersion) {
        // Runs only when an upgrade crosses version 4. For example, 3 to 4 or 2 to 5 updates the
        // repository icons, but 4 to 5 does not, and neither does a downgrade.
        if (oldVersion < 4 && newVersion >= 4) {
            upgradeRepositoryIcons();
        }
    }

    /**
     * Same rules as setCategoryOps: the value lasts until ensureDatabase next builds a session.
     */
    @Keep2(otherwise = 2)
    public void setFileOps(FileDataSource fileDbOperation) {
        this.fileOps = fileDbOperation;
    }

    @Override
    @Annotated
    @Nullable2
    public FileEntity getFileByName(@NonNull2 String logicalFilePath) throws IllegalConfigException {
        return fileOps().getFileByName(logicalFilePath);
    }

    @Override
    public List<FileEntity> getFilesOfRepositorySorted(RepositoryEntity repo, SortType sortType, boolean sortAscending) {
        return repositoryOps().getFilesOfRepositorySorted(repo, sortType, sortAscending);
    }

    @Override
    public void saveFeaturedContents(@NonNull2 List<FeaturedContent> featuredContents) {
        featuredOps().saveFeaturedContents(featuredContents);
    }

    @Keep2(otherwise = 2)
    public void setFolderOps(FolderDbOperation folderDbOperation) {
        this.folderOps = folderDbOperation;
    }

    @Override
    @Annotated
    @NonNull2
    public List<FileEntity> getFilesInCategorySorted(@NonNull2 CategoryEntity parentCategory,
                                                     @Nullable2 List<DocumentTypeFilterOptions> filterOptions,
                                                     @Nullable2 SortType sortType,
                                                     boolean sortAscending) throws IllegalConfigException {
        if (filterOptions == null || filterOptions.size() == 0)
            throw new IllegalConfigException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.sortFilterOptionEmpty),
                    ErrorCode.SORT_FILTER_OPTION_EMPTY, ContentModule.DATA_PROVIDER);

        // A null sort type becomes alphabetical here, while the order flag is passed through
        // unchanged; a null or empty filter list has already been rejected above.
        SortType sortField = (sortType != null) ? sortType : SortType.Alphabetical;

        return fileOps().getFilesInCategorySorted(parentCategory, filterOptions, sortField, sortAscending);
    }

    @Override
    public RepositoryEntity getRepositoryByLocalId2(RepositoryLocalId repoLocalId) {
        return repositoryOps().getRepositoryByLocalId2(repoLocalId);
    }

    @Override
    public void updateFeaturedContents(@NonNull2 List<FeaturedContent> featuredContents) {
        featuredOps().updateFeaturedContents(featuredContents);
    }

    @Keep2(otherwise = 2)
    public void setRepositoryOps(RepositoryDbOperation repositoryDbOperation) {
        this.repositoryOps = repositoryDbOperation;
    }

    /**
     * Reads every repository, turns its stored icon resource id into a resource name, writes that
     * name on the entity and saves it, one repository at a time.
     */
    @Keep2
    public void upgradeRepositoryIcons() {
        logger.info(TAG, "Upgrade repository table for icon resource name");
        List<RepositoryEntity> repositoryEntities = getAllRepositories();
        for (RepositoryEntity repositoryEntity : repositoryEntities) {
            // The stored id can point to a resource that no longer exists in this build;
            // getResourceName throws NotFoundException in that case.
            int iconResourceId = repositoryEntity.getIconResourceId();
            String resourceName = null;
            try {
                 resourceName = ContentApplication.getAppContext().getResources().getResourceName(iconResourceId);
            } catch (Resources.NotFoundException e) {
                logger.warn(TAG, "Icon resource name not found: " + iconResourceId +
                        " use default icon.");
                // Falls back to the drawable tied to the repository's type. This second lookup is
                // outside the try, so a missing default icon would end the loop with an exception.
                iconResourceId = repositoryEntity.getType().getDrawableResource();
                resourceName = ContentApplication.getAppContext().getResources().getResourceName(iconResourceId);
            }

            logger.info(TAG, "Icon resource: " + resourceName + " for repository: " + repositoryEntity.getId());
            repositoryEntity.setIconResourceName(resourceName);
            // Each repository is saved as soon as it is handled, so a failure part-way leaves the
            // earlier ones updated and the later ones unchanged.
            updateRepository(repositoryEntity);
        }
    }

    @Override
    public List<IEntity> getContentOfRepository(RepositoryEntity repository) {
        return repositoryOps().getContentOfRepository(repository);
    }

    /**
     * Opens the database once the SDK is initialized; the session stays unset until then.
     */
    @Keep2
    @Annotated
    public void ensureDatabase() {
        if (daoSession == null) {
            // The first null check avoids taking the lock once a session exists. The second check
            // inside the lock stops a thread that waited on LOCK from opening a second session
            // after another thread has just opened one.
            synchronized (LOCK) {
                try {
                    if (daoSession == null) {
                        // Returning here leaves daoSession null and the DAO fields as they were,
                        // so every accessor call keeps retrying until the SDK becomes ready.
                        if (!isSdkReady()) {
                            return;
                        }

                        logger.debug(TAG, "Start getting writable db");
                        // getWritableDb creates the database file if needed; DbOpenHelper and its
                        // logger handle creation and upgrade of the schema.
                        DbOpenHelper helper = new DbOpenHelper(context, logger);
                        Database db = helper.getWritableDb();
                        logger.debug(TAG, "Start creating db tables");
                        DaoSession session = new DaoMaster(db).newSession();

                        // All seven DAOs are rebuilt over the same new session, replacing any
                        // objects set earlier through the setters. This happens before the
                        // existence check below, so the fields hold new DAOs even when that check
                        // fails.
                        fileOps = new FileDataSource(session, logger);
                        folderOps = new FolderDbOperation(session, logger);
                        repositoryOps = new RepositoryDbOperation(session, logger);
                        categoryOps = new ContentDbOperation(session, logger);
                        transferOps = new TransferDbOperation(session, logger);
                        serverEventOps = new EventDbOperation(session, logger);
                        featuredOps = new FeaturedDbOperation(session, logger);
                        // The session is published only if the database file is on disk
                        // afterwards. Otherwise daoSession stays null and the next accessor call
                        // runs the whole open again.
                        if (DbOpenHelper.Companion.databaseExists(context)) {
                            daoSession = session;
                            logger.debug(TAG, "DB initialized successfully");
                        } else {
                            logger.fatal(TAG, "DB initialization failed");
                            daoSession = null;
                        }
                    }
                } catch (RuntimeException e) {
                    // Any runtime failure while opening is logged and swallowed: the session stays
                    // null and callers get the DAO fields as they stand.
                    logger.fatal(TAG, "Failed to get writable db" + e.getMessage());
                }
            }
        }
    }

    @Override
    public List<IEntity> getContentOfCategoryFiltered(CategoryEntity parentCategory,
                                                      List<DocumentTypeFilterOptions> filterOptions) {
        // Applies the filters with no sort type and descending order.
        return getFilteredContentOfCategory(parentCategory, filterOptions, null, false);
    }

    @Override
    public void updateFolders(List<FolderEntity> entities) {
        folderOps().updateFolders(entities);
    }

    @Override
    public List<CategoryEntity> getChildCategories(CategoryEntity parentCategory) {
        // Always ascending.
        return getSubCategories(parentCategory, true);
    }

    @Keep2(otherwise = 2)
    public void setTransferOps(TransferDbOperation transferDbOperation) {
        this.transferOps = transferDbOperation;
    }

    @Override
    @NonNull2
    public List<FileEntity> getFilesByCriteria(@NonNull2 List<EntityFilter> filterOptions,
                                               @NonNull2 SortType sortType,
                                               boolean sortAscending) throws IllegalConfigException {
        return fileOps().getFilesByCriteria(filterOptions, sortType, sortAscending);
    }

    @Override
    public void saveRepository(RepositoryEntity entity) {
        repositoryOps().saveRepository(entity);
    }

    @Override
    public void updateTransfers(List<TransferEntity> transfers) {
        transferOps().updateTransfers(transfers);
    }

    @Override
    public void deleteTransferByFileLocalId(FileLocalId localId) {
        transferOps().deleteTransferByFileLocalId(localId);
    }

    @Override
    public List<IEntity> getContentOfRepositoryFiltered(RepositoryEntity repository,
                                                        List<DocumentTypeFilterOptions> filterOptions) {
        return getFilteredContentOfRepository(repository, filterOptions, null, false);
    }

    @Override
    @NonNull2
    public List<IEntity> getContentByTypeAndId(@NonNull2 EntityType parentType,
                                               long parentId,
                                               @Nullable2 List<DocumentTypeFilterOptions> filterOptions,
                                               @Nullable2 SortType sortType,
                                               boolean sortAscending) {
        // Only returned when the type is none of the three handled below, so file ids and other
        // types give an empty list.
        List<IEntity> entities = new ArrayList<>();

        if (parentType == EntityType.Repository) {
            // The lookup result is used without a null check, so the id has to name a stored
            // repository.
            RepositoryEntity entity = repositoryOps().findRepositoryById(parentId);
            // Same AwContent rule as getFilteredContentOfRepository, repeated here because this
            // path looks the repository up by id first.
            if (entity.getType() == RepoType.AwContent) {
                // Content repositories list their top-level categories under the root id 0
                CategoryEntity category = new CategoryEntity();
                category.setId(0L);
                return categoryOps().getFilteredContentOfCategory(category, filterOptions, sortType, sortAscending);
            }
            return repositoryOps().getFilteredContentOfRepository(entity, filterOptions, sortType, sortAscending);
        }
        if (parentType == EntityType.Category) {
            return categoryOps().getContentByCategoryId(parentId, filterOptions, sortType, sortAscending);
        }
        if (parentType == EntityType.Folder) {
            // Folder ids go to the folder DAO's getContentByCategoryId, the same method
            // getContentByCategoryId on this class calls.
            return folderOps().getContentByCategoryId(parentId, filterOptions, sortType, sortAscending);
        }

        return entities;
    }

    @Override
    @NonNull2
    public List<FileEntity> searchFilesInFolder(@NonNull2 FolderEntity parent,
                                                @Nullable2 List<DocumentTypeFilterOptions> filterOptions,
                                                @Nullable2 SortType sortType,
                                                boolean sortAscending,
                                                @Nullable2 String searchTerm) {
        return fileOps().searchFilesInFolder(parent, filterOptions, sortType, sortAscending, searchTerm);
    }

    @Override
    @Annotated
    @NonNull2
    public List<IEntity> searchContentByName(@Nullable2 String searchTerm,
                                              @Nullable2 List<DocumentTypeFilterOptions> filterOptions,
                                              @Nullable2 SortType sortType,
                                              boolean sortAscending) {
        // Builds the result in up to three groups, in this order: repositories, folders with
        // categories, files. For example, null filters become [ALL] and all three groups are
        // added, with files searched under [ALL]. [FOLDERS] adds only folders and categories.
        // FOLDERS plus one other option has size 2, so files are searched with both. An empty list
        // adds neither of the first two groups but still searches files with that empty list.
        List<IEntity> results = new ArrayList<>();
        List<DocumentTypeFilterOptions> uniqueFilterOptions;
        if (filterOptions != null) {
            // Duplicates are removed through a HashSet, which also drops the caller's order. The
            // file search gets this deduplicated list, so [FOLDERS, FOLDERS] counts as
            // folders-only.
            uniqueFilterOptions = new ArrayList<>(new HashSet<>(filterOptions));
        } else {
            uniqueFilterOptions = new ArrayList<>();
            uniqueFilterOptions.add(DocumentTypeFilterOptions.ALL);
        }
        if (uniqueFilterOptions.contains(DocumentTypeFilterOptions.ALL)) {
            // Repositories are searched only when ALL is present; a FOLDERS filter alone does not
            // include them.
            results.addAll(searchRepositoriesByName(searchTerm, sortAscending));
        }
        if (uniqueFilterOptions.contains(DocumentTypeFilterOptions.ALL) ||
                uniqueFilterOptions.contains(DocumentTypeFilterOptions.FOLDERS)) {
            results.addAll(searchFoldersAndCategories(searchTerm, sortAscending));
        }
        // A folders-only filter matches no files
        if ((uniqueFilterOptions.size() > 1) ||
                ((!uniqueFilterOptions.contains(DocumentTypeFilterOptions.FOLDERS)))) {
            results.addAll(searchFilesByName(searchTerm, uniqueFilterOptions, sortType, sortAscending));
        }

        return results;
    }

    @NonNull2
    public final FileDao fileOps() {
        // Same accessor pattern as categoryOps(), for files.
        ensureDatabase();
        return this.fileOps;
    }

    @Override
    @Annotated
    @NonNull2
    public List<IEntity> findContentNamed(@NonNull2 IEntity parentEntity, @Nullable2 String searchTerm, boolean isSearchRecursive) throws ContentException {
        // Fixed to every type, alphabetical and ascending. Only the search term and recursion come
        // from the caller.
        return searchContentInEntity(parentEntity, Collections.singletonList(DocumentTypeFilterOptions.ALL),
                SortType.Alphabetical, true, searchTerm, isSearchRecursive);
    }

    @Override
    @Annotated
    @NonNull2
    public List<IEntity> searchContentInEntity(@NonNull2 IEntity parentEntity,
                                             @Nullable2 List<DocumentTypeFilterOptions> filterOptions,
                                             @Nullable2 SortType sortType,
                                             boolean sortAscending,
                                             @Nullable2 String searchTerm,
                                             boolean isSearchRecursive) throws ContentException {
        // A parent without an entity type gives an empty list instead of an exception.
        if (parentEntity.getEntityType() == null) {
            return new ArrayList<>();
        }
        // Dispatch uses the reported entity type, not the runtime class, so each cast needs the
        // type to match the object's class. Types other than the three listed, such as files, give
        // an empty list.
        switch (parentEntity.getEntityType()) {
            case Repository:
                return searchContentInRepository((RepositoryEntity) parentEntity, filterOptions, sortType,
                        sortAscending, searchTerm, isSearchRecursive);
            case Folder:
                return searchContentInFolder((FolderEntity) parentEntity, filterOptions, sortType,
                        sortAscending, searchTerm, isSearchRecursive);
            case Category:
                return searchContentInCategory((CategoryEntity) parentEntity, filterOptions, sortType,
                        sortAscending, searchTerm, isSearchRecursive);
            default:
                return new ArrayList<>();
        }
    }

    @Override
    @Annotated
    @Nullable2
    public FileEntity getFileByLocalId2(@NonNull2 FileLocalId fileLocalId) {
        return fileOps().getFileByLocalId2(fileLocalId);
    }

    @Override
    public void saveTransfers(List<TransferEntity> transfers) {
        transferOps().saveTransfers(transfers);
    }

    @Override
    @NonNull2
    public List<FileEntity> searchFilesInRepository(@NonNull2 RepositoryEntity repositoryEntity,
                                                    @Nullable2 List<DocumentTypeFilterOptions> filterOptions,
                                                    @Nullable2 SortType sortType,
                                                    boolean sortAscending,
                                                    @NonNull2 String searchTerm,
                                                    boolean isSearchRecursive) {

        // Unlike searchContentInRepository, this returns files only and goes through the file DAO.
        return fileOps().searchFilesInRepository(repositoryEntity, filterOptions, sortType, sortAscending, searchTerm, isSearchRecursive);
    }

    @Override
    public List<FileEntity> getFilesInFolderFiltered(FolderEntity parent,
                                                     List<DocumentTypeFilterOptions> filterOptions) throws IllegalConfigException {
        // Same empty-filter rejection as getFilesOfCategoryFiltered, for folder parents.
        if (filterOptions == null || filterOptions.size() == 0)
            throw new IllegalConfigException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.sortFilterOptionEmpty),
                    ErrorCode.SORT_FILTER_OPTION_EMPTY, ContentModule.DATA_PROVIDER);
        return fileOps().getFilesInFolderFiltered(parent, filterOptions);
    }

    @Override
    @Nullable2
    public FeaturedContent getFeaturedContentById(long id) {
        // Nullable: no match gives null.
        return featuredOps().getFeaturedContentById(id);
    }

    @Override
    public List<FileEntity> getFilesOfCategory(CategoryEntity parentCategory, SortType sortType, boolean sortAscending) {
        return categoryOps().getFilesOfCategory(parentCategory, sortType, sortAscending);
    }

    @Override
    public void saveCategory(CategoryEntity entity) {
        categoryOps().saveCategory(entity);
    }

    @Override
    public FolderEntity getFolderByLocalId(FolderLocalId folderLocalId) {
        // Same DAO call as getFolderByLocalId2.
        return folderOps().getFolderByLocalId2(folderLocalId);
    }

    @Override
    public void saveTransfer(TransferEntity entity) {
        transferOps().saveTransfer(entity);
    }

    @Override
    @Annotated
    @NonNull2
    public List<IEntity> getFilteredContentOfFolder(@NonNull2 FolderEntity parentEntity,
                                                    @Nullable2 List<DocumentTypeFilterOptions> filterOptions,
                                                    @Nullable2 SortType sortType,
                                                    boolean sortAscending) {
        // Unlike the repository variant, there is no special case here; the folder DAO gets the
        // arguments as they are.
        return folderOps().getFilteredContentOfFolder(parentEntity, filterOptions, sortType, sortAscending);
    }

    @Override
    @Annotated
    @NonNull2
    public List<IEntity> searchContentInCategory(@NonNull2 CategoryEntity parentEntity,
                                                 @Nullable2 List<DocumentTypeFilterOptions> filterOptions,
                                                 @Nullable2 SortType sortType,
                                                 boolean sortAscending,
                                                 @Nullable2 String searchTerm,
                                                 boolean isSearchRecursive) {
        // Both sorting and recursion are left to the category DAO.
        return categoryOps().searchContentInCategory(parentEntity, filterOptions, sortType,
                sortAscending, searchTerm, isSearchRecursive);
    }

    @Override
    public void updateFile(FileEntity entity) {
        fileOps().updateFile(entity);
    }

    @Override
    public void deleteFile(FileEntity entity) {
        fileOps().deleteFile(entity);
    }

    @Override
    public List<FileEntity> getFilesOfRepository(RepositoryEntity repo) {
        return fileOps().getFilesOfRepository(repo);
    }

    @Override
    public void saveRepositories(List<RepositoryEntity> entities) {
        repositoryOps().saveRepositories(entities);
    }

    @Override
    public List<IEntity> getFilteredContentOfRepository(@NonNull2 RepositoryEntity repository,
                                                        @Nullable2 List<DocumentTypeFilterOptions> filterOptions,
                                                        @Nullable2 SortType sortType,
                                                        boolean sortAscending) {
        // Content repositories are not asked for their own children. A new CategoryEntity holding
        // only id 0 is built and never saved, and the category DAO receives it with the caller's
        // filters and sort.
        if (repository.getType() == RepoType.AwContent) {
            // Content repositories list their top-level categories under the root id 0
            CategoryEntity category = new CategoryEntity();
            category.setId(0L);
            return categoryOps().getFilteredContentOfCategory(category, filterOptions, sortType, sortAscending);

        }

        return repositoryOps().getFilteredContentOfRepository(repository, filterOptions, sortType, sortAscending);
    }

    @Override
    public RepositoryEntity getRepositoryByLocalId(RepositoryLocalId repoLocalId) {
        // Same DAO call as getRepositoryByLocalId2.
        return repositoryOps().getRepositoryByLocalId2(repoLocalId);
    }

    @Override
    public List<FileEntity> getFilesInFolderSorted(FolderEntity parent,
                                                   List<DocumentTypeFilterOptions> filterOptions,
                                                   SortType sortType,
                                                   boolean sortAscending) throws IllegalConfigException {
        if (filterOptions == null || filterOptions.size() == 0)
            throw new IllegalConfigException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.sortFilterOptionEmpty),
                    ErrorCode.SORT_FILTER_OPTION_EMPTY, ContentModule.DATA_PROVIDER);

        // As in getFilesInCategorySorted: null sort becomes alphabetical, and the order flag is
        // passed on as it is.
        SortType sortField = (sortType != null) ? sortType : SortType.Alphabetical;

        return fileOps().getFilesInFolderSorted(parent, filterOptions, sortField, sortAscending);
    }

    @Override
    public CategoryEntity getCategoryById(long id) {
        // Same DAO call as getCategoryById2.
        return categoryOps().getCategoryById2(id);
    }

    @Override
    public RepositoryEntity findRepositoryById(long serverId) {
        // Unlike getRepositoryById, this uses the DAO's findRepositoryById; getContentByTypeAndId
        // relies on the same method.
        return repositoryOps().findRepositoryById(serverId);
    }

    @Override
    @Nullable2
    public ServerEvent findServerEvent(long entityId, long versionId, @NonNull2 EventType eventType) {
        // The event is matched on entity id, version id and event type together; no match gives
        // null.
        return serverEventOps().findServerEvent(entityId, versionId, eventType);
    }

    public List<IEntity> getContentOfRepositoryFilteredBy(RepositoryEntity repository,
                                                          List<DocumentTypeFilterOptions> filterOptions) {
        // Has no @Override, so it is reachable only through this class, but it does the same as
        // getContentOfRepositoryFiltered: filters, no sort type, descending order.
        return getFilteredContentOfRepository(repository, filterOptions, null, false);
    }

    @Override
    public void deleteTransfer(TransferEntity entity) {
        // Deletes one transfer; deleteTransfers and deleteTransferByFileLocalId are the bulk and
        // by-file variants.
        transferOps().deleteTransfer(entity);
    }
}
