package msgraph.calendar.mapping

import app.calendar.request.ProposedNewTimeDM
import app.calendar.request2.ProposedNewTimeRequestRM

fun ProposedNewTimeDM.mapFile(): ProposedNewTimeRequestRM{
    val sdt = this.startDateTimeAlias
    val edt = this.endDateTimeAlias
    val tz = this.timeZoneAlias

    // Positional: start, end, then time zone, matching the constructor order.
    return ProposedNewTimeRequestRM(sdt, edt, tz)
}
