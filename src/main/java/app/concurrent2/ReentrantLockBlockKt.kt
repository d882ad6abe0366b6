/*
 * Runs a block while holding a ReentrantLock and returns its result, releasing the lock in finally
 * even when the block throws.
 */
package app.concurrent2

import java.util.concurrent.locks.ReentrantLock

inline fun <T> ReentrantLock.runLocked(block: () -> T): T {
    lock()
    try {
        return block()
    } finally {
        unlock()
    }
}
