/*
 * Describes changes to one message, where both isRead and flag are nullable.
 */
package app.mail.request

data class UpdateMessageItemRM(
    val messageId: String,
    val isRead: Boolean?,
    val flag: Boolean? = null
)
