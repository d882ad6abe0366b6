package app.mail.draft

import com.jalvidor.msgraph.domain.mail.model.request.ImportanceDM

/**
 * Compose the body, recipients, and optional reply/classification headers for a new Graph draft.
 */
data class CreateDraftDM(
    val loginAccountEmail: String,
    val subject: String?,
    val body: String?,
    val isHtmlBody: Boolean,
    val toRecipients: List<RecipientDM>,
    val ccRecipients: List<RecipientDM>?,
    val bccRecipients: List<RecipientDM>?,
    val importance: ImportanceDM? = null,
    val replyParentServerId: String? = null,
    val isReplyAll: Boolean = false,
    val classificationXHeaderName: String? = null,
    val classificationXHeaderValue: String? = null,
)
