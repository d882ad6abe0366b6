/*
 * Builds a MoveMessagesRequestModel, turning each item into a MoveMessageItemModel of message id
 * and destination folder id while keeping the original order.
 */
package mapping.request2

import app.mail.request.MoveMessagesRequestRM as MoveMessagesRequest
import mail.request.MoveMessageItemModel
import mail.request.MoveMessagesRequestModel

internal fun MoveMessagesRequest.toMoveMessagesRequest(): MoveMessagesRequestModel {
    return MoveMessagesRequestModel(
        this.loginAccountEmail,
        this.mailboxOwnerEmail,
        this.items.map { MoveMessageItemModel(it.messageId, it.destinationFolderId) }
    )
}
