/*
 * Holds the inputs for adding a stream-supplied attachment to a calendar event; the owner and the
 * MIME type may be null.
 */
package mail.request

import java.io.InputStream

data class AddEventAttachmentNTWDSRequest(
    val accountEmail: String,
    val eventServerId: String,
    val calendarOwnerEmail: String?,
    val displayName: String,
    val mimeType: String?,
    val sizeBytes: Long,
    val inputStream: InputStream
)
