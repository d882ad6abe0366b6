/*
 * Teams variant of OnlineMeetingView. It supplies its key prefix, type and flag values, title,
 * dialog tag and the editor callback for its toggle, and after the base setup it binds the shared
 * widget fields to the Teams view ids.
 */
package com.jalvidor.onlinemeeting.view

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.di4.AppComponent
import app.recurrence.AlertDialogFragment
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.email.R
import com.jalvidor.unified.providers.MailAppProvider
import meeting.ui.EventDetailsProvider

class TeamsMeetingView(childViewListener: OnlineMeetingView.ChildViewListener) : OnlineMeetingView(childViewListener) {

    override fun getKeyPrefix(): String {
        return "teams_"
    }

    override fun getMeetingType(): Int {
        return 1
    }

    override fun onMeetingToggled() {
        eventDetailsProvider.getEditor().onTeamsMeetingToggled()
    }

    override fun getTitle(): String {
        return activity.getString(R.string.teams_title)
    }

    override fun getProviderFlag(): Int {
        return 4
    }

    override fun initialize(
        activity: FragmentActivity,
        parentView: View,
        eventDetailsProvider: EventDetailsProvider
    ) {
        // Base setup runs first; then the six widget fields are bound from parentView, so those
        // ids must exist in the layout passed in.
        super.initialize(activity, parentView, eventDetailsProvider)

        meetingSwitch = parentView.findViewById(R.id.event_teams_switch)
        meetingDescription = parentView.findViewById(R.id.teams_meeting_desc)
        showMoreButton = parentView.findViewById(R.id.teams_show_more)
        loadingBar = parentView.findViewById(R.id.teams_loading_bar)
        meetingInfoRow = parentView.findViewById(R.id.teams_meeting_info_row)
        meetingRow = parentView.findViewById(R.id.event_teams_row)
    }

    override fun isAvailable(model: CalendarEventModel): Boolean {
        val account = MailAppProvider.getAccountByEmail(model.accountName)
        val serverConfig = AppComponent.getComponent().mdmConfig().getAccountSettings(model.accountName)
        // Null when no account matches the email; the check below treats null as supported, so
        // only an explicit false blocks Teams.
        val supportedSilent = account?.supportsOnlineMeetings()

        // All three must hold: the model allows Teams, the account does not refuse online
        // meetings, and the account settings exist and are compliant; missing settings make Teams
        // unavailable.
        return model.canAddTeamsMeeting() && (supportedSilent != false) && (serverConfig != null && serverConfig.isCompliant)
    }

    override fun getDialogTag(): String {
        // The prefix keeps this tag distinct from the Zoom view's, giving "teams_" followed by the
        // shared fragment tag.
        return getKeyPrefix() + AlertDialogFragment.fragmentTag
    }
}
