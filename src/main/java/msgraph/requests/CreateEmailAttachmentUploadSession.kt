/*
 * Uploads a large email attachment to Graph in three stages. A POST creates an upload session on
 * the message, uploadChunks then sends the request's stream to the session URL in pieces of
 * chunkSize bytes, and the id from the finalize response is decoded and returned. request runs all
 * of this inside executeWithTimeout. A missing uploadUrl or stream ends the upload as a
 * NetworkRepoError. If the chunk stage throws, the session is deleted before the exception is
 * rethrown, and once that stage is entered the stream is closed whatever the outcome.
 */
package msgraph.requests

import com.microsoft.graph.models.AttachmentType
import com.microsoft.graph.models.odataerrors.ODataError
import com.microsoft.kiota.ApiException
import tordemex.MSGraphCustomApiException
import msgraph.request.BaseUploadRequest
import msgraph.request.logForbidden
import msgraph.request.cleanupUploadSession
import msgraph.request.uploadChunks
import okhttp3.OkHttpClient
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import com.microsoft.graph.serviceclient.GraphServiceClient
import logging.Logger2
import mail.request.AddEmailAttachmentRequestModel
import mail.request.AttachmentSessionUploadDataModel
import app.repo.result.BaseRepoResult
import app.repo.result.NetworkRepoError
import app.repo.result.SuccessRepoResult
import com.microsoft.graph.models.AttachmentItem
import com.microsoft.graph.models.UploadSession
import graphutils.fromUrlSafeBase64
import graphutils.toUrlSafeBase64

/**
 * Large-attachment upload for Graph email: creates an attachment upload
 * session on the message, uploads the bytes in chunks and returns the
 * finalized attachment id. On failure the upload session is deleted; the
 * input stream is always closed.
 *
 * The [request] entry runs the upload under a timeout.
 */
class CreateEmailAttachmentUploadSession(
    override val log: Logger2,
    private val chunkSize: Int = CHUNK_SIZE,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseUploadRequest<AddEmailAttachmentRequestModel, String>() {

    override val requestName: String
        get() = "MailCreateEmailAttachmentUploadSession"

    companion object {
        const val logTag = "MailAddAttBig"
        // Step names reported when a request of the upload fails.
        const val CREATE_SESSION_STEP = "createUploadSession POST"
        const val UPLOAD_CHUNK_STEP = "chunk PUT"
        // 5 MiB per chunk
        const val CHUNK_SIZE: Int = 5242880
        // 5 minutes
        const val TIMEOUT_MS: Long = 300000L
    }

    /**
     * Wraps internalRequest in executeWithTimeout with TIMEOUT_MS, 300000 ms. What happens on
     * expiry, or when internalRequest throws, is decided by executeWithTimeout.
     */
    suspend fun request(
        graphClient: GraphServiceClient,
        okHttpClient: OkHttpClient,
        requestModel: AddEmailAttachmentRequestModel
    ): BaseRepoResult<String> =
        executeWithTimeout({
            internalRequest(graphClient, okHttpClient, requestModel)
        }, TIMEOUT_MS)

    /**
     * Describes the upload as a File attachment with the model's display name, size and MIME type,
     * then posts it for the message under the login account. The message id is sent URL-safe
     * base64 encoded, and a null response is turned into MSGraphCustomApiException with status 0.
     */
    fun createUploadSession(
        graphClient: GraphServiceClient,
        requestModel: AddEmailAttachmentRequestModel
    ): UploadSession {
        val body = com.microsoft.graph.users.item.messages.item.attachments.createuploadsession.CreateUploadSessionPostRequestBody()
        val attachmentItem = AttachmentItem().apply {
            setAttachmentType(AttachmentType.File)
            setName(requestModel.displayName)
            setSize(requestModel.sizeBytes)
            setContentType(requestModel.mimeType)
        }
        body.setAttachmentItem(attachmentItem)
        try {
            return graphClient
                .users()
                .byUserId(requestModel.loginAccountEmail)
                .messages()
                .byMessageId(requestModel.messageId.toUrlSafeBase64())
                .attachments()
                .createUploadSession()
                .post(body)
                ?: throw MSGraphCustomApiException(0, "createUploadSession returned null")
        } catch (e: ApiException) {
            // Graph API failures are logged with the HTTP status and, when the exception is an
            // ODataError, its Graph error code. They are then rethrown unchanged, so the caller
            // still sees the original exception.
            logForbidden(
                log = log,
                logTag = logTag,
                entityLabel = "mail",
                containerLabel = "mailboxes",
                stage = CREATE_SESSION_STEP,
                statusCode = e.responseStatusCode,
                graphCode = (e as? ODataError)?.error?.code
            )
            throw e
        }
    }

    /**
     * Runs the stages in order: session, stream check, chunk upload, then id extraction. Only
     * exceptions from the chunk stage reach the cleanup DELETE; a failure in createUploadSession
     * propagates before any session URL exists.
     */
    private suspend fun internalRequest(
        graphClient: GraphServiceClient,
        okHttpClient: OkHttpClient,
        requestModel: AddEmailAttachmentRequestModel
    ): BaseRepoResult<String> {
        log.info(
            logTag,
            "Starting upload session for message=${log.redact(requestModel.messageId)} size=${requestModel.sizeBytes}"
        )

        // --- Step 1: create the upload session ------------------------------
        val session = createUploadSession(graphClient, requestModel)
        val uploadUrl = session.uploadUrl

        // A null or blank URL stops the upload before any bytes are read, because every chunk is
        // sent to this URL.
        if (uploadUrl.isNullOrBlank()) {
            log.warn(logTag, "createUploadSession returned no uploadUrl")
            return NetworkRepoError(errorMessage = "createUploadSession returned no uploadUrl")
        }

        // --- Step 2: stream the bytes through the chunked upload --------------
        val stream = requestModel.inputStream
            ?: run {
                // This path only reads bytes from the stream, so without one nothing can be
                // uploaded and an error is returned instead.
                log.warn(logTag, "Upload-session path requires an InputStream but none was provided")
                return NetworkRepoError(errorMessage = "Upload-session path requires an InputStream but none was provided")
            }

        // Bundles what uploadChunks needs: the target URL, the byte source, the declared total
        // size and the per-chunk size, which defaults to CHUNK_SIZE, 5242880 bytes.
        val sessionData = AttachmentSessionUploadDataModel(
            uploadUrl = uploadUrl,
            stream = stream,
            totalSize = requestModel.sizeBytes,
            chunkBytes = chunkSize
        )

        try {
            // onNonSuccessStatus reports each failed chunk status through logForbidden, with no error code.
            val attachmentInfo = uploadChunks(
                log = log,
                logTag = logTag,
                okHttpClient = okHttpClient,
                attachmentSessionUploadDataModel = sessionData,
                ioDispatcher = ioDispatcher,
                onNonSuccessStatus = { status ->
                    logForbidden(
                        log = log,
                        logTag = logTag,
                        entityLabel = "mail",
                        containerLabel = "mailboxes",
                        stage = UPLOAD_CHUNK_STEP,
                        statusCode = status,
                        graphCode = null
                    )
                }
            )

            // Prefer the attachment id; fall back to the id.
            val id = attachmentInfo.attachmentId?.takeIf { it.isNotBlank() }
                ?: attachmentInfo.id

            // Example: attachmentId "" and id "abc" give "abc". attachmentId null and id null, or
            // both blank, give NetworkRepoError.
            return if (id.isNullOrBlank()) {
                val msg = "Chunked upload finalize returned no id (messageId=${log.redact(requestModel.messageId)})"
                log.warn(logTag, msg)
                NetworkRepoError(errorMessage = msg)
            } else {
                // The id is decoded with fromUrlSafeBase64, the counterpart of the toUrlSafeBase64
                // applied to outgoing message ids.
                SuccessRepoResult(id.fromUrlSafeBase64())
            }
        } catch (e: Exception) {
            // Catches every Exception from the chunk stage, Kotlin's CancellationException
            // included. It deletes the session at uploadUrl and then rethrows, so the failure
            // still reaches the caller.
            log.error(logTag, "Chunked upload failed; issuing cleanup DELETE: ${e.message}", e)
            cleanupUploadSession(
                log = log,
                logTag = logTag,
                okHttpClient = okHttpClient,
                uploadUrl = uploadUrl,
                ioDispatcher = ioDispatcher
            )
            throw e
        } finally {
            // A failure to close the stream is only logged, so it cannot replace the returned
            // result or the exception being rethrown.
            try {
                stream.close()
            } catch (error: Throwable) {
                log.error(logTag, "Failed to close attachment InputStream: ${error.message}")
            }
        }
    }

}
