package app

import app.diagnostic2.ErrorRecorder
import app.diagnostic2.HmacStateReporter
import com.lanrilor.sdk.LockedIntHolder
import com.lanrilor.storage.databases.UnSecureDB
import com.ws1.diagnostic.storage.DiagnosticDataStore
import diagnostics.ApiResponseTracker
import keys.SaltStore
import li.PinStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import restrictions.AppRestrictions
import root.RootCheckInitializer

/**
 * Entry to the SDK's object graph, which Koin holds: the SDK's classes ask it for the objects
 * they share (the application Context, the SDK context, the data model ...).
 */
object SdkModule {

    /**
     * The SDK's own definitions. Each binding is a singleton, built on its first resolve; a wipe
     * drops them through [startSdk].
     */
    private val sdkModule: Module = module {
        single { DiagnosticDataStore(androidContext()) }
        single<HmacStateReporter> { DiagnosticHmacStateReporter(get()) }
        single<ErrorRecorder> { DiagnosticErrorRecorder(get()) }
        single { UnSecureDB.getInstance(androidContext()) }
        single { PinStore() }
        single { SaltStore() }
        single { ApiResponseTracker(get()) }
        single { RootCheckInitializer() }
        single { AppRestrictions() }
        single { LockedIntHolder() }
    }

    @Volatile
    private var loaded = false

    /** The SDK's object of the given type. */
    @JvmStatic
    fun <T : Any> resolve(type: Class<T>): T = KoinJavaComponent.get(type)

    /** The same lookup as [resolve]. */
    @JvmStatic
    fun <T : Any> get(type: Class<T>): T = resolve(type)

    /**
     * Loads the SDK's definitions into the running Koin, again after a wipe: the singletons built
     * from the wiped data are dropped and are built anew on their next resolve.
     */
    @JvmStatic
    @Synchronized
    fun startSdk() {
        if (GlobalContext.getOrNull() == null) {
            return
        }
        if (loaded) {
            unloadKoinModules(sdkModule)
        }
        loadKoinModules(sdkModule)
        loaded = true
    }
}
