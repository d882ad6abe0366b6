/*
 * Fetches a single calendar through the Graph SDK. It resolves the user client from the login
 * account and the calendar owner, then converts the calendar id with toUrlSafeBase64 before the
 * lookup. The SDK Calendar is returned as-is inside SuccessRepoResult, and the calendar id is
 * masked in both log lines.
 */
package msgraph.requests

import logging.Logger2
import mail.request.GetCalendarByIdRequestModel
import msgraph.request.MSGraphSDKBaseRequest
import msgraph.request.resolveUserClient
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import graphutils.toUrlSafeBase64
import com.microsoft.graph.models.Calendar

/**
 * MS Graph - Calendar
 * Get a calendar by its id
 */
class GetCalendarById(
    log: Logger2,
) : MSGraphSDKBaseRequest<GetCalendarByIdRequestModel, Calendar>(
    log = log,
) {
    companion object {
        const val LOG_TAG: String = "MSGGetCalById"
    }

    override val requestName: String = "GetCalendarById"

    override suspend fun invokeSdk(
        graphClient: com.microsoft.graph.serviceclient.GraphServiceClient,
        requestModel: GetCalendarByIdRequestModel,
    ): BaseRepoResult<Calendar> {
        log.info(LOG_TAG, "Retrieving calendar with ID: ${log.mask(requestModel.calendarId)}")

        // calendarOwnerEmail may differ from the login account, and resolveUserClient decides
        // which user the calendars path is built under.
        val userClient = resolveUserClient(
            graphClient = graphClient,
            loginAccountEmail = requestModel.loginAccountEmail,
            requestForEmail = requestModel.calendarOwnerEmail
        )

        val calendar = userClient.calendars().byCalendarId(
            requestModel.calendarId.toUrlSafeBase64(),
        ).get()

        log.info(LOG_TAG, "Successfully retrieved calendar with ID: ${log.mask(requestModel.calendarId)}")
        return SuccessRepoResult(calendar)
    }
}
