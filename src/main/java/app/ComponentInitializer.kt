package app

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin

/**
 * Starts the object graph the SDK's classes resolve from (Koin) for the application, before any
 * of them asks it for an object: the application and its Context first, then the SDK's own
 * definitions ([SdkModule.startSdk]). Runs from attachBaseContext, through
 * SdkApplicationDelegate.initializeComponents.
 */
object ComponentInitializer {

    @JvmStatic
    @Synchronized
    fun initialize(application: Application) {
        if (GlobalContext.getOrNull() == null) {
            startKoin {
                androidContext(application)
            }
        }
        SdkModule.startSdk()
    }
}
