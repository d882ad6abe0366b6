/*
 * Declares suspend calls of a calendar API that take mail.request models and return Graph models.
 * Single-item calls return one BaseRepoResult, while the batch event calls return a nullable list
 * of per-event results. Several Graph types are imported under aliases (CalendarPermission as
 * AttendeeNtw, Calendar as Calendar2, OutlookCategory as Category2, Attachment as Attachment2), so
 * return types must be read through the imports.
 */
package api

import app.repo.result.BaseRepoResult
import mail.request.CalendarDeltaRequestModel
import mail.request.CreateEventsRequestModel
import mail.request.DeleteEventsRequestModel as DeleteEventsRequest
import mail.request.EventOccurrenceModel
import mail.request.EventResponseRequestModel.AcceptEventRequestModel
import mail.request.EventResponseRequestModel.DeclineEventRequestModel
import mail.request.EventResponseRequestModel.TentativelyAcceptEventRequestModel
import mail.request.FindMeetingTimesRequestModel
import mail.request.ForwardEventRequestModel
import mail.request.GetEventAttachmentsRequestModel
import mail.request.GetEventRequestModel
import mail.request.GetEventsRequestModel
import mail.request.GetScheduleForUserRequestModel
import mail.request.UpdateEventsRequestModel
import com.microsoft.graph.models.Event
import com.microsoft.graph.models.CalendarPermission as AttendeeNtw
import outlook.sync.model.CalendarDeltaResult
import outlook.sync.model.CancelledOccurrenceModel
import com.microsoft.graph.models.OutlookCategory as Category2
import com.microsoft.graph.models.Calendar as Calendar2
import com.microsoft.graph.models.MeetingTimeSuggestion as MeetingTimeSuggestionNtw
import com.microsoft.graph.models.ScheduleInformation as ScheduleNtw
import com.microsoft.graph.models.Attachment as Attachment2

/**
 * The Graph calendar API (events, calendars, categories, schedules, meeting answers) that
 * calendar.api.impl.CalendarAPIImpl implements; the members are the ones it declares.
 */
interface MeApi {

    /**
     * One BaseRepoResult per event, with no string key beside it; the list itself may be null.
     */
    suspend fun getCalendarEventsBatch(requestModel: GetEventsRequestModel): List<BaseRepoResult<Event>>?

    suspend fun updateEvents(requestModel: UpdateEventsRequestModel): List<BaseRepoResult<Event>>?

    suspend fun createEvents(requestModel: CreateEventsRequestModel): List<BaseRepoResult<Event>>?

    suspend fun getEventAttachments(requestModel: GetEventAttachmentsRequestModel): List<Attachment2>?

    suspend fun getOutlookCategories(loginAccountEmail: String, requestForEmail: String): BaseRepoResult<List<Category2>>

    /**
     * Returns Graph CalendarPermission models, imported here as AttendeeNtw.
     */
    suspend fun getDefaultCalendarPermissions(loginAccountEmail: String, calendarOwnerEmail: String): BaseRepoResult<List<AttendeeNtw>>

    /**
     * The login account and the calendar owner are separate parameters, so both emails must be
     * given.
     */
    suspend fun getDefaultCalendar(loginAccountEmail: String, calendarOwnerEmail: String): BaseRepoResult<Calendar2>

    /**
     * Like getDefaultCalendar, but for the calendar named by calendarId.
     */
    suspend fun getCalendarById(loginAccountEmail: String, calendarOwnerEmail: String, calendarId: String): BaseRepoResult<Calendar2>

    /**
     * Returns the same CalendarPermission list (AttendeeNtw) as the default-calendar variant, for
     * one calendar id.
     */
    suspend fun getCalendarPermissions(loginAccountEmail: String, calendarOwnerEmail: String, calendarId: String): BaseRepoResult<List<AttendeeNtw>>

    /**
     * The occurrences come back as outlook.sync.model.CancelledOccurrenceModel.
     */
    suspend fun getEventCancelledOccurrences(requestModel: GetEventRequestModel): BaseRepoResult<List<CancelledOccurrenceModel>>

    /**
     * A single occurrence, addressed by an EventOccurrenceModel, comes back as a Graph Event.
     */
    suspend fun getEventOccurrence(requestModel: EventOccurrenceModel): BaseRepoResult<Event>

    /**
     * Returns Graph ScheduleInformation models, imported as ScheduleNtw.
     */
    suspend fun getScheduleForUser(requestModel: GetScheduleForUserRequestModel): BaseRepoResult<List<ScheduleNtw>>

    /**
     * The success value is itself nullable, so a successful result may carry no suggestion list.
     */
    suspend fun findMeetingTimes(requestModel: FindMeetingTimesRequestModel): BaseRepoResult<List<MeetingTimeSuggestionNtw>?>

    /**
     * Each pair holds a string and that delete's own result; the whole list may be null.
     */
    suspend fun deleteEvents(requestModel: DeleteEventsRequest): List<Pair<String, BaseRepoResult<Unit>>>?

    suspend fun acceptEvent(request: AcceptEventRequestModel): BaseRepoResult<Unit>

    /**
     * The three answer calls take request models nested in EventResponseRequestModel, and success
     * carries only Unit.
     */
    suspend fun declineEvent(request: DeclineEventRequestModel): BaseRepoResult<Unit>

    /**
     * Same shape as acceptEvent and declineEvent.
     */
    suspend fun tentativelyAcceptEvent(request: TentativelyAcceptEventRequestModel): BaseRepoResult<Unit>

    /**
     * Success carries only Unit.
     */
    suspend fun forwardEvent(request: ForwardEventRequestModel): BaseRepoResult<Unit>

    /**
     * Takes the same GetEventRequestModel as getEventCancelledOccurrences.
     */
    suspend fun getCalendarEvent(requestModel: GetEventRequestModel): BaseRepoResult<Event>

    /**
     * The delta comes back as outlook.sync.model.CalendarDeltaResult.
     */
    suspend fun downSyncCalendar(requestModel: CalendarDeltaRequestModel): BaseRepoResult<CalendarDeltaResult>
}
