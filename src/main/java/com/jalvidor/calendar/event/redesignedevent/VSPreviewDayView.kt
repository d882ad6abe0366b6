package com.jalvidor.calendar.event.redesignedevent

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View

import app.calendar.ui.CalendarEvent2
import com.jalvidor.calendar.EventLoader
import com.jalvidor.calendar.CalendarController
import com.jalvidor.calendar.visualscheduler.VSDayView

class VSPreviewDayView(
    context: Context,
    controller: CalendarController,
    eventLoader: EventLoader
) :
    VSDayView(context, controller, eventLoader) {

    init {
        // This preview is read-only and hidden from accessibility services.
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
    }

    override fun drawNewEventHandles(eventRect: Rect, canvas: Canvas) {
        // Don't draw the drag handle
    }

    override fun onClick(v: View?) {
        // The user can't touch this event
    }

    override fun onLongClick(v: View?): Boolean {
        // Cannot long click on the preview
        return false
    }

    /**
     * Returning false leaves all touches unhandled.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Cannot touch the preview
        return false
    }

    override fun performClick(): Boolean {
        // Cannot click on the preview
        return false
    }

    override fun setNewEvent(event: CalendarEvent2) {
        // The event is set as the displayed event rather than as a new one. postInvalidate() can
        // redraw from any thread.
        super.event = event
        super.setRemeasure(true)

        this.postInvalidate()
    }
}
