package app.tortero.request

import app.availability.AccountInfo
import app.availability.CommonProtAPIAccount

/**
 * This object contains details of the request for creating several events at a time.
 *
 * @property account The account that owns the calendar for the event.
 * @property calendarId The id of the calendar the items are added to.
 * @property items The items that are to be added to the calendar.
 * @property sendToAll Whether the items are sent to all attendees.
 * @property calendarOwnerEmail Optional data given in case the calendar is shared.
 * */

data class CreateEventsRequest(
    val account: CommonProtAPIAccount,
    val calendarId: String,
    val items: List<AccountInfo>,
    val sendToAll: Boolean,
    val calendarOwnerEmail: String? = null,
) {
    /**
     * items print through each AccountInfo's own toString inside list brackets, so output grows
     * with the list; a null calendarOwnerEmail prints as "null".
     */
    override fun toString(): String {
        return "CreateEventsRequestTORTERO(account=$account, calendarId=$calendarId, items=$items, sendToAll=$sendToAll, calendarOwnerEmail=$calendarOwnerEmail)"
    }
}
