/*
 * Copies a local email record onto an EWS EmailMessage: subject, read state, importance, favorite
 * flag and addresses, plus body and attachments for mailbox type 4. convert() runs these steps in
 * a fixed order and rethrows ServiceLocalException as EmailMessageParseException. Attachments are
 * synced in two passes: server entries with no local match are pruned, then local files not yet
 * present are added from opened input streams. Those streams are kept in openStreams, and
 * closeStreams() closes them.
 */
package ews.convert

import android.content.Context
import annotations.Keep
import logging.LogUtils
import com.jalvidor.unified.providers.Address as EmailAddressParser
import app.mail.rfc822.Rfc822Output
import com.jalvidor.emailcommon.mail.MessagingException
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.exchange.ews.convert.mail.EmailMessageParseException
import ews.mail.getEmailProperty
import java.io.InputStream
import microsoft.exchange.webservices.data.core.enumeration.property.Importance
import microsoft.exchange.webservices.data.core.enumeration.property.MapiPropertyType
import microsoft.exchange.webservices.data.core.exception.service.local.ServiceLocalException
import microsoft.exchange.webservices.data.core.service.item.EmailMessage
import microsoft.exchange.webservices.data.property.complex.AttachmentCollection
import microsoft.exchange.webservices.data.property.complex.EmailAddress
import microsoft.exchange.webservices.data.property.complex.EmailAddressCollection
import microsoft.exchange.webservices.data.property.definition.ExtendedPropertyDefinition

/**
 * When attachmentCollection is given, it replaces the message's own collection as the reference
 * for which server attachments already exist, both when pruning and when deciding what to add.
 */
class EwsLocalMessageConverter(private val context: Context,
                               private val mailbox: Mailbox,
                               private val message: EmailContent.Message,
                               private val ewsMessage: EmailMessage,
                               private val attachmentCollection: AttachmentCollection? = null) {

    /**
     * Gets every stream opened by addAttachments. This class never removes entries from it.
     */
    @Keep
    val openStreams = mutableListOf<InputStream>()

    @Throws(EmailMessageParseException::class)
    internal fun convert() {
        try {
            applySubject()
            applyFlag()
            applyAddresses()

            // Body and attachments are only applied for mailbox type 4.
            if (mailbox.type == 4) {
                applyBody()
                // Attachments are only synced when getEmailProperty yields a collection. A null
                // result leaves the attachments untouched.
                getEmailProperty(ewsMessage) { msg -> msg.attachments }?.let { attCollection ->
                    restoreAttachments(attCollection)
                }
            }
        } catch (e: ServiceLocalException) {
            throw EmailMessageParseException(e)
        }
    }

    fun closeStreams() {
        openStreams.forEach(InputStream::close)
    }

    /**
     * A local attachment is added when its location is null or equals no id in the reference
     * collection. For example, with reference ids A and B, a local attachment located at B is
     * skipped, while one located at C or with no location is added to collection.
     */
    private fun addAttachments(collection: AttachmentCollection, attachments: Array<EmailContent.Attachment>) =
            attachments.forEach { attachment ->
                //Only consider the attachment that is not added.
                if (attachment.location == null || !(attachmentCollection ?: collection).any { it.id == attachment.location }) {
                    try {
                        val stream = Rfc822Output.openAttachmentStream(context, attachment)
                        // The stream is kept open rather than closed here, because the collection
                        // is handed the stream itself, not its contents.
                        openStreams.add(stream!!)
                        collection.addFileAttachment(attachment.fileName, stream)
                    } catch (e: MessagingException) {
                        // A failure on one attachment is only logged, and the loop goes on with
                        // the rest.
                        LogUtils.w(logTag, "Cannot load attachment input stream.", e)
                    }
                }
            }

    fun getMessage(): EmailContent.Message {
        return message
    }

    @Keep
    fun restoreAttachments(attCollection: AttachmentCollection) {
        // Pruning runs before adding, so it only judges entries already in the collection and not
        // the ones addAttachments is about to append.
        val attachments = EmailContent.Attachment.restoreAttachmentsWithMessageId(context, message.id)
        attCollection.removeUnmatchedAttachments(attachments, this.attachmentCollection)
        addAttachments(attCollection, attachments)
    }

    private fun applyBody() {
        // createMessageBody returns null when no details are stored for the message, and then the
        // existing EWS body is kept.
        val body = createMessageBody(context, message)
        body?.let {
            ewsMessage.body = body
        }
    }

    private fun applyFlag() {
        // The library has no Flag property of its own, so every server gets the flag status through
        // the MAPI property 0x1090.
        val extendedPropDefinition = ExtendedPropertyDefinition(0x1090, MapiPropertyType.Integer)
        val flagValue = if (message.flagFavorite) 2 else 0
        ewsMessage.setExtendedProperty(extendedPropDefinition, flagValue)
    }

    private fun applyAddresses() {
        // Each collection is cleared and refilled, so a recipient removed locally is also dropped
        // from the EWS message.
        addRecipients(message.replyTo, ewsMessage.replyTo)
        addRecipients(message.to, ewsMessage.toRecipients)
        addRecipients(message.cc, ewsMessage.ccRecipients)
        addRecipients(message.bcc, ewsMessage.bccRecipients)

        // Only the first parsed address is used. If two addresses are packed into from, the second
        // is ignored.
        val parsedFroms = EmailAddressParser.unpack(message.from)
        if (!parsedFroms.isNullOrEmpty()) {
            ewsMessage.from = EmailAddress(parsedFroms[0].name, parsedFroms[0].address)
        } else {
            LogUtils.w(logTag, "Skip setting the from field as the message.mFrom is not valid.")
        }

    }

    /**
     * A null collection makes this a no-op, and the string is then not parsed at all.
     */
    private fun addRecipients(s: String, collection: EmailAddressCollection?) {
        collection?.let {
            it.clear()
            val parsedTos = EmailAddressParser.unpack(s)
            parsedTos.forEach { parsed -> it.add(EmailAddress(parsed.name, parsed.address)) }
        }
    }

    private fun applySubject() {
        ewsMessage.subject = message.subject

        // Read status is not updated for mailbox type 4.
        if (mailbox.type != 4) {
            ewsMessage.isRead = message.flagRead
        }

        ewsMessage.importance = message.importance.toImportance()

        // For mailbox type 3 with a non-blank guid, the time of the lastModifiedTime value is set
        // to the local timestamp. Nothing happens when that value is null.
        if (mailbox.type == 3) {
            val guid = message.guid
            if (guid != null && guid.isNotBlank()) {
                val lastModified = getEmailProperty(ewsMessage) { msg -> msg.lastModifiedTime }
                lastModified?.time = message.timeStamp
            }
        }

    }

    /**
     * 0 maps to Low and 2 maps to High. Any other value, such as 1 or -1, maps to Normal.
     */
    private fun Int.toImportance(): Importance {
        return when {
            this == 0 -> Importance.Low
            this == 2 -> Importance.High
            else -> Importance.Normal
        }
    }
}
