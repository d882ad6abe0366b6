package mapping.request

import annotations.NonNull2
import app.mail.draft.AddEmailAttachmentDM
import app.mail.draft.CreateDraftDM
import app.mail.draft.CreateDraftWithAttachmentsDM
import app.mail.draft.DeleteEmailAttachmentDM
import app.mail.draft.DraftUpdateWithAttachmentsRequest
import app.mail.draft.RecipientDM
import app.mail.draft.UpdateDraftDM
import attachments.tortero.AttachmentTORTERO
import attachments.tortero.RecipientTORTERO
import attachments.tortero.SaveDraftTORTERO
import com.jalvidor.msgraph.domain.mail.model.request.ImportanceDM
import com.jalvidor.msprotocols.models.mail.ImportanceTORTERO

/**
 * Maps Save Draft parameters to a [CreateDraftDM].
 */
@NonNull2
fun SaveDraftTORTERO.mapDraftMessage(@NonNull2 loginAccountEmail: String): CreateDraftDM =
        CreateDraftDM(
            loginAccountEmail,
            subject,
            body,
            isHtmlBody,
            toRecipients.map(RecipientTORTERO::mapDraftRecipient),
            ccRecipients.map(RecipientTORTERO::mapDraftRecipient),
            bccRecipients.map(RecipientTORTERO::mapDraftRecipient),
            importance?.mapDraftImportance(),
            replyParentServerId,
            isReplyAll,
            classificationXHeaderName,
            classificationXHeaderValue)

/**
 * Mapping extension function for [SaveDraftTORTERO] to convert to a [CreateDraftWithAttachmentsDM].
 * Attachments are mapped without a message id.
 */
@NonNull2
fun SaveDraftTORTERO.mapDraftWithAttachments(@NonNull2 loginAccountEmail: String): CreateDraftWithAttachmentsDM =
        CreateDraftWithAttachmentsDM(
                mapDraftMessage(loginAccountEmail),
                attachments?.map {
                    // Attachments for a draft being created get an empty message id. A null
                    // attachments gives an empty list, never null.
                    it.mapDraftAttachment("", loginAccountEmail)
                }
                        ?: listOf())

/**
 * Maps Update Draft parameters to an [UpdateDraftDM] for the given existing message.
 */
@NonNull2
fun SaveDraftTORTERO.mapUpdateDraft(
        @NonNull2 loginAccountEmail: String,
        @NonNull2 messageId: String): UpdateDraftDM =
        UpdateDraftDM(
                loginAccountEmail,
                messageId,
                subject,
                body,
                isHtmlBody,
                toRecipients.map(RecipientTORTERO::mapDraftRecipient),
                ccRecipients.map(RecipientTORTERO::mapDraftRecipient),
                bccRecipients.map(RecipientTORTERO::mapDraftRecipient),
                importance?.mapDraftImportance(),
                classificationXHeaderName,
                classificationXHeaderValue)

/**
 * Mapping extension function for [SaveDraftTORTERO] to convert to a [DraftUpdateWithAttachmentsRequest],
 * holding the draft update, the attachments to add and the attachments to remove.
 */
@NonNull2
fun SaveDraftTORTERO.mapDraftRequest(
        @NonNull2 loginAccountEmail: String,
        @NonNull2 messageId: String): DraftUpdateWithAttachmentsRequest =
        DraftUpdateWithAttachmentsRequest(
                updateDraft = mapUpdateDraft(loginAccountEmail, messageId),
                addAttachments = attachments?.map {
                    // Added attachments are tied to the existing draft's messageId. A null
                    // attachments gives an empty list.
                    it.mapDraftAttachment(messageId, loginAccountEmail)
                }
                        ?: listOf(),
                removeAttachments = removedAttachmentServerIds.map { it.mapMessageReference(messageId, loginAccountEmail) })

/**
 * loginAccountEmail fills both of the first two fields. The size prefers the declared size over
 * the byte count: a null size with 3 bytes gives 3, a declared 10 with 3 bytes gives 10, and both
 * null gives 0. A null content type becomes an empty string, and null bytes become an empty array.
 */
@NonNull2
fun AttachmentTORTERO.mapDraftAttachment(@NonNull2 messageId: String, @NonNull2 loginAccountEmail: String) =
        AddEmailAttachmentDM(
                loginAccountEmail,
                loginAccountEmail,
                messageId,
                name,
                contentType ?: "",
                // falls back to the byte count, or 0 when neither is known
                size?.toLong() ?: contentBytes?.size?.toLong() ?: 0,
                contentBytes ?: ByteArray(0),
                contentUri,
                localAttachmentId)

/**
 * The receiver string is the id of the attachment to remove from messageId. loginAccountEmail
 * fills both account fields.
 */
@NonNull2
fun String.mapMessageReference(@NonNull2 messageId: String, @NonNull2 loginAccountEmail: String) =
        DeleteEmailAttachmentDM(loginAccountEmail, loginAccountEmail, messageId, this)

/**
 * This when is exhaustive without else, so a new importance level must be mapped here before the
 * code compiles.
 */
private fun ImportanceTORTERO.mapDraftImportance() = when (this) {
    ImportanceTORTERO.Low -> ImportanceDM.Low
    ImportanceTORTERO.Normal -> ImportanceDM.Normal
    ImportanceTORTERO.High -> ImportanceDM.High
}

/**
 * Email and display name pass through unchanged, with no validation or defaulting.
 */
private fun RecipientTORTERO.mapDraftRecipient() = RecipientDM(email, displayName)
