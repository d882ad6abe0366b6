package app.tortero.request

import java.util.TimeZone

/**
 * Proposed new time for a meeting response.
 */
data class ProposedNewTime(
    val startDateTime: String,
    val endDateTime: String,
    val timeZone: TimeZone
) {
    /**
     * The label carries a TORTERO suffix that the class name lacks.
     */
    override fun toString() = "ProposedNewTimeTORTERO(startDateTime=$startDateTime, endDateTime=$endDateTime, timeZone=$timeZone)"
}
