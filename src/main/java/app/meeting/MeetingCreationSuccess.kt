/*
 * Successful creation outcome carrying the meeting details text, meeting URL and meeting type.
 */
package app.meeting

data class MeetingCreationSuccess(val meetingDetails: String, val meetingUrl: String, override val meetingType: Int) :
    MeetingCreationResult(meetingType)
