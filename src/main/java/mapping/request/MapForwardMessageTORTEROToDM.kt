package mapping.request

import app.mail.draft.AttachmentDM
import app.mail.draft.ForwardMessageDM
import app.mail.draft.RecipientDM
import attachments.tortero.AttachmentTORTERO
import attachments.tortero.ForwardMessageTORTERO
import attachments.tortero.RecipientTORTERO
import com.jalvidor.msgraph.domain.mail.model.request.ImportanceDM
import com.jalvidor.msprotocols.models.mail.ImportanceTORTERO

/**
 * loginAccountEmail is passed on as it is. Missing attachment, cc and bcc lists stay null rather
 * than empty, while the to-list is always mapped.
 */
fun ForwardMessageTORTERO.mapForwardMessage(
    loginAccountEmail: String
): ForwardMessageDM {

    val attachments = this.attachments?.map {
        mapMailAttachmentTORTEROToDM(it)
    }

    val recipients = toRecipients.map {
        mapRecipientTORTEROToDM(it)
    }

    val ccRecipients = this.ccRecipients?.map {
        mapRecipientTORTEROToDM(it)
    }

    val bccRecipients = this.bccRecipients?.map {
        mapRecipientTORTEROToDM(it)
    }

    // importance stays null when the source gives none.
    return ForwardMessageDM(
        loginAccountEmail = loginAccountEmail,
        messageId = messageId,
        toRecipients = recipients,
        ccRecipients = ccRecipients,
        bccRecipients = bccRecipients,
        body = body,
        isHtmlBody = isHtmlBody,
        attachments = attachments,
        subject = subject,
        importance = importance?.let { mapImportanceTORTEROToDM(it) },
    )
}

fun mapMailAttachmentTORTEROToDM(attachmentTORTERO: AttachmentTORTERO): AttachmentDM {
    return AttachmentDM(
        name = attachmentTORTERO.name,
        contentType = attachmentTORTERO.contentType,
        contentBytes = attachmentTORTERO.contentBytes,
        size = attachmentTORTERO.size,
        serverAttachmentId = attachmentTORTERO.serverAttachmentId
    )
}

fun mapRecipientTORTEROToDM(recipientTORTERO: RecipientTORTERO): RecipientDM {
    return RecipientDM(
        email = recipientTORTERO.email,
        displayName = recipientTORTERO.displayName,
    )
}

/**
 * Exhaustive when: a new ImportanceTORTERO constant must be mapped here before this compiles.
 */
fun mapImportanceTORTEROToDM(importanceTORTERO: ImportanceTORTERO): ImportanceDM {
    return when(importanceTORTERO) {
        ImportanceTORTERO.Low -> ImportanceDM.Low
        ImportanceTORTERO.Normal -> ImportanceDM.Normal
        ImportanceTORTERO.High -> ImportanceDM.High
    }
}
