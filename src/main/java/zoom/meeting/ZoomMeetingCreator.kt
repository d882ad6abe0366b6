/*
 * Creates online meetings through the Zoom REST API for an organizer and turns the reply into the
 * app's meeting-creation result. createMeeting first gets a token, then posts a JSON meeting
 * description to the user's meetings endpoint. On a 201 reply it reads the new meeting id, fetches
 * the invitation text with a GET, and wraps that text as HTML. Every HTTP call goes through
 * sendRequest, which retries once with a forced token refresh on a 401 and reduces the reply to a
 * ZoomResponse. mapResponse then turns status codes, rate-limit headers and missing fields into a
 * success or a specific failure reason.
 */
package zoom.meeting

import app.archive.HtmlToText
import app.contacts.DateFormats
import app.logging11.LogRedactor
import app.logging11.Logger2
import app.meeting.MeetingCreationFail
import app.meeting.MeetingCreationResult
import app.meeting.MeetingCreationSuccess
import app.meeting.MeetingCreator
import app.meeting.OnlineMeetingCreationDetails
import com.jalvidor.auth.AuthStatus
import com.jalvidor.common.logging.LogTags
import com.jalvidor.onlinemeeting.MeetingCreationFailureReason
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.Jsoup
import zoom.auth.TokenProvider
import zoom.auth.ZoomAuthResponse
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit

/**
 * Zoom implementation for service end point for creating zoom meetings
 */
class ZoomMeetingCreator(private val tokenProvider: TokenProvider) : MeetingCreator {
    /**
     * Shared state: createZoomMeeting sets it before sending anything, and sendRequest reads it
     * when it refreshes a token after a 401. It must therefore be set before sendRequest can meet
     * a 401. Creations that overlap on one instance share this value.
     */
    lateinit var organizerEmail: String
    override suspend fun createMeeting(meetingDetails: OnlineMeetingCreationDetails): MeetingCreationResult {
        return createZoomMeeting(meetingDetails)
    }

    /**
     * URL Request builder
     */
    @Suppress("unused", "UnusedPrivateMember")
    fun buildRequest(url: URL, body: String? = null, accessToken: String): Request {
        val requestBuilder = Request.Builder()
                .url(url)
                .addHeader("Content-Type", APPLICATION_JSON)
                .addHeader("Authorization", "Bearer $accessToken")
        // A null or empty body builds a GET request. Any other body is posted as UTF-8 JSON.
        when {
            body.isNullOrEmpty()        -> requestBuilder.get()
            else                        ->
                requestBuilder.post(body!!.toRequestBody("application/json; charset=utf-8".toMediaType()))
        }
        return requestBuilder.build()
    }

    /**
     * Implementation for zoom meeting creation and fetch invitation for user
     */
    @Suppress("ReturnCount")
    fun createZoomMeeting(meetingDetails: OnlineMeetingCreationDetails): MeetingCreationResult {
        // Stored first so that a 401 retry during either request of this creation refreshes the
        // token for the same organizer.
        organizerEmail = meetingDetails.organizerEmailAddress
        val tokenResponse = getAccessToken(organizerEmail)
        // Any status other than SUCCESS skips the network entirely. mapAuthStatus converts it, so
        // ENS_URL_IS_NOT_CONFIGURED becomes API_INIT_ERROR.
        if (tokenResponse.status == AuthStatus.SUCCESS) {
            // Resolves to BASE_URL followed by users/me/meetings. BASE_URL already ends in a
            // slash, so no separator is added before USERS_PATH.
            val url = URL(BASE_URL + USERS_PATH + "/" + ME + "/" + MEETINGS_PATH)

            val request = buildRequest(url, buildMeetingRequestBody(meetingDetails), tokenResponse.accessToken)
            val zoomAPIResponse = sendRequest(request)

            // Only 201 goes on to the invitation step. Any other code goes straight to
            // mapResponse, including 200, which then fails as invalid data because sendRequest
            // never fills meetingLink.
            return when (zoomAPIResponse.statusCode) {
                HttpURLConnection.HTTP_CREATED -> handleCreatedMeeting(zoomAPIResponse, meetingDetails, tokenResponse.accessToken)
                else                           -> mapResponse(zoomAPIResponse, meetingDetails)
            }
        } else {
            return MeetingCreationFail(mapAuthStatus(tokenResponse.status), meetingDetails.meetingType)
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun buildMeetingRequestBody(meetingDetails: OnlineMeetingCreationDetails): String {
        var requestBody: JSONObject = JSONObject()
        try {
            // Recurring meetings send type "3" and all others send "2", both as strings.
            requestBody.put(REQUEST_FIELD_TYPE, getMeetingType(meetingDetails))
            requestBody.put(REQUEST_FIELD_START_TIME, DateFormats.dateTimeFormat.format(meetingDetails.startTime.timeInMillis))
            // The duration is in whole minutes and truncated. A 10:00 to 10:45 span is 2,700,000
            // ms and sends 45, and a 90-second span sends 1.
            requestBody.put(REQUEST_FIELD_DURATION,
                    TimeUnit.MILLISECONDS.toMinutes(meetingDetails.endTime.timeInMillis - meetingDetails.startTime.timeInMillis))
            requestBody.put(REQUEST_BODY_TIMEZONE, meetingDetails.timezoneId)
        } catch (ex: JSONException) {
            Logger2.errorWithThrowable(LOG_TAG, ex, "Exception generating request " + LogRedactor.maskIfSensitive(requestBody.toString()))
        }
        Logger2.verbose(LOG_TAG, "Request body : $requestBody")
        return requestBody.toString()
    }

    @Suppress("ReturnCount")
    fun fetchInvitation(meetingId: String, accessToken: String): String? {
        // There is no users/me prefix here: the invitation is read from meetings/{id}/invitation
        // with a GET, because no body is given.
        val url = URL(BASE_URL + MEETINGS_PATH + "/" + meetingId + "/" + INVITATION_PATH)
        val request = buildRequest(url, accessToken = accessToken)
        val response = sendRequest(request)
        // A 200 with an empty body is handled like an error status and yields null.
        // handleCreatedMeeting reports that null as an invalid invitation.
        if (response.statusCode == HttpURLConnection.HTTP_OK && !response.meetingDetails.isNullOrEmpty()) {
            val inv = parseJsonField(response.meetingDetails, INVITATION_FIELD_KEY)
            Logger2.verbose(LOG_TAG, "Invitation details: " + LogRedactor.maskIfSensitive(inv))
            return inv
        } else {
            Logger2.warn(LOG_TAG, "Error fetching invitation ${response.statusCode} ${response.statusMessage}")
        }
        return null
    }
    fun getAccessToken(organizerEmail: String, forceRefresh: Boolean = false) : ZoomAuthResponse {
       return tokenProvider.authenticate(organizerEmail, forceRefresh)
    }

    private fun handleCreatedMeeting(response: ZoomResponse,
                                     meetingDetails: OnlineMeetingCreationDetails,
                                     accessToken: String                      ): MeetingCreationResult {
        // The id is read from the raw 201 body. If it is missing, the status stays 201 with no
        // details or link, so mapResponse passes its status checks and returns
        // API_ERROR_INVALID_DATA.
        val meetingId = parseJsonField(response.meetingDetails, MEETING_ID_FIELD_KEY)
        return when {
            meetingId.isNullOrEmpty() -> mapResponse(ZoomResponse(response.statusCode, "Invalid response"), meetingDetails)
            else                                        -> {
                Logger2.info(LOG_TAG, "New meeting id: $meetingId")
                val invitation = fetchInvitation(meetingId, accessToken)

                when {
                    invitation.isNullOrEmpty()  ->
                        mapResponse(ZoomResponse(response.statusCode, "Invalid invitation response"), meetingDetails)
                    else                                           -> {
                        // join_url is taken from the creation reply, not from the invitation
                        // reply.
                        val meetingLink = parseJsonField(response.meetingDetails, MEETING_LINK_FIELD_KEY)
                        val wrappedInvitation = buildInvitationHtml(invitation)
                        Logger2.info(LOG_TAG, "Meeting created successfully " + wrappedInvitation.length)
                        // On success the meetingDetails slot carries the wrapped invitation HTML
                        // instead of the raw JSON. mapResponse still requires meetingLink to be
                        // non-empty, so a reply without join_url fails as invalid data.
                        mapResponse(ZoomResponse(response.statusCode, response.statusMessage, wrappedInvitation, meetingLink), meetingDetails)
                    }
                }
            }
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private fun parseJsonField(json: String?, fieldName: String): String? {
        // Null or empty input is logged and returns null without parsing. A missing field makes
        // getString throw, which is caught and also returns null.
        return if (!json.isNullOrEmpty()) {
            try {
                JSONObject(json).getString(fieldName)
            } catch (ex: JSONException) {
                Logger2.errorWithThrowable(LOG_TAG, ex, "Exception parsing json for $fieldName")
                null
            }
        } else {
            Logger2.warn(LOG_TAG, "Invalid response $json")
            null
        }
    }

    private fun getMeetingType(meetingDetails: OnlineMeetingCreationDetails): String {
        return if (meetingDetails.isRecurring) {
            SCHEDULED_MEETING_TYPE
        } else {
            INSTANT_MEETING_TYPE
        }
    }

    /**
     * Each sendRequest builds a new client with 30-second connect and read timeouts.
     */
    fun createHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build()
    }

    private fun mapResponse(response: ZoomResponse,
                            mtDetails: OnlineMeetingCreationDetails): MeetingCreationResult {

        // Order matters: both 429 checks must come before the generic status check, which would
        // otherwise catch every 429. The header match ignores case, so "qps" counts as QPS. A 429
        // with no header or another value falls to API_ERROR_STATUS.
        if (response.statusCode == RATE_LIMIT_STATUS && response.rateLimitType.equals(DAILY_LIMIT_TYPE, true)) {
            val errorStatus = "Error: " + response.statusCode + " " + response.statusMessage
            Logger2.warn(LOG_TAG, "Daily rate limit reached. Error status: $errorStatus")
            return MeetingCreationFail(MeetingCreationFailureReason.API_DAILY_RATE_LIMIT_ERROR, mtDetails.meetingType)
        } else if (response.statusCode == RATE_LIMIT_STATUS && response.rateLimitType.equals(QPS_LIMIT_TYPE, true)) {
            val errorStatus = "Error: " + response.statusCode + " " + response.statusMessage
            Logger2.warn(LOG_TAG, "Per second rate limit reached. Error status: $errorStatus")
            return MeetingCreationFail(MeetingCreationFailureReason.API_PER_SECOND_RATE_LIMIT_ERROR, mtDetails.meetingType)
        } else if (response.statusCode !in listOf(HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_CREATED)) {
            val errorStatus = "Error: " + response.statusCode + " " + response.statusMessage
            Logger2.warn(LOG_TAG, "Error status: $errorStatus")

            return MeetingCreationFail(MeetingCreationFailureReason.API_ERROR_STATUS, mtDetails.meetingType)
        } else if (response.meetingDetails.isNullOrEmpty() || response.meetingLink.isNullOrEmpty()) {
            Logger2.warn(LOG_TAG, "Error invalid data: " + response.meetingDetails.isNullOrEmpty()
                    + " " + response.meetingLink.isNullOrEmpty())
            return MeetingCreationFail(MeetingCreationFailureReason.API_ERROR_INVALID_DATA, mtDetails.meetingType)
        } else {
            return MeetingCreationSuccess(response.meetingDetails, response.meetingLink, mtDetails.meetingType)
        }
    }

    /**
     * Implementation to execute the request
     */
    @Throws(IOException::class)
    fun executeRequest(client: OkHttpClient, request: Request): Response? {
        // execute blocks the calling thread until the reply arrives. An IOException propagates to
        // sendRequest, which catches it.
        val response = client.newCall(request).execute()
        return response
    }

    /**
     * AuthStatus values not listed here, SUCCESS included, map to AUTHENTICATION_FAILED.
     */
    fun mapAuthStatus(status: AuthStatus): MeetingCreationFailureReason {
        return when (status) {
            AuthStatus.ENS_URL_IS_NOT_CONFIGURED -> {
                MeetingCreationFailureReason.API_INIT_ERROR
            }
            AuthStatus.SERVER_ERROR -> {
                MeetingCreationFailureReason.UNKNOWN_ERROR
            }
            AuthStatus.ENS_SERVER_ERROR -> {
                MeetingCreationFailureReason.API_ERROR_STATUS
            }
            AuthStatus.ENS_INVALID_REQUEST -> {
                MeetingCreationFailureReason.API_ERROR_INVALID_DATA
            }
            else -> {
                MeetingCreationFailureReason.AUTHENTICATION_FAILED
            }
        }
    }

    // Read the response body for successful responses
    fun readResponseBody(response: Response?): String? {
        // A null response or any non-2xx code yields null, so error replies never carry a body
        // into ZoomResponse.
        if (response?.isSuccessful == true) {
            Logger2.verbose(LOG_TAG, "Response: $response")
            // string() consumes the body, so it can be read only once per response.
            return response.body!!.string()
        } else {
            Logger2.error(LOG_TAG, "Error response: " + response?.code + " " + response?.message)
            return null
        }
    }

    // Send request to client and parse the result
    @Suppress("TooGenericExceptionCaught")
    fun sendRequest(request: Request): ZoomResponse {
        val client = createHttpClient()
        try {
            var response = executeRequest(client, request)
            // The retry happens at most once. A second 401 is passed on as is and mapResponse
            // reports API_ERROR_STATUS.
            if (response?.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                Logger2.warn(LOG_TAG, "Unauthorized error for API call " + request.url.pathSegments[0] + ". Retry with new token")
                val valResp = getAccessToken(organizerEmail, true)

                if (valResp.status == AuthStatus.SUCCESS){
                    // header() replaces the old Authorization value instead of adding a second
                    // one.
                    val newReq = request.newBuilder().header("Authorization",
                            "Bearer " + valResp.accessToken).build()
                    response = executeRequest(client, newReq)
                }else{
                    // A failed refresh returns ERROR_STATUS_CODE without retrying. mapResponse
                    // maps that to API_ERROR_STATUS.
                    return ZoomResponse(ERROR_STATUS_CODE,"Error in fetching access token")
                }

            }

            // A null response skips this block and falls through to the generic -1 result below.
            response?.let{
                val body = readResponseBody(it)
                // Status code, message, body (or null) and the X-RateLimit-Type header are kept,
                // so mapResponse can tell daily limits from per-second limits.
                return ZoomResponse(it.code, it.message,  body, rateLimitType=it.header(RATE_LIMIT_HEADER))
            }
        } catch (ex: IOException) {
            Logger2.errorWithThrowable(LOG_TAG, ex, "Exception in API " + request.url.pathSegments[0])
        }
        // Also reached after an IOException, so callers always get a ZoomResponse and never an
        // exception from the network call.
        return ZoomResponse(ERROR_STATUS_CODE,"Error in calling Zoom API")
    }

    fun buildInvitationHtml(inv: String): String {
        val br11y_inv = inv.replace("iPhone one-tap :", "Phone one-tap :")
        // The match is greedy and runs from the first "Topic:" to the last "Join Zoom". A bare \n
        // breaks it, because "." excludes it and only the \r\n pair is allowed. For example,
        // "Topic: A\r\nTime: B\r\nJoin Zoom Meeting" becomes "Join Zoom Meeting".
        val htmlRegex = Regex("Topic:(.|\r\n)*Join Zoom")
        val textInvitation = HtmlToText.convert(htmlRegex.replace(br11y_inv,"Join Zoom"))

        // Jsoup reparses the converted text, and only the body's inner markup is kept for
        // wrapping.
        val invDoc = Jsoup.parse(textInvitation)
        val invMarkup = invDoc.body().html()
        // The invitation is wrapped in a div with WRAPPER_ID as its id attribute.
        return "<div id=\"" + WRAPPER_ID + "\">" + invMarkup + "</div>"
    }

    companion object {
        const val WRAPPER_ID = "boxer-zoom-wrapper"
        const val RATE_LIMIT_HEADER = "X-RateLimit-Type"
        const val DAILY_LIMIT_TYPE = "Daily-limit"
        const val QPS_LIMIT_TYPE = "QPS"
        private val LOG_TAG: String = LogTags.prefixTag("ZoomMeetingCrtr")
        private val TIMEOUT_SECONDS = 30L
        /**
         * Used for replies that never reached an HTTP status: a transport exception, a null
         * response or a failed token refresh.
         */
        val ERROR_STATUS_CODE = -1
        private val RATE_LIMIT_STATUS = 429
        val BASE_URL = "https://zoom.us/v2/"
        private val USERS_PATH = "users"
        private val MEETINGS_PATH = "meetings"
        private val INVITATION_PATH = "invitation"
        private const val ME = "me"
        private const val MEETING_ID_FIELD_KEY = "id"
        private const val MEETING_LINK_FIELD_KEY = "join_url"
        private const val INVITATION_FIELD_KEY = "invitation"
        private const val REQUEST_FIELD_TYPE = "type"
        private const val REQUEST_FIELD_START_TIME = "start_time"
        private const val REQUEST_FIELD_DURATION = "duration"
        private const val REQUEST_BODY_TIMEZONE = "timezone"
        val INSTANT_MEETING_TYPE = "2"
        val SCHEDULED_MEETING_TYPE = "3"
        private const val APPLICATION_JSON = "application/json"
    }

    /**
     * The reduced form of one HTTP reply. meetingDetails holds the raw body after sendRequest, and
     * holds the wrapped invitation HTML on success. meetingLink is filled only by
     * handleCreatedMeeting.
     */
    data class ZoomResponse(val statusCode: Int,
                            val statusMessage: String?,
                            val meetingDetails: String? = null,
                            val meetingLink: String? = null,
                            val rateLimitType: String? = null)
}
