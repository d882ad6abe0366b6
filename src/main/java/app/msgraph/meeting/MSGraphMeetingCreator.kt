package app.msgraph.meeting

import app.mapping.toResult
import app.meeting.MeetingCreationResult
import app.meeting.MeetingCreator
import app.meeting.OnlineMeetingCreationDetails
import app.repo.mapping.toError
import app.repo.result.RepoResult
import app.repo.result.SuccessRepoResult
import files.FilesRepository
import meeting.model.JoinLink
import meetingrequest.MeetingRequest2
import results.EmptyResult
import results.Result2
import results.Success
import javax.inject.Inject

/**
 * The Graph (Teams) online-meeting creator that the Graph component hands out (AppGraph's
 * onlineMeetingCreator): the editor's meeting details go to the online-meeting data source as they
 * are (RepositoryModule.provideFilesRepository: me/onlineMeetings), and the created meeting comes
 * back as its join link (app.mapping's MeetingFailureMapper turns that into the creation result).
 * The data source keeps the meeting's join URL and toll number, not its join-information body, so
 * the meeting's text is the join URL, followed by the toll number when there is one. A created
 * meeting without a join URL counts as a failure (there is nothing to join).
 */
class MSGraphMeetingCreator @Inject constructor(
    private val dataSource: FilesRepository,
) : MeetingCreator {

    override suspend fun createMeeting(meetingDetails: OnlineMeetingCreationDetails): MeetingCreationResult {
        val request = MeetingRequest2(
            meetingDetails.organizerEmailAddress,
            meetingDetails.meetingSubject,
            meetingDetails.startTime,
            meetingDetails.endTime,
            meetingDetails.timezoneId,
            meetingDetails.attendeeEmails,
            meetingDetails.isRecurring,
        )
        val joinLink: Result2<JoinLink> = when (val created = dataSource.getMeeting(request)) {
            is SuccessRepoResult -> {
                val url = created.result.joinUrl
                if (url.isNullOrBlank()) {
                    EmptyResult
                } else {
                    val tollNumber = created.result.tollNumber
                    Success(JoinLink(if (tollNumber.isNullOrBlank()) url else "$url\n$tollNumber", url))
                }
            }
            is RepoResult -> toError(created)
        }
        return joinLink.toResult()
    }
}
