/*
 * Passes the MeetingRequest2 straight to SitesApi.getMeeting, with no mapping, and returns its
 * result unchanged.
 */
package calendar.ntw

import app.repo.result.BaseRepoResult
import api.SitesApi
import files.FilesRepository
import meetingrequest.MeetingRequest2
import app.calendar.availability.OnlineMeetingInfoRM as MeetingResult

class MeetingRemoteDataSource(private val meetingApi: SitesApi): FilesRepository {

    override suspend fun getMeeting(request: MeetingRequest2): BaseRepoResult<MeetingResult> {
        return meetingApi.getMeeting(request)
    }
}
