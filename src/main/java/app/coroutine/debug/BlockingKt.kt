/*
 * Runs a suspending block and blocks the calling thread until it completes, rethrowing any
 * failure.
 */
package app.coroutine.debug

import kotlin.coroutines.startCoroutine

@SinceKotlin("1.3")
@Throws(InterruptedException::class)
fun runBlocking(block: suspend () -> Unit) {
	val continuation = BlockingContinuation()
	block.startCoroutine(completion = continuation)
	continuation.await()
}
