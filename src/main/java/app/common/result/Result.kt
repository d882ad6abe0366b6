package app.common.result

/**
 * The outcome of a use case or repository call: [Success] carries the value, [Failure] the error
 * that stopped the call.
 */
sealed class Result<out T> {

    data class Success<out T>(val value: T) : Result<T>()

    data class Failure(val error: Throwable) : Result<Nothing>()
}
