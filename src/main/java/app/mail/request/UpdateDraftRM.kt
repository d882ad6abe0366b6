/*
 * Carries the new content of an existing draft, identified by messageId, including subject, body
 * format flag and recipients.
 */
package app.mail.request

import com.jalvidor.msgraph.repo.mail.model.request.ImportanceRM

/**
 * toRecipients must be given, while cc and bcc lists may be null; importance and the
 * classification header pair default to null.
 */
data class UpdateDraftRM(
    val loginAccountEmail: String,
    val messageId: String,
    val subject: String?,
    val body: String?,
    val isHtmlBody: Boolean,
    val toRecipients: List<Recipient>,
    val ccRecipients: List<Recipient>?,
    val bccRecipients: List<Recipient>?,
    val importance: ImportanceRM? = null,
    val classificationXHeaderName: String? = null,
    val classificationXHeaderValue: String? = null
)
