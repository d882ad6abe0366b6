package app.concurrent

import app.util.DebugFlags

internal inline fun Lockable.assertHoldsLock() {
    // Checks only when DebugFlags.assertionsEnabled; otherwise no check is made.
    if (DebugFlags.assertionsEnabled && !Thread.holdsLock(this)) {
        throw AssertionError("Thread ${Thread.currentThread().name} MUST hold lock on $this")
    }
}

internal inline fun Lockable.assertNotHoldsLock() {
    if (DebugFlags.assertionsEnabled && Thread.holdsLock(this)) {
        throw AssertionError("Thread ${Thread.currentThread().name} MUST NOT hold lock on $this")
    }
}

/**
 * Waits on ‘this’ with the specified [nanos].
 *
 * @throws InterruptedException if thread was interrupted
 */
internal inline fun Lockable.waitNanos(nanos: Long) {
    val div = 1000000L
    val ms = nanos / div
    // For positive nanos, ns stays in 0..999_999 as wait requires.
    val ns = nanos - ms * div

    // 1_500_000 nanos waits 1 ms plus 500_000 ns; zero or negative returns at once, because
    // wait(0, 0) blocks until notified.
    if (ms > 0 || nanos > 0) {
        (this as Object).wait(ms, ns.toInt())
    }
}

/** Notifies a single thread waiting on ‘this'. */
internal inline fun Lockable.notifyOne() = (this as Object).notify()

/** Notifies all threads waiting on ‘this'. */
internal inline fun Lockable.notifyAll() = (this as Object).notifyAll()

/** Waits on ‘this'.
 *
 * @throws InterruptedException if thread was interrupted
 */
internal inline fun Lockable.waitForSignal() = (this as Object).wait()


/** Executes the specified [action] in a [synchronized]-block on ‘this'. */
internal inline fun <T> Lockable.withLockInvoke(action: () -> T): T = synchronized(this) { action() }
