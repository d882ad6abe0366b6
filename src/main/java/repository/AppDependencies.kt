package repository

import app.calendar.model.Calendar2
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
import attachment.calendar.AttachmentDM
import results.Result2
import java.util.Date
import java.util.TimeZone

/**
 * The calendar repository the calendar use cases work against: each call maps a domain request
 * to the Graph calendar service and hands back the domain result. Calls that touch several events
 * answer with one result per event, so a partial failure still returns the events that succeeded.
 */
interface AppDependencies {

    /** The calendar [calendarId] of the signed-in account. */
    suspend fun getCalendar(loginAccountEmail: String, calendarId: String): Result2<Calendar2>

    /** The calendar [calendarId] of the mailbox [mailAddress], read as [loginAccountEmail]. */
    suspend fun getMailboxCalendar(
        loginAccountEmail: String,
        mailAddress: String,
        calendarId: String,
    ): Result2<Calendar2>

    /** The categories of the mailbox [mailAddress], as one result for the whole list. */
    suspend fun getCategories(loginAccountEmail: String, mailAddress: String): Result2<List<CategoryDM>>

    /** The free/busy schedule of [calendarIds] between [startDate] and [endDate]. */
    suspend fun getSchedule(
        loginAccountEmail: String,
        calendarIds: List<String>,
        startDate: Date,
        endDate: Date,
        timeZone: TimeZone,
        batchSize: Int?,
        includeAllRecurringEvents: Boolean,
    ): Result2<ScheduleDM>

    /** Meeting time suggestions for [attendees] between [startDate] and [endDate]. */
    suspend fun findMeetingTimes(
        loginAccountEmail: String,
        attendees: List<AttendeeRequest>,
        startDate: Date,
        endDate: Date,
        timeZone: TimeZone,
        totalCounts: Int,
    ): Result2<MeetingTimeSuggestionsDM>

    /** Deletes the events of the request; each event id is paired with its own result. */
    suspend fun deleteEvents(request: DeleteEventsRequest): List<Pair<String, Result2<Unit>>>

    /** The cancelled occurrences of the recurring event the request names. */
    suspend fun getCancelledOccurrences(request: EventLookupRequestDM): Result2<List<CancelledOccurrenceDM>>

    /** The attachments of the event the request names. */
    suspend fun getAttachments(request: GetEventRequestDM): List<AttachmentDM>

    /** Answers a meeting request (accept, tentative, decline). */
    suspend fun respondToMeeting(request: RespondToMeetingRequestDM): Result2<Unit>

    /** The events of the request, one result per event. */
    suspend fun getEventList(request: EventListRequest): List<Result2<EventDM>>

    /** The occurrences the request selects, one result per event. */
    suspend fun getEvents(request: GetEventsRequestDM): List<Result2<EventDM>>

    /** The one event the request names. */
    suspend fun getEvent(request: EventLookupRequestDM): Result2<EventDM>

    /** The occurrence of a recurring event the request names. */
    suspend fun getEventOccurrence(request: GetEventOccurrenceRequestDM): Result2<EventDM>

    /** Creates the events of the request, one result per event. */
    suspend fun createEvents(request: CreateEventsRequest): List<Result2<EventDM>>

    /** Forwards the event of the request to its recipients. */
    suspend fun forwardEvent(request: ForwardEventRequest): Result2<Unit>

    /** The changes of the request's calendar since its sync token (all of its window on the first round). */
    suspend fun downSyncCalendar(request: CalendarDownSyncRequest): Result2<CalendarDelta>
}
