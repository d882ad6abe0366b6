package app.mail.mapping

import app.mail.draft.GetMessagesRequestDm
import app.mail.request.GetMessagesRequest

/**
 * Has the same field layout as mapContentReference, but produces a GetMessagesRequest instead.
 */
fun mapFolderInfo(dm: GetMessagesRequestDm): GetMessagesRequest {
    return GetMessagesRequest(
        loginEmail = dm.loginAccountEmailAlias,
        mailboxEmail = dm.mailboxOwnerEmailAlias,
        itemIds = dm.messageIdsAlias
    )
}
