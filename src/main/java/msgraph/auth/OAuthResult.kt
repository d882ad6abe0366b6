package msgraph.auth

import com.jalvidor.msgraph.auth.OAuthError

/**
 * Represents the outcome of an OAuth operation. Uses `Result<T, E>` style monad.
 *
 * @param T The type of data returned on success
 */
sealed class OAuthResult<out T> {
    /**
     * Successful OAuth operation with data.
     *
     * @param data The result data
     */
    data class Success<T>(val data: T) : OAuthResult<T>()

    /**
     * Failed OAuth operation with error details.
     *
     * @param error The error that occurred
     */
    data class Failure<T>(val error: OAuthError) : OAuthResult<T>()
}
