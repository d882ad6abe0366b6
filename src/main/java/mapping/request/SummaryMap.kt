package mapping.request

import app.mail.draft.SuppressReadReceiptItemDM
import app.routing.PendingSuppressionRecord

/**
 * Copies server id, internet message id and mailbox owner field by field.
 */
fun PendingSuppressionRecord.toSummary(): SuppressReadReceiptItemDM =
    SuppressReadReceiptItemDM(
        serverId = this.serverId,
        internetMessageId = this.internetMessageId,
        mailboxOwnerEmail = this.mailboxOwnerEmail
    )
