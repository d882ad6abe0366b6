/*
 * Implements RepositoryComponent by hand-wiring modules, factories and providers. A Builder
 * collects thirteen modules, fills each unset one with a default instance, and passes them all to
 * RepositoryComponentImpl. The impl wraps nineteen factories in DoubleCheck providers, so each of
 * those objects is built once per component and then shared. The other accessors and the create
 * helpers ask a module anew on every call, nothing being cached here. They combine shared provider
 * objects with freshly requested helpers, and the three inject methods set fields on instances
 * created elsewhere.
 */
package app.repository.injection;

import android.content.Context;
import android.content.SharedPreferences;

import cert.auth.CertificateValidator;
import auth.RepoAuthenticator;
import authentication.Authenticator;
import app.connectivity.EnvironmentInfo;
import app.content4.ContentChangeObserver;
import app.content4.ContentService;
import app.dataprovider.DataProvider;
import app.di3.AddUserReposFactory;
import app.di3.AppModule;
import app.di3.AuthEventPublisherFactory;
import app.di3.AuthenticatorFactory;
import app.di3.CertAuthManagerFactory;
import app.di3.CertValidatorFactory;
import app.di3.CertificateAuthModule;
import app.di3.ContextFactory;
import app.di3.CoreModule;
import app.di3.SecureFileStorageFactory;
import app.storage.SecureFileStorage;
import app.di3.DataManagerFactory;
import app.di3.DataStorageFactory;
import app.di3.DataStorageModule;
import app.di3.DeviceInfoFactory;
import app.di3.DsHeaderFactory;
import app.di3.EnvironmentInfoFactory;
import app.di3.EventAggregatorFactory;
import app.di3.EventModule;
import app.di3.EventPublisherFactory;
import app.di3.FileStorageFactory;
import app.di3.FileStorageFactory2;
import app.di3.FileStorageModule;
import app.di3.HttpClientProviderFactory;
import app.di3.LoggerFactory2;
import app.di3.ParserFactory;
import app.di3.PolicyFactory;
import app.di3.PolicyModule;
import app.di3.ProxyHelperFactory;
import app.di3.RepoAuthenticatorFactory;
import app.di3.SdkCoreFactory;
import app.di3.SecureContentManagerFactory;
import app.di3.SecurePreferencesFactory;
import app.di3.SecurePreferencesModule;
import app.di3.ServiceClientFactory;
import app.di3.SharedPreferencesFactory;
import app.di3.StatusReporterFactory;
import app.di3.StorageModule;
import app.di3.SyncDataSourceFactory;
import app.di3.SyncModule;
import app.di3.SyncModule2;
import app.di3.SyncOperationFactory;
import app.di3.SyncPublisherFactory;
import app.di3.SyncServiceModule;
import app.di3.SyncWorkerFactory;
import app.di3.TransferOperationFactoryProvider;
import app.di3.TransferTaskFactory;
import app.di3.UserRepoModule;
import app.files.SdkCore;
import http.HttpClientFactory;
import app.inject.Injected;
import app.irm.IrmFacade;
import app.logging.Logger2;
import app.model.AuthListener;
import app.prefs2.PolicyConfiguration;
import app.repository.ui.AttendeeCPAPI;
import app.repository.ui.AuthFragmentInjector;
import securestore.SecureStore;
import serviceclient.ServiceClient;
import storage.FileStorage;
import sync.ContentSyncService;
import sync.SyncDataSource;
import sync.SyncPublisher;
import transferfactory.TransferOperationFactory;
import transferfactory.TransferTaskFactoryContract;
import app.ui.BaseSettings;
import app.ui.BradaRiaChecker;

import cert.auth.AipLabelViewModel;
import cert.auth.CertificateAuthManager;

import com.lanrilor.contentsdk.entities.useraddedrepos.interfaces.IAddUserRepos;
import com.lanrilor.contentsdk.util.USDateTypeAdapter;

import common.delivery.ContentManager2;
import common.delivery.EventAggregator;

import content.FileTransferManager;

import contenturl.ContentUrlProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import calledex.ContentParser;

import secure.content.SecureContentManager;

import crypto.CryptoProvider;

@DaggerGenerated
public final class RepositoryComponents {
    /**
     * Equivalent to builder().build() with nothing set, so all thirteen modules are
     * default-constructed.
     */
    public static RepositoryComponent create() {
        return new RepositoryComponents.Builder().build();
    }

    public static RepositoryComponents.Builder builder() {
        return new RepositoryComponents.Builder();
    }

    /**
     * Each field stays null until its setter runs. build() replaces every field that is still null
     * with a new module.
     */
    public static final class Builder {
        public CoreModule dependencyProviderModule;
        public SyncModule syncModule;
        public SyncModule2 transferModule;
        public DataStorageModule dataProviderModule;
        public AppModule authenticatorModule;
        public SyncServiceModule entityOperationModule;
        public SecurePreferencesModule cacheManagerModule;
        public CertificateAuthModule credentialManageModule;
        public PolicyModule policyConfigurationModule;
        public FileStorageModule dataHandlerModule;
        public EventModule eventManagerModule;
        public StorageModule informationRightsManagerModule;
        public UserRepoModule addUserRepositoryModule;

        public Builder() {
        }

        /**
         * Preconditions.checkNotNull throws NullPointerException on null, so a setter cannot be
         * used to clear a module. The same holds for every setter below.
         */
        public Builder setDependencyProviderModule(CoreModule dependencyProviderModule) {
            this.dependencyProviderModule = Preconditions.checkNotNull(dependencyProviderModule);
            return this;
        }

        public Builder setSyncModule(SyncModule syncModule) {
            this.syncModule = Preconditions.checkNotNull(syncModule);
            return this;
        }

        public Builder setTransferModule(SyncModule2 transferModule) {
            this.transferModule = Preconditions.checkNotNull(transferModule);
            return this;
        }

        public Builder setDataProviderModule(DataStorageModule dataProviderModule) {
            this.dataProviderModule = Preconditions.checkNotNull(dataProviderModule);
            return this;
        }

        public Builder setAuthenticatorModule(AppModule authenticatorModule) {
            this.authenticatorModule = Preconditions.checkNotNull(authenticatorModule);
            return this;
        }

        public Builder setEntityOperationModule(SyncServiceModule entityOperationModule) {
            this.entityOperationModule = Preconditions.checkNotNull(entityOperationModule);
            return this;
        }

        public Builder setCacheManagerModule(SecurePreferencesModule cacheManagerModule) {
            this.cacheManagerModule = Preconditions.checkNotNull(cacheManagerModule);
            return this;
        }

        public Builder setCredentialManageModule(CertificateAuthModule credentialManageModule) {
            this.credentialManageModule = Preconditions.checkNotNull(credentialManageModule);
            return this;
        }

        public Builder setPolicyConfigurationModule(PolicyModule policyConfigurationModule) {
            this.policyConfigurationModule = Preconditions.checkNotNull(policyConfigurationModule);
            return this;
        }

        public Builder setDataHandlerModule(FileStorageModule dataHandlerModule) {
            this.dataHandlerModule = Preconditions.checkNotNull(dataHandlerModule);
            return this;
        }

        public Builder setEventManagerModule(EventModule eventManagerModule) {
            this.eventManagerModule = Preconditions.checkNotNull(eventManagerModule);
            return this;
        }

        public Builder setInformationRightsManagerModule(StorageModule informationRightsManagerModule) {
            this.informationRightsManagerModule = Preconditions.checkNotNull(informationRightsManagerModule);
            return this;
        }

        public Builder setAddUserRepositoryModule(UserRepoModule addUserRepositoryModule) {
            this.addUserRepositoryModule = Preconditions.checkNotNull(addUserRepositoryModule);
            return this;
        }

        /**
         * Example: RepositoryComponentHolder.init() sets only dependencyProviderModule, so the
         * other twelve checks each create a default module here. The filled-in fields stay set on
         * this Builder, so calling build() again passes the same module objects to a second
         * component.
         */
        public RepositoryComponent build() {
            if(this.dependencyProviderModule == null) {
                this.dependencyProviderModule = new CoreModule();
            }

            if(this.syncModule == null) {
                this.syncModule = new SyncModule();
            }

            if(this.transferModule == null) {
                this.transferModule = new SyncModule2();
            }

            if(this.dataProviderModule == null) {
                this.dataProviderModule = new DataStorageModule();
            }

            if(this.authenticatorModule == null) {
                this.authenticatorModule = new AppModule();
            }

            if(this.entityOperationModule == null) {
                this.entityOperationModule = new SyncServiceModule();
            }

            if(this.cacheManagerModule == null) {
                this.cacheManagerModule = new SecurePreferencesModule();
            }

            if(this.credentialManageModule == null) {
                this.credentialManageModule = new CertificateAuthModule();
            }

            if(this.policyConfigurationModule == null) {
                this.policyConfigurationModule = new PolicyModule();
            }

            if(this.dataHandlerModule == null) {
                this.dataHandlerModule = new FileStorageModule();
            }

            if(this.eventManagerModule == null) {
                this.eventManagerModule = new EventModule();
            }

            if(this.informationRightsManagerModule == null) {
                this.informationRightsManagerModule = new StorageModule();
            }

            if(this.addUserRepositoryModule == null) {
                this.addUserRepositoryModule = new UserRepoModule();
            }

            // Argument order follows the RepositoryComponentImpl constructor signature, which
            // differs from the order of the fields above. Swapping two arguments of the same type
            // would wire the wrong module.
            return new RepositoryComponents.RepositoryComponentImpl(this.dependencyProviderModule, this.syncModule, this.transferModule, this.dataProviderModule, this.authenticatorModule, this.entityOperationModule, this.cacheManagerModule, this.credentialManageModule, this.policyConfigurationModule, this.dataHandlerModule, this.eventManagerModule, this.informationRightsManagerModule, this.addUserRepositoryModule);
        }
    }

    /**
     * One instance is one object graph. It keeps the modules that accessors call on demand, plus
     * the providers for the scoped objects.
     */
    public static final class RepositoryComponentImpl implements RepositoryComponent {
        public final AppModule authenticatorModule;
        public final SyncModule syncModule;
        public final SyncModule2 transferModule;
        public final DataStorageModule dataProviderModule;
        public final SyncServiceModule entityOperationModule;
        public final SecurePreferencesModule cacheManagerModule;
        public final CertificateAuthModule credentialManageModule;
        public final PolicyModule policyConfigurationModule;
        public final RepositoryComponents.RepositoryComponentImpl componentImpl = this;
        /**
         * The field names don't follow their types and are used as they stand. For example,
         * appConfigProvider supplies Logger2 and jsonProvider supplies ContentManager2.
         */
        public Provider<Logger2> appConfigProvider;
        public Provider<EventAggregator> tokenProvider;
        public Provider<Context> contextProvider;
        public Provider<EnvironmentInfo> networkClientProvider;
        public Provider<FileStorage> networkInfoProvider;
        public Provider<SharedPreferences> sharedPreferencesProvider;
        public Provider<ContentService> httpClientProvider;
        public Provider<ContentManager2> jsonProvider;
        public Provider<HttpClientFactory> authManagerProvider;
        public Provider<ContentUrlProvider> syncProvider;
        public Provider<SecureContentManager> eventBusProvider;
        public Provider<CryptoProvider> transferProvider;
        public Provider<SecureFileStorage> secureFileStorageProvider;
        public Provider<ContentParser> policyProvider;
        public Provider<SyncPublisher> repositoryStoreProvider;
        public Provider<ContentChangeObserver> dataSourceProvider;
        public Provider<ServiceClient> eventDispatcherProvider;
        public Provider<IrmFacade> informationRightsProvider;
        public Provider<IAddUserRepos> addUserRepositoryProvider;

        /**
         * Only eight modules are kept as fields. CoreModule, FileStorageModule, EventModule,
         * StorageModule and UserRepoModule are used only inside initialize to create providers,
         * and after construction nothing in this class holds them except those providers.
         */
        public RepositoryComponentImpl(CoreModule dependencyProviderModule, SyncModule syncModule, SyncModule2 transferModule, DataStorageModule dataProviderModule, AppModule authenticatorModule, SyncServiceModule entityOperationModule, SecurePreferencesModule cacheManagerModule, CertificateAuthModule credentialManageModule, PolicyModule policyConfigurationModule, FileStorageModule dataHandlerModule, EventModule eventManagerModule, StorageModule informationRightsManagerModule, UserRepoModule addUserRepositoryModule) {
            this.syncModule = syncModule;
            this.credentialManageModule = credentialManageModule;
            this.transferModule = transferModule;
            this.policyConfigurationModule = policyConfigurationModule;
            this.authenticatorModule = authenticatorModule;
            this.entityOperationModule = entityOperationModule;
            this.dataProviderModule = dataProviderModule;
            this.cacheManagerModule = cacheManagerModule;
            // initialize reads the modules from its parameters, not from the fields. The fields
            // serve the accessors that call module methods at request time.
            this.initialize(dependencyProviderModule, syncModule, transferModule, dataProviderModule, authenticatorModule, entityOperationModule, cacheManagerModule, credentialManageModule, policyConfigurationModule, dataHandlerModule, eventManagerModule, informationRightsManagerModule, addUserRepositoryModule);
        }

        // Creates the singleton-scoped providers; instances are built lazily on first get().
        public final void initialize(final CoreModule dependencyProviderModule, final SyncModule syncModule, final SyncModule2 transferModule, final DataStorageModule dataProviderModule, final AppModule authenticatorModule, final SyncServiceModule entityOperationModule, final SecurePreferencesModule cacheManagerModule, final CertificateAuthModule credentialManageModule, final PolicyModule policyConfigurationModule, final FileStorageModule dataHandlerModule, final EventModule eventManagerModule, final StorageModule informationRightsManagerModule, final UserRepoModule addUserRepositoryModule) {
            // Order matters. Each factory receives the provider fields as they stand at that
            // moment, so a provider must be assigned before any line that passes it. Moving a line
            // above its dependency would pass null. Logger2 comes first because almost every later
            // factory takes it.
            this.appConfigProvider = DoubleCheck.provider(LoggerFactory2.create(dependencyProviderModule));
            // Because of DoubleCheck, the EventAggregator is built on the first get(), and that
            // same instance goes to every later caller of this component.
            this.tokenProvider = DoubleCheck.provider(EventAggregatorFactory.create(dependencyProviderModule, this.appConfigProvider));
            this.contextProvider = DoubleCheck.provider(ContextFactory.create(dependencyProviderModule));
            // Needs three providers assigned above. The factory pulls them through those
            // providers, so EnvironmentInfo shares their objects instead of making copies.
            this.networkClientProvider = DoubleCheck.provider(EnvironmentInfoFactory.create(dependencyProviderModule, this.tokenProvider, this.appConfigProvider, this.contextProvider));
            this.networkInfoProvider = DoubleCheck.provider(FileStorageFactory.create(dependencyProviderModule, this.appConfigProvider));
            this.sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesFactory.create(dependencyProviderModule));
            // Built from dataProviderModule rather than CoreModule. The ContentService it yields
            // is shared by the ContentManager2 and ServiceClient providers and by getHttpClient,
            // getCredentialStore, getRepositorySynchronizer and getEntityOperations.
            this.httpClientProvider = DoubleCheck.provider(DataStorageFactory.create(dataProviderModule, this.appConfigProvider));
            // ContentManager2 takes six providers assigned above, so every one of them must
            // already be in place when this line runs.
            this.jsonProvider = DoubleCheck.provider(DataManagerFactory.create(dependencyProviderModule, this.httpClientProvider, this.tokenProvider, this.appConfigProvider, this.networkClientProvider, this.networkInfoProvider, this.sharedPreferencesProvider));
            this.authManagerProvider = DoubleCheck.provider(HttpClientProviderFactory.create(dependencyProviderModule, this.appConfigProvider));
            this.syncProvider = DoubleCheck.provider(DeviceInfoFactory.create(dependencyProviderModule, this.appConfigProvider));
            this.eventBusProvider = DoubleCheck.provider(SecureContentManagerFactory.create(dependencyProviderModule));
            this.transferProvider = DoubleCheck.provider(StatusReporterFactory.create(dependencyProviderModule));
            this.secureFileStorageProvider = DoubleCheck.provider(SecureFileStorageFactory.create(dependencyProviderModule));
            this.policyProvider = DoubleCheck.provider(ParserFactory.create(dependencyProviderModule, this.appConfigProvider));
            this.repositoryStoreProvider = DoubleCheck.provider(SyncPublisherFactory.create(dependencyProviderModule, this.tokenProvider));
            // Uses the FileStorageModule passed in as dataHandlerModule, and depends on
            // eventBusProvider, which is assigned a few lines earlier.
            this.dataSourceProvider = DoubleCheck.provider(FileStorageFactory2.create(dataHandlerModule, this.tokenProvider, this.appConfigProvider, this.eventBusProvider));
            // Built from EventModule. All five of its provider inputs are assigned above this
            // line.
            this.eventDispatcherProvider = DoubleCheck.provider(ServiceClientFactory.create(eventManagerModule, this.appConfigProvider, this.httpClientProvider, this.syncProvider, this.authManagerProvider, this.tokenProvider));
            this.informationRightsProvider = DoubleCheck.provider(ProxyHelperFactory.create(informationRightsManagerModule, this.appConfigProvider));
            // Comes last because it depends on authManagerProvider and syncProvider. IAddUserRepos
            // is the only binding taken from UserRepoModule.
            this.addUserRepositoryProvider = DoubleCheck.provider(AddUserReposFactory.create(addUserRepositoryModule, this.authManagerProvider, this.syncProvider, this.appConfigProvider));
        }

        @Override
        public PolicyConfiguration getPolicyConfiguration() {
            // Not cached. The policy module's provide method runs on every call, and
            // getEntityOperations, getTransferController and injectCertificateAuthManagerFields
            // each call it separately too.
            return PolicyFactory.proxyProvidePolicy(this.policyConfigurationModule);
        }

        @Override
        public Logger2 getDataHandler() {
            // Returns the shared Logger2 that nearly every other binding in this graph also
            // receives.
            return this.appConfigProvider.get();
        }

        @Override
        public EventAggregator getTokenProvider() {
            return this.tokenProvider.get();
        }

        @Override
        public SharedPreferences getSharedPreferences() {
            return this.sharedPreferencesProvider.get();
        }

        @Override
        public FileStorage getNetworkInfo() {
            return this.networkInfoProvider.get();
        }

        @Override
        public ContentService getHttpClient() {
            return this.httpClientProvider.get();
        }

        @Override
        public ContentManager2 getAuthenticationManager() {
            return this.jsonProvider.get();
        }

        @Override
        public ServiceClient getEventDispatcher() {
            return this.eventDispatcherProvider.get();
        }

        @Override
        public void injectRepositoryAuthenticationFragment(AttendeeCPAPI repositoryAuthenticationFragment) {
            this.injectAuthFragmentDependencies(repositoryAuthenticationFragment);
        }

        @Override
        public EnvironmentInfo getNetworkClient() {
            return this.networkClientProvider.get();
        }

        @Override
        public CertificateValidator getCredentialManager() {
            // Unscoped: a CertificateValidator is requested from the module on each call and given
            // the shared Logger2.
            return CertValidatorFactory.proxyProvideCertValidator(this.credentialManageModule, this.appConfigProvider.get());
        }

        @Override
        public void injectCertificateAuthManager(CertificateAuthManager certificateAuthManager) {
            this.injectCertificateAuthManagerFields(certificateAuthManager);
        }

        @Override
        public RepoAuthenticator getCredentialStore() {
            // Nothing is cached here. Each call runs createDataHelper and createCredentialHelper
            // again, while Logger2, SyncPublisher and ContentService come from the shared
            // providers. getTransferController and createAuthenticatorHelper both call this
            // method, so each of them gets the result of a separate module request.
            return RepoAuthenticatorFactory.proxyProvideRepoAuthenticator(this.authenticatorModule, this.createDataHelper(), this.appConfigProvider.get(), this.repositoryStoreProvider.get(), this.httpClientProvider.get(), this.createCredentialHelper());
        }

        @Override
        public SecureStore getSettingsStore() {
            // Passes the shared SharedPreferences and Logger2 to the secure-preferences module on
            // each call.
            return SecurePreferencesFactory.proxyProvideSecureStore(this.cacheManagerModule, this.sharedPreferencesProvider.get(), this.appConfigProvider.get());
        }

        @Override
        public IAddUserRepos getAddUserRepositories() {
            return this.addUserRepositoryProvider.get();
        }

        @Override
        public ContentChangeObserver getRepositoryDataSource() {
            return this.dataSourceProvider.get();
        }

        @Override
        public void injectDateTypeAdapter(USDateTypeAdapter usDateTypeAdapter) {
            this.injectDateTypeAdapterFields(usDateTypeAdapter);
        }

        @Override
        public IrmFacade getInformationRightsManager() {
            return this.informationRightsProvider.get();
        }

        @Override
        public ContentSyncService getRepositorySynchronizer() {
            // Per call, createRepositoryHelper runs createDataHelper again and
            // createCredentialHelper runs too. The sync service therefore shares only the
            // provider-backed objects with other accessors.
            return SyncWorkerFactory.proxyProvideSyncWorker(this.syncModule, this.tokenProvider.get(), this.createRepositoryHelper(), this.networkClientProvider.get(), this.appConfigProvider.get(), this.httpClientProvider.get(), this.createCredentialHelper());
        }

        @Override
        public SdkCore getEntityOperations() {
            // Takes seven objects from shared providers, plus a policy and a header value that are
            // fetched from their modules at call time.
            return SdkCoreFactory.proxyProvideSdkCore(this.entityOperationModule, this.syncProvider.get(), this.appConfigProvider.get(), this.policyProvider.get(), this.tokenProvider.get(), this.eventBusProvider.get(), this.networkInfoProvider.get(), this.httpClientProvider.get(), PolicyFactory.proxyProvidePolicy(this.policyConfigurationModule), DsHeaderFactory.proxyProvideDsHeader(this.dataProviderModule));
        }

        @Override
        public FileTransferManager getTransferController() {
            // The heaviest accessor. On every call it builds a transfer factory through
            // createTransferHelper, which calls createSyncHelper, and a full RepoAuthenticator
            // through getCredentialStore.
            return SyncOperationFactory.provideSyncOperation(this.transferModule, this.tokenProvider.get(), this.appConfigProvider.get(), this.networkClientProvider.get(), this.createTransferHelper(), this.networkInfoProvider.get(), this.repositoryStoreProvider.get(), PolicyFactory.proxyProvidePolicy(this.policyConfigurationModule), this.getCredentialStore());
        }

        /**
         * Building block for getCredentialStore and createRepositoryHelper. Each call asks the
         * sync module for another DataProvider.
         */
        public final DataProvider createDataHelper() {
            return EventPublisherFactory.proxyProvideEventPublisher(this.syncModule, this.tokenProvider.get(), this.appConfigProvider.get(), this.authManagerProvider.get(), this.syncProvider.get());
        }

        /**
         * Depends on createDataHelper, so it repeats that module request each time it runs.
         */
        public final SyncDataSource createRepositoryHelper() {
            return SyncDataSourceFactory.proxyProvideSyncDataSource(this.syncModule, this.createDataHelper(), this.eventBusProvider.get(), this.secureFileStorageProvider.get(), this.appConfigProvider.get());
        }

        /**
         * Used only by getTransferController. It wraps the task factory returned by
         * createSyncHelper.
         */
        public final TransferOperationFactory createTransferHelper() {
            return TransferOperationFactoryProvider.provideTransferOperationFactory(this.transferModule, this.createSyncHelper());
        }

        /**
         * Combines six objects from shared providers through the transfer module. Nothing here is
         * cached.
         */
        public final TransferTaskFactoryContract createSyncHelper() {
            return TransferTaskFactory.provideTransferTask(this.transferModule, this.tokenProvider.get(), this.appConfigProvider.get(), this.networkInfoProvider.get(), this.policyProvider.get(), this.authManagerProvider.get(), this.syncProvider.get());
        }

        public final Authenticator createAuthenticatorHelper() {
            // Used only when injecting AttendeeCPAPI. It builds a RepoAuthenticator through
            // getCredentialStore and an AuthListener through createHttpHelper, then hands both to
            // the module.
            return AuthenticatorFactory.proxyProvideAuthenticator(this.authenticatorModule, this.appConfigProvider.get(), this.getCredentialStore(), this.repositoryStoreProvider.get(), this.createHttpHelper());
        }

        public final AuthListener createHttpHelper() {
            // Gives the authenticator module the shared EventAggregator.
            return AuthEventPublisherFactory.proxyProvideAuthenticationEventPublisher(this.authenticatorModule, this.tokenProvider.get());
        }

        public final CertificateAuthManager createCredentialHelper() {
            // Called from getCredentialStore and getRepositorySynchronizer. This differs from
            // injectCertificateAuthManager, which fills fields on a manager the caller already
            // has.
            return CertAuthManagerFactory.proxyProvideCertAuthManager(this.credentialManageModule, this.appConfigProvider.get());
        }

        @Injected
        public final AttendeeCPAPI injectAuthFragmentDependencies(AttendeeCPAPI instance) {
            // Sets the Authenticator on the given instance and returns that same instance. The
            // interface method ignores the returned value.
            AuthFragmentInjector.injectAuthenticatorHelper(instance, this.createAuthenticatorHelper());
            return instance;
        }

        /**
         * Sets fields on the given CertificateAuthManager through AipLabelViewModel's static
         * injectors, then returns the same instance.
         */
        @Injected
        public final CertificateAuthManager injectCertificateAuthManagerFields(CertificateAuthManager instance) {
            // Every injected instance gets a new BradaRiaChecker and a policy obtained from
            // the module at injection time.
            AipLabelViewModel.injectBradaRiaChecker(instance, new BradaRiaChecker());
            AipLabelViewModel.injectPolicyConfiguration(instance, PolicyFactory.proxyProvidePolicy(this.policyConfigurationModule));
            return instance;
        }

        @Injected
        public final USDateTypeAdapter injectDateTypeAdapterFields(USDateTypeAdapter instance) {
            // DoubleCheck.lazy gives the adapter a Lazy<Logger2>, so the logger is resolved on the
            // adapter's first get(). It is backed by the same provider that every other accessor
            // uses for Logger2.
            BaseSettings.injectLogger(instance, DoubleCheck.lazy(this.appConfigProvider));
            return instance;
        }
    }
}
