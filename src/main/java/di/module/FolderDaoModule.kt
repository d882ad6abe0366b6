/*
 * Dagger module that exposes a value taken from the shared CSDKDatabase as the singleton
 * FolderEntityDao2 binding, created once per component.
 */
package di.module

import app.file.dao.FolderEntityDao2
import com.vmware.contentsdk.db.CSDKDatabase
import dagger.Module
import dagger.Provides
import javax.inject.Inject
import javax.inject.Singleton

@Module
class FolderDaoModule @Inject constructor() {

    @Provides
    @Singleton
    fun provideFolderDao(database: CSDKDatabase): FolderEntityDao2 {
        return database.s()
    }
}
