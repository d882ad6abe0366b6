/*
 * Declares the object graph the repository layer takes its services from: one singleton-scoped
 * component assembled from thirteen modules. Each getter is bound by its return type, so a
 * getter's name does not always describe the type it returns. The three void methods fill fields
 * on objects the caller created itself, and the getters hand out objects the graph builds. Callers
 * normally reach an instance through RepositoryComponentHolder.
 */
package app.repository.injection;

import android.content.SharedPreferences;

import annotation2.NonNull2;

import cert.auth.CertificateValidator;
import auth.RepoAuthenticator;
import app.connectivity.EnvironmentInfo;
import app.content4.ContentChangeObserver;
import app.content4.ContentService;
import app.di3.AppModule;
import app.di3.CertificateAuthModule;
import app.di3.CoreModule;
import app.di3.DataStorageModule;
import app.di3.EventModule;
import app.di3.FileStorageModule;
import app.di3.PolicyModule;
import app.di3.SecurePreferencesModule;
import app.di3.StorageModule;
import app.di3.SyncModule;
import app.di3.SyncModule2;
import app.di3.SyncServiceModule;
import app.di3.UserRepoModule;
import app.files.SdkCore;
import app.irm.IrmFacade;
import app.logging.Logger2;
import app.prefs2.PolicyConfiguration;
import app.repository.ui.AttendeeCPAPI;
import securestore.SecureStore;
import serviceclient.ServiceClient;
import storage.FileStorage;
import sync.ContentSyncService;

import cert.auth.CertificateAuthManager;

import com.lanrilor.contentsdk.entities.useraddedrepos.interfaces.IAddUserRepos;
import com.lanrilor.contentsdk.util.USDateTypeAdapter;

import common.delivery.ContentManager2;
import common.delivery.EventAggregator;

import content.FileTransferManager;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
        modules = {CoreModule.class,
                SyncModule.class,
                SyncModule2.class,
                DataStorageModule.class,
                AppModule.class,
                SyncServiceModule.class,
                SecurePreferencesModule.class,
                CertificateAuthModule.class,
                PolicyModule.class,
                FileStorageModule.class,
                EventModule.class,
                StorageModule.class,
                UserRepoModule.class
        })

public interface RepositoryComponent {
    // Only the return type selects the binding. EventAggregator is what this getter supplies,
    // whatever its name suggests.
    EventAggregator getTokenProvider();

    SharedPreferences getSharedPreferences();

    FileStorage getNetworkInfo();

    ContentService getHttpClient();

    ContentManager2 getAuthenticationManager();

    ServiceClient getEventDispatcher();

    // Member injection sets fields on the passed object in place and returns nothing, so the
    // caller keeps using its own reference.
    void injectRepositoryAuthenticationFragment(AttendeeCPAPI repositoryAuthenticationFragment);

    EnvironmentInfo getNetworkClient();

    CertificateValidator getCredentialManager();

    // This does not create a CertificateAuthManager. It sets fields on the instance handed in,
    // which is marked @NonNull2.
    void injectCertificateAuthManager(@NonNull2 CertificateAuthManager certificateAuthManager);

    RepoAuthenticator getCredentialStore();

    SecureStore getSettingsStore();

    IAddUserRepos getAddUserRepositories();

    ContentChangeObserver getRepositoryDataSource();

    // The adapter is created outside the graph. This call only supplies its logger.
    void injectDateTypeAdapter(@NonNull2 USDateTypeAdapter usDateTypeAdapter);

    IrmFacade getInformationRightsManager();

    ContentSyncService getRepositorySynchronizer();

    SdkCore getEntityOperations();

    FileTransferManager getTransferController();

    Logger2 getDataHandler();

    // This binding is not scoped in the implementation, so the policy module's provide method runs
    // again on each call.
    PolicyConfiguration getPolicyConfiguration();
}
