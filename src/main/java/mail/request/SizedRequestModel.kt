/*
 * Adds a messageCount to BaseRequestModel, overriding both emails and passing them up.
 */
package mail.request

open class SizedRequestModel(
    override val loginAccountEmail: String,
    override val requestOwnerEmail: String,
    val messageCount: Int
) : BaseRequestModel(loginAccountEmail, requestOwnerEmail)
