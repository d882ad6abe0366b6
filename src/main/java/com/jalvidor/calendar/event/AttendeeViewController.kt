package com.jalvidor.calendar.event

import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.common.ui.ViewVisualStateDelegate
import com.jalvidor.exchange.adapter.AvailabilityInfo

/**
 * Availability is bound separately from the event because it may arrive later. A null info must be
 * accepted: availability lookups deliver null when the account or event does not qualify and when
 * the fetch fails.
 */
interface AttendeeViewController {
    /**
     * Binds the content of an event to the view.
     *
     * @param event [CalendarEventModel] to bind to the view.
     */
    fun bindEvent(event: CalendarEventModel)

    /**
     * Binds the recipient availability of an  event to the view.
     *
     * @param event the event to associated with this availability info
     * @param info Availability information for the recipients associated with this event.
     */
    fun bindEventAvailability(event: CalendarEventModel, info: AvailabilityInfo?)


    /**
     * Updates the attendee list.
     */
    fun refreshAttendees()

    /**
     * @return the view state delegate for the rows contained on the view
     */
    fun getAttendeeRowStateDelegate(): ViewVisualStateDelegate

    /**
     * Returns the list of attendees represented by the view.
     * @return the list of attendees represented by this view.
     */
    fun getAttendees(): List<CalendarEventModel.Attendee>?

    /**
     * Removes all attendees from the view
     */
    fun clearAttendees()

    /**
     * Registers the [AttendeeViewListener] to receive updates from the view
     */
    fun setAttendeeViewListener(observer: AttendeeViewListener)

    /**
     * Returns whether or not this view is in edit mode or not.
     */
    fun isEditable(): Boolean

    /**
     * @return The availability info for this event.
     */
    fun getAvailabilityInfo(): AvailabilityInfo?
}
