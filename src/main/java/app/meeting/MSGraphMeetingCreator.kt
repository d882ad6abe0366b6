package app.meeting

import app.mapping.toResult
import app.repo.mapping.toError
import app.repo.result.RepoResult
import app.repo.result.SuccessRepoResult
import files.FilesRepository
import meeting.model.JoinLink
import meetingrequest.MeetingRequest2
import results.ErrorResult
import results.Result2
import results.Success

/**
 * Creates a Microsoft Teams meeting through Graph (me/onlineMeetings, the Graph component's
 * meeting data source) for the event being edited. The data source keeps only the created
 * meeting's join URL and audio-conferencing toll number, so the join text handed to the event body
 * is made of those: the join URL, then the toll number when there is one. A created meeting without
 * a join URL counts as failed.
 */
class MSGraphMeetingCreator(private val meetingNWDataSource: FilesRepository) : MeetingCreator {

    override suspend fun createMeeting(meetingDetails: OnlineMeetingCreationDetails): MeetingCreationResult {
        val request = with(meetingDetails) {
            MeetingRequest2(organizerEmailAddress, meetingSubject, startTime, endTime, timezoneId,
                attendeeEmails, isRecurring)
        }
        val result: Result2<JoinLink> = when (val created = meetingNWDataSource.getMeeting(request)) {
            is SuccessRepoResult -> {
                val joinUrl = created.result.joinUrl
                if (joinUrl.isNullOrBlank()) {
                    ErrorResult(NO_JOIN_URL)
                } else {
                    Success(JoinLink(listOfNotNull(joinUrl, created.result.tollNumber).joinToString("\n"), joinUrl))
                }
            }
            is RepoResult -> toError(created)
        }
        return result.toResult()
    }

    private companion object {
        const val NO_JOIN_URL = "The created meeting has no join URL"
    }
}
