/*
 * Carries the new content for the existing draft named by messageId, edited as the login account.
 */
package app.mail.draft

import com.jalvidor.msgraph.domain.mail.model.request.ImportanceDM

/**
 * To recipients are required while Cc and Bcc may be null; the last three fields default to null.
 */
data class UpdateDraftDM(
    val loginAccountEmail: String,
    val messageId: String,
    val subject: String?,
    val body: String?,
    val isHtmlBody: Boolean,
    val toRecipients: List<RecipientDM>,
    val ccRecipients: List<RecipientDM>?,
    val bccRecipients: List<RecipientDM>?,
    val importance: ImportanceDM? = null,
    val classificationXHeaderName: String? = null,
    val classificationXHeaderValue: String? = null
)
