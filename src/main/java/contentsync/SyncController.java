/*
 * Coordinates content sync on an Android device: each entry point checks internet connectivity,
 * asks the SyncDataSource for change batches, publishes them through the SyncPublisher, and
 * brackets the work with started, completed or failed SyncInfo events. A full sync fetches the
 * repository list, flattens it and walks each repository: the managed one syncs categories, files
 * and featured content, while server repositories sync their folders depth-first. Two shared
 * atomic counters track running syncs, and only the full-sync counter gates new full syncs. A
 * Timer task repeats the full sync on the configured interval until dispose cancels it. Background
 * work runs in AsyncTasks, some on the thread pool and some on the serial executor.
 */
package contentsync;

import android.os.AsyncTask;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.comm.exception.ContentModule;
import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.comm.exception.ErrorCode;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.entities.CategoryEntity;
import com.lanrilor.contentsdk.entities.FeaturedContent;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentsdk.entities.IRepositoryCredentials;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.RepoType;
import com.lanrilor.contentsdk.sync.enums.SyncStatus;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;

import auth.AuthCredentials;
import cert.auth.CertificateAuthManager;
import cert.auth.CertificateValidator;

import callbacks.ChangeBatch;
import callbacks.ChangeCallback;
import callbacks.SyncInfo;

import common.delivery.ContentManager;
import common.delivery.StringResources;

import app.connectivity.EnvironmentInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import app.logging.Logger2;

import app.content4.ContentService;

import app.preferences.secure.SDKContextHolder;

import app.prefs2.PolicyConfiguration;
import app.prefs2.ContentPreferences;

import sync.ContentSyncService;
import sync.SyncDataSource;
import sync.SyncPublisher;

import v.k1_2;
import v.l1_2;
import v.n0_2;
import v.p0_2;

public class SyncController implements ContentSyncService {
    public final String logTag = "SyncController";

    /**
     * Every fetch of remote changes goes through this source; the controller never builds change
     * lists itself.
     */
    public final SyncDataSource syncWorker;

    /**
     * Receives every change list and SyncInfo event; listeners learn of results only through it.
     */
    public final SyncPublisher eventPublisher;

    public final Logger2 logger;

    public final EnvironmentInfo deviceInfo;

    /**
     * Built from the same logger, publisher, provider and worker as this controller; syncDirectory
     * and onDatabaseUpgrade delegate to it.
     */
    public SyncHelper contentStore;

    public ContentService dataProvider;

    public CertificateAuthManager certificateAuthManager;

    /**
     * Number of full syncs in progress. onFullSyncStarted raises it, and onFullSyncCompleted or
     * onFullSyncFailed lowers it. isFullSyncRunning treats any value above zero as running, which
     * makes isSyncAllowed refuse a second full sync.
     */
    public AtomicInteger fullSyncCounter = new AtomicInteger(0);

    /**
     * Number of repository, folder or repository-list syncs in progress. It is raised by the
     * started hooks and lowered by the completed or failed hooks. Nothing gates on it; going below
     * zero only logs a warning.
     */
    public AtomicInteger syncCounter = new AtomicInteger(0);

    /**
     * The single timer that runs the auto-sync task. Once dispose has cancelled it, Timer.schedule
     * throws IllegalStateException, so a new timer must be set through setSyncTimer before
     * scheduling again.
     */
    @k1_2
    public Timer syncTimer;

    /**
     * Holds at most one live task, because scheduleAutoSync cancels and clears the previous one
     * before creating another.
     */
    @k1_2
    public TimerTask autoSyncTask = null;

    /**
     * refreshPersonalContentSetting reads the setting with the same literal strings instead of
     * these fields, so a change here does not reach that lookup.
     */
    public final String settingsName = "contentManagementSettings";

    public final String personalContentKey = "enablePersonalContent";

    public final int maxAttempts = 3;

    /**
     * Used only to refresh SDK settings asynchronously in refreshPersonalContentSetting.
     */
    public AwSdkContextManager sdkContext;


    /**
     * Constructor accepts modularized components, mediator, and data provider
     *
     * @param publisher              Publisher component.
     * @param worker                 Source results of a sync
     * @param deviceInfo             Environment details.
     * @param logger                 Handles logging.
     * @param dataProvider           Gets content from persistence.
     * @param certificateAuthManager Authenticates repositories that use certificates.
     */
    public SyncController(@n0_2 final SyncPublisher publisher, @n0_2 final SyncDataSource worker,
                   @n0_2 final EnvironmentInfo deviceInfo, @n0_2 Logger2 logger,
                   @n0_2 ContentService dataProvider, @n0_2 final CertificateAuthManager certificateAuthManager) {
        this.eventPublisher = publisher;
        this.syncWorker = worker;
        this.logger = logger;
        this.deviceInfo = deviceInfo;
        // The timer must exist before scheduleAutoSync runs at the end of the constructor.
        syncTimer = new Timer();
        sdkContext = new AwSdkContextManager();
        this.dataProvider = dataProvider;
        contentStore = new SyncHelper(logger, publisher, dataProvider, worker);
        this.certificateAuthManager = certificateAuthManager;
        // Called last because it reads the sync settings and schedules on the timer created above.
        scheduleAutoSync();
    }

    @k1_2
    public SyncController(SyncPublisher publisher, SyncDataSource worker, EnvironmentInfo deviceInfo, Logger2 logger, boolean withScheduledSync, @n0_2 ContentService dataProvider) {
        eventPublisher = publisher;
        syncWorker = worker;
        this.logger = logger;
        this.deviceInfo = deviceInfo;
        syncTimer = new Timer();
        sdkContext = new AwSdkContextManager();
        contentStore = new SyncHelper(logger, publisher, dataProvider, worker);
        if (withScheduledSync) {
            scheduleAutoSync();
        }
    }

    @Override
    public void onAutoSyncChanged() {
        // Rebuilds the schedule from the current settings; the old task is cancelled first, so a
        // change in the interval replaces the schedule instead of adding a second one.
        scheduleAutoSync();
    }

    public boolean isDeviceReady() {
        // Readiness means internet connectivity and nothing more. The sync entry points check it
        // and quietly return null, false or nothing when offline, without any event.
        return deviceInfo.isConnectedToInternet();
    }

    @Override
    public void scheduleFullSync(boolean ignoreCache) {
        // Refuses when offline or while another full sync is running. syncFullContent checks again
        // on the worker thread, because the state can change before the task starts.
        if (!isSyncAllowed()) {
            return;
        }

        syncFullContentAsync(ignoreCache);
    }

    @Override
    public boolean isFullSyncRunning() {
        // Any count above zero counts as running, so a counter left high by unbalanced hooks
        // blocks later full syncs.
        return fullSyncCounter.get() > 0;
    }

    @Override
    public FileEntity syncFile(FileEntity file) throws EntityNotFoundException {
        // A null file raises an exception instead of returning null, which callers would read as
        // "deleted".
        if (file == null) {
            throw new EntityNotFoundException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.file_entity_null)
                    , ErrorCode.ENTITY_NULL, ContentModule.SYNC, EntityType.File);
        }
        ChangeCallback<FileEntity> result;
        try {
            // The changes are published before the result is inspected, so listeners are told even
            // when this method returns null. toChangeSet drops the unchanged list.
            result = toChangeSet(syncWorker.fetchFilesChanges(file));
            eventPublisher.publishFiles(result);
        } catch (ContentException contentException) {
            // A fetch failure is reported as a failed-sync event and returns null, the same value
            // as a deleted file.
            onSyncFailed(file, contentException);
            return null;
        }

        // No added, modified or deleted entries means the local copy is current, so the caller
        // gets back the same instance.
        if (!result.hasChanges()) {
            return file;
        }
        // Only the first modified entry is returned. A batch with modified [f'] returns f', a
        // batch with only deleted [f] returns null, and a batch with only added entries logs a
        // warning and returns null.
        if (result.getModified().size() > 0) {
            return result.getModified().get(0);
        }
        if (result.getDeleted().size() > 0) {
            return null;
        } else {
            logger.warn(logTag, "Something went wrong while syncing the file " + file.getName());
        }
        return null;
    }

    @Override
    public void syncFileAsync(final FileEntity file) {
        // Runs on the shared thread pool, so several file syncs can run in parallel. A null file
        // ends in a log line only, and the result is not delivered anywhere.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    syncFile(file);
                    return Boolean.TRUE;
                } catch (EntityNotFoundException exception) {
                    logger.warn(logTag, "Syncing file failed.");
                    return null;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @k1_2
    @p0_2
    public ChangeBatch<FolderEntity> syncFolderContents(@p0_2 FolderEntity folder, @n0_2 AuthCredentials credentials, boolean ignoreCache) throws IllegalConfigException, EntityNotFoundException {
        // The null check comes before the connectivity check, so a null folder fails even when
        // offline.
        if (folder == null) {
            throw new EntityNotFoundException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.folder_entity_null)
                    , ErrorCode.ENTITY_NULL, ContentModule.SYNC, EntityType.Folder);
        }
        if (!isDeviceReady()) {
            return null;
        }

        // The started event precedes the fetch. On success the completed event fires before the
        // changes are published, and on failure the failed event replaces it.
        onSyncStarted(folder);
        try {
            ChangeBatch<IEntity> changes = syncWorker.fetchFolderChildren(folder, credentials, ignoreCache);
            onSyncCompleted(folder);
            // The returned folder batch still contains unchanged folders, which
            // syncFolderRecursive flattens so that untouched subtrees are also visited.
            return publishChanges(changes);
        } catch (ContentException contentException) {
            onSyncFailed(folder, contentException);
        }
        return null;
    }

    @Override
    public void syncFolder(final FolderEntity contextFolder, boolean ignoreCache) {
        if (!isDeviceReady()) {
            return;
        }
        // The folder tree runs on the serial AsyncTask executor, and a full sync follows it (see
        // syncFolderAndFiles).
        syncFolderAsync(contextFolder, ignoreCache);
    }

    @Override
    public void syncFolderWithChildren(final FolderEntity folder, boolean ignoreCache) throws ContentException {
        if (!isDeviceReady()) {
            return;
        }
        // syncFolderRecursively only starts a background task, so this catch sees failures in
        // starting it. Errors during the tree sync are logged on the worker thread and never reach
        // the caller.
        try {
            syncFolderRecursively(folder, ignoreCache);
        } catch (ContentException contentException) {
            logger.error(logTag, "Exception in syncing folder recursively.", contentException);
            throw contentException;
        }
    }

    @l1_2
    @p0_2
    public ChangeBatch<RepositoryEntity> fetchRepositories(boolean ignoreCache) {
        if (!isDeviceReady()) {
            return null;
        }
        // Counts in syncCounter, not fullSyncCounter, so fetching the list on its own does not
        // block isSyncAllowed.
        onRepoListSyncStarted();
        try {
            // The full batch is returned, unchanged repositories included, so syncFullContent can
            // revisit every known repository. Listeners get only added, modified and deleted
            // entries.
            ChangeBatch<RepositoryEntity> repositories = syncWorker.fetchRepositoryChanges(ignoreCache);
            eventPublisher.publishRepositories(toChangeSet(repositories));
            onRepoListSyncCompleted();
            return repositories;
        } catch (ContentException contentException) {
            // On failure the result is null, which flatten in syncFullContent turns into an empty
            // repository list.
            onFullSyncFailed(contentException);
        }

        return null;
    }

    @Override
    public void syncDirectory(@n0_2 File directory) throws IOException, IllegalConfigException {
        // No connectivity check here: the directory is migrated locally and the resulting files
        // are published through the helper.
        List<FileEntity> publishableFiles = syncWorker.migrateToRootDirectory(directory);
        contentStore.publishFiles(publishableFiles);
    }

    /**
     * Starts a sync of the repository list when the device is ready (as syncRepositoryList does);
     * true when one started (ContentManager's callers show the syncing state on true).
     */
    public boolean syncRepositoriesIfReady() {
        if (!isDeviceReady()) {
            return false;
        }
        fetchRepositoriesAsync(false);
        return true;
    }

    @Override
    public void syncRepositoryList(boolean ignoreCache) {
        if (!isDeviceReady()) {
            return;
        }
        fetchRepositoriesAsync(ignoreCache);
    }

    @Override
    public void syncRepository(final RepositoryEntity repository, boolean ignoreCache) {
        if (!isDeviceReady()) {
            return;
        }
        syncRepositoryAsync(repository, ignoreCache);
    }

    @Override
    public void syncRepositories(@n0_2 final List<RepositoryEntity> repositoryEntities, boolean ignoreCache) throws IllegalConfigException, EntityNotFoundException {
        if (!isDeviceReady()) {
            return;
        }

        for (RepositoryEntity repositoryEntity : repositoryEntities) {
            // Unsupported repository types are skipped without any event.
            if (!repositoryEntity.getType().isSupportedRepoType()) {
                continue;
            }

            // The managed repository goes through categories, files and featured content. Other
            // types go through syncRepositoryContent, which fetches folders only for server
            // repositories. For a list [managed, server, unsupported], the managed sync and one
            // repository sync run, and the third entry is skipped.
            if (repositoryEntity.getType() == RepoType.AwContent) {
                // The boolean result is ignored, so a failed managed sync does not stop the
                // remaining repositories.
                syncManagedContent(ignoreCache);
            } else {
                syncRepositoryContent(repositoryEntity, ignoreCache);
            }
        }
    }

    /**
     * Cancels the previous auto sync schedule and starts a new one with the configured
     * time period in between two syncs.
     */
    @k1_2
    public void scheduleAutoSync() {
        // Cancelling first means repeated calls never stack tasks, and a disabled or invalid
        // setting leaves no task running at all.
        if (autoSyncTask != null) {
            autoSyncTask.cancel();
            autoSyncTask = null;
        }
        if (!getSyncSettings().isAutoSyncEnabled()) {
            logger.debug(logTag, "Auto sync is deactivated");
            return;
        }
        // getSyncSettings creates a new preferences object on each call, so the interval is read
        // fresh every time.
        int autoSyncPeriod = getSyncSettings().getAutoSyncTimeInterval();

        if (autoSyncPeriod <= 0) {
            logger.warn(logTag, "Invalid auto sync period");
            return;
        }
        // The interval setting is multiplied by 60000 to give milliseconds, the unit
        // Timer.schedule expects. A setting of 15 gives 900000 ms, so the first run waits that
        // long and each later run follows at the same fixed delay.
        long autoSyncPeriodInMinutes = 60000 * autoSyncPeriod;

        logger.info(logTag, "Schedule auto sync with interval " + autoSyncPeriod);
        autoSyncTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // Runs on the Timer thread with ignoreCache true. syncFullContent wraps every
                    // failure in ContentException, and catching it here keeps the task from
                    // throwing, which would otherwise end the Timer thread and every later run.
                    syncFullContent(true);
                } catch (ContentException contentException) {
                    logger.warn(logTag, "syncFullContent failed : " + contentException.getMessage());
                }
            }
        };
        // Uses fixed-delay scheduling: a late run pushes the following runs back instead of firing
        // them in a burst to catch up.
        syncTimer.schedule(autoSyncTask, autoSyncPeriodInMinutes, autoSyncPeriodInMinutes);
    }

    /**
     * Cancels the auto sync task and the sync timer.
     */
    @Override
    public void dispose() {
        if (autoSyncTask != null) {
            autoSyncTask.cancel();
            autoSyncTask = null;
        }
        // A cancelled Timer cannot schedule again, so after dispose only a fresh timer from
        // setSyncTimer allows auto sync to resume. purge drops the cancelled tasks from its queue.
        syncTimer.cancel();
        syncTimer.purge();
        logger.info(logTag, "dispose");
    }

    /**
     * Renames the managed repository when upgrading from a database version below 3.
     *
     * @param dbVersion      The original database version
     * @param currentVersion The new version available.
     */
    @Override
    public void onDatabaseUpgrade(int dbVersion, int currentVersion) {
        if (dbVersion < 3) {
            contentStore.renameManagedRepo("Managed Content");
        }
    }

    @n0_2
    public final RepositoryEntity getDefaultRepository() {
        // The worker may add the default repository into this empty batch. Exactly one added entry
        // means it was just created, so it is published and returned. Otherwise the repository
        // stored under id 0 is read from the data provider.
        ChangeBatch<RepositoryEntity> changeBatch = new ChangeBatch<>(EntityType.Repository);
        ChangeCallback<RepositoryEntity> changeCallback = toChangeSet(syncWorker.addDefaultRepository(changeBatch));
        if (changeCallback.getAdded() != null && changeCallback.getAdded().size() == 1) {
            //let's see if we have added one
            eventPublisher.publishRepositories(changeCallback);
            return changeCallback.getAdded().get(0);
        }
        RepositoryEntity defaultRepo = dataProvider.getRepositoryById(0L);
        return defaultRepo;
    }

    @n0_2
    public PolicyConfiguration getSyncSettings() {
        // A new preferences object per call, so callers never hold stale settings.
        return new ContentPreferences();
    }

    @Override
    public void refreshPersonalContentSetting() {

        // The application context must implement SdkConfigSetting, or the cast throws
        // ClassCastException before any request is made. Both callbacks only log; this class keeps
        // nothing from the refreshed value.
        sdkContext.refreshSdkSettingsAsync(0, true, (AwSdkContextManager.SdkConfigSetting) deviceInfo.getContext().getApplicationContext(), new AwSdkContextManager.SdkCallback() {
            @Override
            public void onSuccess(int i, Object response) {
                boolean personalContentEnabled = SDKContextHolder.getSDKContext().getSDKConfiguration().getBooleanValue("contentManagementSettings", "enablePersonalContent");
                logger.info(logTag, "Personal content setting changes to " + personalContentEnabled);
            }

            @Override
            public void onFailed(LanriLorSDKException exception) {
                logger.warn(logTag, "Failed to sync settings");
            }
        });
    }

    @k1_2
    public void setSyncTimer(Timer timer) {
        // Replaces the reference without cancelling the previous timer or moving an already
        // scheduled task.
        syncTimer = timer;
    }

    @Override
    @l1_2
    public boolean syncManagedContent(boolean ignoreCache) {
        // The connectivity check precedes getDefaultRepository, so no repository is created or
        // published while offline.
        if (!isDeviceReady()) {
            return false;
        }
        RepositoryEntity managedRepo = getDefaultRepository();
        onSyncStarted(managedRepo);
        try {
            // The order is fixed: categories, then files, then featured content. The first failure
            // skips the remaining steps and emits one failed event instead of the completed one,
            // so a category failure means files are not synced.
            syncCategories(ignoreCache, managedRepo);
            syncFiles(ignoreCache, managedRepo);
            syncFeaturedContent(ignoreCache);
        } catch (ContentException e) {
            onSyncFailed(managedRepo, e);
            return false;
        }
        onSyncCompleted(managedRepo);
        return true;
    }

    @k1_2
    public void syncCategories(boolean ignoreCache, RepositoryEntity activeRepo) throws ContentException {
        try {
            // The failure is logged here and rethrown, so the caller also emits its own failed
            // event.
            ChangeBatch<CategoryEntity> changes = syncWorker.fetchCategories(activeRepo, ignoreCache);
            eventPublisher.publishCategoryChanges(changes);
        } catch (ContentException exception) {
            logger.error(logTag, "Category changes sync failed ", exception);
            throw exception;
        }
    }

    /**
     * Syncs the files of the managed repository, as syncManagedContent does; false when the device
     * is not ready or the sync fails.
     */
    @Override
    public boolean syncFiles(boolean ignoreCache) {
        if (!isDeviceReady()) {
            return false;
        }
        try {
            // Unlike syncManagedContent, this path emits no started, completed or failed events; a
            // failure shows only as false and the log line from the two-argument overload.
            syncFiles(ignoreCache, getDefaultRepository());
        } catch (ContentException e) {
            return false;
        }
        return true;
    }

    @Override
    public void clearData() {
        // The controller keeps no synced data of its own: the entities are the data provider's.
    }

    @k1_2
    public void syncFiles(boolean ignoreCache, RepositoryEntity activeRepo) throws ContentException {
        try {
            // File changes of the managed repository come from the category association fetch, and
            // the ChangeBatch is published as is rather than through toChangeSet.
            ChangeBatch<FileEntity> changes = syncWorker.fetchCategoriesAssociation(activeRepo, ignoreCache);
            eventPublisher.publishFiles(changes);
        } catch (ContentException exception) {
            logger.error(logTag, "File changes sync failed ", exception);
            throw exception;
        }
    }

    @k1_2
    public void syncFeaturedContent(boolean ignoreCache) throws ContentException {
        try {
            // Featured content is not tied to a repository, so only the cache flag is passed.
            ChangeBatch<FeaturedContent> changes = syncWorker.fetchFeaturedChanges(ignoreCache);
            eventPublisher.publish(changes);
        } catch (ContentException exception) {
            logger.error(logTag, "Featured content sync failed ", exception);
            throw exception;
        }
    }

    public final ChangeBatch<FolderEntity> publishChanges(@n0_2 ChangeBatch<IEntity> changes) {
        // A folder fetch returns folders and files mixed in one batch. For added [folderA, fileB]
        // and unchanged [folderC], listeners get added [folderA] and added [fileB], and the
        // returned batch keeps added [folderA] and unchanged [folderC], which flatten turns into
        // [folderA, folderC].
        ChangeBatch<FolderEntity> folders = toFolderChangeSet(changes);
        eventPublisher.publishFolders(toChangeSet(folders));

        ChangeBatch<FileEntity> files = toFileChangeSet(changes);
        eventPublisher.publishFiles(toChangeSet(files));

        return folders;
    }

    public final ChangeBatch<FolderEntity> toFolderChangeSet(ChangeBatch<IEntity> batch) {
        // Each of the four lists is filtered separately, so an entity keeps its change kind, and
        // entities of other types are dropped.
        List<FolderEntity> added = filterFolders(batch.getAdded());
        List<FolderEntity> updated = filterFolders(batch.getModified());
        List<FolderEntity> deleted = filterFolders(batch.getDeleted());
        List<FolderEntity> offline = filterFolders(batch.getUnmodified());

        return new ChangeBatch<>(added, updated, deleted, offline, EntityType.Folder);
    }

    public final ChangeBatch<FileEntity> toFileChangeSet(ChangeBatch<IEntity> batch) {
        // The same split as toFolderChangeSet, keeping only file entities.
        List<FileEntity> added = filterFiles(batch.getAdded());
        List<FileEntity> updated = filterFiles(batch.getModified());
        List<FileEntity> deleted = filterFiles(batch.getDeleted());
        List<FileEntity> offline = filterFiles(batch.getUnmodified());

        return new ChangeBatch<>(added, updated, deleted, offline, EntityType.File);
    }

    /**
     * The unchanged list is dropped here. Listeners get only added, modified and deleted, while the
     * ChangeBatch returned by publishChanges keeps unchanged entries for recursion.
     */
    public final <T> ChangeCallback<T> toChangeSet(ChangeBatch<T> changeBatch) {
        return new ChangeCallback<>(changeBatch.getAdded(), changeBatch.getModified(), changeBatch.getDeleted(), changeBatch.getEntityType());
    }

    /**
     * Collects added, modified and unchanged entries but leaves out deleted ones, so callers never
     * descend into deleted folders. A null batch gives an empty list.
     */
    public final <T> List<T> flatten(ChangeBatch<T> changes) {
        List<T> list = new ArrayList<>();
        if (changes != null) {
            list.addAll(changes.getAdded());
            list.addAll(changes.getModified());
            list.addAll(changes.getUnmodified());
        }
        return list;
    }

    @n0_2
    public CertificateValidator getCredentials() {
        // Credentials come from the session manager of the ContentManager singleton and are looked
        // up per repository.
        return ContentManager.getInstance().getSessionManager();
    }

    @k1_2
    @p0_2
    public ChangeBatch<FolderEntity> syncRepositoryFolders(@n0_2 RepositoryEntity repository, @n0_2 AuthCredentials authCredentials, boolean ignoreCache) throws ContentException {
        if (!isDeviceReady()) {
            return null;
        }
        // Only server repositories have folders to fetch; for others the result is null, which
        // flatten turns into an empty list.
        if (!repository.getType().isServerRepository())
            return null;

        // Certificate verification runs only when both the repository and the policy enable it,
        // and it uses the server id as the identity.
        if (repository.getCbaEnabled() && getSyncSettings().isCbaFeatureEnabled()) {
            try {
                String identity = String.valueOf(repository.getServerId());
                certificateAuthManager.verifyCertificate(identity);
            } catch (ContentException contentException) {
                onSyncFailed(repository, contentException);
                // When the error code says the certificate store is not configured, the repository
                // is logged out. Any other verification error only ends this sync with a failed
                // event.
                if (contentException.getErrorCode() == ErrorCode.PIVD_NOT_CONFIGURED) {
                    removeRepository(repository);
                }
                return null;
            }
        }

        try {
            ChangeBatch<IEntity> changeBatch = syncWorker.fetchRepositoryChildren(repository, authCredentials, ignoreCache);
            // Publishes the root folders and files and returns the folder batch for the recursive
            // walk.
            return publishChanges(changeBatch);
        } catch (ContentException contentException) {
            onSyncFailed(repository, contentException);
        }
        return null;
    }

    @k1_2
    public void removeRepository(@n0_2 RepositoryEntity repository) throws ContentException {
        // Removal is a logout of a one-element list through the ContentManager singleton.
        ContentManager.getInstance().logout(Collections.singletonList(repository));
    }

    public boolean syncFullContent(boolean ignoreCache) throws ContentException {
        if (!isSyncAllowed()) {
            return false;
        }
        try {
            // The started event is inside the try, and the finally always pairs it with a
            // completed event, whatever happens.
            onFullSyncStarted();
            ChangeBatch<RepositoryEntity> repositoryChangeBatch = fetchRepositories(ignoreCache);
            // A null batch from a failed repository fetch becomes an empty list, so the full sync
            // then completes without syncing any repository.
            List<RepositoryEntity> repositories = flatten(repositoryChangeBatch);
            syncRepositories(repositories, ignoreCache);
        } catch (Exception exception) {
            // Every failure, including a ContentException from syncRepositories, is rethrown as a
            // new ContentException with the full-sync error code; only the message carries over.
            throw new ContentException(exception.getMessage(), ErrorCode.SYNC_FULL_CONTENT_FAILURE, ContentModule.SYNC);
        } finally {
            onFullSyncCompleted();
        }

        return true;
    }

    @k1_2
    public void onRepoListSyncStarted() {
        syncCounter.incrementAndGet();
        logger.info(logTag, "Repository list sync started");
        SyncInfo info = new SyncInfo(SyncStatus.REPO_LIST_SYNC_STARTED);
        eventPublisher.publishSyncInfo(info);
    }

    @k1_2
    public void onRepoListSyncCompleted() {
        // Underflow is logged, not corrected, so the counter can stay negative.
        if (syncCounter.decrementAndGet() < 0) {
            logger.warn(logTag, "sync counter < 0");
        }
        logger.info(logTag, "Repository list sync completed");
        SyncInfo info = new SyncInfo(SyncStatus.REPO_LIST_SYNC_COMPLETED);
        eventPublisher.publishSyncInfo(info);
    }

    @k1_2
    public void fetchRepositoriesAsync(final boolean ignoreCache) {
        // Runs on the thread pool. The result is not delivered, and listeners learn of it through
        // the published events.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                fetchRepositories(ignoreCache);
                return Boolean.TRUE;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public final void onFullSyncStarted() {
        // Together with onFullSyncCompleted, keeps fullSyncCounter above zero for the whole run,
        // which makes isSyncAllowed reject overlapping full syncs.
        fullSyncCounter.incrementAndGet();
        logger.info(logTag, "full sync started");
        SyncInfo info = new SyncInfo(SyncStatus.FullSyncStarted);
        eventPublisher.publishSyncInfo(info);
    }

    public final void onFullSyncCompleted() {
        if (fullSyncCounter.decrementAndGet() < 0) {
            logger.warn(logTag, "full sync counter < 0");
        }
        logger.info(logTag, "full sync completed");
        SyncInfo info = new SyncInfo(SyncStatus.FullSyncCompleted);
        eventPublisher.publishSyncInfo(info);
    }

    @k1_2
    public void onFullSyncFailed(@n0_2 ContentException exception) {
        // This also lowers fullSyncCounter, like onFullSyncCompleted, and the failure event
        // carries no entity.
        if (fullSyncCounter.decrementAndGet() < 0) {
            logger.warn(logTag, "full sync counter less than 0");
        }
        logger.warn(logTag, "Full Sync failed: Error code: "
                + exception.getErrorCode()
                + "Content Exception message: "
                + exception.getMessage());
        SyncInfo info = new SyncInfo(SyncStatus.SYNC_FAILED, null, exception);
        eventPublisher.publishSyncInfo(info);
    }

    @k1_2
    public void updateLastSyncTime(@n0_2 final IEntity entity) {
        // Only repositories get a timestamp; folders and files passed here are ignored.
        if (entity.getEntityType() == EntityType.Repository) {
            RepositoryEntity repositoryEntity = (RepositoryEntity) entity;
            repositoryEntity.setLastSyncDateTime(new Date());
            // The stamped repository is published as modified, so listeners can show the new
            // last-sync time.
            ChangeCallback<RepositoryEntity> changeBatch =
                    createRepositoryChanges(null, Collections.singletonList(repositoryEntity), null);
            eventPublisher.publishRepositories(changeBatch);

            logger.info(logTag, "Last Sync Completed: "
                    + repositoryEntity.getLastSyncDateTime()
                    + " for " + repositoryEntity.getId());
        }
    }

    public final void onSyncStarted(IEntity folder) {
        // Each call must be matched by exactly one onSyncCompleted or onSyncFailed to keep
        // syncCounter balanced; the callers use finally blocks or catch paths for this.
        syncCounter.incrementAndGet();
        logger.debug(logTag, "sync started for: " + folder.getName());
        SyncInfo syncInfo = new SyncInfo(SyncStatus.SyncStarted, folder);
        eventPublisher.publishSyncInfo(syncInfo);
    }

    @k1_2
    public void onSyncCompleted(IEntity entity) {
        if (syncCounter.decrementAndGet() < 0) {
            logger.warn(logTag, "sync counter < 0");
        }
        logger.debug(logTag, "sync completed for: " + entity.getName());
        // Stamping happens before the completed event, so listeners see the updated repository
        // first.
        updateLastSyncTime(entity);
        SyncInfo syncInfo = new SyncInfo(SyncStatus.SyncCompleted, entity);
        eventPublisher.publishSyncInfo(syncInfo);
    }

    @k1_2
    public void onSyncFailed(@n0_2 IEntity entity, @n0_2 ContentException exception) {
        // Used instead of onSyncCompleted on error, so a failed entity does not get a new
        // last-sync time.
        if (syncCounter.decrementAndGet() < 0) {
            logger.warn(logTag, "sync counter less than 0");
        }
        logger.warn(logTag, "Sync failed for: " + entity.getId() +
                "Error code: " + exception.getErrorCode()
                + "Content Exception message: " + exception.getMessage());
        SyncInfo syncInfo = new SyncInfo(SyncStatus.SYNC_FAILED, entity, exception);
        eventPublisher.publishSyncInfo(syncInfo);
    }

    public void syncFolderAsync(final FolderEntity folder, final boolean ignoreCache) {
        // Uses execute(), the serial executor, so folder syncs started this way run one at a time,
        // unlike the thread-pool tasks elsewhere in this class.
        new AsyncTask<Void, Void, Boolean>() {
            private final Logger2 logger2 = logger;

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    return syncFolderAndFiles(folder, ignoreCache);
                } catch (ContentException contentException) {
                    logger2.error(logTag, "Sync failed", contentException);
                    return Boolean.FALSE;
                }
            }
        }.execute();
    }

    public boolean syncFolderAndFiles(@n0_2 FolderEntity folder, boolean ignoreCache) throws ContentException {
        if (!isDeviceReady()) {
            return false;
        }
        // The tree runs first and a full sync follows. The full sync returns false when another
        // one is running, yet this method still returns true.
        syncFolderTree(folder, ignoreCache);
        syncFullContent(ignoreCache);
        return true;
    }

    public void syncRepositoryAsync(final RepositoryEntity repository, final boolean ignoreCache) {
        // Also on the serial executor, so it queues behind any folder sync started with execute().
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    return syncRepositorySafely(repository, ignoreCache);
                } catch (ContentException contentException) {
                    logger.error(logTag, "Sync failed", contentException);
                    return Boolean.FALSE;
                }
            }
        }.execute();
    }

    public boolean syncRepositorySafely(RepositoryEntity repository, boolean ignoreCache) throws ContentException {
        // A null repository throws before the connectivity check, so the background task logs it
        // as a failed sync.
        if (repository == null) {
            throw new EntityNotFoundException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.repository_entity_null)
                    , ErrorCode.ENTITY_NULL, ContentModule.SYNC, EntityType.Repository);
        }
        if (!isDeviceReady()) {
            return false;
        }
        try {
            syncRepositoryContent(repository, ignoreCache);
        } catch (Exception e) {
            // Any failure from the repository sync is rethrown with the repository_sync_failed
            // message; the original exception is not attached.
            throw new ContentException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.repository_sync_failed)
                    , ErrorCode.ENTITY_NULL, ContentModule.SYNC);
        }
        return true;
    }

    public void syncFolderRecursively(final FolderEntity folder, final boolean ignoreCache) throws ContentException {
        final Logger2 logger = this.logger;
        // Returns as soon as the task is queued. Failures are only logged on the worker thread,
        // and the second catch adds the exception module to the log line.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    return syncFolderTree(folder, ignoreCache);
                } catch (IllegalConfigException e) {
                    logger.error(logTag, "Exception while syncing folder recursively. Error code :  Module : "
                            + e.getErrorCode(), e);
                } catch (ContentException e) {
                    logger.error(logTag, "Exception while syncing folder recursively. Error code : "
                            + e.getErrorCode() + " Module : " + e.getExceptionModule(), e);
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public boolean syncFolderTree(@n0_2 FolderEntity folder, boolean ignoreCache) throws ContentException {
        FolderEntity start = folder;

        // The credential lookup happens before onSyncStarted, so a failure here leaves both
        // counters and events untouched.
        IRepositoryCredentials credentials = getCredentials().getRepositoryCredentials(start.getRepoId());

        try {
            // The finally below emits the completed event even when the walk throws, which keeps
            // syncCounter balanced; on failure the caller gets both the exception and a completed
            // event.
            onSyncStarted(start);
            return syncFolderRecursive(start, credentials, ignoreCache);
        } catch (IllegalConfigException exception) {
            logger.error(logTag, "Sync folder failed.", exception);
            throw exception;
        } finally {
            onSyncCompleted(start);
        }
    }

    public final boolean syncFolderRecursive(FolderEntity officialFolder, AuthCredentials authCredentials, boolean ignoreCache) throws ContentException {
        // Each level needs a folder, because syncFolderContents would otherwise throw for the null
        // parent.
        if (officialFolder == null) {
            throw new EntityNotFoundException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.parent_folder_null), ErrorCode.ENTITY_NULL, ContentModule.SYNC, EntityType.Folder);
        }
        if (!isDeviceReady()) {
            return false;
        }
        try {
            // Depth-first walk: each call publishes one folder's children and recurses into the
            // folders that were added, modified or unchanged. For children A added, B unchanged
            // and C deleted, it descends into A's subtree, then B's, and skips C. A failed fetch
            // yields null and an empty list, which ends that branch quietly.
            for (FolderEntity folderEntity : flatten(syncFolderContents(officialFolder, authCredentials, ignoreCache))) {
                syncFolderRecursive(folderEntity, authCredentials, ignoreCache);
            }
        } catch (Exception exception) {
            // Any failure deeper in the tree ends the whole walk with a folder-sync error,
            // dropping the original exception.
            throw new ContentException(
                    ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.folder_sync_failed),
                    ErrorCode.FOLDER_SYNC_FAILED,
                    ContentModule.SYNC);
        }
        return true;
    }

    public void syncRepositoryContent(RepositoryEntity repository, boolean ignoreCache) throws EntityNotFoundException {
        if (!isDeviceReady()) {
            return;
        }
        RepositoryEntity repositoryEntity = repository;
        // The finally guarantees a completed event and a last-sync timestamp even for non-server
        // repositories, which do no other work here.
        try {
            onSyncStarted(repositoryEntity);
            if (repository.getType().isServerRepository()) {
                syncServerRepository(repository, ignoreCache);
            }
        } finally {
            onSyncCompleted(repositoryEntity);
        }
    }

    public boolean syncServerRepository(RepositoryEntity repository, boolean ignoreCache) throws EntityNotFoundException {
        if (repository == null) {
            throw new EntityNotFoundException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.repository_entity_null)
                    , ErrorCode.ENTITY_NULL, ContentModule.SYNC, EntityType.Repository);
        }
        if (!isDeviceReady()) {
            return false;
        }
        try {
            // Repositories that are not logged in are skipped, and the false result is not treated
            // as an error.
            if (!repository.isLoggedIn()) {
                return false;
            }
            // The credentials are found by server id here, while syncFolderTree looks them up by
            // the folder's repo id.
            IRepositoryCredentials credentials = getCredentials().getRepositoryCredentials(repository.getServerId());

            List<FolderEntity> folders = flatten(syncRepositoryFolders(repository, credentials, ignoreCache));
            for (FolderEntity folder : folders) {
                // Each root folder is walked depth-first with the same credentials and cache flag.
                syncFolderRecursive(folder, credentials, ignoreCache);
            }
        } catch (Exception e) {
            // Failures are logged at debug level and reported only as false, so
            // syncRepositoryContent still emits a completed event.
            logger.debug(logTag, "fail to sync folder recursively " + e.getMessage());
            return false;
        }
        return true;
    }

    @k1_2
    public ChangeCallback<RepositoryEntity> createRepositoryChanges(@p0_2 List<RepositoryEntity> added, @p0_2 List<RepositoryEntity> updated, @p0_2 List<RepositoryEntity> deleted) {
        // Any of the three lists may be null; updateLastSyncTime passes only a modified list.
        return new ChangeCallback<>(added, updated, deleted, EntityType.Repository);
    }

    public List<FolderEntity> filterFolders(List<IEntity> entities) {
        List<FolderEntity> folders = new ArrayList<>();
        for (IEntity entity : entities) {
            // The cast relies on getEntityType agreeing with the entity's runtime class, and
            // entities of other types are dropped.
            if (entity.getEntityType() == EntityType.Folder) {
                folders.add((FolderEntity) entity);
            }
        }
        return folders;
    }

    public List<FileEntity> filterFiles(List<IEntity> entities) {
        List<FileEntity> files = new ArrayList<>();
        for (IEntity entity : entities) {
            if (entity.getEntityType() == EntityType.File) {
                files.add((FileEntity) entity);
            }
        }
        return files;
    }

    public boolean isSyncAllowed() {
        // Both conditions are read at call time. syncFullContent checks again on its own thread,
        // because state can change between scheduling and running.
        return isDeviceReady() && !isFullSyncRunning();
    }

    public void syncFullContentAsync(final boolean ignoreCache) {
        new AsyncTask<Void, Void, Boolean>() {
            private final Logger2 logger2 = logger;

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    // The outcome is returned to AsyncTask, and failures are logged instead of
                    // reaching a caller.
                    return syncFullContent(ignoreCache);
                } catch (ContentException e) {
                    logger2.error(logTag, "Sync failed", e);
                    return Boolean.TRUE;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
