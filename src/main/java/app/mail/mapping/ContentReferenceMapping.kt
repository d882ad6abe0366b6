/*
 * Copies the login account, mailbox owner and message id list of a delete-messages request into
 * the request model, with no filtering of the ids.
 */
package app.mail.mapping

import app.mail.draft.DeleteMessagesRequestDM as DeleteMessagesRequestDm
import app.mail.request.DeleteMessagesRequestRM as DeleteMessagesRequest

fun mapContentReference(dm: DeleteMessagesRequestDm): DeleteMessagesRequest {
    return DeleteMessagesRequest(
        loginAccountEmail = dm.loginAccountEmail,
        mailboxOwnerEmail = dm.mailboxOwnerEmail,
        messageIds = dm.messageIds
    )
}
