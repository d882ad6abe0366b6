/*
 * Awaits the primary job, cancels the secondary when the condition on that result holds, and
 * passes both results to the mapper, with null in place of a cancelled secondary.
 */
package graphutils

import kotlinx.coroutines.Deferred
import java.util.concurrent.CancellationException

/**
 * 後続の secondary job が不要な場合は早期キャンセルし、結果をマッピングする。
 * - primary の結果で cancel を条件分岐
 * - cancel 済みの場合は secondary の結果なしとして扱う
 */
suspend inline fun <F, S, R> awaitWithConditionalCancel(
    primary: Deferred<F>,
    secondary: Deferred<S>,
    crossinline cancelCondition: (F) -> Boolean,
    crossinline doOnResult: (F, S?) -> R,
): R {
    val result1 = primary.await()
    if (cancelCondition(result1)) {
        secondary.cancel()
    }
    // This also catches a secondary that was already cancelled elsewhere before this point.
    if (secondary.isCancelled) {
        return doOnResult(result1, null)
    }
    val result2 = try {
        secondary.await()
    } catch (e: CancellationException) {
        return doOnResult(result1, null)
    }
    return doOnResult(result1, result2)
}
