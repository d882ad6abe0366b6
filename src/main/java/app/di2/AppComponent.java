/*
 * Declares the Dagger component for the content library. The listed modules supply the object
 * graph, and the interface exposes getters for shared objects plus inject methods that fill the
 * fields of instances created elsewhere. Because of @Singleton, bindings scoped to it are created
 * once per component instance.
 */
package app.di2;

import android.content.Context;

import com.vmware.contentsdk.remote.requests.DSHttpGetClient;

import dagger.Component;

import javax.inject.Singleton;

import di.module.ContentDaoModule;
import di.module.DataSourceModule;
import di.module.DatabaseModule;
import di.module.DispatchersModule;
import di.module.FolderDaoModule;
import di.module.HttpModule;
import di.module.LibraryMainModule;
import di.module.RecordDaoModule;
import di.module.RequestHeaderProviderModule;
import di.module.StorageModule;
import di.module.SyncModule;
import di.module.SyncRepositoryModule;
import di.module.SyncServiceModule;

import ucc.k_2;

import app.sync5.ContentRepository;
import app.sync5.RepositorySyncManager;
import app.sync5.RepositorySyncUseCase;

import calendar.sync2.ContentDataSource;
import calendar.sync2.RepositorySyncHandler;

import content2.ContentManager;

import repository.ContentSettings;
import repository.DataSourceHolder;

import repository2.EntityRepositoryImpl;

/**
 * The generated builder accepts RecordDaoModule, FolderDaoModule and ContentDaoModule instances
 * but drops them, keeping only the other modules.
 */
@Component(modules = {
        LibraryMainModule.class,
        DatabaseModule.class,
        SyncRepositoryModule.class,
        RecordDaoModule.class,
        FolderDaoModule.class,
        ContentDaoModule.class,
        DispatchersModule.class,
        SyncServiceModule.class,
        SyncModule.class,
        DataSourceModule.class,
        HttpModule.class,
        StorageModule.class,
        RequestHeaderProviderModule.class
})
@Singleton
public interface AppComponent {
    // Each inject method writes the component's values into the fields of the given object without
    // creating it, so callers pass an instance they already hold.
    void injectSyncUseCaseImpl(@k_2 RepositorySyncManager repositorySyncManager);
    @k_2
    ContentRepository getSyncUseCase();


    void injectEventsConsumer(@k_2 RepositorySyncHandler syncEventsConsumerImpl);
    @k_2
    ContentSettings getDataSource();


    void injectRepositorySyncUseCase(@k_2 RepositorySyncUseCase repositorySyncUseCaseImpl);
    void injectRepositoryDataSource(@k_2 EntityRepositoryImpl repositoryDataSourceImpl);
    @k_2
    ContentDataSource getEvents();
    // Returns the context held by LibraryMainModule, the one module the builder cannot default.
    @k_2
    Context getContext();
    void injectNewContentManager(@k_2 ContentManager newContentManager);

    void injectHttpGetClient(@k_2 DSHttpGetClient httpClient);

    void injectDataSource(@k_2 DataSourceHolder dataSourceImpl);
}
