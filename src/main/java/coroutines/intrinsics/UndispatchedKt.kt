/*
 * Starts suspend blocks directly on the caller's thread, without a dispatcher, and turns their
 * immediate outcome into a completion call or a return value. startUndispatchedCoroutine runs a
 * block against a separate completion: it swaps the thread context around the first step and
 * reports either the failure or the immediate result to that completion. undispatchedResult
 * instead runs the block with this ScopeCoroutine as its completion, passes an immediate result
 * through tryResume and completeResume, and then returns a value, signals suspension or throws.
 * The two wrappers at the end differ only in whether a timeout of this same coroutine is rethrown.
 */
package coroutines.intrinsics

import app.coroutine.debug.probeCoroutineCreated
import app.coroutine.debug.probeCoroutineResumed
import app.dispatch.FailureState
import app.dispatch.ObjectControlType
import coroutines.internal.ScopeCoroutine
import coroutines.internal.restoreThreadContext
import coroutines.internal.updateThreadContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.TimeoutCancellationException

/**
 * The DispatchException itself is never surfaced: the coroutine's state and the thrown exception
 * both carry its cause.
 */
internal fun ScopeCoroutine<*>.resumeUndispatchedWithException(exception: DispatchException): Nothing {
    val cause = exception.cause
    resumeWithState(FailureState(cause))
    throw cause
}

/**
 * Returns false only for a TimeoutCancellationException raised by this exact coroutine; a timeout
 * raised by any other coroutine counts as foreign.
 */
internal fun ScopeCoroutine<*>.isNotTimeoutOf(cause: Throwable): Boolean =
    !(cause is TimeoutCancellationException && cause.coroutine === this)

internal fun <T, R> startUndispatchedCoroutine(
    block: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>
) {
    val realCompletion = probeCoroutineCreated(completion)
    val result: Any? = try {
        val context = realCompletion.context
        // The completion's context is installed for the first synchronous step, and the finally
        // block restores it even if the block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            probeCoroutineResumed(realCompletion)
            block.startCoroutineUninterceptedOrReturn(receiver, realCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A failure in the first step is delivered to the completion rather than thrown, so the
        // caller returns normally.
        val cause = if (e is DispatchException) e.cause else e
        realCompletion.resumeWith(Result.failure(cause))
        return
    }
    // COROUTINE_SUSPENDED means the block resumes the completion later by itself, so it is resumed
    // here only for an immediate result.
    if (result !== COROUTINE_SUSPENDED) {
        realCompletion.resume(result as T)
    }
}

internal fun <T, R> ScopeCoroutine<T>.undispatchedResult(
    shouldThrow: Boolean,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    val result: Any? = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: DispatchException) {
        resumeUndispatchedWithException(e)
    } catch (e: Throwable) {
        FailureState(e)
    }
    // A block that suspended reports its value through this coroutine later, so the caller gets
    // the suspension marker.
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val token = tryResume(result)
    // If tryResume yields RESUME_TOKEN, the caller also sees COROUTINE_SUSPENDED instead of a
    // value.
    if (token === ObjectControlType.RESUME_TOKEN) return COROUTINE_SUSPENDED
    completeResume()
    @Suppress("UNCHECKED_CAST")
    return when {
        // Example: with shouldThrow false and a token cause that is this coroutine's own timeout,
        // the block's value is returned; if the block itself failed, that failure is thrown
        // instead.
        token is FailureState -> {
            if (shouldThrow || isNotTimeoutOf(token.cause))
                throw token.cause
            else {
                if (result is FailureState) throw result.cause
                result
            }
        }
        else -> ObjectControlType.unwrap(token)
    }
}

/**
 * Starts [block] undispatched in this coroutine and returns its result, always rethrowing a failure.
 */
internal fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturnIgnoreCancel(
    receiver: R,
    block: suspend R.() -> T
): Any? = undispatchedResult(shouldThrow = true, receiver, block)

/**
 * Starts [block] undispatched in this coroutine and returns its result. A failure is rethrown
 * unless it is a timeout of this coroutine, in which case the block's own result is used.
 */
internal fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturn(
    receiver: R,
    block: suspend R.() -> T
): Any? = undispatchedResult(shouldThrow = false, receiver, block)
