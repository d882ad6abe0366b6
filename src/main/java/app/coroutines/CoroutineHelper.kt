/*
 * Runs a suspend block to completion by blocking the calling thread with runBlocking, and either
 * discards or returns its result. Both entry points refuse the main thread: they log an error and
 * throw IllegalStateException before the block starts.
 */
package app.coroutines

import app.logging11.Logger2
import app.util4.ThreadUtils
import kotlinx.coroutines.runBlocking

object CoroutineHelper {
    @JvmStatic
    fun runSuspendFunction(block: suspend () -> Unit) {
        // Checked first so the block never starts on the main thread.
        if (ThreadUtils.isMainThread()) {
            Logger2.error("CoroutineHelper", "runSuspendFunction must not be called on the main thread")
            throw IllegalStateException("CoroutineHelper.runSuspendFunction must not be called on the main thread")
        }
        runBlocking {
            block()
        }
    }

    @JvmStatic
    fun <T> runSuspendFunctionWithResult(block: suspend () -> T): T {
        if (ThreadUtils.isMainThread()) {
            Logger2.error("CoroutineHelper", "runSuspendFunctionWithResult must not be called on the main thread")
            throw IllegalStateException("CoroutineHelper.runSuspendFunctionWithResult must not be called on the main thread")
        }
        return runBlocking { block() }
    }
}
