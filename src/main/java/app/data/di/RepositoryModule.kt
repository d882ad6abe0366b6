package app.data.di

import app.data.repository.Repository
import app.data.repository.impl.RepositoryImpl
import app.data.source.DbDataSource
import dagger.Module
import dagger.Provides

/**
 * Module for repository implementations.
 */
@Module
class RepositoryModule {

    /** Provides the repository backed by the DB data source. */
    @Provides
    fun provideRepository(dbDataSource: DbDataSource): Repository =
        RepositoryImpl(dbDataSource)
}
