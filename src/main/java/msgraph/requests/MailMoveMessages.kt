package msgraph.requests

import com.microsoft.graph.models.Message
import com.microsoft.graph.users.item.messages.item.move.MovePostRequestBody
import com.microsoft.kiota.RequestInformation
import logging.Logger2
import mail.request.MoveMessagesRequestModel as MoveMessagesRequest
import msgraph.request.MSGraphSDKBatchBaseRequest
import msgraph.request.resolveUserClient
import graphutils.toUrlSafeBase64
import com.microsoft.graph.core.content.BatchResponseContent

/**
 * MS Graph - Mail
 * Batch move requests
 */
class MailMoveMessages(
    log: Logger2,
) : MSGraphSDKBatchBaseRequest<MoveMessagesRequest, Message>(
    log = log,
) {

    override val requestName: String = "MoveMessages"

    override fun buildBatchSteps(
        graphClient: com.microsoft.graph.serviceclient.GraphServiceClient,
        requestModel: MoveMessagesRequest
    ): List<RequestInformation> {

        // Resolved once and shared by every move request in the batch.
        val userClient = resolveUserClient(
            graphClient = graphClient,
            loginAccountEmail = requestModel.loginAccountEmail,
            requestForEmail = requestModel.requestOwnerEmail,
        )

        // Builds one move request per item, in items order, and each item gets its own body.
        // The destination folder id and the message id are both converted with toUrlSafeBase64.
        val messageRequests = requestModel.items.map { messageItem ->
            val body = MovePostRequestBody().apply {
                setDestinationId(messageItem.destinationFolderId.toUrlSafeBase64())
            }

            userClient.messages().byMessageId(messageItem.messageId.toUrlSafeBase64()).move().toPostRequestInformation(body)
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
