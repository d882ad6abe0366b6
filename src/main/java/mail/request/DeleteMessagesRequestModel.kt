/*
 * Bundles the message IDs to delete, passing their count to the SizedRequestModel constructor.
 */
package mail.request

data class DeleteMessagesRequestModel(
    override val loginAccountEmail:String,
    override val requestOwnerEmail:String,
    val messageIds:List<String>
):SizedRequestModel(loginAccountEmail,requestOwnerEmail,messageIds.size)
