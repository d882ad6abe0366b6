package mapping.request

import app.tortero.request.GetMessagesRequestTORTERO as GetMessagesRequest
import app.mail.draft.GetMessagesRequestDm

/**
 * Without a mailbox owner, the account's own mailbox is read.
 */
fun GetMessagesRequest.mapFolderRequestToDM(): GetMessagesRequestDm {
    return GetMessagesRequestDm(
        account = accountRef.email,
        ownerEmail = mailboxOwnerEmailRef ?: accountRef.email,
        messageIds = itemIdsRef,
    )
}
