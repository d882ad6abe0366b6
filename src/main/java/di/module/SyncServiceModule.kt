/*
 * Dagger module that provides the singleton ContentRepository as a RepositorySyncManager running
 * on the injected CoroutineScope, kept for the component's life.
 */
package di.module

import app.sync5.ContentRepository
import app.sync5.RepositorySyncManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Module
class SyncServiceModule {

    @Provides
    @Singleton
    fun provideSyncService(coroutineScope: CoroutineScope): ContentRepository {
        return RepositorySyncManager(coroutineScope)
    }
}
