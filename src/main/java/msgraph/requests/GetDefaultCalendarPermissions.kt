/*
 * Reads the permission list of the user's default calendar and needs no calendar ID. The calendar
 * belongs to the builder that resolveUserClient picks from the login and calendar owner emails.
 * The call passes a 45-second timeout to the base class. It logs the owner email only through
 * redactAccount.
 */
package msgraph.requests

import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import com.microsoft.graph.serviceclient.GraphServiceClient
import logging.Logger2
import mail.request.GetDefaultCalendarRequestModel
import msgraph.request.MSGraphSDKBaseRequest
import msgraph.request.resolveUserClient
import com.microsoft.graph.models.CalendarPermission

class GetDefaultCalendarPermissions(
    log: Logger2
) : MSGraphSDKBaseRequest<GetDefaultCalendarRequestModel, List<CalendarPermission>>(
    log = log,
    timeoutMillis = 45_000L
) {

    override val requestName = "GetDefaultCalendarPermissions"


    override suspend fun invokeSdk(
        graphClient: GraphServiceClient,
        requestModel: GetDefaultCalendarRequestModel
    ): BaseRepoResult<List<CalendarPermission>> {
        log.info(LOG_TAG, "Retrieving default calendar for account: ${log.redactAccount(requestModel.calendarOwnerEmail)}")

        val userBuilder = resolveUserClient(
            graphClient = graphClient,
            loginAccountEmail = requestModel.loginAccountEmail,
            requestForEmail = requestModel.calendarOwnerEmail
        )

        // Get Calendar and the Calendar Permissions
        val defaultCalendar = userBuilder
            .calendar()
            .calendarPermissions()
            .get()

        log.info(LOG_TAG, "Successfully default calendar for account: ${log.redactAccount(requestModel.calendarOwnerEmail)}")
        // calendar() addresses the default calendar, and its permission list is returned unmapped,
        // so an empty list is a successful empty result.
        return SuccessRepoResult(
            defaultCalendar.value
        )
    }

    companion object {
        const val LOG_TAG = "MSGDfCalPerm"
    }
}
