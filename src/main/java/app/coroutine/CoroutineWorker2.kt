/*
 * Each worker's context is just its own Job, so launch uses Dispatchers.Default, and the companion
 * launch returns the worker so its block can be cancelled or joined.
 */
package app.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class CoroutineWorker2 : CoroutineScope {
    companion object {
        fun launch(block: suspend CoroutineScope.() -> Unit): CoroutineWorker2 {
            val worker = CoroutineWorker2()
            worker.launch(block = block)
            return worker
        }

        suspend fun <T> withContext(
            context: CoroutineContext,
            block: suspend CoroutineScope.() -> T
        ) = kotlinx.coroutines.withContext(context) { block() }
    }

    private val scope = Job()
    override val coroutineContext: CoroutineContext = scope

    fun cancel() = scope.cancel()
    /**
     * join cancels the job before waiting, so unfinished work is stopped rather than awaited.
     */
    suspend fun join() = scope.cancelAndJoin()
}
