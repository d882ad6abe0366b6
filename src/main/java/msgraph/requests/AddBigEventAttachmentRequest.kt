/*
 * Uploads a large file to a calendar event's attachments in two stages: a Graph SDK
 * createUploadSession POST that returns an upload URL, then chunked transfers to that URL through
 * uploadChunks on the supplied OkHttpClient. request runs internalRequest inside
 * executeWithTimeout, so session creation and every chunk share one 300000 ms limit. If no upload
 * URL comes back, internalRequest returns a NetworkRepoError without touching the stream. Once
 * chunking starts, a failure calls cleanupUploadSession with the URL and rethrows, and the input
 * stream is closed whether chunking succeeds or fails.
 */
package msgraph.requests

import com.microsoft.graph.models.AttachmentType
import com.microsoft.graph.models.odataerrors.ODataError
import com.microsoft.kiota.ApiException
import tordemex.MSGraphCustomApiException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import mail.request.AddEventAttachmentNTWDSRequest
import mail.request.AttachmentSessionUploadDataModel
import msgraph.request.BaseUploadRequest
import msgraph.request.cleanupUploadSession
import msgraph.request.logForbidden
import msgraph.request.uploadChunks
import graphutils.toUrlSafeBase64
import okhttp3.OkHttpClient
import app.mail.AttachmentRM as AttachmentUploadResult
import logging.Logger2
import app.repo.result.BaseRepoResult
import app.repo.result.NetworkRepoError
import app.repo.result.SuccessRepoResult
import com.microsoft.graph.models.AttachmentItem
import com.microsoft.graph.models.UploadSession

/**
 * Uploads a large file attachment to a calendar event through an upload session.
 *
 * The chunked transfer itself is done by [uploadChunks]; this class only handles the
 * event-specific bits (URL composition, error tags, timeout, success-model mapping).
 */
class AddBigEventAttachmentRequest(
    override val log: Logger2,
    private val chunkSize: Int = DEFAULT_CHUNK_SIZE,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseUploadRequest<AddEventAttachmentNTWDSRequest, AttachmentUploadResult>() {

    companion object {
        const val LOG_TAG = "MSGAddEvtAttBig"
        /**
         * 5242880 bytes is 5 * 1024 * 1024, the chunk length handed to uploadChunks when no
         * chunkSize is given.
         */
        const val DEFAULT_CHUNK_SIZE = 5242880
        // 5 minutes for the whole upload
        const val TIMEOUT_MS = 300000L
        /**
         * Operation labels passed to logForbidden so its log entries say whether the session POST
         * or a chunk PUT was refused.
         */
        const val CREATE_SESSION_OP = "createUploadSession POST"
        const val CHUNK_PUT_OP = "chunk PUT"
    }

    override val requestName = "AddBigEventAttachment"

    /**
     * Creates an upload session for large file attachments
     * [returns a URL that you can upload the attachment file contents to]
     */
    private fun createUploadSession(
        graphClient: com.microsoft.graph.serviceclient.GraphServiceClient,
        request: AddEventAttachmentNTWDSRequest
    ): UploadSession {
        val requestBody = com.microsoft.graph.users.item.events.item.attachments.createuploadsession.CreateUploadSessionPostRequestBody()
        val attachmentItem = AttachmentItem().apply {
            setAttachmentType(AttachmentType.File)
            setName(request.displayName)
            setSize(request.sizeBytes)
            setContentType(request.mimeType)
        }
        requestBody.setAttachmentItem(attachmentItem)
        // A non-blank calendarOwnerEmail targets /users/{owner}/events; null, empty or
        // whitespace-only such as "  " falls back to /me/events.
        val reqBuilder = request.calendarOwnerEmail.takeIf { !it.isNullOrBlank() }?.let { ownerEmail ->
            graphClient
                .users() // Users
                .byUserId(ownerEmail)
                .events() // Events
        } ?: graphClient
            .me() // Me
            .events() // Events

        try {
            // The event id is encoded with toUrlSafeBase64 before it goes into the path, and a
            // null POST response becomes MSGraphCustomApiException with code 0, so this method
            // never returns null.
            return (reqBuilder
                .byEventId(request.eventServerId.toUrlSafeBase64()) // Event by id
                .attachments() // Attachments
                .createUploadSession() // CreateUploadSession
                .post(requestBody)
                ?: throw MSGraphCustomApiException(0,"createUploadSession returned null"))
        } catch (e: ApiException) {
            // The OData error code is passed only when the ApiException is an ODataError,
            // otherwise null; the exception is rethrown unchanged for the caller.
            logForbidden(log, LOG_TAG, "event", "calendars", CREATE_SESSION_OP, e.responseStatusCode, (e as? ODataError)?.error?.code)
            throw e
        }
    }

    // Chunked upload happens in two stages:
    // 1. createUploadSession -> returns a temporary upload URL
    // 2. Split the attachment file into chunks of chunkSize bytes and upload them
    private suspend fun internalRequest(
        ntw: com.microsoft.graph.serviceclient.GraphServiceClient,
        okHttpClient: OkHttpClient,
        arg: AddEventAttachmentNTWDSRequest
    ): BaseRepoResult<AttachmentUploadResult> {
        log.info(
            LOG_TAG,
            "Starting upload session for event=${log.redact(arg.eventServerId)} size=${arg.sizeBytes}"
        )

        val uploadSession = createUploadSession(ntw, arg)
        val uploadUrl = uploadSession.uploadUrl
        // A missing URL is reported as a result rather than thrown, and no cleanup runs because
        // there is no session URL to clean up.
        if (uploadUrl.isNullOrBlank()) {
            log.warn(LOG_TAG, "createUploadSession returned no uploadUrl")
            return NetworkRepoError(errorMessage = "createUploadSession returned no uploadUrl")
        }

        val stream = arg.inputStream
        val sessionUploadDataModel = AttachmentSessionUploadDataModel(
            uploadUrl = uploadUrl,
            stream = stream,
            totalSize = arg.sizeBytes,
            chunkBytes = chunkSize
        )

        try {
            // Chunk failures reach logForbidden with only the HTTP status and a null error code,
            // because this callback receives a status and nothing else.
            val result = uploadChunks(
            log = log,
            logTag = LOG_TAG,
            okHttpClient = okHttpClient,
            attachmentSessionUploadDataModel = sessionUploadDataModel,
            ioDispatcher = ioDispatcher,
            onNonSuccessStatus = { status -> logForbidden(log, LOG_TAG, "event", "calendars", CHUNK_PUT_OP, status, null) }
        )

            // Fields are copied from the chunk upload result; lastModifiedDateTime is always null
            // here.
            return SuccessRepoResult(
                result = AttachmentUploadResult(
                    id = result.id,
                    name = result.name,
                    contentType = result.contentType,
                    size = result.size,
                    isInline = result.isInline,
                    lastModifiedDateTime = null)
            )

        } catch (e: Exception) {
            log.error(LOG_TAG, "Chunked upload failed; issuing cleanup DELETE: ${e.message}", e)
            // Cleanup runs before the rethrow so the session opened by createUploadSession is
            // passed to cleanupUploadSession on every failure in the chunk stage.
            cleanupUploadSession(log, LOG_TAG, okHttpClient, uploadUrl, ioDispatcher)
            throw e
        } finally {
            // Close errors are logged at debug and swallowed, so they never replace the success
            // result or the exception already being thrown.
            runCatching { stream.close() }.exceptionOrNull()?.let {
                log.debug(LOG_TAG, "Failed to close attachment InputStream: ${it.message}")
            }
        }
    }

    suspend fun request(
        ntw: com.microsoft.graph.serviceclient.GraphServiceClient,
        okHttpClient: OkHttpClient,
        arg: AddEventAttachmentNTWDSRequest
    ): BaseRepoResult<AttachmentUploadResult> {
        return executeWithTimeout({ internalRequest(ntw, okHttpClient, arg) }, TIMEOUT_MS)
    }
}
