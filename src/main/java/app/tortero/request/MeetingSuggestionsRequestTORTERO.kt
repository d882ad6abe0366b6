/*
 * Bundles attendees, account, a date window and time zone for a meeting-suggestions request.
 */
package app.tortero.request

import app.availability.CommonProtAPIAccount
import java.util.Date
import java.util.TimeZone

/**
 * As a data class, equals and copy cover every constructor field.
 */
data class MeetingSuggestionsRequestTORTERO(
  val attendees: List<AttendeeRequest>,
  val accountId: Long,
  val accountEmail: String = "",
  val startRequestDate: Date,
  val endRequestDate: Date,
  val timeZone: TimeZone,
  val eventDuration: Int = 0,
  val maxSuggestions: Int = 49
)
