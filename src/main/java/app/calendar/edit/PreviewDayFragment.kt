/*
 * Provides a non-interactive day view that previews events inside the event editor. It builds a
 * VSPreviewDayView from the activity's CalendarController and the inherited event loader. It takes
 * its view model from the parent's visualSchedulerViewModel when the parent is a
 * RedesignedEditEventFragment.
 */
package app.calendar.edit

import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.FragmentActivity
import app.logging11.Logger2
import com.jalvidor.calendar.CalendarController
import com.jalvidor.calendar.event.redesignedevent.RedesignedEditEventFragment
import com.jalvidor.calendar.event.redesignedevent.VSPreviewDayView
import com.jalvidor.calendar.visualscheduler.VSDayFragment
import com.jalvidor.common.logging.LogTags
import kotlin.jvm.JvmStatic

class PreviewDayFragment : VSDayFragment() {

    @VisibleForTesting
    var viewModelInitialized = false

    public override fun createDayView(activity: FragmentActivity): VSPreviewDayView {
        val controller = CalendarController.getInstance(activity)
        val eventLoader = eventLoader
        return VSPreviewDayView(activity, controller, eventLoader)
    }

    /**
     * Event creation stays off until viewModelInitialized is set to true, and it starts as false.
     */
    override val isEventCreationEnabled: Boolean
        get() = viewModelInitialized

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        interactive = false
        // With any other parent type, viewModel is not assigned here; only a warning is logged.
        if (parentFragment is RedesignedEditEventFragment) {
            val parent = parentFragment as RedesignedEditEventFragment
            viewModel = parent.visualSchedulerViewModel
        } else {
            Logger2.warn(logTag, "Cannot find view model in parent, can't init the view model")
        }
    }

    companion object {
        val logTag = LogTags.prefixTag("VSPrevFragment")

        @JvmStatic()
        fun newInstance(): PreviewDayFragment {
            return PreviewDayFragment()
        }
    }
}
