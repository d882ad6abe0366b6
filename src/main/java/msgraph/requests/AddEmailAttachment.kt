/*
 * Adds a file attachment to an existing mail message and picks one of two upload paths by its
 * declared size. invokeSdk first rejects anything over the hard cap. Sizes at or above the
 * threshold go to the injected big-attachment uploader together with the OkHttp client. Smaller
 * files are posted as a FileAttachment through the Graph SDK under the owner's mailbox. The large
 * path needs both optional collaborators, and if either is absent the call returns an error
 * instead of falling back to the SDK post.
 */
package msgraph.requests

import app.repo.result.BaseRepoResult
import app.repo.result.NetworkRepoError
import app.repo.result.SuccessRepoResult
import com.microsoft.graph.models.FileAttachment
import logging.Logger2
import mail.request.AddEmailAttachmentRequestModel
import msgraph.request.MSGraphSDKBaseRequest
import graphutils.fromUrlSafeBase64
import graphutils.toUrlSafeBase64
import okhttp3.OkHttpClient

/**
 * MS Graph - Mail
 * Adds an attachment to an existing message.
 *
 * Attachments below 3 MiB (3,145,728 bytes) are uploaded via the SDK attachment request builder.
 * Attachments from 3 MiB up to 150 MiB are handed to the big-attachment upload pipeline,
 * which needs both an upload request and an OkHttp client.
 * Attachments exceeding 150 MiB are rejected.
 */
class AddEmailAttachment(
    log: Logger2,
    /** Upload pipeline for big attachments. */
    private val bigAttachmentUploader: CreateEmailAttachmentUploadSession? = null,
    private val okHttpClient: OkHttpClient? = null,
) : MSGraphSDKBaseRequest<AddEmailAttachmentRequestModel, String>(
    log = log,
) {
    companion object {
        private const val LOG_TAG = "MailAddAttSDK"

        /**
         * This is exactly 3 × 1,048,576. The check uses >=, so a 3,145,728-byte file takes the big
         * path and a 3,145,727-byte file goes through the SDK post.
         */
        private const val BIG_ATTACHMENT_THRESHOLD = 3_145_728L

        /**
         * This is 157,286,400 bytes. The check uses >, so a file of exactly this size is still
         * accepted.
         */
        private const val MAX_ATTACHMENT_SIZE = 150L * 1_048_576L // 150 MiB

        // @odata.type of a file attachment
        private const val FILE_ATTACHMENT_ODATA_TYPE = "#microsoft.graph.fileAttachment"
    }

    override val requestName: String = "MailAddEmailAttachment"

    override suspend fun invokeSdk(
        graphClient: com.microsoft.graph.serviceclient.GraphServiceClient,
        requestModel: AddEmailAttachmentRequestModel,
    ): BaseRepoResult<String> {
        // The cap is checked before the threshold, so oversized files never reach the uploader.
        // Both checks read requestModel.sizeBytes, not the length of contentBytes.
        if (requestModel.sizeBytes > MAX_ATTACHMENT_SIZE) {
            val message = "Attachment exceeds 150 MiB hard cap (bytes=${requestModel.sizeBytes})"
            log.error(LOG_TAG, message)
            return NetworkRepoError(errorMessage = message)
        }

        if (requestModel.sizeBytes >= BIG_ATTACHMENT_THRESHOLD) {
            val bigRequest = bigAttachmentUploader
            val httpClient = okHttpClient
            // The error message reports which collaborator is missing, for example
            // "bigRequest=true, okHttpClient=false".
            if (bigRequest == null || httpClient == null) {
                val message = "Big-attachment upload pipeline not wired " +
                    "(bigRequest=${bigRequest != null}, okHttpClient=${httpClient != null}); " +
                    "size=${requestModel.sizeBytes} bytes"
                log.error(LOG_TAG, message)
                return NetworkRepoError(errorMessage = message)
            }
            // The uploader's result is returned unchanged, so the fromUrlSafeBase64 conversion
            // below applies only to the SDK path.
            return bigRequest.request(
                graphClient = graphClient,
                okHttpClient = httpClient,
                requestModel = requestModel,
            )
        }

        log.info(LOG_TAG, "Uploading attachment via SDK for message: ${log.mask(requestModel.messageId)}")

        val attachment = FileAttachment().apply {
            setOdataType(FILE_ATTACHMENT_ODATA_TYPE)
            setName(requestModel.displayName)
            setContentType(requestModel.mimeType)
            setContentBytes(requestModel.contentBytes)
        }

        // The message id is converted with toUrlSafeBase64 before it goes into the path, and the
        // returned attachment id is converted with fromUrlSafeBase64 before it is returned.
        val created = graphClient.users()
            .byUserId(requestModel.ownerEmail)
            .messages()
            .byMessageId(requestModel.messageId.toUrlSafeBase64())
            .attachments().post(attachment)

        val createdId = created?.id
        // A null response and a blank id both fall through to the error below.
        if (!createdId.isNullOrBlank()) {
            return SuccessRepoResult(createdId.fromUrlSafeBase64())
        }
        val message = "Attachment create returned no id (messageId=${log.mask(requestModel.messageId)})"
        log.error(LOG_TAG, message)
        return NetworkRepoError(errorMessage = message)
    }
}
