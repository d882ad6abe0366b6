/*
 * Holds the same three fields as MessageKey and is also a plain class, so its equality is by
 * identity.
 */
package app.mail.request

class MessageLookup(
    val accountEmail: String,
    val mailOwnerEmail: String,
    val messageId: String
)
