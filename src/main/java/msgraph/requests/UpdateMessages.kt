package msgraph.requests

import com.microsoft.graph.serviceclient.GraphServiceClient
import logging.Logger2
import mail.request.UpdateMessagesRequestModel
import msgraph.request.MSGraphSDKBatchBaseRequest
import msgraph.request.resolveUserClient
import com.microsoft.graph.core.content.BatchResponseContent
import com.microsoft.kiota.RequestInformation

/**
 * Builds one batch step per message and returns no per-item result.
 */
class UpdateMessages(log: Logger2) :
    MSGraphSDKBatchBaseRequest<UpdateMessagesRequestModel, Unit>(log) {

    override val requestName: String = "UpdateMessages"

    override fun buildBatchSteps(
        graphClient: GraphServiceClient,
        requestModel: UpdateMessagesRequestModel
    ): List<RequestInformation> {
        val userClient = resolveUserClient(
            graphClient = graphClient,
            loginAccountEmail = requestModel.loginAccountEmail,
            requestForEmail = requestModel.requestOwnerEmail
        )

        // Every item must have a non-null j(). A null one throws NullPointerException, and no
        // request list is returned.
        return requestModel.readItems.map { vm7Message ->
            userClient.h0().g(vm7Message.j()!!)
                .E(vm7Message)
        }
    }

    override fun BatchResponseContent.parseItemResult(requestId: String) {
        // No per-item result is needed
    }
}
