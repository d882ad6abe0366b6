/*
 * Reads and writes folder rows through greenDAO and builds the mixed folder-and-file listings used
 * for browsing and searching. The constructor takes the folder and file DAOs from one DaoSession
 * and builds a FileDataSource on the same session, and that helper supplies the file half of both
 * listing paths. Listing methods lead into getContentByCategoryId or searchContentInFolder. Each
 * of these fills in a default filter list and sort type, then adds matching subfolders and after
 * them matching files to one result list. Recursive searches first collect descendant folder ids
 * through getSubFoldersById, then query by those ids in a single IN clause.
 */
package app.content.store;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.comm.exception.ContentModule;
import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.comm.exception.ErrorCode;
import com.lanrilor.contentsdk.entities.DaoSession;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FileEntityDao;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.FolderEntityDao;
import com.lanrilor.contentsdk.entities.FolderLocalId;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.enums.DocumentTypeFilterOptions;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.SortType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import annotation.Keep;
import annotation.Annotated;
import annotation.NonNull;
import annotation.Nullable;

import app.content4.FolderDao;
import app.logging.Logger2;
import common.delivery.StringResources;

/**
 * This class performs DB operations on Folder Entity such as creating a new
 * folder, saving it in DB and getting a folder reference from DB
 */
@Keep(otherwise = 3)
public class FolderDbOperation implements FolderDao {
    public static final String TAG = "FolderDbOperation";

    /**
     * Public and mutable, so any holder can swap the logger or DAOs after construction; every
     * method reads these fields on each call.
     */
    public Logger2 logger;
    public AbstractDao<FileEntity, Long> fileDao = null;
    public AbstractDao<FolderEntity, Long> folderDao = null;
    /**
     * Built on the same session as the DAOs above, so its file queries see the same database as
     * the folder queries here.
     */
    public FileDataSource searchHelper;

    public FolderDbOperation(DaoSession session, Logger2 logger) {
        folderDao = session.getFolderEntityDao();
        fileDao = session.getFileEntityDao();
        this.logger = logger;
        searchHelper = new FileDataSource(session, logger);
    }

    @Override
    public void saveFolder(FolderEntity folderEntity) {
        // greenDAO's update writes by primary key, so the entity must already have an id and an
        // existing row; it does not insert a new one.
        folderDao.update(folderEntity);
    }

    @Override
    public void saveFolders(List<FolderEntity> folderList) {
        // The whole batch is inserted in one transaction, so a failure partway through leaves none
        // of the list stored.
        folderDao.insertInTx(folderList);
    }

    @Override
    public List<FolderEntity> getSubFolders(FolderLocalId folderId) {
        return folderDao.queryBuilder()
                .where(FolderEntityDao.Properties.LocalId.eq(folderId))
                .list();
    }

    @Override
    public List<FileEntity> getFilesInFolderByLocalId(FolderLocalId folderId) throws EntityNotFoundException {
        // unique() returns null when no row matches, and greenDAO throws if more than one folder
        // shares the local id.
        FolderEntity folderEntity = folderDao.queryBuilder()
                .where(FolderEntityDao.Properties.LocalId.eq(folderId))
                .unique();
        if (folderEntity != null) {
            // Files link to folders by the folder's database id, not its local id, which is why
            // the folder is loaded first.
            return fileDao.queryBuilder().where(FileEntityDao.Properties.FolderId.eq(folderEntity.getId())).list();
        } else {
            // The message text comes from the application's string resources, so this path needs
            // ContentApplication's context to be available.
            throw new EntityNotFoundException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.FOLDER_NOT_FOUND),
                    ErrorCode.ENTITY_NULL, ContentModule.DB_OPERATION, EntityType.Folder);
        }
    }

    @Override
    public String getFolderPath(FolderEntity folderEntity) throws EntityNotFoundException {
        if (folderEntity != null) {
            return folderEntity.getEtag();
        } else {
            throw new EntityNotFoundException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.FOLDER_NULL),
                    ErrorCode.ENTITY_NULL, ContentModule.DB_OPERATION, EntityType.Folder);
        }
    }

    @Override
    public void deleteFolder(FolderEntity folderEntity) {
        folderDao.delete(folderEntity);
    }

    @Override
    public void updateFolder(FolderEntity folderEntity) {
        folderDao.update(folderEntity);
    }

    @Override
    public void updateFolders(List<FolderEntity> folderList) {
        folderDao.updateInTx(folderList);
    }

    @Override
    public String getFolderEtag(FolderEntity folderEntity) throws EntityNotFoundException {
        if (folderEntity == null) {
            throw new EntityNotFoundException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.FOLDER_NULL),
                    ErrorCode.ENTITY_NULL, ContentModule.DB_OPERATION, EntityType.Folder);
        }
        return folderEntity.getEtag();
    }

    @Override
    public void saveFolderEtag(FolderEntity folderEntity, String etag) throws EntityNotFoundException {
        // The null check runs before any change, so a null folder throws without touching the
        // database.
        if (folderEntity == null) {
            throw new EntityNotFoundException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.FOLDER_NULL),
                    ErrorCode.ENTITY_NULL, ContentModule.DB_OPERATION, EntityType.Folder);
        }
        // Written by key, as observeRepository does for a repository's ETag.
        folderEntity.setEtag(etag);
        // Goes through updateFolder, so the same existing-row rule as saveFolder applies.
        updateFolder(folderEntity);
    }

    @Override
    public void renameFolder(FolderEntity folderEntity, String newPath) throws EntityNotFoundException {
        if (folderEntity != null) {
            folderEntity.setEtag(newPath);
            saveFolder(folderEntity);
        } else {
            throw new EntityNotFoundException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.FOLDER_NULL),
                    ErrorCode.ENTITY_NULL, ContentModule.DB_OPERATION, EntityType.Folder);
        }
    }

    @Override
    public void deleteFolders(List<FolderEntity> folderList) {
        folderDao.deleteInTx(folderList);
    }

    @Override
    public FolderEntity getFolderByLocalId2(FolderLocalId folderLocalId) {
        // Same lookup as in getFilesInFolderByLocalId, but a missing folder gives null here
        // instead of an exception.
        return folderDao.queryBuilder()
                .where(FolderEntityDao.Properties.LocalId.eq(folderLocalId))
                .unique();
    }

    @Override
    public FolderEntity getFolderById2(long id) {
        return folderDao.queryBuilder().where(FolderEntityDao.Properties.Id.eq(id)).unique();
    }

    @Override
    public List<FileEntity> getFilesByFolderId(long id) {
        return fileDao.queryBuilder()
                .where(FileEntityDao.Properties.FolderId.eq(id))
                .list();
    }

    @Override
    @NonNull
    public List<FileEntity> getFilesByFolderIdAndName(long folderId, @NonNull String fileName) {
        // Both conditions are joined with AND, so a file must be in the folder and have exactly
        // this name; several files can match, hence a list.
        return fileDao.queryBuilder()
                .where(FileEntityDao.Properties.FolderId.eq(folderId), FileEntityDao.Properties.Name.eq(fileName))
                .list();
    }

    @Override
    public List<FolderEntity> getAllFolders() {
        // Loads every folder row with no filter or order.
        return folderDao.loadAll();
    }

    public void insertFolder(FolderEntity folder) {
        // Unlike saveFolder, this inserts a new row; greenDAO assigns the generated id back to the
        // entity.
        folderDao.insert(folder);
    }

    @Override
    public List<IEntity> getContentById(long id) {
        // No filter, default Alphabetical sort, ascending, so both subfolders and files are
        // returned.
        return getContentByCategoryId(id, null, null, true);
    }

    @Override
    public List<IEntity> getContentByFolderId(long folderId, SortType sortType, boolean isAscending) {
        return getContentByCategoryId(folderId, null, sortType, isAscending);
    }

    @NonNull
    public final List<FileEntity> getFilesFiltered(long folderId, @Nullable List<DocumentTypeFilterOptions> queryParameter, @Nullable SortType sortType, boolean isAscending) {
        //Get files according to the sort type and filter types
        FolderEntity folderEntity = new FolderEntity();
        // A FolderEntity with only its id set is made here just to carry the id into searchHelper;
        // it is never saved.
        folderEntity.setId(folderId);
        return searchHelper.getFilesInFolderSorted(folderEntity,queryParameter, sortType, isAscending);
    }

    public final List<FolderEntity> getSubfolders(long folderId, SortType sortType, boolean isAscending) {

        // Both branches select direct children by Parent; they differ only in sort direction. The
        // sort type must not be null here, because getSortProperty switches on it.
        if (isAscending) {
            return folderDao.queryBuilder()
                    .where(FolderEntityDao.Properties.Parent.eq(folderId))
                    .orderAsc(getSortProperty(sortType))
                    .list();
        } else {
            return folderDao.queryBuilder()
                    .where(FolderEntityDao.Properties.Parent.eq(folderId))
                    .orderDesc(getSortProperty(sortType))
                    .list();
        }
    }

    @Keep
    public Property getSortProperty(SortType sortType) {
        // Name is the starting value, so any sort type with no case below orders by name.
        // LastModified and LastAccessed both order by ModifiedOn.
        Property property = FolderEntityDao.Properties.Name;
        switch (sortType) {
            case LastModified:
                property = FolderEntityDao.Properties.ModifiedOn;
                break;
            case LastAccessed:
                property = FolderEntityDao.Properties.ModifiedOn;
                break;
            case Created:
                property = FolderEntityDao.Properties.CreatedOn;
                break;
            case Alphabetical:
                property = FolderEntityDao.Properties.Name;
                break;
            default:
                break;
        }
        return property;
    }

    @Override
    @NonNull
    public List<FolderEntity> getFoldersByRepositoryId(long id) {
        // Matches folders whose Parent column equals the given id, which makes this a
        // direct-children query; getSubFoldersById builds its tree walk on it.
        return folderDao.queryBuilder()
                .where(FolderEntityDao.Properties.Parent.eq(id))
                .list();
    }

    @NonNull
    @Override
    public List<FolderEntity> searchFolders(@Nullable String searchQuery, boolean isAscending) {
        org.greenrobot.greendao.query.QueryBuilder<FolderEntity> folderEntityQueryBuilder = folderDao.queryBuilder();
        // A query made only of spaces is treated as no query. Without a query, every folder is
        // returned, sorted by name.
        if(searchQuery != null && !searchQuery.trim().isEmpty()) {
            // The text goes into LIKE unescaped, so any % or _ it contains acts as a wildcard, not
            // as a literal character.
            folderEntityQueryBuilder = folderEntityQueryBuilder.where(FolderEntityDao.Properties.Name.like("%" + searchQuery + "%"));
        }
        if (isAscending) {
            folderEntityQueryBuilder = folderEntityQueryBuilder.orderAsc(getSortProperty(SortType.Alphabetical));
        } else {
            folderEntityQueryBuilder = folderEntityQueryBuilder.orderDesc(getSortProperty(SortType.Alphabetical));
        }
        return folderEntityQueryBuilder.list();
    }

    @Keep
    @NonNull
    public List<FolderEntity> searchSubfolders(long parentId, @Nullable String searchQuery) {
        org.greenrobot.greendao.query.QueryBuilder<FolderEntity> folderEntityQueryBuilder = folderDao.queryBuilder().where(FolderEntityDao.Properties.Parent.eq(parentId));
        // Unlike searchFolders, the query is not trimmed, so "  " still filters on names
        // containing two spaces. No order clause is added, so rows come back in database order.
        if(searchQuery != null && !searchQuery.isEmpty()) {
            folderEntityQueryBuilder = folderEntityQueryBuilder.where(FolderEntityDao.Properties.Name.like("%" + searchQuery + "%"));
        }
        return folderEntityQueryBuilder.list();
    }

    @Override
    @Keep
    @Annotated
    @NonNull
    public List<IEntity> searchContentInFolder(@NonNull FolderEntity folderEntity, @Nullable List<DocumentTypeFilterOptions> queryParameter, @Nullable SortType sortType, boolean isAscending, @Nullable String searchQuery, boolean isRecursiveSearch) throws ContentException {

        // A null sort type falls back to Alphabetical, so getSortProperty is never handed null
        // further down.
        if (sortType == null) {
            sortType = SortType.Alphabetical;
        }
        List<IEntity> result = new ArrayList<>();

        // A missing or empty filter becomes [ALL] in a new local list; a non-empty caller list is
        // used as given and not modified.
        if (queryParameter == null || queryParameter.isEmpty()) {
            queryParameter = new ArrayList<>();
            queryParameter.add(DocumentTypeFilterOptions.ALL);
        }
        // Add folders if the filter requires it
        if (queryParameter.contains(DocumentTypeFilterOptions.ALL) ||
                queryParameter.contains(DocumentTypeFilterOptions.FOLDERS)) {
            if (isRecursiveSearch) {
                // The descendant ids plus the folder's own id become the Parent IN list, so direct
                // children and all deeper folders can match. For example, root 1 with child 2 and
                // grandchild 3 gives ids [2, 3, 1], which matches folders 2 and 3.
                List<Long> entityIds = toIds(getSubFoldersById(folderEntity.getId(), true));
                entityIds.add(folderEntity.getId());
                List<FolderEntity> allSubFolders = searchFoldersIn(entityIds, EntityType.Folder, sortType, isAscending, searchQuery);

                result.addAll(allSubFolders);
            } else {
                //Get direct sub folders matching the search term
                List<FolderEntity> subfolderEntityList = searchSubfolders(folderEntity.getId(), searchQuery);
                result.addAll(subfolderEntityList);
            }
        }

        // Add files unless folders are the only filter
        if (queryParameter.size() > 1 || !queryParameter.contains(DocumentTypeFilterOptions.FOLDERS)) {
            if (isRecursiveSearch) {
                // The descendant walk is repeated here, so a recursive search that returns both
                // folders and files runs the tree query twice.
                List<Long> entityIds = toIds(getSubFoldersById(folderEntity.getId(), true));
                entityIds.add(folderEntity.getId());
                List<FileEntity> allFiles = searchHelper.searchFilesByIds(entityIds, EntityType.Folder, queryParameter, sortType, isAscending,searchQuery);
                result.addAll(allFiles);
            } else {
                List<FileEntity> fileEntityList = searchHelper.searchFilesInFolder(folderEntity, queryParameter, sortType, isAscending, searchQuery);
                result.addAll(fileEntityList);
            }

        }
        return result;
    }

    @Annotated
    @NonNull
    @Override
    public List<FolderEntity> searchFoldersInRepository(@NonNull RepositoryEntity repositoryEntity, @Nullable String searchQuery, boolean isRecursiveSearch, @Nullable SortType sortType, boolean isAscending) {
        if (sortType == null) {
            sortType = SortType.Alphabetical;
        }
        org.greenrobot.greendao.query.QueryBuilder<FolderEntity> queryBuilder;
        if(isRecursiveSearch){
            // Recursive mode matches on RepoId against the repository's server id, so it covers
            // folders at any depth in that repository. Non-recursive mode matches only children of
            // the root folder.
            queryBuilder = folderDao.queryBuilder().where(FolderEntityDao.Properties.RepoId.eq(repositoryEntity.getServerId()));
        }else {
            queryBuilder = folderDao.queryBuilder().where(FolderEntityDao.Properties.Parent.eq(repositoryEntity.getRootFolderId()));
        }
        if(searchQuery != null && !searchQuery.trim().isEmpty()) {
            queryBuilder = queryBuilder.where(FolderEntityDao.Properties.Name.like("%" + searchQuery + "%"));
        }
        if (isAscending) {
            queryBuilder = queryBuilder.orderAsc(getSortProperty(sortType));
        } else {
            queryBuilder = queryBuilder.orderDesc(getSortProperty(sortType));
        }
        List<FolderEntity> result = queryBuilder.list();
        // The log line includes the search text and the repository's local id.
        logger.debug(TAG,"{SearchFoldersInRepository} Found "+result.size()+" folders in repository "+repositoryEntity.getId()+" with "+searchQuery);
        return result;
    }

    @Annotated
    @NonNull
    @Override
    public List<FolderEntity> getSubFoldersById(long folderId, boolean isRecursive) {
        // Starts with the direct children. The LinkedHashSet keeps insertion order and drops
        // entries that are equal under FolderEntity's equals, so a folder added twice is listed
        // once.
        Set<FolderEntity> resultSet = new LinkedHashSet<>(getFoldersByRepositoryId(folderId));
        if (isRecursive) {
            // Each child's children are added, then the recursive call adds that child's whole
            // subtree, giving a depth-first order after the first level. The walk assumes Parent
            // links form a tree, since it has no guard against a folder that is its own ancestor.
            for (FolderEntity folderEntity : getFoldersByRepositoryId(folderId)) {
                resultSet.addAll(getFoldersByRepositoryId(folderEntity.getId()));
                resultSet.addAll(getSubFoldersById(folderEntity.getId(), true));
            }
        }
        return new ArrayList<>(resultSet);
    }

    @Keep
    @NonNull
    public List<FolderEntity> searchFoldersIn(@NonNull List<Long> entityIds, @NonNull EntityType entityType,@Nullable SortType sortType, boolean isAscending,@Nullable String searchQuery) throws ContentException {
        if (sortType == null) {
            sortType = SortType.Alphabetical;
        }
        org.greenrobot.greendao.query.QueryBuilder<FolderEntity> folderEntityQueryBuilder = folderDao.queryBuilder();
        // Only Folder and Repository are accepted; any other entity type throws before a query is
        // built.
        if(entityType== EntityType.Folder){
            folderEntityQueryBuilder = folderEntityQueryBuilder.where(FolderEntityDao.Properties.Parent.in(entityIds));
        }else if(entityType==EntityType.Repository){
            folderEntityQueryBuilder = folderEntityQueryBuilder.where(FolderEntityDao.Properties.RepoId.in(entityIds));
        }else{
            throw new ContentException(StringResources.StringIds.INVALID_SEARCH_PARAMETER, ErrorCode.INVALID_SEARCH_PARAMETER, ContentModule.SEARCH);
        }
        // As in searchSubfolders, the query is checked without trimming.
        if(searchQuery != null && !searchQuery.isEmpty()) {
            folderEntityQueryBuilder = folderEntityQueryBuilder.where(FolderEntityDao.Properties.Name.like("%" + searchQuery + "%"));
        }
        if (isAscending) {
            folderEntityQueryBuilder = folderEntityQueryBuilder.orderAsc(getSortProperty(sortType));
        } else {
            folderEntityQueryBuilder = folderEntityQueryBuilder.orderDesc(getSortProperty(sortType));
        }
        return folderEntityQueryBuilder.list();
    }

    @Override
    public List<IEntity> getContentByFolderLocalId(FolderLocalId localId) {
        // Passes ascending as false, unlike getContentById, so the same folder can list in the
        // opposite order through these two entry points.
        return getFilteredContentByLocalId(localId, null, null, false);
    }

    @Override
    public List<IEntity> getContentOfFolder(FolderEntity folderEntity) {
        // Lists with no filter and the default sort, in descending order.
        return getFilteredContentOfFolder(folderEntity, null, null, false);
    }

    @Annotated
    @NonNull
    @Override
    public List<IEntity> getFilteredContentOfFolder(@NonNull FolderEntity folderEntity, @Nullable List<DocumentTypeFilterOptions> queryParameter, @Nullable SortType sortType, boolean isAscending) {
        return getContentByCategoryId(folderEntity.getId(), queryParameter, sortType, isAscending);
    }

    @Override
    public List<IEntity> getContentSortedByFolder(FolderEntity folderEntity, SortType sortType, boolean isAscending) {
        return getFilteredContentOfFolder(folderEntity, null, sortType, isAscending);
    }

    @Annotated
    @NonNull
    @Override
    public List<IEntity> getContentByCategoryId(long folderId, @Nullable List<DocumentTypeFilterOptions> queryParameter, @Nullable SortType sortType, boolean isAscending) {

        List<IEntity> result = new ArrayList<>();
        List<DocumentTypeFilterOptions> updatedQueryList = new ArrayList<>();
        if (queryParameter != null) {
            // Passing the filter through a HashSet removes repeats, which matters for the size
            // check below. Without it, [FOLDERS, FOLDERS] would count as two entries and pull in
            // files. The order of entries is lost, but only membership and size are used.
            updatedQueryList = new ArrayList<>(new HashSet<>(queryParameter));
        }

        // Both a null filter and an empty list end up as [ALL].
        if (updatedQueryList.size() == 0) {
            updatedQueryList.add(DocumentTypeFilterOptions.ALL);
        }

        if (sortType == null) {
            sortType = SortType.Alphabetical;
        }
        String message = "getChildren : " + folderId + " " + updatedQueryList.size() + " " + sortType.toString() + " " + isAscending;
        logger.debug(TAG, message);
        // Add folders if the filter requires it
        if (updatedQueryList.contains(DocumentTypeFilterOptions.ALL) ||
                updatedQueryList.contains(DocumentTypeFilterOptions.FOLDERS)) {
            //Get sub folders according to the sort type
            List<FolderEntity> subFolderEntityList = getSubfolders(folderId, sortType, isAscending);
            result.addAll(subFolderEntityList);
        }
        // Add files unless folders are the only filter
        if (updatedQueryList.size() > 1 || !updatedQueryList.contains(DocumentTypeFilterOptions.FOLDERS)) {
            List<FileEntity> fileEntityList = getFilesFiltered(folderId, updatedQueryList, sortType, isAscending);
            result.addAll(fileEntityList);
        }
        return result;
    }

    @Keep
    @NonNull
    public List<Long> toIds(@NonNull List<FolderEntity> folderEntityList) {
        // Keeps the input order, giving one id per folder.
        List<Long> folderIds = new ArrayList<>();
        for (FolderEntity folderEntity : folderEntityList) {
            folderIds.add(folderEntity.getId());
        }
        return folderIds;
    }

    @Override
    @Annotated
    @NonNull
    public List<IEntity> getFilteredContentByLocalId(@NonNull FolderLocalId folderLocalId, @Nullable List<DocumentTypeFilterOptions> queryParameter, @Nullable SortType sortType, boolean isAscending) {
        FolderEntity folderEntity = getFolderByLocalId2(folderLocalId);
        List<IEntity> entities = new ArrayList<>();
        // A local id with no matching folder gives an empty list here rather than an
        // EntityNotFoundException.
        if (folderEntity != null) {
            return getContentByCategoryId(folderEntity.getId(), queryParameter, sortType, isAscending);
        }
        return entities;
    }

    @Annotated
    @NonNull
    @Override
    public List<FolderEntity> searchFoldersByName(@Nullable String searchQuery) {
        // Always sorts by name, ascending.
        return searchFolders(searchQuery, true);
    }

}
