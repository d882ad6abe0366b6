package app.availability

import java.util.Date

data class DeletedOccurrenceData(val originalStart: Date) {
    /**
     * Prints a TORTERO-suffixed label rather than the class name.
     */
    override fun toString(): String {
        return "DeletedOccurrenceDataTORTERO(originalStart=$originalStart)"
    }
}
