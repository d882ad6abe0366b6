/*
 * Reads the permission list of one calendar, addressed by its encoded ID. The calendar is found
 * through the builder that resolveUserClient picks from the login and calendar owner emails. The
 * call passes a 45-second timeout to the base class. It logs the calendar ID only through
 * log.redact, before and after the request.
 */
package msgraph.requests

import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import com.microsoft.graph.serviceclient.GraphServiceClient
import logging.Logger2
import mail.request.GetCalendarByIdRequestModel
import msgraph.request.MSGraphSDKBaseRequest
import msgraph.request.resolveUserClient
import graphutils.toUrlSafeBase64
import com.microsoft.graph.models.CalendarPermission

class GetCalendarPermissions(
    log: Logger2
) : MSGraphSDKBaseRequest<GetCalendarByIdRequestModel, List<CalendarPermission>>(
    log = log,
    timeoutMillis = 45_000L
) {

    override val requestName = "GetCalendarPermissionsByCalId"


    override suspend fun invokeSdk(
        graphClient: GraphServiceClient,
        requestModel: GetCalendarByIdRequestModel
    ): BaseRepoResult<List<CalendarPermission>> {
        log.info(LOG_TAG, "Retrieving calendar permissions by ID: ${log.redact(requestModel.calendarId)}")

        val userBuilder = resolveUserClient(
            graphClient = graphClient,
            loginAccountEmail = requestModel.loginAccountEmail,
            requestForEmail = requestModel.calendarOwnerEmail
        )

        // Get Calendar and the Calendar Permissions
        val calendarByIdWithPermissions = userBuilder
            .calendars()
            .byCalendarId(requestModel.calendarId.toUrlSafeBase64())
            .calendarPermissions()
            .get()


        log.info(LOG_TAG, "Successfully retrieved calendar perm by ID: ${log.redact(requestModel.calendarId)}")
        // The collection's value list is returned as it came, with no filtering or mapping, so an
        // empty permission list is a successful empty result.
        return SuccessRepoResult(
            calendarByIdWithPermissions.value
        )
    }

    companion object {
        const val LOG_TAG = "MSGCalPerms"
    }
}
