package msgraph.requests

import com.microsoft.graph.serviceclient.GraphServiceClient
import msgraph.request.preferTimeZone
import msgraph.request.MSGraphSDKBaseRequest
import mail.request.GetMessageAttachmentsRequestModel
import app.repo.result.ConnectionRepoError
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import logging.Logger2
import com.microsoft.graph.models.Attachment as BaseItem
import graphutils.toUrlSafeBase64

/**
 * Retrieves attachment metadata for a message via the Microsoft Graph SDK.
 *
 * Metadata fields retrieved:
 * - id: Attachment identifier
 * - name: Filename
 * - size: Size in bytes
 * - contentType: MIME type (e.g., "application/pdf")
 * - isInline: Whether attachment is embedded in message body
 * - lastModifiedDateTime: Last modification timestamp
 */
class GetMsgAttachmentsRequest(
    override val log: Logger2,
) : MSGraphSDKBaseRequest<GetMessageAttachmentsRequestModel, List<BaseItem>>(log) {
    override val requestName: String = "GetMessageAttachmentsInfo"

    override suspend fun invokeSdk(
        graphClient: GraphServiceClient,
        requestModel: GetMessageAttachmentsRequestModel,
    ): BaseRepoResult<List<BaseItem>> {
        log.info(
            logTag,
            "Request attachments for message id: ${log.redact(requestModel.messageId)} " +
                "for mail owner: ${log.redact(requestModel.requestOwnerEmail)}",
        )
        // The message id passes through toUrlSafeBase64 before going into the path, while the
        // owner email is used as given.
        val attachments =
            graphClient
                .users()
                .byUserId(requestModel.requestOwnerEmail)
                .messages()
                .byMessageId(requestModel.messageId.toUrlSafeBase64())
                .attachments()
                .get { config ->
                    // Only metadata is selected unless the content is requested too
                    if (!requestModel.withContent) {
                        // When content is requested, no select is set, so the response carries
                        // whatever fields the endpoint returns by default.
                        config.queryParameters?.select = getAttachmentFields()
                    }
                    config.preferTimeZone(requestModel.timeZone)
                }
                ?.value

        // A null page value becomes ConnectionRepoError, not an empty success. An empty collection
        // from the server still yields SuccessRepoResult with an empty list.
        return when {
            attachments != null -> SuccessRepoResult(attachments.toList())
            else -> {
                log.warn(logTag, "No attachments found for message id: ${log.redact(requestModel.messageId)}")
                ConnectionRepoError()
            }
        }
    }

    /**
     * These are the metadata-only fields, matching the list in the class doc. A field left out
     * here comes back unset on each attachment.
     */
    fun getAttachmentFields(): Array<String> =
        arrayOf(
            "id",
            "name",
            "size",
            "contentType",
            "isInline",
            "lastModifiedDateTime",
        )

    companion object {
        const val logTag = "MSGGetMsgAtt"
    }
}
