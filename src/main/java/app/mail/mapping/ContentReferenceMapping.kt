package app.mail.mapping

import app.mail.draft.DeleteMessagesRequestDm
import app.mail.request.DeleteMessagesRequest

/**
 * Copies each field unchanged; message ids pass through without filtering or deduplication.
 */
fun mapContentReference(dm: DeleteMessagesRequestDm): DeleteMessagesRequest {
    return DeleteMessagesRequest(
        loginEmail = dm.loginAccountEmailAlias,
        mailboxEmail = dm.mailboxOwnerEmailAlias,
        itemIds = dm.messageIdsAlias
    )
}
