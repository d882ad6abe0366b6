package util

import results.Result2
import results.Success

/**
 * Runs [action] with the value of a [Success]; a failure is passed over. Hands back the same
 * result, so further steps can be chained on it.
 */
inline fun <T> Result2<T>.onSuccess(action: (T) -> Unit): Result2<T> {
    if (this is Success) {
        action(value)
    }
    return this
}
