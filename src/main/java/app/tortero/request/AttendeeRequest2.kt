package app.tortero.request

import app.availability.AccountInfo
import app.availability.CommonProtAPIAccount

/**
 * The update of calendar items (events) to send to the server.
 * @property account The account that syncs the items.
 * @property folderId The id of the calendar (folder) that holds the items.
 * @property items The items to update.
 * @property refreshOccurrences Whether the occurrences of a recurring item are to be fetched again
 * after the update.
 * @property calendarOwnerEmail The email address of the calendar's owner.
 */
data class AttendeeRequest2(
    val account: CommonProtAPIAccount,
    val folderId: String,
    val items: List<AccountInfo>,
    val refreshOccurrences: Boolean,
    val calendarOwnerEmail: String
)
