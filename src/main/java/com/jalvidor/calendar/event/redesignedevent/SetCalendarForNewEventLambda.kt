/*
 * Runs the callback first, then makes the given calendar record the view model's selected
 * calendar.
 */
package com.jalvidor.calendar.event.redesignedevent

import app.calendar.ui.CalendarRecord

class SetCalendarForNewEventLambda(private val callback: () -> Unit,
                                   private val viewModel: RedesignedEditEventViewModel, private val calendar: CalendarRecord) {
    suspend operator fun invoke(): Unit {

        callback()
        viewModel.selectCalendar(calendar)
    }
}
