/*
 * Wraps each cancelled occurrence's fetchValue() result in a CancelledOccurrenceDM, for one item
 * or a whole list, keeping the list order.
 */
package app.calendar.mapping

import app.calendar.availability.CancelledOccurrenceRM
import app.calendar.model.CancelledOccurrenceDM

fun CancelledOccurrenceRM.mapCancelledOccurrence() = CancelledOccurrenceDM(
    fetchValue()
)

fun List<CancelledOccurrenceRM>.mapCancelledOccurrences() = map {
    it.mapCancelledOccurrence()
}
