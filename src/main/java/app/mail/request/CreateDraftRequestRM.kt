/*
 * Holds the input for creating a new draft: subject, body with an HTML flag, required To
 * recipients, nullable Cc and Bcc, and optional importance and classification header.
 */
package app.mail.request

import com.jalvidor.msgraph.repo.mail.model.request.ImportanceRM

data class CreateDraftRequestRM(
    val loginAccountEmail: String,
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
