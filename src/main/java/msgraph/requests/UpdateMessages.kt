/*
 * Builds a batch of PATCH requests that update mail messages of the user resolved from the login
 * and owner emails. Each item serves as both the address, by id, and the patch body. Replies are
 * not read: parseItemResult returns Unit for every request ID without looking at the batch
 * response.
 */
package msgraph.requests

import com.microsoft.graph.serviceclient.GraphServiceClient
import logging.Logger2
import mail.request.UpdateMessagesRequestModel
import msgraph.request.MSGraphSDKBatchBaseRequest
import msgraph.request.resolveUserClient
import com.microsoft.graph.core.content.BatchResponseContent
import com.microsoft.kiota.RequestInformation

class UpdateMessages(log: Logger2) :
    MSGraphSDKBatchBaseRequest<UpdateMessagesRequestModel, Unit>(log) {

    override val requestName: String = "UpdateMessages"

    override fun buildBatchSteps(
        graphClient: GraphServiceClient,
        requestModel: UpdateMessagesRequestModel
    ): List<RequestInformation> {
        // Messages are addressed under this user builder directly, with no calendar step, and each
        // id is used as given without toUrlSafeBase64.
        val userClient = resolveUserClient(
            graphClient = graphClient,
            loginAccountEmail = requestModel.loginAccountEmail,
            requestForEmail = requestModel.requestOwnerEmail
        )

        // Every item must have a non-null id. A null one throws NullPointerException, and no
        // request list is returned.
        return requestModel.items.map { vm7Message ->
            userClient.messages().byMessageId(vm7Message.id!!)
                .toPatchRequestInformation(vm7Message)
        }
    }

    override fun parseItemResult(batchResponse: BatchResponseContent, requestId: String): Unit? {
        // No per-item result is needed
        return Unit
    }
}
