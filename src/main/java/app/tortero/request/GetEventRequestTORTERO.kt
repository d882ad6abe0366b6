/*
 * Immutable request data for fetching one event by ID from a calendar owner's mailbox through the
 * given account.
 */
package app.tortero.request

import app.availability.CommonProtAPIAccount
import com.jalvidor.msprotocols.models.BodyFormatTORTERO
import java.util.TimeZone

data class GetEventRequestTORTERO(
  val account: CommonProtAPIAccount,
  val calendarOwnerEmail: String,
  val eventId: String,
  val timeZone: TimeZone,
  val bodyFormat: BodyFormatTORTERO = BodyFormatTORTERO.HTML,
  val priority: Int = 6,
)
