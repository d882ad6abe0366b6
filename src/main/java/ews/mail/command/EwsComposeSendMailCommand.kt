/*
 * Builds a brand-new EWS email from a SendMail request and sends it. executeRequest runs
 * sendMessage, which creates the message through newMessage, then copies over the subject, body,
 * recipients, attachments and importance. The send path depends on folderId: when it is null the
 * message is sent with send(); otherwise it goes through sendAndSaveCopy into that folder. The
 * command returns Unit, so failures surface only as thrown exceptions.
 */
package ews.mail.command

import attachments.tortero.SendMail
import ews.command.EwsBaseCommand
import microsoft.exchange.webservices.data.core.enumeration.property.BodyType
import microsoft.exchange.webservices.data.core.service.item.EmailMessage
import microsoft.exchange.webservices.data.property.complex.EmailAddress
import microsoft.exchange.webservices.data.property.complex.FolderId
import microsoft.exchange.webservices.data.property.complex.MessageBody
import v.k1_2

class EwsComposeSendMailCommand(
    accountId: Long,
    private val folderId: String?,
    private val sendMailRequest: SendMail,
) : EwsBaseCommand<Unit>(accountId) {

    @k1_2
    @Throws(Exception::class)
    fun newMessage() = EmailMessage(service())

    fun sendMessage() {
        val message = newMessage().apply {
            subject = sendMailRequest.subject
            // A null request body becomes an empty string, so the message always has a body.
            // isHtmlBody picks HTML; otherwise the body is plain Text.
            body = MessageBody(
                if (sendMailRequest.isHtmlBody) BodyType.HTML else BodyType.Text,
                sendMailRequest.body.orEmpty()
            )

            // toRecipients is read without a null check. Null cc, bcc or attachment lists are
            // skipped.
            sendMailRequest.toRecipients.forEach { toRecipients.add(EmailAddress(it.displayName, it.email)) }
            sendMailRequest.ccRecipients?.forEach { ccRecipients.add(EmailAddress(it.displayName, it.email)) }
            sendMailRequest.bccRecipients?.forEach { bccRecipients.add(EmailAddress(it.displayName, it.email)) }

            // An attachment whose contentBytes is null is dropped without any log; the other
            // attachments are still added.
            sendMailRequest.attachments?.forEach { attachment ->
                attachment.contentBytes?.let { attachments.addFileAttachment(attachment.name, it) }
            }

            // When importance is null, the message keeps whatever importance EmailMessage starts
            // with.
            sendMailRequest.importance?.let { importance = it.toImportance() }
        }

        // The folder string is wrapped in FolderId only on this path. A null folderId falls
        // through to the elvis branch and calls send(), which saves no copy.
        folderId?.let { id ->
            val folderId = FolderId(id)
            // A new message that carries attachments is saved before it is sent
            if (message.isNew() && message.attachments.count != 0) {
                message.save(folderId)
            }
            message.sendAndSaveCopy(folderId)
        } ?: message.send()
    }

    override fun executeRequest() {
        sendMessage()
    }

    override fun getType() = "EwsComposeSendMail"
}
