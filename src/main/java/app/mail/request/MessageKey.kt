/*
 * Because this is a plain class, two keys with the same account, owner and message id are not
 * equal.
 */
package app.mail.request

class MessageKey(
    val accountEmail: String,
    val mailOwnerEmail: String,
    val messageId: String
)
