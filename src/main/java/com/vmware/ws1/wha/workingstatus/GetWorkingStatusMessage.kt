/*
 * Builds a GET request for the current user's working status and turns the response body into a
 * WorkingStatus. A missing, empty or malformed body yields null, so callers see no status rather
 * than an exception.
 */
package com.vmware.ws1.wha.workingstatus

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.vmware.ws1.lorvemex.Method
import core.util.log.Logger
import hub.sdk.service.api.HttpRequest

private const val TAG = "GetWorkingStatusMessage"
private const val PATH = "/ws1workflows/api/v1/users/current/working-status"

internal class GetWorkingStatusMessage(private val forceFetch: Boolean, private val gson: Gson = Gson()) : HttpRequest<WorkingStatus> {
    override fun method(): Method = Method.GET

    override fun path(): String = PATH

    /**
     * A JsonSyntaxException is logged and mapped to null, the same result as an empty body.
     */
    override fun processResponse(data: ByteArray?): WorkingStatus? = try {
        if (data != null && data.isNotEmpty()) {
            gson.fromJson(String(data), WorkingStatus::class.java)
        } else {
            null
        }
    } catch (e1: JsonSyntaxException) {
        Logger.error(TAG, "Invalid json format in the response", e1)
        null
    }

    /**
     * When forceFetch is true, the cached ETag is not sent, so the server cannot answer with a
     * not-modified reply.
     */
    override fun setETag(): Boolean = if (forceFetch) {
        // If it's a forceFetch then we should ignore the cached etag
        false
    } else {
        super.setETag()
    }
}
