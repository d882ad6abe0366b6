/*
 * Builds CreateEventsRequestModel from a create-events request, renaming calendarOwnerEmail to
 * requestOwnerEmail and converting each item with toEvent in its original order.
 */
package mapping.request2

import app.calendar.request2.CreateEventsRequest
import mail.request.CreateEventsRequestModel

fun CreateEventsRequest.toDsmEvent() =
  CreateEventsRequestModel(
    loginAccountEmail = loginAccountEmail,
    requestOwnerEmail = calendarOwnerEmail,
    calendarId = calendarId,
    items = items.map { it.toEvent() }
  )
