/*
 * Posts under me() only, so no account selection takes place. The MeetingRequest2 is converted to
 * the SDK body before the post, and the created item becomes the returned meeting info.
 */
package msgraph.requests

import app.mapping.response.mapOnlineMeetingInfo
import app.repo.result.BaseRepoResult
import app.repo.result.SuccessRepoResult
import app.repo.result.UnknownRepoError
import com.microsoft.graph.serviceclient.GraphServiceClient
import logging.Logger2
import mapping.request2.toCalendarItem
import app.calendar.availability.OnlineMeetingInfoRM as MeetingInfo
import meetingrequest.MeetingRequest2
import msgraph.request.MSGraphSDKBaseRequest
import java.net.SocketTimeoutException

/**
 * Creates an online meeting (me().onlineMeetings().post) and maps the created item with mapOnlineMeetingInfo.
 */
class NewMeeting(log: Logger2) : MSGraphSDKBaseRequest<MeetingRequest2, MeetingInfo>(log) {

    override val requestName = "NewMeeting"

    override suspend fun invokeSdk(
        graphClient: GraphServiceClient,
        requestModel: MeetingRequest2
    ): BaseRepoResult<MeetingInfo> {
        val baseRepoResult = UnknownRepoError<MeetingInfo>()
        // A null reply from post is turned into a SocketTimeoutException, so a missing reply
        // leaves invokeSdk as a thrown timeout and not as a returned error result.
        val creationResult = graphClient.me()
            .onlineMeetings()
            .post(requestModel.toCalendarItem())
            ?: throw SocketTimeoutException()

        return SuccessRepoResult(
            creationResult.mapOnlineMeetingInfo()
        )

    }

}
