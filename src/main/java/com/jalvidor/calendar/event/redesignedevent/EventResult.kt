package com.jalvidor.calendar.event.redesignedevent

import com.jalvidor.calendar.CalendarEventModel
import java.io.Serializable

/**
 * Sealed class which encapsulates the result code of an event operation and, on success, the event model.
 */
sealed class EventResult<out T> : Serializable{
    /**
     * Both results are Serializable so they can travel in an Intent or Bundle; a Success
     * serializes only if its event can be serialized too.
     */
    data class Success(val code: Int, val event: CalendarEventModel) : EventResult<CalendarEventModel>()
    data class Error(val code: Int) : EventResult<Int>()

    /**
     * Result code values.
     */
    object Codes{
        const val MINUS_ONE = -1
        const val ZERO = 0
        /**
         * ONE, ONE_ALT and ONE_B are all 1, and ZERO and ZERO_ALT are both 0, so a received code
         * cannot tell these names apart.
         */
        const val ONE = 1
        const val ONE_ALT = 1
        const val ZERO_ALT = 0
        const val ONE_B = 1
        const val TWO = 2
        const val THREE = 3
        const val FOUR = 4
        const val FIVE = 5
        const val SIX = 6

    }

}
