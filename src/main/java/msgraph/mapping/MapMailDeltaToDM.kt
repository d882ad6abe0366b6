/*
 * Converts the repository-layer mail delta model into the domain-layer model. The four enum
 * converters translate each repository constant to the domain constant of the same name.
 * toDeltaItemDM checks which MessageModel subtype a change is and builds the matching
 * MessageChangeDM subtype, handing nested values to the enum converters here and to the calendar
 * mappers it imports. toMailDeltaDM applies toDeltaItemDM to each message in a delta. All
 * functions are pure and share no state, so they can be called in any order and from any thread.
 */
package msgraph.mapping

import app.calendar.mapping.mapBody
import app.calendar.mapping.mapDateTimeTimeZone
import app.calendar.mapping.mapEventAttendee
import app.calendar.mapping.mapEventType
import app.calendar.mapping.mapImportance
import app.calendar.mapping.mapLocation
import app.calendar.mapping.mapOrganizer
import app.calendar.mapping.mapResponseType
import app.mail.MailDeltaRM
import app.mail.MessageModel
import app.msgraph.dm.MailDeltaDM as MailDelta
import app.msgraph.dm.MessageChangeDM
import com.jalvidor.msgraph.domain.mail.model.response.FlagStatusDM
import com.jalvidor.msgraph.domain.mail.model.response.InferenceClassificationDM
import com.jalvidor.msgraph.domain.mail.model.response.MeetingMessageTypeDM
import com.jalvidor.msgraph.domain.mail.model.response.MeetingRequestTypeDM
import com.jalvidor.msgraph.repo.mail.model.response.FlagStatusRM
import com.jalvidor.msgraph.repo.mail.model.response.InferenceClassificationRM
import com.jalvidor.msgraph.repo.mail.model.response.MeetingMessageTypeRM
import com.jalvidor.msgraph.repo.mail.model.response.MeetingRequestTypeRM

/**
 * Maps each flag state to the domain constant of the same name. Because the when is used as the
 * function's value and has no else branch, the compiler requires every FlagStatusRM constant to be
 * listed. A constant added on the repository side without a matching line here stops the build
 * instead of silently falling through.
 */
fun FlagStatusRM.toFlagStatusDM() =
        when (this) {
            // The receiver is non-null, so a message with no flag state is handled at the call
            // site, where the safe call leaves the domain field null without reaching this
            // function.
            FlagStatusRM.NotFlagged -> FlagStatusDM.NotFlagged
            FlagStatusRM.Flagged -> FlagStatusDM.Flagged
            FlagStatusRM.Complete -> FlagStatusDM.Complete
        }

/**
 * Maps the repository inference classification to the domain one, constant for constant. As with
 * the other converters, the when has no else, so the two enums must stay in step or the build
 * fails.
 */
fun InferenceClassificationRM.toInferenceClassificationDM() =
        when (this) {
            // Both branches keep the same name on each side, so a focused message stays focused
            // and any other message stays other. No classification is merged or dropped.
            InferenceClassificationRM.Focused -> InferenceClassificationDM.Focused
            InferenceClassificationRM.Other -> InferenceClassificationDM.Other
        }

/**
 * Maps the kind of meeting message, such as a request, a cancellation or a reply, to its domain
 * constant. toDeltaItemDM calls it for event, request and response messages only. Plain Message2
 * items carry no meeting message type.
 */
fun MeetingMessageTypeRM.toMeetingMessageTypeDM() =
        when (this) {
            // None stays a real constant and does not become null. An event message that is not a
            // meeting message therefore still has a non-null type, while a null on the repository
            // side still maps to null through the caller's safe call.
            MeetingMessageTypeRM.None -> MeetingMessageTypeDM.None
            MeetingMessageTypeRM.MeetingRequest -> MeetingMessageTypeDM.MeetingRequest
            MeetingMessageTypeRM.MeetingCancelled -> MeetingMessageTypeDM.MeetingCancelled
            MeetingMessageTypeRM.MeetingAccepted -> MeetingMessageTypeDM.MeetingAccepted
            MeetingMessageTypeRM.MeetingTentativelyAccepted -> MeetingMessageTypeDM.MeetingTentativelyAccepted
            MeetingMessageTypeRM.MeetingDeclined -> MeetingMessageTypeDM.MeetingDeclined
        }

/**
 * Maps the kind of meeting request to its domain constant. Only the RequestEventMessage branch of
 * toDeltaItemDM uses it. It follows the same one-to-one rule, with no else branch, so a new
 * repository constant needs a matching line here before the code compiles.
 */
fun MeetingRequestTypeRM.toMeetingRequestTypeDM() =
        when (this) {
            // None keeps its own domain constant rather than being folded into null or into
            // NewMeetingRequest, so consumers can tell "no request kind" apart from a missing
            // value.
            MeetingRequestTypeRM.None -> MeetingRequestTypeDM.None
            MeetingRequestTypeRM.NewMeetingRequest -> MeetingRequestTypeDM.NewMeetingRequest
            MeetingRequestTypeRM.FullUpdate -> MeetingRequestTypeDM.FullUpdate
            MeetingRequestTypeRM.InformationalUpdate -> MeetingRequestTypeDM.InformationalUpdate
            MeetingRequestTypeRM.SilentUpdate -> MeetingRequestTypeDM.SilentUpdate
            MeetingRequestTypeRM.Outdated -> MeetingRequestTypeDM.Outdated
            // The last constant is mapped like the others. The list now covers every
            // MeetingRequestTypeRM value, which is what lets the when stand without an else.
            MeetingRequestTypeRM.PrincipalWantsCopy -> MeetingRequestTypeDM.PrincipalWantsCopy
        }

/**
 * This requires a mapping function for each subclass of MessageModel
 */
fun MailDeltaRM.toMailDeltaDM(): MailDelta {
    // A null messages list yields null, not an empty list, so "no list" and "no changes" stay
    // distinct. An empty list maps to an empty list. map keeps the changes in their original
    // order, one output per input.
    val dms =
            messages?.map { item -> item.toDeltaItemDM() }
    // newSyncToken and moreChangesAvailable are passed through unchanged, since this function does no paging of
    // its own.
    return MailDelta(dms, newSyncToken, moreChangesAvailable)
}

/**
 * Turns one change from a delta into its domain form, choosing the result type by the runtime
 * subtype of the receiver. Removal and read-flag changes carry only the few identifying fields
 * they need. The Message2, EventMessage, RequestEventMessage and ResponseEventMessage branches
 * copy the same block of common fields, and each event branch adds its own extra fields. Scalars
 * are passed through unchanged. Nested objects and enums go through a mapper behind a safe call,
 * so a null stays null. Recipient lists are mapped element by element, so order and size are kept
 * and an empty list stays empty.
 */
fun MessageModel.toDeltaItemDM(): MessageChangeDM {
    // Binding the receiver to message lets each branch read subtype fields through the narrowed
    // type. Because the when is the return value and has no else, these five branches must cover
    // every MessageModel subtype for the code to compile, and a new subtype needs its own branch
    // and domain class.
    return when (val message = this) {
        is MessageModel.RemovedMessage ->
            MessageChangeDM.RemovedMessageDM(message.id)
        is MessageModel.ReadFlagChangedMessage ->
            MessageChangeDM.ReadFlagChangedMessageDM(message.id, message.parentFolderId, message.isRead)
        is MessageModel.Message2 -> MessageChangeDM.MessageDM(
                id = message.id,
                changeKey = message.changeKey,
                categories = message.categories,
                createdDateTime = message.createdDateTime,
                lastModifiedDateTime = message.lastModifiedDateTime,
                receivedDateTime = message.receivedDateTime,
                sentDateTime = message.sentDateTime,
                hasAttachments = message.hasAttachments,
                internetMessageId = message.internetMessageId,
                subject = message.subject,
                bodyPreview = message.bodyPreview,
                importance = message.importance?.mapImportance(),
                parentFolderId = message.parentFolderId,
                conversationId = message.conversationId,
                conversationIndex = message.conversationIndex,
                isDeliveryReceiptRequested = message.isDeliveryReceiptRequested,
                isReadReceiptRequested = message.isReadReceiptRequested,
                isRead = message.isRead,
                isDraft = message.isDraft,
                webLink = message.webLink,
                inferenceClassification = message.inferenceClassification?.toInferenceClassificationDM(),
                body = message.body?.mapBody(),
                sender = message.sender?.mapOrganizer(),
                from = message.from?.mapOrganizer(),
                toRecipients = message.toRecipients?.map { item -> item.mapOrganizer() },
                ccRecipients = message.ccRecipients?.map { item -> item.mapOrganizer() },
                bccRecipients = message.bccRecipients?.map { item -> item.mapOrganizer() },
                replyTo = message.replyTo?.map { item -> item.mapOrganizer() },
                flagStatus = message.flagStatus?.toFlagStatusDM())
        is MessageModel.EventMessage -> MessageChangeDM.EventMessageDM(
                id = message.id,
                changeKey = message.changeKey,
                categories = message.categories,
                createdDateTime = message.createdDateTime,
                lastModifiedDateTime = message.lastModifiedDateTime,
                receivedDateTime = message.receivedDateTime,
                sentDateTime = message.sentDateTime,
                hasAttachments = message.hasAttachments,
                internetMessageId = message.internetMessageId,
                subject = message.subject,
                bodyPreview = message.bodyPreview,
                importance = message.importance?.mapImportance(),
                parentFolderId = message.parentFolderId,
                conversationId = message.conversationId,
                conversationIndex = message.conversationIndex,
                isDeliveryReceiptRequested = message.isDeliveryReceiptRequested,
                isReadReceiptRequested = message.isReadReceiptRequested,
                isRead = message.isRead,
                isDraft = message.isDraft,
                webLink = message.webLink,
                inferenceClassification = message.inferenceClassification?.toInferenceClassificationDM(),
                body = message.body?.mapBody(),
                sender = message.sender?.mapOrganizer(),
                from = message.from?.mapOrganizer(),
                toRecipients = message.toRecipients?.map { item -> item.mapOrganizer() },
                ccRecipients = message.ccRecipients?.map { item -> item.mapOrganizer() },
                bccRecipients = message.bccRecipients?.map { item -> item.mapOrganizer() },
                replyTo = message.replyTo?.map { item -> item.mapOrganizer() },
                flagStatus = message.flagStatus?.toFlagStatusDM(),
                meetingMessageType = message.meetingMessageType?.toMeetingMessageTypeDM(),
                type = message.type?.mapEventType(),
                isOutOfDate = message.isOutOfDate,
                isAllDay = message.isAllDay,
                isDelegated = message.isDelegated,
                startDateTime = message.startDateTime?.mapDateTimeTimeZone(),
                endDateTime = message.endDateTime?.mapDateTimeTimeZone(),
                location = message.location?.mapEventAttendee(),
                recurrence = message.recurrence?.mapLocation())
        is MessageModel.RequestEventMessage -> MessageChangeDM.RequestEventMessageDM(
                id = message.id,
                changeKey = message.changeKey,
                categories = message.categories,
                createdDateTime = message.createdDateTime,
                lastModifiedDateTime = message.lastModifiedDateTime,
                receivedDateTime = message.receivedDateTime,
                sentDateTime = message.sentDateTime,
                hasAttachments = message.hasAttachments,
                internetMessageId = message.internetMessageId,
                subject = message.subject,
                bodyPreview = message.bodyPreview,
                importance = message.importance?.mapImportance(),
                parentFolderId = message.parentFolderId,
                conversationId = message.conversationId,
                conversationIndex = message.conversationIndex,
                isDeliveryReceiptRequested = message.isDeliveryReceiptRequested,
                isReadReceiptRequested = message.isReadReceiptRequested,
                isRead = message.isRead,
                isDraft = message.isDraft,
                webLink = message.webLink,
                inferenceClassification = message.inferenceClassification?.toInferenceClassificationDM(),
                body = message.body?.mapBody(),
                sender = message.sender?.mapOrganizer(),
                from = message.from?.mapOrganizer(),
                toRecipients = message.toRecipients?.map { item -> item.mapOrganizer() },
                ccRecipients = message.ccRecipients?.map { item -> item.mapOrganizer() },
                bccRecipients = message.bccRecipients?.map { item -> item.mapOrganizer() },
                replyTo = message.replyTo?.map { item -> item.mapOrganizer() },
                flagStatus = message.flagStatus?.toFlagStatusDM(),
                meetingMessageType = message.meetingMessageType?.toMeetingMessageTypeDM(),
                type = message.type?.mapEventType(),
                isOutOfDate = message.isOutOfDate,
                isAllDay = message.isAllDay,
                isDelegated = message.isDelegated,
                startDateTime = message.startDateTime?.mapDateTimeTimeZone(),
                endDateTime = message.endDateTime?.mapDateTimeTimeZone(),
                location = message.location?.mapEventAttendee(),
                recurrence = message.recurrence?.mapLocation(),
                responseRequested = message.responseRequested,
                allowNewTimeProposals = message.allowNewTimeProposals,
                meetingRequestType = message.meetingRequestType?.toMeetingRequestTypeDM(),
                previousLocation = message.previousLocation?.mapEventAttendee(),
                previousStartDateTime = message.previousStartDateTime?.mapDateTimeTimeZone(),
                previousEndDateTime = message.previousEndDateTime?.mapDateTimeTimeZone())
        is MessageModel.ResponseEventMessage -> MessageChangeDM.ResponseEventMessageDM(
                id = message.id,
                changeKey = message.changeKey,
                categories = message.categories,
                createdDateTime = message.createdDateTime,
                lastModifiedDateTime = message.lastModifiedDateTime,
                receivedDateTime = message.receivedDateTime,
                sentDateTime = message.sentDateTime,
                hasAttachments = message.hasAttachments,
                internetMessageId = message.internetMessageId,
                subject = message.subject,
                bodyPreview = message.bodyPreview,
                importance = message.importance?.mapImportance(),
                parentFolderId = message.parentFolderId,
                conversationId = message.conversationId,
                conversationIndex = message.conversationIndex,
                isDeliveryReceiptRequested = message.isDeliveryReceiptRequested,
                isReadReceiptRequested = message.isReadReceiptRequested,
                isRead = message.isRead,
                isDraft = message.isDraft,
                webLink = message.webLink,
                inferenceClassification = message.inferenceClassification?.toInferenceClassificationDM(),
                body = message.body?.mapBody(),
                sender = message.sender?.mapOrganizer(),
                from = message.from?.mapOrganizer(),
                toRecipients = message.toRecipients?.map { item -> item.mapOrganizer() },
                ccRecipients = message.ccRecipients?.map { item -> item.mapOrganizer() },
                bccRecipients = message.bccRecipients?.map { item -> item.mapOrganizer() },
                replyTo = message.replyTo?.map { item -> item.mapOrganizer() },
                flagStatus = message.flagStatus?.toFlagStatusDM(),
                meetingMessageType = message.meetingMessageType?.toMeetingMessageTypeDM(),
                type = message.type?.mapEventType(),
                isOutOfDate = message.isOutOfDate,
                isAllDay = message.isAllDay,
                isDelegated = message.isDelegated,
                startDateTime = message.startDateTime?.mapDateTimeTimeZone(),
                endDateTime = message.endDateTime?.mapDateTimeTimeZone(),
                location = message.location?.mapEventAttendee(),
                recurrence = message.recurrence?.mapLocation(),
                responseType = message.responseType?.mapResponseType())
    }
}
