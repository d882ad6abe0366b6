/*
 * Holds the inputs for creating a mail draft under one login account: subject, body, recipient
 * lists, importance and a classification header name and value.
 */
package mail.request

import com.microsoft.graph.models.Importance
import mail.request.MessageBodyDSM as MessageBody2

/**
 * Only the To list is non-nullable; subject, body, Cc and Bcc may be null.
 */
data class CreateDraftRequestModel(
        val loginAccountEmail: String,
        val subject: String?,
        val body: MessageBody2?,
        val toRecipients: List<RecipientDSM>,
        val ccRecipients: List<RecipientDSM>?,
        val bccRecipients: List<RecipientDSM>?,
        val importance: Importance? = null,
        val classificationXHeaderName: String? = null,
        val classificationXHeaderValue: String? = null
)
