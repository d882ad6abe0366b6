/*
 * Pairs a list of MessageDSM values with a string-to-int map of failed items.
 */
package outlook.sync.model

data class MessageListDSM(
    val messages: List<MessageDSM>,
    val failedItems: Map<String, Int>
)
