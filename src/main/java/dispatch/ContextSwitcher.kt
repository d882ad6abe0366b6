package dispatch

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

/**
 * Switches a coroutine to another context (a dispatcher) for a block: the block runs there, the
 * caller suspends until it is done and gets its result back.
 */
object ContextSwitcher {

    suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)
}
