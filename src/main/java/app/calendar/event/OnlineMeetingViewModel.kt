/*
 * Creates an online meeting by picking a provider for the requested meeting type and returning its
 * result, turning a missing provider or a null result into a failure with an unknown-error reason.
 */
package app.calendar.event

import app.di4.AppComponent
import logging.Logger
import app.meeting.MeetingCreationFail
import app.meeting.MeetingCreationResult
import app.meeting.OnlineMeetingCreationDetails
import com.jalvidor.onlinemeeting.MeetingCreationFailureReason

class OnlineMeetingViewModel {
    private val logTag = "OnlineMeetingViewModel"

    suspend fun createMeeting(meetingDetails: OnlineMeetingCreationDetails): MeetingCreationResult {
        Logger.info(logTag, "Create new meeting for type ${meetingDetails.meetingType}")

        val meetingCreator = AppComponent.get().meetingProviderSelector.selectProvider(meetingDetails.meetingType)
        val creationResult = meetingCreator?.createMeeting(meetingDetails)

        // A null provider and a null result from it both end in the else branch, so callers always
        // get a result object.
        return if (creationResult != null) {
            creationResult
        } else {
            Logger.warn(logTag, "Error creating new meeting: ${meetingDetails.meetingType}")
            MeetingCreationFail(MeetingCreationFailureReason.UNKNOWN_ERROR, meetingDetails.meetingType)
        }
    }
}
