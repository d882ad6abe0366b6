/*
 * Binds the Zoom-specific switch, description, show-more button, loading bar and rows from the
 * parent layout into the shared OnlineMeetingView base, after super.attach has run.
 * supportsOnlineMeeting offers Zoom only when a feature flag, the event's eligibility, per-account
 * admin permission and a global Zoom configuration all allow it. Meeting creation goes to the
 * event details provider's meeting creator. The key prefix "zoom_" keeps its fragment tag apart
 * from other providers.
 */
package com.jalvidor.onlinemeeting.view

import android.view.View

import androidx.fragment.app.FragmentActivity

import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.common.meetings.MeetingDetailsFragment
import com.jalvidor.email.R
import com.jalvidor.events.details.EventDetailsProvider
import com.jalvidor.injection.ObjectGraphController
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * View that allows for creation and showing Zoom Online meetings
 */
class ZoomOnlineMeetingView(childViewListener: OnlineMeetingView.ChildViewListener) : OnlineMeetingView(childViewListener){

    /**
     * Title of the online meeting provider
     */
    override fun getAccountKey(): String = parentActivity.getString(R.string.edit_event_zoom_meeting_label)

    /**
     * Joins the "zoom_" prefix with the shared fragment tag, giving a tag distinct from the Teams
     * one.
     */
    override fun getFragmentTag(): String = "${keyPrefix}${MeetingDetailsFragment.FRAGMENT_TAG}"

    override fun attach(activity: FragmentActivity, parentView: View, provider: EventDetailsProvider) {
        super.attach(activity, parentView, provider)

        val toggleSwitch = parentView.findViewById<SwitchMaterial>(R.id.event_zoom_switch)
        setToggleSwitch(toggleSwitch)

        setBodyTextView(parentView.findViewById(R.id.zoom_meeting_desc))
        setShowMoreButton(parentView.findViewById(R.id.zoom_show_more))
        setLoadingWheel(parentView.findViewById((R.id.zoom_loading_bar)))
        setMeetingBodyRow(parentView.findViewById(R.id.zoom_meeting_info_row))
        setSwitchRow(parentView.findViewById(R.id.event_zoom_row))


    }

    override fun supportsOnlineMeeting(model: CalendarEventModel): Boolean {
        val appComponent = ObjectGraphController.getObjectGraph()
        val syncManager = appComponent.mdmConfig
        val settings = syncManager.boxerSettings
        // True only when zoomConfiguration is neither null nor empty. An empty configuration
        // disables Zoom even when every other check passes.
        val useZoomSupport = !settings.zoomConfiguration.isNullOrEmpty()

        // A null owner account gives false without reading any settings. A missing Zoom account
        // settings entry also gives false.
        val hasAdminPermission : Boolean = if(model.ownerAccount != null){
            val accountComponent = ObjectGraphController.getObjectGraph()
            val accountSettings = accountComponent.mdmConfig.getZoomAccountSettings(model.ownerAccount)
            accountSettings?.isZoomAllowed() ?: false
        } else {
            false
        }

        // Every condition must hold. For example, with the flag on and the event eligible, the
        // method still returns false when isZoomAllowed is false.
        return appComponent.featureManager.isFeatureEnabled("zoom_support") &&
                model.zoomEligible &&
                hasAdminPermission &&
                useZoomSupport

    }


    /**
     * Creation is delegated to the meeting creator; this view only asks for the meeting.
     */
    override fun requestMeetingCreation() {
        eventDetailsProvider.getMeetingCreator().createZoomMeeting()
    }

    override fun getMeetingType() = 2

    override fun getKeyPrefix() = "zoom_"

    override fun getProviderId(): Int = 2

}
