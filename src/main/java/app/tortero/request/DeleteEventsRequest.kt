package app.tortero.request

import app.availability.CommonProtAPIAccount
import com.jalvidor.msprotocols.models.request.AffectedOccurrenceTORTERO

/**
 * This object contains details of the request for deleting events from a calendar.
 * @property account The account that owns the calendar the events will be deleted on.
 * @property calendarOwnerEmail The email of the calendar owner; optional.
 * @property calendarId The id of the calendar the events are deleted from.
 * @property itemIds The IDs of items to delete.
 * @property affectedOccurrence The affected occurrences (all, this or following) for operations that edit/delete the item.
 * */

data class DeleteEventsRequest (
    val account: CommonProtAPIAccount,
    val calendarOwnerEmail: String?,
    val calendarId: String,
    val itemIds: List<String>,
    val affectedOccurrence: AffectedOccurrenceTORTERO
){
    /**
     * Fields print in constructor order, with calendarOwnerEmail second; a null owner prints
     * "null" and affectedOccurrence uses its own toString. The label ends in TORTERO, unlike the
     * class name.
     */
    override fun toString(): String {
        return "DeleteEventsRequestTORTERO(account=$account, calendarOwnerEmail=$calendarOwnerEmail, calendarId=$calendarId, itemIds=$itemIds, affectedOccurrence=$affectedOccurrence)"
    }
}
