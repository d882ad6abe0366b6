package mapping.request

import app.mail.draft.SuppressReadReceiptItemDM
import app.routing.PendingSuppressionRecord

/**
 * Copies source name, message id and folder name field by field.
 */
fun PendingSuppressionRecord.toSummary(): SuppressReadReceiptItemDM =
    SuppressReadReceiptItemDM(
        sourceName = this.sourceName,
        messageId = this.messageId,
        folderName = this.folderName
    )
