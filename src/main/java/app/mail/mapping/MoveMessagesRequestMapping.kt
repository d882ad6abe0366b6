package app.mail.mapping

import app.mail.draft.MoveMessagesRequestDM
import app.mail.request.MoveMessageItem
import app.mail.request.MoveMessagesRequest

/**
 * Builds one move item per input entry and keeps their order; an empty list yields a request with
 * no items.
 */
fun mapMoveMessagesRequest(dm: MoveMessagesRequestDM): MoveMessagesRequest {
    return MoveMessagesRequest(
        loginEmail = dm.loginEmail,
        destinationEmail = dm.mailboxEmail,
        moveItems = dm.itemsList.map { item ->
            MoveMessageItem(
                itemId = item.messageKey,
                targetFolderValue = item.destinationFolder
            )
        }
    )
}
