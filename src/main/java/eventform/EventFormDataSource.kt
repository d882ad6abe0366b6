package eventform

import com.jalvidor.calendar.CalendarEventModel
import com.jalvidor.common.calendar.EventRecurrence

/**
 * The event form's values, as the redesigned editor's view model (RedesignedEditEventViewModel, its
 * only implementation) declares them: only the members it overrides; each one's work is its override's.
 */
interface EventFormDataSource {

    /** The form's start, in millis. */
    val startMillis: Long

    /** The form's end, in millis. */
    val endMillis: Long

    /** The form's time zone id. */
    val timeZoneId: String

    /** The modification mode the form edits in. */
    fun getAttendeeMode(): Int

    /** The model the form edits. */
    fun getEventModel(): CalendarEventModel

    /** The model's recurrence rule, parsed. */
    fun getRuleEvent(): EventRecurrence

    /** Sets the form's description text. */
    fun setDescription(text: String)
}
