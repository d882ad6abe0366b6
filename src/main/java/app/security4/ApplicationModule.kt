/*
 * Dagger module that provides a singleton AccountPreferences by casting the injected Context to
 * BoxerApplication, throwing ClassCastException otherwise.
 */
package app.security4

import android.content.Context
import com.jalvidor.app.BoxerApplication
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ApplicationModule {

    @Provides
    @Singleton
    fun provideApplication(context: Context): AccountPreferences = context as BoxerApplication
}
