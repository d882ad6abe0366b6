package meeting.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.jalvidor.calendar.CalendarEventModel

/**
 * The online-meeting section of the event editor: the meeting views of its providers, shown while
 * one of them is.
 */
interface MeetingSection {

    fun initialize(activity: FragmentActivity, parentView: View, eventDetailsProvider: EventDetailsProvider)

    fun isSectionVisible(): Boolean

    fun bindEvent(model: CalendarEventModel)

    fun updateVisibility()

    fun isLoading(): Boolean

    fun hasPendingChanges(): Boolean

    fun saveState(bundle: Bundle)

    fun getSavedState(): Bundle

    fun reset()

    fun getSummaryText(): String
}
