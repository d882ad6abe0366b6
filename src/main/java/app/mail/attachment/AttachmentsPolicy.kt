package app.mail.attachment

import app.calendar.model.Body
import attachment.calendar.AttachmentDM
import com.jalvidor.msgraph.domain.calendar.model.response.BodyTypeDM
import com.jalvidor.msgraph.domain.mail.model.response.SmimeTypeDM

/**
 * When a Graph message's attachment list is fetched, and the S/MIME type read from that list
 * (GetWholeMessageUseCase).
 */
object AttachmentsPolicy {

    /**
     * Graph's hasAttachments leaves inline attachments out; an HTML body that refers to a part by
     * "cid:" (as Rfc822Output writes inline images) still needs the attachment list to resolve it.
     */
    fun requiresAttachmentsInfo(body: Body?): Boolean {
        if (body?.readContentType() != BodyTypeDM.Html) return false
        return body.readContent()?.contains("cid:", ignoreCase = true) == true
    }

    /**
     * An S/MIME message reaches Graph as one smime.p7m attachment: application/(x-)pkcs7-mime for
     * enveloped data, multipart/signed for a signed one (the types SmimeUtil names). Null when no
     * attachment has either type.
     */
    fun smimeTypeOf(attachments: List<AttachmentDM>): SmimeTypeDM? {
        for (attachment in attachments) {
            val type = attachment.contentType?.lowercase() ?: continue
            if (type.contains("application/pkcs7-mime") || type.contains("application/x-pkcs7-mime")) {
                return SmimeTypeDM.Encrypted
            }
            if (type.contains("multipart/signed")) {
                return SmimeTypeDM.Signed
            }
        }
        return null
    }
}
