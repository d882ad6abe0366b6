/*
 * Names a parent event id, an original instance time with its time zone and a body format, plus a
 * priority that defaults to 6 and an idOnly flag that defaults to false.
 */
package app.tortero.request

import app.availability.CommonProtAPIAccount
import com.jalvidor.msprotocols.models.BodyFormatTORTERO
import java.util.Date
import java.util.TimeZone

data class GetEventOccurrenceRequest(
    val account: CommonProtAPIAccount,
    val calendarOwnerEmail: String,
    val parentEventId: String,
    val originalInstanceTime: Date,
    val timeZone: TimeZone,
    val bodyFormat: BodyFormatTORTERO,
    val priority: Int = 6,
    val idOnly: Boolean = false
) {
    /**
     * extras is declared in the body, so equals, hashCode, copy and toString all leave it out; it
     * starts as null and can be replaced after construction.
     */
    var extras: MutableMap<String, Any>? = null
    override fun toString(): String =
        "GetEventOccurrenceRequestTORTERO(account=$account, calendarOwnerEmail=$calendarOwnerEmail, parentEventId=$parentEventId, originalInstanceTime=$originalInstanceTime, timeZone=$timeZone, bodyFormat=$bodyFormat, priority=$priority, idOnly=$idOnly)"
}
