/*
 * Builds the object graph declared by AppComponent. Builder collects module instances, requiring
 * LibraryMainModule and default-constructing the rest, then hands them to AppComponentImpl, whose
 * initialize wires Provider objects from module factories. Providers wrapped in DoubleCheck
 * produce one shared instance per component, while the rest ask their module again on each get.
 * The inject methods set fields on instances passed in by callers, mixing shared provider values
 * with values built fresh per call, and the getters return values from the same providers.
 */
package app.di2;

import android.content.Context;

import com.vmware.contentsdk.db.CSDKDatabase;
import com.vmware.contentsdk.remote.requests.DSHttpGetClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import app.file.dao.RepositoryEntityDao2;

import app.content2.UriGenerator;

import content2.ContentManager;

import app.logging.Logger2;

import app.data.RepositoryEntity2;

import app.sync.diff.EntityComparator;

import eventbus.EventsBusFactory;
import app.sync2.EventsConsumerImpl;
import app.sync2.RepositoryEventsPublisher;
import app.sync2.SyncStatusStore;

import app.sync3.RepositoryInjector;
import app.sync3.SyncAllRepositoriesCommand;
import command.SyncAllRepositoriesCommandFactory;

import app.sync5.ContentRepository;
import app.sync5.RepositorySyncManager;
import app.sync5.RepositorySyncUseCase;
import app.sync5.RepositorySyncUseCaseFactory;
import app.sync5.RepositorySyncUseCaseMembersInjector;
import app.sync5.SyncUseCaseMembersInjector;

import calendar.sync2.ContentDataSource;
import calendar.sync2.EventsConsumerInjector;
import calendar.sync2.RepositorySyncHandler;

import repository.ContentSettings;
import repository.DataSourceHolder;
import repository.DataSourceInjector;

import repository2.DataSource2;
import repository2.EntityRepositoryImpl;
import repository2.RepositoryDataSourceInjector;

import dispatch.DispatcherProvider;

import http.HttpClientInjector;
import http.HttpRequest2;

import header.RequestHeaderProvider;

import parser.RepositoryProvider;

import di.module.CategoryFactory;
import di.module.ContentDaoModule;
import di.module.ContextFactory;
import di.module.DataSourceFactory;
import di.module.DataSourceModule;
import di.module.DatabaseFactory;
import di.module.DatabaseModule;
import di.module.DispatchersFactory;
import di.module.DispatchersModule;
import modules.EventsConsumerImplFactory;
import di.module.EventsFactory;
import modules.EventsPublisherFactory;
import di.module.FolderDaoModule;
import di.module.HttpFactory;
import di.module.HttpModule;
import di.module.LibraryFactory;
import di.module.LibraryMainFactory;
import di.module.LibraryMainModule;
import di.module.RecordDaoModule;
import modules.RepositoryFactory;
import di.module.RepositoryPagedFactory;
import di.module.RequestHeaderFactory;
import di.module.RequestHeaderProviderModule;
import di.module.RoomRepositoryFactory;
import di.module.StorageModule;
import di.module.SyncFactory;
import di.module.SyncModule;
import di.module.SyncRepositoryModule;
import di.module.SyncServiceModule;
import di.module.UriGeneratorFactory;

import rh0.a_2;

@DaggerGenerated
public final class DaggerAppComponent {
  /**
   * Returns a new, empty Builder on each call, so modules set on one builder are not seen by
   * another.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds the module instances the component needs. Each setter rejects null through
   * Preconditions.checkNotNull and returns this so calls can be chained, and any module left unset
   * except LibraryMainModule is created in build.
   */
  public static final class Builder {
    public DatabaseModule roomModule;

    public SyncRepositoryModule repositoryModule;

    public DispatchersModule dispatchersModule;

    public SyncServiceModule syncModule;

    public SyncModule eventsModule;

    public DataSourceModule dataSourceModule;

    public HttpModule httpModule;

    /**
     * Has no default; it must be set before build or build throws.
     */
    public LibraryMainModule libraryMainModule;

    public StorageModule uriGeneratorModule;

    public RequestHeaderProviderModule requestHeaderProviderModule;

    public Builder() {
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder setFileModule(RecordDaoModule fileModule) {
      // The null check still runs although the module is discarded, so passing null throws instead
      // of being ignored.
      Preconditions.checkNotNull(fileModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder setFolderModule(FolderDaoModule folderModule) {
      // Same behaviour as setFileModule: the argument is checked for null, then dropped.
      Preconditions.checkNotNull(folderModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder setCategoryModule(ContentDaoModule categoryModule) {
      Preconditions.checkNotNull(categoryModule);
      return this;
    }

    /**
     * Replaces any module set earlier, so the last value passed wins.
     */
    public Builder setRoomModule(DatabaseModule roomModule) {
      this.roomModule = Preconditions.checkNotNull(roomModule);
      return this;
    }

    public Builder setRepositoryModule(SyncRepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    public Builder setDispatchersModule(DispatchersModule dispatchersModule) {
      this.dispatchersModule = Preconditions.checkNotNull(dispatchersModule);
      return this;
    }

    public Builder setSyncModule(SyncServiceModule syncModule) {
      this.syncModule = Preconditions.checkNotNull(syncModule);
      return this;
    }

    public Builder setEventsModule(SyncModule eventsModule) {
      this.eventsModule = Preconditions.checkNotNull(eventsModule);
      return this;
    }

    public Builder setDataSourceModule(DataSourceModule dataSourceModule) {
      this.dataSourceModule = Preconditions.checkNotNull(dataSourceModule);
      return this;
    }

    public Builder setHttpModule(HttpModule httpModule) {
      this.httpModule = Preconditions.checkNotNull(httpModule);
      return this;
    }

    public Builder setLibraryMainModule(LibraryMainModule libraryMainModule) {
      this.libraryMainModule = Preconditions.checkNotNull(libraryMainModule);
      return this;
    }

    public Builder setUriGeneratorModule(StorageModule uriGeneratorModule) {
      this.uriGeneratorModule = Preconditions.checkNotNull(uriGeneratorModule);
      return this;
    }

    public Builder setRequestHeaderProviderModule(RequestHeaderProviderModule requestHeaderProviderModule) {
      this.requestHeaderProviderModule = Preconditions.checkNotNull(requestHeaderProviderModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException when LibraryMainModule is null, since
     * no default can be made for it. Every other module is default-constructed only when unset, so
     * calling build twice on one builder passes the same module objects to both components.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(libraryMainModule, LibraryMainModule.class);
      if (roomModule == null) {
        this.roomModule = new DatabaseModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new SyncRepositoryModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      if (syncModule == null) {
        this.syncModule = new SyncServiceModule();
      }
      if (eventsModule == null) {
        this.eventsModule = new SyncModule();
      }
      if (dataSourceModule == null) {
        this.dataSourceModule = new DataSourceModule();
      }
      if (httpModule == null) {
        this.httpModule = new HttpModule();
      }
      if (uriGeneratorModule == null) {
        this.uriGeneratorModule = new StorageModule();
      }
      if (requestHeaderProviderModule == null) {
        this.requestHeaderProviderModule = new RequestHeaderProviderModule();
      }
      // The argument order must match the AppComponentImpl constructor, which takes the library
      // module first and the database module second.
      return new AppComponentImpl(libraryMainModule, roomModule, repositoryModule, dispatchersModule, syncModule, eventsModule, dataSourceModule, httpModule, uriGeneratorModule, requestHeaderProviderModule);
    }
  }

  /**
   * Keeps as fields only the six modules that the inject helpers and getters call directly; the
   * database, sync service, sync and data source modules are used only inside initialize.
   */
  public static final class AppComponentImpl implements AppComponent {
    public final AppComponentImpl appComponentImpl = this;

    public final LibraryMainModule libraryMainModule;

    public final DispatchersModule dispatchersModule;

    public final StorageModule uriGeneratorModule;

    public final HttpModule httpModule;

    public final RequestHeaderProviderModule requestHeaderProviderModule;

    public final SyncRepositoryModule repositoryModule;

    /**
     * Each provider field is set once in initialize. Providers built with DoubleCheck.provider
     * cache their first result, so every later get returns that same object; the others call their
     * factory again on each get.
     */
    public Provider<ContentDataSource> eventsProvider;

    public Provider<SyncAllRepositoriesCommand> repositoryImplProvider;

    public Provider<RepositoryProvider> repositoryProvider;

    public Provider<EntityComparator<RepositoryEntity2>> pagedDataProvider;

    public Provider<RepositoryEntityDao2> roomDataSourceProvider;

    /**
     * This field yields the Logger2 from LibraryFactory. It is cached, so injectRepositoryImpl and
     * injectHttpClient hand the same logger to every instance they fill.
     */
    public Provider<Logger2> httpClientProvider;

    public Provider<CoroutineScope> libraryProvider;

    public Provider<ContentRepository> syncUseCaseProvider;

    public Provider<ContentSettings> dataSourceProvider;

    public Provider<RepositoryEventsPublisher> eventsConsumerProvider;

    public Provider<SyncStatusStore> eventBusProvider;

    public Provider<UriGenerator> uriGeneratorProvider;

    public Provider<HttpRequest2> httpRequestProvider;

    public Provider<RequestHeaderProvider> requestHeaderProvider;

    public Provider<RepositorySyncUseCase> syncUseCaseImplProvider;

    public Provider<CSDKDatabase> databaseProvider;

    public Provider<EventsConsumerImpl> eventsConsumerImplProvider;

    public Provider<Context> contextProvider;

    public Provider<DataSource2> dataSourceImplProvider;

    public Provider<DispatcherProvider> dispatchersProvider;

    public AppComponentImpl(LibraryMainModule libraryMainModuleParam,
        DatabaseModule roomModuleParam, SyncRepositoryModule repositoryModuleParam,
        DispatchersModule dispatchersModuleParam, SyncServiceModule syncModuleParam,
        SyncModule eventsModuleParam, DataSourceModule dataSourceModuleParam,
        HttpModule httpModuleParam, StorageModule uriGeneratorModuleParam,
        RequestHeaderProviderModule requestHeaderProviderModuleParam) {
      this.libraryMainModule = libraryMainModuleParam;
      this.dispatchersModule = dispatchersModuleParam;
      this.uriGeneratorModule = uriGeneratorModuleParam;
      this.httpModule = httpModuleParam;
      this.requestHeaderProviderModule = requestHeaderProviderModuleParam;
      this.repositoryModule = repositoryModuleParam;
      // initialize runs last, so every provider field is set by the time the constructor returns.
      initialize(libraryMainModuleParam, roomModuleParam, repositoryModuleParam, dispatchersModuleParam, syncModuleParam, eventsModuleParam, dataSourceModuleParam, httpModuleParam, uriGeneratorModuleParam, requestHeaderProviderModuleParam);

    }

    /**
     * Builds a new UriGenerator on each call from the storage module and the context the library
     * module supplies, without going through uriGeneratorProvider.
     */
    public final UriGenerator provideUriGenerator() {
      return UriGeneratorFactory.proxyProvideUriGenerator(uriGeneratorModule, ContextFactory.proxyProvideContext(libraryMainModule));
    }

    /**
     * Creates a new SyncAllRepositoriesCommand and fills its fields through injectRepositoryImpl,
     * so each caller gets its own command.
     */
    public final SyncAllRepositoriesCommand createRepositoryImpl() {
      return injectRepositoryImpl(SyncAllRepositoriesCommandFactory.newInstance());}

    @SuppressWarnings("unchecked")
    public final void initialize(final LibraryMainModule libraryMainModuleParam,
        final DatabaseModule roomModuleParam, final SyncRepositoryModule repositoryModuleParam,
        final DispatchersModule dispatchersModuleParam, final SyncServiceModule syncModuleParam,
        final SyncModule eventsModuleParam, final DataSourceModule dataSourceModuleParam,
        final HttpModule httpModuleParam, final StorageModule uriGeneratorModuleParam,
        final RequestHeaderProviderModule requestHeaderProviderModuleParam) {
      // Order matters here: each create call captures the current value of the provider fields it
      // receives, so a dependency must be assigned before the provider that uses it. For example
      // libraryProvider is set before syncUseCaseProvider, contextProvider before
      // uriGeneratorProvider and databaseProvider, and databaseProvider before
      // roomDataSourceProvider.
      this.eventsProvider = DoubleCheck.provider(EventsFactory.create(eventsModuleParam));
      // Not wrapped in DoubleCheck, so each get asks the library module again for the coroutine
      // scope.
      this.libraryProvider = LibraryMainFactory.create(libraryMainModuleParam);
      this.syncUseCaseProvider = DoubleCheck.provider(SyncFactory.create(syncModuleParam, libraryProvider));
      this.dataSourceProvider = DoubleCheck.provider(DataSourceFactory.create(dataSourceModuleParam));
      // This single cached SyncStatusStore provider is passed to both eventsConsumerProvider and
      // eventsConsumerImplProvider, so both built objects receive the same store.
      this.eventBusProvider = DoubleCheck.provider(EventsBusFactory.create());
      this.eventsConsumerProvider = DoubleCheck.provider(EventsPublisherFactory.create(eventsModuleParam, eventBusProvider));
      this.dispatchersProvider = DispatchersFactory.create(dispatchersModuleParam);
      this.contextProvider = ContextFactory.create(libraryMainModuleParam);
      this.uriGeneratorProvider = UriGeneratorFactory.create(uriGeneratorModuleParam, contextProvider);
      this.httpRequestProvider = HttpFactory.create(httpModuleParam);
      this.httpClientProvider = DoubleCheck.provider(LibraryFactory.create(libraryMainModuleParam));
      this.requestHeaderProvider = RequestHeaderFactory.create(requestHeaderProviderModuleParam);
      this.repositoryProvider = RepositoryFactory.create(repositoryModuleParam);
      this.pagedDataProvider = RepositoryPagedFactory.create(repositoryModuleParam);
      // Cached, so the database is created once per component on the first get.
      // roomDataSourceProvider is cached too and therefore wraps that single database.
      this.databaseProvider = DoubleCheck.provider(DatabaseFactory.create(roomModuleParam, contextProvider));
      this.roomDataSourceProvider = DoubleCheck.provider(RoomRepositoryFactory.create(repositoryModuleParam, databaseProvider));
      // Not cached: each get yields a new command built from the seven providers listed.
      this.repositoryImplProvider = SyncAllRepositoriesCommandFactory.create(uriGeneratorProvider, httpRequestProvider, httpClientProvider, requestHeaderProvider, repositoryProvider, pagedDataProvider, roomDataSourceProvider);
      // Cached, so the first get builds one RepositorySyncUseCase, which injectSyncUseCaseFields
      // then hands to every RepositorySyncManager.
      this.syncUseCaseImplProvider = DoubleCheck.provider(RepositorySyncUseCaseFactory.create(eventsConsumerProvider, dispatchersProvider, libraryProvider, repositoryImplProvider));
      this.eventsConsumerImplProvider = DoubleCheck.provider(EventsConsumerImplFactory.create(eventsModuleParam, eventBusProvider));
      this.dataSourceImplProvider = DoubleCheck.provider(CategoryFactory.create(dataSourceModuleParam));
    }

    @Override
    public void injectSyncUseCaseImpl(RepositorySyncManager repositorySyncManager) {
      // The helper returns the instance, but the value is dropped because the interface method is
      // void.
      injectSyncUseCaseFields(repositorySyncManager);
    }

    @Override
    public ContentRepository getSyncUseCase() {
      // The first call builds the ContentRepository from SyncFactory with libraryProvider, and
      // later calls return that same object.
      return syncUseCaseProvider.get();
    }

    @Override
    public void injectEventsConsumer(RepositorySyncHandler syncEventsConsumerImpl) {
      injectEventsConsumerImpl(syncEventsConsumerImpl);
    }

    @Override
    public ContentSettings getDataSource() {
      return dataSourceProvider.get();
    }

    @Override
    public void injectRepositorySyncUseCase(RepositorySyncUseCase repositorySyncUseCaseImpl) {
      injectRepositorySyncUseCaseImpl(repositorySyncUseCaseImpl);
    }

    @Override
    public void injectRepositoryDataSource(EntityRepositoryImpl repositoryDataSourceImpl) {
      injectRepositoryDataSourceImpl(repositoryDataSourceImpl);
    }

    @Override
    public ContentDataSource getEvents() {
      return eventsProvider.get();
    }

    @Override
    public Context getContext() {
      // Asks the module for the context on every call rather than going through contextProvider.
      return ContextFactory.proxyProvideContext(libraryMainModule);
    }

    @Override
    public void injectNewContentManager(ContentManager newContentManager) {
    }

    @Override
    public void injectHttpGetClient(DSHttpGetClient httpClient) {
      injectHttpClient(httpClient);
    }

    @Override
    public void injectDataSource(DataSourceHolder dataSourceImpl) {
      injectDataSourceImpl(dataSourceImpl);
    }

    @a_2
    public final DataSourceHolder injectDataSourceImpl(DataSourceHolder instance) {
      // Sets the holder's data source to the cached DataSource2 from CategoryFactory, so all
      // holders share one instance.
      DataSourceInjector.injectRepositoryDataSource(instance, dataSourceImplProvider.get());
      return instance;
    }

    @a_2
    public final RepositorySyncHandler injectEventsConsumerImpl(RepositorySyncHandler instance) {
      // Supplies the cached EventsConsumerImpl, which was built with the shared SyncStatusStore.
      EventsConsumerInjector.injectSyncEventsConsumer(instance, eventsConsumerImplProvider.get());
      return instance;
    }

    @a_2
    public final EntityRepositoryImpl injectRepositoryDataSourceImpl(EntityRepositoryImpl instance) {
      // Gives the entity repository the cached RepositoryEntityDao2, the same object that
      // injectRepositoryImpl hands to each command.
      RepositoryDataSourceInjector.injectRepositoryEntityDao(instance, roomDataSourceProvider.get());
      return instance;
    }

    @a_2
    public final RepositorySyncUseCase injectRepositorySyncUseCaseImpl(
        RepositorySyncUseCase instance) {
      // The publisher is shared through its cached provider, while the dispatcher provider and
      // coroutine scope come straight from their modules on each call.
      RepositorySyncUseCaseMembersInjector.injectRepositoryEventsPublisher(instance, eventsConsumerProvider.get());
      RepositorySyncUseCaseMembersInjector.injectDispatcherProvider(instance, DispatchersFactory.proxyProvideDispatcherProvider(dispatchersModule));
      RepositorySyncUseCaseMembersInjector.injectCoroutineScope(instance, LibraryMainFactory.proxyProvideCoroutineScope(libraryMainModule));
      // A new SyncAllRepositoriesCommand is built for each RepositorySyncUseCase injected here.
      RepositorySyncUseCaseMembersInjector.injectSyncAllRepositoriesCommand(instance, createRepositoryImpl());
      return instance;
    }

    @a_2
    public final SyncAllRepositoriesCommand injectRepositoryImpl(SyncAllRepositoriesCommand instance) {
      // The URI generator, HTTP value, header provider, parser and comparator are made fresh from
      // their modules on each call. Only the logger and the DAO come from cached providers and are
      // shared.
      RepositoryInjector.injectUriGenerator(instance, provideUriGenerator());
      RepositoryInjector.injectHttpClientProvider(instance, HttpFactory.proxyProvideHttp(httpModule));
      RepositoryInjector.injectLogger(instance, httpClientProvider.get());
      RepositoryInjector.injectHeaderProvider(instance, RequestHeaderFactory.proxyProvideRequestHeaderProvider(requestHeaderProviderModule));
      RepositoryInjector.injectRepositoryEntityParser(instance, RepositoryFactory.proxyProvideRepository(repositoryModule));
      RepositoryInjector.injectEntityComparator(instance, RepositoryPagedFactory.proxyProvidePagedData(repositoryModule));
      RepositoryInjector.injectRepositoryEntityDao(instance, roomDataSourceProvider.get());
      return instance;
    }

    @a_2
    public final RepositorySyncManager injectSyncUseCaseFields(RepositorySyncManager instance) {
      // Every manager receives the same cached RepositorySyncUseCase.
      SyncUseCaseMembersInjector.injectRepositorySyncUseCase(instance, syncUseCaseImplProvider.get());
      return instance;
    }

    @a_2
    public final DSHttpGetClient injectHttpClient(DSHttpGetClient instance) {
      // Uses the same cached Logger2 that is given to each SyncAllRepositoriesCommand.
      HttpClientInjector.injectLogger(instance, httpClientProvider.get());
      return instance;
    }
  }
}
