package files

import app.repo.result.BaseRepoResult
import meetingrequest.MeetingRequest2
import app.calendar.availability.OnlineMeetingInfoRM as MeetingResult

/**
 * The online-meeting data source (RepositoryModule.provideFilesRepository) that
 * calendar.ntw.MeetingRemoteDataSource implements over the SitesApi.
 */
interface FilesRepository {

    suspend fun getMeeting(request: MeetingRequest2): BaseRepoResult<MeetingResult>
}
