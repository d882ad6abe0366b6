/*
 * Presents repositories, folders and their contents by loading lists from the content store on a
 * background scheduler and handing them to a weakly held view on the observe scheduler. After each
 * load it decides whether to ask the server for a refresh, using a shared-preferences timestamp
 * with a 15-minute window and the refreshPending flag. Sync status callbacks, transfer events and
 * logout events all re-run loads using the browse state that loadWith last saved (parentId,
 * entityType, filters, sort). signedInRepos tracks logged-in repositories with clearable
 * credentials so the reset listener can learn whether any remain. stop disposes pending
 * subscriptions and clears that set.
 */
package app.repository;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.entities.RepositoryLocalId;
import com.lanrilor.contentsdk.enums.DocumentTypeFilterOptions;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.RepoType;
import com.lanrilor.contentsdk.enums.SortType;
import com.lanrilor.contentsdk.transfers.enums.TransferOperationType;
import com.lanrilor.contentsdk.transfers.models.ITransferEntity;
import com.lanrilor.contentuiframework.common.IRepoResetListener;

import app.model.LogoutResult;

import app.content3.FileHelper;

import app.content4.ContentService;

import app.content3.FileSyncObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.Observable;

import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.schedulers.Schedulers;

import callbacks.SyncInfo;

import io.reactivex.disposables.Disposable;

import v.k1_2;
import v.l1_2;
import v.n0_2;
import v.p0_2;

import org.greenrobot.eventbus.Subscribe;

import common.delivery.ContentManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class RepositoryListPresenter extends FileSyncObserver implements RepositoryPresenter {

    public static final String TAG = "r";

    /**
     * Preference file for the last refresh time; refreshEntities writes the key and isRefreshStale
     * reads it.
     */
    @k1_2
    public static final String PREFS_NAME = "content_list_preference";
    @k1_2
    public static final String LAST_REFRESH_KEY = "last_refresh_time";

    /**
     * Filled lazily by getRepositoryStore on first use.
     */
    @k1_2
    public ContentService repoStore;
    /**
     * Weak references, so the presenter does not keep the activity or the view reachable.
     */
    public WeakReference<Activity> activityRef;
    public WeakReference<RepositoryListView> viewRef;
    /**
     * Current browse target, saved by loadWith and reused by event-driven reloads; a null type or
     * parentId means the root repository list.
     */
    @k1_2
    public EntityType entityType;
    /**
     * Once true and stale data is not requested, handleRefreshResult skips the server refresh even
     * for an empty list.
     */
    @k1_2
    public boolean refreshPending;
    /**
     * Last list that loadEntities produced; syncEntities and collectSignedInRepos scan it for
     * repositories.
     */
    @k1_2
    public List<IEntity> entities;
    @k1_2
    public Long parentId;
    public boolean sortAscending;
    @k1_2
    public SortType sortType;
    @k1_2
    public List<DocumentTypeFilterOptions> filterOptions;
    /**
     * Name of the entity opened by the last non-root load; the previous name is kept when the
     * lookup returns null.
     */
    public String folderName;

    public IRepoResetListener resetListener;

    /**
     * Logged-in repositories whose credentials can be cleared; logout events shrink it, and an
     * empty set reports a reset to the listener.
     */
    @k1_2
    public Set<RepositoryEntity> signedInRepos;
    /**
     * Loads run on subscribeScheduler and results arrive on observeScheduler; the first
     * constructor picks a new thread and the Android main thread.
     */
    public Scheduler subscribeScheduler;
    public Scheduler observeScheduler;
    /**
     * Disposed by stop so a pending load no longer reaches the view; reloadEntities stores each
     * new load in firstSubscription.
     */
    public Disposable firstSubscription;
    public Disposable secondSubscription;

    /**
     * Starts at the root with an alphabetical ascending sort, no filters and refreshPending false.
     */
    public RepositoryListPresenter(@Nullable WeakReference<Activity> _activityRef, @n0_2 WeakReference<RepositoryListView> _viewRef,
                                   @p0_2 IRepoResetListener _resetListener) {
        this.activityRef = _activityRef;
        this.resetListener = _resetListener;
        this.viewRef = _viewRef;
        this.refreshPending = false;
        this.entities = new ArrayList<>();
        this.sortAscending = true;
        this.sortType = SortType.Alphabetical;
        this.filterOptions = new ArrayList<>();
        this.folderName = "";
        this.signedInRepos = new HashSet<>();
        subscribeScheduler = Schedulers.newThread();
        observeScheduler = AndroidSchedulers.mainThread();
    }

    /**
     * Takes the two schedulers from the caller and leaves resetListener null, so
     * refreshSettingsPage does nothing for presenters built this way.
     */
    @k1_2
    public RepositoryListPresenter(@Nullable WeakReference<Activity> _activityRef, @n0_2 WeakReference<RepositoryListView> _viewRef,
                                   Scheduler subscribeScheduler, Scheduler observeScheduler) {
        this.activityRef = _activityRef;
        this.viewRef = _viewRef;
        this.entities = new ArrayList<>();
        this.sortAscending = true;
        this.sortType = SortType.Alphabetical;
        this.filterOptions = new ArrayList<>();
        this.folderName = "";
        this.signedInRepos = new HashSet<>();
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
    }

    @k1_2
    @l1_2
    @n0_2
    public List<IEntity> getVisibleEntities() {
        // Root list: only repositories whose type is a cloud type and is allowed by FileHelper, in
        // the order the store returns them.
        List<IEntity> entities = new ArrayList<>();
        List<RepositoryEntity> allRepositories = getRepositoryStore().getAllRepositories();
        for (RepositoryEntity repo : allRepositories) {
            if (FileHelper.isCloudRepoType(repo.getType()) && FileHelper.getInstance().isTypeAllowed(repo.getType())) {
                entities.add(repo);
            }
        }
        return entities;
    }

    public final boolean isRefreshStale() {
        // A missing key reads as -1, so a list that was never refreshed is always stale.
        SharedPreferences preferences = activityRef.get().getBaseContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long lastRefreshTime = preferences.getLong(LAST_REFRESH_KEY, -1);
        // Stale once 900,000 ms (15 minutes) have passed; for example, a save 14 minutes ago gives
        // false and one 15 minutes ago gives true.
        return lastRefreshTime <= (System.currentTimeMillis()-(1000*60*15));
    }

    public final Boolean refreshEntities(EntityType type, Long id) throws Exception {
        SharedPreferences preferences = activityRef.get().getBaseContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The time is saved before openEntity runs, so a failed open still counts as a refresh for
        // the next 15 minutes.
        preferences.edit().putLong(LAST_REFRESH_KEY, System.currentTimeMillis()).apply();

        openEntity(type, id);
        // Always true; refreshAsync does not use the value.
        return true;
    }

    public final void loadEntities(EntityType type, Long parentId, List<DocumentTypeFilterOptions> options, SortType sortType, boolean sortAscending, ObservableEmitter<List<IEntity>> emitter) throws Exception {
        // Runs on subscribeScheduler; a missing type or parentId shows the cloud repositories
        // instead of a folder's contents.
        if (type == null || parentId == null) {
            this.entities = getVisibleEntities();
        } else {
            IEntity entity = getRepositoryStore().getEntityByTypeAndId(type, parentId);
            if (entity != null) {
                this.folderName = entity.getName();
            }
            // Children are fetched with the caller's filters and sort, which may be null when
            // called from browse.
            this.entities = getRepositoryStore().getContentByTypeAndId(type, parentId, options, sortType, sortAscending);
        }
        // Emits once and never completes; the list is also kept in entities for later scans.
        emitter.onNext(this.entities);
    }

    public final void onEntitiesLoaded(List<DocumentTypeFilterOptions> options, EntityType type, Long parentId, boolean useStaleData, List<IEntity> loaded) throws Exception {
        // Runs on observeScheduler: filters and entities are shown before the refresh decision,
        // which uses the size of the loaded list.
        viewRef.get().setFilters(options);
        viewRef.get().showEntities(loaded);

        handleRefreshResult(type, parentId, loaded.size(), useStaleData);
        refreshSettingsPage();
    }

    public final boolean isSupportedRepoType(@n0_2 RepoType type) {
        // AwContent, Unknown and LocalStorage count as unsupported; selectRepository reports
        // success for them at once and refreshes them instead of logging in.
        return !RepoType.AwContent.equals(type) && !RepoType.Unknown.equals(type) && !RepoType.LocalStorage.equals(type);
    }

    /**
     * Logs in only when the repository is signed out; a ContentException is only logged, while an
     * IllegalArgumentException anywhere in the block also reports a sign-in error to the view.
     */
    public final void reauthenticate(final @n0_2 RepositoryEntity selectedEntity) {
        try {
            if (!selectedEntity.isLoggedIn()) {
                try {
                    ContentManager.getInstance().login(this.activityRef.get(), selectedEntity);
                } catch (ContentException e) {
                ContentManager.getInstance().getLogger().error(TAG, e.getExceptionModule() + " " + e.getErrorCode() + " " +  e.getMessage());
                }
            } else {
                viewRef.get().onSignInSuccess(selectedEntity);
            }
        } catch (IllegalArgumentException e) {
            ContentManager.getInstance().getLogger().error(TAG, "Exception in auth : " + e.getMessage());
            viewRef.get().onSignInError();
        }
    }

    /**
     * Checks run in order: nulls open the root, then id 0 or Category connects AwContent
     * repositories, so (Folder, 0) never reaches openFolder; any other type does nothing.
     */
    @k1_2
    @l1_2
    public void openEntity(@p0_2 EntityType type, @p0_2 Long id) {
        if (type == null || id == null) {
            openRootList();
        } else if (id == 0 || type == EntityType.Category) {
            connectAwContentRepos();
        } else if (type == EntityType.Folder) {
            openFolder(id);
        } else if (type == EntityType.Repository) {
            openRepository(id);
        }
    }

    public void reloadEntities(@p0_2 EntityType type, @p0_2 Long parentId, @p0_2 List<DocumentTypeFilterOptions> options, @p0_2 SortType sortType, boolean sortAscending, boolean useStaleData) {
        // Each call starts a new load and stores its subscription in firstSubscription.
        firstSubscription = Observable.<List<IEntity>>create(emitter -> loadEntities(type, parentId, options, sortType, sortAscending, emitter))
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(loaded -> onEntitiesLoaded(options, type, parentId, useStaleData, loaded));
    }

    @k1_2
    public void refreshSettingsPage() {
        if (resetListener != null) {
            ContentManager.getInstance().getLogger().info(TAG,"Updating settings page of repositories' sign in status");
            collectSignedInRepos();
        }
    }

    /**
     * Skips the refresh when (stale data allowed, timestamp fresh and entities shown) or (stale
     * data not allowed and entities shown or a refresh already pending); && binds tighter than ||.
     * Example: stale data allowed, saved 20 minutes ago, 5 entities gives a refresh; not allowed,
     * 0 entities, pending false also gives a refresh.
     */
    @k1_2
    public void handleRefreshResult(@p0_2 EntityType type,
                             @n0_2 Long parentId,
                             int entityCount,
                             boolean useStaleData) {
        // Skip the server refresh when the shown entities are recent enough or a refresh already ran
        if (useStaleData && !isRefreshStale() && entityCount > 0 ||
                !useStaleData && (entityCount > 0 || refreshPending)) {
            viewRef.get().setRefreshing(false);
            // After one skip, later empty loads without stale data also skip, until nothing resets
            // the flag in this presenter.
            refreshPending = true;
        } else {
            viewRef.get().setRefreshing(true);
            refreshAsync(type, parentId);
        }
    }

    @Override
    public void browse(@p0_2 Long id, @p0_2 EntityType type) {
        // Passes null filters and sort with ascending order, and useStaleData false, so the
        // 15-minute timestamp plays no part.
        loadWith(id, type, null, null, true, false);
    }

    @Override
    public void browseSynced(EntityType type, Long id) {
        // Same as browse, but with useStaleData true, so the timestamp can force a refresh even
        // when entities are shown.
        loadWith(id, type, null, null, true, true);
    }

    @Override
    public void startSync() {
        register();
    }

    @Override
    public void openRepository(@n0_2 Long id) {
        // Looks the repository up through ContentManager's store rather than the cached repoStore;
        // on failure the spinner is turned off so the view does not keep showing a refresh.
        RepositoryEntity repoEntity = ContentManager.getInstance().getRepositoryStore().findRepositoryById(id);
        try {
            ContentManager.getInstance().refreshRepository(repoEntity, false);
        } catch (ContentException e) {
            ContentManager.getInstance().getLogger().error(TAG, e.getExceptionModule() + " " + e.getErrorCode() + " " +  e.getMessage());
            viewRef.get().setRefreshing(false);
        }
    }

    @Override
    public void stopSync() {
        unregister();
    }

    @l1_2
    @Override
    public void connectAwContentRepos() {
        // Only AwContent repositories are refreshed, and the refresh call is skipped when there
        // are none.
        List<RepositoryEntity> allRepositories = getRepositoryStore().getAllRepositories();
        List<RepositoryEntity> awContentRepos = new ArrayList<>();
        for (RepositoryEntity repo : allRepositories) {
            if (repo.getType() == RepoType.AwContent) {
                awContentRepos.add(repo);
            }
        }
        try {
            if (awContentRepos.size() > 0) {
                ContentManager.getInstance().refreshRepositoryList(awContentRepos, false);
            }
        } catch (ContentException e) {
            ContentManager.getInstance().getLogger().error(TAG, e.getExceptionModule() + " " + e.getErrorCode() + " " +  e.getMessage());
            viewRef.get().setRefreshing(false);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTransferStatusChange(@n0_2 ITransferEntity iTransferEntity) {
        TransferOperationType opType = iTransferEntity.getOperation();
        // Any upload reloads; other operations reload only when they target the shown folder, e.g.
        // parentId 42 with folder ID 42 reloads, but folder ID 7 does not.
        if (opType == TransferOperationType.Upload || (parentId != null && parentId.longValue() == iTransferEntity.getFolderID())) {
            reloadEntities(entityType, parentId, filterOptions, sortType, sortAscending, false);
        }
    }

    @Override
    public String getFolderName() {
        return folderName;
    }

    @Override
    public void initialize() {
        parentId = null;
    }

    @Override
    public void openRootList() {
        try {
            ContentManager.getInstance().refreshRepositories(false);
        } catch (ContentException e) {
            ContentManager.getInstance().getLogger().error(TAG, e.getExceptionModule() + " " + e.getErrorCode() + " " +  e.getMessage());
            viewRef.get().setRefreshing(false);
        }
    }

    @Override
    public void loadWith(@p0_2 Long id, @p0_2 EntityType type, @p0_2 List<DocumentTypeFilterOptions> options, @p0_2 SortType sortType, boolean sortAscending, boolean useStaleData) {
        // State is saved before loading so transfer, removal and sync events can repeat the same
        // query later.
        this.parentId = id;
        this.entityType = type;
        this.filterOptions = options;
        this.sortType = sortType;
        this.sortAscending = sortAscending;
        reloadEntities(type, id, options, sortType, sortAscending, useStaleData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutCompletionEvent(@n0_2 LogoutResult event) {
        RepositoryLocalId signedOutRepoId = event.getRepositoryLocalId();
        // Reads the repoStore field directly instead of calling getRepositoryStore.
        RepositoryEntity repo = repoStore.getRepositoryByLocalId(signedOutRepoId);
        if (repo == null) {
            ContentManager.getInstance().getLogger().error(TAG, "Invalid repository log out event, due to no repository information included");
            return;
        }
        // Logouts for repositories that were never collected are logged and ignored, so the
        // listener is told at most once per repository.
        if (!signedInRepos.contains(repo)) {
            ContentManager.getInstance().getLogger().error(TAG, repo.getName() + " was not signed in to signout here");
            return;
        }
        ContentManager.getInstance().getLogger().debug(TAG,"Repository " + repo.getName() + " has been logged out");
        signedInRepos.remove(repo);
        if (signedInRepos.size() == 0) {
            ContentManager.getInstance().getLogger().info(TAG,"All repositories have been logged out");
            // Reports false once the last tracked repository logs out, then the current folder is
            // browsed again.
            resetListener.onRepoReset(false);
        }
        browse(parentId, entityType);
    }

    @Override
    public void syncEntities() {
        // The repositories among the current entities are passed to logout. An empty list makes no
        // call, and failures are only printed.
        if (entities.isEmpty()) {
            return;
        }
        List<RepositoryEntity> repositories = new ArrayList<>();
        for (IEntity entity : entities) {
            if (entity instanceof RepositoryEntity repository) {
                repositories.add(repository);
            }
        }
        try {
            ContentManager.getInstance().logout(repositories);
        } catch (ContentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openFolder(@n0_2 Long id) {
        // Same pattern as openRepository, but the lookup and refresh work on a folder.
        FolderEntity folder = ContentManager.getInstance().getRepositoryStore().getFolderById(id);
        try {
            ContentManager.getInstance().refreshFolderCache(folder, false);
        } catch (ContentException e) {
            ContentManager.getInstance().getLogger().error(TAG, e.getExceptionModule() + " " + e.getErrorCode() + " " + e.getMessage());
            viewRef.get().setRefreshing(false);
        }
    }

    @Override
    public void refreshAsync(@p0_2 EntityType entityType, @p0_2 Long parentId) {
        // Runs refreshEntities off the observe thread; the result is not consumed.
        Observable.fromCallable(() -> refreshEntities(entityType, parentId))
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe();
    }

    @Override
    public void selectRepository(@n0_2 RepositoryEntity selectedEntity, @n0_2 RepoType selectedEntityType) {
        // The switch uses the passed type, but the default branch checks the entity's own type.
        switch (selectedEntityType) {
            case GoogleDrive:
            case SkyDrive:
            case Box:
            case OneDriveForBusinessOAuth:
            case SharepointO365OAuth:
                // A signed-out OAuth repository goes through reauthenticate; a signed-in one falls
                // through to the default branch.
                if (!selectedEntity.isLoggedIn()) {
                    reauthenticate(selectedEntity);
                    break;
                }
                // signed-in OAuth repositories are handled like any other repository
            default:
                // Example: a signed-in Box repository falls through, counts as supported, and gets
                // onSignInSuccess directly.
                if (isSupportedRepoType(selectedEntity.getType())) {
                    if (!selectedEntity.isLoggedIn()) {
                        try {
                            ContentManager.getInstance().login(this.activityRef.get(), selectedEntity);
                        } catch (ContentException e) {
                            ContentManager.getInstance().getLogger().error(TAG, e.getExceptionModule() + " " + e.getErrorCode() + " " +  e.getMessage());
                        }
                    } else {
                        viewRef.get().onSignInSuccess(selectedEntity);
                    }
                } else {
                    // Unsupported types report success before the refresh, so a refresh failure is
                    // only logged.
                    viewRef.get().onSignInSuccess(selectedEntity);
                    try {
                        ContentManager.getInstance().refreshRepository(selectedEntity, false);
                    } catch (ContentException e) {
                        ContentManager.getInstance().getLogger().error(TAG, e.getExceptionModule() + " " + e.getErrorCode() + " " +  e.getMessage());
                    }
                }
                break;
        }
    }

    @Override
    public void onFilesRemoved() {
        // Reloads the current query without stale data, so an emptied folder can start a server
        // refresh.
        reloadEntities(entityType, parentId, filterOptions, sortType, sortAscending, false);
    }

    @Override
    public void onSyncStatusChanged(SyncInfo syncInfo) {
        switch(syncInfo.getSyncStatus()) {
            // List-level syncs always toggle the spinner, whatever folder is shown.
            case REPO_LIST_SYNC_STARTED:
            case FullSyncStarted:
                viewRef.get().setRefreshing(true);
                break;
            case REPO_LIST_SYNC_COMPLETED:
            case FullSyncCompleted:
                viewRef.get().setRefreshing(false);
                if (this.parentId == null) {
                    // Setting the flag before browse makes handleRefreshResult skip, so the reload
                    // does not start another refresh.
                    refreshPending = true;
                    browse(null, null);
                }
                break;
            case SyncCompleted:
                // Per-entity completion matters only while a folder or repository is open.
                if (syncInfo.getEntity() == null || parentId == null) {
                    return;
                }

                Long id = syncInfo.getEntity().getId();


                IEntity entity = syncInfo.getEntity();
                if (entity instanceof RepositoryEntity) {
                    // Repositories are matched by server ID, e.g. parentId 42 matches a repository
                    // with local ID 3 and server ID 42.
                    id = ((RepositoryEntity) entity).getServerId();
                }

                // At the Category level, a completed sync with ID 0 also reloads.
                if (parentId.equals(id) || (entityType == EntityType.Category && id == 0)) {
                    refreshPending = true;
                    loadWith(parentId, this.entityType, this.filterOptions, this.sortType, this.sortAscending, false);
                }
                break;
            case SyncStarted:
                // Compares getId for every entity, unlike SyncCompleted, and stays quiet once a
                // refresh is pending.
                if (syncInfo.getEntity() != null &&
                        parentId != null && parentId.equals(syncInfo.getEntity().getId()) &&
                        !refreshPending) {
                    viewRef.get().setRefreshing(true);
                }
                break;
             default:
                 break;
        }
    }

    @Override
    public void stop() {
        // Clears the signed-in set as well, so a later collection starts from an empty set.
        signedInRepos.clear();
        if (firstSubscription != null) {
            firstSubscription.dispose();
        }
        if (secondSubscription != null) {
            secondSubscription.dispose();
        }
    }

    @k1_2
    public void collectSignedInRepos() {
        // Adds only logged-in repositories whose type can clear credentials; nothing is removed
        // here, so entries from earlier lists stay until logout or stop.
        for(IEntity entity : entities) {
            if (entity instanceof RepositoryEntity) {
                RepositoryEntity repository = ((RepositoryEntity) entity);
                RepoType type = repository.getType();
                if (!type.canClearCredentials()) {
                    ContentManager.getInstance().getLogger().debug(TAG,"Repository " + entity.getName() + " doesn't need to authenticate or sign out");
                    continue;
                }
                if (repository.isLoggedIn()) {
                    signedInRepos.add(repository);
                }
            }
        }
        // Tells the listener whether any tracked repository is still signed in.
        resetListener.onRepoReset(signedInRepos.size() > 0);
    }

    @n0_2
    public ContentService getRepositoryStore() {
        // Filled from ContentManager on the first call and reused afterwards.
        if (repoStore == null) {
            repoStore = ContentManager.getInstance().getRepositoryStore();
        }
        return repoStore;
    }

}
