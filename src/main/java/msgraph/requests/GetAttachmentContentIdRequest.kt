package msgraph.requests

import logging.Logger2
import app.repo.result.BaseRepoResult
import app.repo.result.ConnectionRepoError
import app.repo.result.SuccessRepoResult
import app.repo.result.UnknownRepoError
import com.microsoft.graph.serviceclient.GraphServiceClient
import mail.request.GetMessageAttachmentRequestModel
import graphutils.toUrlSafeBase64
import msgraph.request.MSGraphSDKBaseRequest
import com.microsoft.graph.models.FileAttachment

/**
 * Graph SDK request resolving the Content-ID of a message's file attachment.
 *
 * Returns an error result when the attachment is not a file attachment or has no Content-ID.
 */
internal class GetAttachmentContentIdRequest(log: Logger2) :
    MSGraphSDKBaseRequest<GetMessageAttachmentRequestModel, String?>(log) {

    override val requestName = "MailGetMessageAttachment"

    override suspend fun invokeSdk(
        graphClient: GraphServiceClient,
        requestModel: GetMessageAttachmentRequestModel
    ): BaseRepoResult<String?> {
        log.debug(
            TAG,
            "Resolving contentId for attachment: ${log.redact(requestModel.attachmentId)} on message: ${log.redact(requestModel.messageId)}"
        )

        // Per-user route keyed on requestOwnerEmail (the user the attachment belongs to).
        return when (
            val attachment = graphClient.users()
                .byUserId(requestModel.requestOwnerEmail)
                .messages()
                .byMessageId(requestModel.messageId.toUrlSafeBase64())
                .attachments()
                .byAttachmentId(requestModel.attachmentId)
                .get()
        ) {
            is FileAttachment -> {
                val contentId = attachment.contentId
                if (!contentId.isNullOrBlank()) {
                    SuccessRepoResult(contentId)
                } else {
                    // No Content-ID was set on this attachment.
                    ConnectionRepoError()
                }
            }
            else -> {
                log.error(TAG, "Attachment is not a FileAttachment, type: ${attachment?.odataType}")
                UnknownRepoError()
            }
        }
    }

    private companion object {
        private const val TAG = "MSGGetMsgAttCid"
    }
}
