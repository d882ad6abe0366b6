package channels

import app.repo.result.BaseRepoResult
import userrequest.UserRequest
import mail.response.UserPhoto as AppType

/**
 * The user data source (RepositoryModule.provideChannelRepository) that
 * calendar.ntw.UserRemoteDataSource implements over the ItemsApi.
 */
interface ChannelRepository {

    suspend fun getUser(request: UserRequest): BaseRepoResult<AppType>
}
