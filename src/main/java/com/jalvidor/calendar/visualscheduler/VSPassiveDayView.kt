/*
 * A VSDayView that draws no event rectangle and ignores touch, drag, fling, zoom, click and
 * long-click callbacks, so the day is shown without interaction. The long-click and performClick
 * overrides return false, so neither is reported as handled. VSDayFragment creates it for ui mode
 * 1.
 */
package com.jalvidor.calendar.visualscheduler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import com.jalvidor.calendar.CalendarController
import com.jalvidor.calendar.EventLoader

class VSPassiveDayView(context: Context,
                       controller: CalendarController,
                       eventLoader: EventLoader): VSDayView(context, controller, eventLoader) {

    override fun drawEventRect(eventRect: Rect, canvas: Canvas) = Unit

    override fun onTouchDown(event: MotionEvent?) = Unit

    override fun onScrollDrag(e1: MotionEvent?, e2: MotionEvent?, dX: Float, dY: Float) = Unit

    override fun onTouchUp(event: MotionEvent?) = Unit

    override fun onFlingVelocity(velocityX: Float) = Unit

    override fun onZoomStart(scaleFactor: Float) = Unit

    override fun onZoomEnd(scaleFactor: Float) = Unit

    override fun onClick(v: View?) = Unit

    override fun onLongClick(v: View?): Boolean
        = false

    override fun performClick(): Boolean
        = false
}
