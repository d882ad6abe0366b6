/*
 * Forwards to kotlinx.coroutines.runBlocking and blocks the calling thread until block returns its
 * value; the context defaults to empty.
 */
package jobs

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

fun <T> runBlocking(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> T
): T = kotlinx.coroutines.runBlocking(context, block)
