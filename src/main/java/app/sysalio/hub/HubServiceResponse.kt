/*
 * Holds a hub call's status code with optional body, multi-valued headers and error.
 */
package app.sysalio.hub

import com.ws1.lorvemex.model.HttpStatusCode

data class HubServiceResponse<T>(
        val statusCode: HttpStatusCode,
        val body: T? = null,
        val headers: Set<Pair<String, Set<String>>> = emptySet(),
        val error: Throwable? = null
)
