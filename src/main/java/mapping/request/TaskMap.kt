package mapping.request

import app.calendar.request.ProposedNewTimeDM
import app.tortero.request.ProposedNewTime

/**
 * Copies start, end and time zone field by field.
 */
fun ProposedNewTime.toTask(): ProposedNewTimeDM =
    ProposedNewTimeDM(
        startDateTime = this.startDateTime,
        endDateTime = this.endDateTime,
        timeZone = this.timeZone
    )
