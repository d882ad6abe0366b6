package app.calendar.request

import app.calendar.model.EventDM

/**
 * Domain request to update a list of events, with the names its building caller gives the values
 * (mapping/request/UpdateEventRequestMap): [accountID] the signed-in account, [actJson] the account
 * the calendar belongs to (the signed-in one unless given), [majorVersion] the calendar, and the
 * [events] to update.
 */
data class EventListRequest(
    val accountID: String,
    val actJson: String,
    val majorVersion: String,
    val events: List<EventDM>,
)
