/*
 * Lets a thread block until a coroutine completes: resumeWith stores the outcome under the
 * instance monitor and wakes waiters, while await waits on that monitor.
 */
package app.coroutine.debug

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Continuation for [runBlocking]
 */
internal class BlockingContinuation : Continuation<Unit> {
	/*
	 * We use `this` to wait & notify this continuation
	 */
	var result: Result<Unit>? = null

	override val context: CoroutineContext
		get() = EmptyCoroutineContext

	override fun resumeWith(result: Result<Unit>) {
		synchronized(this) {
			this.result = result
			(this as Object).notifyAll()
		}
	}

	@Throws(InterruptedException::class)
	fun await() {
		synchronized(this) {
			// Loops because wait can return spuriously, so only a stored result ends the wait.
			while (true) {
				val result = this.result
				if (result == null) {
					(this as Object).wait()
				} else {
					result.getOrThrow()
					return
				}
			}
		}
	}
}
