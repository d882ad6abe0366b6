package calendar.repository

import app.calendar.model.Calendar
import app.calendar.model.CalendarDelta
import app.calendar.model.CancelledOccurrenceDM
import app.calendar.model.CategoryDM
import app.calendar.model.EventDM
import app.calendar.model.MeetingTimeSuggestionsDM
import app.calendar.model.ScheduleDM
import app.calendar.request.AttendeeRequest
import app.calendar.request.CalendarDownSyncRequest
import app.calendar.request.CreateEventsRequest
import app.calendar.request.DeleteEventsRequest
import app.calendar.request.EventListRequest
import app.calendar.request.EventLookupRequestDM
import app.calendar.request.ForwardEventRequest
import app.calendar.request.GetEventOccurrenceRequestDM
import app.calendar.request.GetEventRequestDM
import app.calendar.request.GetEventsRequestDM
import app.calendar.request.RespondToMeetingRequestDM
import attachment.calendar.Attachment
import contacts.ContactsRepository
import calendar.domain.AppDependencies
import common.result.Result
import msgraph.attachment.mapping.mapDelta
import msgraph.calendar.mapping.mapAttachment
import msgraph.calendar.mapping.mapAttendeeList
import msgraph.calendar.mapping.mapBody
import msgraph.calendar.mapping.mapCategory
import msgraph.calendar.mapping.mapContact
import msgraph.calendar.mapping.mapCreateEventsRequest
import msgraph.calendar.mapping.mapItem
import msgraph.calendar.mapping.mapMessage
import msgraph.calendar.mapping.mapReminder
import msgraph.calendar.mapping.mapUpdateEventsRequest
import msgraph.calendar.mapping.toResponseRM
import msgraph.result.toResult
import java.util.Date
import java.util.TimeZone

/**
 * Calendar repository that maps domain requests to network requests, delegates to the
 * network data source and maps the network results back to domain results.
 */
internal class CalendarRepoImpl(private val calendarNWDataSource: ContactsRepository):AppDependencies {

    override suspend fun getCategories(
        loginAccountEmail: String,
        categoriesOwnerEmail: String,
    ): Result<List<CategoryDM>> =
        calendarNWDataSource.getCategories(loginAccountEmail, categoriesOwnerEmail).toResult()

    override suspend fun getCalendarDefault(
        loginAccountEmail: String,
        calendarOwnerEmail: String,
    ):
        Result<Calendar> = calendarNWDataSource.getCalendarDefault(
        loginAccountEmail = loginAccountEmail,
        calendarOwnerEmail = calendarOwnerEmail,
    ).toResult()

    override suspend fun getCalendarById(
        loginAccountEmail: String,
        calendarOwnerEmail: String,
        calendarId: String,
    ):
     Result<Calendar> = calendarNWDataSource.getCalendarById(
        loginAccountEmail = loginAccountEmail,
        calendarOwnerEmail = calendarOwnerEmail,
        calendarId = calendarId,
    ).toResult()

    /**
     * A null availabilityViewInterval is forwarded as null, not replaced with a default, and
     * dontForceAuth is passed straight to the data source.
     */
    override suspend fun getSchedule(
        accountEmail: String,
        attendees: List<String>,
        startTime: Date,
        endTime: Date,
        timeZone: TimeZone,
        availabilityViewInterval: Int?,
        dontForceAuth: Boolean,
    ): Result<ScheduleDM> = calendarNWDataSource.getSchedule(
        accountEmail = accountEmail,
        attendees = attendees,
        startTime = startTime,
        endTime = endTime,
        timeZone = timeZone,
        availabilityViewInterval = availabilityViewInterval,
        dontForceAuth = dontForceAuth,
    ).toResult()

    /**
     * Only the attendee list is converted here. The time bounds, time zone and duration reach the
     * data source unchanged.
     */
    override suspend fun findMeetingTimes(
        accountEmail: String,
        attendees: List<AttendeeRequest>,
        startTime: Date,
        endTime: Date,
        timeZone: TimeZone,
        durationInMinutes: Int,
    ):
        Result<MeetingTimeSuggestionsDM> = calendarNWDataSource.findMeetingTimes(
        accountEmail = accountEmail,
        attendees = attendees.mapAttendeeList(),
        startTime = startTime,
        endTime = endTime,
        timeZone = timeZone,
        durationInMinutes = durationInMinutes,
    ).toResult()

    /**
     * Null from the data source stays null rather than becoming an empty list. Otherwise each
     * entry keeps its string key next to its own Result, so one failed deletion does not fail the
     * others, and map keeps the source order.
     */
    override suspend fun deleteEvents(request: DeleteEventsRequest)
        : List<Pair<String, Result<kotlin.Unit>>>? =
        calendarNWDataSource.deleteEvents(request.mapItem())?.map { it.first to it.second.toResult()
        }

    override suspend fun getEventCancelledOccurrences(requestData: EventLookupRequestDM):
        Result<List<CancelledOccurrenceDM>> =
        calendarNWDataSource.getEventCancelledOccurrences(requestData.mapAttachment()).toResult()

    /**
     * Unlike the other list calls, elements are not wrapped in Result. A null from the data source
     * is returned as null, and each element is converted with mapDelta.
     */
    override suspend fun getEventAttachments(requestData: GetEventRequestDM): List<Attachment>? =
       calendarNWDataSource.getEventAttachments(requestData.mapCategory())?.map { it.mapDelta() }

    override suspend fun respondToMeeting(request: RespondToMeetingRequestDM):
        Result<kotlin.Unit> =
        calendarNWDataSource.respondToMeeting(request.toResponseRM()).toResult()

    /**
     * Null passes through. Each updated event gets its own Result in source order, so callers must
     * check every element, not just the list.
     */
    override suspend fun updateEvents(requestData: EventListRequest):
        List<Result<EventDM>>? =
        calendarNWDataSource.updateEvents(requestData.mapUpdateEventsRequest())?.map { it.toResult() }

    /**
     * Null passes through, and each event carries its own Result, so a partial failure still
     * returns the successful events.
     */
    override suspend fun getEvents(requestData: GetEventsRequestDM):
    List<Result<EventDM>>? =
        calendarNWDataSource.getEvents(requestData.mapReminder())?.map { it.toResult() }

    override suspend fun getEvent(requestData: EventLookupRequestDM):
    Result<EventDM> =
        calendarNWDataSource.getEvent(requestData.mapAttachment()).toResult()

    override suspend fun getEventOccurrence(requestData: GetEventOccurrenceRequestDM):
        Result<EventDM> =
        calendarNWDataSource.getEventOccurrence(requestData.mapMessage()).toResult()

    override suspend fun downSyncCalendar(requestData: CalendarDownSyncRequest):
    Result<CalendarDelta> =
        calendarNWDataSource.downSyncCalendar(requestData.mapBody()).toResult()

    /**
     * Same shape as updateEvents: null passes through, and there is one Result per returned
     * element, in source order.
     */
    override suspend fun createEvents(requestData: CreateEventsRequest): List<Result<EventDM>>? =
         calendarNWDataSource.createEvents(requestData.mapCreateEventsRequest())?.map { it.toResult() }

    override suspend fun forwardEvent(request: ForwardEventRequest): Result<kotlin.Unit> =
        calendarNWDataSource.forwardEvent(request.mapContact()).toResult()

}
