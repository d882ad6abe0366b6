package runtime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

/**
 * Runs a suspending block on the calling thread and waits for it (the analytics backends' close
 * and flush, called from plain code).
 */
object BlockingRunner {
    fun <T> run(block: suspend CoroutineScope.() -> T): T = runBlocking(block = block)
}
