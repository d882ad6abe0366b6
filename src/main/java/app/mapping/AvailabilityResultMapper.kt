package app.mapping

import app.availability.BoxerAttendeeAvailability
import app.availability.BoxerEventSlot
import app.availability.FreeBusyStatus2
import app.availability.ItemResult
import app.calendar.model.AttendeeScheduleDM
import app.calendar.model.EventDM
import app.calendar.model.ScheduleDM
import app.tortero.model.EventHolder
import results.Failure
import results.ItemNotFoundResult
import results.Result2
import results.Success

/**
 * The Graph schedules (keyed by attendee email) as the app's availability list, as the EWS side's
 * toAvailabilityResult does for its answer; a failed request gives null, as EWS's failed request.
 */
fun toAvailability(result: Result2<ScheduleDM>): List<Pair<String, BoxerAttendeeAvailability>>? =
    when (result) {
        is Success -> result.value.schedule.map { (email, schedule) -> email to schedule.toAvailabilityResult() }
        is Failure -> null
    }

/**
 * A schedule's error code (null when the lookup succeeded) and its items as event slots. Graph has
 * no free/busy view type, so the view-type flag keeps its default; the items' times are parsed in
 * their own zone (ScheduleMapKt), so no time-zone bias correction is applied (EWS's local times
 * need it).
 */
private fun AttendeeScheduleDM.toAvailabilityResult() = BoxerAttendeeAvailability(
    errorCode = error?.responseCode,
    slots = items.orEmpty().map {
        BoxerEventSlot(it.readStartTime(), it.readEndTime(), it.readStatus()?.toBusyStatus() ?: FreeBusyStatus2.Unknown)
    }.toMutableList(),
    shouldApplyBiasCorrection = false,
)

/**
 * One created/updated event's result as the ItemResult the EWS side gives (CreateItemsMappingKt):
 * a success carries the event as the server returned it (its id and change key; the sent item if
 * it cannot be read), a missing item is ErrorItemNotFound, any other failure an Error with its
 * message and HTTP code.
 */
fun toEventItemResult(eventResult: Result2<EventDM>, item: EventHolder): ItemResult = when (eventResult) {
    is Success -> ItemResult.Success(eventResult.value.mapEvent()?.let { EventHolder(it) } ?: item)
    is ItemNotFoundResult -> ItemResult.ErrorItemNotFound
    is Failure -> ItemResult.Error(eventResult.message, eventResult.httpCode.takeIf { it != 0 }?.toString())
}
