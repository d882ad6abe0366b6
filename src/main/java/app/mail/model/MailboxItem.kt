package app.mail.model

/**
 * The domain form of a suppress-read-receipts answer (FetchMessageUseCase): one item per message
 * the service answered for, with whether its read receipt was suppressed.
 */
data class MailboxItem(
    val items: List<Item>,
) {
    data class Item(
        val serverId: String,
        val suppressed: Boolean,
    )
}
