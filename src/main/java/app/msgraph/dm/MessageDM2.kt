/*
 * Models a mail message and its meeting-related variants as immutable values, split into a sealed
 * root that holds only the non-null id and two property interfaces that carry everything else.
 * MessageFields lists the plain message properties, and EventMessageFields extends it with meeting
 * and event details. Each data class below extends the sealed root and implements one of the two
 * interfaces. Code can therefore match on the concrete type with a when expression, or read shared
 * properties through an interface without knowing which variant it has. Apart from id, every
 * property is nullable, and nothing here validates or transforms values, so construction is plain
 * assignment.
 */
package app.msgraph.dm

import attachment.calendar.AttachmentDM
import app.calendar.model.Body
import app.calendar.model.DateTimeTimeZoneDM
import app.calendar.model.LocationDM
import app.calendar.model.MeetingTimeSlotDM
import app.calendar.model.RecipientDM
import com.jalvidor.msgraph.domain.calendar.model.response.EventTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.ImportanceDM
import com.jalvidor.msgraph.domain.calendar.model.response.ResponseTypeDM
import com.jalvidor.msgraph.domain.mail.model.response.FlagStatusDM
import com.jalvidor.msgraph.domain.mail.model.response.InferenceClassificationDM
import com.jalvidor.msgraph.domain.mail.model.response.MeetingMessageTypeDM
import com.jalvidor.msgraph.domain.mail.model.response.MeetingRequestTypeDM
import com.jalvidor.msgraph.domain.mail.model.response.SmimeTypeDM
import java.io.InputStream
import java.time.OffsetDateTime

/**
 * Being sealed, this class can only be subclassed in this package and module, so the compiler can
 * check a when expression over MessageDM2 for exhaustiveness. Adding a new variant makes such
 * expressions without an else branch fail to compile until they handle it. The root holds no state
 * beyond the abstract id.
 */
sealed class MessageDM2 {
    /**
     * This is the only property that is non-null and common to every variant. It lives on the root
     * rather than in MessageFields, so a MessageDM2 reference exposes id directly but needs a
     * smart cast to a subclass or interface to reach anything else.
     */
    abstract val id: String

    /**
     * The interface declares properties only, with no default implementations, so every
     * implementing class must supply all of them, here through constructor parameters. The member
     * order here differs from the constructor order in the data classes, so it is no guide to
     * positional arguments.
     */
    interface MessageFields {
        /**
         * Each member is nullable, so readers must treat every field as possibly missing. A null
         * list such as toRecipients is distinct from an empty list, and the type permits both.
         */
        val sentDateTime: OffsetDateTime?
        val from: RecipientDM?
        val flagStatus: FlagStatusDM?
        val inferenceClassification: InferenceClassificationDM?
        val createdDateTime: OffsetDateTime?
        val conversationIndex: String?
        val ccRecipients: List<RecipientDM>?
        val isDeliveryReceiptRequested: Boolean?
        val smimeType: SmimeTypeDM?
        val attachments: List<AttachmentDM>?
        val mimeContent: InputStream?
        val body: Body?   //Contains body of message
        val isDraft: Boolean?
        val parentFolderId: String?
        val subject: String?
        val categories: List<String>?
        val receivedDateTime: OffsetDateTime?
        val lastModifiedDateTime: OffsetDateTime?
        val internetMessageId: String?
        val sender: RecipientDM?
        val replyTo: List<RecipientDM>?
        val hasAttachments: Boolean?
        val bccRecipients: List<RecipientDM>?
        val webLink: String?
        val isRead: Boolean? //Read status for the message
        val changeKey: String?
        val isReadReceiptRequested: Boolean?
        val bodyPreview: String?
        val toRecipients: List<RecipientDM>?
        val importance: ImportanceDM?
        val conversationId: String?
    }

    /**
     * This is the plain message variant, implementing only MessageFields. No parameter has a
     * default, so callers must pass all of them. Runs of same-typed neighbours, such as the four
     * OffsetDateTime? values or the Boolean? flags, mean a positional swap compiles silently,
     * which named arguments avoid. The generated equals, hashCode and copy cover every constructor
     * property. Because InputStream compares by reference, messages holding different stream
     * objects are unequal. Copy also passes the same stream to the new instance, so reading it
     * through one consumes it for the other.
     */
    data class MessageDM(override val id: String,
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
                         override val importance: ImportanceDM?,
                         override val parentFolderId: String?,
                         override val conversationId: String?,
                         override val conversationIndex: String?,
                         override val isDeliveryReceiptRequested: Boolean?,
                         override val isReadReceiptRequested: Boolean?,
                         override val isRead: Boolean?, //Read status for the message
                         override val isDraft: Boolean?,
                         override val webLink: String?,
                         override val inferenceClassification: InferenceClassificationDM?,
                         override val body: Body?,  //Contains body of message
                         override val sender: RecipientDM?,
                         override val from: RecipientDM?,
                         override val toRecipients: List<RecipientDM>?,
                         override val ccRecipients: List<RecipientDM>?,
                         override val bccRecipients: List<RecipientDM>?,
                         override val replyTo: List<RecipientDM>?,
                         override val flagStatus: FlagStatusDM?,
                         override val attachments: List<AttachmentDM>?,
                         override val mimeContent:InputStream?,
                         override val smimeType: SmimeTypeDM?
    ) : MessageDM2(), MessageFields


    /**
     * This is the meeting request variant, implementing EventMessageFields. The six properties
     * declared without override, responseRequested through previousEndDateTime, belong only to
     * this class. Code holding an EventMessageFields or MessageDM2 reference must smart cast to
     * RequestEventMessageDM to read them. eventForMessage is the only parameter with a default,
     * null, and it is last, so positional calls may omit it. As a constructor property it still
     * takes part in equals and copy.
     */
    data class RequestEventMessageDM(override val id: String,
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
                         override val importance: ImportanceDM?,
                         override val parentFolderId: String?,
                         override val conversationId: String?,
                         override val conversationIndex: String?,
                         override val isDeliveryReceiptRequested: Boolean?,
                         override val isReadReceiptRequested: Boolean?,
                         override val isRead: Boolean?, //Read status for the message
                         override val isDraft: Boolean?,
                         override val webLink: String?,
                         override val inferenceClassification: InferenceClassificationDM?,
                         override val body: Body?,  //Contains body of message
                         override val sender: RecipientDM?,
                         override val from: RecipientDM?,
                         override val toRecipients: List<RecipientDM>?,
                         override val ccRecipients: List<RecipientDM>?,
                         override val bccRecipients: List<RecipientDM>?,
                         override val replyTo: List<RecipientDM>?,
                         override val flagStatus: FlagStatusDM?,
                         override val meetingMessageType: MeetingMessageTypeDM?,
                         override val type: EventTypeDM?,
                         override val isOutOfDate: Boolean?,
                         override val isAllDay:Boolean?,
                         override val isDelegated:Boolean?,
                         override val startDateTime:DateTimeTimeZoneDM?,
                         override val endDateTime:DateTimeTimeZoneDM?,
                         override val location: LocationDM?,  //Event location
                         override val recurrence: MeetingTimeSlotDM?,
                         val responseRequested:Boolean?,
                         val allowNewTimeProposals:Boolean?,
                         val meetingRequestType:MeetingRequestTypeDM?,
                         val previousLocation:LocationDM?,
                         val previousStartDateTime:DateTimeTimeZoneDM?,
                         val previousEndDateTime:DateTimeTimeZoneDM?,
                         override val attachments: List<AttachmentDM>?,
                         override val mimeContent:InputStream?,
                         override val smimeType: SmimeTypeDM?,
                         override val eventForMessage: EventForMessageDM? = null

    ) : MessageDM2(), EventMessageFields


    /**
     * This is the meeting response variant. It matches EventMessageDM in shape except for
     * responseType, which is outside EventMessageFields and can be read only after a cast to this
     * class. Because responseType sits between recurrence and attachments, positional calls must
     * place it there. Adding or reordering parameters shifts every positional argument after it.
     */
    data class ResponseEventMessageDM(override val id: String,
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
                         override val importance: ImportanceDM?,
                         override val parentFolderId: String?,
                         override val conversationId: String?,
                         override val conversationIndex: String?,
                         override val isDeliveryReceiptRequested: Boolean?,
                         override val isReadReceiptRequested: Boolean?,
                         override val isRead: Boolean?, //Read status for the message
                         override val isDraft: Boolean?,
                         override val webLink: String?,
                         override val inferenceClassification: InferenceClassificationDM?,
                         override val body: Body?,  //Contains body of message
                         override val sender: RecipientDM?,
                         override val from: RecipientDM?,
                         override val toRecipients: List<RecipientDM>?,
                         override val ccRecipients: List<RecipientDM>?,
                         override val bccRecipients: List<RecipientDM>?,
                         override val replyTo: List<RecipientDM>?,
                         override val flagStatus: FlagStatusDM?,
                         override val meetingMessageType: MeetingMessageTypeDM?,
                         override val type: EventTypeDM?,
                         override val isOutOfDate: Boolean?,
                         override val isAllDay:Boolean?,
                         override val isDelegated:Boolean?,
                         override val startDateTime:DateTimeTimeZoneDM?,
                         override val endDateTime:DateTimeTimeZoneDM?,
                         override val location: LocationDM?,  //Event location
                         override val recurrence: MeetingTimeSlotDM?,
                         val responseType:ResponseTypeDM?,   //Represents how an attendee responded
                         override val attachments: List<AttachmentDM>?,
                         override val mimeContent:InputStream?,
                         override val smimeType: SmimeTypeDM?,
                         override val eventForMessage: EventForMessageDM? = null

    ) : MessageDM2(), EventMessageFields


    /**
     * This general event variant carries only the EventMessageFields properties and adds none of
     * its own. It differs from the request and response variants only by its class. Nothing here
     * checks that meetingMessageType agrees with which of the three event classes was constructed,
     * so type and field can disagree.
     */
    data class EventMessageDM(override val id: String,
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
                              override val importance: ImportanceDM?,
                              override val parentFolderId: String?,
                              override val conversationId: String?,
                              override val conversationIndex: String?,
                              override val isDeliveryReceiptRequested: Boolean?,
                              override val isReadReceiptRequested: Boolean?,
                              override val isRead: Boolean?, //Read status for the message
                              override val isDraft: Boolean?,
                              override val webLink: String?,
                              override val inferenceClassification: InferenceClassificationDM?,
                              override val body: Body?,  //Contains body of message
                              override val sender: RecipientDM?,
                              override val from: RecipientDM?,
                              override val toRecipients: List<RecipientDM>?,
                              override val ccRecipients: List<RecipientDM>?,
                              override val bccRecipients: List<RecipientDM>?,
                              override val replyTo: List<RecipientDM>?,
                              override val flagStatus: FlagStatusDM?,
                              override val meetingMessageType: MeetingMessageTypeDM?,
                              override val type: EventTypeDM?,
                              override val isOutOfDate: Boolean?,
                              override val isAllDay:Boolean?,
                              override val isDelegated:Boolean?,
                              override val startDateTime:DateTimeTimeZoneDM?,
                              override val endDateTime:DateTimeTimeZoneDM?,
                              override val location: LocationDM?,  //Event location
                              override val recurrence: MeetingTimeSlotDM?,
                              override val attachments: List<AttachmentDM>?,
                              override val mimeContent:InputStream?,
                              override val smimeType: SmimeTypeDM?,
                              override val eventForMessage: EventForMessageDM? = null

    ) : MessageDM2(), EventMessageFields

    /**
     * Extending MessageFields means every event variant also exposes all plain message properties
     * and can be handled by code written against MessageFields alone. It is declared after the
     * classes that implement it, which Kotlin allows for nested declarations.
     */
    interface EventMessageFields : MessageFields {
        /**
         * Like the inherited members, each event property is nullable. eventForMessage is the only
         * member here that the implementing classes give a default of null, so it may be left out
         * when constructing any of the three event variants.
         */
        val meetingMessageType: MeetingMessageTypeDM?
        val type: EventTypeDM?
        val isOutOfDate:Boolean?
        val isAllDay:Boolean?
        val isDelegated:Boolean?
        val startDateTime:DateTimeTimeZoneDM?
        val endDateTime:DateTimeTimeZoneDM?
        val location: LocationDM?  //Event location
        val recurrence: MeetingTimeSlotDM?
        val eventForMessage: EventForMessageDM?
    }

}
