/*
 * Dagger module that exposes a value taken from the shared CSDKDatabase as the singleton
 * FileEntityDao2 binding.
 */
package di.module

import app.file.dao.FileEntityDao2
import com.vmware.contentsdk.db.CSDKDatabase
import dagger.Module
import dagger.Provides
import javax.inject.Inject
import javax.inject.Singleton

@Module
class RecordDaoModule @Inject constructor() {
    @Provides
    @Singleton
    fun provideRecordDao(database: CSDKDatabase): FileEntityDao2 {
        return database.r()
    }
}
