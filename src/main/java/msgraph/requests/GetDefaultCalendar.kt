/*
 * Reads the default calendar of the mailbox that resolveUserClient picks from the login account
 * and the calendar owner. The result is returned as a SuccessRepoResult, and exceptions from the
 * call propagate.
 */
package msgraph.requests

import msgraph.request.MSGraphSDKBaseRequest
import msgraph.request.resolveUserClient
import logging.Logger2
import mail.request.GetDefaultCalendarRequestModel
import com.microsoft.graph.models.Calendar
import com.microsoft.graph.serviceclient.GraphServiceClient
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult

class GetDefaultCalendar(
    log: Logger2
) : MSGraphSDKBaseRequest<GetDefaultCalendarRequestModel, Calendar>(log) {

    override val requestName: String
        get() = "GetDefaultCalendar"

    override suspend fun invokeSdk(
        graphClient: GraphServiceClient,
        requestModel: GetDefaultCalendarRequestModel
    ): BaseRepoResult<Calendar> {
        log.info(
            logTag,
            "Retrieving default calendar for account: ${log.redactEmail(requestModel.calendarOwnerEmail)}"
        )

        // Unlike GetCustomEvent, the value returned by get() goes straight into SuccessRepoResult
        // with no null check.
        val result = resolveUserClient(graphClient, requestModel.loginAccountEmail, requestModel.calendarOwnerEmail)
            .calendar()
            .get()

        // Logged only after get() returns; a thrown exception skips this line.
        log.info(
            logTag,
            "Successfully default calendar for account: ${log.redactEmail(requestModel.calendarOwnerEmail)}"
        )
        return SuccessRepoResult(result)
    }

    companion object {
        const val logTag = "MSGGetDfCal"
    }
}
