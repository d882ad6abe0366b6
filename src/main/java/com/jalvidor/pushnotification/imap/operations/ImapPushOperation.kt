/*
 * Shared base for the push back-end calls: subclasses supply the method, path, params or body and
 * their own parseResponse, while this class builds the client and screens every reply.
 * processResponse reads an optional "error" field first, then hands the raw JSON to parseResponse
 * only when both checks pass; otherwise it logs and returns -1.
 */
package com.jalvidor.pushnotification.imap.operations

import annotations.Keep
import api.ApiClient
import api.ApiOperation
import com.google.gson.Gson
import com.google.gson.JsonParseException
import logging.Logger
import app.push.BoxerApiClient
import com.google.gson.annotations.SerializedName

/**
 * Base class for all of the IMAP push notification related API calls.
 */
abstract class ImapPushOperation: ApiOperation() {
    override fun createClient(): ApiClient? {
        return BoxerApiClient("", "")
    }

    override fun processResponse(statusCode: Int, jsonResponse: String): Int {
        var errorMsg = ""
        var response: GenericResponse ?= null
        try {
            // A body that is not valid JSON leaves response null, so errorMsg stays empty and the
            // status code alone decides.
            response = Gson().fromJson(jsonResponse, GenericResponse::class.java)
        } catch (e: JsonParseException){
            Logger.verboseWithThrowable(ImapPushLogTags.logTag, e,
                    "Missing generic error value in imap push response." )
        }
        if(null != response) {
            errorMsg = response.errorMessage ?: ""
        }
        // Example: status 200 with {"error":"x"} returns -1, while 204 with no error field goes to
        // parseResponse.
        if (statusCode >= 200 && statusCode < 300 && errorMsg.isEmpty()) {
            return parseResponse(jsonResponse)
        } else {
            Logger.error(ImapPushLogTags.logTag,
                    "Request to ${path()} failed with http status: $statusCode and errorMsg: $errorMsg")
            return -1
        }
    }

    override fun requiresAuth(): Boolean = true


    /**
     * Its return value becomes processResponse's result, so it is reached only for a 2xx reply
     * with empty error text.
     */
    abstract fun parseResponse(jsonResponse: String): Int

    /**
     * Response object that is expected to be included in the responses returned by
     * all of the IMAP push API calls.
     */
    @Keep
    data class GenericResponse(@SerializedName("error") val errorMessage: String? = null){

        override fun toString(): String {
            return "ImapGenericResponse(errMsg=$errorMessage)"
        }
    }
}
