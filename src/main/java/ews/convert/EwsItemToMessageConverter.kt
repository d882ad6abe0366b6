package ews.convert

import android.content.Context
import com.jalvidor.unified.providers.Address as EmailAddressParser
import calendar.sync.ConversationKeyEncoder
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.exchange.ews.convert.mail.EmailMessageParseException
import ews.mail.getEmailProperty
import ews.mail.getItemProperty
import logging.Logger
import microsoft.exchange.webservices.data.core.PropertySet
import microsoft.exchange.webservices.data.core.enumeration.property.BasePropertySet
import microsoft.exchange.webservices.data.core.enumeration.property.IconIndex
import microsoft.exchange.webservices.data.core.enumeration.property.Importance
import microsoft.exchange.webservices.data.core.enumeration.property.MapiPropertyType
import microsoft.exchange.webservices.data.core.enumeration.service.FlagStatus
import microsoft.exchange.webservices.data.core.exception.service.local.ServiceLocalException
import microsoft.exchange.webservices.data.core.service.item.Appointment
import microsoft.exchange.webservices.data.core.service.item.EmailMessage
import microsoft.exchange.webservices.data.core.service.item.Item
import microsoft.exchange.webservices.data.core.service.item.MeetingMessage
import microsoft.exchange.webservices.data.core.service.schema.ItemSchema
import microsoft.exchange.webservices.data.misc.OutParam
import microsoft.exchange.webservices.data.property.complex.ConversationId
import microsoft.exchange.webservices.data.property.complex.EmailAddress
import microsoft.exchange.webservices.data.property.complex.MimeContent
import microsoft.exchange.webservices.data.property.definition.ExtendedPropertyDefinition
import v.k1_2

/**
 * Converts an EWS [Item] into an [EmailContent.Message].
 *
 * @property context An Android context.
 * @property account The account the item belongs to.
 * @property mailbox The [Mailbox] the message will be stored in.
 * @property ewsItem The original EWS item to convert.
 * @property message The [EmailContent.Message] object under construction.
 */
class EwsItemToMessageConverter(
        private val context: Context,
        private val account: Account,
        private val mailbox: Mailbox,
        private val ewsItem: Item,
        var message: EmailContent.Message = EwsMessageConverterUtil.createMessage(mailbox,
                account.id)) {
    /**
     * Fallback for when the item carries no Flag object: reads the raw integer flag-status
     * property. A stored 1 means Complete and 2 means Flagged; any other value, or no property at
     * all, means NotFlagged.
     */
    private fun readFlagStatusProperty(): FlagStatus {
        val flagStatusProperty = ExtendedPropertyDefinition(
                EwsMessageConverterUtil.FLAG_STATUS_PROPERTY_ID,
                MapiPropertyType.Integer)

        val flagStatusPropertyValue = OutParam<Int>()

        return if (ewsItem.extendedProperties.tryGetValue(Int::class.java, flagStatusProperty, flagStatusPropertyValue)) {
            when (flagStatusPropertyValue.param) {
                1 -> FlagStatus.Complete

                2 -> FlagStatus.Flagged

                else -> FlagStatus.NotFlagged
            }
        } else {
            FlagStatus.NotFlagged
        }
    }

    /**
     * Convert the item into [message].
     */
    @Throws(EmailMessageParseException::class)
    fun convert() {
        // copyBasicFields runs first so that serverId and messageId are set before the later
        // steps. Any ServiceLocalException from a property read is rethrown as
        // EmailMessageParseException.
        try {
            copyBasicFields()
            copyConversation()
            setDraftFlag()
            applyIconIndex()
            setFlag()
            copyFromAndSender()
            copyRecipients()
            setImportance()

            if (ewsItem is MeetingMessage) {
                ewsItem.populateMeetingFields(message)
            }
            // S/MIME type, attachments and body are handled only while message.id is -1.
            // setSmimeType runs before convertAttachments, which can set hasAttachments but never
            // clears it, so the S/MIME marker survives.
            if (message.id == -1L) {
                // S/MIME handling is done here
                setSmimeType()
                convertAttachments()
                SmimeBodyProcessor(context, account, message, ewsItem).processBody()
            }
        } catch (e: ServiceLocalException) {
            throw EmailMessageParseException(e)
        }
    }

    /**
     * Converts attachments.
     */
    private fun convertAttachments() {
        ewsItem.attachments?.apply {
            val attachments = this.convertAttachments(account)
            // An empty attachment list leaves both hasAttachments and attachments as they were.
            if (attachments.isNotEmpty()) {
                message.flagAttachment = true
                message.attachments = ArrayList(attachments)
            }
        }
    }

    private fun copyConversation() {
        if (ewsItem is EmailMessage) {
            message.threadTopic = ewsItem.conversationTopic
            // conversationIndex is only overwritten when the item has one.
            getEmailProperty<ByteArray?>(ewsItem, EmailMessage::getConversationIndex)?.let {
                message.conversationIndex = it
            }
        }
        // The key is built from the account id together with the EWS conversation id.
        getItemProperty<ConversationId?>(ewsItem, Item::getConversationId)?.let { conversationId ->
            message.conversationId = ConversationKeyEncoder.encodeConversationKey(
                    account.id, conversationId.uniqueId)
        }
    }

    /**
     * Sets [EmailContent.Message.flagged] if appropriate.
     */
    private fun setFlag() {
        // The library has no Flag property of its own: the status is the extended property.
        val flagStatus = readFlagStatusProperty()

        // Only Flagged counts, so a Complete flag is stored as not flagged.
        message.flagFavorite = flagStatus === FlagStatus.Flagged
    }

    /**
     * Sets the message flags to indicate that this is a DRAFT, if appropriate.
     */
    private fun setDraftFlag() {
        if (ewsItem.isDraft) {
            // This only sets the draft bit; it is never cleared for a non-draft item.
            message.flags = message.flags or 0x100000
        }
    }

    /**
     * Copies FROM and SENDER fields.
     */
    private fun copyFromAndSender() {
        if (ewsItem is EmailMessage) {
            val from = ewsItem.from
            if (from != null) {
                val emailAddress = from.toAddress()
                message.displayName = emailAddress.name
                message.from = emailAddress.toString()
            } else {
                // An EmailMessage with no From is attributed to the account itself.
                message.displayName = account.displayName
                message.from = account.emailAddress
            }

            val sender = ewsItem.sender
            if (sender != null) {
                val emailAddress = sender.toAddress()

                message.senderAddress = emailAddress.toString()
            } else {
                message.senderAddress = account.emailAddress
            }
        } else if (ewsItem is Appointment) {
            message.displayName = account.displayName
            message.from = account.emailAddress
        } else {
            Logger.warn(LOG_TAG, "Not supported type: $ewsItem")
        }
    }

    /**
     * Apply icon index based on the item.
     */
    private fun applyIconIndex() {
        val iconIndex = if (ewsItem is EmailMessage) {
            ewsItem.getIconIndex()
        } else if (ewsItem is Appointment) {
            // The library has no IconIndex property of its own: it is read as the MAPI property.
            getIconIndexFromProperty(ewsItem)
        } else {
            IconIndex.Default
        }

        // Without an icon to apply, existing 0x40000 / 0x80000 flags are left untouched.
        if (iconIndex != IconIndex.Default
                || (message.flags and 0x40000 == 0
                && message.flags and 0x80000 == 0)) {
            // Clear old flags
            message.flags = message.flags and 0xc020c.inv()

            // Apply the ones for the current icon
            message.applyIconFlags(iconIndex)
        }
    }

    /**
     * Maps an [Importance] instance to a known value, stored to [EmailContent.Message.setImportance].
     */
    @k1_2
    fun importanceToInt(importance: Importance) = when (importance) {
        // The `when` covers every Importance constant, so it needs no else branch.
        Importance.Low -> EwsMessageConverterUtil.IMPORTANCE_LOW
        Importance.Normal -> EwsMessageConverterUtil.IMPORTANCE_NORMAL
        Importance.High -> EwsMessageConverterUtil.IMPORTANCE_HIGH
    }

    /**
     * Maps importance field.
     */
    private fun setImportance() {
        // With no importance on the item, the message keeps its existing importance value.
        ewsItem.importance?.apply {
            message.importance = importanceToInt(this)
        }
    }

    /**
     * Copies recipients fields.
     */
    private fun copyRecipients() {
        if (ewsItem is EmailMessage) {
            ewsItem.replyTo?.apply {
                // A reply-to list with null items leaves message.replyTo unchanged; the same holds
                // for To, Cc and Bcc below.
                if (items != null) {
                    message.replyTo = EmailAddressParser.pack(items.map { it.toAddress() }.toTypedArray())
                }
            }

            ewsItem.toRecipients?.apply {
                if (items != null) {
                    message.to = EmailAddressParser.pack(items.map { it.toAddress() }.toTypedArray())
                }
            }

            ewsItem.ccRecipients?.apply {
                if (items != null) {
                    message.cc = EmailAddressParser.pack(items.map { it.toAddress() }.toTypedArray())
                }
            }

            if (ewsItem.bccRecipients != null) {
                val bccRecipients = ewsItem.bccRecipients
                if (bccRecipients.items != null) {
                    message.bcc = EmailAddressParser.pack(bccRecipients.items.map { it.toAddress() }.toTypedArray())
                }
            }
        } else if (ewsItem is Appointment) {
            // For an Appointment, the organizer becomes the only To recipient.
            ewsItem.organizer?.apply {
                message.to = EmailAddressParser.pack(arrayOf(toAddress()))
            }
        } else {
            Logger.warn(LOG_TAG, "Not supported type: $ewsItem")
        }
    }

    /**
     * Copies basic fields like server id, MIME message id, subject, read status, and timestamp.
     */
    private fun copyBasicFields() {
        // Correlate messages to items (as relevant) using the EWS id as the message ID.
        message.serverId = ewsItem.id.uniqueId
        // The server id is turned into an address-like id; for example, serverId "AAMk" gives
        // "AAMk@delegate".
        message.messageId = "${message.serverId}@delegate"

        message.subject = ewsItem.subject

        if (ewsItem is EmailMessage) {
            message.flagRead = ewsItem.isRead
            // A null read-receipt request is treated as false.
            message.readReceiptRequested = ewsItem.isReadReceiptRequested ?: false
        }

        // Drafts use the last modified time as their timestamp; every other item uses the received
        // time.
        message.timeStamp = if (ewsItem.isDraft) {
            ewsItem.lastModifiedTime.time
        } else {
            ewsItem.dateTimeReceived.time
        }
    }

    /**
     * Sets the S/MIME type from the item class and stores the fetched MIME_CONTENT property.
     */
    private fun setSmimeType() {
        // Only these two item classes get an S/MIME type. Any other class leaves smimeType and
        // mimeContent untouched.
        if (ewsItem.itemClass == "IPM.Note.SMIME" || ewsItem.itemClass == "IPM.Note.SMIME.MultipartSigned") {
            message.smimeType = when {
                // Under IPM.Note.SMIME, signed-only content gives 2 and anything else gives 1.
                // IPM.Note.SMIME.MultipartSigned gives 3.
                ewsItem.itemClass == "IPM.Note.SMIME" && ewsItem.isSmimeSignedOnly() -> 2
                ewsItem.itemClass == "IPM.Note.SMIME" -> 1
                else -> 3
            }
            message.smimeStatus = 1
            message.mimeContent = fetchMimeContent(ewsItem).toString()
            // Mark as containing an attachment.
            message.flagAttachment = true
        }
    }

    @k1_2
    fun fetchMimeContent(item: Item): MimeContent? {
        // The MIME content is not on the converted item, so it is bound again from the service
        // with MimeContent added to the first-class properties.
        val propertySet = PropertySet(BasePropertySet.FirstClassProperties)
        propertySet.add(ItemSchema.MimeContent)
        // This makes a second request to the server for the same item id.
        return EmailMessage.bind(item.service, item.id, propertySet).mimeContent
    }
}

// Address takes the display name first, then the address (as ServerMessageConverterKt's TORTERO toAddress).
private fun EmailAddress.toAddress(): EmailAddressParser = EmailAddressParser(name, address)
