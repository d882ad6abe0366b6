/*
 * Holds one attachment's fields as nullable values; only contentId has a default, null.
 */
package app.mail

import java.time.OffsetDateTime

data class AttachmentRM(
    val id: String?,
    val name: String?,
    val contentType: String?,
    val size: Int?,
    val isInline: Boolean?,
    val lastModifiedDateTime: OffsetDateTime?,
    val contentId: String? = null
)
