/*
 * Hands one value from complete to a coroutine in await. await keeps checking a ready flag, then
 * returns the stored reference cast to T.
 */
package jobs

import app.concurrent2.FeatureFlag
import app.concurrent2.getReference
import app.concurrent2.setReference
import app.storage.toStoredValue
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class JobResult<T> {

    private val result = AtomicReference<T?>(null)
    private val ready = FeatureFlag(false)

    suspend fun await(): T {
        // Keep passing through a suspension point until complete() has stored a value
        while (!ready.enabled) {
            suspendCoroutine<Any?> { c -> c.resume(null) }
        }
        return result.getReference() as T
    }

    fun complete(value: T) {
        // The value is stored before the flag is raised, so await can read it as soon as it sees
        // ready.
        result.setReference(toStoredValue(value))
        ready.enabled = true
    }
}
