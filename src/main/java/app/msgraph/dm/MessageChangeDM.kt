/*
 * Models message changes as a sealed hierarchy of six immutable data classes, layered over three
 * nested interfaces that each add properties to the one before. MessageIdentity holds only the id.
 * MessageProperties adds the full set of message fields, and EventMessageProperties adds the event
 * fields on top. Every property except id is nullable, so a variant can be built from partial
 * data, and each reader has to handle null. Consumers tell the variants apart with `is` checks or
 * an exhaustive `when`, then read shared fields through whichever interface the variant
 * implements.
 */
package app.msgraph.dm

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
import java.time.OffsetDateTime

/**
 * Because the class is sealed, the compiler knows all six subclasses, so a `when` over a
 * MessageChangeDM can be exhaustive without an else branch. Adding a new subclass makes every such
 * `when` stop compiling until it handles the new case.
 */
sealed class MessageChangeDM {
    /**
     * This is the only contract all six variants share. ReadFlagChangedMessageDM and
     * RemovedMessageDM implement nothing beyond it.
     */
    interface MessageIdentity {
        /**
         * This is the single non-nullable property in the hierarchy, so no variant can be
         * constructed without an id.
         */
        val id: String
    }

    /**
     * MessageDM implements this directly, and the three event variants implement it through
     * EventMessageProperties. A null value means the field is absent, which is a third state:
     * isRead == null is neither read nor unread.
     */
    interface MessageProperties : MessageIdentity {
        /**
         * Null and an empty list are different values here, and the data classes' generated equals
         * treats them as unequal.
         */
        val categories: List<String>?
        val parentFolderId: String?
        val hasAttachments: Boolean?
        val receivedDateTime: OffsetDateTime?
        val sentDateTime: OffsetDateTime?
        val createdDateTime: OffsetDateTime?
        val lastModifiedDateTime: OffsetDateTime?
        val subject: String?
        val bodyPreview: String?
        val importance: ImportanceDM?
        val inferenceClassification: InferenceClassificationDM?
        val body: Body?
        val sender: RecipientDM?
        val from: RecipientDM?
        val toRecipients: List<RecipientDM>?
        val ccRecipients: List<RecipientDM>?
        val bccRecipients: List<RecipientDM>?
        val replyTo: List<RecipientDM>?
        val conversationId: String?
        val conversationIndex: String?
        val isDeliveryReceiptRequested: Boolean?
        val isReadReceiptRequested: Boolean?
        val isRead: Boolean?
        val isDraft: Boolean?
        val webLink: String?
        val internetMessageId: String?
        val changeKey: String?
        val flagStatus: FlagStatusDM?
    }

    /**
     * The generated equals and hashCode compare all 29 constructor properties, lists included. So
     * two otherwise identical snapshots that differ only in lastModifiedDateTime are unequal. The
     * constructor order differs from the interface order, so named arguments avoid silently
     * swapping adjacent parameters of the same type.
     */
    data class MessageDM(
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
        override val importance: ImportanceDM?,
        override val parentFolderId: String?,
        override val conversationId: String?,
        override val conversationIndex: String?,
        override val isDeliveryReceiptRequested: Boolean?,
        override val isReadReceiptRequested: Boolean?,
        override val isRead: Boolean?,
        override val isDraft: Boolean?,
        override val webLink: String?,
        override val inferenceClassification: InferenceClassificationDM?,
        override val body: Body?,
        override val sender: RecipientDM?,
        override val from: RecipientDM?,
        override val toRecipients: List<RecipientDM>?,
        override val ccRecipients: List<RecipientDM>?,
        override val bccRecipients: List<RecipientDM>?,
        override val replyTo: List<RecipientDM>?,
        override val flagStatus: FlagStatusDM?
    ) : MessageChangeDM(), MessageProperties

    /**
     * This adds the nine EventMessageProperties fields after the 29 message fields. Several
     * Boolean? and DateTimeTimeZoneDM? parameters sit next to each other, so positional calls can
     * swap them and still compile.
     */
    data class EventMessageDM(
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
        override val importance: ImportanceDM?,
        override val parentFolderId: String?,
        override val conversationId: String?,
        override val conversationIndex: String?,
        override val isDeliveryReceiptRequested: Boolean?,
        override val isReadReceiptRequested: Boolean?,
        override val isRead: Boolean?,
        override val isDraft: Boolean?,
        override val webLink: String?,
        override val inferenceClassification: InferenceClassificationDM?,
        override val body: Body?,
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
        override val isAllDay: Boolean?,
        override val isDelegated: Boolean?,
        override val startDateTime: DateTimeTimeZoneDM?,
        override val endDateTime: DateTimeTimeZoneDM?,
        override val location: LocationDM?,
        override val recurrence: MeetingTimeSlotDM?
    ) : MessageChangeDM(), EventMessageProperties

    /**
     * The last six properties belong to no interface. Code that holds only an
     * EventMessageProperties must smart-cast to this type to read them. The previous* fields sit
     * alongside the current location, startDateTime and endDateTime, so both values are carried in
     * one object.
     */
    data class RequestEventMessageDM(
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
        override val importance: ImportanceDM?,
        override val parentFolderId: String?,
        override val conversationId: String?,
        override val conversationIndex: String?,
        override val isDeliveryReceiptRequested: Boolean?,
        override val isReadReceiptRequested: Boolean?,
        override val isRead: Boolean?,
        override val isDraft: Boolean?,
        override val webLink: String?,
        override val inferenceClassification: InferenceClassificationDM?,
        override val body: Body?,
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
        override val isAllDay: Boolean?,
        override val isDelegated: Boolean?,
        override val startDateTime: DateTimeTimeZoneDM?,
        override val endDateTime: DateTimeTimeZoneDM?,
        override val location: LocationDM?,
        override val recurrence: MeetingTimeSlotDM?,
        val responseRequested: Boolean?,
        val allowNewTimeProposals: Boolean?,
        val meetingRequestType: MeetingRequestTypeDM?,
        val previousLocation: LocationDM?,
        val previousStartDateTime: DateTimeTimeZoneDM?,
        val previousEndDateTime: DateTimeTimeZoneDM?
    ) : MessageChangeDM(), EventMessageProperties

    /**
     * Apart from the shared event fields, this adds only responseType, which is also outside every
     * interface and so needs a cast to this type to read.
     */
    data class ResponseEventMessageDM(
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
        override val importance: ImportanceDM?,
        override val parentFolderId: String?,
        override val conversationId: String?,
        override val conversationIndex: String?,
        override val isDeliveryReceiptRequested: Boolean?,
        override val isReadReceiptRequested: Boolean?,
        override val isRead: Boolean?,
        override val isDraft: Boolean?,
        override val webLink: String?,
        override val inferenceClassification: InferenceClassificationDM?,
        override val body: Body?,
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
        override val isAllDay: Boolean?,
        override val isDelegated: Boolean?,
        override val startDateTime: DateTimeTimeZoneDM?,
        override val endDateTime: DateTimeTimeZoneDM?,
        override val location: LocationDM?,
        override val recurrence: MeetingTimeSlotDM?,
        val responseType: ResponseTypeDM?
    ) : MessageChangeDM(), EventMessageProperties

    /**
     * Here parentFolderId and isRead are this class's own properties, not overrides, because it
     * implements only MessageIdentity. An `is MessageProperties` check is false for this variant,
     * so code that reads isRead through that interface will miss it and must match this class
     * explicitly.
     */
    data class ReadFlagChangedMessageDM(
        override val id: String,
        val parentFolderId: String?,
        val isRead: Boolean?
    ) : MessageChangeDM(), MessageIdentity

    /**
     * This carries nothing but the id, so two instances with the same id are equal and hash alike,
     * for example when collected into a set.
     */
    data class RemovedMessageDM(
        override val id: String
    ) : MessageChangeDM(), MessageIdentity

    /**
     * This interface is declared after the classes that implement it, which Kotlin allows inside a
     * class body. It extends MessageProperties, so each implementor must override all 37
     * properties.
     */
    interface EventMessageProperties : MessageProperties {
        /**
         * These nine event fields are nullable like the rest. A message with no event data still
         * builds, with each of them set to null.
         */
        val meetingMessageType: MeetingMessageTypeDM?
        val type: EventTypeDM?
        val isOutOfDate: Boolean?
        val isAllDay: Boolean?
        val isDelegated: Boolean?
        val startDateTime: DateTimeTimeZoneDM?
        val endDateTime: DateTimeTimeZoneDM?
        val location: LocationDM?
        val recurrence: MeetingTimeSlotDM?
    }
}
