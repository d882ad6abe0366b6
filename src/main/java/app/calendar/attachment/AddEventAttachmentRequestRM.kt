/*
 * Bundles account, event and optional owner identifiers with a file's name, type, size and content
 * stream.
 */
package app.calendar.attachment

import java.io.InputStream

data class AddEventAttachmentRequestRM(
    val accountEmail: String,
    val eventServerId: String,
    val calendarOwnerEmail: String?,
    val displayName: String,
    val mimeType: String?,
    val sizeBytes: Long,
    val inputStream: InputStream,
)
