/*
 * Fetches several calendar events in one Graph batch. buildBatchSteps turns each event id into a
 * GET request for the owning user's event with its attachments expanded. parseItemResult reads one
 * step's response back as an Event, looked up by its request id. Each step is configured through
 * expandAttachments, which also applies the request model's time zone.
 */
package msgraph.requests

import com.microsoft.graph.core.content.BatchResponseContent
import graphutils.toUrlSafeBase64
import com.microsoft.graph.users.item.events.item.EventItemRequestBuilder
import com.microsoft.graph.serviceclient.GraphServiceClient
import com.microsoft.kiota.RequestInformation
import logging.Logger2
import mail.request.GetEventsRequestModel
import com.microsoft.graph.models.Event as AttendeeNtw
import msgraph.request.MSGraphSDKBatchBaseRequest
import msgraph.request.preferTimeZone
import msgraph.request.resolveUserClient

/** Builds one batched Graph request per event id, with the event's attachments expanded. */
class CalendarGetEventsBatch(log: Logger2) :
  MSGraphSDKBatchBaseRequest<GetEventsRequestModel, AttendeeNtw>(log) {

  override val requestName: String = "GetEvents"

  override fun buildBatchSteps(
    graphClient: GraphServiceClient,
    requestModel: GetEventsRequestModel,
  ): List<RequestInformation> {
    // Picks the client for the request owner's mailbox, given the signed-in account; every step
    // below is built from it.
    val userClient =
      resolveUserClient(
        graphClient = graphClient,
        loginAccountEmail = requestModel.loginAccountEmail,
        requestForEmail = requestModel.requestOwnerEmail,
      )

    // One request per event id, in the order of eventIds; each id is URL-safe Base64
    // encoded before it becomes a path segment.
    return requestModel.eventIds.map { eventId ->
      userClient.events().byEventId(eventId.toUrlSafeBase64()).toGetRequestInformation { requestConfig -> expandAttachments(requestModel, requestConfig) }
    }
  }

  override fun parseItemResult(batchResponse: BatchResponseContent, requestId: String): AttendeeNtw? {
    // Deserializes the response for requestId with the Event factory.
    return batchResponse.getResponseById(requestId, AttendeeNtw::createFromDiscriminatorValue)
  }

  private fun expandAttachments(requestModel: GetEventsRequestModel, requestConfig: EventItemRequestBuilder.GetRequestConfiguration) {
    requestConfig.preferTimeZone(requestModel.timeZone)
    // If the SDK supplies no query parameters object, the expand is not applied.
    requestConfig.queryParameters?.expand = arrayOf("attachments")
  }
}
