/*
 * Builds the batch steps that delete several events from one calendar and treats every step as
 * needing no result. The events collection is resolved once for the login account and the request
 * owner, and one DELETE step is made per event id. Step order follows `eventIds`, and an empty
 * list yields no steps.
 */
package msgraph.requests

import logging.Logger2
import com.microsoft.graph.serviceclient.GraphServiceClient
import mail.request.DeleteEventsRequestModel as DeleteEventsRequest
import graphutils.toUrlSafeBase64
import msgraph.request.MSGraphSDKBatchBaseRequest
import msgraph.request.resolveUserClient
import com.microsoft.graph.core.content.BatchResponseContent
import com.microsoft.kiota.RequestInformation

internal class CalendarDeleteEventsRequest(
    log: Logger2,
) : MSGraphSDKBatchBaseRequest<DeleteEventsRequest, Unit>(log) {

    override val requestName = "DeleteEvents"

    override fun buildBatchSteps(
        graphClient: GraphServiceClient,
        requestModel: DeleteEventsRequest
    ): List<RequestInformation> {
        // The collection builder is built once and reused for every event id, so the calendar id
        // is encoded a single time.
        val collection = resolveUserClient(
            graphClient = graphClient,
            loginAccountEmail = requestModel.loginAccountEmail,
            requestForEmail = requestModel.requestOwnerEmail
        )
            .calendars()
            .byCalendarId(requestModel.calendarId.toUrlSafeBase64())
            .events()
        return requestModel.eventIds
            .map { eventId ->
                collection
                    .byEventId(eventId.toUrlSafeBase64())
                    .toDeleteRequestInformation()
                    .apply {
                        // Every step carries a JSON Content-Type header and a literal `{}` body.
                        headers.add("Content-Type", "application/json")
                        content = "{}".toByteArray().inputStream()
                    }
            }
    }

    /**
     * Returns Unit for every request id without reading the batch response.
     */
    override fun parseItemResult(batchResponse: BatchResponseContent, requestId: String): Unit? = Unit
}
