package msgraph.request

import app.repo.result.BaseRepoResult
import app.repo.result.NetworkRepoError
import app.repo.result.TimeoutRepoError
import app.repo.result.UnknownRepoError
import java.io.IOException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import logging.Logger2
import kotlin.coroutines.cancellation.CancellationException

/**
 * Root of the Graph requests (SDK, OkHttp, batch and upload requests).
 *
 * [executeWithTimeout] runs a call under a wall-clock deadline and turns its failures into the
 * app.repo.result failure types: a timeout -> [TimeoutRepoError], an [IOException] ->
 * [NetworkRepoError] with the exception's message, any other exception -> [UnknownRepoError].
 * A cancellation other than the timeout is rethrown.
 */
abstract class BaseUploadRequest<T, R> {

    abstract val log: Logger2

    /** The request's name, as each request gives it. */
    abstract val requestName: String

    protected suspend fun executeWithTimeout(
        call: suspend () -> BaseRepoResult<R>,
        timeoutMillis: Long = 30_000L
    ): BaseRepoResult<R> =
        try {
            withTimeout(timeoutMillis) { call() }
        } catch (e: TimeoutCancellationException) {
            TimeoutRepoError()
        } catch (e: CancellationException) {
            throw e
        } catch (e: IOException) {
            NetworkRepoError(errorMessage = e.message)
        } catch (e: Exception) {
            UnknownRepoError()
        }

    /** The failure for an HTTP status: UnknownRepoError holds the status. */
    protected fun <V> errorResult(code: Int): BaseRepoResult<V> = UnknownRepoError(httpError = code)
}
