/*
 * Shows the current event (this.event) against the loaded events in one of two modes, with slot,
 * background and event-rect drawing, reset, and all click and touch handling turned off. In
 * MODE_AVAILABILITY, prepareEvents swaps any loaded copy of the current event for this.event and
 * sorts the list by start. In MODE_NEW_EVENT, selectEvent adopts the loaded copy and
 * compareEventOrder ranks it first. prepareEvents also makes the view its own loaded-events
 * listener, so once events arrive, availability at the event's start is computed from every other
 * event. The current event is painted filled in new-event mode and as a dashed highlight outline
 * in availability mode.
 */
package com.jalvidor.calendar.visualscheduler

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import androidx.annotation.VisibleForTesting
import availability.AvailabilityHelper
import availability.AvailabilitySlot
import com.jalvidor.calendar.CalendarController
import com.jalvidor.email.R
import app.calendar.ui.CalendarEvent2
import com.jalvidor.calendar.EventLoader
import java.util.Comparator
import java.util.Date
import java.util.TimeZone

@SuppressLint("ViewConstructor")
class AvailabilityDayView(context: Context,
                          controller: CalendarController,
                          eventLoader: EventLoader,
                          val viewMode: Int): VSDayView(context, controller, eventLoader),
    VSDayView.LocalEventsLoadedListener {

    companion object {
        const val MODE_NEW_EVENT = 0
        const val MODE_AVAILABILITY = 1
    }

    /**
     * Dash and gap are both padding_8dp long; the effect is built once and reused by
     * applyDashedPaint.
     */
    @VisibleForTesting
    val dash: DashPathEffect

    init {
        dash = DashPathEffect(FloatArray(2).also {
            for (i in it.indices)
                it[i] = context.getResources().getDimension(R.dimen.padding_8dp)
        }, 0f)
        // The view is left out of accessibility; it takes no clicks or touches.
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
    }

    override fun prepareEvents(events: MutableList<CalendarEvent2>?): MutableList<CalendarEvent2>? {
        // Set on every call, replacing any listener assigned earlier, so loaded events always
        // reach onLocalEventsLoaded below.
        onLocalEventsLoadedListener = this@AvailabilityDayView
        if (viewMode == MODE_AVAILABILITY) {
            // Any loaded copy is dropped and this.event is appended, so the list holds the current
            // event exactly once, as that instance.
            events?.removeIf { it.id == this.event.id }

            events?.add(this.event)

            // Sorted only when there is something to order. Example: [A at 10:00] plus the current
            // event at 9:00 becomes [current, A].
            if ((events != null) && (events.size > 1))
                events.sortWith(EventStartComparator())
        }

        return events
    }

    override fun compareEventOrder(event: CalendarEvent2): Int
        = when {
            // Returning -1 ranks the current event ahead of all others in new-event mode; every
            // other case defers to the base order.
            viewMode == MODE_NEW_EVENT
                    && (event.id == this.event.id) -> -1
            else -> super.compareEventOrder(event)
        }

    /**
     * Only the current event with FREE availability gets the free color; every other event, and
     * the current one in any other state, gets the busy color.
     */
    override fun getEventColor(event: CalendarEvent2): Int
        = when {
            (event.id == this.event.id)
                    && (eventAvailability == Availability.FREE)
                -> context.getColor(R.color.visual_scheduler_new_event_free)
            else -> context.getColor(R.color.visual_scheduler_new_event_busy)
        }

    override fun drawSlot(slot: AvailabilitySlot, canvas: Canvas) {
    }

    override fun onLocalEventsLoaded(events: List<CalendarEvent2>) {
        val start = Date()
        start.setTime(event.startMillis)
        val timeZone = TimeZone.getTimeZone(baseTime.timezone)
        // The current event is removed first so its own entry is not part of the computation; the
        // !! cannot fail here because the input list is non-null.
        setAvailability(AvailabilityHelper.getEventAvailability(start, withoutCurrentEvent(events)!!, false, timeZone))
    }

    /**
     * Returns null only for null input; otherwise a new list of every event whose id differs,
     * leaving the input untouched. Empty input gives an empty list.
     */
    fun withoutCurrentEvent(events: List<CalendarEvent2>?): List<CalendarEvent2>? {
        if (events == null)
            return null

        val cleanedList = mutableListOf<CalendarEvent2>()

        for (event in events) {

            if (event.id != this.event.id)
                cleanedList.add(event)
        }

        return cleanedList
    }

    override fun selectEvent(events: MutableList<CalendarEvent2>?) {
        // Prefer the loaded copy with the current id, and fall back to this.event when none is
        // loaded.
        if (viewMode == MODE_NEW_EVENT) {
            val eventToSelect = events?.firstOrNull {
                it.id == this.event.id

            } ?: this.event

            // From here on, this.event refers to the loaded instance, so later identity-based
            // checks see that object.
            this.event = eventToSelect
        }

        super.selectEvent(events)
    }

    @VisibleForTesting
    fun applyFillPaint(p: Paint) {
        p.style = Paint.Style.FILL_AND_STROKE
        p.alpha = 255
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    override fun applyEventPaint(p: Paint, event: CalendarEvent2) {
        super.applyEventPaint(p, event)
        // Clearing the path effect first means only the dashed branch below can leave a dash on p.
        p.pathEffect = null

        if ((event.id == this.event.id)
            && (viewMode == MODE_NEW_EVENT))
        {
            applyFillPaint(p)

        } else if (event.id == this.event.id
                    && viewMode == MODE_AVAILABILITY)
            applyDashedPaint(p)
    }

    override fun drawBackground(canvas: Canvas) {
    }

    @VisibleForTesting
    fun applyDashedPaint(p: Paint) {
        p.style = Paint.Style.STROKE
        p.pathEffect = dash
        // setColor also sets the alpha, so alpha is forced back to opaque after it.
        p.setColor(highlightColor)
        p.alpha = 255
    }

    override fun drawEventRect(eventRect: Rect, canvas: Canvas) {
    }

    /**
     * This and the other input overrides below return false, so no click, touch or long click is
     * reported as handled.
     */
    override fun performClick(): Boolean
        = false

    override fun onTouchEvent(ev: MotionEvent): Boolean
        = false

    override fun onClick(v: View?) {
    }

    override fun onReset() {
    }

    /**
     * Orders by ascending startMillis; ties compare as 0, and sortWith is stable, so tied events
     * keep their order.
     */
    internal class EventStartComparator: Comparator<CalendarEvent2> {
        override fun compare(a: CalendarEvent2, b: CalendarEvent2): Int
            = compareValues(a.startMillis, b.startMillis)

    }

    override fun onLongClick(v: View?): Boolean
        = false


}
