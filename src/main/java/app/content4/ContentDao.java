/*
 * Declares the broad content-access contract over repositories, folders, files and categories, on
 * top of EntityRepository. Queries name their scope by a parent entity, a local id type or a long
 * id, and the filtered variants add a @Nullable DocumentTypeFilterOptions list, a @Nullable
 * SortType and an ascending flag. Many methods repeat signatures from RepositoryDao, FolderDao,
 * FileDao or CategoryDao; since ContentService extends all of them, each repeated signature is
 * implemented once there. File queries declare IllegalConfigException, and searches under a parent
 * declare ContentException.
 */
package app.content4;

import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.entities.CategoryEntity;
import com.lanrilor.contentsdk.entities.CategoryLocalId;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FileLocalId;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.FolderLocalId;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.entities.RepositoryLocalId;
import com.lanrilor.contentsdk.enums.DocumentTypeFilterOptions;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.SortType;

import java.util.List;

import annotation2.Annotated;
import annotation2.NonNull2;
import annotation2.Nullable;
import common.delivery.EntityRepository;
import filter.EntityFilter;

public interface ContentDao extends EntityRepository {
    /**
     * FileDao.updateFileTransfer takes the same Long and FileLocalId pair but also needs a
     * caller-supplied DaoSession; this form takes none.
     */
    void updateFileDownloadId(@NonNull2 Long downloadId, @NonNull2 FileLocalId fileLocalId);
    List<IEntity> getContentOfCategory(CategoryEntity category, SortType sortType, boolean isAsc);

    List<IEntity> getContentsOfCategory(CategoryEntity categoryEntity);

    List<RepositoryEntity> getAllRepositories();

    @Annotated
    @NonNull2
    List<IEntity> searchContent(@Nullable String searchQuery);

    @Annotated
    @NonNull2
    List<IEntity> findContentNamed(@NonNull2 IEntity parentEntity, @Nullable String searchQuery, boolean isSearchQuery) throws ContentException;

    FolderEntity getFolderById(long folderId);

    List<FolderEntity> getAllFolders();

    List<FolderEntity> getFoldersByRepositoryId(long repositoryId);

    List<FolderEntity> getSubFolders(FolderLocalId folderLocalId);

    List<IEntity> getContentSortedByFolder(FolderEntity folderEntity, SortType sortType, boolean ascending);

    List<IEntity> getContentById(long entityId);

    List<IEntity> getContentByFolderLocalId(FolderLocalId folderLocalId);

    List<IEntity> getContentOfFolder(FolderEntity folderEntity);

    List<FileEntity> getAllFiles();

    FileEntity getFileByLocalId(FileLocalId fileLocalId);

    List<FileEntity> getFilesByFolderId(long folderId);

    List<IEntity> getContentOfRepositorySorted(RepositoryEntity repositoryEntity, SortType sortType, boolean ascending);

    List<CategoryEntity> listCategories();

    CategoryEntity getCategoryById(long categoryId);

    CategoryEntity getCategoryByLocalId(CategoryLocalId categoryLocalId);

    @NonNull2
    List<IEntity> getContentOfEntity(@NonNull2 IEntity entityEntity, @Nullable List<DocumentTypeFilterOptions> filterOptions, @Nullable SortType sortType, boolean ascending);

    @NonNull2
    List<FolderEntity> getFoldersOfRepository(@NonNull2 RepositoryEntity repositoryEntity);

    List<FileEntity> getFilesOfRepository(RepositoryEntity repositoryEntity);

    List<IEntity> getContentOfRepository(RepositoryEntity repositoryEntity);

    List<IEntity> getContentOfCategoryFiltered(CategoryEntity categoryEntity, List<DocumentTypeFilterOptions> filterOptions);

    List<IEntity> getContentOfRepositoryFiltered(RepositoryEntity repositoryEntity, List<DocumentTypeFilterOptions> filterOptions);

    @NonNull2
    List<IEntity> getContentByTypeAndId(@NonNull2 EntityType entityType, long entityId, @Nullable List<DocumentTypeFilterOptions> filterOptions, @Nullable SortType sortType, boolean ascending);

    List<FileEntity> getFilesOfCategoryFiltered(CategoryEntity categoryEntity, List<DocumentTypeFilterOptions> filterOptions) throws IllegalConfigException;

    @Nullable
    List<FileEntity> getFilesByCriteria(@NonNull2 List<EntityFilter> filters, @NonNull2 SortType sortType, boolean ascending) throws IllegalArgumentException, IllegalConfigException;

    List<FileEntity> getFilesInFolderFiltered(FolderEntity folderEntity, List<DocumentTypeFilterOptions> filterOptions) throws IllegalConfigException;

    List<FileEntity> getFilesInFolderSorted(FolderEntity folderEntity, List<DocumentTypeFilterOptions> filterOptions, SortType order, boolean ascending) throws IllegalConfigException;

    /**
     * FolderDao declares the same method with only EntityNotFoundException, so under Java's rules
     * a class implementing both may throw only EntityNotFoundException of these two checked
     * exceptions.
     */
    List<FileEntity> getFilesInFolderByLocalId(FolderLocalId folderLocalId) throws IllegalConfigException, EntityNotFoundException;

    @Nullable
    IEntity getEntityByTypeAndId(@NonNull2 EntityType entityType, long id);

    FileEntity getFileByName(@NonNull2 String fileName) throws IllegalConfigException;

    List<FileEntity> getFilesInCategorySorted(CategoryEntity categoryEntity, List<DocumentTypeFilterOptions> filterOptions, SortType order, boolean ascending) throws IllegalConfigException;

    @Annotated
    @NonNull2
    List<IEntity> searchContentByName(@Nullable String searchQuery, @Nullable List<DocumentTypeFilterOptions> filterOptions, @Nullable SortType sortType, boolean ascending);

    @Annotated
    @NonNull2
    List<IEntity> searchContentInEntity(@NonNull2 IEntity parentEntity, @Nullable List<DocumentTypeFilterOptions> filterOptions, @Nullable SortType sortType, boolean ascending, @NonNull2 String searchQuery, boolean isSearchQuery) throws ContentException;

    @Annotated
    @NonNull2
    List<FileEntity> getFilesByFolderIdAndName(long folderId, @NonNull2 String name);

    RepositoryEntity getRepositoryByLocalId(RepositoryLocalId repositoryLocalId);

    /**
     * getDownloadedFiles and getAvailableFiles are also declared in FileDao with the same
     * signatures.
     */
    List<FileEntity> getDownloadedFiles();

    /**
     * findRepositoryById and getRepositoryById both take a long id and return a RepositoryEntity,
     * and RepositoryDao declares both as well.
     */
    RepositoryEntity findRepositoryById(long repositoryId);

    List<FileEntity> getAvailableFiles();

    RepositoryEntity getRepositoryById(long repoId);

    FolderEntity getFolderByLocalId(FolderLocalId folderLocalId);
}
