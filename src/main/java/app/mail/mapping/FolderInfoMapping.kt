/*
 * Copies a get-messages request, with its login account, mailbox owner and message id list, from
 * the domain model to the request model unchanged.
 */
package app.mail.mapping

import app.mail.draft.GetMessagesRequestDM as GetMessagesRequestDm
import app.mail.request.GetMessagesRequestRM as GetMessagesRequest

fun mapFolderInfo(dm: GetMessagesRequestDm): GetMessagesRequest {
    return GetMessagesRequest(
        loginAccountEmail = dm.loginAccountEmail,
        mailboxOwnerEmail = dm.mailboxOwnerEmail,
        messageIds = dm.messageIds
    )
}
