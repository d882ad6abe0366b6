package app.coroutines

import app.logging11.Logger2
import app.util4.ThreadUtils
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Function that runs [call] lambda in a new coroutine of the scope provided by [mCoroutineScopeLazy]
 * if we are currently on main thread.
 * Otherwise, or when no scope is provided, the lambda is run in the caller thread.
 */
fun runOnMainThreadOrScope(
    operationNameForLog: String = "",
    logTag: String,
    mCoroutineScopeLazy: Lazy<CoroutineScope>?,
    call: () -> Unit
) {
    // The Lazy is resolved only on the coroutine path, so off the main thread the scope is never
    // created.
    if (mCoroutineScopeLazy == null || !ThreadUtils.isMainThread()) {
        // no scope => run in caller thread
        // or we're in an another thread => run in caller thread
        call()
        return
    }

    // we are in main thread and we have a scope => execute in new coroutine
    val mCoroutineScope = mCoroutineScopeLazy.get()
    doInCoroutineIfCalledOnMainThread(operationNameForLog, logTag, mCoroutineScope, call)
}

/**
 * Function that runs [call] lambda in a new coroutine of [scope] if we are currently on main thread.
 * Otherwise (we are in another thread), the lambda is run in the caller thread.
 */
fun doInCoroutineIfCalledOnMainThread(
    operationNameForLog: String = "",
    logTag: String,
    scope: CoroutineScope,
    call: () -> Unit
) {
    // Checked again here because this function is also called directly.
    when {
        ThreadUtils.isMainThread() -> {
            // we are in main thread => execute in new coroutine
            scope.launch {
                Logger2.debug(logTag, "Operation '$operationNameForLog' will be called in another thread")
                call()
            }
        }
        else -> {
            // we are in an another thread => run in caller thread
            call()
        }
    }
}
