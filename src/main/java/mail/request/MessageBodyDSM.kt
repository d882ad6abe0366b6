/*
 * Pairs body text with an isHtml flag; both are required.
 */
package mail.request

data class MessageBodyDSM(
    val content: String,
    val isHtml: Boolean
)
