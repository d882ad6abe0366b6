package msgraph.requests

import app.Logger
import ht8.b_2
import mail.request.DeleteEventsRequest
import graphutils.toUrlSafeBase64
import msgraph.request.MSGraphSDKBatchBaseRequest
import msgraph.request.resolveUserClient
import q81.f_2
import trb.o_2

internal class CalendarDeleteEventsRequest(
    log: Logger,
) : MSGraphSDKBatchBaseRequest<DeleteEventsRequest, Unit>(log) {

    override val operationName = "DeleteEvents"

    override fun execute(
        graphClient: b_2,
        requestModel: DeleteEventsRequest
    ): List<o_2> {
        val collection = resolveUserClient(
            graphClient = graphClient,
            loginAccountEmail = requestModel.loginAccountEmail,
            requestOwnerEmail = requestModel.requestOwnerEmail
        )
            .q()
            .g(requestModel.calendarIdValue.toUrlSafeBase64())
            .m()
        return requestModel.eventIdsValue
            .map { eventId ->
                collection
                    .g(eventId.toUrlSafeBase64())
                    .w()
                    .g()
                    .apply {
                        f.f("Content-Type", "application/json")
                        g = "{}".toByteArray().inputStream()
                    }
            }
    }

    override fun f_2.parseItemResult(requestId: String) = Unit
}
