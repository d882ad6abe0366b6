package userrequest

/**
 * A request for a user's photo: who asks, whose photo, and which photo (size) id.
 * ChannelRepository.getUser takes it, and mapping.request2.toDsmAttachment copies the three fields
 * into mail.request.GetPhotoForUserRequestModel (also imported there as photo.GetPhotoForUserRequest).
 */
data class UserRequest(
    val requesterEmail: String,
    val userEmail: String,
    val photoId: String,
)
