/*
 * Failed creation outcome pairing the failure reason with the requested meeting type.
 */
package app.meeting

import com.jalvidor.onlinemeeting.MeetingCreationFailureReason

data class MeetingCreationFail(val reason: MeetingCreationFailureReason, override val meetingType: Int) :
    MeetingCreationResult(meetingType)
