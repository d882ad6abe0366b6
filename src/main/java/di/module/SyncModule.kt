/*
 * Dagger module that binds the sync interfaces. ContentDataSource is a singleton
 * RepositorySyncHandler. EventsConsumerImpl and RepositoryEventsPublisher are both served by the
 * injected SyncStatusStore, so that type has to implement both.
 */
package di.module

import app.sync2.EventsConsumerImpl
import app.sync2.RepositoryEventsPublisher
import app.sync2.SyncStatusStore
import calendar.sync2.ContentDataSource
import calendar.sync2.RepositorySyncHandler
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class SyncModule {

    @Provides
    @Singleton
    fun provideContentDataSource(): ContentDataSource {
        return RepositorySyncHandler()
    }

    /**
     * The parameter is returned unchanged, so consumers of this binding reach the SyncStatusStore
     * directly.
     */
    @Provides
    @Singleton
    fun provideSyncEventsHandler(repositorySyncEventsHandler: SyncStatusStore): EventsConsumerImpl {
        return repositorySyncEventsHandler
    }

    @Provides
    @Singleton
    fun provideSyncEventsListener(repositorySyncEventsHandler: SyncStatusStore): RepositoryEventsPublisher {
        return repositorySyncEventsHandler
    }
}
