/*
 * Binds the Teams-specific switch, description, show-more button, loading bar and rows from the
 * parent layout into the shared OnlineMeetingView base, after super.attach has run.
 * supportsOnlineMeeting decides whether the Teams option applies to an event, and
 * requestMeetingCreation passes creation to the event details provider's meeting creator. The key
 * prefix "teams_" keeps its fragment tag apart from other providers.
 */
package com.jalvidor.onlinemeeting.view

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.common.meetings.MeetingDetailsFragment
import com.jalvidor.email.R
import com.jalvidor.events.details.EventDetailsProvider
import com.jalvidor.injection.ObjectGraphController
import com.jalvidor.unified.providers.MailAppProvider
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * View that allows for creation and showing Teams Online meetings
 */
class TeamsOnlineMeetingView(childViewListener: OnlineMeetingView.ChildViewListener) : OnlineMeetingView(childViewListener){

    /**
     * Title of the online meeting provider
     */
    override fun getAccountKey(): String = parentActivity.getString(R.string.teams_title)

    /**
     * Joins the "teams_" prefix from getKeyPrefix with the shared fragment tag, so the Teams
     * details fragment is tagged differently from the Zoom one, which uses "zoom_".
     */
    override fun getFragmentTag(): String = "${keyPrefix}${MeetingDetailsFragment.FRAGMENT_TAG}"

    override fun attach(activity: FragmentActivity, parentView: View, provider: EventDetailsProvider) {
        super.attach(activity, parentView, provider)

        val toggleSwitch = parentView.findViewById<SwitchMaterial>(R.id.event_teams_switch)
        setToggleSwitch(toggleSwitch)

        setBodyTextView(parentView.findViewById(R.id.teams_meeting_desc))
        setShowMoreButton(parentView.findViewById(R.id.teams_show_more))
        setLoadingWheel(parentView.findViewById((R.id.teams_loading_bar)))
        setMeetingBodyRow(parentView.findViewById(R.id.teams_meeting_info_row))
        setSwitchRow(parentView.findViewById(R.id.event_teams_row))

    }

    /**
     * A missing mail account does not block Teams, while missing Teams account settings do.
     */
    override fun supportsOnlineMeeting(model: CalendarEventModel): Boolean {
        val mailAccount = MailAppProvider.findAccount(model.ownerAccount)
        val appComponent = ObjectGraphController.getObjectGraph()
        val syncSettings = appComponent.mdmConfig.getTeamsAccountSettings(model.ownerAccount)


        // All four checks must pass: the feature flag, the event's eligibility, account support
        // (or no mail account found) and isTeamsAllowed on non-null settings.
        return appComponent.featureManager.isFeatureEnabled("enable_teams_online_meetings") &&
                model.isTeamsEligible() &&
                (mailAccount == null || mailAccount.supportsTeams()) &&
                (syncSettings?.isTeamsAllowed() ?: false)
    }


    override fun requestMeetingCreation() {
        eventDetailsProvider.getMeetingCreator().createTeamsMeeting()
    }

    override fun getMeetingType() = 4

    override fun getKeyPrefix() = "teams_"

    override fun getProviderId(): Int = 1


}
