package msgraph.mapping.readreceipts

import app.mail.model.MailboxItem
import app.mail.receipt.SuppressReadReceiptsResult

/**
 * Item for item, in the answer's order; a successful item is a suppressed one.
 */
fun toMailboxItem(result: SuppressReadReceiptsResult): MailboxItem =
    MailboxItem(result.items.map { MailboxItem.Item(serverId = it.serverId, suppressed = it.success) })
