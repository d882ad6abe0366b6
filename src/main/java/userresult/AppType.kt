package userresult

/**
 * The user-photo result that ItemsApi / ChannelRepository.getUser return: ItemsApiClient returns
 * GetPhotoForUser's result, which is mail.response.UserPhoto.
 */
typealias AppType = mail.response.UserPhoto
