package app.mail.draft

/**
 * The read-state and flag changes to make on messages of one mailbox: the domain form of
 * app.mail.request.UpdateMessagesRequestRM, field for field, as the other request DMs here mirror
 * their RMs. Built by mapping.request.toUpdateMessages; run by ListMailboxesUseCase.
 */
data class ListMailboxesRequest(
    val loginAccountEmail: String,
    val mailboxOwnerEmail: String,
    val items: List<MailboxRecipient>,
)
