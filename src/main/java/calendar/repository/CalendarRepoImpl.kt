/*
 * Turns each domain calendar request into the data source's request form with a mapping extension,
 * awaits the data source, and converts its answer into a Result2. The private toResult turns a
 * success into Success through the given mapper and any other RepoResult into an error through
 * toError. Calls that return lists treat a null list from the data source as an empty one.
 * Availability answers go through mapSchedule and mapAttendeeSchedule at the end of the class. The
 * class holds no state beyond the data source, and its calls need no particular order.
 */
package calendar.repository

import app.calendar.mapping.mapCalendar
import app.calendar.mapping.mapCancelledOccurrences
import app.calendar.mapping.mapCategories
import app.calendar.mapping.mapDelta
import app.calendar.mapping.mapDeltaResponse
import app.calendar.mapping.mapEvent
import app.calendar.mapping.mapMeetingTimeSuggestions
import app.calendar.mapping.toFreeBusyStatusDM
import app.calendar.model.AttendeeScheduleDM
import app.calendar.model.AttendeeScheduleErrorDM
import app.calendar.model.AttendeeScheduleItem
import app.calendar.model.Calendar2
import app.calendar.model.CalendarDelta
import app.calendar.model.CancelledOccurrenceDM
import app.calendar.model.CategoryDM
import app.calendar.model.EventDM
import app.calendar.model.MeetingTimeSuggestionsDM
import app.calendar.model.ScheduleDM
import app.calendar.model.WorkingHours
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
import app.repo.mapping.toError
import app.repo.mapping.toResult
import app.repo.result.BaseRepoResult
import app.repo.result.RepoResult
import app.repo.result.SuccessRepoResult
import attachment.calendar.AttachmentDM
import contacts.ContactsRepository
import repository.AppDependencies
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
import model.AttendeeScheduleRM
import results.Result2
import results.Success
import java.util.Date
import java.util.TimeZone

/**
 * Calendar repository that maps domain requests to network requests, delegates to the
 * network data source and maps the network results back to domain results.
 */
internal class CalendarRepoImpl(private val calendarNWDataSource: ContactsRepository):AppDependencies {

    /**
     * Reads the owner's categories on behalf of the login account; only a success's list goes
     * through mapCategories, and a failure stays a failure.
     */
    override suspend fun getCategories(
        loginAccountEmail: String,
        categoriesOwnerEmail: String,
    ): Result2<List<CategoryDM>> =
        calendarNWDataSource.getCategories(loginAccountEmail, categoriesOwnerEmail).toResult { it.mapCategories() }

    /**
     * Uses the data source's default-calendar call, so no calendar id is needed;
     * getMailboxCalendar below names one calendar by id, and both map their answer with
     * mapCalendar.
     */
    override suspend fun getCalendar(
        loginAccountEmail: String,
        calendarOwnerEmail: String,
    ):
        Result2<Calendar2> = calendarNWDataSource.getCalendarDefault(
        loginAccountEmail = loginAccountEmail,
        ownerEmail = calendarOwnerEmail,
    ).toResult { it.mapCalendar() }

    /**
     * Same as getCalendar, except that the calendar is chosen by calendarId rather than taken as
     * the owner's default.
     */
    override suspend fun getMailboxCalendar(
        loginAccountEmail: String,
        calendarOwnerEmail: String,
        calendarId: String,
    ):
     Result2<Calendar2> = calendarNWDataSource.getCalendarById(
        loginAccountEmail = loginAccountEmail,
        ownerEmail = calendarOwnerEmail,
        calendarId = calendarId,
    ).toResult { it.mapCalendar() }

    /**
     * Every argument is passed on unchanged, including a null availabilityViewInterval; only the
     * response is converted, through mapSchedule.
     */
    override suspend fun getSchedule(
        accountEmail: String,
        attendees: List<String>,
        startTime: Date,
        endTime: Date,
        timeZone: TimeZone,
        availabilityViewInterval: Int?,
        dontForceAuth: Boolean,
    ): Result2<ScheduleDM> = calendarNWDataSource.getSchedule(
        accountEmail = accountEmail,
        attendees = attendees,
        startTime = startTime,
        endTime = endTime,
        timeZone = timeZone,
        availabilityViewInterval = availabilityViewInterval,
        dontForceAuth = dontForceAuth,
    ).toResult { it.mapSchedule() }

    /**
     * The attendees are the only input converted before the call, through mapAttendeeList; the
     * suggestions come back through mapMeetingTimeSuggestions.
     */
    override suspend fun findMeetingTimes(
        accountEmail: String,
        attendees: List<AttendeeRequest>,
        startTime: Date,
        endTime: Date,
        timeZone: TimeZone,
        durationInMinutes: Int,
    ):
        Result2<MeetingTimeSuggestionsDM> = calendarNWDataSource.findMeetingTimes(
        accountEmail = accountEmail,
        attendees = attendees.mapAttendeeList(),
        startTime = startTime,
        endTime = endTime,
        timeZone = timeZone,
        durationInMinutes = durationInMinutes,
    ).toResult { it.mapMeetingTimeSuggestions() }

    /**
     * Gives one pair per entry the data source reports, keeping its string as the first element
     * and converting the second with the imported one-argument toResult. A null list from the data
     * source becomes an empty list, so the caller cannot tell it apart from a call with no
     * entries.
     */
    override suspend fun deleteEvents(request: DeleteEventsRequest)
        : List<Pair<String, Result2<kotlin.Unit>>> =
        calendarNWDataSource.deleteEvents(request.mapItem())?.map { it.first to toResult(it.second)
        }.orEmpty()

    /**
     * The lookup request is converted with mapAttachment, as in getEvent, and the occurrences are
     * mapped with mapCancelledOccurrences.
     */
    override suspend fun getCancelledOccurrences(requestData: EventLookupRequestDM):
        Result2<List<CancelledOccurrenceDM>> =
        calendarNWDataSource.getEventCancelledOccurrences(requestData.mapAttachment()).toResult { it.mapCancelledOccurrences() }

    /**
     * The return type has no Result2 wrapper, so a null list from the data source becomes an empty
     * list and no error reaches the caller.
     */
    override suspend fun getAttachments(requestData: GetEventRequestDM): List<AttachmentDM> =
       calendarNWDataSource.getEventAttachments(requestData.mapCategory())?.map { it.mapDelta() }.orEmpty()

    /**
     * The data source's answer carries no value to map, so the imported toResult converts it
     * directly into a unit result.
     */
    override suspend fun respondToMeeting(request: RespondToMeetingRequestDM):
        Result2<kotlin.Unit> =
        toResult(calendarNWDataSource.respondToMeeting(request.toResponseRM()))

    /**
     * Goes through the data source's updateEvents and converts each entry on its own. One entry
     * can therefore be an error while the others succeed, and a null list gives an empty list.
     */
    override suspend fun getEventList(requestData: EventListRequest):
        List<Result2<EventDM>> =
        calendarNWDataSource.updateEvents(requestData.mapUpdateEventsRequest())?.map { it.toResult { event -> event.mapEvent() } }.orEmpty()

    /**
     * Uses the same per-entry conversion as getEventList, with the request converted through
     * mapReminder.
     */
    override suspend fun getEvents(requestData: GetEventsRequestDM):
    List<Result2<EventDM>> =
        calendarNWDataSource.getEvents(requestData.mapReminder())?.map { it.toResult { event -> event.mapEvent() } }.orEmpty()

    /**
     * A single result: a success's event goes through mapEvent, and a failure becomes an error
     * through toError.
     */
    override suspend fun getEvent(requestData: EventLookupRequestDM):
    Result2<EventDM> =
        calendarNWDataSource.getEvent(requestData.mapAttachment()).toResult { it.mapEvent() }

    /**
     * Like getEvent, but the request goes through mapMessage and asks the data source for one
     * occurrence.
     */
    override suspend fun getEventOccurrence(requestData: GetEventOccurrenceRequestDM):
        Result2<EventDM> =
        calendarNWDataSource.getEventOccurrence(requestData.mapMessage()).toResult { it.mapEvent() }

    /**
     * The delta answer is converted with mapDeltaResponse; a failure stays an error.
     */
    override suspend fun downSyncCalendar(requestData: CalendarDownSyncRequest):
    Result2<CalendarDelta> =
        calendarNWDataSource.downSyncCalendar(requestData.mapBody()).toResult { it.mapDeltaResponse() }

    /**
     * Gives one Result2 for each entry the data source returns, so a partial failure shows up per
     * entry; a null list gives an empty list.
     */
    override suspend fun createEvents(requestData: CreateEventsRequest): List<Result2<EventDM>> =
         calendarNWDataSource.createEvents(requestData.mapCreateEventsRequest())?.map { it.toResult { event -> event.mapEvent() } }.orEmpty()

    /**
     * As in respondToMeeting, there is no value to map, so only success or error is carried over.
     */
    override suspend fun forwardEvent(request: ForwardEventRequest): Result2<kotlin.Unit> =
        toResult(calendarNWDataSource.forwardEvent(request.mapContact()))

    /** A data source's result as the domain's: the success's value through [map], a failure through toError. */
    private inline fun <T, R> BaseRepoResult<T>.toResult(map: (T) -> R): Result2<R> = when (this) {
        is SuccessRepoResult -> Success(map(result))
        is RepoResult -> toError(this)
    }

    /** Each attendee's schedule, keyed as the data source keys it; a null item of the source is left out. */
    private fun app.calendar.availability.ScheduleMap.mapSchedule() =
        ScheduleDM(scheduleMap.mapValues { (_, schedule) -> schedule.mapAttendeeSchedule() })

    /**
     * Converts one attendee's schedule: items, workingHours and error are null when the source's
     * are, and null entries inside items are dropped before mapping.
     */
    private fun AttendeeScheduleRM.mapAttendeeSchedule() = AttendeeScheduleDM(
        items = items?.filterNotNull()?.map {
            // A null status stays null instead of going through toFreeBusyStatusDM; the times,
            // time zone and privacy flag are copied as they are.
            AttendeeScheduleItem(it.status?.toFreeBusyStatusDM(), it.startTime, it.endTime, it.timeZone, it.isPrivate)
        },
        workingHours = workingHours?.let { WorkingHours(it.startTime, it.endTime, it.timeZone) },
        availabilityStatus = availabilityStatus,
        error = error?.let { AttendeeScheduleErrorDM(it.message, it.responseCode) },
    )
}
