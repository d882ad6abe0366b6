/*
 * Passes dial-in requests to a pluggable UiController and records an analytics event each time the
 * dialer is shown. When no controller is set, both onDialIn and hideDialer only log a warning.
 */
package app.conference

import android.content.Context
import analytics.AnalyticsEvent
import app.di4.AppComponent
import logging.Logger
import com.jalvidor.conference.Meeting

public class MeetingLinkDialerController {
    interface UiController {
        public fun show(meeting: Meeting)

        public fun hide()
    }

    public var uiController: UiController? = null

    fun onDialIn(context: Context, meeting: Meeting) {
        uiController?.let {
            it.show(meeting)
            // Tracking runs only after show, so nothing is recorded when no controller is set.
            trackDialIn(context, meeting)
        } ?: Logger.warn(DialerControllerLog.getTag(), "No UiController set for the MeetingLinkDialerController")
    }

    fun hideDialer() {
        uiController?.hide() ?: Logger.warn(DialerControllerLog.getTag(), "No UiController set for the MeetingLinkDialerController")
    }

    private fun trackDialIn(context: Context, meeting: Meeting) {
        // Types without a name skip tracking. "Custom Regex Used" is true only when the policy
        // holds a non-empty entry under that type name.
        val meetingType = MeetingTypes.getName(context, meeting.type)
        if (meetingType != null) {
            AnalyticsEvent.Builder("UserFlow").apply {
                setAction("Dial In Meeting Button Clicked")
                addProperty("Meeting Type", meetingType)
                addProperty("Custom Regex Used",
                        (AppComponent.get().policyProvider().policy.meetingUrls.get(meetingType)?.isNotEmpty() ?: false))
            }.let { builder ->
                AppComponent.get().analyticsTracker.track(builder.build())
            }
        }
    }

}
