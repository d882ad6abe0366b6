/*
 * Builds a GetMessageAttachmentsRequestModel from a MessageTimeZoneRequest by copying fields one
 * to one, renaming mailboxOwnerEmail to requestOwnerEmail and flag to withContent.
 */
package mapping.request2

import app.mail.request.MessageTimeZoneRequest
import mail.request.GetMessageAttachmentsRequestModel

internal fun MessageTimeZoneRequest.toAttachmentInfo(): GetMessageAttachmentsRequestModel {
    return GetMessageAttachmentsRequestModel(
        loginAccountEmail = this.loginAccountEmail,
        requestOwnerEmail = this.mailboxOwnerEmail,
        messageId = this.messageId,
        timeZone = this.timeZone,
        withContent = this.flag
    )
}
