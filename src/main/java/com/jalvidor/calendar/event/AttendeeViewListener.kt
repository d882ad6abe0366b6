package com.jalvidor.calendar.event

import android.view.View

/**
 * What an attendee view ([AttendeeViewController]) asks of the screen that holds it: the row that
 * adds attendees and the row to show while there are none (null when the screen has none).
 */
interface AttendeeViewListener {

    fun getAddRow(): View?

    fun getEmptyRow(): View?
}
