/*
 * Requests updates to several Graph messages, with originalIds alongside them; the parent receives
 * the count of items as its size, not the count of originalIds.
 */
package mail.request

import com.microsoft.graph.models.Message as ItemModel

data class UpdateMessagesRequestModel(
        override val loginAccountEmail: String,
        override val requestOwnerEmail: String,
        val items: List<ItemModel>,
        val originalIds: List<String>
) : SizedRequestModel(loginAccountEmail, requestOwnerEmail, items.size)
