/*
 * Turns a get-messages request into its domain form. When no mailbox owner is given, the login
 * account's own mailbox is read.
 */
package mapping.request

import app.tortero.request.GetMessagesRequestTORTERO as GetMessagesRequest
import app.mail.draft.GetMessagesRequestDM

fun GetMessagesRequest.mapFolderRequestToDM(): GetMessagesRequestDM {
    return GetMessagesRequestDM(
        loginAccountEmail = account.email,
        mailboxOwnerEmail = mailboxOwnerEmail ?: account.email,
        messageIds = itemIds,
    )
}
