/*
 * Dagger module that builds the one CSDKDatabase for the component from the injected Context, with
 * @Singleton keeping later requests on that instance.
 */
package di.module

import android.content.Context
import com.vmware.contentsdk.db.CSDKDatabase
import dagger.Module
import dagger.Provides
import javax.inject.Inject
import javax.inject.Singleton

@Module
class DatabaseModule @Inject constructor() {

    @Provides
    @Singleton
    fun provideDatabase(context: Context): CSDKDatabase {
        return CSDKDatabase.c.c(charArrayOf(), context)
    }
}
