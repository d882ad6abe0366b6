/*
 * Builds the move request with one move item per input item, in the same order, each pairing a
 * message id with its destination folder; an empty item list yields an empty list.
 */
package app.mail.mapping

import app.mail.draft.MoveMessagesRequestDM
import app.mail.request.MoveMessageItemRM as MoveMessageItem
import app.mail.request.MoveMessagesRequestRM as MoveMessagesRequest

fun mapMoveMessagesRequest(dm: MoveMessagesRequestDM): MoveMessagesRequest {
    return MoveMessagesRequest(
        loginAccountEmail = dm.loginAccountEmail,
        mailboxOwnerEmail = dm.mailboxOwnerEmail,
        items = dm.items.map { item ->
            MoveMessageItem(
                messageId = item.messageId,
                destinationFolderId = item.destinationFolderId
            )
        }
    )
}
