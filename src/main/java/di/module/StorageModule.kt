/*
 * Dagger module that binds UriGenerator to a RepositoryUriProvider built on the injected Context.
 * The binding is unscoped, so each injection gets a new one.
 */
package di.module

import android.content.Context
import app.content2.RepositoryUriProvider
import app.content2.UriGenerator
import dagger.Module
import dagger.Provides

@Module
class StorageModule {

    @Provides
    fun provideUriGenerator(context: Context): UriGenerator {
        return RepositoryUriProvider(context)
    }
}
