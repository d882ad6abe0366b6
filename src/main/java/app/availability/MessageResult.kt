/*
 * Wraps a message fetch as either a list of messages on success or a reason string on failure.
 */
package app.availability

sealed class MessageResult{
    data class Success(val messages: List<MessageModel>) : MessageResult() {
        override fun toString(): String {
            return "Success(messages=$messages)"
        }
    }
    data class Error(val reason: String) : MessageResult() {
        override fun toString(): String {
            return "Error(reason=$reason)"
        }
    }
}
