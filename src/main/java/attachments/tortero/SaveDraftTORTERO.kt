/*
 * Describes a draft to save: subject, body, recipients, attachments to add and attachment server
 * ids to remove.
 */
package attachments.tortero

import com.jalvidor.msprotocols.models.mail.ImportanceTORTERO

/**
 * The last six fields are optional and default to an empty list, null or false, so callers can
 * leave them out.
 */
data class SaveDraftTORTERO(
    val subject: String?,
    val body: String?,
    val isHtmlBody: Boolean,
    val toRecipients: List<RecipientTORTERO>,
    val ccRecipients: List<RecipientTORTERO>,
    val bccRecipients: List<RecipientTORTERO>,
    val serverId: String?,
    val attachments: List<AttachmentTORTERO>?,
    val removedAttachmentServerIds: List<String> = emptyList(),
    val importance: ImportanceTORTERO? = null,
    val replyParentServerId: String? = null,
    val isReplyAll: Boolean = false,
    /** Classification X-Header name. */
    val classificationXHeaderName: String? = null,
    /** Classification X-Header value. */
    val classificationXHeaderValue: String? = null,
)
