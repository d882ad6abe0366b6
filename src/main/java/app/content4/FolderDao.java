/*
 * Declares folder storage operations: lookups by id or FolderLocalId, listings of subfolders and
 * contents, path and ETag access, searches, and single and bulk writes. getFolderPath,
 * renameFolder and the ETag pair declare EntityNotFoundException, and the ETag comment requires
 * the folder to be stored, so saveFolder or saveFolders comes before saveFolderEtag. Filtered
 * content queries share the @Nullable filter list, @Nullable SortType and ascending flag.
 */
package app.content4;

import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.FolderLocalId;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.enums.DocumentTypeFilterOptions;
import com.lanrilor.contentsdk.enums.SortType;

import java.util.List;

import annotation2.Annotated;
import annotation2.NonNull2;
import annotation2.Nullable;

public interface FolderDao {

    // Queries
    List<FolderEntity> getAllFolders();

    FolderEntity getFolderById2(long folderId);

    List<FolderEntity> getFoldersByRepositoryId(long repositoryId);

    @Annotated
    @NonNull2
    List<FolderEntity> getSubFoldersById(long folderId, boolean isNested);

    List<FolderEntity> getSubFolders(FolderLocalId parentId);

    // Filtered Queries
    @Annotated
    @NonNull2
    List<IEntity> getFilteredContentOfFolder(@NonNull2 FolderEntity folder, @Nullable List<DocumentTypeFilterOptions> filters, @Nullable SortType sortType, boolean ascending);

    @Annotated
    @NonNull2
    List<IEntity> getFilteredContentByLocalId(@NonNull2 FolderLocalId folderLocalId, @Nullable List<DocumentTypeFilterOptions> filters, @Nullable SortType sortType, boolean ascending);

    // Folder path
    String getFolderPath(FolderEntity folder) throws EntityNotFoundException;

    // Sorted queries
    List<IEntity> getContentSortedByFolder(FolderEntity folder, SortType sortType, boolean ascending);

    // Searches
    @Annotated
    @NonNull2
    List<FolderEntity> searchFolders(@Nullable String name, boolean exactMatch);

    @Annotated
    @NonNull2
    List<FolderEntity> searchFoldersByName(@Nullable String name);

    @Annotated
    @NonNull2
    List<FolderEntity> searchFoldersInRepository(@NonNull2 RepositoryEntity repository, @NonNull2 String name, boolean findInSubfolders, @NonNull2 SortType sortType, boolean ascending);

    @Annotated
    @NonNull2
    List<IEntity> searchContentInFolder(@NonNull2 FolderEntity folder, @Nullable List<DocumentTypeFilterOptions> filters, @Nullable SortType sortType, boolean ascending, @Nullable String query, boolean fuzzy) throws ContentException;

    // Contents
    List<IEntity> getContentByFolderId(long folderId, SortType sortType, boolean ascending);

    /**
     * ContentDao declares the same method with IllegalConfigException as well, so a class
     * implementing both may throw only EntityNotFoundException of these.
     */
    List<FileEntity> getFilesInFolderByLocalId(FolderLocalId parentLocalId) throws EntityNotFoundException;

    List<FileEntity> getFilesByFolderId(long folderId);

    List<IEntity> getContentById(long entityId);

    List<IEntity> getContentByFolderLocalId(FolderLocalId localId);

    List<IEntity> getContentOfFolder(FolderEntity folder);

    // Change actions
    void saveFolder(FolderEntity folder);

    void saveFolders(List<FolderEntity> folders);

    void updateFolder(FolderEntity folder);

    void updateFolders(List<FolderEntity> folders);

    /**
     * Declares EntityNotFoundException, like getFolderPath and the ETag methods.
     */
    void renameFolder(FolderEntity folder, String newName) throws EntityNotFoundException;

    /** The ETag the server last sent for the folder's content (the folder's etag). */
    String getFolderEtag(FolderEntity folder) throws EntityNotFoundException;

    /** Keeps the ETag the server sent for the folder's content; the folder must be stored. */
    void saveFolderEtag(FolderEntity folder, String etag) throws EntityNotFoundException;

    void deleteFolder(FolderEntity folder);

    void deleteFolders(List<FolderEntity> folders);

    @NonNull2
    @Annotated
    List<FileEntity> getFilesByFolderIdAndName(long folderId, @NonNull2 String name);

    @NonNull2
    @Annotated
    List<IEntity> getContentByCategoryId(long folderId, @Nullable List<DocumentTypeFilterOptions> filters, @Nullable SortType sortType, boolean ascending);

    FolderEntity getFolderByLocalId2(FolderLocalId id);
}
