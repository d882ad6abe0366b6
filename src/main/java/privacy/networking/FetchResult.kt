/*
 * Carries either a successful non-null output or a NetworkError describing a failed fetch.
 */
package privacy.networking

internal sealed class FetchResult<out T> {
    data class Success<out T : Any>(val output: T) : FetchResult<T>()
    data class Error(val exception: NetworkError) : FetchResult<Nothing>()
}
