/*
 * Asks Graph for the free/busy schedules of the given attendees through /me/calendar/getSchedule.
 * Start and end are converted with the request's time zone, and the same zone is sent as a Prefer
 * header, so request and response times use one zone.
 */
package msgraph.requests

import com.microsoft.graph.users.item.calendar.getschedule.GetSchedulePostRequestBody
import mail.request.GetScheduleForUserRequestModel
import msgraph.request.MSGraphSDKBaseRequest
import msgraph.request.preferTimeZone
import graphutils.toDateTimeTimeZone
import logging.Logger2
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import com.microsoft.graph.models.ScheduleInformation

class GetScheduleRequest(
    log: Logger2
) : MSGraphSDKBaseRequest<GetScheduleForUserRequestModel, List<ScheduleInformation>>(log) {

    override val requestName = "GetScheduleForUser"

    override suspend fun invokeSdk(
        graphClient: com.microsoft.graph.serviceclient.GraphServiceClient,
        requestModel: GetScheduleForUserRequestModel
    ): BaseRepoResult<List<ScheduleInformation>> {
        val config = GetSchedulePostRequestBody().apply {
            setSchedules(requestModel.attendees)
            setStartTime(
                requestModel.startTime.toDateTimeTimeZone(
                    requestModel.timeZone
                )
            )
            setEndTime(
                requestModel.endTime.toDateTimeTimeZone(
                    requestModel.timeZone
                )
            )
            // The interval is optional; when null it is left unset, otherwise it is narrowed with
            // toInt before being sent.
            requestModel.availabilityViewInterval?.let { setAvailabilityViewInterval(it.toInt()) }
        }

        val result = graphClient
            .me() // Me
            .calendar() // Calendar
            .getSchedule() // GetSchedule
            .post(config) { headerConfig -> headerConfig.preferTimeZone(requestModel.timeZone) }
            .value // Schedules
        return SuccessRepoResult(result)
    }
}
