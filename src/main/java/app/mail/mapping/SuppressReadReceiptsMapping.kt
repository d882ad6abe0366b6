/*
 * Converts a request to suppress read receipts, mapping each item one to one while the login
 * account stays at request level.
 */
package app.mail.mapping

import app.mail.draft.SuppressReadReceiptItemDM
import app.mail.draft.SuppressReadReceiptsRequestDM
import app.mail.request.SuppressReadReceiptItemRM
import app.mail.request.SuppressReadReceiptsRequestRM

/**
 * Each item keeps its own mailbox owner email alongside its server id and internet message id, so
 * the items in one request need not share a mailbox.
 */
private fun mapReadReceiptRecipient(dm: SuppressReadReceiptItemDM): SuppressReadReceiptItemRM {
    return SuppressReadReceiptItemRM(
        serverId = dm.serverId,
        internetMessageId = dm.internetMessageId,
        mailboxOwnerEmail = dm.mailboxOwnerEmail
    )
}

fun mapSuppressReadReceipts(dm: SuppressReadReceiptsRequestDM): SuppressReadReceiptsRequestRM {
    return SuppressReadReceiptsRequestRM(
        loginAccountEmail = dm.loginAccountEmail,
        items = dm.items.map { mapReadReceiptRecipient(it) }
    )
}
