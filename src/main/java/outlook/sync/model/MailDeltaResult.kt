package outlook.sync.model

import com.microsoft.graph.models.Message

/**
 * One page of a mail delta sync: the changed messages (null when the page carried none), the link
 * the next sync resumes from (the delta link when the page ends the round, otherwise the next
 * link), and whether the page ended the round. More changes remain while it did not.
 */
data class MailDeltaResult(
    val messageList: List<Message>?,
    val syncToken: String?,
    val isRoundComplete: Boolean
) {
    fun hasMoreChanges(): Boolean = !isRoundComplete
}
