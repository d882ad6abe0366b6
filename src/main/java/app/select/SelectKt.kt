/*
 * Provides the suspending entry points select and selectUnbiased. Each one builds a select scope
 * around the caller's continuation, runs the builder on that scope, and returns what
 * awaitSelectResult gives back. The resume helpers hand a value or an exception to a waiting
 * CancellableContinuation, skipping a fresh dispatch when the context carries a
 * CoroutineDispatcher.
 */
package app.select

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Resumes this continuation undispatched when its context holds a [CoroutineDispatcher],
 * otherwise resumes it normally.
 */
internal fun <T> CancellableContinuation<T>.resumeDirect(value: T) {
    dispatchResume(value)
}

internal fun CancellableContinuation<*>.resumeDirectWithException(
    exception: Throwable
) {
    dispatchResumeWithException(exception)
}

/**
 * Only a CoroutineDispatcher interceptor takes the undispatched path; a missing interceptor or one
 * of another kind makes the as? cast give null, so the call falls through to plain resume.
 */
private fun <T> CancellableContinuation<T>.dispatchResume(value: T) {
    (context[ContinuationInterceptor] as? CoroutineDispatcher)?.let {
        it.resumeUndispatched(value)
    } ?: resume(value)
}

private fun CancellableContinuation<*>.dispatchResumeWithException(
    exception: Throwable
) {
    (context[ContinuationInterceptor] as? CoroutineDispatcher)?.let {
        it.resumeUndispatchedWithException(exception)
    } ?: resumeWithException(exception)
}

@PublishedApi
internal suspend inline fun <R> selectUnbiased(noinline builder: SelectBuilder<R>.() -> Unit): R =
    suspendCoroutineUninterceptedOrReturn { cont: Continuation<R> ->
        val scope = UnbiasedSelectBuilderImpl(cont)
        // If the builder throws, the continuation completes exceptionally, and awaitSelectResult
        // then takes its completed fast path.
        try {
            builder(scope)
        } catch (e: Throwable) {
            scope.resumeWithException(e)
        }
        scope.awaitSelectResult()
    }

@PublishedApi
internal suspend inline fun <R> select(noinline builder: SelectBuilder<R>.() -> Unit): R =
    suspendCoroutineUninterceptedOrReturn { cont: Continuation<R> ->
        val scope = SelectBuilderImpl(cont)
        try {
            builder(scope)
        } catch (e: Throwable) {
            scope.resumeWithException(e)
        }
        scope.awaitSelectResult()
    }
