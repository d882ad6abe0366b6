/*
 * Pairs start and end date-times, kept as unparsed strings, with a TimeZone.
 */
package mail.request

import java.util.TimeZone

data class ProposedNewTimeModel(
    val startDateTime: String,
    val endDateTime: String,
    val timeZone: TimeZone
)
