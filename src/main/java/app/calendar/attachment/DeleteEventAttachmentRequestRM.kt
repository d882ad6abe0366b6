/*
 * Identifies one attachment on one event, with account and optional calendar owner.
 */
package app.calendar.attachment

data class DeleteEventAttachmentRequestRM(
    val accountEmail: String,
    val eventServerId: String,
    val calendarOwnerEmail: String?,
    val attachmentServerId: String,
)
