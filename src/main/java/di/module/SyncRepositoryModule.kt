/*
 * Dagger module for repository sync. It provides a singleton RepositoryEntityDao2 taken from the
 * shared database, a fresh RepositoryProviderImpl for each injection, and the comparator that
 * decides when two RepositoryEntity2 values are the same repository.
 */
package di.module

import app.data.RepositoryEntity2
import app.file.dao.RepositoryEntityDao2
import app.repository.RepositoryProvider
import app.repository2.RepositoryProviderImpl
import app.sync.diff.EntityComparator
import com.vmware.contentsdk.db.CSDKDatabase
import dagger.Module
import dagger.Provides
import javax.inject.Inject
import javax.inject.Singleton

@Module
class SyncRepositoryModule @Inject constructor() {

    @Provides
    @Singleton
    fun provideTaskDao(database: CSDKDatabase): RepositoryEntityDao2 {
        return database.t()
    }

    @Provides
    fun provideTaskHelper(): RepositoryProvider {
        return RepositoryProviderImpl()
    }

    /**
     * For example, two entities with equal row identifiers but different other fields count as the
     * same repository.
     */
    @Provides
    fun provideRepoComparator(): EntityComparator<RepositoryEntity2> {
        // Two repositories are the same when their row identifiers match.
        return EntityComparator { repo1, repo2 -> repo1.getRowIdentifier() == repo2.getRowIdentifier() }
    }
}
