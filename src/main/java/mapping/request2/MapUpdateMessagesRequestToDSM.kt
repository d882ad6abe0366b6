/*
 * Converts message update requests into Graph Message objects that carry only the requested read
 * and flag changes, then wraps them with the account emails in UpdateMessagesRequestModel.
 */
package mapping.request2

import app.mail.request.UpdateMessageItemRM
import app.mail.request.UpdateMessagesRequestRM
import com.microsoft.graph.models.FollowupFlagStatus
import mail.request.UpdateMessagesRequestModel
import com.microsoft.graph.models.FollowupFlag
import com.microsoft.graph.models.Message as ItemModel
import graphutils.toUrlSafeBase64

fun UpdateMessageItemRM.toDsmMessage(): ItemModel {
  val obj = ItemModel()

  obj.id = messageId.toUrlSafeBase64()

  isRead?.let {
    obj.isRead = it
  }

  // A null flag leaves Message.flag unset. True sets Flagged, and false sets NotFlagged.
  flag?.let {
    val followupFlag = FollowupFlag()
    followupFlag.flagStatus = if (it) {
      FollowupFlagStatus.Flagged
    } else {
      FollowupFlagStatus.NotFlagged
    }
    obj.flag = followupFlag
  }

  return obj
}

/**
 * originalIds keeps each item's messageId before toUrlSafeBase64 is applied, in the same order as
 * items, so index i refers to the same message in both lists.
 */
fun UpdateMessagesRequestRM.toDsmMessages(): UpdateMessagesRequestModel {
  return UpdateMessagesRequestModel(
      loginAccountEmail = loginAccountEmail,
      requestOwnerEmail = mailboxOwnerEmail,
      items = items.map { it.toDsmMessage() },
      originalIds = items.map { it.messageId }
  )
}
