/*
 * Combines a Teams and a Zoom meeting view into one meeting section. Each section call is
 * forwarded to both views, and their answers are merged: the section is visible, loading or has
 * pending changes when either view does. initialize must run before any other method, because it
 * creates both views and sets the lateinit fields every other method reads. The summary text puts
 * Zoom's summary before Teams' and separates them with a blank line in HTML or plain-text form.
 */
package com.jalvidor.onlinemeeting.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentActivity
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.email.R
import meeting.ui.EventDetailsProvider
import meeting.ui.MeetingSection
import meeting.ui.MeetingView

/**
 * [MeetingSection] implementation that is responsible for displaying
 * and managing Teams and Zoom online meeting info
 */
class OnlineMeetingSectionController : MeetingSection, OnlineMeetingView.ChildViewListener {

    /**
     * These four fields are assigned only in initialize; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    @VisibleForTesting
    lateinit var teamsMeetingView: MeetingView
    @VisibleForTesting
    lateinit var zoomMeetingView: MeetingView
    @VisibleForTesting
    lateinit var parentLayout: ViewGroup
    /**
     * Kept from initialize so that getSummaryText can ask its editor whether the description is
     * HTML.
     */
    @VisibleForTesting
    lateinit var eventDetailsProvider: EventDetailsProvider

    override fun isSectionVisible(): Boolean {
        return parentLayout.visibility == View.VISIBLE
    }

    override fun bindEvent(model: CalendarEventModel) {
        teamsMeetingView.bindEvent(model)
        zoomMeetingView.bindEvent(model)
    }

    override fun updateVisibility() {
        // GONE rather than INVISIBLE when neither view shows, so the empty section takes no space;
        // isSectionVisible reads back this value.
        parentLayout.visibility =
            if (teamsMeetingView.isVisible() || zoomMeetingView.isVisible()) View.VISIBLE else View.GONE
    }

    override fun isLoading(): Boolean {
        return teamsMeetingView.isLoading() || zoomMeetingView.isLoading()
    }

    override fun hasPendingChanges(): Boolean {
        return teamsMeetingView.hasPendingChanges() || zoomMeetingView.hasPendingChanges()
    }

    override fun saveState(bundle: Bundle) {
        teamsMeetingView.saveState(bundle)
        zoomMeetingView.saveState(bundle)
    }

    /**
     * Merges both views' states into a fresh Bundle; a key present in both keeps Zoom's value
     * because it is put last.
     */
    override fun getSavedState(): Bundle {
        return Bundle().apply {
            this.putAll(teamsMeetingView.getSavedState())
            this.putAll(zoomMeetingView.getSavedState())
        }
    }

    /**
     * Initializes the teams and zoom meeting sections, including their UI components
     */
    override fun initialize(
        activity: FragmentActivity,
        parentView: View,
        eventDetailsProvider: EventDetailsProvider
    ) {
        // Both views get this controller as their listener and must exist before initMeetingViews,
        // which initializes each with the same activity, view and provider.
        teamsMeetingView = TeamsMeetingView(this)
        zoomMeetingView = ZoomMeetingView(this)

        this.parentLayout = parentView.findViewById(R.id.online_meetings_section)
        this.eventDetailsProvider = eventDetailsProvider

        initMeetingViews(activity, parentView, eventDetailsProvider)
    }

    override fun reset() {
        teamsMeetingView.reset()
        zoomMeetingView.reset()
    }

    fun initMeetingViews(
        activity: FragmentActivity,
        parentView: View,
        eventDetailsProvider: EventDetailsProvider
    ) {
        teamsMeetingView.initialize(activity, parentView, eventDetailsProvider)
        zoomMeetingView.initialize(activity, parentView, eventDetailsProvider)
    }

    /**
     * Returns the summary text of the Zoom and Teams meeting sections
     */
    override fun getSummaryText(): String {
        val zoomSummaryText = zoomMeetingView.getSummaryText()
        val teamsSummaryText = teamsMeetingView.getSummaryText()
        val lineBreak = if (eventDetailsProvider.getEditor().isHtmlDescription()) "<br/><br/>" else "\n\n"


        // Make sure we don't make the summary text start with a garbage line break
        return when {
            // The trim is used only for the emptiness test, and the chosen text is returned
            // untrimmed. Example: Zoom "  " and Teams "Dial in" give "Dial in"; if both are blank,
            // Teams' text is returned as is.
            zoomSummaryText.trim().isEmpty() -> {
                teamsSummaryText
            }
            teamsSummaryText.trim().isEmpty() -> {
                zoomSummaryText
            }
            else -> {
                // Example with a plain-text description: Zoom "Z" and Teams "T" give Z, two
                // newlines, then T.
                zoomSummaryText + lineBreak + teamsSummaryText
            }
        }
    }
}
