/*
 * Copies a proposed new time's start, end and time zone positionally into a ProposedNewTimeModel.
 */
package mapping.request2

import app.calendar.request2.ProposedNewTimeRequestRM
import mail.request.ProposedNewTimeModel

fun ProposedNewTimeRequestRM.toSendOptions(): ProposedNewTimeModel {
    return ProposedNewTimeModel(this.startDateTime, this.endDateTime, this.timeZone)
}
