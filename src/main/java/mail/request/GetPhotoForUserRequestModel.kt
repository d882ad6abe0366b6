/*
 * Holds a requester email, a target user email and a photo id.
 */
package mail.request

data class GetPhotoForUserRequestModel(
    val requesterEmail: String,
    val userEmail: String,
    val photoId: String,
)
