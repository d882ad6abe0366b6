/*
 * Runs action while holding lock's monitor and returns its result.
 */
@file:JvmName("LockUtils")

package app.util

inline fun <T> withLock(lock: SyncLock, action: () -> T): T {
    return synchronized(lock, action)
}
