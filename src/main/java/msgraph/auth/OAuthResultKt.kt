package msgraph.auth

import com.jalvidor.msgraph.auth.OAuthError

/**
 * Chain operations that return OAuthResult.
 *
 * @param action Function that returns a new OAuthResult
 * @return Result of the chained operation or the original failure
 */
@Suppress("UNCHECKED_CAST")
inline fun <T, R> OAuthResult<T>.flatMap(action: (T) -> OAuthResult<R>): OAuthResult<R> {
    // A Failure carries no T value, so the same instance is returned retyped and action is never
    // called.
    return when (this) {
        is OAuthResult.Success -> action(data)
        is OAuthResult.Failure -> this as OAuthResult<R>
    }
}

/**
 * Execute a side effect if this result represents a success.
 *
 * @param action Action to perform with the value on success
 * @return This result unchanged (useful for chaining)
 */
inline fun <T> OAuthResult<T>.onSuccess(action: (T) -> Unit): OAuthResult<T> {
    if (this is OAuthResult.Success) {  // Smart cast - Success instance
        action(this.data)
    }
    return this
}

/**
 * Execute a side effect if this result is a failure with the given error.
 *
 * @param error The error to match
 * @param action Action to perform when the error matches
 * @return This result unchanged (useful for chaining)
 */
inline fun <T> OAuthResult<T>.onError(error: OAuthError, action: () -> Unit): OAuthResult<T> {
    // The error is matched with equals, and action is called only on that match. Success and other
    // errors pass through untouched.
    if (this is OAuthResult.Failure && this.error == error) {  // Smart cast - Failure instance
        action()
    }
    return this
}

/**
 * Execute a side effect if this result represents a failure.
 *
 * @param action Action to perform with the error on failure
 * @return This result unchanged (useful for chaining)
 */
inline fun <T> OAuthResult<T>.onFailure(action: (OAuthError) -> Unit): OAuthResult<T> {
    // Runs inline for a Failure only. The receiver is always returned, so these calls can be
    // chained in any order.
    if (this is OAuthResult.Failure) {  // Smart cast - Failure instance
        action(this.error)
    }
    return this
}
