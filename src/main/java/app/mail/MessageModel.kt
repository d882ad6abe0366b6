/*
 * Defines the mail message shapes as a closed family of immutable data classes, each extending the
 * sealed MessageModel, so a `when` over a MessageModel value can cover the subclasses declared
 * here without an else branch. Two nested interfaces stack the shared fields: Identifiable carries
 * only the id, MessageDetails adds the general mail fields, and EventMessageDetails adds meeting
 * fields on top. The full-message classes implement one of the detail interfaces, so callers can
 * read common fields through the interface without knowing the concrete class. RemovedMessage and
 * ReadFlagChangedMessage implement only Identifiable and carry just the few values that describe
 * their change.
 */
package app.mail

import model.BodyRM as Body
import app.calendar.availability.DateTimeTimeZoneRM
import app.calendar.availability.FlaggedPair
import app.calendar.availability.LocationRM
import app.calendar.availability.RecipientRM as Recipient
import com.jalvidor.msgraph.repo.calendar.model.response.EventTypeRM
import com.jalvidor.msgraph.repo.calendar.model.response.ImportanceRM
import com.jalvidor.msgraph.repo.calendar.model.response.ResponseTypeRM
import com.jalvidor.msgraph.repo.mail.model.response.FlagStatusRM
import com.jalvidor.msgraph.repo.mail.model.response.InferenceClassificationRM
import com.jalvidor.msgraph.repo.mail.model.response.MeetingMessageTypeRM
import com.jalvidor.msgraph.repo.mail.model.response.MeetingRequestTypeRM
import java.time.OffsetDateTime

/**
 * Being sealed, every direct subclass must live in this package and module, and the nested
 * declarations below are the ones that extend it. Because of that, adding a new subclass breaks
 * every exhaustive `when` over MessageModel until a branch is added.
 */
sealed class MessageModel {
    /**
     * This is the narrowest common contract: every subclass declared here implements it, so code
     * that only needs the key can take Identifiable and accept removed, read-flag and full
     * messages alike.
     */
    interface Identifiable {
        /**
         * Unlike every other property in this file, the id is non-null, so each instance always
         * has a key even when all other data is absent.
         */
        val id: String
    }

    /**
     * These are the general mail fields shared by the full-message classes; RemovedMessage and
     * ReadFlagChangedMessage do not implement it, so code typed on MessageDetails never receives
     * them.
     */
    interface MessageDetails : Identifiable {
        /**
         * Every field here is nullable, so a missing value is stored as null rather than a
         * default. For the list fields, null and an empty list are different values and compare
         * unequal under the generated equals. The declaration order here is unrelated to
         * componentN order, which follows each constructor.
         */
        val changeKey: String?
        val categories: List<String>?
        val receivedDateTime: OffsetDateTime?
        val sentDateTime: OffsetDateTime?
        val hasAttachments: Boolean?
        val subject: String?
        val bodyPreview: String?
        val importance: ImportanceRM?
        val parentFolderId: String?
        val conversationId: String?
        val isRead: Boolean?
        val isDraft: Boolean?
        val webLink: String?
        val body: Body?
        val sender: Recipient?
        val from: Recipient?
        val toRecipients: List<Recipient>?
        val ccRecipients: List<Recipient>?
        val bccRecipients: List<Recipient>?
        val replyTo: List<Recipient>?
        val flagStatus: FlagStatusRM?
        val createdDateTime: OffsetDateTime?
        val lastModifiedDateTime: OffsetDateTime?
        val internetMessageId: String?
        val isDeliveryReceiptRequested: Boolean?
        val isReadReceiptRequested: Boolean?
        val inferenceClassification: InferenceClassificationRM?
        val conversationIndex: String?
    }

    /**
     * Extends MessageDetails with meeting fields, so any EventMessageDetails can also be passed
     * where MessageDetails is expected. Three classes implement it: EventMessage,
     * RequestEventMessage and ResponseEventMessage.
     */
    interface EventMessageDetails: MessageDetails {
        /**
         * As in the parent interface, every meeting field is nullable, and start and end use
         * DateTimeTimeZoneRM rather than OffsetDateTime like the mail timestamps above.
         */
        val meetingMessageType: MeetingMessageTypeRM?
        val type: EventTypeRM?
        val isOutOfDate: Boolean?
        val isAllDay: Boolean?
        val isDelegated: Boolean?
        val startDateTime: DateTimeTimeZoneRM?
        val endDateTime: DateTimeTimeZoneRM?
        val location: LocationRM?
        val recurrence: FlaggedPair?
    }

    /**
     * Implements exactly the EventMessageDetails contract with no extra properties, and its
     * constructor lists the mail fields first and the meeting fields last. The generated equals,
     * hashCode, copy and componentN all follow this parameter order, so component4 is
     * createdDateTime, not receivedDateTime as the interface order would suggest.
     */
    data class EventMessage(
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
        override val importance: ImportanceRM?,
        override val parentFolderId: String?,
        override val conversationId: String?,
        override val conversationIndex: String?,
        override val isDeliveryReceiptRequested: Boolean?,
        override val isReadReceiptRequested: Boolean?,
        override val isRead: Boolean?,
        override val isDraft: Boolean?,
        override val webLink: String?,
        override val inferenceClassification: InferenceClassificationRM?,
        override val body: Body?,
        override val sender: Recipient?,
        override val from: Recipient?,
        override val toRecipients: List<Recipient>?,
        override val ccRecipients: List<Recipient>?,
        override val bccRecipients: List<Recipient>?,
        override val replyTo: List<Recipient>?,
        override val flagStatus: FlagStatusRM?,
        override val meetingMessageType: MeetingMessageTypeRM?,
        override val type: EventTypeRM?,
        override val isOutOfDate: Boolean?,
        override val isAllDay: Boolean?,
        override val isDelegated: Boolean?,
        override val startDateTime: DateTimeTimeZoneRM?,
        override val endDateTime: DateTimeTimeZoneRM?,
        override val location: LocationRM?,
        override val recurrence: FlaggedPair?,
    ) : EventMessageDetails, MessageModel() {
        // This replaces only the generated toString; equals, hashCode and copy stay generated.
        // Properties print in constructor order, and null values appear as "null". The leading
        // label is fixed text, so renaming the class does not change the output, and anything
        // matching logs on that label depends on this literal. Nested values such as body,
        // recipients and location print through their own toString.
        override fun toString(): String = "EventMessageRM(id=$id, changeKey=$changeKey, categories=$categories, " +
                "createdDateTime=$createdDateTime, lastModifiedDateTime=$lastModifiedDateTime, " +
                "receivedDateTime=$receivedDateTime, sentDateTime=$sentDateTime, hasAttachments=$hasAttachments, " +
                "internetMessageId=$internetMessageId, subject=$subject, bodyPreview=$bodyPreview, " +
                "importance=$importance, parentFolderId=$parentFolderId, conversationId=$conversationId, " +
                "conversationIndex=$conversationIndex, isDeliveryReceiptRequested=$isDeliveryReceiptRequested, " +
                "isReadReceiptRequested=$isReadReceiptRequested, isRead=$isRead, isDraft=$isDraft, webLink=$webLink, " +
                "inferenceClassification=$inferenceClassification, body=$body, sender=$sender, from=$from, " +
                "toRecipients=$toRecipients, ccRecipients=$ccRecipients, bccRecipients=$bccRecipients, " +
                "replyTo=$replyTo, flagStatus=$flagStatus, meetingMessageType=$meetingMessageType, type=$type, " +
                "isOutOfDate=$isOutOfDate, isAllDay=$isAllDay, isDelegated=$isDelegated, startDateTime=" +
                "$startDateTime, endDateTime=$endDateTime, location=$location, recurrence=$recurrence)"
    }

    /**
     * Carries the MessageDetails fields and nothing more, so it has no meeting data and cannot be
     * passed where EventMessageDetails is required. Its first twenty-nine constructor parameters
     * match EventMessage's in name and order, which keeps destructuring positions the same for the
     * shared part.
     */
    data class Message2(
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
        override val importance: ImportanceRM?,
        override val parentFolderId: String?,
        override val conversationId: String?,
        override val conversationIndex: String?,
        override val isDeliveryReceiptRequested: Boolean?,
        override val isReadReceiptRequested: Boolean?,
        override val isRead: Boolean?,
        override val isDraft: Boolean?,
        override val webLink: String?,
        override val inferenceClassification: InferenceClassificationRM?,
        override val body: Body?,
        override val sender: Recipient?,
        override val from: Recipient?,
        override val toRecipients: List<Recipient>?,
        override val ccRecipients: List<Recipient>?,
        override val bccRecipients: List<Recipient>?,
        override val replyTo: List<Recipient>?,
        override val flagStatus: FlagStatusRM?,
    ) : MessageDetails, MessageModel() {
        /**
         * The output lists the same properties as the constructor, in the same order, and ends at
         * flagStatus because this class has no meeting fields. As with the other overrides, the
         * label is a literal separate from the class name.
         */
        override fun toString(): String = "MessageRM(id=$id, changeKey=$changeKey, categories=$categories, " +
                "createdDateTime=$createdDateTime, lastModifiedDateTime=$lastModifiedDateTime, " +
                "receivedDateTime=$receivedDateTime, sentDateTime=$sentDateTime, hasAttachments=$hasAttachments, " +
                "internetMessageId=$internetMessageId, subject=$subject, bodyPreview=$bodyPreview, " +
                "importance=$importance, parentFolderId=$parentFolderId, conversationId=$conversationId, " +
                "conversationIndex=$conversationIndex, isDeliveryReceiptRequested=$isDeliveryReceiptRequested, " +
                "isReadReceiptRequested=$isReadReceiptRequested, isRead=$isRead, isDraft=$isDraft, webLink=$webLink, " +
                "inferenceClassification=$inferenceClassification, body=$body, sender=$sender, from=$from, " +
                "toRecipients=$toRecipients, ccRecipients=$ccRecipients, bccRecipients=$bccRecipients, " +
                "replyTo=$replyTo, flagStatus=$flagStatus)"
    }
    /**
     * This carries only the key, so a handler can tell which message a removal refers to but
     * cannot read its folder, subject or other details from this object. Two instances are equal
     * exactly when their ids are equal.
     */
    data class RemovedMessage(override val id: String) : Identifiable, MessageModel() {
        /**
         * With one property, the output is just the label and the id, for example an id of "a1"
         * prints as RemovedMessageRM(id=a1).
         */
        override fun toString(): String = "RemovedMessageRM(id=$id)"
    }

    /**
     * The shape carries only the key, the folder and the new read state. Its parentFolderId and
     * isRead are declared here rather than inherited, because the class implements only
     * Identifiable. So it is not a MessageDetails, and code reading isRead through that interface
     * will not match it.
     */
    data class ReadFlagChangedMessage(
        override val id: String,
        val parentFolderId: String?,
        val isRead: Boolean?
    ) : Identifiable, MessageModel() {
        /**
         * The string is split across two literals only for line length; the concatenation yields
         * one string, so isRead=false prints as isRead=false with no gap.
         */
        override fun toString(): String = "ReadFlagChangedMessageRM(id=$id, parentFolderId=$parentFolderId, isRead=" +
                "$isRead)"
    }

    /**
     * Adds six request-specific properties after the shared meeting fields. They are not part of
     * any interface, so callers must smart-cast to RequestEventMessage to read them. The previous
     * location and times use the same types as the current ones, which lets a caller compare old
     * and new values directly, and any of them can be null.
     */
    data class RequestEventMessage(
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
        override val importance: ImportanceRM?,
        override val parentFolderId: String?,
        override val conversationId: String?,
        override val conversationIndex: String?,
        override val isDeliveryReceiptRequested: Boolean?,
        override val isReadReceiptRequested: Boolean?,
        override val isRead: Boolean?,
        override val isDraft: Boolean?,
        override val webLink: String?,
        override val inferenceClassification: InferenceClassificationRM?,
        override val body: Body?,
        override val sender: Recipient?,
        override val from: Recipient?,
        override val toRecipients: List<Recipient>?,
        override val ccRecipients: List<Recipient>?,
        override val bccRecipients: List<Recipient>?,
        override val replyTo: List<Recipient>?,
        override val flagStatus: FlagStatusRM?,
        override val meetingMessageType: MeetingMessageTypeRM?,
        override val type: EventTypeRM?,
        override val isOutOfDate: Boolean?,
        override val isAllDay: Boolean?,
        override val isDelegated: Boolean?,
        override val startDateTime: DateTimeTimeZoneRM?,
        override val endDateTime: DateTimeTimeZoneRM?,
        override val location: LocationRM?,
        override val recurrence: FlaggedPair?,
        val responseRequested: Boolean?,
        val allowNewTimeProposals: Boolean?,
        val meetingRequestType: MeetingRequestTypeRM?,
        val previousLocation: LocationRM?,
        val previousStartDateTime: DateTimeTimeZoneRM?,
        val previousEndDateTime: DateTimeTimeZoneRM?
    ) : EventMessageDetails, MessageModel() {
        // The output prints all shared fields in constructor order, then the six request-specific
        // fields, ending with previousEndDateTime. Because it includes every field, a single line
        // can be long when body and recipient lists are populated.
        override fun toString(): String = "RequestEventMessageRM(id=$id, changeKey=$changeKey, categories=" +
                "$categories, createdDateTime=$createdDateTime, lastModifiedDateTime=$lastModifiedDateTime, " +
                "receivedDateTime=$receivedDateTime, sentDateTime=$sentDateTime, hasAttachments=$hasAttachments, " +
                "internetMessageId=$internetMessageId, subject=$subject, bodyPreview=$bodyPreview, " +
                "importance=$importance, parentFolderId=$parentFolderId, conversationId=$conversationId, " +
                "conversationIndex=$conversationIndex, isDeliveryReceiptRequested=$isDeliveryReceiptRequested, " +
                "isReadReceiptRequested=$isReadReceiptRequested, isRead=$isRead, isDraft=$isDraft, webLink=" +
                "$webLink, inferenceClassification=$inferenceClassification, body=$body, sender=$sender, " +
                "from=$from, toRecipients=$toRecipients, ccRecipients=$ccRecipients, bccRecipients=$bccRecipients, " +
                "replyTo=$replyTo, flagStatus=$flagStatus, meetingMessageType=$meetingMessageType, type=$type, " +
                "isOutOfDate=$isOutOfDate, isAllDay=$isAllDay, isDelegated=$isDelegated, startDateTime=" +
                "$startDateTime, endDateTime=$endDateTime, location=$location, recurrence=$recurrence, " +
                "responseRequested=$responseRequested, allowNewTimeProposals=$allowNewTimeProposals, " +
                "meetingRequestType=$meetingRequestType, previousLocation=$previousLocation, " +
                "previousStartDateTime=$previousStartDateTime, previousEndDateTime=$previousEndDateTime)"
    }

    /**
     * Adds only responseType after the shared meeting fields. Like the request extras, it is
     * outside the interfaces and is read only through the concrete type. Since responseType is the
     * final constructor parameter, it is also the last componentN.
     */
    data class ResponseEventMessage(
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
        override val importance: ImportanceRM?,
        override val parentFolderId: String?,
        override val conversationId: String?,
        override val conversationIndex: String?,
        override val isDeliveryReceiptRequested: Boolean?,
        override val isReadReceiptRequested: Boolean?,
        override val isRead: Boolean?,
        override val isDraft: Boolean?,
        override val webLink: String?,
        override val inferenceClassification: InferenceClassificationRM?,
        override val body: Body?,
        override val sender: Recipient?,
        override val from: Recipient?,
        override val toRecipients: List<Recipient>?,
        override val ccRecipients: List<Recipient>?,
        override val bccRecipients: List<Recipient>?,
        override val replyTo: List<Recipient>?,
        override val flagStatus: FlagStatusRM?,
        override val meetingMessageType: MeetingMessageTypeRM?,
        override val type: EventTypeRM?,
        override val isOutOfDate: Boolean?,
        override val isAllDay: Boolean?,
        override val isDelegated: Boolean?,
        override val startDateTime: DateTimeTimeZoneRM?,
        override val endDateTime: DateTimeTimeZoneRM?,
        override val location: LocationRM?,
        override val recurrence: FlaggedPair?,
        val responseType: ResponseTypeRM?
    ) : EventMessageDetails, MessageModel() {
        // The output matches the EventMessage format plus a trailing responseType entry, so a log
        // line from this class and one from EventMessage differ only in the label and that final
        // field.
        override fun toString(): String = "ResponseEventMessageRM(id=$id, changeKey=$changeKey, categories=" +
                "$categories, createdDateTime=$createdDateTime, lastModifiedDateTime=$lastModifiedDateTime, " +
                "receivedDateTime=$receivedDateTime, sentDateTime=$sentDateTime, hasAttachments=$hasAttachments, " +
                "internetMessageId=$internetMessageId, subject=$subject, bodyPreview=$bodyPreview, " +
                "importance=$importance, parentFolderId=$parentFolderId, conversationId=$conversationId, " +
                "conversationIndex=$conversationIndex, isDeliveryReceiptRequested=$isDeliveryReceiptRequested, " +
                "isReadReceiptRequested=$isReadReceiptRequested, isRead=$isRead, isDraft=$isDraft, webLink=" +
                "$webLink, inferenceClassification=$inferenceClassification, body=$body, sender=$sender, " +
                "from=$from, toRecipients=$toRecipients, ccRecipients=$ccRecipients, bccRecipients=$bccRecipients, " +
                "replyTo=$replyTo, flagStatus=$flagStatus, meetingMessageType=$meetingMessageType, type=$type, " +
                "isOutOfDate=$isOutOfDate, isAllDay=$isAllDay, isDelegated=$isDelegated, startDateTime=" +
                "$startDateTime, endDateTime=$endDateTime, location=$location, recurrence=$recurrence, " +
                "responseType=$responseType)"
    }
}
