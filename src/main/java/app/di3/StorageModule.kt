/*
 * Dagger module that binds IrmFacade to a single InformationRightsManager built from the injected
 * logger.
 */
package app.di3

import app.irm.IrmFacade
import app.irm.InformationRightsManager
import app.logging.Logger2
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class StorageModule {

    @Provides
    @Singleton
    fun provideLogStore(logger: Logger2): IrmFacade {
        return InformationRightsManager(logger)
    }
}
