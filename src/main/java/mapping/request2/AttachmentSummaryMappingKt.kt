/*
 * Copies a MessageKey's account email, mail owner email and message id, in that positional order,
 * into a GetEventForMessageRequestModel.
 */
package mapping.request2

import app.mail.request.MessageKey
import mail.request.GetEventForMessageRequestModel

internal fun MessageKey.toAttachmentSummary(): GetEventForMessageRequestModel {
    return GetEventForMessageRequestModel(this.accountEmail, this.mailOwnerEmail, this.messageId)
}
