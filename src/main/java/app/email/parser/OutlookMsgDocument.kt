package app.email.parser

import msgfile.AppType
import msgfile.AttendeeCPAPI
import msgfile.DocumentHandler
import org.simplejavamail.outlookmessageparser.model.OutlookAttachment
import org.simplejavamail.outlookmessageparser.model.OutlookFileAttachment
import org.simplejavamail.outlookmessageparser.model.OutlookMessage
import org.simplejavamail.outlookmessageparser.model.OutlookRecipient
import java.util.Date

/**
 * An Outlook .msg file as the outlook-message-parser library reads it (OutlookMessageParser), seen
 * as the tree's [DocumentHandler], which Message(Context, DocumentHandler, Uri) turns into the
 * app's message.
 */
class OutlookMsgDocument(private val message: OutlookMessage) : DocumentHandler {

    override fun getMessageId(): String? = message.messageId

    override fun getFrom(): String = headerValue(message.fromName, message.fromEmail)

    override fun getTo(): List<address.BaseSettings> = message.toRecipients.map(::MsgRecipient)

    override fun getCc(): List<address.BaseSettings> = message.ccRecipients.map(::MsgRecipient)

    override fun getBcc(): List<address.BaseSettings> = message.bccRecipients.map(::MsgRecipient)

    override fun getReplyTo(): address.DocumentHandler? =
        if (message.replyToEmail.isNullOrBlank() && message.replyToName.isNullOrBlank()) {
            null
        } else {
            MsgAddress(message.replyToName, message.replyToEmail)
        }

    /** The time the sender submitted it; the message's own date when the file does not say. */
    override fun getSentDate(): Date? = message.clientSubmitTime ?: message.date

    override fun getReceivedDate(): Date? = message.date ?: message.creationDate

    override fun getBodyText(): String? = message.bodyText

    /** The HTML body; a message with an RTF body only gets the library's conversion of it. */
    override fun getBodyHtml(): String? = message.bodyHTML ?: message.convertedBodyHTML

    /** The Message-ID names the mail's attachment folder (EmlAttachmentProvider); "" without one. */
    override fun getUid(): String = message.messageId.orEmpty()

    /** The file attachments (embedded messages are parts too, but no attachment of the list). */
    override fun getParts(): List<AppType> = message.outlookAttachments.map(::toPart)

    private fun toPart(attachment: OutlookAttachment): AppType =
        if (attachment is OutlookFileAttachment) MsgFileAttachment(attachment) else object : AppType {}

    /** A recipient: its toString() is one address header value, as joinAddresses joins them. */
    private class MsgRecipient(private val recipient: OutlookRecipient) : address.BaseSettings {
        override fun toString(): String = headerValue(recipient.name, recipient.address)
    }

    private class MsgAddress(private val name: String?, private val email: String?) : address.DocumentHandler {
        override fun name(): String? = name

        override fun emailAddress(): String? = email
    }

    private class MsgFileAttachment(private val attachment: OutlookFileAttachment) : AttendeeCPAPI {
        override fun getFileName(): String? = attachment.longFilename ?: attachment.filename

        override fun getMimeType(): String? = attachment.mimeTag

        override fun getSize(): Int = attachment.size.toInt()
    }

    private companion object {
        /** "name <address>"; the address alone without a name, the name alone without an address. */
        fun headerValue(name: String?, email: String?): String = when {
            email.isNullOrBlank() -> name.orEmpty()
            name.isNullOrBlank() || name == email -> email
            else -> "$name <$email>"
        }
    }
}
