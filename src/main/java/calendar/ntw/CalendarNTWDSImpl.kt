/*
 * Connects the calendar repository interface to MeApi. Each method turns an app request object
 * into an API request model, either with a mapping extension or by building the model directly. It
 * then makes one suspending API call and maps the raw response back into repository result types.
 * The two calendar lookups are the exception: each starts two API calls at once inside a
 * coroutineScope and merges them through awaitWithConditionalCancel. The only state is the
 * injected API, so calls have no required order, and every list-returning method passes a null
 * from the API through unchanged.
 */
package calendar.ntw

import app.mail.AttachmentRM as AttachmentUploadResult
import model.CalendarDeltaRM as CalendarDelta
import app.calendar.availability.CalendarRM
import app.calendar.availability.CancelledOccurrenceRM
import app.calendar.availability.CategoryRM
import app.calendar.availability.EventRM
import app.calendar.availability.MeetingTimeSuggestionsRM as MeetingTimeSuggestions
import app.calendar.availability.ScheduleMap
import app.calendar.request2.AttendeeRequest
import app.calendar.request2.CalendarDownSyncRequest
import app.calendar.request2.CreateEventsRequest
import app.calendar.request2.DeleteEventsRequest
import app.calendar.request2.ForwardEventRequest
import app.calendar.request2.GetEventOccurrenceRequest
import app.calendar.request2.GetEventRequest
import app.calendar.request2.GetEventSummaryRequest
import app.calendar.request2.GetEventsRequestRM
import app.calendar.request2.RespondToMeetingRequestRM
import app.calendar.request2.UpdateEventsRequestRM
import mapping.request2.toDsmEvent
import mapping.request2.toDsmEvents
import mapping.request2.toDsmFolder
import mapping.request2.toDsmItem
import mapping.request2.toMailboxSummary
import mapping.request2.toMessageFilter
import mapping.request2.toRecipientList
import mapping.request2.toReminderSettings
import mapping.request2.mapResponse
import app.mapping.response.toBaseItemRM
import app.mapping.response.toEventResultRM
import app.mapping.response.toCancelledOccurrencesRM
import app.mapping.response.toCategoriesRM
import app.mapping.response.toEventResult
import app.mapping.response.mapDeltaResultWrapper
import app.mapping.response.map
import app.mapping.response.mapSchedulesResult
import app.repo.result.BaseRepoResult
import app.repo.result.RepoResult
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import contacts.ContactsRepository
import mail.request.EventResponseRequestModel
import mail.request.FindMeetingTimesRequestModel
import mail.request.ForwardEventRequestModel
import mail.request.GetEventsRequestModel
import mail.request.GetScheduleForUserRequestModel
import api.MeApi
import graphutils.awaitWithConditionalCancel
import java.util.Date
import java.util.TimeZone

/**
 * Nothing is cached or retried here, so each repository call costs exactly the API calls shown in
 * its body.
 */
class CalendarNTWDSImpl(private val calendarAPI: MeApi) : ContactsRepository {

    override suspend fun getCategories(
        loginAccountEmail: String,
        categoriesOwnerEmail: String
    ): BaseRepoResult<List<CategoryRM>> {
        // The raw category response is converted once with toCategoriesRM, so this method never
        // builds a result itself.
        return calendarAPI.getOutlookCategories(
            loginAccountEmail,
            categoriesOwnerEmail
        ).toCategoriesRM()
    }

    override suspend fun updateEvents(requestData: UpdateEventsRequestRM): List<BaseRepoResult<EventRM>>? {
        val updateRequest = requestData.toDsmEvents()

        // Each API item is mapped on its own with toEventResult, so the output keeps one result
        // per item, in the API's order.
        return calendarAPI.updateEvents(updateRequest)?.map { baseItem ->
            baseItem.toEventResult()
        }
    }

    override suspend fun getCalendarDefault(
        loginAccountEmail: String,
        ownerEmail: String
    ): BaseRepoResult<CalendarRM> = coroutineScope {

        // The calendar and its permissions are loaded in parallel, then merged
        val defaultCalendar = async { calendarAPI.getDefaultCalendar(loginAccountEmail, ownerEmail) }

        // Both async blocks start before either is awaited, so the calendar request and the
        // permissions request overlap instead of running one after the other.
        val defaultEvents = async { calendarAPI.getDefaultCalendarPermissions(loginAccountEmail, ownerEmail) }

        // The cancelCondition lambda checks for RepoResult with a star projection because generic
        // type arguments are erased at runtime. doOnResult receives both results, and
        // toEventResultRM combines them into one calendar result.
        awaitWithConditionalCancel(
            defaultCalendar,
            defaultEvents,
            cancelCondition = {result -> result is RepoResult<*> },
            doOnResult = { folderResult, eventsResult ->

                folderResult.toEventResultRM(eventsResult)
            }
        )
    }

    override suspend fun getCalendarById(
        loginAccountEmail: String,
        ownerEmail: String,
        calendarId: String
    ): BaseRepoResult<CalendarRM> = coroutineScope {

        // The calendar and its permissions are loaded in parallel, then merged
        val calendar = async { calendarAPI.getCalendarById(loginAccountEmail, ownerEmail, calendarId) }

        val syncedCalendar = async { calendarAPI.getCalendarPermissions(loginAccountEmail, ownerEmail, calendarId) }

        // Same pattern as getCalendarDefault: metadata and permissions are fetched concurrently and
        // merged only through toEventResultRM.
        awaitWithConditionalCancel(
            calendar,
            syncedCalendar,
            cancelCondition = {result -> result is RepoResult<*> },
            doOnResult = { folderResult, eventsResult ->

                folderResult.toEventResultRM(eventsResult)
            }
        )
    }

    override suspend fun getSchedule(
        accountEmail: String,
        attendees: List<String>,
        startTime: Date,
        endTime: Date,
        timeZone: TimeZone,
        availabilityViewInterval: Int?,
        dontForceAuth: Boolean
    ): BaseRepoResult<ScheduleMap> {
        // The arguments are positional, so their order must match the constructor of
        // GetScheduleForUserRequestModel. A null availabilityViewInterval is passed through as it
        // is.
        val requestData = GetScheduleForUserRequestModel(
            accountEmail,
            attendees,
            startTime,
            endTime,
            timeZone,
            availabilityViewInterval,
            dontForceAuth
        )
        return calendarAPI.getScheduleForUser(requestData).mapSchedulesResult()
    }

    override suspend fun findMeetingTimes(
        accountEmail: String,
        attendees: List<AttendeeRequest>,
        startTime: Date,
        endTime: Date,
        timeZone: TimeZone,
        durationInMinutes: Int
    ): BaseRepoResult<MeetingTimeSuggestions> {
        // Attendee requests are turned into a recipient list before the model is built.
        // durationInMinutes is passed on without any check.
        val requestData = FindMeetingTimesRequestModel(
            accountEmail,
            attendees.toRecipientList(),
            startTime,
            endTime,
            timeZone,
            durationInMinutes
        )
        // This map is the response extension imported from app.mapping.response, called with no
        // lambda, and not the collection map.
        return calendarAPI.findMeetingTimes(requestData).map()
    }

    override suspend fun getEventOccurrence(requestData: GetEventOccurrenceRequest): BaseRepoResult<EventRM> {
        val model = requestData.toReminderSettings()
        return calendarAPI.getEventOccurrence(model).toEventResult()
    }

    override suspend fun respondToMeeting(requestData: RespondToMeetingRequestRM): BaseRepoResult<Unit> {
        // The when is used as an expression with no else branch, so the compiler requires every
        // EventResponseRequestModel subtype to be handled. Adding a new response kind will not
        // compile until a branch for it is added here.
        return when (val model = requestData.mapResponse()) {
            is EventResponseRequestModel.AcceptEventRequestModel -> calendarAPI.acceptEvent(model)
            is EventResponseRequestModel.DeclineEventRequestModel -> calendarAPI.declineEvent(model)
            is EventResponseRequestModel.TentativelyAcceptEventRequestModel -> calendarAPI.tentativelyAcceptEvent(model)
        }
    }

    override suspend fun forwardEvent(requestData: ForwardEventRequest): BaseRepoResult<Unit> {
        // The model is built directly from the request fields, and the recipients go through
        // unconverted, unlike the toRecipientList step in findMeetingTimes.
        return calendarAPI.forwardEvent(
            ForwardEventRequestModel(
                requestData.loginAccountEmail,
                requestData.calendarOwnerEmail,
                requestData.eventId,
                requestData.toRecipients,
                requestData.comment
            )
        )
    }

    override suspend fun getEventCancelledOccurrences(requestData: GetEventSummaryRequest): BaseRepoResult<List<CancelledOccurrenceRM>> {
        // This uses the same toMessageFilter conversion as getEvent, so one GetEventSummaryRequest
        // addresses both calls.
        val model = (requestData).toMessageFilter()
        return calendarAPI.getEventCancelledOccurrences(model).toCancelledOccurrencesRM()
    }

    override suspend fun deleteEvents(requestData: DeleteEventsRequest): List<Pair<String, BaseRepoResult<Unit>>>? {
        val deleteEvents = requestData.toDsmFolder()
        // The API's list of pairs is returned as is, each pairing a String with its own delete
        // result, so a caller can tell which entries failed.
        return calendarAPI.deleteEvents(deleteEvents)
    }

    override suspend fun createEvents(requestData: CreateEventsRequest): List<BaseRepoResult<EventRM>>? {
        // The whole request is converted with a single toDsmEvent call, while updateEvents uses
        // toDsmEvents.
        val updateRequest = requestData.toDsmEvent()

        return calendarAPI.createEvents(updateRequest)?.map { baseItem ->
            baseItem.toEventResult()
        }
    }

    override suspend fun getEvents(requestData: GetEventsRequestRM): List<BaseRepoResult<EventRM>>? {
        // The batch model is built by hand, and ewsPropertyLoadBatchSize is forwarded to the batch
        // call unchanged. let hands the model to the call, and a null batch result becomes a null
        // return.
        return GetEventsRequestModel(
            requestData.accountEmail,
            requestData.calendarOwnerEmail,
            requestData.eventIds,
            requestData.timeZone,
            requestData.ewsPropertyLoadBatchSize
        ).let { calendarAPI.getCalendarEventsBatch(it)?.map { item -> item.toEventResult() } }
    }

    override suspend fun downSyncCalendar(requestData: CalendarDownSyncRequest): BaseRepoResult<CalendarDelta> {
        val deltaRequest = requestData.toDsmItem()

        // The delta response goes through mapDeltaResultWrapper, which yields the CalendarDelta
        // result or the failure carried by the wrapper.
        return calendarAPI.downSyncCalendar(deltaRequest).mapDeltaResultWrapper()
    }

    override suspend fun getEvent(requestData: GetEventSummaryRequest): BaseRepoResult<EventRM> {
        val model = requestData.toMessageFilter()
        val result = calendarAPI.getCalendarEvent(model).toEventResult()
        return result
    }

    override suspend fun getEventAttachments(requestData: GetEventRequest): List<AttachmentUploadResult>? {
        val model = requestData.toMailboxSummary()
        // Each attachment is mapped with toBaseItemRM into the AttachmentUploadResult alias, and a
        // null list from the API is returned as null.
        return calendarAPI.getEventAttachments(model)?.map { attachmentUploadRM ->
            attachmentUploadRM.toBaseItemRM()
        }
    }
}
