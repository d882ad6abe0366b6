/*
 * Outcome type: Success carries a value, and Failure is either non-recoverable with an optional
 * error or recoverable with a requested event id.
 */
package app.availability

sealed class Result2<T> {
    data class Success<T>(
        val result: T,
    ) : Result2<T>()

    sealed class Failure<T> : Result2<T>()

    data class NonRecoverableFailure<T>(
        val error: String? = null,
    ) : Failure<T>()

    data class RecoverableFailure<T>(val requestedEventId: String) : Failure<T>()

    companion object {
        const val ITEM_NOT_FOUND = "ItemNotFound"
    }
}
