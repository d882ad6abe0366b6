/*
 * Holds a message id; subject, read and flagged state are nullable and default to null.
 */
package app.availability

data class MailMessageTORTERO(
    val id: String,
    val subject: String? = null,
    val isRead: Boolean? = null,
    val isFlagged: Boolean? = null
)
