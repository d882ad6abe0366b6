/*
 * Converts the UserRequest with toDsmAttachment, calls ItemsApi.getUser and returns that result
 * unchanged, with no failure handling here.
 */
package calendar.ntw

import app.repo.result.BaseRepoResult
import api.ItemsApi
import mapping.request2.toDsmAttachment
import channels.ChannelRepository
import userrequest.UserRequest
import mail.response.UserPhoto as AppType

class UserRemoteDataSource(private val userApi: ItemsApi): ChannelRepository {

    override suspend fun getUser(request: UserRequest): BaseRepoResult<AppType> {
        return userApi.getUser(request.toDsmAttachment())
    }
}
