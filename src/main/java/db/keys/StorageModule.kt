/*
 * Provides DbKeyStorage to Dagger as a singleton, passing its four dependencies straight to the
 * constructor.
 */
package db.keys

import android.content.Context
import com.jalvidor.email.prefs.SecurePrefs
import com.jalvidor.sdk.SDKContextManager
import console.validation.CredentialsValidator
import dagger.Lazy
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Dagger module to provide [DbKeyStorage]
 */
@Module
class StorageModule {
    @Singleton
    @Provides
    fun provideDbKeyStorage(sdkMgr: SDKContextManager, insecurePrefs: SecurePrefs,
                            context: Context, ogCredentialsValidator: Lazy<CredentialsValidator>):
            DbKeyStorage {
        // The credentials validator stays Lazy, so it is resolved only when DbKeyStorage calls
        // get() on it.
        return DbKeyStorage(sdkMgr, insecurePrefs, context, ogCredentialsValidator)
    }
}
