/*
 * Pairs a message's sender with its email body, both held as non-null strings.
 */
package app.email.download

/**
 * Being a data class, two instances are equal when both fields match.
 */
data class ConversationMessageData(
    val sender: String,
    val rawEmailBody: String,
)
