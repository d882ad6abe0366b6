package msgraph.requests

import kna.e_2
import mail.request.GetScheduleForUserRequestModel
import msgraph.request.MSGraphSDKBaseRequest
import msgraph.request.preferTimeZone
import msgraph.util.toDateTimeTimeZone
import app.logging.Logger2
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import vm7.u7b_2

class GetScheduleRequest(
    log: Logger2
) : MSGraphSDKBaseRequest<GetScheduleForUserRequestModel, List<u7b_2>>(log) {

    override val requestName = "GetScheduleForUser"

    override suspend fun invokeSdk(
        graphClient: com.microsoft.graph.serviceclient.GraphServiceClient,
        requestModel: GetScheduleForUserRequestModel
    ): BaseRepoResult<List<u7b_2>> {
        val config = e_2().apply {
            x(requestModel.attendees)
            y(
                requestModel.startTime.toDateTimeTimeZone(
                    timeZoneId = requestModel.timeZone
                )
            )
            w(
                requestModel.endTime.toDateTimeTimeZone(
                    timeZoneId = requestModel.timeZone
                )
            )
            // When no interval is given, none is set on the request.
            requestModel.availabilityViewInterval?.let { u(it.toInt()) }
        }

        val result = graphClient
            .me() // Me
            .calendar() // Calendar
            .m() // GetSchedule
            .f(config) { headerConfig -> headerConfig.preferTimeZone(requestModel.timeZone) }
            .v() // Schedules
        return SuccessRepoResult(result)
    }
}
