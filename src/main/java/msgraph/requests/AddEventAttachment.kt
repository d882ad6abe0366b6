/*
 * Uploads a file attachment to a calendar event and picks the path by the reported size. Anything
 * over 150 MiB is refused with NetworkRepoError. Anything over 3 MiB, up to that cap, goes to the
 * optional big-attachment request. Everything else is read into memory and posted as a
 * FileAttachment through the SDK. The SDK reply is copied field by field into the app's attachment
 * result, so a null reply gives a result whose fields are all null.
 */
package msgraph.requests

import app.mail.AttachmentRM as AttachmentUploadResult
import app.repo.result.BaseRepoResult
import app.repo.result.NetworkRepoError
import app.repo.result.SuccessRepoResult
import com.microsoft.graph.serviceclient.GraphServiceClient
import logging.Logger2
import mail.request.AddEventAttachmentNTWDSRequest
import msgraph.request.MSGraphSDKBaseRequest
import graphutils.toUrlSafeBase64
import okhttp3.OkHttpClient
import com.microsoft.graph.models.FileAttachment

/**
 * Size limits:
 * 1. Attachments above 3 MiB are handed to the big-attachment request.
 * 2. Attachments above 150 MiB are rejected.
 */
class AddEventAttachment(
    log: Logger2,
    private val bigRequest: AddBigEventAttachmentRequest? = null,
    private val okHttpClient: OkHttpClient? = null
) : MSGraphSDKBaseRequest<AddEventAttachmentNTWDSRequest, AttachmentUploadResult>(log) {

    override val requestName = "AddEventAttachment"

    override suspend fun invokeSdk(
        graphClient: GraphServiceClient,
        requestModel: AddEventAttachmentNTWDSRequest
    ): BaseRepoResult<AttachmentUploadResult> {
        // The cap is checked first, so a 200 MiB item is refused even when the big-attachment
        // pipeline is wired. The bound is strict: exactly 150 MiB (157,286,400 bytes) moves on to
        // the next check.
        if (requestModel.sizeBytes > MAX_ATTACHMENT_BYTES) {
            val msg = "Attachment exceeds 150 MiB hard cap (bytes=${requestModel.sizeBytes})"
            log.error(LOG_TAG, msg)
            return NetworkRepoError(errorMessage = msg)
        }

        if (requestModel.sizeBytes > MAX_SMALL_ATTACHMENT_BYTES) {
            // Both collaborators are optional constructor arguments, and the big path runs only
            // when both were given. Without them, a 4 MiB item ends in a logged NetworkRepoError
            // and does not fall back to the small upload.
            if (bigRequest != null && okHttpClient != null) {
                return bigRequest.request(graphClient, okHttpClient, requestModel)
            }
            val msg = "Big-attachment upload pipeline not wired " +
                    "(bigRequest=${bigRequest != null}, okHttpClient=${okHttpClient != null}); " +
                    "size=${requestModel.sizeBytes} bytes"
            log.error(LOG_TAG, msg)
            return NetworkRepoError(errorMessage = msg)
        }

        log.info(LOG_TAG, "Uploading attachment via SDK for event: ${log.redact(requestModel.eventServerId)}")

        val inputStream = requestModel.inputStream
        // The whole stream is read into one byte array. Only the reported sizeBytes keeps this
        // path to items of at most 3 MiB (3,145,728 bytes).
        val bytes = inputStream.readBytes()

        val fileAttachment = FileAttachment().apply {
            setOdataType(FILE_ATTACHMENT_ODATA_TYPE)
            setName(requestModel.displayName)
            setContentType(requestModel.mimeType)
            setContentBytes(bytes)
        }

        val attendeeAlias = requestModel.calendarOwnerEmail
        // A non-blank owner email sends the attachment to that user's event. A null or blank one
        // falls back to the me() client.
        val sdkResponse = if (!attendeeAlias.isNullOrBlank()) {
            graphClient.users().byUserId(attendeeAlias).events()
        } else {
            graphClient.me().events()
        }.byEventId(requestModel.eventServerId.toUrlSafeBase64()).attachments().post(fileAttachment)

        val result = AttachmentUploadResult(
            id = sdkResponse?.id,
            name = sdkResponse?.name,
            contentType = sdkResponse?.contentType,
            size = sdkResponse?.size,
            isInline = sdkResponse?.isInline,
            lastModifiedDateTime = sdkResponse?.lastModifiedDateTime
        )

        return SuccessRepoResult(result)
    }

    companion object {
        private const val LOG_TAG = "MSGAddEvAtt"
        private const val MAX_ATTACHMENT_BYTES = 150 * 1024 * 1024L

        /** Larger items go through the big-attachment request. */
        private const val MAX_SMALL_ATTACHMENT_BYTES = 3L * 1024 * 1024L
        private const val FILE_ATTACHMENT_ODATA_TYPE = "#microsoft.graph.fileAttachment"
    }
}
