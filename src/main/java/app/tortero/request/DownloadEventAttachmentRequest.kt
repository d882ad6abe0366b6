/*
 * Bundles an account, local Long ids and server String ids for an event and one of its
 * attachments, the attachment size, a background flag and the calendar owner email into one value
 * with generated equality and copy.
 */
package app.tortero.request

import app.availability.CommonProtAPIAccount

/**
 * All eight properties are constructor parameters, so equals, hashCode and copy compare or carry
 * every one of them.
 */
data class DownloadEventAttachmentRequest(
    val account: CommonProtAPIAccount,
    val eventId: Long,
    val attachmentId: Long,
    val background: Boolean,
    val attachmentServerId: String,
    val eventServerId: String,
    val attachmentSize: Long,
    val calendarOwnerEmail: String
) {
    /**
     * Replaces the generated form with a shorter DownloadEventAttReqTORTERO label while still
     * printing every constructor property.
     */
    override fun toString(): String =
        "DownloadEventAttReqTORTERO(account=$account, eventId=$eventId, attachmentId=$attachmentId, background=$background, attachmentServerId=$attachmentServerId, eventServerId=$eventServerId, attachmentSize=$attachmentSize, calendarOwnerEmail=$calendarOwnerEmail)"
}
