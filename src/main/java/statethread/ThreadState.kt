/*
 * Pairs a value with the runner it belongs to, together with a done flag.
 */
package statethread

import app.concurrent2.ComplianceProcessor
import java.util.concurrent.atomic.AtomicBoolean

class ThreadState<T : Any>(val value: T, val runner: DocumentHandler) {
    /**
     * Atomic, so markDone on the runner thread is visible to isDone read from other threads.
     */
    private val done = AtomicBoolean(false)
    private val threadChecker: ComplianceProcessor = ComplianceProcessor()

    fun markDone() {
        done.set(true)
    }

    val isOnThread: Boolean
        get() = threadChecker.isOwnerThread()

    val isDone: Boolean
        get() = done.get()
}
