package results

/**
 * Outcome of a repository call: [Success] with its value, or one of the [Failure] kinds.
 */
sealed class Result2<out T>

/** The call succeeded; [value] is what it returned. */
data class Success<out T>(val value: T) : Result2<T>()

/** The call failed; the subclasses tell why. */
sealed class Failure<out T> : Result2<T>() {
    /** The service's message, for the kinds that carry one (ErrorResult); null for the others. */
    open val message: String? get() = null

    /** The HTTP status the failure came with; 0 where the kind carries none (all but ErrorResult). */
    open val httpCode: Int get() = 0
}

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
data class ErrorResult(override val message: String? = null, override val httpCode: Int = 0) : Failure<Nothing>()
