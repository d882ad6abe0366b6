package coroutines.intrinsics

import app.dispatch.PurebredHelper
import coroutines.internal.resumeCancellableWith
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.DispatchException

/**
 * Unwraps a DispatchException to its cause, fails the continuation with it, then rethrows the same
 * throwable. The return type is Nothing, so callers always exit by exception.
 */
internal fun resumeCancellableWithException(
    continuation: Continuation<*>, exception: Throwable
): Nothing {
    var real = exception
    if (real is DispatchException) real = real.cause
    continuation.resumeWith(Result.failure(real))
    // Rethrown after resuming, so the failure both completes the continuation and unwinds the
    // caller.
    throw real
}

/**
 * Runs given block and, if it throws, resumes completion with the failure.
 */
internal inline fun runCancellable(completion: Continuation<*>, block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        resumeCancellableWithException(completion, e)
    }
}

/**
 * Creates a coroutine from given block with [receiver] and resumes it through cancellable dispatch.
 */
internal fun <R, T> (suspend (R) -> T).startCoroutineCancellable(
    receiver: R,
    completion: Continuation<T>
) {
    try {
        // A throw while creating, intercepting or dispatching is reported to completion rather
        // than lost.
        createCoroutineUnintercepted(receiver, completion)
            .intercepted()
            .resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        resumeCancellableWithException(completion, e)
    }
}

/**
 * Creates a coroutine from given block and resumes it through cancellable dispatch.
 */
@PurebredHelper
internal fun <T> (suspend () -> T).startCoroutineCancellableSingle(
    completion: Continuation<T>
) {
    try {
        createCoroutineUnintercepted(completion)
            .intercepted()
            .resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        resumeCancellableWithException(completion, e)
    }
}

/**
 * Resumes the intercepted continuation with Unit; a failure is passed to [completion].
 */
internal fun Continuation<Unit>.resumeCancellableUnit(completion: Continuation<*>) {
    try {
        // Only the dispatch can fail here; that failure goes to completion, not to this
        // continuation.
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        resumeCancellableWithException(completion, e)
    }
}
