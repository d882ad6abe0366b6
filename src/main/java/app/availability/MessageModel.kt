/*
 * Models mail messages as immutable values under one sealed base, MessageModel, which also takes
 * on the CalendarItem and MailMessageItem contracts. The field sets stack through interfaces:
 * Identifiable gives a non-null id, Message2 adds the nullable message fields, and EventMessage
 * adds meeting fields on top of those. Four nested data classes fill these in: one plain message,
 * and three event messages that differ by the extra request or response values they carry. Each
 * data class overrides parentFolderId, which the base's getParentFolderUniqueId returns. Apart
 * from that one accessor, the classes only hold what the caller passes to their constructors.
 */
package app.availability

import com.jalvidor.msprotocols.models.CalendarItemTypeTORTERO
import com.jalvidor.msprotocols.models.FlagStatusTORTERO
import com.jalvidor.msprotocols.models.InferenceClassificationTORTERO
import com.jalvidor.msprotocols.models.MeetingMessageTypeTORTERO
import com.jalvidor.msprotocols.models.MeetingRequestTypeTORTERO
import com.jalvidor.msprotocols.models.MessageImportanceTORTERO
import com.jalvidor.msprotocols.models.ResponseTypeTORTERO
import com.jalvidor.msprotocols.models.SmimeTypeTORTERO
import java.io.InputStream
import java.time.OffsetDateTime

/**
 * Because the class is sealed, its subclasses are confined to this package and module, so a when
 * over a MessageModel can branch on the nested variants with is checks. The constructor takes no
 * arguments, so each variant supplies all of its state through its own primary constructor.
 */
sealed class MessageModel : CalendarItem, MailMessageItem {

    /** Every variant is a Message2: its parentFolderId is the folder a MailMessageItem names. */
    abstract val parentFolderId: String?

    override fun getParentFolderUniqueId(): String? = parentFolderId

    /**
     * The id is the one field in this hierarchy that is non-null, so every variant must be built
     * with an identifier even when every other field is absent.
     */
    interface Identifiable {val id: String}

    /**
     * Every member besides the inherited id is nullable, so a value can stand for a partly filled
     * message where missing properties stay null, and readers must check each one. Its
     * parentFolderId has the same name and type as the abstract one on MessageModel, so a single
     * override in a data class satisfies both.
     */
    interface Message2: Identifiable {
        /**
         * List members such as categories, toRecipients and attachments can be null or empty,
         * which are distinct states; code that treats them alike must check for both.
         */
        val changeKey: String?
        val categories: List<String>?
        val createdDateTime: OffsetDateTime?
        val lastModifiedDateTime: OffsetDateTime?
        val receivedDateTime: OffsetDateTime?
        val sentDateTime: OffsetDateTime?
        val hasAttachments: Boolean?
        val internetMessageId: String?
        val subject: String?
        val bodyPreview: String?
        val importance: MessageImportanceTORTERO?
        val parentFolderId: String?
        val conversationId: String?
        val conversationIndex: String?
        val isDeliveryReceiptRequested: Boolean?
        val isReadReceiptRequested: Boolean?
        val isRead: Boolean?
        val isDraft: Boolean?
        val webLink: String?
        val inferenceClassification: InferenceClassificationTORTERO?
        val body: BodyTORTERO?
        val sender: EmailAddressTORTERO?
        val from: EmailAddressTORTERO?
        val toRecipients: List<EmailAddressTORTERO>?
        val ccRecipients: List<EmailAddressTORTERO>?
        val bccRecipients: List<EmailAddressTORTERO>?
        val replyTo: List<EmailAddressTORTERO>?
        val flagStatus: FlagStatusTORTERO?
        val attachments: List<AttachmentDataTORTERO>?
        val mimeContent: InputStream?
        val smimeType: SmimeTypeTORTERO?
    }

    /**
     * Plain message with no meeting fields; attachments, mimeContent and smimeType follow
     * flagStatus directly. Because mimeContent is an InputStream, which keeps Object's identity
     * equality, the generated equals treats two otherwise identical values as equal only when they
     * hold the same stream instance. copy() also passes that same stream to the new value, so
     * reading it through one consumes it for both.
     */
    data class MessageTORTERO(
        override val id: String,
        override val changeKey: String?,
        override val categories: List<String>?,
        override val createdDateTime: OffsetDateTime?,
        override val lastModifiedDateTime: OffsetDateTime?,
        override val receivedDateTime: OffsetDateTime?,
        override val sentDateTime: OffsetDateTime?,
        override val hasAttachments: Boolean?,
        override val internetMessageId: String?,
        override val subject: String?,
        override val bodyPreview: String?,
        override val importance: MessageImportanceTORTERO?,
        override val parentFolderId: String?,
        override val conversationId: String?,
        override val conversationIndex: String?,
        override val isDeliveryReceiptRequested: Boolean?,
        override val isReadReceiptRequested: Boolean?,
        override val isRead: Boolean?,
        override val isDraft: Boolean?,
        override val webLink: String?,
        override val inferenceClassification: InferenceClassificationTORTERO?,
        override val body: BodyTORTERO?,
        override val sender: EmailAddressTORTERO?,
        override val from: EmailAddressTORTERO?,
        override val toRecipients: List<EmailAddressTORTERO>?,
        override val ccRecipients: List<EmailAddressTORTERO>?,
        override val bccRecipients: List<EmailAddressTORTERO>?,
        override val replyTo: List<EmailAddressTORTERO>?,
        override val flagStatus: FlagStatusTORTERO?,
        override val attachments: List<AttachmentDataTORTERO>?,
        override val mimeContent: InputStream?,
        override val smimeType: SmimeTypeTORTERO?
    ) : MessageModel(), Message2

    // Fields carried by meeting-related messages on top of the plain message ones.
    interface EventMessage: Message2 {
        /**
         * All ten members are nullable vals, so implementers can meet them with constructor
         * properties alone. eventForMessage is the one member that each data class here defaults
         * to null, which lets callers leave it out.
         */
        val meetingMessageType: MeetingMessageTypeTORTERO?
        val type: CalendarItemTypeTORTERO?
        val isOutOfDate: Boolean?
        val isAllDay: Boolean?
        val isDelegated: Boolean?
        val startDateTime: DateTimeTimeZoneTORTERO?
        val endDateTime: DateTimeTimeZoneTORTERO?
        val location: String?
        val recurrence: PatternedRecurrenceTORTERO?
        val eventForMessage: EventForMessageTORTERO?
    }

    /**
     * Event message that also holds six request values, responseRequested through
     * previousEndDateTime. These are not part of EventMessage, so code that holds only the
     * interface must cast to this class to read them. In this class and in the other two event
     * variants, attachments, mimeContent and smimeType come after the event fields, whereas in
     * MessageTORTERO they follow flagStatus. A positional call written for one class therefore
     * will not line up with another, and named arguments avoid the mismatch.
     */
    data class RequestEventMessageTORTERO(
        override val id: String,
        override val changeKey: String?,
        override val categories: List<String>?,
        override val createdDateTime: OffsetDateTime?,
        override val lastModifiedDateTime: OffsetDateTime?,
        override val receivedDateTime: OffsetDateTime?,
        override val sentDateTime: OffsetDateTime?,
        override val hasAttachments: Boolean?,
        override val internetMessageId: String?,
        override val subject: String?,
        override val bodyPreview: String?,
        override val importance: MessageImportanceTORTERO?,
        override val parentFolderId: String?,
        override val conversationId: String?,
        override val conversationIndex: String?,
        override val isDeliveryReceiptRequested: Boolean?,
        override val isReadReceiptRequested: Boolean?,
        override val isRead: Boolean?,
        override val isDraft: Boolean?,
        override val webLink: String?,
        override val inferenceClassification: InferenceClassificationTORTERO?,
        override val body: BodyTORTERO?,
        override val sender: EmailAddressTORTERO?,
        override val from: EmailAddressTORTERO?,
        override val toRecipients: List<EmailAddressTORTERO>?,
        override val ccRecipients: List<EmailAddressTORTERO>?,
        override val bccRecipients: List<EmailAddressTORTERO>?,
        override val replyTo: List<EmailAddressTORTERO>?,
        override val flagStatus: FlagStatusTORTERO?,
        override val meetingMessageType: MeetingMessageTypeTORTERO?,
        override val type: CalendarItemTypeTORTERO?,
        override val isOutOfDate: Boolean?,
        override val isAllDay: Boolean?,
        override val isDelegated: Boolean?,
        override val startDateTime: DateTimeTimeZoneTORTERO?,
        override val endDateTime: DateTimeTimeZoneTORTERO?,
        override val location: String?,
        override val recurrence: PatternedRecurrenceTORTERO?,
        val responseRequested: Boolean?,
        val allowNewTimeProposals: Boolean?,
        val meetingRequestType: MeetingRequestTypeTORTERO?,
        val previousLocation: String?,
        val previousStartDateTime: DateTimeTimeZoneTORTERO?,
        val previousEndDateTime: DateTimeTimeZoneTORTERO?,
        override val attachments: List<AttachmentDataTORTERO>?,
        override val mimeContent: InputStream?,
        override val smimeType: SmimeTypeTORTERO?,
        override val eventForMessage: EventForMessageTORTERO? = null
    ) : MessageModel(), EventMessage

    /**
     * Declares no property of its own beyond the Message2 and EventMessage members. This is the
     * same base set that the request and response variants extend, so the three event classes
     * differ only in their extra values. Its parameter order matches the other event variants up
     * to recurrence. The same InputStream equality and copy behaviour described for the plain
     * message applies here and to both sibling classes.
     */
    data class EventMessageTORTERO(
        override val id: String,
        override val changeKey: String?,
        override val categories: List<String>?,
        override val createdDateTime: OffsetDateTime?,
        override val lastModifiedDateTime: OffsetDateTime?,
        override val receivedDateTime: OffsetDateTime?,
        override val sentDateTime: OffsetDateTime?,
        override val hasAttachments: Boolean?,
        override val internetMessageId: String?,
        override val subject: String?,
        override val bodyPreview: String?,
        override val importance: MessageImportanceTORTERO?,
        override val parentFolderId: String?,
        override val conversationId: String?,
        override val conversationIndex: String?,
        override val isDeliveryReceiptRequested: Boolean?,
        override val isReadReceiptRequested: Boolean?,
        override val isRead: Boolean?,
        override val isDraft: Boolean?,
        override val webLink: String?,
        override val inferenceClassification: InferenceClassificationTORTERO?,
        override val body: BodyTORTERO?,
        override val sender: EmailAddressTORTERO?,
        override val from: EmailAddressTORTERO?,
        override val toRecipients: List<EmailAddressTORTERO>?,
        override val ccRecipients: List<EmailAddressTORTERO>?,
        override val bccRecipients: List<EmailAddressTORTERO>?,
        override val replyTo: List<EmailAddressTORTERO>?,
        override val flagStatus: FlagStatusTORTERO?,
        override val meetingMessageType: MeetingMessageTypeTORTERO?,
        override val type: CalendarItemTypeTORTERO?,
        override val isOutOfDate: Boolean?,
        override val isAllDay: Boolean?,
        override val isDelegated: Boolean?,
        override val startDateTime: DateTimeTimeZoneTORTERO?,
        override val endDateTime: DateTimeTimeZoneTORTERO?,
        override val location: String?,
        override val recurrence: PatternedRecurrenceTORTERO?,
        override val attachments: List<AttachmentDataTORTERO>?,
        override val mimeContent: InputStream?,
        override val smimeType: SmimeTypeTORTERO?,
        override val eventForMessage: EventForMessageTORTERO? = null
    ) : MessageModel(), EventMessage

    /**
     * Adds only responseType, placed after recurrence and before the attachment fields; as with
     * the request variant's extras, that value can be read only through this concrete type.
     * eventForMessage defaults to null and sits last, so a positional call can stop at smimeType.
     */
    data class ResponseEventMessageTORTERO(
        override val id: String,
        override val changeKey: String?,
        override val categories: List<String>?,
        override val createdDateTime: OffsetDateTime?,
        override val lastModifiedDateTime: OffsetDateTime?,
        override val receivedDateTime: OffsetDateTime?,
        override val sentDateTime: OffsetDateTime?,
        override val hasAttachments: Boolean?,
        override val internetMessageId: String?,
        override val subject: String?,
        override val bodyPreview: String?,
        override val importance: MessageImportanceTORTERO?,
        override val parentFolderId: String?,
        override val conversationId: String?,
        override val conversationIndex: String?,
        override val isDeliveryReceiptRequested: Boolean?,
        override val isReadReceiptRequested: Boolean?,
        override val isRead: Boolean?,
        override val isDraft: Boolean?,
        override val webLink: String?,
        override val inferenceClassification: InferenceClassificationTORTERO?,
        override val body: BodyTORTERO?,
        override val sender: EmailAddressTORTERO?,
        override val from: EmailAddressTORTERO?,
        override val toRecipients: List<EmailAddressTORTERO>?,
        override val ccRecipients: List<EmailAddressTORTERO>?,
        override val bccRecipients: List<EmailAddressTORTERO>?,
        override val replyTo: List<EmailAddressTORTERO>?,
        override val flagStatus: FlagStatusTORTERO?,
        override val meetingMessageType: MeetingMessageTypeTORTERO?,
        override val type: CalendarItemTypeTORTERO?,
        override val isOutOfDate: Boolean?,
        override val isAllDay: Boolean?,
        override val isDelegated: Boolean?,
        override val startDateTime: DateTimeTimeZoneTORTERO?,
        override val endDateTime: DateTimeTimeZoneTORTERO?,
        override val location: String?,
        override val recurrence: PatternedRecurrenceTORTERO?,
        val responseType: ResponseTypeTORTERO?,
        override val attachments: List<AttachmentDataTORTERO>?,
        override val mimeContent: InputStream?,
        override val smimeType: SmimeTypeTORTERO?,
        override val eventForMessage: EventForMessageTORTERO? = null
    ) : MessageModel(), EventMessage

}
