/*
 * Converts message data from the mail-service domain models (MessageDM2 and its four subtypes,
 * plus nested bodies, date-times, calendar events and enum values) into the app's TORTERO types
 * grouped under MessageModel. MessageDM2.mapMessage is the entry point. It picks the branch for
 * the runtime subtype, reads every field and passes each nested value to a small converter in this
 * file or to an extension function defined elsewhere. None of the functions here keeps state of
 * its own, so they can be called in any order. Absent nested values are carried through as null by
 * safe calls instead of failing, and the message id is the only field read as non-null.
 */
package app.mapping

import app.availability.AttachmentDataTORTERO
import app.availability.AttendeeDataTORTERO
import app.availability.BodyTORTERO
import app.availability.EmailAddressTORTERO
import app.availability.EventForMessageTORTERO
import app.availability.DateTimeTimeZoneTORTERO
import app.availability.MessageModel
import app.availability.PatternedRecurrenceTORTERO
import app.calendar.model.Body
import app.calendar.model.DateTimeTimeZoneDM
import app.msgraph.dm.EventForMessageDM
import app.msgraph.dm.MessageDM2
import com.jalvidor.msgraph.domain.calendar.model.response.BodyTypeDM
import com.jalvidor.msgraph.domain.calendar.model.response.ImportanceDM
import com.jalvidor.msgraph.domain.mail.model.response.FlagStatusDM
import com.jalvidor.msgraph.domain.mail.model.response.InferenceClassificationDM
import com.jalvidor.msgraph.domain.mail.model.response.MeetingMessageTypeDM
import com.jalvidor.msgraph.domain.mail.model.response.MeetingRequestTypeDM
import com.jalvidor.msgraph.domain.mail.model.response.SmimeTypeDM
import com.jalvidor.msprotocols.models.BodyFormatTORTERO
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
 * Reads the content and the content type through the Body accessors and pairs them into a
 * BodyTORTERO, with the content string passed on unchanged. For example, an Html body holding
 * "<p>Hi</p>" becomes content "<p>Hi</p>" with format HTML.
 */
fun mapBody(body: Body): BodyTORTERO {
    val content: String? = body.readContent()
    // A missing content type gives a null format rather than a default, while the content is still
    // kept, so consumers can receive text with no format. The when is used as a value with no else
    // branch, so the compiler will reject this until a branch is added for any new BodyTypeDM
    // constant.
    val format: BodyFormatTORTERO? = when (body.readContentType()) {
        BodyTypeDM.Text -> BodyFormatTORTERO.TEXT
        BodyTypeDM.Html -> BodyFormatTORTERO.HTML
        null -> null
    }
    // Both properties are passed by name, so the result holds exactly the two values read above
    // and nothing from the Body is cached.
    return BodyTORTERO(
        content = content,
        contentType = format
    )
}

fun mapFlagStatus(flagStatusDM: FlagStatusDM): FlagStatusTORTERO {
    // Each constant maps to the one with the same name, so no value is dropped or merged.
    // mapMessage reaches this only through a safe call, so a message without a flag status never
    // gets here and keeps a null flagStatus.
    val result: FlagStatusTORTERO = when (flagStatusDM) {
        FlagStatusDM.NotFlagged -> {
            FlagStatusTORTERO.NotFlagged
        }
        FlagStatusDM.Flagged -> {
            FlagStatusTORTERO.Flagged
        }
        FlagStatusDM.Complete -> {
            FlagStatusTORTERO.Complete
        }
    }
    // Like the other enum converters here, the branch list has no else, so both enums must gain a
    // constant together before this compiles again.
    return result
}

fun mapInferenceClassification(
    inferenceClassificationDM: InferenceClassificationDM
):
    InferenceClassificationTORTERO {
    // A two-way choice between Focused and Other; nothing else about the message is consulted when
    // choosing the result.
    val result: InferenceClassificationTORTERO = when (inferenceClassificationDM) {
        InferenceClassificationDM.Focused -> InferenceClassificationTORTERO.Focused
        InferenceClassificationDM.Other -> InferenceClassificationTORTERO.Other
    }
    return result
}

fun mapMeetingMessageType(
    meetingMessageTypeDM: MeetingMessageTypeDM
):
    MeetingMessageTypeTORTERO {
    // All six source constants map across by name, including None. A message that is explicitly no
    // meeting message therefore gets a None constant, while only an absent value upstream yields
    // null. Only the three event-message branches of mapMessage call this.
    val result: MeetingMessageTypeTORTERO = when (meetingMessageTypeDM) {
        MeetingMessageTypeDM.None -> MeetingMessageTypeTORTERO.None
        MeetingMessageTypeDM.MeetingRequest -> MeetingMessageTypeTORTERO.MeetingRequest
        MeetingMessageTypeDM.MeetingCancelled -> MeetingMessageTypeTORTERO.MeetingCancelled
        MeetingMessageTypeDM.MeetingAccepted -> MeetingMessageTypeTORTERO.MeetingAccepted
        MeetingMessageTypeDM.MeetingTentativelyAccepted ->
            MeetingMessageTypeTORTERO.MeetingTentativelyAccepted
        MeetingMessageTypeDM.MeetingDeclined -> MeetingMessageTypeTORTERO.MeetingDeclined
    }
    return result
}

fun mapMeetingRequestType(
    meetingRequestTypeDM: MeetingRequestTypeDM
):
    MeetingRequestTypeTORTERO {
    // Covers seven request kinds one to one. Only the RequestEventMessageDM branch of mapMessage
    // calls this, so the other message kinds never carry a meeting request type.
    val result: MeetingRequestTypeTORTERO = when (meetingRequestTypeDM) {
        MeetingRequestTypeDM.None -> MeetingRequestTypeTORTERO.None
        MeetingRequestTypeDM.NewMeetingRequest -> MeetingRequestTypeTORTERO.NewMeetingRequest
        MeetingRequestTypeDM.FullUpdate -> MeetingRequestTypeTORTERO.FullUpdate
        MeetingRequestTypeDM.InformationalUpdate -> MeetingRequestTypeTORTERO.InformationalUpdate
        MeetingRequestTypeDM.SilentUpdate -> MeetingRequestTypeTORTERO.SilentUpdate
        MeetingRequestTypeDM.Outdated -> MeetingRequestTypeTORTERO.Outdated
        MeetingRequestTypeDM.PrincipalWantsCopy -> MeetingRequestTypeTORTERO.PrincipalWantsCopy
    }
    return result
}

/**
 * Maps [ImportanceDM] to [MessageImportanceTORTERO]
 */
fun mapImportance(
    importanceDM: ImportanceDM
): MessageImportanceTORTERO {
    // The three levels map straight across. A null importance on a message is handled by the
    // caller's safe call and never reaches this when.
    val result: MessageImportanceTORTERO = when (importanceDM) {
        ImportanceDM.Low -> MessageImportanceTORTERO.Low
        ImportanceDM.Normal -> MessageImportanceTORTERO.Normal
        ImportanceDM.High -> MessageImportanceTORTERO.High
    }
    return result
}

fun mapSmimeType(smimeTypeDM: SmimeTypeDM): SmimeTypeTORTERO {
    // Only Signed and Encrypted exist on the source side. A message with no S/MIME type reaches
    // the result as a null smimeType through the caller's safe call, never as a constant from
    // here.
    val result: SmimeTypeTORTERO = when (smimeTypeDM) {
        SmimeTypeDM.Signed -> SmimeTypeTORTERO.Signed
        SmimeTypeDM.Encrypted -> SmimeTypeTORTERO.Encrypted
    }
    return result
}

fun mapDateTimeTimeZone(dateTimeTimeZone: DateTimeTimeZoneDM): DateTimeTimeZoneTORTERO {
    // Copies both halves of the date-time pair as they are, with no parsing, offset arithmetic or
    // zone conversion, so consumers receive the source's own zone value. It is used for meeting
    // start and end, for the embedded event's start and end, and for the previous start and end of
    // meeting requests.
    return DateTimeTimeZoneTORTERO(
        dateTime = dateTimeTimeZone.dateTime,
        timeZone = dateTimeTimeZone.timeZone
    )
}

fun EventForMessageDM.mapCalendarEvent(): EventForMessageTORTERO {
    // Builds the calendar event embedded in an event message. Identifiers and subject are copied
    // as read, with no check or default, and nested parts each go through their own converter
    // behind a safe call, so any absent part becomes null without affecting the others.
    val id: String? = this.id
    val icalUid: String? = this.iCalUId
    val seriesMasterId: String? = this.seriesMasterId
    val subject: String? = this.subject
    // Start and end are converted independently, so a null in one leaves the other as it is.
    val start: DateTimeTimeZoneTORTERO? = this.start?.let(::mapDateTimeTimeZone)
    val end: DateTimeTimeZoneTORTERO? = this.end?.let(::mapDateTimeTimeZone)
    // Location is reduced to the single string returned by toDisplayName, and that string is all
    // that reaches the result.
    val location: String? = this.location?.toDisplayName()
    val isAllDay: Boolean? = this.isAllDay
    val responseRequested: Boolean? = this.responseRequested
    // Only the organizer's email address is kept. The result is null if either the organizer or
    // its emailAddress is missing.
    val organizer: EmailAddressTORTERO? =
        this.organizer?.emailAddress?.mapEmailAddress()
    // The item type and the recurrence pattern use extension converters defined elsewhere, each
    // skipped when its source value is null.
    val type: CalendarItemTypeTORTERO? = this.type?.toCalendarItemType()
    val recurrence: PatternedRecurrenceTORTERO? =
        this.recurrence?.toPatternedRecurrence()
    // originalStart is already an OffsetDateTime and is passed straight through, unlike start and
    // end, which use the date-time-with-zone pair.
    val originalStart: OffsetDateTime? = this.originalStart
    // map yields one attendee per source entry, so count and order match the source. A null list
    // stays null and an empty list stays empty.
    val attendees: List<AttendeeDataTORTERO>? =
        this.attendees?.map { it.mapAttendee() }
    // Arguments are named here, so their order does not matter and two fields of the same type
    // cannot be swapped by position.
    return EventForMessageTORTERO(
        id = id,
        iCalUId = icalUid,
        seriesMasterId = seriesMasterId,
        subject = subject,
        start = start,
        end = end,
        location = location,
        isAllDay = isAllDay,
        responseRequested = responseRequested,
        organizer = organizer,
        type = type,
        recurrence = recurrence,
        originalStart = originalStart,
        attendees = attendees
    )
}

/**
 * Maps [MessageDM2] model to [MessageModel] which is a container for different kinds of message
 * types.
 */
fun MessageDM2.mapMessage(): MessageModel {
    // The when is used as a value with no else, so the compiler requires every MessageDM2 subtype
    // to have a branch. Binding messageDM gives a smart cast in each branch, so subtype-only
    // fields such as meetingMessageType can be read directly. The shared message fields are
    // repeated in all four branches, so a change to one of them must be made four times.
    val messageModel: MessageModel = when (val messageDM = this) {
        is MessageDM2.MessageDM -> {
            // id is the only non-null field read. Every other local is nullable and carried
            // through as null when the source lacks it.
            val id: String = messageDM.id
            val changeKey: String? = messageDM.changeKey
            val categories: List<String>? = messageDM.categories
            val createdDateTime: OffsetDateTime? = messageDM.createdDateTime
            val lastModifiedDateTime: OffsetDateTime? = messageDM.lastModifiedDateTime
            val receivedDateTime: OffsetDateTime? = messageDM.receivedDateTime
            val sentDateTime: OffsetDateTime? = messageDM.sentDateTime
            // hasAttachments is copied as reported and is not derived from the attachments list
            // read further down.
            val hasAttachments: Boolean? = messageDM.hasAttachments
            val internetMessageId: String? = messageDM.internetMessageId
            val subject: String? = messageDM.subject
            val bodyPreview: String? = messageDM.bodyPreview
            // Enum fields use ?.let with a function reference, so the converter runs only when a
            // value is present and null passes straight through.
            val importance: MessageImportanceTORTERO? = messageDM.importance?.let(::mapImportance)
            val parentFolderId: String? = messageDM.parentFolderId
            val conversationId: String? = messageDM.conversationId
            val conversationIndex: String? = messageDM.conversationIndex
            val isDeliveryReceiptRequested: Boolean? = messageDM.isDeliveryReceiptRequested
            val isReadReceiptRequested: Boolean? = messageDM.isReadReceiptRequested
            val isRead: Boolean? = messageDM.isRead
            val isDraft: Boolean? = messageDM.isDraft
            val webLink: String? = messageDM.webLink
            val inferenceClassification: InferenceClassificationTORTERO? =
                messageDM.inferenceClassification?.let(::mapInferenceClassification)
            // A null body stays null, whereas a present body with no content type still yields a
            // BodyTORTERO whose format is null.
            val body: BodyTORTERO? = messageDM.body?.let(::mapBody)
            // sender and from are converted the same way but kept separate, and each is null when
            // the field or its email address is absent.
            val sender: EmailAddressTORTERO? =
                messageDM.sender?.emailAddress?.mapEmailAddress()
            val from: EmailAddressTORTERO? =
                messageDM.from?.emailAddress?.mapEmailAddress()
            // mapNotNull drops recipients whose email address is null, so the list can be shorter
            // than the source. For example, three entries where the second lacks an address give a
            // list of two. A null list stays null and an empty one stays empty. The cc, bcc and
            // replyTo lists below follow the same rule.
            val toRecipients: List<EmailAddressTORTERO>? = messageDM.toRecipients?.mapNotNull {
                it.emailAddress?.mapEmailAddress()
            }
            val ccRecipients: List<EmailAddressTORTERO>? = messageDM.ccRecipients?.mapNotNull {
                it.emailAddress?.mapEmailAddress()
            }
            val bccRecipients: List<EmailAddressTORTERO>? = messageDM.bccRecipients?.mapNotNull {
                it.emailAddress?.mapEmailAddress()
            }
            val replyTo: List<EmailAddressTORTERO>? = messageDM.replyTo?.mapNotNull {
                it.emailAddress?.mapEmailAddress()
            }
            val flagStatus: FlagStatusTORTERO? = messageDM.flagStatus?.let(::mapFlagStatus)
            // Attachments use map rather than mapNotNull, so every source attachment yields
            // exactly one converted entry.
            val attachments: List<AttachmentDataTORTERO>? =
                messageDM.attachments?.map { it.toEvent() }
            // The stream object is handed over as is. Nothing here reads, resets or closes it, so
            // its position and its closing are left to whoever consumes the model.
            val mimeContent: InputStream? = messageDM.mimeContent
            val smimeType: SmimeTypeTORTERO? = messageDM.smimeType?.let(::mapSmimeType)
            // Arguments are positional, so their order must match the MessageTORTERO constructor
            // exactly. Neighbours of the same type, such as isRead and isDraft or the four
            // recipient lists, would still compile if swapped and would silently carry each
            // other's values.
            MessageModel.MessageTORTERO(
                id,
                changeKey,
                categories,
                createdDateTime,
                lastModifiedDateTime,
                receivedDateTime,
                sentDateTime,
                hasAttachments,
                internetMessageId,
                subject,
                bodyPreview,
                importance,
                parentFolderId,
                conversationId,
                conversationIndex,
                isDeliveryReceiptRequested,
                isReadReceiptRequested,
                isRead,
                isDraft,
                webLink,
                inferenceClassification,
                body,
                sender,
                from,
                toRecipients,
                ccRecipients,
                bccRecipients,
                replyTo,
                flagStatus,
                attachments,
                mimeContent,
                smimeType
            )
        }
        is MessageDM2.EventMessageDM -> {
            // Event messages read the same shared fields as a plain message, then add meeting
            // details after flagStatus.
            val id: String = messageDM.id
            val changeKey: String? = messageDM.changeKey
            val categories: List<String>? = messageDM.categories
            val createdDateTime: OffsetDateTime? = messageDM.createdDateTime
            val lastModifiedDateTime: OffsetDateTime? = messageDM.lastModifiedDateTime
            val receivedDateTime: OffsetDateTime? = messageDM.receivedDateTime
            val sentDateTime: OffsetDateTime? = messageDM.sentDateTime
            val hasAttachments: Boolean? = messageDM.hasAttachments
            val internetMessageId: String? = messageDM.internetMessageId
            val subject: String? = messageDM.subject
            val bodyPreview: String? = messageDM.bodyPreview
            val importance: MessageImportanceTORTERO? = messageDM.importance?.let(::mapImportance)
            val parentFolderId: String? = messageDM.parentFolderId
            val conversationId: String? = messageDM.conversationId
            val conversationIndex: String? = messageDM.conversationIndex
            val isDeliveryReceiptRequested: Boolean? = messageDM.isDeliveryReceiptRequested
            val isReadReceiptRequested: Boolean? = messageDM.isReadReceiptRequested
            val isRead: Boolean? = messageDM.isRead
            val isDraft: Boolean? = messageDM.isDraft
            val webLink: String? = messageDM.webLink
            val inferenceClassification: InferenceClassificationTORTERO? =
                messageDM.inferenceClassification?.let(::mapInferenceClassification)
            val body: BodyTORTERO? = messageDM.body?.let(::mapBody)
            val sender: EmailAddressTORTERO? =
                messageDM.sender?.emailAddress?.mapEmailAddress()
            val from: EmailAddressTORTERO? =
                messageDM.from?.emailAddress?.mapEmailAddress()
            val toRecipients: List<EmailAddressTORTERO>? = messageDM.toRecipients?.mapNotNull {
                it.emailAddress?.mapEmailAddress()
            }
            val ccRecipients: List<EmailAddressTORTERO>? = messageDM.ccRecipients?.mapNotNull {
                it.emailAddress?.mapEmailAddress()
            }
            val bccRecipients: List<EmailAddressTORTERO>? = messageDM.bccRecipients?.mapNotNull {
                it.emailAddress?.mapEmailAddress()
            }
            val replyTo: List<EmailAddressTORTERO>? = messageDM.replyTo?.mapNotNull {
                it.emailAddress?.mapEmailAddress()
            }
            val flagStatus: FlagStatusTORTERO? = messageDM.flagStatus?.let(::mapFlagStatus)
            // A source None becomes an explicit None constant through mapMeetingMessageType, and
            // only a missing value gives null.
            val meetingMessageType: MeetingMessageTypeTORTERO? =
                messageDM.meetingMessageType?.let(::mapMeetingMessageType)
            // The item type and location go through extension converters defined elsewhere, behind
            // safe calls like the other nested fields.
            val type: CalendarItemTypeTORTERO? =
                messageDM.type?.toCalendarItemType()
            // These three flags are kept as nullable Booleans, so an unknown value stays null and
            // is not treated as false.
            val isOutOfDate: Boolean? = messageDM.isOutOfDate
            val isAllDay: Boolean? = messageDM.isAllDay
            val isDelegated: Boolean? = messageDM.isDelegated
            // Meeting start and end take the same mapDateTimeTimeZone path as the embedded event's
            // start and end, so both keep the source zone unchanged.
            val startDateTime: DateTimeTimeZoneTORTERO? = messageDM.startDateTime?.let(::mapDateTimeTimeZone)
            val endDateTime: DateTimeTimeZoneTORTERO? = messageDM.endDateTime?.let(::mapDateTimeTimeZone)
            val location: String? = messageDM.location?.toDisplayName()
            val recurrence: PatternedRecurrenceTORTERO? =
                messageDM.recurrence?.toPatternedRecurrence()
            val attachments: List<AttachmentDataTORTERO>? =
                messageDM.attachments?.map { it.toEvent() }
            val mimeContent: InputStream? = messageDM.mimeContent
            val smimeType: SmimeTypeTORTERO? = messageDM.smimeType?.let(::mapSmimeType)
            // The embedded event is converted through mapCalendarEvent, so its organizer,
            // attendees and location follow that function's rules.
            val eventForMessage: EventForMessageTORTERO? =
                messageDM.eventForMessage?.mapCalendarEvent()
            // This list is positional as well. The meeting fields sit between flagStatus and
            // attachments, and eventForMessage is the last argument.
            MessageModel.EventMessageTORTERO(
                id,
                changeKey,
                categories,
                createdDateTime,
                lastModifiedDateTime,
                receivedDateTime,
                sentDateTime,
                hasAttachments,
                internetMessageId,
                subject,
                bodyPreview,
                importance,
                parentFolderId,
                conversationId,
                conversationIndex,
                isDeliveryReceiptRequested,
                isReadReceiptRequested,
                isRead,
                isDraft,
                webLink,
                inferenceClassification,
                body,
                sender,
                from,
                toRecipients,
                ccRecipients,
                bccRecipients,
                replyTo,
                flagStatus,
                meetingMessageType,
                type,
                isOutOfDate,
                isAllDay,
                isDelegated,
                startDateTime,
                endDateTime,
                location,
                recurrence,
                attachments,
                mimeContent,
                smimeType,
                eventForMessage
            )
        }
        is MessageDM2.RequestEventMessageDM -> {
            // Meeting requests take every event-message field plus the request-specific ones read
            // after recurrence.
            val id: String = messageDM.id
            val changeKey: String? = messageDM.changeKey
            val categories: List<String>? = messageDM.categories
            val createdDateTime: OffsetDateTime? = messageDM.createdDateTime
            val lastModifiedDateTime: OffsetDateTime? = messageDM.lastModifiedDateTime
            val receivedDateTime: OffsetDateTime? = messageDM.receivedDateTime
            val sentDateTime: OffsetDateTime? = messageDM.sentDateTime
            val hasAttachments: Boolean? = messageDM.hasAttachments
            val internetMessageId: String? = messageDM.internetMessageId
            val subject: String? = messageDM.subject
            val bodyPreview: String? = messageDM.bodyPreview
            val importance: MessageImportanceTORTERO? = messageDM.importance?.let(::mapImportance)
            val parentFolderId: String? = messageDM.parentFolderId
            val conversationId: String? = messageDM.conversationId
            val conversationIndex: String? = messageDM.conversationIndex
            val isDeliveryReceiptRequested: Boolean? = messageDM.isDeliveryReceiptRequested
            val isReadReceiptRequested: Boolean? = messageDM.isReadReceiptRequested
            val isRead: Boolean? = messageDM.isRead
            val isDraft: Boolean? = messageDM.isDraft
            val webLink: String? = messageDM.webLink
            val inferenceClassification: InferenceClassificationTORTERO? =
                messageDM.inferenceClassification?.let(::mapInferenceClassification)
            val body: BodyTORTERO? = messageDM.body?.let(::mapBody)
            val sender: EmailAddressTORTERO? =
                messageDM.sender?.emailAddress?.mapEmailAddress()
            val from: EmailAddressTORTERO? =
                messageDM.from?.emailAddress?.mapEmailAddress()
            val toRecipients: List<EmailAddressTORTERO>? = messageDM.toRecipients?.mapNotNull {
                it.emailAddress?.mapEmailAddress()
            }
            val ccRecipients: List<EmailAddressTORTERO>? = messageDM.ccRecipients?.mapNotNull {
                it.emailAddress?.mapEmailAddress()
            }
            val bccRecipients: List<EmailAddressTORTERO>? = messageDM.bccRecipients?.mapNotNull {
                it.emailAddress?.mapEmailAddress()
            }
            val replyTo: List<EmailAddressTORTERO>? = messageDM.replyTo?.mapNotNull {
                it.emailAddress?.mapEmailAddress()
            }
            val flagStatus: FlagStatusTORTERO? = messageDM.flagStatus?.let(::mapFlagStatus)
            val meetingMessageType: MeetingMessageTypeTORTERO? =
                messageDM.meetingMessageType?.let(::mapMeetingMessageType)
            val type: CalendarItemTypeTORTERO? =
                messageDM.type?.toCalendarItemType()
            val isOutOfDate: Boolean? = messageDM.isOutOfDate
            val isAllDay: Boolean? = messageDM.isAllDay
            val isDelegated: Boolean? = messageDM.isDelegated
            // The current start and end are converted the same way as the previous ones below, so
            // both pairs keep the zone value of the source.
            val startDateTime: DateTimeTimeZoneTORTERO? = messageDM.startDateTime?.let(::mapDateTimeTimeZone)
            val endDateTime: DateTimeTimeZoneTORTERO? = messageDM.endDateTime?.let(::mapDateTimeTimeZone)
            val location: String? = messageDM.location?.toDisplayName()
            val recurrence: PatternedRecurrenceTORTERO? =
                messageDM.recurrence?.toPatternedRecurrence()
            // responseRequested and allowNewTimeProposals stay nullable, so a missing value
            // remains null instead of becoming false.
            val responseRequested: Boolean? = messageDM.responseRequested
            val allowNewTimeProposals: Boolean? = messageDM.allowNewTimeProposals
            // This is the only caller of mapMeetingRequestType.
            val meetingRequestType: MeetingRequestTypeTORTERO? =
                messageDM.meetingRequestType?.let(::mapMeetingRequestType)
            // The previous location and times use the same converters as the current ones, and
            // each is null when absent. A missing previous value does not fall back to the current
            // one.
            val previousLocation: String? =
                messageDM.previousLocation?.toDisplayName()
            val previousStartDateTime: DateTimeTimeZoneTORTERO? = messageDM.previousStartDateTime?.let(::mapDateTimeTimeZone)
            val previousEndDateTime: DateTimeTimeZoneTORTERO? = messageDM.previousEndDateTime?.let(::mapDateTimeTimeZone)
            // eventForMessage is computed before attachments here but is passed last to the
            // constructor. Only the argument order below decides which field receives which value.
            val eventForMessage: EventForMessageTORTERO? =
                messageDM.eventForMessage?.mapCalendarEvent()
            val attachments: List<AttachmentDataTORTERO>? =
                messageDM.attachments?.map { it.toEvent() }
            val mimeContent: InputStream? = messageDM.mimeContent
            val smimeType: SmimeTypeTORTERO? = messageDM.smimeType?.let(::mapSmimeType)
            // The six request-specific values follow recurrence, in the order responseRequested,
            // allowNewTimeProposals, meetingRequestType, previousLocation, previousStartDateTime,
            // previousEndDateTime. The two previous date-times share a type, so swapping them
            // would still compile.
            MessageModel.RequestEventMessageTORTERO(
                id,
                changeKey,
                categories,
                createdDateTime,
                lastModifiedDateTime,
                receivedDateTime,
                sentDateTime,
                hasAttachments,
                internetMessageId,
                subject,
                bodyPreview,
                importance,
                parentFolderId,
                conversationId,
                conversationIndex,
                isDeliveryReceiptRequested,
                isReadReceiptRequested,
                isRead,
                isDraft,
                webLink,
                inferenceClassification,
                body,
                sender,
                from,
                toRecipients,
                ccRecipients,
                bccRecipients,
                replyTo,
                flagStatus,
                meetingMessageType,
                type,
                isOutOfDate,
                isAllDay,
                isDelegated,
                startDateTime,
                endDateTime,
                location,
                recurrence,
                responseRequested,
                allowNewTimeProposals,
                meetingRequestType,
                previousLocation,
                previousStartDateTime,
                previousEndDateTime,
                attachments,
                mimeContent,
                smimeType,
                eventForMessage
            )
        }
        is MessageDM2.ResponseEventMessageDM -> {
            // Meeting responses share the event-message fields and add only a response type.
            val id: String = messageDM.id
            val changeKey: String? = messageDM.changeKey
            val categories: List<String>? = messageDM.categories
            val createdDateTime: OffsetDateTime? = messageDM.createdDateTime
            val lastModifiedDateTime: OffsetDateTime? = messageDM.lastModifiedDateTime
            val receivedDateTime: OffsetDateTime? = messageDM.receivedDateTime
            val sentDateTime: OffsetDateTime? = messageDM.sentDateTime
            val hasAttachments: Boolean? = messageDM.hasAttachments
            val internetMessageId: String? = messageDM.internetMessageId
            val subject: String? = messageDM.subject
            val bodyPreview: String? = messageDM.bodyPreview
            val importance: MessageImportanceTORTERO? = messageDM.importance?.let(::mapImportance)
            val parentFolderId: String? = messageDM.parentFolderId
            val conversationId: String? = messageDM.conversationId
            val conversationIndex: String? = messageDM.conversationIndex
            val isDeliveryReceiptRequested: Boolean? = messageDM.isDeliveryReceiptRequested
            val isReadReceiptRequested: Boolean? = messageDM.isReadReceiptRequested
            val isRead: Boolean? = messageDM.isRead
            val isDraft: Boolean? = messageDM.isDraft
            val webLink: String? = messageDM.webLink
            val inferenceClassification: InferenceClassificationTORTERO? =
                messageDM.inferenceClassification?.let(::mapInferenceClassification)
            val body: BodyTORTERO? = messageDM.body?.let(::mapBody)
            val sender: EmailAddressTORTERO? =
                messageDM.sender?.emailAddress?.mapEmailAddress()
            val from: EmailAddressTORTERO? =
                messageDM.from?.emailAddress?.mapEmailAddress()
            val toRecipients: List<EmailAddressTORTERO>? = messageDM.toRecipients?.mapNotNull {
                it.emailAddress?.mapEmailAddress()
            }
            val ccRecipients: List<EmailAddressTORTERO>? = messageDM.ccRecipients?.mapNotNull {
                it.emailAddress?.mapEmailAddress()
            }
            val bccRecipients: List<EmailAddressTORTERO>? = messageDM.bccRecipients?.mapNotNull {
                it.emailAddress?.mapEmailAddress()
            }
            val replyTo: List<EmailAddressTORTERO>? = messageDM.replyTo?.mapNotNull {
                it.emailAddress?.mapEmailAddress()
            }
            val flagStatus: FlagStatusTORTERO? = messageDM.flagStatus?.let(::mapFlagStatus)
            val meetingMessageType: MeetingMessageTypeTORTERO? =
                messageDM.meetingMessageType?.let(::mapMeetingMessageType)
            val type: CalendarItemTypeTORTERO? =
                messageDM.type?.toCalendarItemType()
            val isOutOfDate: Boolean? = messageDM.isOutOfDate
            val isAllDay: Boolean? = messageDM.isAllDay
            val isDelegated: Boolean? = messageDM.isDelegated
            val startDateTime: DateTimeTimeZoneTORTERO? = messageDM.startDateTime?.let(::mapDateTimeTimeZone)
            val endDateTime: DateTimeTimeZoneTORTERO? = messageDM.endDateTime?.let(::mapDateTimeTimeZone)
            val location: String? = messageDM.location?.toDisplayName()
            val recurrence: PatternedRecurrenceTORTERO? =
                messageDM.recurrence?.toPatternedRecurrence()
            // responseType goes through toResponseType, defined elsewhere, and a null response
            // type stays null.
            val responseType: ResponseTypeTORTERO? =
                messageDM.responseType?.toResponseType()
            val eventForMessage: EventForMessageTORTERO? =
                messageDM.eventForMessage?.mapCalendarEvent()
            val attachments: List<AttachmentDataTORTERO>? =
                messageDM.attachments?.map { it.toEvent() }
            val mimeContent: InputStream? = messageDM.mimeContent
            val smimeType: SmimeTypeTORTERO? = messageDM.smimeType?.let(::mapSmimeType)
            // In this positional list, responseType sits right after recurrence and before
            // attachments, and eventForMessage again comes last.
            MessageModel.ResponseEventMessageTORTERO(
                id,
                changeKey,
                categories,
                createdDateTime,
                lastModifiedDateTime,
                receivedDateTime,
                sentDateTime,
                hasAttachments,
                internetMessageId,
                subject,
                bodyPreview,
                importance,
                parentFolderId,
                conversationId,
                conversationIndex,
                isDeliveryReceiptRequested,
                isReadReceiptRequested,
                isRead,
                isDraft,
                webLink,
                inferenceClassification,
                body,
                sender,
                from,
                toRecipients,
                ccRecipients,
                bccRecipients,
                replyTo,
                flagStatus,
                meetingMessageType,
                type,
                isOutOfDate,
                isAllDay,
                isDelegated,
                startDateTime,
                endDateTime,
                location,
                recurrence,
                responseType,
                attachments,
                mimeContent,
                smimeType,
                eventForMessage
            )
        }
    }
    // The result is the MessageModel subtype that matches the receiver's subtype: a plain message,
    // an event message, a meeting request or a meeting response.
    return messageModel
}
