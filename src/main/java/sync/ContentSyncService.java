/*
 * Declares the operations callers use to drive content sync, from one file up to the whole
 * repository list and managed content. It also has lifecycle hooks for settings changes, clearing
 * data, disposal and database upgrades.
 */
package sync;

import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * The content sync component (SyncController): runs and schedules the syncs of repositories,
 * folders and files and publishes what changed.
 */
public interface ContentSyncService {

    void onAutoSyncChanged();

    void scheduleFullSync(boolean ignoreCache);

    boolean isFullSyncRunning();

    /**
     * Unlike syncFileAsync, this returns a FileEntity and can throw EntityNotFoundException, so
     * the caller sees the outcome directly.
     */
    FileEntity syncFile(FileEntity file) throws EntityNotFoundException;

    void syncFileAsync(FileEntity file);

    void syncFolder(FolderEntity contextFolder, boolean ignoreCache);

    /**
     * Unlike syncFolder, this declares ContentException, so failures reach the caller rather than
     * being absorbed.
     */
    void syncFolderWithChildren(FolderEntity folder, boolean ignoreCache) throws ContentException;

    void syncDirectory(File directory) throws IOException, IllegalConfigException;

    void syncRepositoryList(boolean ignoreCache);

    void syncRepository(RepositoryEntity repository, boolean ignoreCache);

    /**
     * Declares checked exceptions, which the single-repository syncRepository does not.
     */
    void syncRepositories(List<RepositoryEntity> repositoryEntities, boolean ignoreCache) throws IllegalConfigException, EntityNotFoundException;

    boolean syncManagedContent(boolean ignoreCache);

    boolean syncRepositoriesIfReady() throws ContentException;

    boolean syncFiles(boolean ignoreCache) throws IllegalConfigException, EntityNotFoundException;

    void clearData();

    void dispose();

    /**
     * Receives two version numbers as ints; the declaration does not give their order or meaning.
     */
    void onDatabaseUpgrade(int dbVersion, int currentVersion);

    void refreshPersonalContentSetting();
}
