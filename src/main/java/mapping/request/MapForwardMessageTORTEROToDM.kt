package mapping.request

import app.mail.draft.AttachmentDM
import app.mail.draft.ForwardMessageDm
import app.mail.draft.RecipientDM
import attachments.tortero.AttachmentTORTERO
import attachments.tortero.ForwardMessageTORTERO
import attachments.tortero.RecipientTORTERO
import com.jalvidor.msgraph.domain.mail.model.request.ImportanceDM
import com.jalvidor.msprotocols.models.mail.ImportanceTORTERO

/**
 * loginAccountEmail becomes recipientEmail. Missing attachment, cc and bcc lists stay null rather
 * than empty, while the to-list is always mapped.
 */
fun ForwardMessageTORTERO.mapForwardMessage(
    loginAccountEmail: String
): ForwardMessageDm {

    val attachments = attachmentList?.map {
        mapMailAttachmentTORTEROToDM(it)
    }

    val recipients = toRecipientList.map {
        mapRecipientTORTEROToDM(it)
    }

    val ccRecipients = ccRecipientList?.map {
        mapRecipientTORTEROToDM(it)
    }

    val bccRecipients = bccRecipientList?.map {
        mapRecipientTORTEROToDM(it)
    }

    // subjectText goes into the message field, and importance stays null when the source gives
    // none.
    return ForwardMessageDm(
        recipientEmail = loginAccountEmail,
        messageId = messageIdValue,
        toRecipients = recipients,
        ccRecipients = ccRecipients,
        bccRecipients = bccRecipients,
        bodyContent = bodyText,
        isHtml = isHtmlBodyFlag,
        attachments = attachments,
        message = subjectText,
        importance = importanceLevel?.let { mapImportanceTORTEROToDM(it) },
    )
}

fun mapMailAttachmentTORTEROToDM(attachmentTORTERO: AttachmentTORTERO): AttachmentDM {
    return AttachmentDM(
        name = attachmentTORTERO.nameValue,
        contentType = attachmentTORTERO.contentTypeValue,
        bytes = attachmentTORTERO.bytesValue,
        size = attachmentTORTERO.sizeValue,
        serverId = attachmentTORTERO.serverIdValue
    )
}

fun mapRecipientTORTEROToDM(recipientTORTERO: RecipientTORTERO): RecipientDM {
    return RecipientDM(
        address = recipientTORTERO.emailAddress,
        name = recipientTORTERO.displayNameValue,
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
