/*
 * Open base holding a login account email and request owner email, which subclasses override.
 */
package mail.request

open class BaseRequestModel(
    open val loginAccountEmail: String,
    open val requestOwnerEmail: String
)
