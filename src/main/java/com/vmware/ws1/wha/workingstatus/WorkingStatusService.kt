package com.vmware.ws1.wha.workingstatus

import androidx.annotation.VisibleForTesting
import com.vmware.ws1.lorvemex.model.HttpStatusCode
import core.util.log.Logger
import hub.sdk.service.api.HttpResponse
import hub.sdk.service.api.ServiceManager
import java.util.regex.Pattern

private const val TAG = "WorkingStatusService"

class WorkingStatusService(private val cache: StatusCache? = null) : ServiceManager.Service(SERVICE_ID) {

    private val pattern = Pattern.compile(MAX_AGE_HEADER_REGEX, Pattern.MULTILINE or Pattern.CASE_INSENSITIVE)

    /**
     * The expiration comes from the Cache-Control max-age in seconds. With max-age=60 it is now +
     * 60_000 ms, and without a max-age it is now, so the next call fetches again.
     */
    @VisibleForTesting
    internal fun fetchWorkingStatus(forceFetch: Boolean, cached: WorkingStatus): WorkingStatus? = client
        .transmit(GetWorkingStatusMessage(forceFetch))
        .let { response ->
            val expiration = System.currentTimeMillis() + getResponseMaxAge(response) * 1_000
            when (response.statusCode()) {
                HttpStatusCode.OK -> response.body()?.let {
                    WorkingStatus(it.status, expiration)
                }
                // 304 keeps the cached status value with a fresh expiration. Other codes, or OK
                // without a body, give null.
                HttpStatusCode.NotModified -> WorkingStatus(cached.status, expiration)
                else -> null
            }
        }

    /**
     * All Cache-Control values are joined so that a max-age in any of them is found, and the first
     * match wins. A number too large for Long makes toLong throw.
     */
    @VisibleForTesting
    internal fun getResponseMaxAge(response: HttpResponse<*>): Long = response.headers()
        .filter { it.first.equals(CACHE_CONTROL_RESPONSE_HEADER_KEY, ignoreCase = true) }
        .map { it.second }
        .joinToString(", ")
        .let { pattern.matcher(it) }
        .let { matcher ->
            if (matcher.find() && matcher.groupCount() > 0) {
                matcher.group(1)?.toLong() ?: 0L
            } else {
                0L
            }
        }

    /**
     * Returns the working status of the worker.
     * Note: This may make a synchronous network call and hence should be invoked on a background thread.
     *
     * The cached status is returned while it is valid. Otherwise, or when [forceFetch] is true,
     * the status is requested from the server and, unless it is [Status.UNKNOWN], persisted in the cache.
     * If the request fails or yields [Status.UNKNOWN], the cached status is returned, or a
     * [Status.UNKNOWN] status when nothing is cached.
     *
     * @param forceFetch True to ignore the validity of the cached status and the cached ETag and request
     * the status from the server.
     *
     * @return A status of the worker.
     */
    fun getWorkingStatus(forceFetch: Boolean = false): WorkingStatus {
        Logger.debug(TAG, "getWorkingStatus() called with [$forceFetch]")

        // A missing cache acts like an empty one: UNKNOWN with expiration 0 is never valid, so a
        // fetch always follows.
        val cachedStatus = cache?.get() ?: WorkingStatus(Status.UNKNOWN)
        return when {
            forceFetch || !cachedStatus.isValid() -> {
                // UNKNOWN from the server is not persisted and falls back to the cached status, so
                // a known status is not overwritten.
                fetchWorkingStatus(forceFetch, cachedStatus)?.takeIf {
                    if (it.status != Status.UNKNOWN) {
                        cache?.persist(it)
                        true
                    } else {
                        false
                    }
                }
            }
            else -> null
        } ?: cachedStatus
    }

    companion object {
        const val SERVICE_ID = "working_status_service"

        private const val CACHE_CONTROL_RESPONSE_HEADER_KEY = "cache-control"
        private const val MAX_AGE_HEADER_REGEX = "max-age=(\\d+)"
    }
}
