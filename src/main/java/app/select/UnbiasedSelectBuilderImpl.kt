/*
 * Bridges an unbiased select to the caller's coroutine through a CancellableContinuationImpl that
 * wraps the intercepted caller continuation. awaitSelectResult returns at once when that
 * continuation has already completed. Otherwise it starts a coroutine that awaits the selection
 * and resumes the continuation with its value or exception.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.select

import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException

@PublishedApi
internal class UnbiasedSelectBuilderImpl<R>(
    c: Continuation<R>
) : UnbiasedSelectImplementation<R>(c.context) {

    private val continuation = CancellableContinuationImpl(c.intercepted(), 1)

    @PublishedApi
    internal fun resumeWithException(exception: Throwable) {
        continuation.resumeWithException(exception)
    }

    @PublishedApi
    internal fun awaitSelectResult(): Any? {
        if (continuation.isCompleted) {
            // fast-path -- already completed
            return continuation.getResult()
        }
        // UNDISPATCHED runs this coroutine on the current thread up to its first suspension, so a
        // selection that is ready at once completes the continuation before getResult below is
        // read.
        CoroutineScope(context).launch(start = CoroutineStart.UNDISPATCHED) {
            val result = try {
                awaitSelection()
            } catch (e: Throwable) {
                continuation.resumeDirectWithException(e)
                return@launch
            }
            continuation.resumeDirect(result)
        }
        return continuation.getResult()
    }
}
