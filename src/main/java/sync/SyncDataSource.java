/*
 * Declares the fetch side of sync. Each fetch method takes a parent entity or no parent, plus a
 * forceRefresh flag, and returns a ChangeBatch of the matching entity type rather than applying
 * changes itself. The remaining methods upgrade or migrate files already on disk and return the
 * affected FileEntity list.
 */
package sync;

import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.entities.CategoryEntity;
import com.lanrilor.contentsdk.entities.FeaturedContent;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;

import java.io.File;
import java.io.IOException;
import java.util.List;

import auth.AuthCredentials;
import callbacks.ChangeBatch;

/**
 * The content sync worker (ContentSyncManager): compares what the server reports with what is
 * stored and hands back the changes as batches; the SyncController publishes them.
 */
public interface SyncDataSource {

    List<FileEntity> upgradeDownloadedFiles();

    /**
     * Takes a category batch and returns one, so callers use the returned batch rather than
     * assuming the argument was updated.
     */
    ChangeBatch<CategoryEntity> setCategoryChangePaths(RepositoryEntity parentRepo, ChangeBatch<CategoryEntity> changes) throws EntityNotFoundException;

    ChangeBatch<FileEntity> fetchFilesChanges(FileEntity file) throws ContentException;

    ChangeBatch<FeaturedContent> fetchFeaturedChanges(boolean forceRefresh) throws ContentException;

    /**
     * Folder and repository children share the IEntity batch type because a container can hold
     * both files and folders; authCredentials are passed per call.
     */
    ChangeBatch<IEntity> fetchFolderChildren(FolderEntity parentFolder, AuthCredentials authCredentials, boolean forceRefresh) throws ContentException;

    ChangeBatch<IEntity> fetchRepositoryChildren(RepositoryEntity repository, AuthCredentials authCredentials, boolean forceRefresh) throws ContentException;

    /**
     * Categories and their file associations come from two separate calls on the same repository,
     * each returning its own batch.
     */
    ChangeBatch<CategoryEntity> fetchCategories(RepositoryEntity awRepo, boolean forceRefresh) throws ContentException;

    ChangeBatch<FileEntity> fetchCategoriesAssociation(RepositoryEntity awRepo, boolean forceRefresh) throws ContentException;

    ChangeBatch<RepositoryEntity> fetchRepositoryChanges(boolean forceRefresh) throws ContentException;

    /**
     * Like setCategoryChangePaths, this takes and returns a batch, so use the returned value.
     */
    ChangeBatch<RepositoryEntity> addDefaultRepository(ChangeBatch<RepositoryEntity> changes);

    /**
     * Can fail with IOException as well as IllegalConfigException, since it works on a directory
     * on disk.
     */
    List<FileEntity> migrateToRootDirectory(File newRootDir) throws IOException, IllegalConfigException;
}
