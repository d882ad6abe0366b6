/*
 * Prepares one PATCH step per item against the messages of the mailbox chosen by resolveUserClient
 * from the login and request-owner emails, for the batch base class to send. Each step's body
 * comes from toPatchRequestInformation on the item itself. parseItemResult returns Unit for every
 * request id, so no per-item data is read back.
 */
package msgraph.requests

import com.microsoft.graph.core.content.BatchResponseContent
import com.microsoft.graph.serviceclient.GraphServiceClient
import logging.Logger2
import mail.request.ItemsRequestModel
import msgraph.request.MSGraphSDKBatchBaseRequest
import msgraph.request.resolveUserClient
import com.microsoft.kiota.RequestInformation

/**
 * Builds one batched PATCH request per message of the request model.
 */
internal class SuppressReadReceiptsRequest(
    log: Logger2,
) : MSGraphSDKBatchBaseRequest<ItemsRequestModel, Unit>(log) {

    override val requestName: String = "SuppressReadReceipts"

    override fun buildBatchSteps(
        graphClient: GraphServiceClient,
        requestModel: ItemsRequestModel,
    ): List<RequestInformation> {
        // The user client is resolved once and shared by every step.
        val userClient = resolveUserClient(
            graphClient,
            requestModel.loginAccountEmail,
            requestModel.requestOwnerEmail,
        )
        // Steps follow the order of items; an item with a null id makes the !! throw and no steps
        // are returned.
        return requestModel.items.map { item ->
            userClient
                .messages()
                .byMessageId(item.id!!)
                .toPatchRequestInformation(item)
        }
    }

    /**
     * No per-request result is read once a request has completed.
     */
    override fun parseItemResult(batchResponse: BatchResponseContent, requestId: String): Unit? = Unit
}
