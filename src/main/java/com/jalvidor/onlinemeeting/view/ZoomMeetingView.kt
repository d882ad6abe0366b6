/*
 * Zoom variant of OnlineMeetingView that mirrors the Teams one with its own prefix, type and flag
 * values, title, widget ids and editor toggle callback. It differs mainly in its availability
 * rule, which reads a flag from the account's server config.
 */
package com.jalvidor.onlinemeeting.view

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.di4.AppComponent
import app.recurrence.AlertDialogFragment
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.email.R
import meeting.ui.EventDetailsProvider

class ZoomMeetingView(childViewListener: OnlineMeetingView.ChildViewListener) : OnlineMeetingView(childViewListener) {

    override fun getKeyPrefix(): String {
        return "zoom_"
    }

    override fun getMeetingType(): Int {
        return 2
    }

    override fun onMeetingToggled() {
        eventDetailsProvider.getEditor().onZoomMeetingToggled()
    }

    override fun getTitle(): String {
        return activity.getString(R.string.edit_event_zoom_meeting_label)
    }

    override fun getProviderFlag(): Int {
        return 2
    }

    override fun initialize(
        activity: FragmentActivity,
        parentView: View,
        eventDetailsProvider: EventDetailsProvider
    ) {
        // Base setup runs first; then the widget fields are bound to the Zoom ids in parentView.
        super.initialize(activity, parentView, eventDetailsProvider)

        meetingSwitch = parentView.findViewById(R.id.event_zoom_switch)
        meetingDescription = parentView.findViewById(R.id.zoom_meeting_desc)
        showMoreButton = parentView.findViewById(R.id.zoom_show_more)
        loadingBar = parentView.findViewById(R.id.zoom_loading_bar)
        meetingInfoRow = parentView.findViewById(R.id.zoom_meeting_info_row)
        meetingRow = parentView.findViewById(R.id.event_zoom_row)
    }

    override fun isAvailable(model: CalendarEventModel): Boolean {
        // A null account name, a missing server config or a null flag all become false through the
        // trailing elvis operator.
        val compressionEnabled =
            if (model.accountName != null) {
                AppComponent.getComponent().mdmConfig().getServerConfig(model.accountName)?.isCompressionEnabled
            } else {
                null
            }
                ?: false

        // Both the model's permission and the server flag must be true; for example, an allowed
        // model with no server config gives false.
        return  model.zoomMeetingAllowed && compressionEnabled
    }

    override fun getDialogTag(): String {
        // The "zoom_" prefix keeps this tag apart from the Teams dialog's tag.
        return getKeyPrefix() + AlertDialogFragment.fragmentTag
    }
}
