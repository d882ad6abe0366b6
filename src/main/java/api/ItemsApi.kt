package api

import app.repo.result.BaseRepoResult
import mail.response.UserPhoto as AppType
import mail.request.GetPhotoForUserRequestModel

/**
 * The Graph user API that calendar.ntw.UserRemoteDataSource calls (no class of the tree implements
 * it yet).
 */
interface ItemsApi {

    suspend fun getUser(request: GetPhotoForUserRequestModel): BaseRepoResult<AppType>
}
