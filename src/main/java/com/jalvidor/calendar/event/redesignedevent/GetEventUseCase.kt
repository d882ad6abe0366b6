/*
 * Loads the event on the IO dispatcher and enriches a Success before returning it. A code-0
 * Success gets the calendar color cache. Every Success gets canEndEarly, worked out from its id,
 * start and end. Any other result is returned untouched.
 */
package com.jalvidor.calendar.event.redesignedevent

import android.app.Application
import app.calendar.edit.CalendarColorsRepository
import app.calendar.edit.EndEarlyPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetEventUseCase
    (
    private val application: Application,
    private val eventRepository: EventRepository,
    private val calendarsColorsRepository: CalendarColorsRepository,
    private val endEarlyEventHelper: EndEarlyPreferences
) {

    // withContext moves the repository and preference reads off the caller's thread, and the
    // block's last expression becomes the result.
    suspend operator fun invoke(): EventResult<Any?> = withContext(Dispatchers.IO) {
        val eventResult = eventRepository.loadEvent(application)

        if (eventResult is EventResult.Success) {
            // Colors are attached only when the code is 0, but canEndEarly is set for every
            // Success.
            if (eventResult.code == 0) {
                val colorsCursor = calendarsColorsRepository.getCalendarsColors()
                eventResult.event.eventColorCache = colorsCursor
            }
            with(eventResult.event){
                canEndEarly = endEarlyEventHelper.isEndEarlyApplicable(id, startMillis, endMillis)
            }
        }

        eventResult
    }
}
