/*
 * Requests a Zoom access token through the ENS server and unpacks the Zoom reply that ENS relays.
 * The caller supplies the request body, and resolveUrl strips the ENS path so the call goes to the
 * server root. parseEnsResponse stores the ENS status and payload in fields. parseResponse reads
 * those fields, so it must run afterwards, and on status 0 it decodes the embedded Zoom reply into
 * zoomResponse. The ENS failure codes -1 to -4 are logged and turned into operation results by
 * mapStatusToResult.
 */
package com.jalvidor.pushnotification.ens.operations.endpoints

import android.util.Base64
import com.jalvidor.common.logging.LogTags
import com.jalvidor.pushnotification.ens.operations.ENSOperation
import com.jalvidor.pushnotification.ens.operations.model.ZoomErrorResponse
import com.jalvidor.pushnotification.ens.operations.model.ZoomResponseDTO
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.net.HttpURLConnection.HTTP_OK
import app.logging11.Logger2
import app.lifecycle.UiUtils
import v.k1_2
import app.zoom.ENSZoomAPIResponseDTO
import app.zoom.ENSZoomResponse

/**
 * ENS zoom/accesstoken operation.
 *
 */
class EnsZoomAccessTokenOperation(
    override val body: String,
    requestTimeout: Long
) : ENSOperation(requestTimeout) {

    /** Status codes used by the zoom access token operation */
    object StatusConstants {
        /** Success. */
        const val STATUS_SUCCESS = 0
    }

    /** ENS status codes of a failed request and the messages logged for them */
    companion object {
        const val ERROR_PREFIX = "ENS: Zoom Access token request failed : "

        const val UNINTENDED_CAUSE_CODE = -1
        const val UNINTENDED_CAUSE_MESSAGE = "${ERROR_PREFIX}unintended causes!"

        const val ENS_ERROR_CODE = -2
        const val ENS_ERROR_MESSAGE =
            "${ERROR_PREFIX}Error from ENS because of which no request was sent to Zoom."

        /* message: Request format is incorrect. */
        const val INVALID_REQUEST_CODE = -3
        const val INVALID_REQUEST_MESSAGE =
            "${ERROR_PREFIX}Invalid request. The request is not in expected format."

        const val CLIENT_ID_NOT_CONFIGURED_CODE = -4
        const val NONE_CODE = 0
        const val CLIENT_ID_NOT_CONFIGURED_MESSAGE =
            "${ERROR_PREFIX}Zoom ClientID sent in Mailer request is not configured in ENS."
    }

    val TAG = LogTags.prefixTag("ENSZoomAcsTknOpr")

    override val path = "zoom/accesstoken"

    override val method = "POST"

    override val isVersionSupported: Boolean
        get() = true

    /**
     * Blanks and trailing slashes are removed before the suffix is dropped, so "base/ens/ "
     * becomes "base/ens" and then "base/".
     */
    override fun resolveUrl(url: String): String {
        //have to remove the ens path from the ens url
        return url.trim().trimEnd('/').trim().removeSuffix("ens")
    }

    /**
     * Starts at Int.MIN_VALUE, which matches no handled code, so parseResponse returns -1 until
     * parseEnsResponse sets it.
     */
    @k1_2
    var status: Int = Int.MIN_VALUE

    @k1_2
    var tokenResponse: ENSZoomAPIResponseDTO? = null

    @k1_2
    var zoomResponse: ZoomResponseDTO? = null

    @k1_2
    override fun parseEnsResponse(responseJSON: String) {
        // An empty body or malformed JSON yields a placeholder with code Int.MIN_VALUE, so status
        // and tokenResponse are always assigned and later steps need no null checks.
        val response = try {
            if (responseJSON.isNotEmpty()) {
                Gson().fromJson(responseJSON, ENSZoomAPIResponseDTO::class.java)
            } else {
                //create a dummy one so that we dont have to handle null cases below
                ENSZoomAPIResponseDTO(Int.MIN_VALUE)
            }
        } catch (e: JsonParseException) {
            reportParseError(responseJSON, e)
            ENSZoomAPIResponseDTO(Int.MIN_VALUE)
        }
        status = response.responseCode
        tokenResponse = response
    }

    @k1_2
    //if status code is 200 read entire response else error message alone
    //extract the data here itself
    fun handleZoomResponse(ensZoomResponse: ENSZoomResponse) {
        //ens zoomResponse contains base64 encoded response as responseBody

        val bodyValue = ensZoomResponse?.responseBody
        // The relayed body is Base64 text, and decoding it as UTF-8 gives the Zoom JSON. A missing
        // body stays null.
        var ensResponseBodyValue = bodyValue?.let { Base64.decode(it, Base64.DEFAULT) }
            ?.let { String(it, Charsets.UTF_8) }

        // when status code is 200, the body is the response, otherwise it is parsed as an error
        zoomResponse = if (ensZoomResponse.httpStatusCode != HTTP_OK) {
            // Any non-200 reply is read as a ZoomErrorResponse. If that JSON is bad, the error is
            // logged, the raw body is logged only when debug logging is on, and the DTO carries a
            // null error.
            val errorResponse =
                try {
                    Gson().fromJson(
                        ensResponseBodyValue,
                        ZoomErrorResponse::class.java
                    )
                } catch (e: JsonParseException) {
                    Logger2.errorWithThrowable(
                        TAG,
                        e,
                        "ZOOM: access token response from ens has a bad json for zoom response"
                    )
                    Logger2.logIf(
                        UiUtils.isDebugLoggingEnabled(),
                        3,
                        TAG, "ZOOM response: " +
                            "httpStatusCode=${ensZoomResponse.httpStatusCode}" +
                            "\n" + ensResponseBodyValue
                    )
                    null
                }

            ZoomResponseDTO(
                ensZoomResponse.httpStatusCode,
                null,
                errorResponse
            )
        } else {
            // On 200 the decoded text is kept unparsed as the response body, with no error part.
            ZoomResponseDTO(ensZoomResponse.httpStatusCode, ensResponseBodyValue, null)
        }
    }

    override fun parseResponse(jsonResponse: String): Int {
        return when (status) {
            StatusConstants.STATUS_SUCCESS -> {
                // The Zoom reply is unpacked only on ENS success and only when one was relayed;
                // the result is 1 either way.
                tokenResponse?.zoomResponse?.let { handleZoomResponse(it) }
                1
            }

            else -> {
                Logger2.error(
                    TAG,
                    ERROR_PREFIX + "Unknown status code '$status'"
                )
                -1
            }
        }
    }

    /**
     * The decision uses the stored status field. The codes -1, -2, -3 and -4 log their message and
     * give -7, -8, -9 and -1, and every other value falls back to the base mapping of ensStatus.
     */
    override fun mapStatusToResult(ensStatus: Int): Int {
        return when (status) {
            UNINTENDED_CAUSE_CODE -> {
                Logger2.error(TAG, UNINTENDED_CAUSE_MESSAGE)
                -7
            }
            ENS_ERROR_CODE -> {
                Logger2.error(TAG, ENS_ERROR_MESSAGE)
                -8
            }

            INVALID_REQUEST_CODE -> {
                Logger2.error(TAG, INVALID_REQUEST_MESSAGE)
                -9
            }
            CLIENT_ID_NOT_CONFIGURED_CODE -> {
                Logger2.error(TAG, CLIENT_ID_NOT_CONFIGURED_MESSAGE)
                -1
            }
            else -> super.mapStatusToResult(ensStatus)
        }
    }
}
