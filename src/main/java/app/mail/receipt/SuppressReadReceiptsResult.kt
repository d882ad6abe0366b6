package app.mail.receipt

/**
 * The answer to a suppress-read-receipts request (GroupsRepository.suppressReadReceipts): one item
 * per message the service answered for.
 */
data class SuppressReadReceiptsResult(
    val items: List<SuppressReadReceiptItem>,
)

/** Whether the read receipt of the message with [serverId] was suppressed. */
data class SuppressReadReceiptItem(
    val serverId: String,
    val success: Boolean,
)
