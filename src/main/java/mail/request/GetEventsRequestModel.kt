/*
 * Requests several events by id, and the parent SizedRequestModel receives the id count as its
 * size; EWS property loads default to batches of 16.
 */
package mail.request

import java.util.TimeZone

data class GetEventsRequestModel(
  override val loginAccountEmail: String,
  override val requestOwnerEmail: String,
  val eventIds: List<String>,
  val timeZone: TimeZone,
  val ewsPropertyLoadBatchSize: Int = 16
) : SizedRequestModel(loginAccountEmail, requestOwnerEmail, eventIds.size)
