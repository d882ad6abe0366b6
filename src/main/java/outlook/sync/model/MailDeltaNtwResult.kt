/*
 * Carries one page of Graph message changes, the next sync token and a more-changes flag.
 */
package outlook.sync.model

import com.microsoft.graph.models.Message as ItemModel

data class MailDeltaNtwResult(
    val messages: List<ItemModel>?,
    val newSyncToken: String?,
    val moreChangesAvailable: Boolean
)
