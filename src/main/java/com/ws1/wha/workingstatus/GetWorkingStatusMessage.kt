/*
 * Describes a GET request for the current user's working status, passing forceFetch as
 * refreshCache, and parses the JSON reply into a WorkingStatusResponse.
 */
package com.ws1.wha.workingstatus

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.ws1.lorvemex.Method
import hub.HttpRequest
import logging.Logger

internal class GetWorkingStatusMessage(
        private val forceFetch: Boolean,
        private val gson: Gson = Gson()
) : HttpRequest<WorkingStatusResponse> {

    val path: String
        get() = "/ws1workflows/api/v1/users/current/working-status?refreshCache=" + this.forceFetch

    override fun path() = path

    override fun method() = Method.GET

    /**
     * A forced fetch turns ETag handling off; otherwise the interface default applies.
     */
    override fun setETag() = if (forceFetch) false else super.setETag()

    override fun processResponse(bytes: ByteArray?): WorkingStatusResponse? =
            try {
                // Null or empty bodies give null unparsed; malformed JSON is logged and gives
                // null.
                bytes?.takeIf { it.isNotEmpty() }?.let { gson.fromJson(it.toString(Charsets.UTF_8), WorkingStatusResponse::class.java) }
            } catch (ex: JsonSyntaxException) {
                Logger.warn("GetWorkingStatusMsg", "Invalid json format in the response", ex)
                null
            }

}
