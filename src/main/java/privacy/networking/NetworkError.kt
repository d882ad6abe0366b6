/*
 * Classifies fetch failures: a non-success HTTP status, an empty body, a timeout, or a wrapped
 * exception.
 */
package privacy.networking

internal sealed class NetworkError {
    class HttpStatusError(val statusCode: Int) : NetworkError()
    class EmptyBodyError : NetworkError()
    class TimeoutError : NetworkError()
    class ExceptionError(val error: Exception) : NetworkError()
}
