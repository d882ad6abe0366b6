/*
 * Declares repository storage operations: lookups by id, name, type or RepositoryLocalId, listings
 * of a repository's folders, files and mixed content, searches, ETag observation, and single and
 * bulk writes. Content queries share the @Nullable filter list, @Nullable SortType and ascending
 * flag. getRepositoryObserver and observeRepository pair a RepositoryEntity with an ETag and both
 * declare EntityNotFoundException.
 */
package app.content4;

import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.entities.RepositoryLocalId;
import com.lanrilor.contentsdk.enums.DocumentTypeFilterOptions;
import com.lanrilor.contentsdk.enums.RepoType;
import com.lanrilor.contentsdk.enums.SortType;

import java.util.List;

import annotation2.Annotated;
import annotation2.NonNull2;
import annotation2.Nullable;
import callbacks.ETag;

public interface RepositoryDao {

    // Queries
    List<RepositoryEntity> getAllRepositories();

    RepositoryEntity getRepositoryById(long repositoryId);

    @NonNull2
    List<RepositoryEntity> getRepositoriesByType(@NonNull2 RepoType type);

    // Filtered Queries
    @NonNull2
    List<IEntity> getFilteredContentOfRepository(@NonNull2 RepositoryEntity repository, @Nullable List<DocumentTypeFilterOptions> filters, @Nullable SortType sortType, boolean ascending);

    @NonNull2
    List<IEntity> getContentByCategoryId(long categoryId, @Nullable List<DocumentTypeFilterOptions> filters, @Nullable SortType sortType, boolean ascending);

    // Sorted Queries
    List<FolderEntity> getFoldersOfRepositorySorted(RepositoryEntity repository, SortType sortType, boolean ascending);

    List<FileEntity> getFilesOfRepositorySorted(RepositoryEntity repository, SortType sortType, boolean ascending);

    List<IEntity> getContentOfRepository(RepositoryEntity repository);

    List<IEntity> getContentOfRepositorySorted(RepositoryEntity repository, SortType sortType, boolean ascending);

    // Contents of Data Repository
    @NonNull2
    List<FolderEntity> getFoldersOfRepository(@NonNull2 RepositoryEntity repository);

    // Searches
    @Nullable
    RepositoryEntity getRepositoryByName(@NonNull2 String repositoryName);

    @Annotated
    @NonNull2
    List<RepositoryEntity> searchRepositoriesByName(@Nullable String name, boolean exact);

    @Annotated
    @NonNull2
    List<IEntity> searchContentInRepository(@NonNull2 RepositoryEntity repository, @Nullable List<DocumentTypeFilterOptions> filters, @Nullable SortType sortType, boolean ascending, @Nullable String query, boolean fuzzy);

    RepositoryEntity getRepositoryByLocalId2(RepositoryLocalId localId);

    // Change Actions
    void saveRepository(RepositoryEntity repository);

    void saveRepositories(List<RepositoryEntity> repositories);

    void updateRepository(RepositoryEntity repository);

    void updateRepositories(List<RepositoryEntity> repositories);

    /**
     * Returns the ETag for the repository; observeRepository takes one, and both declare
     * EntityNotFoundException.
     */
    ETag getRepositoryObserver(RepositoryEntity repository) throws EntityNotFoundException;

    void observeRepository(RepositoryEntity repository, ETag tag) throws EntityNotFoundException;

    void deleteRepository(RepositoryEntity repository);

    void deleteRepositories(List<RepositoryEntity> repositories);

    @NonNull2
    List<IEntity> getContentByRepositoryLocalId(@NonNull2 RepositoryLocalId localId, @Nullable List<DocumentTypeFilterOptions> filters, @Nullable SortType sortType, boolean ascending);

    List<FolderEntity> getFoldersInRepository(RepositoryEntity repositoryEntity);

    /**
     * Has the same parameter and return types as getRepositoryById, and ContentDao declares both
     * as well.
     */
    RepositoryEntity findRepositoryById(long repoId);
}
