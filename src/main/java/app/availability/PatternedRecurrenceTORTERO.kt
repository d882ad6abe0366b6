/*
 * Holds an optional recurrence pattern and range, plus a clearRecurrence flag that defaults to
 * false.
 */
package app.availability

data class PatternedRecurrenceTORTERO(
    val pattern: RecurrencePattern? = null,
    val range: RecurrenceRange? = null,
    val clearRecurrence: Boolean = false
) {
    companion object {
        /**
         * Shared instance whose pattern and range are null and whose clearRecurrence is set to
         * true.
         */
        val CLEAR_RECURRENCE = PatternedRecurrenceTORTERO(
            clearRecurrence = true
        )
    }
}
