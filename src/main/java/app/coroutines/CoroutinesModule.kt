package app.coroutines

import app.logging11.Logger2
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import javax.inject.Singleton
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope

/**
 * Dependency injection module for components that are related to coroutine handling.
 */
@Module
class CoroutinesModule {

    /**
     * Provides a [CoroutineScope] that coroutines can be launched in to execute database operations.
     */
    @Provides
    @Singleton
    fun provideDbScope(): CoroutineScope {
        // Singleton scope shared by all DB work for the life of the component.
        return CoroutineScope(
            CoroutineName("DBScope") +
                    SupervisorJob() +
                    Dispatchers.IO +
                    ExceptionLogger(CoroutineExceptionHandler)
        )
    }

    // Simple coroutine exception handler for the DB scope
    private class ExceptionLogger(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        /**
         * Only logs; the failed coroutine is neither retried nor rethrown.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger2.errorWithThrowable(LOG_TAG, exception, "Exception in DB scope")
        }
    }

    companion object {
        const val LOG_TAG = "BxrCoroutines"
    }
}
