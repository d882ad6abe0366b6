/*
 * Holds a message id and passes both account addresses to BaseRequestModel's constructor.
 */
package mail.request

data class GetEventForMessageRequestModel(
    override val loginAccountEmail: String,
    override val requestOwnerEmail: String,
    val messageId: String
) : BaseRequestModel(loginAccountEmail, requestOwnerEmail)
