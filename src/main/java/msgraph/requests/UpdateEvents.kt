/*
 * Builds a batch of PATCH requests that update events in one calendar of the user resolved from
 * the login and owner emails. Each item serves as both the address, through its id, and the patch
 * body. The steps are only described here. parseItemResult reads each reply back as an Event by
 * its request ID.
 */
package msgraph.requests

import com.microsoft.graph.serviceclient.GraphServiceClient
import logging.Logger2
import mail.request.UpdateEventsRequestModel
import msgraph.request.MSGraphSDKBatchBaseRequest
import msgraph.request.resolveUserClient
import graphutils.toUrlSafeBase64
import com.microsoft.graph.core.content.BatchResponseContent
import com.microsoft.kiota.RequestInformation
import com.microsoft.graph.models.Event

class UpdateEvents(
    log: Logger2
) : MSGraphSDKBatchBaseRequest<UpdateEventsRequestModel, Event>(log) {

    override val requestName = "UpdateEvents"


    override fun buildBatchSteps(
        graphClient: GraphServiceClient,
        requestModel: UpdateEventsRequestModel
    ): List<RequestInformation> {
        val userBuilder = resolveUserClient(
            graphClient = graphClient,
            loginAccountEmail = requestModel.loginAccountEmail,
            requestForEmail = requestModel.requestOwnerEmail
        )
        // The calendar ID goes through toUrlSafeBase64, but each event id is used as given.
        val eventsBuilder = userBuilder.calendars()
            .byCalendarId(requestModel.calendarId.toUrlSafeBase64())
            .events()

        // Returns the requests
        return requestModel.items.map {
            // Every item must have a non-null id. A null one throws NullPointerException before
            // the request list is returned.
            eventsBuilder.byEventId(it.id!!)
                .toPatchRequestInformation(it)
        }
    }

    override fun parseItemResult(batchResponse: BatchResponseContent, requestId: String): Event? {
        return batchResponse.getResponseById(requestId, Event::createFromDiscriminatorValue)
    }
}
