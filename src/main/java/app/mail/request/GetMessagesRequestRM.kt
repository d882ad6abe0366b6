/*
 * Holds the login account, the mailbox owner and the ids of the messages to fetch, compared by
 * value.
 */
package app.mail.request

data class GetMessagesRequestRM(
    val loginAccountEmail: String,
    val mailboxOwnerEmail: String,
    val messageIds: List<String>
)
