/*
 * Supplies the app-wide database KeyMaterial as a Dagger singleton, backed by DbKeyStorage.
 */
package db.keys

import crypto.api.KeyMaterial
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Dagger module to provide [KeyMaterial]
 */
@Module
class DatabaseModule {

    @Provides
    @Singleton
    fun provideDbKey(dbStorage: DbKeyStorage): KeyMaterial {
        val key = SecureDBKey(dbStorage)
        key.loadOrCreateKey()
        // Failing here aborts graph construction instead of handing out an unusable key.
        if (!key.isValid()) {
            throw IllegalStateException("Database key is not valid!")
        }
        return key
    }
}
