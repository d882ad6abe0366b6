/*
 * Holds one integer flag behind a read-write lock, so readers can check it while writers replace
 * it. isState is true only when the value equals ON.
 */
package com.lanrilor.sdk

import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock

internal class LockedIntHolder {

    companion object {
        /**
         * This lock is in the companion, so every instance shares it, although each instance keeps
         * its own state.
         */
        private val lock = ReentrantReadWriteLock()
    }

    private var state: Int = 0

    fun isState(): Boolean {
        lock.readLock().withLock {
            return state == StatusFlags.ON
        }
    }

    fun setState(newState: Int) {
        lock.writeLock().withLock {
            state = newState
        }
    }

    class StatusFlags {
        @Retention(AnnotationRetention.SOURCE)
        annotation class SourceRetained

        companion object {
            const val ON = 1
            const val OFF = 0
        }
    }
}
