/*
 * Colors loaded copies of the current event by the availability worked out from the loaded events.
 * prepareEvents gives the copy display mode 1 and recomputes localAvailability at the event's
 * start. getEventColor then checks the copy's minute range against those slots, and
 * applyEventPaint fills the copy opaquely. The this.event instance itself is left to the base
 * behavior.
 */
package com.jalvidor.calendar.visualscheduler

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import androidx.annotation.VisibleForTesting
import availability.AvailabilityHelper
import availability.AvailabilitySlot
import com.jalvidor.calendar.CalendarController
import app.calendar.ui.CalendarEvent2
import com.jalvidor.calendar.EventLoader
import app.extensions.findFirst
import java.util.Date
import java.util.TimeZone

@SuppressLint("ViewConstructor")
class VSProposeDayView(context: Context,
                       controller: CalendarController,
                       eventLoader: EventLoader): VSDayView(context, controller, eventLoader) {

    /**
     * Starts empty, so before the first prepareEvents call the range check sees no slots.
     */
    var localAvailability = emptyList<AvailabilitySlot>()

    override fun prepareEvents(events: MutableList<CalendarEvent2>?): MutableList<CalendarEvent2>? {
        events.findFirst {
            it.id == this.event.id

        }?.setDisplayMode(1)

        events?.let {
            val start = Date()
            start.setTime(event.startMillis)
            val timeZone = TimeZone.getTimeZone(baseTime.timezone)
            // Unlike AvailabilityDayView, the list passed here still includes the loaded copy of
            // the current event.
            localAvailability = AvailabilityHelper.getEventAvailability(start, events, false, timeZone)
        }

        return events
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    override fun getEventColor(event: CalendarEvent2): Int
        = when {
            isDuplicateOfCurrent(event) -> {
                // A BUSY result gives the busy color; any other result gives the free color.
                when (AvailabilityHelper.getAvailabilityInRange(event.startMinute, event.endMinute, localAvailability)) {
                    Availability.BUSY -> colorBusy
                    else -> colorFree
                }
            }
            else -> super.getEventColor(event)
        }

    /**
     * True for a loaded copy that has the current id but is not the this.event instance itself.
     * The !== check tells the two apart.
     */
    @VisibleForTesting
    fun isDuplicateOfCurrent(event: CalendarEvent2): Boolean
        = (event.id == this.event.id)
            && (event !== this.event)

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    override fun applyEventPaint(p: Paint, event: CalendarEvent2) {
        super.applyEventPaint(p, event)

        if (isDuplicateOfCurrent(event)) {
            p.style = Paint.Style.FILL_AND_STROKE
            p.alpha = 255
        }
    }

}
