package app.repo.mapping

import app.repo.result.BaseRepoResult
import app.repo.result.CacheExpiredRepoError
import app.repo.result.ConnectionRepoError
import app.repo.result.Empty
import app.repo.result.NetworkRepoError
import app.repo.result.RepoResult
import app.repo.result.SuccessRepoResult
import app.repo.result.TimeoutRepoError
import app.repo.result.TooManyRequestsResult
import app.repo.result.UnknownRepoError
import app.repo.result.ValidationRepoError
import results.ApiOfflineResult
import results.AuthFailedResult
import results.EmptyResult
import results.ErrorResult
import results.Failure
import results.ItemNotFoundResult
import results.Result2
import results.Success
import results.TimeoutResult
import java.net.HttpURLConnection

/**
 * A data source's result as the domain's [Result2]: the success keeps its value, a failure goes
 * through [toError].
 */
fun <T> toResult(result: BaseRepoResult<T>): Result2<T> = when (result) {
    is SuccessRepoResult -> Success(result.result)
    is RepoResult -> toError(result)
}

/**
 * A data source's failure as the domain's [Failure], kind for kind: no connection -> offline,
 * timeout -> timeout, nothing returned -> empty; an HTTP status (UnknownRepoError, as the Graph
 * requests' errorResult keeps it) of 404 -> item not found, 401 -> authentication failed, any other
 * -> an error with that code; the other failures an error with their message (and HTTP code when
 * their error code is one).
 */
fun toError(result: RepoResult<*>): Failure<Nothing> = when (result) {
    is ConnectionRepoError -> ApiOfflineResult
    is TimeoutRepoError -> TimeoutResult
    is Empty -> EmptyResult
    is UnknownRepoError -> when (result.httpError) {
        HttpURLConnection.HTTP_NOT_FOUND -> ItemNotFoundResult
        HttpURLConnection.HTTP_UNAUTHORIZED -> AuthFailedResult
        else -> ErrorResult(httpCode = result.httpError)
    }
    is TooManyRequestsResult -> ErrorResult(httpCode = 429)
    is NetworkRepoError, is ValidationRepoError, is CacheExpiredRepoError ->
        ErrorResult(result.errorMessage, result.errorCode?.toIntOrNull() ?: 0)
}
