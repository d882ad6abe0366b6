/*
 * Declares calendar operations as suspend functions, so every call must run inside a coroutine.
 * Single-item calls wrap their answer in a BaseRepoResult, while the batch calls for updating,
 * creating, fetching and deleting events return a nullable list of results. A caller therefore has
 * to handle both a null list and failed entries within it.
 */
package contacts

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
import app.repo.result.BaseRepoResult
import java.util.Date
import java.util.TimeZone

/**
 * The Graph calendar network data source (RepositoryModule.provideContactsRepository) that
 * calendar.ntw.CalendarNTWDSImpl implements over the MeApi; the members are the ones it declares.
 */
interface ContactsRepository {

    /**
     * Takes two addresses: the signed-in account's and the owner's whose categories are read, and
     * the two may differ.
     */
    suspend fun getCategories(loginAccountEmail: String, categoriesOwnerEmail: String): BaseRepoResult<List<CategoryRM>>

    suspend fun updateEvents(requestData: UpdateEventsRequestRM): List<BaseRepoResult<EventRM>>?

    suspend fun getCalendarDefault(loginAccountEmail: String, ownerEmail: String): BaseRepoResult<CalendarRM>

    /**
     * Same account and owner split as getCalendarDefault, narrowed to one calendar id.
     */
    suspend fun getCalendarById(loginAccountEmail: String, ownerEmail: String, calendarId: String): BaseRepoResult<CalendarRM>

    /**
     * availabilityViewInterval is nullable, so a caller may leave it out; dontForceAuth is passed
     * through as a plain flag.
     */
    suspend fun getSchedule(accountEmail: String, attendees: List<String>, startTime: Date, endTime: Date, timeZone: TimeZone, availabilityViewInterval: Int?, dontForceAuth: Boolean): BaseRepoResult<ScheduleMap>

    /**
     * durationInMinutes is a plain Int with no declared range, so any bounds are up to the
     * implementation.
     */
    suspend fun findMeetingTimes(accountEmail: String, attendees: List<AttendeeRequest>, startTime: Date, endTime: Date, timeZone: TimeZone, durationInMinutes: Int): BaseRepoResult<MeetingTimeSuggestions>

    suspend fun getEventOccurrence(requestData: GetEventOccurrenceRequest): BaseRepoResult<EventRM>

    suspend fun respondToMeeting(requestData: RespondToMeetingRequestRM): BaseRepoResult<Unit>

    suspend fun forwardEvent(requestData: ForwardEventRequest): BaseRepoResult<Unit>

    suspend fun getEventCancelledOccurrences(requestData: GetEventSummaryRequest): BaseRepoResult<List<CancelledOccurrenceRM>>

    /**
     * Each deletion result comes paired with a String, and the whole list may be null.
     */
    suspend fun deleteEvents(requestData: DeleteEventsRequest): List<Pair<String, BaseRepoResult<Unit>>>?

    suspend fun createEvents(requestData: CreateEventsRequest): List<BaseRepoResult<EventRM>>?

    suspend fun getEvents(requestData: GetEventsRequestRM): List<BaseRepoResult<EventRM>>?

    suspend fun downSyncCalendar(requestData: CalendarDownSyncRequest): BaseRepoResult<CalendarDelta>

    suspend fun getEvent(requestData: GetEventSummaryRequest): BaseRepoResult<EventRM>

    /**
     * Returns bare attachment results rather than a BaseRepoResult, so an unsuccessful call can
     * only show up as null.
     */
    suspend fun getEventAttachments(requestData: GetEventRequest): List<AttachmentUploadResult>?
}
