package msgraph.requests

import com.microsoft.graph.models.Message
import com.microsoft.kiota.RequestInformation
import logging.Logger2
import mail.request.GetMessagesRequestModel
import msgraph.request.MSGraphSDKBatchBaseRequest
import msgraph.request.resolveUserClient
import graphutils.toUrlSafeBase64
import com.microsoft.graph.core.content.BatchResponseContent

/**
 * MS Graph - Mail
 * Batch call to get the details of a list of messages by id
 */
class MailGetMessages(
    log: Logger2,
) : MSGraphSDKBatchBaseRequest<GetMessagesRequestModel, Message>(
    log = log,
) {

    /**
     * Only these four fields are selected for each message, so other Message properties in the
     * batch results are not requested.
     */
    companion object {
        val selectFields = arrayOf(
            "id",
            "subject",
            "isRead",
            "flag"
        )
    }

    override val requestName: String = "GetMessages"

    override fun buildBatchSteps(
        graphClient: com.microsoft.graph.serviceclient.GraphServiceClient,
        requestModel: GetMessagesRequestModel
    ): List<RequestInformation> {
        // Resolved once from both the login account and the owner address, then shared by every
        // per-message request.
        val userClient = resolveUserClient(
            graphClient = graphClient,
            loginAccountEmail = requestModel.loginAccountEmail,
            requestForEmail = requestModel.requestOwnerEmail,
        )

        // Builds one request per id, in messageIds order. Each id is converted with
        // toUrlSafeBase64 before going into the path. An empty id list yields no requests.
        val messageRequests = requestModel.messageIds.map { messageId ->
            userClient.messages().byMessageId(messageId.toUrlSafeBase64()).toGetRequestInformation { requestConfiguration ->
                requestConfiguration.queryParameters?.select = selectFields
            }
        }

        return messageRequests
    }

    override fun parseItemResult(
        batchResponse: BatchResponseContent,
        requestId: String
    ): Message? {
        return batchResponse.getResponseById(requestId, Message::createFromDiscriminatorValue)
    }
}
