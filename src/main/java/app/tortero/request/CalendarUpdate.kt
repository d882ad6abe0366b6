package app.tortero.request

import app.availability.CommonProtAPIAccount

/**
 * The attachment changes of one calendar event to send to the server: the attachments to add and
 * those to delete, for the event [eventId] in [calendarOwnerEmail]'s calendar.
 * @property account The account that syncs the event.
 * @property accountId The local id of that account.
 * @property eventId The server id of the event that holds the attachments.
 * @property calendarOwnerEmail The email address of the calendar's owner.
 * @property additions The attachments to add.
 * @property deletions The attachments to delete.
 */
data class CalendarUpdate(
    val account: CommonProtAPIAccount,
    val accountId: Long,
    val eventId: String,
    val calendarOwnerEmail: String,
    val additions: List<AttachmentAddition>,
    val deletions: List<AttachmentDeletion>
)
