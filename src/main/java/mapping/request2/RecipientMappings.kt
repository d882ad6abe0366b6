/*
 * Passes the login email, mailbox owner email and message ids positionally, so their order must
 * match the DeleteMessagesRequestModel constructor.
 */
package mapping.request2

import app.mail.request.DeleteMessagesRequestRM as DeleteMessagesRequest
import mail.request.DeleteMessagesRequestModel

fun DeleteMessagesRequest.toDsmRecipient() = DeleteMessagesRequestModel(
  loginAccountEmail,
  mailboxOwnerEmail,
  messageIds
)
