/*
 * Copies the draft subject, body, recipients and importance from request models onto a Graph
 * Message.
 */
package msgraph.requests

import com.microsoft.graph.models.Importance
import mapping.request2.toAttachment
import mapping.request2.toBody
import com.microsoft.graph.models.Message
import mail.request.MessageBodyDSM as MessageBody2
import mail.request.RecipientDSM

/**
 * Populates Graph SDK Message with draft fields.
 */
internal fun Message.populateDraftMessage(
    subject: String?,
    body: MessageBody2?,
    toRecipients: List<RecipientDSM>,
    ccRecipients: List<RecipientDSM>?,
    bccRecipients: List<RecipientDSM>?,
    importance: Importance?,
) {
    this.subject = subject
    this.setBody(body?.toBody())
    this.toRecipients = toRecipients.map { it.toAttachment() }
    // Null cc or bcc lists stay null instead of becoming empty lists, while toRecipients is always
    // mapped.
    this.ccRecipients = ccRecipients?.map { it.toAttachment() }
    this.bccRecipients = bccRecipients?.map { it.toAttachment() }
    // A null importance leaves any importance already on the message untouched.
    importance?.let { importance1 -> this.importance = importance1 }
}
