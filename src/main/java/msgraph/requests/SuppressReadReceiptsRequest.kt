package msgraph.requests

import batch.BatchContext
import com.microsoft.graph.serviceclient.GraphServiceClient
import logging.Logger2
import mail.request.ItemsRequestModel
import msgraph.request.MSGraphSDKBatchBaseRequest
import msgraph.request.resolveUserClient
import requestinfo.PreparedRequest

/**
 * Builds one batched PATCH request per message of the request model.
 */
internal class SuppressReadReceiptsRequest(
    log: Logger2,
) : MSGraphSDKBatchBaseRequest<ItemsRequestModel>(log) {

    override val requestName: String = "SuppressReadReceipts"

    override fun buildBatchRequests(
        graphClient: GraphServiceClient,
        requestModel: ItemsRequestModel,
    ): List<PreparedRequest> {
        // The client is resolved once and shared by every request in the batch.
        val userClient = resolveUserClient(
            graphClient,
            requestModel.loginAccountEmail,
            requestModel.requestOwnerEmail,
        )
        // This builds one PATCH per item, in item order, with the item itself as the body. Every
        // item must have a non-null id.
        return requestModel.items.map { item ->
            userClient
                .messages()
                .byMessageId(item.id!!)
                .toPatchRequest(item)
        }
    }

    /**
     * No per-request bookkeeping is needed once a request is created.
     */
    override fun BatchContext.onRequestCreated(requestId: String) {}
}
