/*
 * Turns a reply request in TORTERO types into a ReplyMessageDM for a given login account, with
 * private helpers for attachments and importance. A null attachments list or importance stays null
 * rather than becoming empty or a default.
 */
package mapping.request

import annotations.NonNull2
import app.mail.draft.AttachmentDM
import app.mail.draft.ReplyMessageDM
import attachments.tortero.AttachmentTORTERO
import attachments.tortero.ReplyMessageTORTERO
import com.jalvidor.msgraph.domain.mail.model.request.ImportanceDM
import com.jalvidor.msprotocols.models.mail.ImportanceTORTERO

/**
 * Maps Reply Message parameters to a [ReplyMessageDM] for the given login account.
 */
@NonNull2
fun ReplyMessageTORTERO.mapReplyMessage(@NonNull2 loginAccountEmail: String): ReplyMessageDM =
        ReplyMessageDM(
                loginAccountEmail,
                messageId,
                body,
                isHtmlBody,
                isReplyAll,
                attachments?.map(AttachmentTORTERO::mapRecipient),
                subject,
                importance?.mapImportance())

/**
 * Copies name, contentType, contentBytes and size one for one, with no fallback for missing
 * values.
 */
private fun AttachmentTORTERO.mapRecipient() =
        AttachmentDM(name, contentType, contentBytes, size)

private fun ImportanceTORTERO.mapImportance() = when (this) {
    ImportanceTORTERO.Low -> ImportanceDM.Low
    ImportanceTORTERO.Normal -> ImportanceDM.Normal
    ImportanceTORTERO.High -> ImportanceDM.High
}
