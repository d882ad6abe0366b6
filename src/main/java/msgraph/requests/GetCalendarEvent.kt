/*
 * Fetches a single calendar event by id from the calendar owner's calendar. It returns either a
 * short set of selected fields or the default properties with attachments expanded. The client is
 * resolved from the login account and the calendar owner, and the event id is converted with
 * toUrlSafeBase64. The time zone preference is applied in both modes. A missing event is logged
 * and returned as a connection error rather than a success.
 */
package msgraph.requests

import graphutils.toUrlSafeBase64
import logging.Logger2
import app.repo.result.BaseRepoResult
import app.repo.result.ConnectionRepoError
import app.repo.result.SuccessRepoResult
import mail.request.GetEventRequestModel
import com.microsoft.graph.serviceclient.GraphServiceClient
import com.microsoft.graph.models.Event as AttendeeNtw
import msgraph.request.MSGraphSDKBaseRequest
import msgraph.request.preferTimeZone
import msgraph.request.resolveUserClient

class GetCalendarEvent(log: Logger2) : MSGraphSDKBaseRequest<GetEventRequestModel, AttendeeNtw>(log) {
    override val log = log
    override val requestName = "GetEvent"

    override suspend fun invokeSdk(graphClient: GraphServiceClient, requestModel: GetEventRequestModel): BaseRepoResult<AttendeeNtw> {
        log.info(openLOG_TAG, "Request event by id: ${log.redact(requestModel.eventId)} for calendar owner: ${log.redact(requestModel.calendarOwnerEmail)} shortFetch=${requestModel.shortFetch}")

        val event = resolveUserClient(
            graphClient,
            loginAccountEmail = requestModel.loginAccountEmail,
            requestForEmail = requestModel.calendarOwnerEmail
        )
            .events()
            .byEventId(requestModel.eventId.toUrlSafeBase64())
            .get { requestConfig ->
                if (requestModel.shortFetch) {
                    // Both options are set through a null-safe call, so if queryParameters is null
                    // the request goes out without select or expand.
                    requestConfig.queryParameters?.select = eventFields
                } else {
                    // The full fetch sets no select, so Graph's default property set comes back
                    // together with the expanded attachments.
                    requestConfig.queryParameters?.expand = arrayOf("attachments")
                }
                requestConfig.preferTimeZone(requestModel.timeZone)
            }
        return if (event != null) {
            SuccessRepoResult(event)
        } else {
            log.error(openLOG_TAG, "Event not found by id: ${log.redact(requestModel.eventId)} for calendar owner: ${log.redact(requestModel.calendarOwnerEmail)}")
            ConnectionRepoError()
        }
    }

    companion object {
        private const val openLOG_TAG = "MSGGetEv"
        /**
         * This list is used only in shortFetch mode. Attachments are not expanded there, so
         * hasAttachments is the only attachment information a short fetch returns.
         */
        val eventFields = arrayOf(
            "id",
            "subject",
            "body",
            "start",
            "end",
            "location",
            "sensitivity",
            "isAllDay",
            "recurrence",
            "attendees",
            "responseStatus",
            "iCalUId",
            "changeKey",
            "originalStartTimeZone",
            "hasAttachments",
            "isReminderOn",
            "reminderMinutesBeforeStart",
            "showAs"
        )
    }
}
