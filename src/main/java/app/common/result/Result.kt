package app.common.result

/**
 * The outcome of a use case or repository call: [Success] carries the value, [Failure] the error
 * that stopped the call.
 */
sealed class Result<out T> {

    /** The value of a [Success]; null for a [Failure]. */
    val data: T?
        get() = (this as? Success<T>)?.value

    data class Success<out T>(val value: T) : Result<T>()

    data class Failure(val error: Throwable) : Result<Nothing>()
}
