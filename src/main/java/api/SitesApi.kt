package api

import app.repo.result.BaseRepoResult
import meetingrequest.MeetingRequest2
import app.calendar.availability.OnlineMeetingInfoRM as MeetingResult

/**
 * The Graph online-meeting API that calendar.ntw.MeetingRemoteDataSource calls (no class of the
 * tree implements it yet).
 */
interface SitesApi {

    suspend fun getMeeting(request: MeetingRequest2): BaseRepoResult<MeetingResult>
}
