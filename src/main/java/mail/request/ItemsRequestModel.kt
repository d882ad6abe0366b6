/*
 * Packs messages and their original ids into a sized request whose size is the message count; a
 * null owner email falls back to the login email.
 */
package mail.request

import com.microsoft.graph.models.Message as ItemModel

class ItemsRequestModel(
   loginAccountEmail: String,
   requestOwnerEmail: String?,
   val items: List<ItemModel>,
   val originalIds: List<String>
) : SizedRequestModel(loginAccountEmail, requestOwnerEmail ?: loginAccountEmail, items.size)
