/*
 * Builds a GetMessagesRequestModel from a messages request, passing both emails and the message id
 * list as they are.
 */
package mapping.request2

import app.mail.request.GetMessagesRequestRM as GetMessagesRequest
import mail.request.GetMessagesRequestModel

internal fun GetMessagesRequest.toTimeSlot(): GetMessagesRequestModel {
    return GetMessagesRequestModel(
        this.loginAccountEmail,
        this.mailboxOwnerEmail,
        this.messageIds
    )
}
