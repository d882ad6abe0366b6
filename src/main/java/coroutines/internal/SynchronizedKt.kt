/*
 * Runs a block while holding the lock object's monitor and returns the block's result.
 */
package coroutines.internal

@PublishedApi
internal inline fun <T> runSynchronized(lock: Any, block: () -> T): T = synchronized(lock) { block() }
