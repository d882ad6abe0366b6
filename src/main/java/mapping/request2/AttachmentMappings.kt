/*
 * Copies requester email, user email and photo id from a UserRequest into a
 * GetPhotoForUserRequestModel.
 */
package mapping.request2

import mail.request.GetPhotoForUserRequestModel
import userrequest.UserRequest as GetPhotoForUserRequest

fun GetPhotoForUserRequest.toDsmAttachment() = GetPhotoForUserRequestModel(
        requesterEmail = requesterEmail,
        userEmail = userEmail,
        photoId = photoId,
)
