package results

/**
 * Outcome of a repository call: [Success] with its value, or one of the [Failure] kinds.
 */
sealed class Result2<out T>

/** The call succeeded; [value] is what it returned. */
data class Success<out T>(val value: T) : Result2<T>()

/** The call failed; the subclasses tell why. */
sealed class Failure<out T> : Result2<T>()

/** The service could not be reached (no network, or the API is offline). */
object ApiOfflineResult : Failure<Nothing>()

/** The service refused the credentials. */
object AuthFailedResult : Failure<Nothing>()

/** The call did not complete in time. */
object TimeoutResult : Failure<Nothing>()

/** The requested item does not exist on the service. */
object ItemNotFoundResult : Failure<Nothing>()

/** The service answered with nothing where a value was expected. */
object EmptyResult : Failure<Nothing>()

/** Any other failure, with the service's message when there is one. */
data class ErrorResult(val message: String? = null) : Failure<Nothing>()
