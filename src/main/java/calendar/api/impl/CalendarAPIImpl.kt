/*
 * Serves calendar operations on Microsoft Graph for signed-in accounts: events (batch get, create,
 * update, delete, single get, occurrences), attachments, categories, calendars and their
 * permissions, schedules, meeting-time search, invitation replies, forwarding and delta sync. Each
 * method picks an account email from its arguments and gets that account's Graph service client
 * from getGraphClient. It then passes the client and a request model to a new request object built
 * with the shared logger. Most results are passed back untouched; the exceptions are cancelled
 * occurrences, read from the event's untyped extra data, deletes, whose results are paired with
 * event ids, and delta sync, which retries once on some errors.
 */
package calendar.api.impl

import logging.Logger2
import app.repo.result.BaseRepoResult
import app.repo.result.NetworkRepoError
import app.repo.result.RepoResult
import app.repo.result.SuccessRepoResult
import app.repo.result.TimeoutRepoError
import app.repo.result.UnknownRepoError
import app.repo.result.ValidationRepoError
import mapping.request2.toMessageQuery
import mail.request.CalendarDeltaRequestModel
import mail.request.CreateEventsRequestModel
import mail.request.DeleteEventsRequestModel as DeleteEventsRequest
import mail.request.EventOccurrenceModel
import mail.request.EventResponseRequestModel.AcceptEventRequestModel
import mail.request.EventResponseRequestModel.DeclineEventRequestModel
import mail.request.EventResponseRequestModel.TentativelyAcceptEventRequestModel
import mail.request.FindMeetingTimesRequestModel
import mail.request.ForwardEventRequestModel
import mail.request.GetCalendarByIdRequestModel
import mail.request.GetDefaultCalendarRequestModel
import mail.request.GetEventAttachmentsRequestModel
import mail.request.GetEventRequestModel
import mail.request.GetEventsRequestModel
import mail.request.GetOutlookCategoriesRequestModel
import mail.request.GetScheduleForUserRequestModel
import mail.request.UpdateEventsRequestModel
import api.MeApi
import client.GraphServiceClientProvider
import msgraph.request.GraphApi
import msgraph.requests.AcceptEvent
import msgraph.requests.CalendarDeleteEventsRequest
import msgraph.requests.CalendarDeltaSyncRequest
import msgraph.requests.CalendarGetEventsBatch
import msgraph.requests.DeclineEventRequest
import com.microsoft.graph.models.Event
import com.microsoft.kiota.serialization.UntypedArray
import com.microsoft.kiota.serialization.UntypedString
import msgraph.requests.FindMeetingTimesRequest
import msgraph.requests.CalendarForwardEvent as ForwardEvent
import msgraph.requests.GetCalendarById
import msgraph.requests.GetCalendarEvent
import msgraph.requests.GetCalendarPermissions
import msgraph.requests.GetCustomEvent
import msgraph.requests.GetDefaultCalendar
import msgraph.requests.GetDefaultCalendarPermissions
import msgraph.requests.GetEventAttachmentsRequest
import msgraph.requests.GetEventOccurrenceRequest
import msgraph.requests.GetOutlookCategories
import msgraph.requests.GetScheduleRequest
import msgraph.requests.TentativelyAcceptEvent
import msgraph.requests.UpdateEvents
import msgraph.requests.CreateEvents
import com.microsoft.graph.models.CalendarPermission as AttendeeNtw
import outlook.sync.model.CalendarDeltaResult
import outlook.sync.model.CancelledOccurrenceModel
import com.microsoft.graph.models.OutlookCategory as Category2
import com.microsoft.graph.models.Calendar as Calendar2
import com.microsoft.graph.models.MeetingTimeSuggestion as MeetingTimeSuggestionNtw
import com.microsoft.graph.models.ScheduleInformation as ScheduleNtw
import com.microsoft.graph.models.Attachment as Attachment2

/**
 * The class stores only the client provider and the logger, and builds a new request object on
 * every call.
 */
class CalendarAPIImpl(override val graphClientProvider: GraphServiceClientProvider, val log: Logger2) : MeApi,
    GraphApi {

    companion object {
        const val TAG = "CalendarAPIImpl";
    }

    /**
     * An empty eventIds list returns an empty list at once, with no client lookup and no request;
     * otherwise the batch request's list, possibly null, is returned as is.
     */
    override suspend fun getCalendarEventsBatch(requestModel: GetEventsRequestModel): List<BaseRepoResult<Event>>? {
        return if (requestModel.eventIds.isEmpty()) {
            listOf()
        } else CalendarGetEventsBatch(log).requestAsync(getGraphClient(requestModel.loginAccountEmail), requestModel)
    }

    /**
     * Same short-circuit as the batch get: an empty items list yields an empty list without
     * building a client or a request.
     */
    override suspend fun updateEvents(requestModel: UpdateEventsRequestModel): List<BaseRepoResult<Event>>? {
        return if (requestModel.items.isEmpty()) {
            listOf()
        } else UpdateEvents(log).requestAsync(getGraphClient(requestModel.loginAccountEmail), requestModel)
    }

    /**
     * Empty items skip the network here too; otherwise the create request's nullable list is
     * returned unchanged.
     */
    override suspend fun createEvents(requestModel: CreateEventsRequestModel): List<BaseRepoResult<Event>>? {
        return if (requestModel.items.isEmpty()) {
            listOf()
        } else CreateEvents(log).requestAsync(getGraphClient(requestModel.loginAccountEmail), requestModel)
    }

    override suspend fun getEventAttachments(requestModel: GetEventAttachmentsRequestModel): List<Attachment2>? {
        val baseResult =
            GetEventAttachmentsRequest(log).requestAsync(getGraphClient(requestModel.loginAccountEmail), requestModel)

        // Any RepoResult becomes null and loses its error details, so callers cannot tell a
        // failure's kind; a success yields its attachment list.
        return when (baseResult) {
            is RepoResult -> null
            is SuccessRepoResult -> {
                baseResult.result
            }
        }
    }

    override suspend fun getOutlookCategories(
        loginAccountEmail: String,
        requestForEmail: String,
    ): BaseRepoResult<List<Category2>> {
        // The client is chosen by loginAccountEmail; requestForEmail only travels inside the model
        // for the request to use.
        val requestModel = GetOutlookCategoriesRequestModel(loginAccountEmail, requestForEmail)
        return GetOutlookCategories(log).requestAsync(getGraphClient(loginAccountEmail), requestModel)
    }

    override suspend fun getDefaultCalendarPermissions(
        loginAccountEmail: String,
        calendarOwnerEmail: String,
    ): BaseRepoResult<List<AttendeeNtw>> {
        // Both default-calendar methods build the same GetDefaultCalendarRequestModel; only the
        // request class differs, one returning permissions and the other the calendar.
        return GetDefaultCalendarPermissions(log).requestAsync(
            getGraphClient(loginAccountEmail),
            GetDefaultCalendarRequestModel(loginAccountEmail, calendarOwnerEmail)
        )
    }

    override suspend fun getDefaultCalendar(
        loginAccountEmail: String,
        calendarOwnerEmail: String,
    ): BaseRepoResult<Calendar2> {
        return GetDefaultCalendar(log).requestAsync(
            getGraphClient(loginAccountEmail),
            GetDefaultCalendarRequestModel(loginAccountEmail, calendarOwnerEmail)
        )
    }

    override suspend fun getCalendarById(
        loginAccountEmail: String,
        calendarOwnerEmail: String,
        calendarId: String,
    ): BaseRepoResult<Calendar2> {
        return GetCalendarById(log).requestAsync(
            getGraphClient(loginAccountEmail),
            GetCalendarByIdRequestModel(loginAccountEmail, calendarOwnerEmail, calendarId)
        )
    }

    override suspend fun getCalendarPermissions(
        loginAccountEmail: String,
        calendarOwnerEmail: String,
        calendarId: String,
    ): BaseRepoResult<List<AttendeeNtw>> {
        return GetCalendarPermissions(log).requestAsync(
            getGraphClient(loginAccountEmail),
            GetCalendarByIdRequestModel(loginAccountEmail, calendarOwnerEmail, calendarId)
        )
    }

    /**
     * Returns a success with one CancelledOccurrenceModel per id found, or passes the fetch
     * failure on unchanged.
     */
    override suspend fun getEventCancelledOccurrences(requestModel: GetEventRequestModel): BaseRepoResult<List<CancelledOccurrenceModel>> {
        // Only the cancelledOccurrences field of the event is requested
        when (val calendarEvent =
            GetCustomEvent(log).requestAsync(
                getGraphClient(requestModel.loginAccountEmail),
                requestModel.toMessageQuery(arrayOf("cancelledOccurrences"))
            )) {
            is SuccessRepoResult -> {
                // The SDK's v1 Event has no cancelledOccurrences property: the selected field comes
                // back in the model's additionalData, an untyped array of the occurrence ids.
                val cancelledOccurrences = (calendarEvent.result.additionalData["cancelledOccurrences"] as? UntypedArray)
                    ?.value?.mapNotNull { (it as? UntypedString)?.value }
                // Example: additionalData holding the strings "a" and "b" gives two models; a
                // missing key or a non-array value gives an empty list, still a success, and
                // non-string elements are dropped by mapNotNull.
                return SuccessRepoResult(
                    (cancelledOccurrences
                        ?: listOf()).map { CancelledOccurrenceModel(it) }
                )
            }
            is RepoResult -> {
                // The generic cast is unchecked at runtime, so the failure object is returned as
                // is under the new type parameter.
                return calendarEvent as BaseRepoResult<List<CancelledOccurrenceModel>>
            }
        }
    }

    /**
     * Unlike most methods here, the client is chosen by the model's calendarOwner, not by a login
     * account email.
     */
    override suspend fun getEventOccurrence(requestModel: EventOccurrenceModel): BaseRepoResult<Event> {
        return GetEventOccurrenceRequest(log).requestAsync(getGraphClient(requestModel.calendarOwner), requestModel)
    }

    /**
     * The request model names the account whose client runs the request (the v1.0 endpoint).
     */
    override suspend fun getScheduleForUser(requestModel: GetScheduleForUserRequestModel): BaseRepoResult<List<ScheduleNtw>> {
        return GetScheduleRequest(log).requestAsync(
            getGraphClient(requestModel.emailAddress),
            requestModel
        )
    }

    /**
     * As with the schedule lookup, the client comes from the model's emailAddress; a success may
     * hold a null list.
     */
    override suspend fun findMeetingTimes(requestModel: FindMeetingTimesRequestModel): BaseRepoResult<List<MeetingTimeSuggestionNtw>?> {
        return FindMeetingTimesRequest(log).requestAsync(getGraphClient(requestModel.emailAddress), requestModel)
    }

    override suspend fun deleteEvents(requestModel: DeleteEventsRequest): List<Pair<String, BaseRepoResult<Unit>>>? {
        // When the delete request returns a list, it is zipped with eventIds by position, so the
        // n-th result is labelled with the n-th id; zip stops at the shorter list, so 3 ids and 2
        // results give 2 pairs. A null result stays null.
        return CalendarDeleteEventsRequest(log).requestAsync(
            getGraphClient(requestModel.loginAccountEmail),
            requestModel
        )?.let { requestModel.eventIds.zip(it) }
    }

    override suspend fun acceptEvent(request: AcceptEventRequestModel): BaseRepoResult<Unit> {
        // The three invitation replies choose the client by calendarOwnerEmail, while forwarding
        // below uses loginAccountEmail.
        return AcceptEvent(log).requestAsync(getGraphClient(request.calendarOwnerEmail), request)
    }

    override suspend fun declineEvent(request: DeclineEventRequestModel): BaseRepoResult<Unit> {
        return DeclineEventRequest(log).requestAsync(getGraphClient(request.calendarOwnerEmail), request)
    }

    override suspend fun tentativelyAcceptEvent(request: TentativelyAcceptEventRequestModel): BaseRepoResult<Unit> {
        return TentativelyAcceptEvent(log).requestAsync(getGraphClient(request.calendarOwnerEmail), request)
    }

    override suspend fun forwardEvent(request: ForwardEventRequestModel): BaseRepoResult<Unit> {
        return ForwardEvent(log).requestAsync(getGraphClient(request.loginAccountEmail), request)
    }

    override suspend fun getCalendarEvent(requestModel: GetEventRequestModel): BaseRepoResult<Event> {
        return GetCalendarEvent(log).requestAsync(getGraphClient(requestModel.loginAccountEmail), requestModel)
    }

    /**
     * Runs a delta sync and, depending on the kind of error, makes one more call: a
     * NetworkRepoError with the exact message "Badly formed token." and any TimeoutRepoError retry
     * with no sync token. Validation and unknown errors retry with the same model, and everything
     * else, success included, is returned as is.
     */
    override suspend fun downSyncCalendar(requestModel: CalendarDeltaRequestModel): BaseRepoResult<CalendarDeltaResult> {
        val result: BaseRepoResult<CalendarDeltaResult>

        when (val baseRepoResult =
            CalendarDeltaSyncRequest(log).requestAsync(getGraphClient(requestModel.loginAccountEmail), requestModel)) {
            is NetworkRepoError -> {
                // The match is on the exact message text, so a network error with any other
                // wording falls to the else branch and is returned unchanged.
                if (baseRepoResult.errorMessage == "Badly formed token.") {
                    log.error(
                        TAG,
                        "Calendar delta sync token is invalid. Performing full resync."
                    )
                    // copy keeps every other field of the model and clears only syncToken, so the
                    // retry asks for a full sync rather than changes since the token.
                    val updatedRequestModel = requestModel.copy(syncToken = null)
                    result =
                        CalendarDeltaSyncRequest(log).requestAsync(
                            getGraphClient(requestModel.loginAccountEmail),
                            updatedRequestModel
                        )
                } else {
                    result = baseRepoResult
                }
            }

            is TimeoutRepoError -> {
                // A timeout is handled like a bad token: the request is repeated with syncToken
                // cleared instead of being reported.
                log.error(
                    TAG,
                    "Calendar delta sync token is expired or invalid. Performing full resync."
                )
                val updatedRequestModel = requestModel.copy(syncToken = null)
                result = CalendarDeltaSyncRequest(log).requestAsync(
                    getGraphClient(requestModel.loginAccountEmail),
                    updatedRequestModel
                )
            }

            is ValidationRepoError, is UnknownRepoError -> {
                // Validation and unknown errors are retried once with the unchanged model, sync
                // token included.
                result = CalendarDeltaSyncRequest(log).requestAsync(
                    getGraphClient(requestModel.loginAccountEmail),
                    requestModel
                )
            }

            else -> result = baseRepoResult
        }

        // Whatever the branch, at most one retry is made, and its outcome is returned as is, even
        // if it fails again.
        return result
    }

}
