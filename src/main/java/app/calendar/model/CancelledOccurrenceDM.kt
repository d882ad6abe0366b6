/*
 * Wraps a single string value for one cancelled occurrence.
 */
package app.calendar.model

data class CancelledOccurrenceDM(
    val value: String
)
