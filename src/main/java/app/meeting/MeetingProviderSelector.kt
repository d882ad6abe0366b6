package app.meeting

import app.meeting.qualifier.MsTeamsMeeting
import app.meeting.qualifier.ZoomMeeting
import dagger.Lazy

class MeetingProviderSelector
/**
 * Dagger Lazy builds each creator only when its type is first selected, then reuses it.
 */
constructor(@MsTeamsMeeting private val msTeamsMeeting: Lazy<MeetingCreator>, @ZoomMeeting private val zoomMeeting: Lazy<MeetingCreator>) {

    // 1 selects Microsoft Teams, 2 selects Zoom; any other type has no provider
    fun selectProvider(meetingType: Int): MeetingCreator? = when (meetingType) {
        1 -> msTeamsMeeting.get()
        2 -> zoomMeeting.get()
        else -> null
    }
}
