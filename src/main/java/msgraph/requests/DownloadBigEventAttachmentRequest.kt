package msgraph.requests

import java.io.InputStream
import tordemex.MSGraphCustomApiException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import msgraph.request.MSGraphOkHttpBaseRequest
import msgraph.auth.UrlProvider
import mail.request.DownloadEventAttContentRequestModel
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import logging.Logger2
import graphutils.toUrlSafeBase64

/**
 * Downloads large event attachment content as a streaming InputStream via OkHttp.
 *
 * Streams content directly instead of holding it in memory. Includes timeout handling for large downloads.
 *
 * @param statusCallback Optional callback for download progress
 * @param fallbackLength Size used for progress when the response reports no content length
 */
class DownloadBigEventAttachmentRequest(
    log: Logger2,
    urlProvider: UrlProvider,
    private val statusCallback: ((Int) -> Unit)? = null,
    private val fallbackLength: Long = 0,
) : MSGraphOkHttpBaseRequest<DownloadEventAttContentRequestModel, InputStream>(
    log = log,
    urlProvider = urlProvider,
) {
    override val requestName: String = "DownloadBigEventAttachment"

    override fun buildRequest(requestModel: DownloadEventAttContentRequestModel): Request {
        val baseUrl = resolveBaseUrl(requestModel.accountEmail)
        // If the owner is the account itself, the /me path is used. Otherwise the owner address
        // goes unencoded into the /users/ segment.
        val graphPath =
            if (requestModel.calendarOwnerEmail == requestModel.accountEmail) {
                "$baseUrl/me"
            } else {
                "$baseUrl/users/${requestModel.calendarOwnerEmail}"
            }
        // Both ids pass through toUrlSafeBase64. The trailing $value segment asks for the raw
        // bytes instead of the attachment JSON.
        val resourcePath =
            "$graphPath/events/${requestModel.eventServerId.toUrlSafeBase64()}" +
                "/attachments/${requestModel.attachmentServerId.toUrlSafeBase64()}/\$value"
        return Request
            .Builder()
            .url(resourcePath)
            .build()
    }

    /**
     * contentLength() is -1 when unknown. Both -1 and 0 fall back to fallbackLength; for example,
     * with no header and fallbackLength 4_096, progress uses 4_096.
     */
    override fun parseResponse(response: Response): BaseRepoResult<InputStream> {
        // Prefer the content-length header, fall back to the known attachment size
        val contentLength = response.body!!.contentLength().takeIf { it > 0 } ?: fallbackLength
        // The response is not closed here; it stays open behind the returned stream.
        val stream = DownloadProgressInputStream(response.body!!.byteStream(), response, contentLength, statusCallback)
        return SuccessRepoResult(stream)
    }

    /**
     * The blocking download runs under downloadTimeoutMillis, which is 300_000 ms, or 5 minutes.
     */
    suspend fun requestWithDownloadTimeout(
        client: OkHttpClient,
        requestModel: DownloadEventAttContentRequestModel,
    ): BaseRepoResult<InputStream> =
        executeWithTimeout({ executeDownload(client, requestModel) }, downloadTimeoutMillis)

    fun executeDownload(
        client: OkHttpClient,
        requestModel: DownloadEventAttContentRequestModel,
    ): BaseRepoResult<InputStream> {
        // execute() blocks the calling thread.
        val response = client.newCall(buildRequest(requestModel)).execute()
        try {
            // Any non-2xx status becomes MSGraphCustomApiException carrying the status code and
            // message.
            if (!response.isSuccessful) {
                throw MSGraphCustomApiException(response.code, response.message)
            }
            // On success the returned stream owns the response
            return parseResponse(response)
        } catch (e: Exception) {
            // The response is closed only on failure, including a throw from parseResponse, and
            // the same exception is rethrown.
            response.close()
            throw e
        }
    }

    companion object {
        // Generous timeout for large attachments
        const val downloadTimeoutMillis = 300_000L
    }
}
