/*
 * Declares file storage operations: lookups by id, local id, name or repository path; listings per
 * folder, category or repository; searches that combine a scope with filters, sort order and a
 * query; and single and bulk writes. Searches and sorted queries share the @Nullable filter list,
 * @Nullable SortType and ascending flag. updateFileTransfer is the only method here that takes a
 * DaoSession from the caller.
 */
package app.content4;

import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.entities.Categories;
import com.lanrilor.contentsdk.entities.CategoryEntity;
import com.lanrilor.contentsdk.entities.DaoSession;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FileLocalId;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.FolderLocalId;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.enums.DocumentTypeFilterOptions;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.SortType;

import java.util.List;

import annotation2.Annotated;
import annotation2.NonNull2;
import annotation2.Nullable;
import filter.EntityFilter;

public interface FileDao {

    // Queries
    List<FileEntity> getAllFiles();

    FileEntity getFileById(long fileId);

    List<FileEntity> getAvailableFiles();

    @Annotated
    @NonNull2
    List<FileEntity> getDownloadedFiles();

    /**
     * The repository id, parent folder id and file name are passed as three separate keys; no
     * entity-object form of this lookup is declared.
     */
    FileEntity getFileByRepositoryAndPath(long repoId, long parentFolderId, String fileName);

    @Annotated
    @Nullable
    FileEntity getFileByName(@NonNull2 String name) throws IllegalConfigException;

    List<FileEntity> getFilesOfCategoryFiltered(CategoryEntity category, List<DocumentTypeFilterOptions> filters) throws IllegalConfigException;

    List<FileEntity> getFilesInFolderFiltered(FolderEntity folder, List<DocumentTypeFilterOptions> filters) throws IllegalConfigException;

    List<FileEntity> getFilesInFolderSorted(FolderEntity folder, List<DocumentTypeFilterOptions> filters, SortType sortType, boolean ascending) throws IllegalConfigException;

    List<FileEntity> getFilesOfRepository(RepositoryEntity repository);

    // Sorted Queries
    @Annotated
    @NonNull2
    List<FileEntity> getFilesInCategorySorted(@NonNull2 CategoryEntity category, @Nullable List<DocumentTypeFilterOptions> filters, @Nullable SortType sortType, boolean ascending) throws IllegalConfigException;

    // Criteria Queries
    @NonNull2
    List<FileEntity> getFilesByCriteria(@NonNull2 List<EntityFilter> filters, @NonNull2 SortType sortType, boolean ascending) throws IllegalArgumentException, IllegalConfigException;

    List<FileEntity> getFilesByFolderLocalId(FolderLocalId folderLocalId);

    // Searches
    @NonNull2
    List<FileEntity> findFilesInRepository(@Nullable RepositoryEntity repository, @NonNull2 String name, @Nullable List<DocumentTypeFilterOptions> filters, @Nullable SortType sortType, boolean ascending);

    @NonNull2
    @Annotated
    List<FileEntity> searchFilesByName(@Nullable String name, @Nullable List<DocumentTypeFilterOptions> filters, @Nullable SortType sortType, boolean ascending);

    @NonNull2
    @Annotated
    List<FileEntity> searchFilesInCategory(@NonNull2 CategoryEntity category, @Nullable List<DocumentTypeFilterOptions> filters, @Nullable SortType sortType, boolean ascending, @Nullable String searchQuery);

    @NonNull2
    @Annotated
    List<FileEntity> searchFilesInCategories(@NonNull2 Categories categories, @Nullable List<DocumentTypeFilterOptions> filters, @Nullable SortType sortType, boolean ascending, @Nullable String query);

    @NonNull2
    @Annotated
    List<FileEntity> searchFilesInFolder(@NonNull2 FolderEntity folder, @Nullable List<DocumentTypeFilterOptions> filters, @Nullable SortType sortType, boolean ascending, @Nullable String query);

    @NonNull2
    @Annotated
    List<FileEntity> searchFilesInRepository(@NonNull2 RepositoryEntity repository, @Nullable List<DocumentTypeFilterOptions> filters, @Nullable SortType sortType, boolean ascending, @NonNull2 String query, boolean exact);

    @NonNull2
    @Annotated
    List<FileEntity> searchFilesByIds(@NonNull2 List<Long> ids, @NonNull2 EntityType entityType, @Nullable List<DocumentTypeFilterOptions> filters, @Nullable SortType sortType, boolean ascending, @Nullable String query) throws ContentException;

    // Change actions
    void saveFile(FileEntity file);

    void saveFiles(List<FileEntity> files);

    void updateFile(FileEntity file);

    void updateFiles(List<FileEntity> files);

    void updateFileTransfer(@NonNull2 DaoSession session, @NonNull2 Long transferId, @NonNull2 FileLocalId localId);

    void deleteFiles(List<FileEntity> files);

    void deleteFile(@NonNull2 FileEntity file);

    @Nullable
    @Annotated
    FileEntity getFileByLocalId2(@NonNull2 FileLocalId fileLocalId);

    /**
     * Returns the count as a long.
     */
    long countFiles();
}
