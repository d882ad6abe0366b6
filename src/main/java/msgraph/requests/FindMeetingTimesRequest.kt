package msgraph.requests

import com.microsoft.graph.models.ActivityDomain
import com.microsoft.graph.models.AttendeeType
import com.microsoft.kiota.PeriodAndDuration
import java.time.Duration
import java.util.LinkedList
import com.microsoft.graph.serviceclient.GraphServiceClient
import msgraph.request.MSGraphSDKBaseRequest
import msgraph.request.preferTimeZone
import mail.request.FindMeetingTimesRequestModel
import logging.Logger2
import app.repo.result.SuccessRepoResult
import app.repo.result.BaseRepoResult
import com.microsoft.graph.models.EmailAddress as EmailAddress2
import com.microsoft.graph.models.TimeSlot
import com.microsoft.graph.models.Attendee
import com.microsoft.graph.models.TimeConstraint
import com.microsoft.graph.models.MeetingTimeSuggestion
import com.microsoft.graph.users.item.findmeetingtimes.FindMeetingTimesPostRequestBody
import graphutils.toDateTimeTimeZone

/**
 * Finds meeting time suggestions based on attendee availability using Microsoft Graph SDK.
 *
 * This request calls the Graph findMeetingTimes endpoint to retrieve suggested meeting times
 * for the specified attendees, all of whom are marked as required.
 */
class FindMeetingTimesRequest(
    log: Logger2,
) : MSGraphSDKBaseRequest<FindMeetingTimesRequestModel, List<MeetingTimeSuggestion>?>(log) {
    override val requestName: String = "FindMeetingTimes"

    override suspend fun invokeSdk(
        graphClient: GraphServiceClient,
        requestModel: FindMeetingTimesRequestModel,
    ): BaseRepoResult<List<MeetingTimeSuggestion>?> {
        val requestBody =
            FindMeetingTimesPostRequestBody()

        // Every attendee is marked Required. Duplicate entries in attendees are sent twice.
        requestBody.attendees =
            LinkedList<Attendee>().apply {
                requestModel.attendees
                    .forEach { attendee ->
                        add(
                            Attendee().apply {
                                type = AttendeeType.Required
                                emailAddress =
                                    EmailAddress2().apply {
                                        name = attendee.name
                                        address = attendee.email
                                    }
                            },
                        )
                    }
            }
        // With false, the organizer's availability counts as well.
        requestBody.isOrganizerOptional = false
        // maxCandidates caps how many suggestions come back.
        requestBody.maxCandidates = requestModel.maxSuggestions
        // meetingDuration is in minutes; for example, 30 gives a duration of PT30M.
        requestBody.meetingDuration = PeriodAndDuration.ofDuration(Duration.ofMinutes(requestModel.meetingDuration.toLong()))
        requestBody.minimumAttendeePercentage = 100.0
        requestBody.returnSuggestionReasons = false
        // A single range from startTime to endTime, both converted with timeZone,
        // is the only entry in timeSlots.
        requestBody.timeConstraint =
            TimeConstraint().apply {
                activityDomain = ActivityDomain.Unknown
                timeSlots =
                    LinkedList<TimeSlot>().apply {
                        add(
                            TimeSlot().apply {
                                start = requestModel.startTime.toDateTimeTimeZone(requestModel.timeZone)
                                end = requestModel.endTime.toDateTimeTimeZone(requestModel.timeZone)
                            },
                        )
                    }
            }

        // This is always called on /me, with the same time zone preference as the range above.
        val response =
            graphClient
                .me()
                .findMeetingTimes()
                .post(requestBody) { config -> config.preferTimeZone(requestModel.timeZone) }

        return when {
            // A non-empty emptySuggestionsReason returns success with null, not an error. An empty suggestion
            // list with no reason is returned unchanged.
            response.emptySuggestionsReason.isNullOrEmpty().not() -> {
                log.info(logTag, "No meeting times found: ${response.emptySuggestionsReason}")
                SuccessRepoResult(null)
            }
            else -> SuccessRepoResult(response.meetingTimeSuggestions)
        }
    }

    companion object {
        const val logTag = "MSGFindMeetTimes"
    }
}
