/*
 * Waits on a Condition until a signal call from this class sets a flag, so a wakeup without that
 * flag sends the thread back to waiting. As with any Condition, callers must hold its lock while
 * waiting and while signalling.
 */
package app.prefs

import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.Condition

/**
 * Wraps a [Condition] and guards it from spurious wakeups using an internal [AtomicBoolean]
 * that is only set by [signal] and [signalAll].
 */
internal class ConditionGate(
    private val condition: Condition
) {

    private val signalled = AtomicBoolean(false)

    @Throws(InterruptedException::class)
    fun await() {
        // Clearing the flag first means a signal sent before this call is not remembered; only a
        // signal that arrives during the wait ends it.
        signalled.set(false)
        while (!signalled.get()) {
            condition.await()
        }
    }

    @Throws(InterruptedException::class)
    fun awaitTimeout(time: Long, timeUnit: TimeUnit): Boolean {
        signalled.set(false)
        var result: Boolean = false
        while (!signalled.get()) {
            // Each pass waits the full time again, and a false result means that pass timed out;
            // that false is returned.
            result = condition.await(time, timeUnit)
            if (!result) break
        }
        return result
    }

    @Throws(InterruptedException::class)
    fun awaitNanos(nanosTimeout: Long): Long {
        signalled.set(false)
        var result: Long = 0
        while (!signalled.get()) {
            result = condition.awaitNanos(nanosTimeout)
            // A remaining time of zero or less marks a timeout; otherwise the last positive
            // remaining time is returned once signalled.
            if (result <= 0) break
        }
        return result
    }

    fun awaitUninterruptibly() {
        signalled.set(false)
        while (!signalled.get()) {
            condition.awaitUninterruptibly()
        }
    }

    @Throws(InterruptedException::class)
    fun awaitUntil(deadline: Date): Boolean {
        signalled.set(false)
        var result = false
        while (!signalled.get()) {
            result = condition.awaitUntil(deadline)
            if (!result) break
        }
        return result
    }

    fun signal() {
        signalled.set(true)
        condition.signal()
    }

    fun signalAll() {
        signalled.set(true)
        condition.signalAll()
    }
}
