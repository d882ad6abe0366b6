package meeting.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.jalvidor.calendar.CalendarEventModel

/**
 * One online-meeting provider's rows in the event editor (its switch, its meeting text), as the
 * section ([MeetingSection]) drives it.
 */
interface MeetingView {

    fun initialize(activity: FragmentActivity, parentView: View, eventDetailsProvider: EventDetailsProvider)

    /** Shows the rows for the event (hidden when the provider is not available for it). */
    fun bindEvent(model: CalendarEventModel)

    fun isVisible(): Boolean

    /** Whether a meeting is being created. */
    fun isLoading(): Boolean

    /** Whether the switch was changed since the event was bound. */
    fun hasPendingChanges(): Boolean

    fun saveState(bundle: Bundle)

    fun getSavedState(): Bundle

    /** Takes back what [saveState] wrote. */
    fun restoreState(bundle: Bundle)

    fun reset()

    /** The meeting's text for the event's description (empty without a meeting). */
    fun getSummaryText(): String
}
