/*
 * Copies a proposed new time's start, end and time zone into a ProposedNewTimeRequestRM,
 * positionally.
 */
package msgraph.calendar.mapping

import app.calendar.request.ProposedNewTimeDM
import app.calendar.request2.ProposedNewTimeRequestRM

fun ProposedNewTimeDM.mapFile(): ProposedNewTimeRequestRM{
    val sdt = this.startDateTime
    val edt = this.endDateTime
    val tz = this.timeZone

    return ProposedNewTimeRequestRM(sdt, edt, tz)
}
