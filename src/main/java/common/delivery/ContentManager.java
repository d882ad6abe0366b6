/*
 * Runs a process-wide content SDK facade: one shared ContentManager2 instance forwards repository,
 * folder, file, transfer, sync, credential, event and rights-management calls to components
 * obtained from the RepositoryComponent held by RepositoryComponentHolder. Most components are
 * created lazily on first use by double-checked init methods, so callers can use any feature
 * without a separate setup step. getInstance or getInstanceWithContext builds the default instance
 * once and then runs a version upgrade that walks every component's upgrade hook, keyed by a
 * version number kept in the secure preferences. dispose tears the components down in a fixed
 * order and then clears the shared instance, the app context and the component holder, so the next
 * use must supply a context again.
 */
package common.delivery;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;

import androidx.fragment.app.FragmentActivity;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.comm.exception.ContentFileNotFoundException;
import com.lanrilor.contentsdk.comm.exception.ContentModule;
import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.comm.exception.ErrorCode;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.comm.exception.IllegalContentStateException;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FileLocalId;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.RepositoryCredentials;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.entities.RepositoryLocalId;
import com.lanrilor.contentsdk.entities.TransferEntity;
import com.lanrilor.contentsdk.entities.useraddedrepos.interfaces.IAddUserRepos;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.EventType;
import com.lanrilor.contentsdk.enums.RepoType;
import com.lanrilor.contentsdk.events.enums.EventPriority;
import com.lanrilor.contentsdk.transfers.enums.TransferPriority;
import com.lanrilor.contentsdk.transfers.enums.TransferStatus;
import com.vmware.informationprotection.exception.IRMException;
import com.vmware.informationprotection.interfaces.IIRMCallBack;
import com.vmware.informationprotection.interfaces.IStreamProvider;
import com.lanrilor.credentialext.spi.provider.DerivedCredentialsKeyStoreProvider;

import app.model.LoginResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.files.SdkCore;
import sdk.SdkCoreImpl;

import cert.auth.CertificateValidator;
import auth.RepoAuthenticator;
import callbacks.ChangeCallback;
import cert.auth.CertValidatorImpl;
import app.content4.ContentChangeObserver;
import app.content4.ContentService;
import app.repository.injection.RepositoryComponent;
import app.repository.injection.RepositoryComponentHolder;
import storage.DocumentStorage;
import storage.SfDocumentStorage;
import app.connectivity.EnvironmentInfo;
import serviceclient.ServiceClient;
import app.irm.InformationRightsManager;
import app.irm.IrmFacade;
import app.logging.Logger2;
import app.prefs2.ContentPreferences;
import sharelink.ShareSpec;
import securestore.SecureStore;
import securestore.SecureStoreImpl;
import sync.ContentSyncService;
import contentsync.SyncController;
import content.FileTransferManager;
import transfer.TransferManager;

import v.k1_2;
import v.l1_2;
import v.n0_2;
import v.p0_2;
import v.v_2;

public class ContentManager implements ContentManager2
{

    /**
     * Shared instance returned by getInstance. It is assigned by createInstance,
     * createDefaultInstance and setInstance, and cleared by resetInstance.
     */
    @k1_2
    public static ContentManager2 instance;

    /**
     * Created on demand by initAuthSession (also called from initializeComponents) and returned
     * through getAuthSession and getSessionManager.
     */
    public CertificateValidator authSession;
    public final String logTag = "ContentManager";


    /**
     * Set only by the constructor and never replaced. Repository lookups in onLoginResult,
     * addFolder and logoutServerRepos go through it.
     */
    public final ContentService repositoryStore;

    /**
     * Created on first use by initTransferModule. Every transfer-related method reaches it through
     * getTransferModule, which creates it when it is null.
     */
    public FileTransferManager transferModule;

    @k1_2
    public final static int API_LEVEL = 4;


    /**
     * The constructor sets it, and initializeComponents fills it from the component only if it is
     * still null. It carries change notifications for repositories and folders.
     */
    @k1_2
    public EventAggregator eventBus;
    @k1_2
    public Logger2 logger;
    @k1_2
    public EnvironmentInfo environmentInfo;

    /**
     * Filled on first call to getDatabaseHelper. dispose calls its notifyChanges before any
     * component is disposed.
     */
    public ContentChangeObserver databaseHelper;
    /**
     * Holds the stored SDK version under the key "CSDK_VERSION", which runVersionUpgrade reads and
     * rewrites.
     */
    @k1_2
    public SharedPreferences securePreferences;

    @k1_2
    public DocumentStorage fileStorage;

    /**
     * Filled on first call to getIrmManager. protectFile, protectAndSaveFile, viewFile,
     * decryptFile and initIrm all forward to it.
     */
    public IrmFacade irmManager;
    /**
     * Filled on first call to initCredentialStore. Login, logout and key-store calls go to it.
     */
    @k1_2
    public RepoAuthenticator credentialStore;

    /**
     * Target of most repository and file operations. initContentDelegate creates it, and
     * initFileManager calls that first.
     */
    public SdkCore contentDelegate;
    public SecureStore fileManager;
    /**
     * Sync component, created by initSyncComponent. getSyncComponent reads this field directly,
     * without creating it.
     */
    public ContentSyncService repositoryManager;
    /**
     * Set only in initializeComponents. getEventHandler returns it as is, without creating it.
     */
    public ServiceClient eventHandler;

    public IAddUserRepos userRepos;

    //------ non dagger members--------

    @k1_2(otherwise = 2)
    public void initializeComponents()
    {
        // Each component is taken from the factory only when the constructor left it null, so
        // values passed to the constructor win.
        if (fileStorage == null)
        {
            fileStorage = getComponentFactory().getNetworkInfo();
        }
        if (eventBus == null)
        {
            eventBus = getComponentFactory().getTokenProvider();
        }
        if (logger == null)
        {
            logger = getComponentFactory().getDataHandler();
        }
        if (environmentInfo == null)
        {
            environmentInfo = getComponentFactory().getNetworkClient();
        }
        if (securePreferences == null)
        {
            securePreferences = getComponentFactory().getSharedPreferences();
        }
        if (eventHandler == null)
        {
            eventHandler = getComponentFactory().getEventDispatcher();
        }
        // These three steps create the auth session, the database helper and the file manager
        // ahead of time. initFileManager also creates the content delegate before the file
        // manager.
        initAuthSession();
        getDatabaseHelper();
        initFileManager();
        // Stores the bitwise OR of two delivery flags as the initialization state.
        // logoutServerRepos later overwrites it with only the second flag, and isFlagClear tests a
        // third flag against it.
        new ContentPreferences().setContentInitializationState(DeliveryFlags.getFlagTwoAlias() | DeliveryFlags.getFlagFourAlias());
    }

    //------ Dagger members--------

    @Inject
    public ContentManager(@n0_2 final ContentService dataProvider, @n0_2 final DocumentStorage fileStorage,
                          @n0_2 final EventAggregator eventAggregator, @n0_2 final Logger2 logger,
                          @n0_2 final EnvironmentInfo environmentInfo, @n0_2 final SharedPreferences sdkSecurePreferences)
    {
        // The six injected collaborators are stored before initializeComponents runs, so its null
        // checks skip them.
        this.repositoryStore = dataProvider;
        this.logger = logger;
        this.eventBus = eventAggregator;
        this.environmentInfo = environmentInfo;
        this.securePreferences = sdkSecurePreferences;
        this.fileStorage = fileStorage;

        // initializeComponents reads getComponentFactory, so RepositoryComponentHolder must
        // already return a component when this constructor runs.
        initializeComponents();
    }

    @Deprecated
    @k1_2(otherwise = 2)
    public static void setInstance(@p0_2 ContentManager2 contentManager)
    {
        // Replaces the shared instance without disposing the previous one. After setting null, the
        // next getInstance builds a default instance and runs the upgrade flow.
        instance = contentManager;
    }

    /**
     * Gets the instance.
     *
     * @return the instance
     */
    @n0_2
    public static ContentManager2 getInstance()
    {
        // The context is checked before the instance. After dispose clears the context, this
        // throws even if an instance was set again, until a context is supplied through
        // getInstanceWithContext or the application class.
        if (!(ContentApplication.getAppContext() != null))
        {
            throw new IllegalStateException("null context for contentSDK, Either extend the ContentApplication class or pass in the context in getInstance method");
        }
        if (instance == null)
        {
            // Creating the default instance also runs runVersionUpgrade, so the first getInstance
            // call can do upgrade work on the calling thread.
            createDefaultInstance();
        }
        return instance;
    }

    /**
     * Gets the instance after passing the application context to contentSDK.
     *
     * @param context - application context
     * @return ContentSDK instance
     * @throws IllegalStateException exception
     */
    @n0_2
    public static ContentManager2 getInstanceWithContext(@n0_2 Context context) throws IllegalStateException
    {
        // The context is stored before getInstance runs, so the context check there passes. It is
        // also given to DerivedCredentialsKeyStoreProvider.setContext before the instance is created.
        ContentApplication.setAppContext(context);
        DerivedCredentialsKeyStoreProvider.setContext(context);
        // Pass the application context, not an activity: it is kept in static state for the life
        // of the instance.
        return getInstance();
    }

    /**
     * Gets the instance, creating it from the given components if it does not exist yet.
     *
     * @return the instance
     */
    public static ContentManager2 createInstance(@n0_2 final ContentService dataProvider, @n0_2 final DocumentStorage fileStorage,
                                                 @n0_2 final EventAggregator eventAggregator, @n0_2 final Logger2 logger,
                                                 @n0_2 final EnvironmentInfo environmentInfo, @n0_2 final SharedPreferences sdkSecurePreferences)
    {
        // If an instance already exists, all arguments are ignored and that instance is returned.
        // Unlike createDefaultInstance, this path runs no version upgrade.
        if (instance == null)
        {
            // The second null check inside the class lock stops two threads that both saw null
            // from building two instances.
            synchronized (ContentManager.class)
            {
                if (instance == null)
                {
                    instance = new ContentManager(dataProvider, fileStorage, eventAggregator, logger, environmentInfo, sdkSecurePreferences);

                }
            }
        }
        return instance;
    }

    //------ static members--------

    /**
     * Gets the instance, creating it from the component factory and running the upgrade flow if it does not exist yet.
     *
     * @return the instance
     */
    @n0_2
    public static ContentManager2 createDefaultInstance()
    {
        if (instance == null)
        {
            synchronized (ContentManager.class)
            {
                if (instance == null)
                {
                    // The component must return a ContentManager, because runVersionUpgrade casts
                    // the shared instance to that class to reach its logger and preferences.
                    instance = RepositoryComponentHolder.get().getAuthenticationManager();
                    // The upgrade runs inside the lock and only on the call that created the
                    // instance. It runs after the assignment because migrateRootFolder and
                    // setRootFolder reach components through the shared instance.
                    runVersionUpgrade();
                }
            }
        }
        return instance;
    }

    @Override
    @l1_2
    public void login(@n0_2 final Activity activity, @n0_2 final RepositoryEntity repoEntity) throws ContentException
    {
        // getCredentialStoreInstance already creates the store when it is null, so this branch
        // runs only if the factory itself returned null.
        if (getCredentialStoreInstance() == null)
        {
            initCredentialStore();
        }
        // The credential store starts authentication for the repository from the given activity.
        // onLoginResult is the method that handles the outcome.
        getCredentialStoreInstance().authenticate(activity, repoEntity);
    }

    /**
     * Handles the result of a repository login.
     *
     * @param isSuccess   whether the login succeeded
     * @param localRepoId the local id of the repository
     * @param credentials the credentials stored on the repository after a successful login
     */
    @l1_2
    public void onLoginResult(final boolean isSuccess, final RepositoryLocalId localRepoId, final RepositoryCredentials credentials)
    {
        // On success the repository is looked up by local id, given the new credentials, marked
        // logged in, and announced as a changed repository.
        if (isSuccess == true)
        {
            RepositoryEntity repo = getRepositoryStore().getRepositoryByLocalId(localRepoId);
            repo.setCredentials(credentials);
            repo.setIsLoggedIn(true);
            // The repository goes in the second slot of the ChangeCallback. logoutServerRepos uses
            // the third slot for a list of repositories.
            eventBus.notifyChange(new ChangeCallback<>(null, repo, null, EntityType.Repository));
        }
        // A LoginResult is published for failures as well as successes, so listeners hear about
        // every attempt.
        eventBus.publish(new LoginResult(isSuccess, localRepoId));
    }

    /**
     * Tells the repository manager that the auto-sync setting changed (ContentPreferences.setAutoSync),
     * as sync() does.
     */
    @Override
    public void onAutoSyncChanged()
    {
        // sync() makes the same call after its own null check.
        getRepositoryManager().onAutoSyncChanged();
    }

    /**
     * Creates the sync component on first call. Later calls return the same object.
     */
    public ContentSyncService getRepositoryManager()
    {
        if(repositoryManager == null){
            initSyncComponent();
        }
        return repositoryManager;
    }

    /**
     * Method to refresh the repositories - provide cached data when false , when true force a refresh of data from the server
     */
    @Override
    public void refreshRepositories(boolean ignoreCache) throws ContentException
    {
        // getRepositoryManager already creates the component, so this check and its
        // initSyncComponent call only matter if the factory returned null.
        if(getRepositoryManager() == null){
            initSyncComponent();
        }

        // With ignoreCache false the sync component may answer from cached data. With true it
        // forces a fetch from the server.
        getRepositoryManager().syncRepositoryList(ignoreCache);
    }

    /**
     * Method to refresh only a particular repository.
     * Refresh can be either from server or from cache.
     *
     * @param repositoryEntity     Repository Entity object
     * @param shouldIgnoreCache boolean
     */
    @Override
    public void refreshRepository(RepositoryEntity repositoryEntity, boolean shouldIgnoreCache) throws ContentException
    {
        if(getRepositoryManager() == null){
            initSyncComponent();
        }
        getRepositoryManager().syncRepository(repositoryEntity, shouldIgnoreCache);
    }

    /**
     * Refresh Repositories from the list.
     *
     * @param repositories Set of repositories which need refresh.
     * @param shouldIgnoreCache Flag to indicate if the request should ignore cache or not.
     * @throws IllegalConfigException If the configuration is illegal.
     */
    @Override
    public void refreshRepositoryList(@n0_2 final List<RepositoryEntity> repositories, final boolean shouldIgnoreCache) throws IllegalConfigException, EntityNotFoundException
    {
        // No null check here: if the sync component came back null this call fails.
        getRepositoryManager().syncRepositories(repositories, shouldIgnoreCache);
    }

    @Override
    public void addUserRepos(@n0_2 final WeakReference<FragmentActivity> activityContextWeakReference)
    {
        // The weak reference lets the user-repository flow run without this call keeping the
        // activity alive.
        getUserRepos().addUserRepos(activityContextWeakReference);
    }

    @Override
    @l1_2
    @n0_2
    public RepositoryEntity createRepository(@n0_2 final String name, final @v_2 int icon) throws ContentException
    {
         // Both creation methods forward the name and the icon resource id to the content
         // delegate. Any validation or duplicate-name handling happens there.
         return getContentDelegate().createRepository(name, icon);
    }

    @Override
    public RepositoryEntity createRepositoryEntity(@n0_2 final String name, final @v_2 int icon) throws ContentException
    {
        // The content delegate does the work here too.
        return getContentDelegate().createRepositoryEntity(name, icon);
    }

    @Override
    public void removeRepository(@n0_2 final String name) throws ContentException
    {
        // Removal is by repository name, not by entity or id.
        getContentDelegate().removeRepository(name);
    }

    /**
     * Opens a file descriptor for the file at the given logical path.
     *
     * @param context - Android context
     * @param requestParams - the logical file path
     * @param mode - the open mode
     * @return - the file descriptor, or null
     */
    @Override
    @l1_2
    @p0_2
    public ParcelFileDescriptor openFileDescriptor(@n0_2 final Context context, @n0_2 final String requestParams, @n0_2 final String mode)
            throws FileNotFoundException, ContentFileNotFoundException, IllegalConfigException
    {
        // The logical path and mode go unchanged to the content delegate, which resolves the file
        // and may return null, as the annotation on this method allows.
        return getContentDelegate().openFileDescriptor(context, requestParams, mode);
    }


    @Override
    @l1_2
    @n0_2
    public InputStream openFileStream(@n0_2 final String filePath)
            throws IllegalConfigException, ContentFileNotFoundException
    {
        // The caller owns the returned stream and must close it.
        return getContentDelegate().openFileStream(filePath);
    }

    @Override
    public void addFolder(FolderEntity folder)
    {
        // A null folder is rejected with a localized message from the app resources, which needs
        // ContentApplication's context to be set.
        if(folder == null){
            throw new IllegalArgumentException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.folder_entity_null));
        }else {
            ChangeCallback callback = new ChangeCallback<>(folder, null, null, EntityType.Folder);
            // Listeners hear about the new folder before any repository work starts, whatever the
            // repository type.
            getEventBus().notifyCreated(callback);
            RepositoryEntity repo = getRepositoryStore().getRepositoryById(folder.getRepoId());
            // Folders in local-storage repositories stop at the notification. Every other
            // repository type also goes through the content delegate.
            if(repo.getType() != RepoType.LocalStorage){
                getContentDelegate().addFolder(folder);
            }
        }
    }

    @Override
    public void sync() throws ContentException
    {
       if(getRepositoryManager() == null){
            initSyncComponent();
        }
        // sync() does not run a sync directly. It makes the same onAutoSyncChanged call as the
        // auto-sync notification, so the sync component decides what to schedule.
        getRepositoryManager().onAutoSyncChanged();
    }

    @Override
    public void refreshAll(boolean shouldRefreshCache) throws ContentException
    {
        if(getRepositoryManager() == null){
            initSyncComponent();
        }
        // Schedules a sync of everything rather than running it on this thread.
        getRepositoryManager().scheduleFullSync(shouldRefreshCache);
    }

    @Override
    public void refreshFolder(FolderEntity folder, boolean shouldRefreshCache) throws ContentException
    {
        if(getRepositoryManager() == null){
            initSyncComponent();
        }
        // syncFolder refreshes the folder itself. refreshFolderCache below uses
        // syncFolderWithChildren to take in the folder's children too.
        getRepositoryManager().syncFolder(folder, shouldRefreshCache);
    }

    @Override
    public void refreshFolderCache(FolderEntity folder, boolean shouldRefreshCache) throws ContentException
    {
        if(getRepositoryManager() == null){
            initSyncComponent();
        }
        getRepositoryManager().syncFolderWithChildren(folder, shouldRefreshCache);
    }

    @Override
    public FileEntity refreshFile(FileEntity file) throws IllegalConfigException, EntityNotFoundException
    {
        if(getRepositoryManager() == null){
            initSyncComponent();
        }
        // Runs synchronously and returns the refreshed entity from the sync component. updateFile
        // below uses the asynchronous variant and returns nothing.
        return getRepositoryManager().syncFile(file);
    }

    @Override
    public void updateFile(FileEntity file) throws ContentException
    {
        if(getRepositoryManager() == null){
            initSyncComponent();
        }
        getRepositoryManager().syncFileAsync(file);
    }

    @Override
    public boolean syncRepositoriesIfReady() throws ContentException
    {
        // Returns false without syncing when the sync component is still null after lazy creation.
        // Otherwise the component's own readiness check decides.
        if(getRepositoryManager() == null){
            logger.debug(logTag,"sync component is not instantiated yet");
            return false;
        }else {
            return getRepositoryManager().syncRepositoriesIfReady();
        }
    }

    @Override
    public boolean syncFiles(boolean shouldRefreshCache) throws IllegalConfigException, EntityNotFoundException
    {
        // Neither syncFiles nor clearData checks for null; both rely on getRepositoryManager
        // having created the component.
        return getRepositoryManager().syncFiles(shouldRefreshCache);
    }

    @Override
    public void clearData()
    {
        getRepositoryManager().clearData();
    }

    @Override
    public void cancelAll()
    {
        // cancelAll, pause and stop all forward to the file manager, which getFileManager creates
        // on first use.
        getFileManager().cancelAll();
    }

    @Override
    public void pause()
    {
        getFileManager().pause();
    }

    @Override
    public void stop()
    {
        getFileManager().stop();
    }

    @Override
    public void copyFileContents(FileEntity destinationFile, FileEntity sourceFile)
            throws ContentFileNotFoundException, IllegalConfigException, IllegalContentStateException, EntityNotFoundException
    {
        // Copies content from sourceFile into destinationFile. Note the order of the arguments:
        // the destination comes first.
        getContentDelegate().copyFileContents(destinationFile, sourceFile);
    }

    @Override
    public void saveFile(FileEntity file, String nameToSave)
            throws ContentFileNotFoundException, IllegalConfigException, EntityNotFoundException,
            IllegalContentStateException
    {
        // nameToSave goes to the content delegate together with the file entity.
        getContentDelegate().saveFile(file, nameToSave);
    }

    @Override
    public void clearCache()
    {
        // Clears cached content through the content delegate only. Repository data and preferences
        // are not touched here.
        getContentDelegate().clearCache();
    }

    /**
     * Method to dispose all resources being used by Content SDK
     */
    @Override
    @l1_2
    public void dispose()
    {
        // Teardown order: database helper changes are flushed first, then sync, file, transfer,
        // environment, event, delegate, preferences, repository store, file storage and credential
        // store are disposed, and finally the shared state is reset.
        logger.info(logTag,"dispose started");
        // notifyChanges runs before any component is disposed, while the components it may report
        // to are still live.
        getDatabaseHelper().notifyChanges();
        if(getRepositoryManager() != null){
            getRepositoryManager().dispose();
        }
        getFileManager().dispose();
        // The getters used from here on create a component that does not exist yet, so dispose can
        // briefly create objects only to dispose them.
        getTransferModule().dispose();
        getEnvironmentInfo().dispose();
        getEventHandler().dispose();
        getEventBus().dispose();
        getContentDelegate().dispose();
        new ContentPreferences().dispose();
        getRepositoryStore().dispose();
        getFileStorage().dispose();
        getCredentialStoreInstance().dispose();
        logger.info(logTag,"dispose complete");
        // Resetting comes last, so every dispose step above can still reach the shared instance
        // and the component holder.
        resetInstance();
    }

    public final void resetInstance()
    {
        // Clearing the app context makes later getInstance calls throw until a new context is
        // supplied. Resetting the holder makes getComponentFactory return whatever the holder
        // supplies after the reset.
        ContentApplication.setAppContext(null);
        instance = null;
        RepositoryComponentHolder.reset();
    }


    /**
     * Method to return the event aggregator for the Content sdk.
     *
     * @return the event bus
     */
    @Override
    @k1_2
    public EventAggregator getEventBus()
    {
        // Returns the field as is, with no lazy creation, unlike most component getters here.
        return eventBus;
    }


    @Override
    public Logger2 getLogger()
    {
        return logger;
    }

    @Override
    @k1_2
    public CertificateValidator getSessionManager()
    {
        // Goes through getAuthSession, so the session is created on first use.
        return getAuthSession();
    }

    @Override
    @k1_2
    public EnvironmentInfo getEnvironmentInfo()
    {
        return environmentInfo;
    }

    @Override
    @l1_2
    public ContentService getRepositoryStore()
    {
        return repositoryStore;
    }

    @Deprecated
    @Override
    public synchronized DocumentStorage getFileStorage()
    {
        // Synchronized, and re-creates file storage from the component if the field is null, such
        // as when a caller passed null to the constructor.
        initFileStorage();
        return fileStorage;
    }

    @k1_2
    public Context getContext()
    {
        // The context comes from EnvironmentInfo, not from ContentApplication, so it stays
        // available after resetInstance clears the application context.
        return environmentInfo.getContext();
    }

    /**
     * Synchronized on this object, while initTransferModule locks TransferManager.class. Both
     * guard the same field.
     */
    public synchronized FileTransferManager getTransferModule()
    {
        if (transferModule == null)
        {
            initTransferModule();
        }
        return transferModule;
    }

    @n0_2
    public RepoAuthenticator getCredentialStoreInstance()
    {
        // Unlike login and logout, callers through this getter never see a null store unless the
        // factory returns null.
        if (credentialStore == null)
        {
            initCredentialStore();
        }
        return credentialStore;
    }

    @Override
    public synchronized SecureStore getFileManager()
    {
        // Creating the file manager also creates the content delegate first, through
        // initFileManager.
        if (fileManager == null)
        {
            initFileManager();
        }
        return fileManager;
    }

    public CertificateValidator getAuthSession()
    {
        // Returns the same session on every call once created.
        if (authSession == null)
        {
            initAuthSession();
        }
        return authSession;
    }

    public SdkCore getContentDelegate()
    {
        // Every content-delegate operation in this class reaches the delegate through this method,
        // so the first one creates it.
        if (contentDelegate == null)
        {
            initContentDelegate();
        }
        return contentDelegate;
    }

    @k1_2
    public ServiceClient getEventHandler()
    {
        // Returns null if initializeComponents has not yet filled the field.
        return eventHandler;
    }

    @l1_2
    public final void initFileStorage()
    {
        // Same double-checked pattern as the other init methods: test, lock, test again, then
        // create from the component.
        if(fileStorage == null){
            // The lock is the SfDocumentStorage class object, so creation is serialized with
            // anything else that locks that class.
            synchronized (SfDocumentStorage.class){
                if(fileStorage == null){
                    fileStorage = getComponentFactory().getNetworkInfo();
                }
            }
        }

    }

    @k1_2(otherwise = 2)
    @l1_2
    public void initTransferModule()
    {
        if(transferModule == null){
            synchronized (TransferManager.class){
                if(transferModule == null){
                    // The transfer module comes from the component's getTransferController.
                    transferModule = getComponentFactory().getTransferController();
                }
            }
        }
    }

    @k1_2(otherwise = 2)
    @l1_2
    public void initContentDelegate()
    {
        if(contentDelegate == null){
            synchronized (SdkCoreImpl.class){
                if(contentDelegate == null){
                    // The content delegate comes from the component's getEntityOperations.
                    contentDelegate = getComponentFactory().getEntityOperations();
                }
            }
        }
    }

    @k1_2(otherwise = 2)
    @l1_2
    public void initAuthSession()
    {
        if(authSession == null){
            synchronized (CertValidatorImpl.class){
                if(authSession == null){
                    // The session comes from the component's getCredentialManager.
                    authSession = getComponentFactory().getCredentialManager();
                }
            }
        }
    }

    @k1_2(otherwise = 2)
    @l1_2
    public void initCredentialStore()
    {
        if(credentialStore == null){
            // Shares the SyncController.class lock with initSyncComponent, so credential store and
            // sync component creation never run at the same time.
            synchronized (SyncController.class){
                if(credentialStore == null){
                    credentialStore = getComponentFactory().getCredentialStore();
                }
            }
        }
    }

    @k1_2(otherwise = 2)
    @l1_2
    public void initFileManager()
    {
        // The content delegate is created before the file manager is fetched from the component.
        initContentDelegate();
        if(fileManager == null){
            synchronized (SecureStoreImpl.class){
                if(fileManager == null){
                    // The file manager comes from the component's getSettingsStore.
                    fileManager = getComponentFactory().getSettingsStore();
                }
            }
        }
    }

    @Override
    @l1_2
    public void initSyncComponent()
    {
        if(repositoryManager == null){
            synchronized (SyncController.class){
                if (repositoryManager == null){
                    // The sync component comes from the component's getRepositorySynchronizer.
                    repositoryManager = getComponentFactory().getRepositorySynchronizer();
                }
            }
        }
    }

    @k1_2
    public ContentChangeObserver getDatabaseHelper()
    {
        if(databaseHelper == null){
            // Unlike the other lazy getters, this one takes no lock.
            databaseHelper = getComponentFactory().getRepositoryDataSource();
        }
        return databaseHelper;
    }

    @k1_2
    @n0_2
    public IrmFacade getIrmManager()
    {
       if(irmManager == null){
            synchronized (InformationRightsManager.class)
            {
                if(irmManager == null){
                    // Rights management comes from the component's getInformationRightsManager.
                    irmManager = getComponentFactory().getInformationRightsManager();
                }
            }
        }
        return irmManager;
    }

    @k1_2
    @n0_2
    public IAddUserRepos getUserRepos()
    {
        if(userRepos == null){
            synchronized (IAddUserRepos.class){
                if(userRepos == null){
                    // The user-repository helper comes from the component's
                    // getAddUserRepositories.
                    userRepos = getComponentFactory().getAddUserRepositories();
                }
            }
        }
        return userRepos;
    }

    @k1_2(otherwise = 2)
    public RepositoryComponent getComponentFactory()
    {
       // Nothing is cached here: each call asks RepositoryComponentHolder, so any creation after a
       // reset uses whatever component it holds at that moment.
       return RepositoryComponentHolder.get();
    }

    @Override
    @k1_2(otherwise = 2)
    @l1_2
    public void upgrade(final int oldVersion, final int newVersion)
    {
        // Each component gets the same old and new version numbers, in a fixed order that ends
        // with the preferences.
        logger.info(logTag,"CSDK Upgrade flow is being called");
        // The root folder moves first, before the repository store and other components run their
        // own upgrade steps.
        migrateRootFolder(oldVersion, newVersion);
        getRepositoryStore().onUpgrade(oldVersion, newVersion);
        getFileStorage().onUpgrade(oldVersion, newVersion);
        getRepositoryManager().onDatabaseUpgrade(oldVersion, newVersion);
        getCredentialStoreInstance().onDatabaseUpgrade(oldVersion, newVersion);
        getFileManager().upgrade(oldVersion, newVersion);
        getTransferModule().onDatabaseUpgrade(oldVersion, newVersion);
        getEnvironmentInfo().onUpgrade(oldVersion, newVersion);
        getEventHandler().upgrade(oldVersion, newVersion);
        getEventBus().onUpgrade(oldVersion, newVersion);
        new ContentPreferences().onVersionChanged(oldVersion, newVersion);
        logger.info(logTag,"CSDK Upgrade flow completed");
    }

    public static boolean isFlagClear(){
        // True when the bit given by getFlagOneAlias is not set in the stored initialization
        // state.
        return (new ContentPreferences().getContentInitializationState() & DeliveryFlags.getFlagOneAlias()) == 0;
    }

    @k1_2
    @l1_2
    public static void runVersionUpgrade()
    {
        // This cast needs the shared instance to be a ContentManager. It is assigned just before
        // this method is called from createDefaultInstance.
        ContentManager contentManager = (ContentManager) instance;
        contentManager.logger.info(contentManager.logTag, "Upgrade initializing");

        final int currentSdkVersion = 5;
        // A missing key reads as 1. On a fresh install this gives oldVersion 1, so upgrade(1, 5)
        // runs.
        final int oldVersion = contentManager.securePreferences.getInt("CSDK_VERSION", 1);
        // Any stored value other than 5 leads to an upgrade call. A stored 5 only logs that no
        // upgrade is required.
        if (oldVersion != currentSdkVersion)
        {
            try
            {
                instance.upgrade(oldVersion, 5);
                // The new version is written only after upgrade returns. commit() writes
                // synchronously, so the value is on disk before the instance is handed out.
                contentManager.securePreferences.edit().putInt("CSDK_VERSION", currentSdkVersion).commit();
                contentManager.logger.info(contentManager.logTag, "Successfully upgraded from " + oldVersion + " to " + currentSdkVersion);
            }
            catch (Exception e)
            {
                // If upgrade throws, the error is logged and the old version stays stored, so the
                // next time a default instance is created the upgrade runs again.
                contentManager.logger.error(contentManager.logTag, "Failed to upgrade from " + oldVersion + " to " + currentSdkVersion);
            }
        }
        else
        {
            contentManager.logger.info(contentManager.logTag, "No upgrade required");
        }
    }
    @k1_2
    public void migrateRootFolder(final int oldVersion, final int newVersion){
        int targetVersion = 4;
        // Runs only when crossing from version 4 or lower to above 4. For example,
        // runVersionUpgrade's upgrade(1, 5) passes because 1 <= 4 and 5 > 4; a call with
        // oldVersion 5 skips it.
        if(oldVersion <= targetVersion && newVersion > targetVersion){
            logger.info(logTag,"CSDK API 30 migration starting");
            //Set to app external file directory
            try
            {
                // The root folder becomes the app-specific external files directory, set through
                // the shared instance's setRootFolder.
                instance.setRootFolder(ContentApplication.getAppContext().getExternalFilesDir(null));
            }
            catch (IOException | IllegalConfigException e)
            {
                // Only IOException and IllegalConfigException are caught here. Any other exception
                // leaves upgrade and is caught in runVersionUpgrade.
                logger.error(logTag,"Exception when updating CSDK root file directory: "+e.getMessage());
            }
        }
    }

    @Override
    @l1_2
    public void resumeTransfers() throws IllegalConfigException
    {
        if (getTransferModule() == null){
            initTransferModule();
        }
        // resumeTransfers calls initialize on the transfer module, while startTransfers below
        // calls startTransfers on it.
        getTransferModule().initialize();
    }

    @Override
    @l1_2
    public void startTransfers(){
        if (getTransferModule() == null) {
            logger.debug(logTag, "Start transfer module");
            initTransferModule();
        }
        getTransferModule().startTransfers();
    }

    /*
   Method to enqueue file in the Queue.
   @param fileEntity The fileEntity object, for which the job will be added in the Queue.
    */
    @Override
    @l1_2
    public void queueFile(@n0_2 final FileEntity fileEntity) throws IllegalConfigException, EntityNotFoundException
    {
        if (getTransferModule() == null)
        {
            initTransferModule();
        }
        // The file entity goes to the transfer module's queue as is, with no null check here.
        getTransferModule().queueFile(fileEntity);
    }

    /*
    Method to queue a download of the file.
    @param fileEntity The fileEntity object, for which the Job will be created.
     */
    @Override
    @l1_2
    public void queueDownload(final FileEntity fileEntity) throws EntityNotFoundException
    {
        if (fileEntity == null)
        {
            // A null entity is reported as EntityNotFoundException with code ENTITY_NULL, tagged
            // with the transfer module and the file entity type. The localized message needs the
            // app context.
            throw new EntityNotFoundException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.file_entity_null), ErrorCode.ENTITY_NULL, ContentModule.TRANSFER, EntityType.File);
        }
        if (getTransferModule() == null)
        {
            initTransferModule();
        }
        // The download is queued through the transfer module's openFile.
        getTransferModule().openFile(fileEntity);
    }


    /*
    Method to hand a transfer entity to the transfer module.
    @param transferEntity The transfer entity.
     */
    @Override
    @l1_2
    public void transferFile(@n0_2 final TransferEntity transferEntity) throws IllegalConfigException, EntityNotFoundException
    {
        if (transferEntity == null)
        {
            // Same null handling as queueDownload, tagged with the transfer entity type instead.
            throw new EntityNotFoundException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.transfer_entity_null), ErrorCode.ENTITY_NULL, ContentModule.TRANSFER, EntityType.Transfer);
        }
        if (getTransferModule() == null)
        {
            initTransferModule();
        }
        // An existing transfer entity is handed to resumeTransfer.
        getTransferModule().resumeTransfer(transferEntity);
    }

    /**
     * Gives the background task access to the sync component.
     */
    public static ContentSyncService getSyncComponent(ContentManager contentManager)
    {
        // Reads the field without lazy creation, so it returns null until the sync component has
        // been created through getRepositoryManager or initSyncComponent.
        return contentManager.repositoryManager;
    }

    /*
    Method to sync file in the background; a file that is not downloaded yet gets handed to the transfer module.
    @param file The fileEntity object to sync.
     */
    @Override
    public void syncFileAsync(final FileEntity file)
    {
        // The transfer module is created on the calling thread before the background task starts.
        if(getTransferModule() == null) {
            initTransferModule();
        }
        
        final AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>()
        {
            @Override
            public Boolean doInBackground(final Void... params)
            {
                try
                {
                    // Uses getSyncComponent, which does not create the component. If it is still
                    // null the call throws, and the catch below logs it and returns false.
                    final FileEntity refreshedEntity = getSyncComponent(ContentManager.this).syncFile(file);
                    if (refreshedEntity == null)
                    {
                        // A null result means the sync component could not find the file, so
                        // nothing is handed to the transfer module.
                        logger.warn(logTag, "Looks like the file we are trying to download does not exist "
                                + file.getName());
                        return false;
                    }
                    // Only a refreshed entity that is not yet downloaded goes to the transfer
                    // module's removeFile. A downloaded file ends the task with true.
                    if (!refreshedEntity.getIsDownloaded())
                    {
                        getTransferModule().removeFile(refreshedEntity);
                    }
                }
                catch (Exception exception)
                {
                    // Any failure in the sync or transfer step is logged and ends the task with
                    // false, so no exception reaches the caller.
                    logger.error(logTag, "Syncing file failed", exception);
                    return false;
                }
                return true;
            }
        };

        // Runs on AsyncTask's shared thread pool rather than the serial default executor, so it
        // can run alongside other AsyncTasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
    @Override
    @l1_2
    public void syncFile(@n0_2 final FileEntity fileEntity) throws IllegalConfigException, EntityNotFoundException, IllegalContentStateException
    {
        if (getTransferModule() == null)
        {
            initTransferModule();
        }
        // The entity goes to the transfer module's cancelFileTransfer.
        getTransferModule().cancelFileTransfer(fileEntity);
    }


    @Override
    @l1_2
    public void downloadFile(@p0_2 final FileEntity file) throws ContentException
    {
        // The file goes to the transfer module's removeFile, with no null check here even though
        // the parameter is annotated differently from the others.
        getTransferModule().removeFile(file);
    }

    /*
    Method to remove files.
    @param files The fileEntity objects, which will be removed.
     */
    @Override
    @l1_2
    public void removeFiles(@n0_2 final List<FileEntity> files, final boolean shouldRemovePermanently)
    {
        // shouldRemovePermanently is passed through unchanged, and the content delegate decides
        // what it means for each file.
        getContentDelegate().removeFiles(files, shouldRemovePermanently);
    }

    @Override
    public void cancelFile(final FileEntity file)
    {
        // Cancellation is done by the content delegate, not the transfer module.
        getContentDelegate().cancelFile(file);
    }

    /*
    Method to set the priority of the transfer.
     */
    @Override
    @l1_2
    public void enqueueTransfer(@p0_2 final FileEntity file, @p0_2 final TransferPriority priority)
            throws IllegalConfigException, EntityNotFoundException, IllegalContentStateException
    {
       // The new priority is applied through the transfer module's setTransferPriority.
       getTransferModule().setTransferPriority(file, priority);
    }

    /*
    Method to get the TransferStatus.
     */
    @Override
    @l1_2
    @n0_2
    public TransferStatus getTransferStatus(@n0_2 final FileEntity file) throws EntityNotFoundException
    {
        if(getTransferModule() == null){
            initTransferModule();
        }
        // The status comes straight from the transfer module.
        return getTransferModule().getTransferStatus(file);
    }

    /**
     * Download to file.
     *
     * @param fileEntity the file entity
     * @param file       the target file
     * @throws ContentFileNotFoundException    the sD content file not found exception
     * @throws IllegalConfigException          the illegal config exception
     * @throws EntityNotFoundException         the entity not found exception
     * @throws IllegalContentStateException    the illegal content state exception
     */
    @Override
    @l1_2
    public void downloadToFile(@n0_2 final FileEntity fileEntity, @n0_2 final File file)
            throws ContentFileNotFoundException, IllegalConfigException, EntityNotFoundException, IllegalContentStateException
    {
        // Writes the entity's content into the given local file through the content delegate.
        getContentDelegate().downloadToFile(fileEntity, file);
    }

    /*
    Method to upload file.
    @param file The fileEntity object, which would be uploaded.
    @param inputStream the content of the file.
    */
    @Override
    public void uploadFile(@n0_2 final FileEntity file, @n0_2 final InputStream inputStream) throws IllegalConfigException, EntityNotFoundException, IllegalContentStateException
    {
        // Checks the field directly instead of going through the getter, so the transfer module
        // exists before the content delegate starts the upload.
        if (transferModule == null)
        {
            initTransferModule();
        }
        getContentDelegate().uploadFile(file, inputStream);
    }

    /*
    Method to set the root file path of the application.
    @param folderPath - The root folder where all files would be stored.
     */
    @Override
    public void setRootFolder(@n0_2 final File folderPath) throws IOException, IllegalConfigException {
        // Logs through the shared instance's logger, so the instance must be set.
        // migrateRootFolder calls this after createDefaultInstance has assigned it.
        instance.getLogger().info(logTag,"Start setting the root folder to "+folderPath.getAbsolutePath());
        // The new root directory is passed to the sync component's syncDirectory.
        getRepositoryManager().syncDirectory(folderPath);
        String rPath = String.valueOf(folderPath);
        instance.getLogger().info(logTag,"Successfully set root folder path to "+rPath);
    }

    /*
     *  Method to set the tags associated with the repository.
     * @param repositoryToAddTagTo repository to which the tags are added
     * @param tagsList the tags
     * @throws IllegalConfigException   the illegal config exception
     */
    @Override
    @l1_2
    public void setTags(@p0_2 final RepositoryEntity repositoryToAddTagTo, @n0_2 final List<String> tagsList, final boolean shouldRemovePermanently)
            throws IllegalConfigException
    {
        // Tags and the permanent-removal flag go to the content delegate as given.
        getContentDelegate().setTags(repositoryToAddTagTo, tagsList, shouldRemovePermanently);
    }

    /**
     * Deletes the files
     */
    @Override
    @l1_2
    public void deleteFiles(@n0_2 final List<FileEntity> fileEntity)
    {
        // deleteFiles and deleteFolders forward their lists to the content delegate.
        getContentDelegate().deleteFiles(fileEntity);
    }

    @Override
    public void deleteFolders(@n0_2 final List<FolderEntity> folderEntities)
    {
        getContentDelegate().deleteFolders(folderEntities);
    }

    /**
     * Disposes the transfer, sync and file modules and reports the server repositories as changed.
     */
    @Override
    @l1_2
    public void logoutServerRepos()
    {
      // Overwrites the initialization state with only the second flag set in initializeComponents,
      // dropping the other one.
      new ContentPreferences().setContentInitializationState(DeliveryFlags.getFlagFourAlias());
      // Only the transfer, sync and file components are disposed. Credentials, the repository
      // store and the shared instance stay in place.
      getTransferModule().dispose();
      if (getRepositoryManager() != null){
          getRepositoryManager().dispose();
      }
      getFileManager().dispose();

        List<RepositoryEntity> repos = getRepositoryStore().getAllRepositories();
        List<RepositoryEntity> serverRepos = new ArrayList<>();
        // Keeps only repositories whose type reports isServerRepository. Local repositories are
        // left out of the notification.
        for(RepositoryEntity repo : repos){
            if(repo.getType().isServerRepository()){
                serverRepos.add(repo);
            }
        }
        // No change event is sent when there are no server repositories. Otherwise they go as a
        // list in the third slot of the ChangeCallback.
        if(serverRepos.size() >0){
            getEventBus().notifyChange(new ChangeCallback<>(null, null, serverRepos, EntityType.Repository));
        }
    }

    /**
     * Logs out of the given repositories.
     *
     * @throws ContentException  the sD csdk exception
     */
    @Override
    public void logout(@n0_2 final List<RepositoryEntity> repositories) throws ContentException
    {
        if (getCredentialStoreInstance() == null){
            initCredentialStore();
        }
       // The credential store logs out each listed repository.
       getCredentialStoreInstance().logout(repositories);
    }

    @Override
    @l1_2
    public void sendFileEvent(@n0_2 final FileEntity fileEntity, @n0_2 final EventType eventType,
                              @n0_2 final EventPriority priority) throws ContentException
    {
        // Events can be sent with a full file entity here, or by local id in sendFileEventById.
        // Both go to the event handler, which must already be set.
        getEventHandler().publishEvent(fileEntity, eventType, priority);
    }

    @Override
    @l1_2
    public void sendFileEventById(@n0_2 final FileLocalId fileLocalId, @n0_2 final EventType eventType,
                                  @n0_2 final EventPriority priority) throws ContentException
    {
        getEventHandler().sendEventForFile(fileLocalId, eventType, priority);
    }

    @Override
    @l1_2
    public void protectFile(@n0_2 final IStreamProvider requestStream, @n0_2 final IIRMCallBack response,
                            @n0_2 final String fileName, @n0_2 final WeakReference<Activity> contextRef)
            throws ContentException
    {
        // protectFile, protectAndSaveFile and viewFile hand their stream provider, callback and
        // activity reference to rights management, which getIrmManager creates on first use.
        getIrmManager().protectFile(requestStream, response, fileName, contextRef);
    }

    @Override
    @l1_2
    public void protectAndSaveFile(@n0_2 final IStreamProvider requestStream, @n0_2 final IIRMCallBack response,
                                   @n0_2 final String sourceFilePath, @n0_2 final String destinationFilePath,
                                   @n0_2 final WeakReference<Activity> contextRef) throws ContentException
    {
        getIrmManager().protectAndSaveFile(requestStream, response, sourceFilePath, destinationFilePath, contextRef);
    }

    @Override
    public void viewFile(@n0_2 final IStreamProvider streamProvider, @n0_2 final IIRMCallBack response,
                         @n0_2 final String fileName, @n0_2 final WeakReference<Activity> contextRef)
            throws ContentException
    {
        getIrmManager().viewFile(streamProvider, response, fileName, contextRef);
    }

    @p0_2
    @Override
    public KeyStore getKeyStore(@n0_2 final String identifier, final boolean forceFetch)
            throws ContentException
    {
        // forceFetch is passed through to the credential store, which decides between a stored and
        // a freshly fetched key store.
        return getCredentialStoreInstance().getKeyStore(identifier, forceFetch);
    }

    @Override
    public void removeKeyStore(@n0_2 final String identifier)
    {
        // Removes the key store by clearing the certificate stored under the identifier.
        getCredentialStoreInstance().clearCertificate(identifier);
    }

    @n0_2
    @Override
    @l1_2
    public Outcome<Boolean> renameFile(long repoId, long folderId, long contentId, @n0_2 String newFileName, @n0_2 String accessToken) throws IllegalConfigException{
        // The outcome comes back from the content delegate unchanged. The access token is passed
        // as given.
        return getContentDelegate().renameFile(repoId, folderId, contentId, newFileName, accessToken);
    }

    @n0_2
    @Override
    @l1_2
    public Outcome<Boolean> copyFile(final long repoId, final long fromFolderId, final long toFolderId, final long contentId,
                                     @n0_2 final String accessToken) throws IllegalConfigException
    {
        return getContentDelegate().copyFile(repoId, fromFolderId, toFolderId, contentId, accessToken);
    }

    @n0_2
    @Override
    @l1_2
    public Outcome<Boolean> copyFileOAuth(final long repoId, final long folderId, final long contentId, @n0_2 final String accessToken,
                                          final boolean isOAuthRepo)
            throws IllegalConfigException
    {
        return getContentDelegate().copyFileOAuth(repoId, folderId, contentId, accessToken, isOAuthRepo);
    }

    @n0_2
    @Override
    public Outcome<Boolean> copyFileWithCredentials(final long repoId, final long fromFolderId, final long toFolderId,
                                                    final long contentId, @n0_2 final String userName, @n0_2 final String password)
            throws IllegalConfigException
    {
        // Same as copyFile, but with a user name and password in place of an access token.
        return getContentDelegate().copyFileWithCredentials(repoId, fromFolderId, toFolderId, contentId, userName, password);
    }

    /*
        Method to create a share link for the content
    */
    @n0_2
    @Override
    @l1_2
    public String createShareLink(long repoId, long folderId, long contentId, @n0_2 final ShareSpec shareSpec)
            throws IllegalArgumentException, IllegalConfigException
    {
        // The share link string comes from the content delegate, built from the ids and the share
        // spec.
        return getContentDelegate().createShareLink(repoId, folderId, contentId, shareSpec);
    }

    @n0_2
    @Override
    public File decryptFile(@n0_2 final IStreamProvider requestStream, @n0_2 final String fileName,
                            @n0_2 final File locationOfEncryptedFile) throws IRMException
    {
        // Decryption happens in rights management, which returns the resulting file.
        return getIrmManager().decryptFile(requestStream, fileName, locationOfEncryptedFile);
    }

    /**
     * @param context
     * @throws ContentException
     */
    @Override
    @l1_2
    public void initIrm(@n0_2 final Context context) throws ContentException
    {
        // Initializes rights management with the given context.
        getIrmManager().initIrm(context);
    }

}
