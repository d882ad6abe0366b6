package app.tortero.request

import app.availability.CommonProtAPIAccount
import com.jalvidor.msprotocols.models.BodyFormatTORTERO
import java.util.TimeZone

/**
 * Multi-event form with the same defaults as GetEventRequestTORTERO, plus ewsPropertyLoadBatchSize
 * defaulting to 16.
 */
data class GetEventsRequestTORTERO(
  val account: CommonProtAPIAccount,
  val calendarOwnerEmail: String,
  val eventIds: List<String>,
  val timeZone: TimeZone,
  val bodyFormat: BodyFormatTORTERO = BodyFormatTORTERO.HTML,
  val priority: Int = 6,
  val ewsPropertyLoadBatchSize: Int = 16,
)
