/*
 * Wraps one cancelled-occurrence string, readable only through fetchValue.
 */
package app.calendar.availability

data class CancelledOccurrenceRM(
    private val value: String
) {

    fun fetchValue() : String {
        return value
    }
}
