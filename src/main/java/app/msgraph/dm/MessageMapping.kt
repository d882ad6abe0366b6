/*
 * Turns a message change payload into the matching MessageDM2 variant by checking its runtime
 * subtype. Every variant receives the common message fields, then its own extra fields, then the
 * caller-supplied attachments, stream and S/MIME type. The event-based variants also receive
 * eventForMessage, which plain messages drop. The stream is only passed along here, never read, so
 * whoever holds the resulting message owns it. All arguments are positional, so each list must
 * follow its constructor's parameter order; two neighbouring values of the same type could be
 * swapped and still compile.
 */
package app.msgraph.dm

import attachment.calendar.AttachmentDM
import com.jalvidor.msgraph.domain.mail.model.response.SmimeTypeDM
import java.io.InputStream

/**
 * Maps a [MessageChangeDM.MessageProperties] instance to a [MessageDM2] instance.
 *
 * @param attachments Attachments of the message.
 * @param smimeType SMIME Type of the message.
 * @param stream Stream passed on to the created message.
 * @param eventForMessage Event passed on to event messages.
 * @return [MessageDM2] instance. If a non-supported type of
 *   [MessageChangeDM.MessageProperties] is passed in, `null` is returned.
 */
fun MessageChangeDM.MessageProperties.toMessage(
        attachments: List<AttachmentDM>? = null,
        smimeType: SmimeTypeDM? = null,
        stream: InputStream? = null,
        eventForMessage: EventForMessageDM? = null
): MessageDM2? {
    // Branches are tried top to bottom and the first `is` match wins, so if one of these subtypes
    // extended another, an earlier, more general branch would take it. The three event branches
    // share the meeting fields from meetingMessageType through recurrence. Requests add
    // responseRequested, allowNewTimeProposals, meetingRequestType and the previous location and
    // times, while responses add only responseType. Because of the else branch, the compiler does
    // not force a new branch when a subtype is added; any subtype not listed here maps to null.
    // Callers must therefore handle a null result as well as a message.
    return when (this) {
        is MessageChangeDM.MessageDM -> {
            // Create a [PlainMessageDM] instance.
            MessageDM2.PlainMessageDM(
                    id, changeKey, categories, createdDateTime, lastModifiedDateTime,
                    receivedDateTime, sentDateTime, hasAttachments, internetMessageId,
                    subject, bodyPreview, importance, parentFolderId, conversationId,
                    conversationIndex, isDeliveryReceiptRequested, isReadReceiptRequested,
                    isRead, isDraft, webLink, inferenceClassification, body, sender, from,
                    toRecipients, ccRecipients, bccRecipients, replyTo, flagStatus,
                    attachments, stream, smimeType
            )
        }
        is MessageChangeDM.EventMessageDM -> {
            // Create an [EventMessageDM] instance.
            MessageDM2.EventMessageDM(
                    id, changeKey, categories, createdDateTime, lastModifiedDateTime,
                    receivedDateTime, sentDateTime, hasAttachments, internetMessageId,
                    subject, bodyPreview, importance, parentFolderId, conversationId,
                    conversationIndex, isDeliveryReceiptRequested, isReadReceiptRequested,
                    isRead, isDraft, webLink, inferenceClassification, body, sender, from,
                    toRecipients, ccRecipients, bccRecipients, replyTo, flagStatus,
                    meetingMessageType, type, isOutOfDate, isAllDay, isDelegated,
                    startDateTime, endDateTime, location, recurrence, attachments, stream,
                    smimeType, eventForMessage
            )
        }
        is MessageChangeDM.RequestEventMessageDM -> {
            // Create a [RequestEventMessageDM] instance.
            MessageDM2.RequestEventMessageDM(
                    id, changeKey, categories, createdDateTime, lastModifiedDateTime,
                    receivedDateTime, sentDateTime, hasAttachments, internetMessageId,
                    subject, bodyPreview, importance, parentFolderId, conversationId,
                    conversationIndex, isDeliveryReceiptRequested, isReadReceiptRequested,
                    isRead, isDraft, webLink, inferenceClassification, body, sender, from,
                    toRecipients, ccRecipients, bccRecipients, replyTo, flagStatus,
                    meetingMessageType, type, isOutOfDate, isAllDay, isDelegated,
                    startDateTime, endDateTime, location, recurrence, responseRequested,
                    allowNewTimeProposals, meetingRequestType, previousLocation,
                    previousStartDateTime, previousEndDateTime, attachments, stream,
                    smimeType, eventForMessage
            )
        }
        is MessageChangeDM.ResponseEventMessageDM -> {
            // Create a [ResponseEventMessageDM] instance.
            MessageDM2.ResponseEventMessageDM(
                    id, changeKey, categories, createdDateTime, lastModifiedDateTime,
                    receivedDateTime, sentDateTime, hasAttachments, internetMessageId,
                    subject, bodyPreview, importance, parentFolderId, conversationId,
                    conversationIndex, isDeliveryReceiptRequested, isReadReceiptRequested,
                    isRead, isDraft, webLink, inferenceClassification, body, sender, from,
                    toRecipients, ccRecipients, bccRecipients, replyTo, flagStatus,
                    meetingMessageType, type, isOutOfDate, isAllDay, isDelegated,
                    startDateTime, endDateTime, location, recurrence, responseType,
                    attachments, stream, smimeType, eventForMessage
            )
        }
        // Not a supported class, return null.
        else -> null
    }
}
