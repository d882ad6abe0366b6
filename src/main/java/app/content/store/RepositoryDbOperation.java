package app.content.store;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.comm.exception.ContentModule;
import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.comm.exception.ErrorCode;
import com.lanrilor.contentsdk.entities.DaoSession;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FileEntityDao;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.FolderEntityDao;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntityDao;
import com.lanrilor.contentsdk.entities.RepositoryLocalId;
import com.lanrilor.contentsdk.enums.DocumentTypeFilterOptions;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.RepoType;
import com.lanrilor.contentsdk.enums.SortType;

import app.content4.RepositoryDao;
import app.logging.Logger2;
import callbacks.ETag;
import common.delivery.StringResources;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import org.jetbrains.annotations.NotNull;

/**
 * Database operation layer for the repository related database actions,
 * implemented using the greenDAO ORM.
 */

@VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
public class RepositoryDbOperation implements RepositoryDao {

    public static final String TAG = "RepositoryDbOperation";
    public org.greenrobot.greendao.AbstractDao<FileEntity, Long> fileEntityDao = null;
    public org.greenrobot.greendao.AbstractDao<FolderEntity, Long> folderEntityDao = null;
    public org.greenrobot.greendao.AbstractDao<RepositoryEntity, Long> repositoryEntityDao = null;
    public Logger2 logger;
    public FileDataSource fileOps;
    public FolderDbOperation folderOps;
    public ContentDbOperation contentOps;


    /**
     * All helpers are built on the same DaoSession as the repository DAOs here.
     */
    public RepositoryDbOperation(@NotNull DaoSession daoSession, @NotNull Logger2 logger) {
        this.fileEntityDao = daoSession.getFileEntityDao();
        this.folderEntityDao = daoSession.getFolderEntityDao();
        this.repositoryEntityDao = daoSession.getRepositoryEntityDao();
        this.logger = logger;
        this.fileOps = new FileDataSource(daoSession, logger);
        this.folderOps = new FolderDbOperation(daoSession, logger);
        this.contentOps = new ContentDbOperation(daoSession, logger);
    }

    /**
     * {@inheritDoc}
     *
     * @param repository parent repository of folder entity
     * @return list of folder entities
     */
    @NonNull
    @Override
    public List<FolderEntity> getFoldersOfRepository(@NonNull RepositoryEntity repository) {
        // Folders are matched on RepoId against the repository's server id, not its database id.
        // No order is applied.
        return folderEntityDao.queryBuilder()
                .where(FolderEntityDao.Properties.RepoId.eq(repository.getServerId())).list();
    }

    /**
     * {@inheritDoc}
     *
     * @param repository parent repository
     * @param sortType   field to sort the folder entities by
     * @param isAscending flag to indicate if the results should be in ascending order.
     * @return list of folder entities
     */
    @NonNull
    @Override
    public List<FolderEntity> getFoldersOfRepositorySorted(@NonNull RepositoryEntity repository,
                                                           @NonNull SortType sortType,
                                                           boolean isAscending) {
        // Returns only direct children of the root folder. sortType must be non-null because
        // getFolderSortProperty switches on it.
        return isAscending
                ? folderEntityDao.queryBuilder().where(FolderEntityDao.Properties.Parent.eq(repository.getRootFolderId()))
                                    .orderAsc(getFolderSortProperty(sortType))
                                    .list()
                : folderEntityDao.queryBuilder().where(FolderEntityDao.Properties.Parent.eq(repository.getRootFolderId()))
                                    .orderDesc(getFolderSortProperty(sortType))
                                    .list();
    }

    /**
     * Returns the file entity property to sort by for the provided sort type
     *
     * @param sortType sort order of the db query
     * @return corresponding Property class of the field to sort, if invalid sort type provided returns the default sort property
     */
    private org.greenrobot.greendao.Property getFileSortProperty(SortType sortType) {
        // Only called with a non-null sortType, because a null enum in this switch throws
        // NullPointerException. Unlisted sort types fall back to Name.
        switch (sortType) {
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

            default:
                return FileEntityDao.Properties.Name;
        }
    }

    /**
     * Returns the files in the root folder of the repository.
     *
     * @param repository parent repository for file entities
     * @param fileTypes list of allowed file types
     * @param sortType sort type for the results
     * @param sortAscending flag to indicate if the results should be in ascending order
     * @return list of file entities
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    @NonNull
    public List<FileEntity> getFiles(@NonNull final RepositoryEntity repository, @Nullable final List<DocumentTypeFilterOptions> fileTypes,
                                     @Nullable final SortType sortType, final boolean sortAscending) {

        // Only files directly in the root folder are returned. A null fileTypes or sortType is
        // handled by FileDataSource.
        return fileOps.getFilesInFolderSorted(repository.getRootFolder(), fileTypes, sortType, sortAscending);
    }

    /**
     * {@inheritDoc}
     *
     * @param repository parent repository of the content entities
     * @param sortType   field to sort the content entities by
     * @param sortAscending flag to indicate if the results should be in ascending order
     * @return list of contents
     */
    @Override
    public List<IEntity> getContentOfRepositorySorted(RepositoryEntity repository, SortType sortType, boolean sortAscending) {
        // A null filter becomes ALL downstream, so both folders and files are returned.
        return getFilteredContentOfRepository(repository, null, sortType, sortAscending);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public List<IEntity> searchContentInRepository(@NonNull final RepositoryEntity parentRepo,
                                                   @Nullable final List<DocumentTypeFilterOptions> fileTypes,
                                                   @Nullable SortType sortType, boolean sortAscending,
                                                   @Nullable final String searchTerm,
                                                   boolean isSearchRecursive) {
        // A null sort falls back to name order, and sortAscending is still honored.
        sortType = sortType == null ? SortType.Alphabetical : sortType;


        final List<IEntity> searchResult = new ArrayList<>();

        List<DocumentTypeFilterOptions> expectedTypes;
        // A null or empty filter is replaced by a fresh list holding only ALL, so the caller's
        // list is not modified in this method.
        expectedTypes = fileTypes == null || fileTypes.isEmpty() ? new ArrayList<>() : fileTypes;

        if (expectedTypes == null || expectedTypes.isEmpty()) {
            expectedTypes = new ArrayList<>();
            expectedTypes.add(DocumentTypeFilterOptions.ALL);
        }

        // Results are ordered as contents (AwContent repositories only), then folders, then files.
        // Contents are matched by search term and direction only, so they are neither limited to
        // parentRepo nor sorted by sortType.
        if (expectedTypes.contains(DocumentTypeFilterOptions.ALL) || expectedTypes.contains(DocumentTypeFilterOptions.FOLDERS)) {
            // AwContent repositories also return the matching content entries.
            if (parentRepo.getType() == RepoType.AwContent) {
                searchResult.addAll(contentOps.searchContents(searchTerm, sortAscending));
            }
            searchResult.addAll(folderOps.searchFoldersInRepository(parentRepo, searchTerm, isSearchRecursive, sortType, sortAscending));
        }
        // Only a filter of exactly [FOLDERS] skips the file search. The list is not deduplicated
        // here, so [FOLDERS, FOLDERS] still runs the file search, and ALL alone runs both
        // searches.
        if (expectedTypes.size() <= 1 && expectedTypes.contains(DocumentTypeFilterOptions.FOLDERS)) return searchResult;
        searchResult.addAll(fileOps.searchFilesInRepository(parentRepo, expectedTypes, sortType, sortAscending, searchTerm, isSearchRecursive));
        return searchResult;
    }

    /**
     * {@inheritDoc}
     *
     * @param rootFolder repository whose root folder is listed
     * @return List of FolderEntities respective to given rootFolder
     */
    @Override
    public List<FolderEntity> getFoldersInRepository(RepositoryEntity rootFolder) {
        return getFoldersOfRepositorySorted(rootFolder, SortType.Alphabetical, true);
    }

    /**
     * {@inheritDoc}
     *
     * @param repository repository object to delete
     */
    @Override
    public void deleteRepository(RepositoryEntity repository) {
        repositoryEntityDao.delete(repository);
    }

    /**
     * {@inheritDoc}
     *
     * @param repoId database id of the repository
     * @return repository
     */
    @Override
    public RepositoryEntity getRepositoryById(long repoId) {
        // greenDAO's unique() returns null when no row matches and throws DaoException when more
        // than one row does.
        return repositoryEntityDao.queryBuilder()
                .where(RepositoryEntityDao.Properties.Id.eq(repoId)).unique();
    }

    /**
     * {@inheritDoc}
     *
     * @param searchTerm pattern to search in name
     * @param ascending  should the result be ascending
     * @return List of RepositoryEntity objects
     */
    @NonNull
    @Override
    public List<RepositoryEntity> searchRepositoriesByName(@Nullable String searchTerm, boolean ascending) {
        org.greenrobot.greendao.query.QueryBuilder<RepositoryEntity> searchBuilder = repositoryEntityDao.queryBuilder();
        if (ascending)
            searchBuilder.orderAsc(RepositoryEntityDao.Properties.Name);
        else searchBuilder.orderDesc(RepositoryEntityDao.Properties.Name);

        // A null, empty or whitespace-only term returns every repository in name order. Otherwise
        // the untrimmed term is wrapped in % wildcards, so "doc" matches "My docs".
        if (searchTerm == null || searchTerm.trim().isEmpty())
            return searchBuilder.list();
        return searchBuilder.where(RepositoryEntityDao.Properties.Name.like("%" + searchTerm + "%")).list();
    }

    /**
     * {@inheritDoc}
     *
     * @param type Repository type; the query always filters on RepoType.LocalStorage
     * @return List of local storage repositories
     */
    @NonNull
    @Override
    public List<RepositoryEntity> getRepositoriesByType(@NonNull RepoType type) {
        return repositoryEntityDao.queryBuilder().where(RepositoryEntityDao.Properties.Type.eq(RepoType.LocalStorage)).list();
    }

    /**
     * {@inheritDoc}
     *
     * @return List of all repositories
     */
    @Override
    public List<RepositoryEntity> getAllRepositories() {
        org.greenrobot.greendao.query.QueryBuilder<RepositoryEntity> query = repositoryEntityDao.queryBuilder();
        // Repositories are sorted by RepoId first. Name only orders repositories that share a
        // RepoId.
        query.orderAsc(RepositoryEntityDao.Properties.RepoId, RepositoryEntityDao.Properties.Name);
        return query.list();
    }

    /**
     * {@inheritDoc}
     *
     * @param categoryId server id of the parent repository
     * @return list of the found and filtered content
     */
    @NonNull
    @Override
    public List<IEntity> getContentByCategoryId(long categoryId,
                                                @Nullable List<DocumentTypeFilterOptions> fileTypes,
                                                @Nullable SortType sortType, boolean sortAscending) {
        // categoryId is resolved through findRepositoryById. It must match a repository, because
        // the result is passed on as the non-null parentRepo and is dereferenced there.
        return getFilteredContentOfRepository(findRepositoryById(categoryId), fileTypes, sortType, sortAscending);
    }

    /**
     * {@inheritDoc}
     *
     * @param repos list of repositories to update
     */
    @Override
    public void updateRepositories(List<RepositoryEntity> repos) {
        // updateInTx writes all rows in one transaction, so a failure leaves none of them updated.
        repositoryEntityDao.updateInTx(repos);
    }

    /**
     * Returns a sort property class associated with database column to sort the folder entity field.
     *
     * @param sortType value to sort entity fields on
     * @return the corresponding property to return result in the requested order.
     */
    @VisibleForTesting
    public org.greenrobot.greendao.Property getFolderSortProperty(SortType sortType) {
        // LastAccessed and LastModified both sort folders by ModifiedOn. Size and any other type
        // fall back to Name. A null sortType throws NullPointerException in this switch.
        switch (sortType) {
            case Alphabetical:
                return FolderEntityDao.Properties.Name;

            case Created:
                return FolderEntityDao.Properties.CreatedOn;

            case LastAccessed:
                return FolderEntityDao.Properties.ModifiedOn;

            case LastModified:
                return FolderEntityDao.Properties.ModifiedOn;

            default:
                return FolderEntityDao.Properties.Name;
        }
    }

    /**
     * {@inheritDoc}
     *
     * @param repo Repository to be updated in DB
     */
    @Override
    public void updateRepository(RepositoryEntity repo) {
        repositoryEntityDao.update(repo);
    }

    /**
     * {@inheritDoc}
     *
     * @param repoEntity Repository to find observer
     * @return Observer object that describes repository state.
     * @throws EntityNotFoundException If entity object is null
     */
    @Override
    public ETag getRepositoryObserver(RepositoryEntity repoEntity) throws EntityNotFoundException {
        // A null entity is reported as ENTITY_NULL for the Repository type instead of returning a
        // null ETag.
        if (repoEntity == null) {
            throw new EntityNotFoundException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.entity_not_found),
                    ErrorCode.ENTITY_NULL, ContentModule.DB_OPERATION, EntityType.Repository);
        }

        return repoEntity.getEtag();
    }

    /**
     * {@inheritDoc}
     *
     * @param repoLocalId local id of the parent repository
     * @param expectedTypes list of allowed file types
     * @return list of the found and filtered content
     */
    @NonNull
    @Override
    public List<IEntity> getContentByRepositoryLocalId(@NonNull final RepositoryLocalId repoLocalId,
                                                       @Nullable final List<DocumentTypeFilterOptions> expectedTypes,
                                                       @Nullable final SortType sortType, boolean sortAscending) {

        return getFilteredContentOfRepository(getRepositoryByLocalId2(repoLocalId), expectedTypes, sortType, sortAscending);
    }

    /**
     * {@inheritDoc}
     *
     * @param repository Repository to find observer
     * @param eTag      Observer object that describes repository state.
     * @throws EntityNotFoundException If entity object is null
     */
    @Override
    public void observeRepository(RepositoryEntity repository, ETag eTag) throws EntityNotFoundException {
        if (repository == null) {
            throw new EntityNotFoundException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.entity_not_found),
                    ErrorCode.ENTITY_NULL, ContentModule.DB_OPERATION, EntityType.Repository);
        }
        // The ETag is set on the entity and then persisted through update, which writes by key and
        // never inserts. The repository must therefore already be stored.
        repository.setEtag(eTag);
        updateRepository(repository);
    }

    /**
     * {@inheritDoc}
     *
     * @param repository repository whose root folder files are returned
     * @param sortType type of sorting to do
     * @param shouldSortAscending flag to indicate if the results should be in ascending order
     * @return File entities in repository
     */
    @Override
    public List<FileEntity> getFilesOfRepositorySorted(RepositoryEntity repository, SortType sortType, boolean shouldSortAscending) {
        // Files must belong to the repository by its server id and sit directly in its root
        // folder.
        org.greenrobot.greendao.query.QueryBuilder<FileEntity> query = fileEntityDao.queryBuilder()
                .where(FileEntityDao.Properties.RepositoryId.eq(repository.getServerId()),
                        FileEntityDao.Properties.FolderId.eq(repository.getRootFolderId()));
        // Without a sortType the order is always name ascending, whatever shouldSortAscending
        // says.
        if (sortType != null) {
            query = shouldSortAscending ? query.orderAsc(getFileSortProperty(sortType)) : query.orderDesc(getFileSortProperty(sortType));
        } else
            query.orderAsc(FileEntityDao.Properties.Name);
        return query.list();
    }

    /**
     * {@inheritDoc}
     *
     * @param localId local id of the requested repository
     * @return repository
     */
    @Override
    public RepositoryEntity getRepositoryByLocalId2(RepositoryLocalId localId) {
        return repositoryEntityDao.queryBuilder()
                .where(RepositoryEntityDao.Properties.LocalId.eq(localId)).unique();
    }

    /**
     * {@inheritDoc}
     *
     * @param repositoryEntity saves repository object to the database
     */
    @Override
    public void saveRepository(RepositoryEntity repositoryEntity) {
        // Inserts only; a repository whose key already exists is not overwritten and the insert
        // fails.
        repositoryEntityDao.insert(repositoryEntity);
    }

    /**
     * {@inheritDoc}
     * <p>
     * Calls getFilteredContentOfRepository with sort type set to null
     *
     * @param repository parent repository to get content of.
     * @return list of the found content
     */
    @Override
    public List<IEntity> getContentOfRepository(RepositoryEntity repository) {
        // A null sortType becomes Alphabetical and sortAscending is false, so folders come back by
        // name descending, followed by files.
        return getFilteredContentOfRepository(repository, null, null, false);
    }

    /**
     * {@inheritDoc}
     *
     * @param repositoryEntities entities to save to the db.
     */
    @Override
    public void saveRepositories(List<RepositoryEntity> repositoryEntities) {
        // insertInTx inserts all rows in one transaction; a key that already exists fails the
        // whole batch.
        repositoryEntityDao.insertInTx(repositoryEntities);
    }

    /**
     * {@inheritDoc}
     * @param parentRepo parent repository to get content of.
     * @param fileTypes list of allowed file types.
     * @param sortType sort type for the results
     * @param sortAscending flag to indicate if the results should be in ascending order
     * @return list of the found and filtered content
     */
    @NonNull
    @Override
    public List<IEntity> getFilteredContentOfRepository(@NonNull RepositoryEntity parentRepo,
                                                        @Nullable List<DocumentTypeFilterOptions> fileTypes,
                                                        @Nullable SortType sortType, boolean sortAscending) {

        List<IEntity> entries = new ArrayList<>();
        List<DocumentTypeFilterOptions> expectedDocTypes;
        // Duplicates are removed through the HashSet so that [FOLDERS, FOLDERS] still counts as
        // folders-only below, and the log shows the distinct count. The caller's order of options
        // is not kept.
        if (fileTypes != null) expectedDocTypes = new ArrayList<>(new HashSet<>(fileTypes));
        else
            expectedDocTypes = new ArrayList<>();
        if (expectedDocTypes.size() == 0)
            expectedDocTypes.add(DocumentTypeFilterOptions.ALL);
        if (sortType == null)
            sortType = SortType.Alphabetical;

        logger.log(TAG, "getChildren : " + parentRepo.getServerId() + " "
                + expectedDocTypes.size() + " " + sortType.toString() + " " + sortAscending);


        // Folders always come before files. Each group is sorted on its own, and the two are not
        // merged into one order.
        if (expectedDocTypes.contains(DocumentTypeFilterOptions.ALL) || expectedDocTypes.contains(DocumentTypeFilterOptions.FOLDERS)) {
            entries.addAll(getFoldersOfRepositorySorted(parentRepo, sortType, sortAscending));
        }
        // Only a filter of exactly FOLDERS stops here. FOLDERS together with any other option also
        // fetches files, and the whole list is passed on.
        if (expectedDocTypes.size() <= 1 && expectedDocTypes.contains(DocumentTypeFilterOptions.FOLDERS))
            return entries;

        entries.addAll(getFiles(parentRepo, expectedDocTypes, sortType, sortAscending));
        return entries;
    }

    /**
     * {@inheritDoc}
     * <p>
     * Looks the id up as content repository id first, then as repository id.
     *
     * @param primaryId id of the repository
     * @return repository matching the provided id.
     */
    @Override
    public RepositoryEntity findRepositoryById(long primaryId) {
        // ContentRepositoryId takes precedence: if one repository matches by ContentRepositoryId
        // and another by RepoId, the first one wins. Either lookup throws if more than one row
        // matches.
        RepositoryEntity repo = repositoryEntityDao.queryBuilder()
                .where(RepositoryEntityDao.Properties.ContentRepositoryId.eq(primaryId)).unique();
        if (repo != null) return repo;
        return repositoryEntityDao.queryBuilder()
                .where(RepositoryEntityDao.Properties.RepoId.eq(primaryId)).unique();
    }

    /**
     * {@inheritDoc}
     *
     * @param name name of the requested local storage repository
     * @return repository
     */
    @Nullable
    @Override
    public RepositoryEntity getRepositoryByName(@NonNull String name) {
        // The name must match exactly, and only LocalStorage repositories are considered. More
        // than one match throws DaoException.
        return repositoryEntityDao.queryBuilder()
                .where(RepositoryEntityDao.Properties.Name.eq(name),
                        RepositoryEntityDao.Properties.Type.eq(RepoType.LocalStorage))
                .unique();
    }

    /**
     * {@inheritDoc}
     *
     * @param repositoryEntities entities to delete from the database.
     */
    @Override
    public void deleteRepositories(List<RepositoryEntity> repositoryEntities) {
        // deleteInTx removes all given rows in one transaction.
        repositoryEntityDao.deleteInTx(repositoryEntities);
    }
}
