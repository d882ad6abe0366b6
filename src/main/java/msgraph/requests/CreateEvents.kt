/*
 * Creates several events in one calendar as a Graph batch. buildBatchSteps gets the user builder
 * from the login and owner emails and addresses the calendar by its encoded ID. It turns each item
 * into a POST request description without sending it. The steps go to MSGraphSDKBatchBaseRequest,
 * and the parseItemResult hook reads each reply back as an Event by its request ID.
 */
package msgraph.requests

import com.microsoft.graph.serviceclient.GraphServiceClient
import logging.Logger2
import mail.request.CreateEventsRequestModel
import msgraph.request.MSGraphSDKBatchBaseRequest
import msgraph.request.resolveUserClient
import graphutils.toUrlSafeBase64
import com.microsoft.graph.core.content.BatchResponseContent
import com.microsoft.kiota.RequestInformation
import com.microsoft.graph.models.Event

class CreateEvents(
    log: Logger2
) : MSGraphSDKBatchBaseRequest<CreateEventsRequestModel, Event>(log) {

    override val requestName = "CreateEvents"


    override fun buildBatchSteps(
        graphClient: GraphServiceClient,
        requestModel: CreateEventsRequestModel
    ): List<RequestInformation> {
        val userBuilder = resolveUserClient(
            graphClient = graphClient,
            loginAccountEmail = requestModel.loginAccountEmail,
            requestForEmail = requestModel.requestOwnerEmail
        )
        val eventsBuilder = userBuilder.calendars()
            .byCalendarId(requestModel.calendarId.toUrlSafeBase64())
            .events()

        // Returns the requests
        return requestModel.items.map {
            // Gives one step per item, in item order; an empty item list gives an empty step list.
            eventsBuilder.toPostRequestInformation(it)
        }
    }

    override fun parseItemResult(batchResponse: BatchResponseContent, requestId: String): Event? {
        // Each batch response is read back by its request ID as an Event.
        return batchResponse.getResponseById(requestId, Event::createFromDiscriminatorValue)
    }
}
