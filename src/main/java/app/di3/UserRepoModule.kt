/*
 * Dagger module that binds IAddUserRepos to one AddUserRepos per component. The instance is built
 * from the injected HTTP client factory, content URL provider and logger, so those bindings must
 * exist in the graph.
 */
package app.di3

import com.lanrilor.contentsdk.entities.useraddedrepos.AddUserRepos
import com.lanrilor.contentsdk.entities.useraddedrepos.interfaces.IAddUserRepos
import app.logging.Logger2
import contenturl.ContentUrlProvider
import dagger.Module
import dagger.Provides
import http.HttpClientFactory
import javax.inject.Singleton

@Module
class UserRepoModule {

    @Provides
    @Singleton
    fun provideUserAddedRepos(
        httpClientFactory: HttpClientFactory,
        uriGenerator: ContentUrlProvider,
        logger: Logger2
    ): IAddUserRepos {
        return AddUserRepos(httpClientFactory, uriGenerator, logger)
    }
}
