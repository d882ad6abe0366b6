/*
 * Dagger module that takes the shared CSDKDatabase and exposes a value from it as the singleton
 * CategoryEntityDao binding.
 */
package di.module

import app.file.dao.CategoryEntityDao
import com.vmware.contentsdk.db.CSDKDatabase
import dagger.Module
import dagger.Provides
import javax.inject.Inject
import javax.inject.Singleton

@Module
class ContentDaoModule @Inject constructor() {
    @Provides
    @Singleton
    fun provideContentDao(database: CSDKDatabase): CategoryEntityDao {
        return database.q()
    }
}
