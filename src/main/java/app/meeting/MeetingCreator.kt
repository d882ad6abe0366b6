package app.meeting

/**
 * Creates an online meeting (Microsoft Teams, Zoom) for an event that is being edited; the
 * calendar picks the creator of the meeting type through [MeetingProviderSelector].
 */
interface MeetingCreator {

    /**
     * Creates the meeting on the provider's service; the result carries the join details, or the
     * reason of the failure.
     */
    suspend fun createMeeting(meetingDetails: OnlineMeetingCreationDetails): MeetingCreationResult
}
