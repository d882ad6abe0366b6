/*
 * Builds one Graph batch step for each message id, for the batch base class, and reports Unit for
 * every step result. Each id is converted with toUrlSafeBase64. Each step is addressed through the
 * client that resolveUserClient returns for the login account and the request owner.
 */
package msgraph.requests

import graphutils.toUrlSafeBase64
import com.microsoft.graph.core.content.BatchResponseContent
import com.microsoft.graph.serviceclient.GraphServiceClient
import com.microsoft.kiota.RequestInformation
import logging.Logger2
import mail.request.DeleteMessagesRequestModel
import msgraph.request.MSGraphSDKBatchBaseRequest
import msgraph.request.resolveUserClient

class DeleteMessages(log: Logger2) : MSGraphSDKBatchBaseRequest<DeleteMessagesRequestModel, Unit>(log) {
    override val requestName: String = "DeleteMessages"

    /**
     * No response body is read: every step id maps to Unit, so the per-item result carries no data
     * from the batch response.
     */
    override fun parseItemResult(batchResponse: BatchResponseContent, requestId: String): Unit? = batchResponse.onDeleteComplete(requestId)

    override fun buildBatchSteps(
        graphClient: GraphServiceClient,
        requestModel: DeleteMessagesRequestModel
    ): List<RequestInformation> {
        val messageClient = resolveUserClient(
            graphClient = graphClient,
            loginAccountEmail = requestModel.loginAccountEmail,
            requestForEmail = requestModel.requestOwnerEmail
        )
        // Steps follow the order of messageIds. An empty list yields no steps, and a duplicate id
        // yields a duplicate step.
        return requestModel.messageIds.map { messageId ->
            messageClient.messages()
                .byMessageId(messageId.toUrlSafeBase64())
                // Each step PUTs an empty JSON body to the message's content endpoint.
                .content()
                .toPutRequestInformation("{}".toByteArray().inputStream())
                .apply {
                    // The explicit header describes the JSON body passed above.
                    headers.add("Content-Type", "application/json")
                }
        }
    }

    fun BatchResponseContent.onDeleteComplete(requestId: String) = Unit
}
