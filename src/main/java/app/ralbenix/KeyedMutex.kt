/*
 * Runs blocks one at a time per Long key, while blocks for different keys can run in parallel.
 * Both methods get or create the key's ReentrantLock atomically and unlock it in finally, so a
 * block that throws still releases it. Because the lock is reentrant, a thread already holding a
 * key can nest calls on it.
 */
package app.ralbenix

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class KeyedMutex @Inject constructor() {

    // One lock per key, created on first use.
    private val locks = ConcurrentHashMap<Long, ReentrantLock>()

    fun <T> withLock(key: Long, block: () -> T): T {
        val lock = locks.computeIfAbsent(key) { ReentrantLock() }
        lock.lock()
        try {
            return block()
        } finally {
            lock.unlock()
        }
    }

    fun <T> withLockOrTimeout(
        key: Long,
        timeoutMs: Long,
        onTimeout: () -> T,
        block: () -> T
    ): T {
        val lock = locks.computeIfAbsent(key) { ReentrantLock() }
        // An interrupted wait is treated like a timeout.
        val locked = try {
            lock.tryLock(timeoutMs, TimeUnit.MILLISECONDS)
        } catch (_: InterruptedException) {
            // Restores the interrupt flag that the caught exception cleared, so later code still
            // sees the interrupt.
            Thread.currentThread().interrupt()
            false
        }
        // onTimeout runs without the lock held.
        if (!locked) return onTimeout()
        try {
            return block()
        } finally {
            lock.unlock()
        }
    }
}
