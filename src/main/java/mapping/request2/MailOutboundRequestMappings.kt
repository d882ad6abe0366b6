/*
 * Converts outbound mail pieces between layers: app attachments become AttachmentDSM, and DSM
 * attachments, recipients and bodies become Microsoft Graph FileAttachment, Recipient and
 * ItemBody. Each Graph object is newly built and filled by setters, so only the fields set here
 * reach Graph.
 */
package mapping.request2

import com.microsoft.graph.models.BodyType
import app.mail.request.AttachmentRM
import mail.request.AttachmentDSM as AttachmentDsm
import mail.request.MessageBodyDSM as MessageBody2
import mail.request.RecipientDSM
import com.microsoft.graph.models.FileAttachment as Attachment
import com.microsoft.graph.models.EmailAddress as EmailAddress2
import com.microsoft.graph.models.ItemBody
import com.microsoft.graph.models.Recipient

fun AttachmentRM.toRecipient() = AttachmentDsm(
    name = name,
    contentType = contentType,
    contentBytes = contentBytes,
    size = size,
    serverAttachmentId = serverAttachmentId
)

/**
 * Size and serverAttachmentId are dropped, so Graph receives only the name, content type and
 * bytes.
 */
fun AttachmentDsm.toMessage(): Attachment {
    val attachment = Attachment()
    attachment.name = name
    attachment.contentType = contentType
    attachment.contentBytes = contentBytes
    return attachment
}

fun RecipientDSM.toAttachment(): Recipient {
    val recipient = Recipient()
    val emailAddress = EmailAddress2()
    emailAddress.address = this.email
    // The name is set only when displayName is non-null, so a missing display name leaves the
    // Graph name unset.
    displayName?.let {
        emailAddress.name = it
    }
    recipient.emailAddress = emailAddress
    return recipient
}

fun MessageBody2.toBody(): ItemBody {
    val itemBody = ItemBody()
    itemBody.content = content
    // True isHtml gives BodyType.Html, and false gives BodyType.Text.
    itemBody.contentType = if (isHtml) {
        BodyType.Html
    } else {
        BodyType.Text
    }
    return itemBody
}
