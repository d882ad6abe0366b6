/*
 * Turns a Microsoft Graph mail delta page into the app's MailDeltaRM model. mapDeltaResult unwraps
 * a successful repository result and calls toDeltaPage, which runs toMessageRM on each item and
 * drops any item that gives null. toMessageRM picks a mapper by the item's runtime type. Meeting
 * requests, meeting responses and other event messages each get their own model, while plain
 * messages go through toAnyMessage, which tells removed items, read-flag-only changes and full
 * messages apart. Every mapper decodes the id and any non-blank parent folder id from URL-safe
 * Base64, and the enum converters at the end translate Graph enums into their RM counterparts.
 */
package app.mapping.response

import app.mail.MailDeltaRM
import app.mail.MessageModel
import app.repo.result.BaseRepoResult
import app.repo.result.RepoResult
import app.repo.result.SuccessRepoResult
import graphutils.fromUrlSafeBase64
import com.jalvidor.msgraph.repo.mail.model.response.FlagStatusRM
import com.jalvidor.msgraph.repo.mail.model.response.InferenceClassificationRM
import com.jalvidor.msgraph.repo.mail.model.response.MeetingMessageTypeRM
import com.jalvidor.msgraph.repo.mail.model.response.MeetingRequestTypeRM
import com.microsoft.graph.models.FollowupFlagStatus
import com.microsoft.graph.models.InferenceClassificationType
import com.microsoft.graph.models.MeetingMessageType
import com.microsoft.graph.models.MeetingRequestType
import com.microsoft.graph.models.ResponseType
import outlook.sync.model.MailDeltaResult
import com.microsoft.graph.models.EventMessageRequest as fi5_2
import com.microsoft.graph.models.EventMessageResponse as ji5_2
import com.microsoft.graph.models.Message as uz7_2
import com.microsoft.graph.models.EventMessage as vh5_2

/**
 * Derives a meeting message type from the reply's responseType, for use when Graph sends no
 * meetingMessageType. For example, Declined gives MeetingDeclined, while a null responseType or
 * any value other than the three listed gives null.
 */
internal fun ji5_2.toMeetingMessageType() : MeetingMessageTypeRM? {
    return when(this.responseType) {
        ResponseType.Accepted ->  MeetingMessageTypeRM.MeetingAccepted
        ResponseType.TentativelyAccepted -> MeetingMessageTypeRM.MeetingTentativelyAccepted
        ResponseType.Declined -> MeetingMessageTypeRM.MeetingDeclined
        else -> null
    }
}

// An item holding exactly five stored values and a read state is handled as a read-flag change
internal fun uz7_2.isSignedMessage() : Boolean {
    // size counts every value the item's backing store holds. An item with isRead set but four or
    // six stored values is therefore not matched here and falls through to mapMailItem in
    // toAnyMessage.
    return backingStore.enumerate().size == 5 && this.isRead != null
}
internal fun uz7_2.hasSpecialContent() : Boolean {
    // Any non-null @removed value counts, whatever it holds.
    return additionalData["@removed"] != null
}

/**
 * Only the id survives; a null id gives an empty id.
 */
internal fun uz7_2.toIdOnlyMessage() : MessageModel.RemovedMessage {
    return MessageModel.RemovedMessage(id = id?.fromUrlSafeBase64() ?: "")
}

/**
 * Copies the fields shared with every message, plus the event fields and responseType.
 * meetingMessageType prefers Graph's own value and falls back to toMeetingMessageType only when
 * that value is null. A response with no meetingMessageType and responseType Accepted therefore
 * gets MeetingAccepted, and one with neither gets null.
 */
internal fun ji5_2.toResponseEventMessage() : MessageModel.ResponseEventMessage {
    return MessageModel.ResponseEventMessage(
        id = id?.fromUrlSafeBase64() ?: "",
        changeKey = changeKey,
        categories = categories,
        createdDateTime = createdDateTime,
        lastModifiedDateTime = lastModifiedDateTime,
        receivedDateTime = receivedDateTime,
        sentDateTime = sentDateTime,
        hasAttachments = hasAttachments,
        internetMessageId = internetMessageId,
        subject = subject,
        bodyPreview = bodyPreview,
        importance = importance?.toImportanceRM(),
        parentFolderId = parentFolderId?.let{ if (!it.isBlank()) it.fromUrlSafeBase64() else it },
        conversationId = conversationId,
        conversationIndex = conversationIndex?.let { String(it) },
        isDeliveryReceiptRequested = isDeliveryReceiptRequested,
        isReadReceiptRequested = isReadReceiptRequested,
        isRead = isRead,
        isDraft = isDraft,
        webLink = webLink,
        inferenceClassification = inferenceClassification?.toInferenceClassificationRM(),
        body = body?.toItemBodyRM(),
        from = from?.toOrganizerRM(),
        sender = sender?.toOrganizerRM(),
        toRecipients = toRecipients?.map { it.toOrganizerRM() },
        ccRecipients = ccRecipients?.map { it.toOrganizerRM() },
        bccRecipients = bccRecipients?.map { it.toOrganizerRM() },
        replyTo = replyTo?.map { it.toOrganizerRM() },
        flagStatus = flag?.flagStatus?.toFlagStatusRM(),
        meetingMessageType = meetingMessageType?.toMeetingMessageTypeRM() ?: toMeetingMessageType(),
        type = type?.toEventTypeRM(),
        isOutOfDate = isOutOfDate,
        isDelegated = isDelegated,
        isAllDay = isAllDay,
        startDateTime = startDateTime?.toDateTimeZoneRM(),
        endDateTime = endDateTime?.toDateTimeZoneRM(),
        location = location?.mapLocation(),
        recurrence = recurrence?.toRecurrenceRM(),
        responseType = responseType?.toResponseTypeRM()
    )
}

/**
 * Keeps only the id, the parent folder id and isRead. The blank check is written the other way
 * round from the other mappers but gives the same result: a blank folder id is kept undecoded.
 */
internal fun uz7_2.toFlagOnlyMessage() : MessageModel.ReadFlagChangedMessage {
    return MessageModel.ReadFlagChangedMessage(
        id = id?.fromUrlSafeBase64() ?: "",
        parentFolderId = parentFolderId?.let{ if (it.isBlank()) it else it.fromUrlSafeBase64() },
        isRead = isRead
    )
}

/**
 * Builds the request model from local copies of each field. Beyond the fields it shares with
 * mapPostItem, it adds responseRequested, allowNewTimeProposals, meetingRequestType and the
 * previous location, start and end.
 */
internal fun fi5_2.toMeetingRequestItem() : MessageModel.RequestEventMessage {
    // The id is decoded from URL-safe Base64; a null id gives an empty string.
    val messageId = this.id?.fromUrlSafeBase64() ?: ""
    val changeKey = this.changeKey
    val categories = this.categories
    val createdDateTime = this.createdDateTime
    val lastModifiedDateTime = this.lastModifiedDateTime
    val receivedDateTime = this.receivedDateTime
    val sentDateTime = this.sentDateTime
    val hasAttachments = this.hasAttachments
    val internetMessageId = this.internetMessageId
    val subject = this.subject
    val bodyPreview = this.bodyPreview
    val importance = this.importance?.toImportanceRM()
    // Only a non-blank folder id is decoded; an empty or whitespace-only one is passed through as
    // is, so fromUrlSafeBase64 is never called on blank input here.
    val parentFolderId = this.parentFolderId?.let{ if (!it.isBlank()) it.fromUrlSafeBase64() else it }
    val conversationId = this.conversationId
    // The conversation index bytes are turned into text with Kotlin's String(ByteArray), which
    // decodes them as UTF-8.
    val conversationIndex = this.conversationIndex?.let{ String(it) }
    val isDeliveryReceiptRequested = this.isDeliveryReceiptRequested
    val isReadReceiptRequested = this.isReadReceiptRequested
    val isRead = this.isRead
    val isDraft = this.isDraft
    val webLink = this.webLink
    val inferenceClassification = this.inferenceClassification?.toInferenceClassificationRM()
    val body = this.body?.toItemBodyRM()
    val from = this.from?.toOrganizerRM()
    val sender = this.sender?.toOrganizerRM()
    val toRecipients = this.toRecipients?.map { it.toOrganizerRM() }
    val ccRecipients = this.ccRecipients?.map { it.toOrganizerRM() }
    val bccRecipients = this.bccRecipients?.map { it.toOrganizerRM() }
    val replyTo = this.replyTo?.map { it.toOrganizerRM() }
    // Null when either the flag or its flagStatus is absent.
    val flagStatus = this.flag?.flagStatus?.toFlagStatusRM()
    // Unlike the response and post mappings, a missing meetingMessageType here defaults to MeetingRequest, so
    // this field is never null.
    val meetingMessageType = this.meetingMessageType?.toMeetingMessageTypeRM() ?: MeetingMessageTypeRM.MeetingRequest
    val eventType = this.type?.toEventTypeRM()
    val isOutOfDate = this.isOutOfDate
    val isDelegated = this.isDelegated
    val isAllDay = this.isAllDay
    val startDateTime = this.startDateTime?.toDateTimeZoneRM()
    val endDateTime = this.endDateTime?.toDateTimeZoneRM()
    val location = this.location?.mapLocation()
    val recurrence = this.recurrence?.toRecurrenceRM()
    val isResponseRequested = this.responseRequested
    val isAllowNewTimeProposals = this.allowNewTimeProposals
    // Null when Graph sends no meetingRequestType; unlike meetingMessageType above, no default is
    // put in.
    val meetingRequestType = this.meetingRequestType?.toMeetingRequestTypeRM()
    // The previous location and times go through the same mapLocation and toDateTimeZoneRM as the
    // current ones, and each stays null when absent.
    val previousLocation = this.previousLocation?.mapLocation()
    val previousStartDateTime = this.previousStartDateTime?.toDateTimeZoneRM()
    val previousEndDateTime = this.previousEndDateTime?.toDateTimeZoneRM()
    return MessageModel.RequestEventMessage(
        id = messageId,
        changeKey = changeKey,
        categories = categories,
        createdDateTime = createdDateTime,
        lastModifiedDateTime = lastModifiedDateTime,
        receivedDateTime = receivedDateTime,
        sentDateTime = sentDateTime,
        hasAttachments = hasAttachments,
        internetMessageId = internetMessageId,
        subject = subject,
        bodyPreview = bodyPreview,
        importance = importance,
        parentFolderId = parentFolderId,
        conversationId = conversationId,
        conversationIndex = conversationIndex,
        isDeliveryReceiptRequested = isDeliveryReceiptRequested,
        isReadReceiptRequested = isReadReceiptRequested,
        isRead = isRead,
        isDraft = isDraft,
        webLink = webLink,
        inferenceClassification = inferenceClassification,
        body = body,
        from = from,
        sender = sender,
        toRecipients = toRecipients,
        ccRecipients = ccRecipients,
        bccRecipients = bccRecipients,
        replyTo = replyTo,
        flagStatus = flagStatus,
        meetingMessageType = meetingMessageType,
        type = eventType,
        isOutOfDate = isOutOfDate,
        isDelegated = isDelegated,
        isAllDay = isAllDay,
        startDateTime = startDateTime,
        endDateTime = endDateTime,
        location = location,
        recurrence = recurrence,
        responseRequested = isResponseRequested,
        allowNewTimeProposals = isAllowNewTimeProposals,
        meetingRequestType = meetingRequestType,
        previousLocation = previousLocation,
        previousStartDateTime = previousStartDateTime,
        previousEndDateTime = previousEndDateTime
    )
}

/**
 * Maps only the fields shared by all messages, with no event or meeting fields. toAnyMessage uses
 * it for plain messages that are neither removed nor read-flag-only.
 */
internal fun uz7_2.mapMailItem() : MessageModel.Message2 {
    return MessageModel.Message2(
        id = id?.fromUrlSafeBase64() ?: "",
        changeKey = changeKey,
        categories = categories,
        createdDateTime = createdDateTime,
        lastModifiedDateTime = lastModifiedDateTime,
        receivedDateTime = receivedDateTime,
        sentDateTime = sentDateTime,
        hasAttachments = hasAttachments,
        internetMessageId = internetMessageId,
        subject = subject,
        bodyPreview = bodyPreview,
        importance = importance?.toImportanceRM(),
        parentFolderId = parentFolderId?.let{ if (!it.isBlank()) it.fromUrlSafeBase64() else it },
        conversationId = conversationId,
        conversationIndex = conversationIndex?.let { String(it) },
        isDeliveryReceiptRequested = isDeliveryReceiptRequested,
        isReadReceiptRequested = isReadReceiptRequested,
        isRead = isRead,
        isDraft = isDraft,
        webLink = webLink,
        inferenceClassification = inferenceClassification?.toInferenceClassificationRM(),
        body = body?.toItemBodyRM(),
        from = from?.toOrganizerRM(),
        sender = sender?.toOrganizerRM(),
        toRecipients = toRecipients?.map { it.toOrganizerRM() },
        ccRecipients = ccRecipients?.map { it.toOrganizerRM() },
        bccRecipients = bccRecipients?.map { it.toOrganizerRM() },
        replyTo = replyTo?.map { it.toOrganizerRM() },
        flagStatus = flag?.flagStatus?.toFlagStatusRM()
    )
}

/**
 * Handles event messages that are neither requests nor responses. meetingMessageType stays null
 * when Graph sends none, since this mapper has neither a default nor a responseType fallback.
 */
internal fun vh5_2.mapPostItem() : MessageModel.EventMessage {
    return MessageModel.EventMessage(
        id = id?.fromUrlSafeBase64() ?: "",
        changeKey = changeKey,
        categories = categories,
        createdDateTime = createdDateTime,
        lastModifiedDateTime = lastModifiedDateTime,
        receivedDateTime = receivedDateTime,
        sentDateTime = sentDateTime,
        hasAttachments = hasAttachments,
        internetMessageId = internetMessageId,
        subject = subject,
        bodyPreview = bodyPreview,
        importance = importance?.toImportanceRM(),
        parentFolderId = parentFolderId?.let{ if (!it.isBlank()) it.fromUrlSafeBase64() else it },
        conversationId = conversationId,
        conversationIndex = conversationIndex?.let { String(it) },
        isDeliveryReceiptRequested = isDeliveryReceiptRequested,
        isReadReceiptRequested = isReadReceiptRequested,
        isRead = isRead,
        isDraft = isDraft,
        webLink = webLink,
        inferenceClassification = inferenceClassification?.toInferenceClassificationRM(),
        body = body?.toItemBodyRM(),
        from = from?.toOrganizerRM(),
        sender = sender?.toOrganizerRM(),
        toRecipients = toRecipients?.map { it.toOrganizerRM() },
        ccRecipients = ccRecipients?.map { it.toOrganizerRM() },
        bccRecipients = bccRecipients?.map { it.toOrganizerRM() },
        replyTo = replyTo?.map { it.toOrganizerRM() },
        flagStatus = flag?.flagStatus?.toFlagStatusRM(),
        meetingMessageType = meetingMessageType?.toMeetingMessageTypeRM(),
        type = type?.toEventTypeRM(),
        isOutOfDate = isOutOfDate,
        isDelegated = isDelegated,
        isAllDay = isAllDay,
        startDateTime = startDateTime?.toDateTimeZoneRM(),
        endDateTime = endDateTime?.toDateTimeZoneRM(),
        location = location?.mapLocation(),
        recurrence = recurrence?.toRecurrenceRM()
    )
}

/**
 * Like the other converters below, this when has no else branch, so it must name every constant of
 * the Graph enum; a constant added to that enum would stop it compiling until it is mapped.
 */
fun FollowupFlagStatus.toFlagStatusRM() : FlagStatusRM {
    return when(this) {
        FollowupFlagStatus.NotFlagged -> FlagStatusRM.NotFlagged
        FollowupFlagStatus.Flagged -> FlagStatusRM.Flagged
        FollowupFlagStatus.Complete -> FlagStatusRM.Complete
    }
}

fun InferenceClassificationType.toInferenceClassificationRM() : InferenceClassificationRM {
    return when(this) {
        InferenceClassificationType.Focused -> InferenceClassificationRM.Focused
        InferenceClassificationType.Other -> InferenceClassificationRM.Other
    }
}

fun MeetingMessageType.toMeetingMessageTypeRM() : MeetingMessageTypeRM {
    return when(this) {
        MeetingMessageType.None -> MeetingMessageTypeRM.None
        MeetingMessageType.MeetingRequest -> MeetingMessageTypeRM.MeetingRequest
        MeetingMessageType.MeetingCancelled -> MeetingMessageTypeRM.MeetingCancelled
        MeetingMessageType.MeetingAccepted -> MeetingMessageTypeRM.MeetingAccepted
        // Gives the same RM value that toMeetingMessageType derives from
        // ResponseType.TentativelyAccepted, so both sources agree for tentative acceptances.
        MeetingMessageType.MeetingTenativelyAccepted -> MeetingMessageTypeRM.MeetingTentativelyAccepted
        MeetingMessageType.MeetingDeclined -> MeetingMessageTypeRM.MeetingDeclined
    }
}

fun MeetingRequestType.toMeetingRequestTypeRM() : MeetingRequestTypeRM {
    return when(this) {
        MeetingRequestType.None -> MeetingRequestTypeRM.None
        MeetingRequestType.NewMeetingRequest -> MeetingRequestTypeRM.NewMeetingRequest
        MeetingRequestType.FullUpdate -> MeetingRequestTypeRM.FullUpdate
        MeetingRequestType.InformationalUpdate -> MeetingRequestTypeRM.InformationalUpdate
        MeetingRequestType.SilentUpdate -> MeetingRequestTypeRM.SilentUpdate
        MeetingRequestType.Outdated -> MeetingRequestTypeRM.Outdated
        MeetingRequestType.PrincipalWantsCopy -> MeetingRequestTypeRM.PrincipalWantsCopy
    }
}

internal fun uz7_2.toAnyMessage() : MessageModel {
    // The order of these tests matters. An item with a non-null @removed value becomes a
    // RemovedMessage even if it also holds exactly five stored values and isRead. Only the
    // remaining items are tested for a read-flag change before falling back to the full mapping.
    return if(this.hasSpecialContent()) {
        this.toIdOnlyMessage()
    } else if (this.isSignedMessage()) {
        this.toFlagOnlyMessage()
    } else {
        this.mapMailItem()
    }
}

internal fun uz7_2.toMessageRM(): MessageModel? {
    // Items whose id is null or blank give null here, and toDeltaPage drops them, so every mapped
    // message has a non-empty id.
    return if (!this.id.isNullOrBlank()) {
        // In the Graph SDK, EventMessageRequest and EventMessageResponse extend EventMessage, and
        // all three extend Message. The two subclasses must therefore be tested before vh5_2, and
        // vh5_2 before the else branch, or they would be taken by a more general mapper.
        when (this) {
            is fi5_2 -> this.toMeetingRequestItem()
            is ji5_2 -> this.toResponseEventMessage()
            is vh5_2 -> mapPostItem()
            else -> this.toAnyMessage()
        }
    } else null
}

/**
 * A null messageList gives null messages rather than an empty list, and an empty list stays empty.
 * The sync token and the result of hasMoreChanges() pass through unchanged.
 */
internal fun MailDeltaResult.toDeltaPage(): MailDeltaRM {
    val messages = messageList?.mapNotNull { it -> it.toMessageRM() }
    val syncToken = syncToken
    val hasMoreChanges = hasMoreChanges()
    return MailDeltaRM(
        messages = messages,
        newSyncToken = syncToken,
        moreChangesAvailable = hasMoreChanges,
    )
}

/**
 * A success is rewrapped around the mapped page. Any other RepoResult is returned as the same
 * object with only its type argument recast, and no mapping is done. The when has no else branch,
 * so these two types must cover every BaseRepoResult.
 */
internal fun BaseRepoResult<MailDeltaResult>.mapDeltaResult() : BaseRepoResult<MailDeltaRM> {
    return when (this) {
        is SuccessRepoResult -> SuccessRepoResult(this.result.toDeltaPage())
        is RepoResult -> this as BaseRepoResult<MailDeltaRM>
    }
}
