/*
 * Dagger module providing one ServiceCompat instance, a ServiceManagerPostOreo built around the
 * injected CrashLogger.
 */
package app.notification

import com.jalvidor.common.app.v26support.ServiceCompat
import com.jalvidor.common.app.v26support.ServiceManagerPostOreo
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import workspace.intelligence.CrashLogger

@Module
object CrashLoggerModule {

    @Provides
    @Singleton
    fun provideNotificationLogger(
        crashLogger: CrashLogger
    ): ServiceCompat = ServiceManagerPostOreo(crashLogger)

}
