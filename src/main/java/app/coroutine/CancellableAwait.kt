/*
 * Turns a callback operation into a suspending call: completion resumes the coroutine unless it is
 * cancelled, and the returned cancel action runs on cancellation.
 */
package app.coroutine

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 可取消等待回调
 */
class CancellableAwait {
    companion object {
        suspend fun <T> awaitCancellable(function: ((Result<T>) -> Unit) -> (() -> Unit)): T =
            suspendCancellableCoroutine { cont ->
                val cancelFn = function { if (!cont.isCancelled) cont.resumeWith(it) }
                cont.invokeOnCancellation { cancelFn.invoke() }
            }
    }
}
