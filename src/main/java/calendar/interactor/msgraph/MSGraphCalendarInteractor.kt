package calendar.interactor.msgraph

import app.calendar.usecase.BulkDeleteEventsUseCase
import app.calendar.usecase.CalendarDownSyncUseCase
import app.calendar.usecase.GetCalendarByIdUseCase
import app.calendar.usecase.GetCalendarInfoUseCase
import app.calendar.usecase.GetCalendarListUseCase
import app.calendar.usecase.GetEventDetailsUseCase
import app.calendar.usecase.GetEventInstancesUseCase
import app.calendar.usecase.GetEventListUseCase
import app.calendar.usecase.GetEventOccurrenceUseCase
import app.calendar.usecase.GetEventsByQueryUseCase
import app.calendar.usecase.GetEventsInRangeUseCase
import app.calendar.usecase.GetRecurringEventsUseCase
import app.calendar.usecase.SaveEventUseCase
import app.calendar.usecase.UpdateEventUseCase
import javax.inject.Inject

/**
 * Groups the calendar use cases backed by Microsoft Graph.
 */
data class MSGraphCalendarInteractor @Inject constructor(
    val getUserAvailabilityUseCase: GetEventsInRangeUseCase,
    val getSuggestedTimeslotsUseCase: GetEventInstancesUseCase,
    val getCalendarByIdUseCase: GetCalendarInfoUseCase,
    val getCalendarDefaultUseCase: GetCalendarByIdUseCase,
    val respondToMeetingUseCase: GetEventOccurrenceUseCase,
    val getEventUseCase: SaveEventUseCase,
    val getEventOccurrenceUseCase: GetEventDetailsUseCase,
    val getEventsUseCase: GetRecurringEventsUseCase,
    val createEventsUseCase: GetEventsByQueryUseCase,
    val deleteEventsUseCase: BulkDeleteEventsUseCase,
    val updateEventsUseCase: GetEventListUseCase,
    val forwardEventUseCase: UpdateEventUseCase,
    val calendarDownSyncUseCase: CalendarDownSyncUseCase,
    val getCategoriesUseCase: GetCalendarListUseCase
)
