package common.delivery

/**
 * Result of an operation, holding a value, an error, or both.
 */
sealed class Outcome<out T>(
    val value: T? = null,
    val error: Throwable? = null
) {
    /**
     * Success outcome with a value payload.
     */
    class Success<out T>(value: T) : Outcome<T>(value = value)
    /**
     * Failure outcome with a non-null error and optional fallback value.
     */
    class Failure<out T>(throwable: Throwable, value: T? = null) : Outcome<T>(value = value, error = throwable)
}
