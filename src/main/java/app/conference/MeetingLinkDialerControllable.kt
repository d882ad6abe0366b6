package app.conference

/**
 * A host of [MeetingLinkDialerFragment]: it hands the fragment the controller that dials the
 * meetings' links.
 */
interface MeetingLinkDialerControllable {
    val meetingLinkDialerController: MeetingLinkDialerController
}
