/*
 * Converts one server message model into a local EmailContent.Message, writing every result into
 * boxerMessage, which by default is a new message for the given mailbox and account but can be
 * supplied by the caller. convert() runs a fixed sequence of private steps, each reading item and
 * assigning fields, with bit flags ORed into flags so bits from earlier steps are kept.
 * Identifiers, conversation, flags, addresses, recipients, importance and meeting data are applied
 * on every call. S/MIME content, attachments, body and S/MIME receive handling run only when the
 * target id is -1. handleSmimeReceived comes last, so the encrypted handler gets a message that
 * already holds body, attachments and smimeContent.
 */
package ews.convert

import android.content.Context
import android.util.Base64
import app.availability.MessageModel
import app.di4.AppComponent
import app.lifecycle.AttachmentFlags
import app.logging11.Logger2
import app.mail.body.AppointmentIdParser
import com.jalvidor.unified.providers.Address as EmailAddressParser
import app.mail.rfc822.HeaderFolder
import app.mail.rfc822.HtmlUtils
import calendar.sync.ConversationKeyEncoder
import calendar.sync.formatTimestamp
import com.jalvidor.email.R
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.emailcommon.provider.EmailContent
import com.jalvidor.emailcommon.provider.Mailbox
import com.jalvidor.exchange.adapter.SearchMessageParser
import com.jalvidor.msprotocols.models.BodyFormatTORTERO
import com.jalvidor.msprotocols.models.FlagStatusTORTERO
import com.jalvidor.msprotocols.models.MeetingMessageTypeTORTERO
import com.jalvidor.msprotocols.models.SmimeTypeTORTERO
import java.util.Date
import calendar.rrule.RecurrenceRules
import smime.MdmPolicyUtils

/**
 * A convenience wrapper for converting MessageModel.Message2 instances into EmailContent.Message
 * instances.
 *
 */
class ServerMessageConverter(private val context: Context,
                             private val account: Account,
                             private val mailbox: Mailbox,
                             private val item: MessageModel.Message2,
                             var boxerMessage: EmailContent.Message = EwsMessageConverterUtil.createMessage(mailbox, account.id)) {

    /**
     * Fields set outside the new-message branch are overwritten on each call for an existing
     * target, but flag bits are only ever ORed here, so a bit set earlier, such as draft, is never
     * cleared by this method.
     */
    fun convert() {
        applyIdentifiers()
        applyConversation()
        applyFlag()
        setFlagged()
        applyAddresses()
        applyRecipients()
        applyImportance()
        applyMeetingData()
        if (boxerMessage.id == -1L) {
            // we only need to apply all content if this is a new message, i.e. the ID is not set
            applySmimeContent()
            addAttachments()
            applyBody()
            handleSmimeReceived()
        }
    }

    /**
     * Retrieve the attachments for the message.
     */
    private fun addAttachments() {
        val serverAttachments = item.attachments
        // A null attachment list yields null, and a list whose entries are all filtered out yields
        // an empty list; in both cases the message's attachments and flagAttachment are left
        // unchanged.
        val convertedAttachments = if (serverAttachments == null) {
            null
        } else {
            val convertedAttachments = ArrayList<EmailContent.Attachment>()
            for (serverAttachment in serverAttachments) {
                var convertedAttachment: EmailContent.Attachment? = null
                val filename = serverAttachment.name
                // Attachments with a null or blank name, or the S/MIME signature file, are dropped.
                if (filename != null && !filename.isBlank()
                        && !HeaderFolder.isSmimeFileName(filename)) {
                    convertedAttachment = EmailContent.Attachment()
                    convertedAttachment.accountKey = account.id
                    convertedAttachment.encoding = "base64"
                    // The server size is widened to Long without checking for negative values.
                    convertedAttachment.size = serverAttachment.size.toLong()
                    convertedAttachment.fileName = filename
                    // location stores the server attachment id, not a path.
                    convertedAttachment.location = serverAttachment.attachmentId
                    convertedAttachment.mimeType = serverAttachment.contentType
                    // Only an inline attachment with a non-blank content id takes the inline bit
                    // and content id and skips the account flags; an inline one without an id is
                    // treated as a regular attachment.
                    if (serverAttachment.isInline) {
                        val cid = serverAttachment.contentId
                        if (cid != null && !cid.isBlank()) {
                            // mark as inline attachment
                            convertedAttachment.flags = convertedAttachment.flags or 0x800
                            convertedAttachment.contentId = serverAttachment.contentId
                        } else {
                            AttachmentFlags.applyAccountFlags(account, convertedAttachment)
                        }
                    } else {
                        AttachmentFlags.applyAccountFlags(account, convertedAttachment)
                    }
                }

                if (convertedAttachment != null) {
                    convertedAttachments.add(convertedAttachment)
                }
            }
            convertedAttachments
        }
        if (convertedAttachments != null && convertedAttachments.isNotEmpty()) {
            // flagAttachment is only ever set to true here, never cleared.
            boxerMessage.flagAttachment = true
            boxerMessage.attachments = convertedAttachments
        }
    }

    private fun applyBody() {
        var body = item.body
        if (body != null) {
            // bodyType is set to 1 whenever a body exists, whatever its format.
            boxerMessage.bodyType = 1
            when (body.contentType) {
                // A missing content type is treated as plain text.
                BodyFormatTORTERO.TEXT, null -> boxerMessage.text = body.content

                BodyFormatTORTERO.HTML -> {
                    boxerMessage.html = body.content
                    val html = body.content
                    if (html != null && !html.isEmpty() && HtmlUtils.containsImage(body.content!!)) {
                        // HTML body references external images
                        boxerMessage.flags = boxerMessage.flags or 0x400000
                    }
                }
            }
        }
    }

    private fun applyConversation() {
        // The stored key combines the account id with the server conversation id, so equal server
        // ids under different accounts give different keys.
        item.conversationId?.apply {
            boxerMessage.conversationId =
                    ConversationKeyEncoder.encodeConversationKey(account.id, this)
        }

        item.conversationIndex?.apply {
            try {
                // On invalid Base64 the warning is logged and conversationIndex keeps its previous
                // value.
                boxerMessage.conversationIndex = Base64.decode(this, Base64.DEFAULT)
            } catch (e: IllegalArgumentException) {
                Logger2.warn(LOG_TAG, "Invalid Base64 conversation index, skipping")
            }
        }
    }

    private fun setFlagged() {
        // Any status other than Flagged, including null, clears flagFavorite.
        boxerMessage.flagFavorite = item.flagStatus == FlagStatusTORTERO.Flagged
    }

    private fun applyFlag() {
        // A null isDraft counts as not a draft.
        item.isDraft.apply {
            if (this == true) {
                // draft flag
                boxerMessage.flags = boxerMessage.flags or 0x100000
            }
        }
    }

    private fun applyAddresses() {
        val from = item.from
        if (from != null) {
            // The display name falls back to the address; with no from at all, the account's own
            // name and address are used.
            boxerMessage.displayName = from.name ?: from.address
            boxerMessage.from = from.toAddress().toString()
        } else {
            boxerMessage.displayName = account.displayName
            boxerMessage.from = account.emailAddress
        }

        // With no sender, the account's email address is used.
        item.sender?.apply {
            boxerMessage.sender = this.toAddress().toString()
        } ?: run {
            boxerMessage.sender = account.emailAddress
        }
    }

    private fun applyImportance() {
        item.importance?.apply {
            // Low maps to 0, Normal to 1, High to 2; a null importance leaves the field unchanged.
            boxerMessage.importance = this.toInt()
        }
    }

    private fun applyMeetingData() {
        // Messages that are not event messages skip all meeting handling.
        val eventMessage = item as? MessageModel.EventMessage ?: return

        eventMessage.meetingMessageType?.apply {
            // For example, MeetingCancelled ORs in 8, a request 4, and any of the three responses
            // 512; other types map to null and add no bit.
            toFlags()?.let {
                boxerMessage.flags = boxerMessage.flags or it
            }
        }

        val eventItem = eventMessage.eventForMessage ?: return

        // The UID falls back to the item id, then to an empty string.
        val uid = eventItem.iCalUId ?: eventItem.id ?: ""
        boxerMessage.uid = uid

        val calendarEvent = AppointmentIdParser.CalendarEventBuilder().apply {
            put("UID", uid)
            put("APPOINTMENT_ID", eventItem.id)
            put("TITLE", eventItem.subject)
            // A null responseRequested is written as "0".
            put("RESPONSE", if (eventItem.responseRequested == true) "1" else "0")
            put("LOC", eventItem.location)

            put("ORGMAIL", eventItem.organizer?.address)

            put("DTSTAMP",
                    eventMessage.sentDateTime?.toInstant()?.let {
                        formatTimestamp(it.toEpochMilli())
                    })

            put("ORIGINAL_DTSTART",
                    eventItem.originalStart?.toInstant()?.let { formatTimestamp(it.toEpochMilli()) })

            // Start and end are parsed in the event's own time zone, or UTC if none, and a missing
            // or unparseable value is passed as null.
            put("DTSTART",
                    eventItem.start?.toNullableEpochMillis()?.let { formatTimestamp(it) })
            put("DTEND",
                    eventItem.end?.toNullableEpochMillis()?.let { formatTimestamp(it) })
            // Non-all-day events pass null rather than "0".
            put("ALLDAY", if (eventItem.isAllDay == true) "1" else null)
            put("MEETING_TIME_ZONE", eventItem.start?.timeZone?.id)
            // Single gives "0", RecurringMaster "1", Occurrence "2", Exception "3".
            put("INSTANCETYPE",
                    eventItem.type?.let { it.toInt().toString() })
            // The rule is built from the recurrence together with the start instant, its time zone
            // and the all-day flag.
            put("RRULE", eventItem.recurrence?.let {
                RecurrenceRules.toRule(it,
                        eventItem.start?.toNullableEpochMillis()?.let(::Date),
                        eventItem.start?.timeZone,
                        eventItem.isAllDay == true)
            })
        }

        // The builder is filled for every event message, but only meeting requests store it as
        // meetingInfo.
        if (eventMessage.meetingMessageType == MeetingMessageTypeTORTERO.MeetingRequest) {
            boxerMessage.meetingInfo = calendarEvent.toString()
        }
    }

    private fun applyRecipients() {
        item.replyTo?.apply {
            // Each list is packed only when present; a null list leaves the field unchanged, while
            // an empty list is still packed.
            boxerMessage.replyTo = EmailAddressParser.pack(this.toAddressArray())
        }

        item.toRecipients?.apply {
            boxerMessage.to = EmailAddressParser.pack(this.toAddressArray())
        }

        item.ccRecipients?.apply {
            boxerMessage.cc = EmailAddressParser.pack(this.toAddressArray())
        }

        item.bccRecipients?.apply {
            boxerMessage.bcc = EmailAddressParser.pack(this.toAddressArray())
        }
    }

    private fun applyIdentifiers() {
        boxerMessage.serverId = item.id
        // uniqueId is the server id with "@delegate" appended.
        boxerMessage.uniqueId = "${item.id}@delegate"
        boxerMessage.subject = item.subject
        // Missing read and receipt values default to false.
        boxerMessage.flagRead = item.isRead ?: false
        boxerMessage.readReceiptRequested = item.isReadReceiptRequested ?: false
        boxerMessage.timeStamp = getTimestamp()
    }


    private fun applySmimeContent() {
        val smimeType = item.smimeType
        // Messages without an S/MIME type are left untouched by this step.
        if (smimeType == null) {
            return
        }
        // Signed is stored as 3, Encrypted as 1.
        boxerMessage.smimeType = smimeType.toInt()
        boxerMessage.smimeStatus = 1
        val bytes = item.mimeContent

        if (bytes != null) {
            // The MIME content is read in full and decoded as UTF-8 into a string.
            boxerMessage.smimeContent = String(bytes.readBytes())
        }

        // flagAttachment is set for every S/MIME message, even when no MIME content was returned.
        boxerMessage.flagAttachment = true
    }

    private fun handleSmimeReceived() {
        val smimeType = item.smimeType
        if (smimeType != null) {
            // The analytics event is sent once per converted new S/MIME message.
            AppComponent.appComponent().analytics().trackEvent("SmimeMessageReceived")
            boxerMessage.smimeStatus = 1
            // Managed accounts only get a processing notice and skip the per-type handling below.
            if (MdmPolicyUtils.isMdmManagedAccount(account.emailAddress)) {
                boxerMessage.smimeStatusHtml = context.resources.getString(R.string.smime_processing_html)
                return
            }
            when (smimeType) {
                // Signed messages need no further work here; only Encrypted ones are passed on
                // with the partly filled message.
                SmimeTypeTORTERO.Signed -> {
                }

                SmimeTypeTORTERO.Encrypted -> SearchMessageParser
                        .handleEncrypted(context, boxerMessage)
            }
        }
    }

    fun getTimestamp(): Long {
        // Drafts use the last-modified time and other messages the received time; a missing value
        // or a failed conversion gives 0.
        val timestamp = if (item.isDraft == true) item.lastModifiedDateTime else item.receivedDateTime
        return timestamp?.toEpochMillis() ?: 0L
    }
}
