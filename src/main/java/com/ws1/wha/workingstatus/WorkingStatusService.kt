package com.ws1.wha.workingstatus

import annotations.Keep
import com.ws1.lorvemex.Client
import com.ws1.lorvemex.HubService
import com.ws1.lorvemex.model.HttpStatusCode
import app.ComponentMarker
import app.sysalio.hub.HubServiceResponse
import logging.Logger
import java.util.regex.Pattern

/**
 * Service providing the current WHA worker status. Requests are sent through the Hub Services client.
 * Default status on the start is [Status.UNKNOWN]
 * Cached status is used if available and valid. If not, request to hub is performed.
 *
 * @property cache an instance of [StatusCache] interface for caching WHA worker current status, with ability for persistance
 */
@ComponentMarker
open class WorkingStatusService(private val cache: StatusCache? = null) : HubService.SimpleHubService(SERVICE_ID) {

    companion object {
        const val SERVICE_ID = "working_status_service"
        private const val MAX_AGE_HEADER_REGEX = "max-age=(\\d+)"
        private const val CACHE_CONTROL_RESPONSE_HEADER_KEY = "cache-control"
    }

    /**
     * Case-insensitive, so "Max-Age=60" also matches.
     */
    private val pattern: Pattern = Pattern.compile(MAX_AGE_HEADER_REGEX, Pattern.CASE_INSENSITIVE or Pattern.MULTILINE)

    /**
     * Provides DC working status. Accepted forcing of new request.
     * It also refreshes cache if previous one is not valid.
     * @param forceRefresh parameter for forcing current cache refresh
     * @return [WorkingStatusResponse] fetched from server, or the cached one if no usable status was fetched
     */
    open fun getWorkingStatus(forceRefresh: Boolean = false): WorkingStatusResponse {
        Logger.debug("WorkingStatusSrv", "Get Working Status with [$forceRefresh]")

        // With no cache or no cached entry, an UNKNOWN status is the fallback and the base for a
        // 304 reply.
        val cachedStatus = this.cache?.get()
                ?: WorkingStatusResponse(Status.UNKNOWN)

        return if (forceRefresh || cachedStatus.isValid().not()) {
            val newStatus: WorkingStatusResponse? = fetchWorkingStatus(forceRefresh, cachedStatus)

            // A fetched UNKNOWN status is neither persisted nor returned. The cached status is
            // returned instead.
            if (newStatus?.takeIf { it.status != Status.UNKNOWN }?.also { cache?.persist(it) } != null ) {
                newStatus
            } else cachedStatus
        } else cachedStatus
    }

    @Keep
    internal open fun fetchWorkingStatus(force: Boolean, cachedStatus: WorkingStatusResponse): WorkingStatusResponse? {
        val response = client.send(GetWorkingStatusMessage(force))

        // Seconds to milliseconds, for example max-age=300 gives 300000. With no max-age this is
        // 0, so the expiration is the current time.
        val maxAge = getResponseMaxAge(response) * 1000
        val nextTimeToRefresh = System.currentTimeMillis() + maxAge

        Logger.info("WorkingStatusSrv", "Next interval is after " + nextTimeToRefresh + " " + (response.bodyValue?.status == Status.WORKING) + " " + response.bodyValue?.processing )

        // Any other status code gives null, and the caller then returns the cached status.
        return when (response.statusCodeValue) {
            HttpStatusCode.OK -> response.bodyValue?.let { body -> WorkingStatusResponse(body.status, body.processing, nextTimeToRefresh) }
            // On 304, the cached status and processing flag are kept and only the expiration is
            // moved forward.
            HttpStatusCode.NotModified -> WorkingStatusResponse(cachedStatus.status, cachedStatus.processing, nextTimeToRefresh)
            else -> null
        }
    }

    /**
     * Reads the max-age value (in seconds) from the Cache-Control response headers, 0 if absent
     */
    @Keep
    internal open fun getResponseMaxAge(response: HubServiceResponse<*>): Long {
        // Several Cache-Control headers are joined, so the first max-age among them wins. For
        // example, "no-cache, max-age=60" gives 60.
        val stringToMatch = response.headerSet.filter { (headerKey, _) -> headerKey.equals(CACHE_CONTROL_RESPONSE_HEADER_KEY, ignoreCase = true) }.map { it.second }.joinToString(", ")
        val matcher = pattern.matcher(stringToMatch)
        return if (matcher.find() && matcher.groupCount() > 0) matcher.group(1)?.toLong() ?: 0 else 0L
    }

}
