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
import vm7.fi5_2
import vm7.ji5_2
import vm7.uz7_2
import vm7.vh5_2

/**
 * Only these three response values map to a meeting message type; any other value, or null, gives
 * null.
 */
internal fun ji5_2.toMeetingMessageType() : MeetingMessageTypeRM? {
    return when(this.f2()) {
        ResponseType.Accepted ->  MeetingMessageTypeRM.MeetingAccepted
        ResponseType.TentativelyAccepted -> MeetingMessageTypeRM.MeetingTentativelyAccepted
        ResponseType.Declined -> MeetingMessageTypeRM.MeetingDeclined
        else -> null
    }
}

// An item holding exactly five stored values and a read state is handled as a read-flag change
internal fun uz7_2.isSignedMessage() : Boolean {
    return q().j().size == 5 && this.F0() != null
}
internal fun uz7_2.hasSpecialContent() : Boolean {
    // Any non-null removed() value counts, whatever it holds.
    return removed() != null
}

/**
 * Only the id survives; a null j() gives an empty id.
 */
internal fun uz7_2.toIdOnlyMessage() : MessageModel.RemovedMessage {
    return MessageModel.RemovedMessage(messageId = j()?.fromUrlSafeBase64() ?: "")
}

internal fun ji5_2.toResponseEventMessage() : MessageModel.ResponseEventMessage {
    return MessageModel.ResponseEventMessage(
        messageId = j()?.fromUrlSafeBase64() ?: "",
        changeKey = C(),
        categories = B(),
        createdDateTime = D(),
        lastModifiedDateTime = E(),
        receivedDateTime = J0(),
        sentDateTime = M0(),
        hasAttachments = y0(),
        internetMessageId = C0(),
        subject = O0(),
        bodyPreview = r0(),
        importance = z0()?.toImportanceRM(),
        parentFolderId = I0()?.let{ if (!it.isBlank()) it.fromUrlSafeBase64() else it },
        conversationId = t0(),
        conversationIndex = u0()?.let { String(it) },
        isDeliveryReceiptRequested = D0(),
        isReadReceiptRequested = G0(),
        isRead = F0(),
        isDraft = E0(),
        webLink = R0(),
        inferenceClassification = A0()?.toInferenceClassificationRM(),
        body = q0()?.toItemBodyRM(),
        from = L0()?.toOrganizerRM(),
        sender = x0()?.toOrganizerRM(),
        toRecipients = P0()?.map { it.toOrganizerRM() },
        ccRecipients = s0()?.map { it.toOrganizerRM() },
        bccRecipients = p0()?.map { it.toOrganizerRM() },
        replyTo = K0()?.map { it.toOrganizerRM() },
        flagStatus = w0()?.r()?.toFlagStatusRM(),
        meetingMessageType = N1()?.toMeetingMessageTypeRM() ?: toMeetingMessageType(),
        eventType = Q1()?.toEventTypeRM(),
        isOutOfDate = L1(),
        isDelegated = J1(),
        isAllDay = K1(),
        startDateTime = P1()?.toDateTimeZoneRM(),
        endDateTime = H1()?.toDateTimeZoneRM(),
        location = M1()?.mapLocation(),
        recurrence = O1()?.toRecurrenceRM(),
        responseType = f2()?.toResponseTypeRM()
    )
}

/**
 * Carries only the id, folder and read state; every other field of the item is dropped.
 */
internal fun uz7_2.toFlagOnlyMessage() : MessageModel.ReadFlagChangedMessage {
    return MessageModel.ReadFlagChangedMessage(
        messageId = j()?.fromUrlSafeBase64() ?: "",
        parentFolderId = I0()?.let{ if (it.isBlank()) it else it.fromUrlSafeBase64() },
        isRead = F0()
    )
}

internal fun fi5_2.toMeetingRequestItem() : MessageModel.RequestEventMessage {
    // The id is decoded from URL-safe Base64; a null j() gives an empty string.
    val messageId = j()?.fromUrlSafeBase64() ?: ""
    val changeKey = C()
    val categories = B()
    val createdDateTime = D()
    val lastModifiedDateTime = E()
    val receivedDateTime = J0()
    val sentDateTime = M0()
    val hasAttachments = y0()
    val internetMessageId = C0()
    val subject = O0()
    val bodyPreview = r0()
    val importance = z0()?.toImportanceRM()
    val parentFolderId = I0()?.let{ if (!it.isBlank()) it.fromUrlSafeBase64() else it }
    val conversationId = t0()
    val conversationIndex = u0()?.let{ String(it) }
    val isDeliveryReceiptRequested = D0()
    val isReadReceiptRequested = G0()
    val isRead = F0()
    val isDraft = E0()
    val webLink = R0()
    val inferenceClassification = A0()?.toInferenceClassificationRM()
    val body = q0()?.toItemBodyRM()
    val from = L0()?.toOrganizerRM()
    val sender = x0()?.toOrganizerRM()
    val toRecipients = P0()?.map { it.toOrganizerRM() }
    val ccRecipients = s0()?.map { it.toOrganizerRM() }
    val bccRecipients = p0()?.map { it.toOrganizerRM() }
    val replyTo = K0()?.map { it.toOrganizerRM() }
    val flagStatus = w0()?.r()?.toFlagStatusRM()
    // Unlike the response and post mappings, a missing N1() here defaults to MeetingRequest, so
    // this field is never null.
    val meetingMessageType = N1()?.toMeetingMessageTypeRM() ?: MeetingMessageTypeRM.MeetingRequest
    val eventType = Q1()?.toEventTypeRM()
    val isOutOfDate = L1()
    val isDelegated = J1()
    val isAllDay = K1()
    val startDateTime = P1()?.toDateTimeZoneRM()
    val endDateTime = H1()?.toDateTimeZoneRM()
    val location = M1()?.mapLocation()
    val recurrence = O1()?.toRecurrenceRM()
    val isResponseRequested = n2()
    val isAllowNewTimeProposals = i2()
    val meetingRequestType = j2()?.toMeetingRequestTypeRM()
    val previousLocation = l2()?.mapLocation()
    val previousStartDateTime = m2()?.toDateTimeZoneRM()
    val previousEndDateTime = k2()?.toDateTimeZoneRM()
    return MessageModel.RequestEventMessage(
        messageId = messageId,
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
        eventType = eventType,
        isOutOfDate = isOutOfDate,
        isDelegated = isDelegated,
        isAllDay = isAllDay,
        startDateTime = startDateTime,
        endDateTime = endDateTime,
        location = location,
        recurrence = recurrence,
        isResponseRequested = isResponseRequested,
        isAllowNewTimeProposals = isAllowNewTimeProposals,
        meetingRequestType = meetingRequestType,
        previousLocation = previousLocation,
        previousStartDateTime = previousStartDateTime,
        previousEndDateTime = previousEndDateTime
    )
}

internal fun uz7_2.mapMailItem() : MessageModel.MailMessage {
    return MessageModel.MailMessage(
        messageId = j()?.fromUrlSafeBase64() ?: "",
        changeKey = C(),
        categories = B(),
        createdDateTime = D(),
        lastModifiedDateTime = E(),
        receivedDateTime = J0(),
        sentDateTime = M0(),
        hasAttachments = y0(),
        internetMessageId = C0(),
        subject = O0(),
        bodyPreview = r0(),
        importance = z0()?.toImportanceRM(),
        parentFolderId = I0()?.let{ if (!it.isBlank()) it.fromUrlSafeBase64() else it },
        conversationId = t0(),
        conversationIndex = u0()?.let { String(it) },
        isDeliveryReceiptRequested = D0(),
        isReadReceiptRequested = G0(),
        isRead = F0(),
        isDraft = E0(),
        webLink = R0(),
        inferenceClassification = A0()?.toInferenceClassificationRM(),
        body = q0()?.toItemBodyRM(),
        from = L0()?.toOrganizerRM(),
        sender = x0()?.toOrganizerRM(),
        toRecipients = P0()?.map { it.toOrganizerRM() },
        ccRecipients = s0()?.map { it.toOrganizerRM() },
        bccRecipients = p0()?.map { it.toOrganizerRM() },
        replyTo = K0()?.map { it.toOrganizerRM() },
        flagStatus = w0()?.r()?.toFlagStatusRM()
    )
}

internal fun vh5_2.mapPostItem() : MessageModel.EventMessage {
    return MessageModel.EventMessage(
        messageId = j()?.fromUrlSafeBase64() ?: "",
        changeKey = C(),
        categories = B(),
        createdDateTime = D(),
        lastModifiedDateTime = E(),
        receivedDateTime = J0(),
        sentDateTime = M0(),
        hasAttachments = y0(),
        internetMessageId = C0(),
        subject = O0(),
        bodyPreview = r0(),
        importance = z0()?.toImportanceRM(),
        parentFolderId = I0()?.let{ if (!it.isBlank()) it.fromUrlSafeBase64() else it },
        conversationId = t0(),
        conversationIndex = u0()?.let { String(it) },
        isDeliveryReceiptRequested = D0(),
        isReadReceiptRequested = G0(),
        isRead = F0(),
        isDraft = E0(),
        webLink = R0(),
        inferenceClassification = A0()?.toInferenceClassificationRM(),
        body = q0()?.toItemBodyRM(),
        from = L0()?.toOrganizerRM(),
        sender = x0()?.toOrganizerRM(),
        toRecipients = P0()?.map { it.toOrganizerRM() },
        ccRecipients = s0()?.map { it.toOrganizerRM() },
        bccRecipients = p0()?.map { it.toOrganizerRM() },
        replyTo = K0()?.map { it.toOrganizerRM() },
        flagStatus = w0()?.r()?.toFlagStatusRM(),
        meetingMessageType = N1()?.toMeetingMessageTypeRM(),
        eventType = Q1()?.toEventTypeRM(),
        isOutOfDate = L1(),
        isDelegated = J1(),
        isAllDay = K1(),
        startDateTime = P1()?.toDateTimeZoneRM(),
        endDateTime = H1()?.toDateTimeZoneRM(),
        location = M1()?.mapLocation(),
        recurrence = O1()?.toRecurrenceRM()
    )
}

/**
 * This when has no else, so each new FollowupFlagStatus constant needs its own branch before this
 * compiles.
 */
fun FollowupFlagStatus.toFlagStatusRM() : FlagStatusRM {
    return when(this) {
        FollowupFlagStatus.NotFlagged -> FlagStatusRM.NotFlagged
        FollowupFlagStatus.Flagged -> FlagStatusRM.Flagged
        FollowupFlagStatus.Complete -> FlagStatusRM.Complete
    }
}

/**
 * This when has no else, so each new InferenceClassificationType constant needs its own branch.
 */
fun InferenceClassificationType.toInferenceClassificationRM() : InferenceClassificationRM {
    return when(this) {
        InferenceClassificationType.Focused -> InferenceClassificationRM.Focused
        InferenceClassificationType.Other -> InferenceClassificationRM.Other
    }
}

/**
 * This when has no else, so each new MeetingMessageType constant needs a branch.
 */
fun MeetingMessageType.toMeetingMessageTypeRM() : MeetingMessageTypeRM {
    return when(this) {
        MeetingMessageType.None -> MeetingMessageTypeRM.None
        MeetingMessageType.MeetingRequest -> MeetingMessageTypeRM.MeetingRequest
        MeetingMessageType.MeetingCancelled -> MeetingMessageTypeRM.MeetingCancelled
        MeetingMessageType.MeetingAccepted -> MeetingMessageTypeRM.MeetingAccepted
        // The source constant keeps the library's spelling; the target constant is spelled
        // MeetingTentativelyAccepted.
        MeetingMessageType.MeetingTenativelyAccepted -> MeetingMessageTypeRM.MeetingTentativelyAccepted
        MeetingMessageType.MeetingDeclined -> MeetingMessageTypeRM.MeetingDeclined
    }
}

/**
 * This when has no else, so each new MeetingRequestType constant needs its own branch.
 */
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

/**
 * Order matters: an item whose removed() is set becomes an id-only record even if it also passes
 * the five-value check, and only items failing both are mapped in full.
 */
internal fun uz7_2.toAnyMessage() : MessageModel {
    return if(this.hasSpecialContent()) {
        this.toIdOnlyMessage()
    } else if (this.isSignedMessage()) {
        this.toFlagOnlyMessage()
    } else {
        this.mapMailItem()
    }
}

internal fun uz7_2.toMessageRM(): MessageModel? {
    // Items whose j() is null or blank give null here, and toDeltaPage drops them, so every mapped
    // message has a non-empty id.
    return if (!this.j().isNullOrBlank()) {
        // Subtypes are tested before the else branch so they keep their meeting fields; any other
        // uz7_2 goes through toAnyMessage and its removed and read-flag checks.
        when (this) {
            is fi5_2 -> this.toMeetingRequestItem()
            is ji5_2 -> this.toResponseEventMessage()
            is vh5_2 -> mapPostItem()
            else -> this.toAnyMessage()
        }
    } else null
}

internal fun MailDeltaResult.toDeltaPage(): MailDeltaRM {
    // A null message list stays null rather than becoming empty; items that map to null are
    // dropped, so the list can be shorter than the input.
    val messages = messageList?.mapNotNull { it -> it.toMessageRM() }
    val syncToken = syncToken
    val hasMoreChanges = hasMoreChanges()
    return MailDeltaRM(
        messages = messages,
        syncToken = syncToken,
        hasMoreChanges = hasMoreChanges,
    )
}

/**
 * Only a success is converted; every other RepoResult is returned unchanged, keeping its original
 * error data.
 */
internal fun BaseRepoResult<MailDeltaResult>.mapDeltaResult() : BaseRepoResult<MailDeltaRM> {
    return when (this) {
        is SuccessRepoResult -> SuccessRepoResult(this.result.toDeltaPage())
        is RepoResult -> this
    }
}
