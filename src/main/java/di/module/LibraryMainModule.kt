/*
 * Dagger module built on the application Context passed to its constructor. It provides that
 * Context, a singleton Logger2 built from it, and coroutine scopes whose context joins a job with
 * a handler that swallows failures.
 */
package di.module

import android.content.Context
import app.logging.Logger2
import app.logging.Logger
import dagger.Module
import dagger.Provides
import app.dispatch.m3_2
import javax.inject.Singleton
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

@Module
class LibraryMainModule(val appContext: Context) {

    /**
     * This binding is not scoped, so every injection builds a new scope with its own job and
     * handler instead of sharing one.
     */
    @Provides
    fun provideCoroutineScope(): CoroutineScope {
        val job = m3_2.c(null, 1, null)
        // The handler is registered under CoroutineExceptionHandler.Key, which is the key
        // coroutines use to find the scope's handler.
        val exceptionHandler = LibraryExceptionHandler(CoroutineExceptionHandler.Key)
        val coroutineScope = CoroutineScope(job + exceptionHandler)
        return coroutineScope
    }

    @Provides
    @Singleton
    fun provideKeyStore(): Logger2 {
        // This calls provideContext directly rather than through Dagger, so the logger is built on
        // the same appContext.
        return Logger.Companion.getOrCreate(provideContext())
    }

    @Provides
    fun provideContext(): Context {
        return appContext
    }

    // Uncaught coroutine exceptions are ignored.
    class LibraryExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) = Unit
    }
}
