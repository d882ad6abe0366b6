package app.calendar.request

import app.calendar.model.EventDM

/**
 * Domain request to create events in a calendar: the signed-in account, the owner of the calendar
 * (the account itself unless it acts for a delegator), the calendar and the events to create.
 */
data class CreateEventsRequest(
    val account: String,
    val calendarOwnerEmail: String,
    val calendarId: String,
    val eventDMList: List<EventDM>,
)
