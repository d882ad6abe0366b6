/*
 * Asks for one message by id; selectFields defaults to null, and both emails also pass to
 * BaseRequestModel.
 */
package mail.request

data class GetMessageRequestModel(
    override val loginAccountEmail: String,
    override val requestOwnerEmail: String,
    val messageId: String,
    val selectFields: List<String>? = null
) : BaseRequestModel(loginAccountEmail, requestOwnerEmail)
