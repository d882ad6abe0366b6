/*
 * Pairs a start and end Date with one FreeBusyStatus2 value.
 */
package app.availability

import java.util.Date

data class BoxerEventSlot internal constructor(
    val startTime: Date,
    val endTime: Date,
    val freeBusyStatus: FreeBusyStatus2,
)
