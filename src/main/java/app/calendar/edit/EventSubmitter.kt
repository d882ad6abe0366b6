/*
 * Validates an event model and, if it passes, hands it to the repository's permission check.
 * saveEvent runs getValidationError first and returns any nonzero code unchanged, so the
 * repository is reached only when validation returns 0.
 */
package app.calendar.edit

import androidx.annotation.VisibleForTesting
import app.calendar.canEdit
import app.calendar.needsSync
import calendar.event.model.EventTimeRange
import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.calendar.event.EventConflictChecker
import com.jalvidor.calendar.event.redesignedevent.EventRepository

class EventSubmitter(val eventRepository: EventRepository) {
    @VisibleForTesting
    fun getValidationError(modelToBeSaved: CalendarEventModel): Int {
        val eventDateOnlyError = EventTimeRange(modelToBeSaved.startMillis, modelToBeSaved.endMillis).rangeType
        // The checks run in a fixed order and the first nonzero code wins: an event with a bad
        // time range and no title reports the range code, not 1.
        if (eventDateOnlyError != 0) {
            return eventDateOnlyError
        }

        val summary = modelToBeSaved.title
        if (summary == null || summary.isEmpty()) {
            return 1
        }

        return when {
            // Availability 4 (one the account does not support: the editor answers result 4 with its
            // unsupported-availability dialog) is reported before the edit-permission check.
            modelToBeSaved.availability == 4 -> {
                4
            }
            !modelToBeSaved.needsSync() && !modelToBeSaved.canEdit -> {
                2
            }
            else -> 0
        }
    }

    fun saveEvent(
        eventModel: CalendarEventModel,
        flags: Int,
        conflictCallback: EventConflictChecker.ConflictCallback?,
    ): Int {
        val validationError = getValidationError(eventModel)
        if (validationError != 0) return validationError

        // This runs only after validation passes and before the repository call; when attendees is
        // null, the step is skipped.
        eventModel.attendees?.run { remove(eventModel.ownerAccount) }

        return eventRepository.checkPermission(eventModel, flags, conflictCallback)
    }
}
