package msgraph.requests

import graphutils.toUrlSafeBase64
import msgraph.batch.BatchContext
import com.microsoft.graph.serviceclient.GraphServiceClient
import msgraph.http.RequestInformation
import mail.request.DeleteMessagesRequestModel
import msgraph.request.MSGraphSDKBatchBaseRequest
import msgraph.request.resolveUserClient

class DeleteMessages(log: Logger2) : MSGraphSDKBatchBaseRequest<DeleteMessagesRequestModel>(log) {
    override val requestName: String = "DeleteMessages"

    /**
     * Each batch item yields Unit. No response data is read.
     */
    override fun parseItemResult(batch: BatchContext, requestId: String): Any = batch.onDeleteComplete(requestId)

    override fun buildBatchSteps(
        graphClient: GraphServiceClient,
        requestModel: DeleteMessagesRequestModel
    ): List<RequestInformation> {
        val messageClient = resolveUserClient(
            graphClient = graphClient,
            loginAccountEmail = requestModel.loginAccountEmail,
            requestForEmail = requestModel.requestOwnerEmail
        )
        // The batch has one step per message id, in list order. An empty list produces no steps.
        return requestModel.messageIds.map { messageId ->
            messageClient.messages()
                .byMessageId(messageId.toUrlSafeBase64())
                // Each step PUTs an empty JSON body to the message's content endpoint.
                .content()
                .toPutRequestInformation()
                .apply {
                    // The explicit header describes the JSON body set on the next line.
                    headers.add("Content-Type", "application/json")
                    content = "{}".toByteArray().inputStream()
                }
        }
    }

    fun BatchContext.onDeleteComplete(requestId: String) = Unit
}
