package mapping.request2

import app.mail.request.MoveMessagesRequest
import mail.request.MoveMessageItemModel
import mail.request.MoveMessagesRequestModel

/**
 * Each item becomes one model pairing its message id with its destination folder, keeping the
 * order.
 */
internal fun MoveMessagesRequest.toMoveMessagesRequest(): MoveMessagesRequestModel {
    return MoveMessagesRequestModel(
        this.loginEmail,
        this.ownerEmail,
        this.itemList.map { MoveMessageItemModel(it.messageIdValue, it.destinationFolderIdValue) }
    )
}
